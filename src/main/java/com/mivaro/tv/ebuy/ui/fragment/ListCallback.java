package com.mivaro.tv.ebuy.ui.fragment;

import com.mivaro.tv.ebuy.model.BaseGood;

import java.util.List;

/**
 * 分页商品列表（GoodsFragment）和筛选栏（CategoryFilterFragment）对宿主页面的回调；
 * 按页加载商品总数、翻页见 PagerListener。
 */
public interface ListCallback {
	/**
	 * 上一次加载取回的商品（在主线程调用）；null 表示加载失败
	 */
	List<? extends BaseGood> getLoadedGoods();

	/**
	 * 筛选条件变了，商品要从第一页重新加载
	 */
	void onFilterChanged();

	/**
	 * 焦点从筛选栏移到商品
	 */
	void focusGoods();

	/**
	 * 用户开始选择筛选条件
	 */
	void onFilterStateChanged();

	/**
	 * 焦点从筛选栏移到顶部标签
	 */
	void focusTabs();

	/**
	 * 焦点从商品回到筛选栏
	 */
	void returnFocusToFilter();
}
