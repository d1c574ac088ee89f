package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.model.Value;
import com.mivaro.tv.ebuy.util.ScreenUtil;

import java.util.List;

/**
 * 筛选项的取值格子：每格一个取值，选中的一格高亮加粗
 */
public class ValueAdapter extends BaseListAdapter<Value> {

	private static final int SELECTED_COLOR = 0xFFFF8800;

	private final Context context;
	private int selectedIndex = -1;

	public ValueAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<Value> values) {
		clear();
		addAll(values);
	}

	/**
	 * -1 selects nothing. Does not refresh, so call notifyDataSetChanged to redraw.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(context);
			cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					ScreenUtil.toHeightPx(80)));
			cell.setGravity(Gravity.CENTER);
			cell.setSingleLine(true);
			setTextSize(34, cell);
		}
		// Color and bold are set on every bind, so a recycled cell never keeps an old highlight.
		boolean selected = position == selectedIndex;
		cell.setText(getItem(position).getValueDesc());
		cell.setTextColor(selected ? SELECTED_COLOR : Color.WHITE);
		cell.getPaint().setFakeBoldText(selected);
		return cell;
	}
}
