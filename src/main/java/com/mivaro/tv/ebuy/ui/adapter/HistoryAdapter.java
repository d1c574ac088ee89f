package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;

import com.mivaro.tv.ebuy.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页的历史账号列表：每行一个登录过的账号名（行样式同搜索历史）
 */
public class HistoryAdapter extends com.mivaro.tv.ebuy.ui.search.HistoryAdapter {

	public HistoryAdapter(Context context, List<MenuItem> items) {
		super(context);
		ArrayList<String> names = new ArrayList<String>();
		// items must not be null. Rows keep the order of items, one per title.
		for (MenuItem item : items) {
			names.add(item.getTitle());
		}
		setHistoryList(names);
	}
}
