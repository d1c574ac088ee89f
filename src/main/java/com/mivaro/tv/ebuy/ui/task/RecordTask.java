package com.mivaro.tv.ebuy.ui.task;

import android.content.Context;

import com.mivaro.tv.ebuy.ui.cart.QueryCartTask;

/**
 * 查询购物车商品总数并广播（见 QueryCartTask），页面据此更新购物车数量
 */
public class RecordTask extends QueryCartTask {

	/**
	 * Adds nothing to QueryCartTask; it behaves exactly the same.
	 */
	public RecordTask(Context context) {
		super(context);
	}
}
