package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.tv.ebuy.model.Town;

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
		// Row styling and convertView reuse come from textRow; only the text is set here.
		TextView row = textRow(context, convertView);
		row.setText(getItem(position).getTownName());
		return row;
	}
}
