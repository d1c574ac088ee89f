package com.mivaro.tv.ebuy.util.widget.pager;

/**
 * 分页商品列表的页面回调：按页加载商品总数、翻页、起始位置变化。
 */
public interface PagerListener {
	/**
	 * 按筛选项加载第 pageIndex 页，返回商品总数
	 */
	int loadFilteredGoodsCount(int pageIndex, int pageSize, int filterIndex);

	/**
	 * 加载第 pageIndex 页，返回商品总数
	 */
	int loadGoodsCount(int pageIndex);

	/**
	 * 当前页变为 pageIndex（共 pageTotalCount 页）
	 */
	void onPageChanged(int pageIndex, int pageTotalCount);

	/**
	 * Reports a new start position; this interface fixes no range for it.
	 */
	void onStartChanged(int start);
}
