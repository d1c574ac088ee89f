package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;

import com.mivaro.tv.ebuy.model.ColorItem;

import java.util.List;

/**
 * 颜色选择格子（见 ColorChooseAdapter），可整体设置颜色列表和选择监听
 */
public class ColorSelectAdapter extends ColorChooseAdapter {

	public ColorSelectAdapter(Context context, String colorCur) {
		super(context, colorCur);
	}

	/**
	 * Replaces the current items. No refresh is triggered here, so call notifyDataSetChanged
	 * afterwards.
	 */
	public void setItems(List<? extends ColorItem> items) {
		clear();
		addAll(items);
	}

	public void setOnItemChooseListener(ItemColorClick listener) {
		setOnItemClick(listener);
	}
}
