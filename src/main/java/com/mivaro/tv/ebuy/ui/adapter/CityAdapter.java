/*
 * Lists cities as fixed-size, focusable rows and forwards each row's clicks and key events, with
 * its position, to listeners the caller sets. setCities fills the rows through the base adapter.
 * toggleSelection adds or removes indexes in a list that getView reads to draw rows highlighted in
 * colour and bold. Because toggleSelection only edits the list, a change shows the next time the
 * row is bound.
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
import com.mivaro.tv.ebuy.model.City;
import com.mivaro.tv.ebuy.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseItemAdapter<City> {

    private Context context;
    private int itemWidth;
    private int itemHeight;

    /**
     * Adds the index when absent and removes it when present, so two calls with the same value
     * leave the list as it was. The Integer cast makes remove match by value, since remove(int)
     * would drop the entry at that index instead.
     */
    public void toggleSelection(int id){
        if(selectedPositions.contains(id)){
            selectedPositions.remove((Integer)id);
        }else {
            selectedPositions.add(id);
        }
    }

    public CityAdapter(Context context) {
        this.context = context;
        selectedPositions = new ArrayList<Integer>();
        // Row size is worked out once here and set on every newly inflated row in getView.
        itemWidth = ScreenUtil.toWidthPx(341);
        itemHeight = ScreenUtil.toHeightPx(110);

    }

    /**
     * getView compares these entries with each row's adapter position. toggleSelection keeps each
     * value at most once.
     */
    private List<Integer> selectedPositions; // 选中的id集合

    /**
     * Replaces the rows with the given citys.
     */
    public void setCities(List<City> items) {
        // Clearing first makes this a replacement rather than an append. selectedPositions is left
        // as it was.
        clear();
        addItems(items);
    }

    public void setOnCityKeyListener(OnCityKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public interface OnCityKeyListener {
        public boolean onCityKey(View v, KeyEvent event, int position);
    }

    private OnCityKeyListener keyListener;


    public void setOnCityClickListener(OnCityClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnCityClickListener {
        public void onCityClick(View v, City city, int position);
    }

    private OnCityClickListener clickListener;

    public boolean isSelected(int id) {
        return this.selectedPositions.contains(id);
    }

    /**
     * Returns the live list, not a copy, so caller changes alter which rows getView highlights.
     */
    public List<Integer> getSelectedPositions() {
        return this.selectedPositions;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        // With no recycled view, a row is inflated, sized and tagged with a holder. Otherwise the
        // holder stored in its tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city, null);
            convertView.setFocusable(true);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            holder = new CityViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.city);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        TextPaint tp = holder.textView.getPaint();
        // Colour and fake bold are set on both branches so a recycled row never keeps the
        // highlight of the row it showed before.
        boolean isSelected = this.selectedPositions.contains(position);
        if(isSelected){//如果该项被选中
            holder.textView.setTextColor(Color.parseColor("#f35935"));
        }else{
            holder.textView.setTextColor(Color.parseColor("#666666"));
        }
        tp.setFakeBoldText(isSelected);
        final City city = items.get(position);
        // The empty-string concatenation turns a null name into the text "null" instead of
        // throwing.
        holder.textView.setText("" + city.getCityName());
        holder.textView.setTextSize(ScreenUtil.scaleWidth("40"));

        // Listeners are attached on every bind so a recycled view reports its current position and
        // city, not those of its first row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onCityClick(view, city, position);
                }

            }
        });
        convertView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyListener != null) {
                    return keyListener.onCityKey(v, event, position);
                }
                // With no key listener, false lets the list apply its default key handling.
                return false;
            }
        });
        return convertView;
    }

    class CityViewHolder {
        TextView textView;
    }
}
