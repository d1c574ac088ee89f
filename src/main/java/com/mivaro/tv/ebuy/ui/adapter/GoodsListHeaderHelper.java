package com.mivaro.tv.ebuy.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * 商品列表第一行之上的表头（排序、筛选栏等）；有表头时它占列表的第 0 行
 */
public interface GoodsListHeaderHelper {
	/**
	 * convertView is null or an earlier header view, never a goods row.
	 */
	View getHeaderView(View convertView, ViewGroup parent);
}
