package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.tv.ebuy.model.StoreInfo;

/**
 * 自提门店列表：每行一个门店名
 */
public class ShopListAdapter extends BaseListAdapter<StoreInfo> {

	private final Context context;

	public ShopListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row styling and convertView reuse come from textRow; only the text is set here.
		TextView row = textRow(context, convertView);
		row.setText(getItem(position).getShopName());
		return row;
	}
}
