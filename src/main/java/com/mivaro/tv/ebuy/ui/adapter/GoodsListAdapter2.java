package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;

/**
 * 商品格子（每格一个商品，见 GoodsListAdapterNew）
 */
public class GoodsListAdapter2 extends GoodsListAdapterNew {

	/**
	 * Adds nothing of its own; all behaviour comes from GoodsListAdapterNew.
	 */
	public GoodsListAdapter2(Context context) {
		super(context);
	}
}
