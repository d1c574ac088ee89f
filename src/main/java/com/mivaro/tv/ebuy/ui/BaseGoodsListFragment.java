package com.mivaro.tv.ebuy.ui;

import android.view.View;
import android.widget.TextView;

import com.mivaro.tv.ebuy.util.LayoutUtil;
import com.mivaro.tv.ebuy.util.ScreenUtil;

/**
 * 商品列表 Fragment 的基类：以1920*1080为基准设置边距和字号
 */
public abstract class BaseGoodsListFragment extends BaseFragment {

	/**
	 * 外边距，参数顺序 left, top, right, bottom；Integer.MIN_VALUE 表示不变
	 */
	protected void setMargins(int left, int top, int right, int bottom, View view) {
		LayoutUtil.setMargins(left, top, right, bottom, view);
	}

	/**
	 * Same argument order as setMargins (left, top, right, bottom), unlike
	 * BaseListAdapter.setViewMargin, which takes left, right, top, bottom.
	 */
	protected void setViewMargins(int left, int top, int right, int bottom, View view) {
		LayoutUtil.setMargins(left, top, right, bottom, view);
	}

	protected void setTextSize(float size, TextView view) {
		view.setTextSize(ScreenUtil.scaleWidth(String.valueOf(size)));
	}
}
