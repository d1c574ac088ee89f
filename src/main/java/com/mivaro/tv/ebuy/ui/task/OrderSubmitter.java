package com.mivaro.tv.ebuy.ui.task;

import android.content.Context;

import com.mivaro.tv.ebuy.model.GoodDetail;
import com.mivaro.tv.ebuy.model.ProductBDResponse;
import com.mivaro.tv.ebuy.ui.cart.ImmediateBuyTask;

/**
 * 商品详情页的购买入口：立即购买时走立即购买（确认后进入提交订单页），否则加入购物车。
 */
public class OrderSubmitter {

	private Context context;
	private boolean buyNow;
	private GoodDetail detail;

	/**
	 * @param buyNow 立即购买；false 时加入购物车
	 */
	public OrderSubmitter(Context context, boolean buyNow, GoodDetail detail) {
		this.context = context;
		this.buyNow = buyNow;
		this.detail = detail;
	}

	public void submit() {
		if (buyNow) {
			// Buy-now and add-to-cart send the same product built from the detail.
			new ImmediateBuyTask(context, toProduct(detail)).execute();
		} else {
			new AddCartTask(context, detail).execute();
		}
	}

	/**
	 * 购物车与立即购买接口用的商品信息：商品编码、名称、型号、数量和店铺
	 */
	static ProductBDResponse toProduct(GoodDetail detail) {
		ProductBDResponse product = new ProductBDResponse();
		product.setItemId(detail.getProductId());
		product.setItemName(detail.getProductName());
		product.setPartNumber(detail.getProductCode());
		// The count is sent as its decimal text, for example 2 as "2".
		product.setNumber(String.valueOf(detail.getNumber()));
		product.setShopCode(detail.getShopCode());
		product.setShopName(detail.getShopName());
		return product;
	}
}
