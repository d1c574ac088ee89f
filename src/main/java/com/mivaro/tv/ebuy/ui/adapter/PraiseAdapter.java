package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;

/**
 * 商品评价列表（见 GoodsCommentsAdapter）
 */
public class PraiseAdapter extends GoodsCommentsAdapter {

	/**
	 * Adds nothing of its own; all behaviour comes from GoodsCommentsAdapter.
	 */
	public PraiseAdapter(Context context) {
		super(context);
	}
}
