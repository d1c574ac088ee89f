/*
 * Lists districts as fixed-size, focusable rows and passes each row's clicks and key events, with
 * its position and district, to listeners the caller sets. setDistricts replaces the rows held by
 * the base adapter. getView highlights a row in colour and bold when its position is in
 * selectedPositions. This class only creates that list and exposes it through
 * getSelectedPositions, so callers fill it and must cause a redraw for changes to appear.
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
import com.mivaro.tv.ebuy.model.District;
import com.mivaro.tv.ebuy.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class DistrictAdapter extends BaseItemAdapter<District> {

    private Context context;
    private int itemWidth ;
    private int itemHeight ;
    public DistrictAdapter(Context context) {
        this.context = context;
        selectedPositions = new ArrayList<Integer>();
        // Row size is computed once and set on each newly inflated view, giving every row the same
        // bounds.
        itemWidth = ScreenUtil.toWidthPx(341);
        itemHeight = ScreenUtil.toHeightPx(110);
    }

    /**
     * Entries are compared with adapter positions in getView. Nothing in this class adds to the
     * list.
     */
    private List<Integer> selectedPositions; // 选中的id集合


    /**
     * Replaces the rows with the given districts.
     */
    public void setDistricts(List<District> items) {
        // Clearing then adding keeps old districts from staying ahead of the new ones. Selected
        // positions are kept as they were.
        clear();
        addItems(items);
    }

    public void setOnDistrictClickListener(OnDistrictClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnDistrictClickListener{
        public void onDistrictClick(View v, int position, District district);
    }

    private OnDistrictClickListener clickListener;

    public void setOnDistrictKeyListener(OnDistrictKeyListener keyListener) {
        this.keyListener = keyListener;
    }
    public interface OnDistrictKeyListener {
        public boolean onDistrictKey(View v, KeyEvent event, int position);
    }

    private OnDistrictKeyListener keyListener;

    /**
     * Returns the list itself, which is how callers mark rows as selected.
     */
    public List<Integer> getSelectedPositions() {
        return this.selectedPositions;
    }


	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		DistrictViewHolder holder;
		// New rows are inflated and tagged with a holder, and recycled ones reuse it, so
		// findViewById runs once per view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_district, null);
			convertView.setFocusable(true);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
			holder = new DistrictViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.district);
			convertView.setTag(holder);
		} else {
			holder = (DistrictViewHolder) convertView.getTag();
		}
		TextPaint tp = holder.textView.getPaint();
		// Both colour and bold are written on each bind, because a reused view would otherwise
		// keep the state of its earlier row.
		boolean isSelected = this.selectedPositions.contains(position);
		if (isSelected) {// 如果该项被选中
			holder.textView.setTextColor(Color.parseColor("#f35935"));
		} else {
			holder.textView.setTextColor(Color.parseColor("#666666"));
		}
		tp.setFakeBoldText(isSelected);
		final District district = items.get(position);
		holder.textView.setText("" + district.getDistName());
        holder.textView.setTextSize(ScreenUtil.scaleWidth("40"));

		// Handlers are replaced on every bind and capture this call's position and district, so a
		// recycled view reports the row it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (clickListener != null)
					clickListener.onDistrictClick(view, position, district);
			}
		});
		convertView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int i, KeyEvent keyEvent) {
				if (keyListener != null) {
					return keyListener.onDistrictKey(view, keyEvent, position);
				}
				// Returning false when no listener is set leaves the key to the list's own
				// handling.
				return false;
			}
		});
		return convertView;
	}

	class DistrictViewHolder {
		TextView textView;
	}

}
