package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;

/**
 * 提交订单页的优惠券选择（见 CouponAdapter），可一次取消全部已选的券
 */
public class CouponSelectAdapter extends CouponAdapter {

	public CouponSelectAdapter(Context context) {
		super(context);
	}

	public void clearSelection() {
		// Does not refresh the list, so call notifyDataSetChanged afterwards.
		getSelectedCoupons().clear();
	}
}
