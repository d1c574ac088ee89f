package com.mivaro.tv.ebuy.ui.task;

import android.content.Context;

import com.mivaro.tv.ebuy.model.GoodDetail;

/**
 * 把商品详情里选好数量的商品加入购物车（见 ui.cart.AddCartTask）
 */
public class AddCartTask extends com.mivaro.tv.ebuy.ui.cart.AddCartTask {

	/**
	 * The detail becomes the product the cart request sends, via toProduct.
	 */
	public AddCartTask(Context context, GoodDetail detail) {
		super(context, OrderSubmitter.toProduct(detail));
	}
}
