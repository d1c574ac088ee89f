package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;

import com.mivaro.tv.ebuy.model.VersionItem;

import java.util.List;

/**
 * 版本选择格子（见 VersionChooseAdapter），可整体设置版本列表和选择监听
 */
public class VersionSelectAdapter extends VersionChooseAdapter {

	public VersionSelectAdapter(Context context, String versionCur) {
		super(context, versionCur);
	}

	/**
	 * Replaces the current items. No refresh is triggered here, so call notifyDataSetChanged
	 * afterwards.
	 */
	public void setItems(List<? extends VersionItem> items) {
		clear();
		addAll(items);
	}

	public void setOnItemChooseListener(ItemVersionClick listener) {
		setOnItemClick(listener);
	}
}
