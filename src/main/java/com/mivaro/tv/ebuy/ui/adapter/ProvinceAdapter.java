/*
 * Shows province entries as fixed-size focusable rows and keeps a set of selected positions.
 * Selected rows are drawn in an accent color with bold text, and unselected rows in gray. Rows are
 * recycled through a holder stored in the view tag. Each bind attaches new click and key listeners
 * that report the row's position. The click goes to OnItemClickListener and the key event to
 * OnItemKeyListener, and the key listener's return value decides whether the key is consumed.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.Province;
import com.mivaro.tv.ebuy.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区adapter
 */
public class ProvinceAdapter extends BaseItemAdapter<Province> {

    private OnItemClickListener clickListener;

    private Context context;

    /**
     * Positions currently selected, stored as boxed Integers in the order they were added. No
     * duplicates arise, because toggleSelection checks contains before adding.
     */
    private List<Integer> selectedPositions;

    private int itemWidth;

    private int itemHeight;

    private OnItemKeyListener keyListener;

    public ProvinceAdapter(Context context) {
        this.context = context;
        selectedPositions = new ArrayList<Integer>();
        itemWidth = ScreenUtil.toWidthPx(341);
        itemHeight = ScreenUtil.toHeightPx(110);
    }

    /**
     * Adds the position if it is absent and removes it if it is present, so toggling 5 twice
     * leaves the list as it was. The (Integer) cast makes remove call List.remove(Object) instead
     * of removing by index. Rows show the change only on their next getView.
     */
    public void toggleSelection(int position) {
        if (selectedPositions.contains(position)) {
            selectedPositions.remove((Integer) position);
        } else {
            selectedPositions.add(position);
        }
    }

    /**
     * Replaces the rows with the given provinces.
     */
    public void setProvinces(List<Province> items) {
        // selectedPositions is not cleared here, so the kept indexes now mark whichever new rows
        // sit at those positions.
        clear();
        addItems(items);
    }

    public void setOnItemKeyListener(OnItemKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean isSelected(int location) {
        if (selectedPositions.contains(location)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the adapter's own list, not a copy, so any change the caller makes alters what
     * getView highlights.
     */
    public List<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    class ProvinceViewHolder {
        TextView nameView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProvinceViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_province, null);
            convertView.setFocusable(true);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            holder = new ProvinceViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.province);
            convertView.setTag(holder);
        } else {
            holder = (ProvinceViewHolder) convertView.getTag();
        }
        TextPaint tp = holder.nameView.getPaint();
        // Both branches set the color and the bold flag, because a recycled row may still carry
        // the other state.
        if (selectedPositions.contains(position)) {
            holder.nameView.setTextColor(Color.parseColor("#f35935"));
            tp.setFakeBoldText(true);
        } else {
            holder.nameView.setTextColor(Color.parseColor("#666666"));
            tp.setFakeBoldText(false);
        }
        Province province = items.get(position);
        holder.nameView.setText("" + province.getProvinceName());
        holder.nameView.setTextSize(ScreenUtil.scaleWidth("40"));
        // The listeners are replaced on every bind, not only on inflation, so a recycled row
        // always reports its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            }
        });
        convertView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // When a key listener is set, its result decides whether the key is consumed;
                // without one, the key goes to default handling.
                if (keyListener != null) {
                    return keyListener.onKey2(v, event, position);
                }
                return false;
            }
        });
        return convertView;
    }

    public interface OnItemKeyListener {
        public boolean onKey2(View view, KeyEvent event, int position);
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
