package com.mivaro.tv.ebuy.util.scroll;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 列表分页加载：列表滚动到最后一行时请求下一页，页码从1开始。
 * 监听者加载完一页后调用onPageLoaded告知本页条数，不足一页即视为没有更多数据。
 */
public class PagedListScroller implements AbsListView.OnScrollListener {

	/**
	 * 分页加载监听
	 */
	public interface OnPageLoadListener {
		/**
		 * 加载第page页（从1开始），每页pageSize条
		 */
		void onLoadPage(int page, int pageSize);
	}

	private final ListView listView;
	private OnPageLoadListener listener;
	/**
	 * The default is 10 rows per page. A page with fewer rows than this ends paging.
	 */
	private int pageSize = 10;
	private int loadedPage;
	private boolean loading;
	private boolean hasMore;

	public PagedListScroller(Context context, ListView listView) {
		this.listView = listView;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setOnPageLoadListener(OnPageLoadListener listener) {
		this.listener = listener;
	}

	/**
	 * 初始化分页状态，并让列表在滚动时也能保持焦点位置
	 */
	public void init() {
		reset();
		listView.setFocusable(true);
	}

	/**
	 * 回到第0页，下一次加载从第1页开始
	 */
	public void reset() {
		loadedPage = 0;
		loading = false;
		hasMore = true;
	}

	/**
	 * 加载下一页；正在加载或已无更多数据时不做任何事
	 */
	public void loadData() {
		// The loading flag stops repeated scroll callbacks at the last row from requesting the
		// same page twice.
		if (loading || !hasMore || listener == null) {
			return;
		}
		// This stays true until onPageLoaded is called. If the listener never calls it, no further
		// page is ever requested.
		loading = true;
		// Example: after two loaded pages, this requests page 3.
		listener.onLoadPage(loadedPage + 1, pageSize);
	}

	/**
	 * 一页加载结束；count为本页条数，小于0表示加载失败（可再次加载同一页）
	 */
	public void onPageLoaded(int count) {
		loading = false;
		// loadedPage is not advanced, so the next loadData asks for the same page again.
		if (count < 0) {
			return;
		}
		loadedPage++;
		// Example: with pageSize 10, a count of 7 stops paging. A count of 10 keeps going, and a
		// later count of 0 then stops.
		if (count < pageSize) {
			hasMore = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 空列表时两者都为-1，首次设置监听即加载第一页
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			loadData();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
