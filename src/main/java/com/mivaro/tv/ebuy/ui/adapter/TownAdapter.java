package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.model.Town;
import com.mivaro.tv.ebuy.util.ScreenUtil;

/**
 * 乡镇列表：每行一个乡镇名
 */
public class TownAdapter extends BaseListAdapter<Town> {

	private final Context context;

	public TownAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if (row == null) {
			row = new TextView(context);
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					ScreenUtil.toHeightPx(90)));
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setTextColor(Color.WHITE);
			setTextSize(36, row);
			setViewPadding(30, 0, 30, 0, row);
		}
		row.setText(getItem(position).getTownName());
		return row;
	}
}
