package com.mivaro.tv.ebuy.util.listener;

/**
 * List滚动到底部###回到顶部
 * 
 * 
 */
public interface OnGetDataListener {

	/**
	 * 获取当前页的数据
	 * 
	 * @param pageIndex
	 * @param pageSize
	 * @param totalCount
	 */
	public int getDataMethod(int pageIndex, int pageSize, int totalCount);

	/**
	 * Receives the scroll index of the list so the implementer can track the current page.
	 */
	public void setScrollIndex(int scrollIndex);

}
