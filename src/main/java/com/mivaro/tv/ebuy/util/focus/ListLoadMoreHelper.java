/*
 * Drives paged loading for a ListView, with a footer that shows progress, a no-data hint or a
 * retry link. As the list's scroll listener, it calls loadMore when the last row becomes visible.
 * loadMore asks the LoadListener for another page, and the loading flag blocks overlapping
 * requests. The caller reports each finished page through onLoadFinished and supplies totals
 * through setTotalCount or setLimit. onScroll also converts the last visible position into a page
 * number and reports changes through onPageChanged. The list must already be inside a parent
 * ViewGroup, and setListener must be called before the list can scroll to its end.
 */
package com.mivaro.tv.ebuy.util.focus;

import android.app.Activity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.ui.adapter.BaseItemAdapter;
import com.mivaro.tv.ebuy.util.Logger;

public class ListLoadMoreHelper implements AbsListView.OnScrollListener {

    private ListView listView;
    private Activity activity;

    /**
     * True from the moment a page is requested until onLoadFinished or a retry clears it; while
     * true, loadMore does nothing.
     */
    private boolean loading;
    /**
     * Set when a non-zero total or limit is given. Once nothing is left to load, this flag lets
     * loadMore remove the footer one time.
     */
    private boolean needsReload;
    /**
     * False until the first page finishes. Until then, loadMore always requests a page, whatever
     * the counts are.
     */
    private boolean endReached;
    private LoadListener listener;
    private View headerView;
    private View footerView;
    private View loadingView;
    private View emptyView;
    private View errorView;

    private int pendingCount; // 记录需要加载的页数
    private int limit; // 记录限制加载的页数
    private int currentCount; // 记录当前已经加载的条目数
    private int totalCount; // 记录总条目数
    private int pageSize; // 记录单页条目数
    private View notRecordLayout;
    private View loadLayout;
    private TextView hintText;
    private TextView retryText;
    private BaseItemAdapter<?> adapter;
    private String loadText;
    private int lastPosition;

    public ListLoadMoreHelper(Activity host, ListView listView) {
        activity = host;
        this.listView = listView;
        initViews();
    }

    /**
     * Switches the footer to a text hint. When clickable, the footer's click listener clears the
     * hint, resets the loading state and requests the page again. When not clickable, the same
     * click does nothing.
     */
    private void showHint(final String hint, final boolean clickable) {
        hintText.setText(hint);
        notRecordLayout.setVisibility(View.VISIBLE);
        loadLayout.setVisibility(View.GONE);
        if (clickable)
            retryText.setVisibility(View.VISIBLE);
        else
            retryText.setVisibility(View.GONE);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickable) {
                    notRecordLayout.setVisibility(View.GONE);
                    loadLayout.setVisibility(View.VISIBLE);
                    resetLoading();
                    loadMore();
                }
            }
        });
    }

    private void addCurrentCount(int number) {
        currentCount += number;
    }

    /**
     * The three state views are attached to the list's parent, not to the list, so the parent must
     * be a ViewGroup. No header is added, because initHeader leaves headerView null. A footer is
     * always added.
     */
    private void initViews() {
        loadingView = activity.getLayoutInflater().inflate(R.layout.loading, null);
        errorView = activity.getLayoutInflater().inflate(R.layout.loading_error, null);
        emptyView = activity.getLayoutInflater().inflate(R.layout.loading_emptyview, null);
		((ViewGroup) listView.getParent()).removeView(loadingView);
		((ViewGroup) listView.getParent()).removeView(errorView);
		((ViewGroup) listView.getParent()).removeView(emptyView);
		((ViewGroup) listView.getParent()).addView(loadingView);
		((ViewGroup) listView.getParent()).addView(errorView);
		((ViewGroup) listView.getParent()).addView(emptyView);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        initHeader();
        if (hasHeader()) {
            listView.addHeaderView(headerView);
        }

        initFooter();
        if (hasFooter()) {
            listView.addFooterView(footerView);
        }

        pageSize = 20;
        endReached = false;
        currentCount = 0;
        totalCount = 0;
        pendingCount = 0;
        needsReload = false;
        loading = false;

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Worked trace with totalCount 45, pageSize 20 and limit 0. Pages of 20, 20 and 5 bring
     * currentCount to 45. After that, totalCount is no longer above currentCount, and pendingCount
     * 3 is not below 0. No page is requested, and because needsReload is set the footer is
     * removed.
     */
    private void loadMore() {
        if (loading)
            return;
        if (shouldLoadMore()) {
            loading = true;
            increasePending();
            listener.onLoadMore();
        } else if (needsReload) {
            Logger.warn(Thread.currentThread().getName());
            // The footer removal is posted to the list's message queue, so it runs after the
            // current scroll callback instead of during it.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    removeFooter();
                }
            });
            needsReload = false;
        }
    }

    private boolean shouldLoadMore() {
        Logger.warn("totalCount:" + totalCount + ";currentCount:"
                + currentCount);
        return isDataIncomplete() || isNotEndReached();
    }

    private boolean isNotEndReached() {
        return !endReached;
    }

    /**
     * pendingCount is raised on every request but lowered only by a retry. This makes the limit
     * check a cap on requests that were made, not on pages that arrived.
     */
    private boolean isDataIncomplete() {
        return (totalCount > currentCount) || (pendingCount < limit);
    }

    private void initHeader() {
    }

    /**
     * The footer holds both the loading layout and the hint layout. showHint and the retry click
     * switch between them.
     */
    private void initFooter() {
        footerView = activity.getLayoutInflater().inflate(
                R.layout.loading_footview, null);

        TextView moreText = (TextView) footerView
                .findViewById(R.id.load_text);
        if (loadText != null) {
            moreText.setText(loadText);
        }

        notRecordLayout = footerView.findViewById(R.id.not_record_layout);
        loadLayout = footerView.findViewById(R.id.loadLayout);
        hintText = (TextView) footerView.findViewById(R.id.hint_text);
        retryText = (TextView) footerView.findViewById(R.id.retry_text);
        SpannableString spannableString = new SpannableString("重试");
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 0, spannableString.length(), 0);
        retryText.setText(spannableString);
    }

    private void increasePending() {
        pendingCount++;
    }

    private void decreasePending() {
        if (pendingCount > 0) {
            pendingCount--;
        }
    }

    private boolean hasFooter() {
        return footerView != null;
    }

    private boolean hasHeader() {
        return headerView != null;
    }

    /**
     * Used only by the retry click: it undoes the failed request's pending increment, so the retry
     * does not count twice against the limit.
     */
    private void resetLoading() {
        loading = false;
        decreasePending();
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * A total of 0 shows a fixed no-data hint with no retry. Any other value marks the footer for
     * removal once all items are loaded.
     */
    public void setTotalCount(int number) {
        totalCount = number;
        if (totalCount == 0) {
            showHint("暂无数据", false);
        } else {
            needsReload = true;
        }
    }

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    /**
     * Behaves like setTotalCount but for the request cap. 0 shows the no-data hint; any other
     * value sets needsReload.
     */
    public void setLimit(int limit) {
        this.limit = limit;
        if (this.limit == 0) {
            showHint("暂无数据", false);
        } else {
            needsReload = true;
        }
    }

    public interface LoadListener {
        public void onLoadMore();

        public void onPageChanged(int currentPageNum);
    }

    /**
     * Hides the loading, error and empty views added to the list's parent, and clears any empty
     * view set on the list.
     */
    public void hideLoadingViews() {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        listView.setEmptyView(null);
    }

    /**
     * An empty page counts as a network failure only when a non-zero total is known; in that case
     * the retry hint is shown. endReached becomes true after the first finished page, even a
     * failed one.
     */
    public void onLoadFinished(int increaseNumber) {
        addCurrentCount(increaseNumber);
        loading = false;
        if (this.totalCount != 0 && increaseNumber == 0) {
            showHint("网络异常，请检查网络连接!", true);
        }
        if (!endReached) {
            endReached = true;
        }
    }

    public void removeFooter() {
        listView.removeFooterView(footerView);

    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * INVISIBLE keeps the footer's space in the list, unlike removeFooter.
     */
    public void hideFooter() {
        footerView.setVisibility(View.INVISIBLE);
        hideLoadingViews();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // getCount includes the footer, so this fires when the footer row comes into view. It can
        // fire on every scroll callback, and the loading flag stops repeat requests.
        if (view.getLastVisiblePosition() == view.getCount() - 1) {
            loadMore();
        }
        // The adapter is resolved once and cached. It is unwrapped from HeaderViewListAdapter,
        // which the list uses because a footer was added.
        if (adapter == null) {
            ListAdapter listAdapter = listView.getAdapter();
            adapter = (BaseItemAdapter<?>) ((listAdapter instanceof HeaderViewListAdapter) ? ((HeaderViewListAdapter) listAdapter)
                    .getWrappedAdapter() : listAdapter);
        }
        int columns = adapter.getDefaultViewTypeCount();
        // 当前是第几页
        if (lastPosition != view.getLastVisiblePosition() * columns / pageSize) {
            lastPosition = view.getLastVisiblePosition() * columns / pageSize;
            listener.onPageChanged(lastPosition + 1);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
