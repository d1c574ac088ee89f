/*
 * One page of a TV view pager that shows a four-column grid inside a non-focusable wrapper with a
 * loading overlay, and starts loading its data as soon as it is constructed. The AsyncTask asks
 * the hosting Context, cast to OnLoadDataListener, to load this page's index off the UI thread and
 * keeps the returned total count. Back on the UI thread it reads loadResult and either fills a
 * subclass-supplied adapter, shows an empty-list message, or shows a network error. isPageLoaded
 * becomes true only in the first two cases. Subclasses supply the adapter and may replace
 * getGridView.
 */
package com.mivaro.tv.ebuy.util.widget.viewpager;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.ebuy.util.ViewUtils;
import com.mivaro.tv.ebuy.util.widget.LoadView;

import java.util.List;

public abstract class TVViewPagerItem extends RelativeLayout {
    protected Context mContext;
    protected int mFocusPosition;
    private RelativeLayout rlRarent;
    public boolean isLastPage;
    public boolean isFirstPage;
    public TVViewPagerItemAdapter mAdapter;
    private OnLoadDataListener mCallBack;
    private int mPageIndex;
    private LoadView mLoadView;
    public GetDataList mGetGoodList;
    public GridView mGridView;
    private boolean isPageLoaded;
    private int totalCount;
    public RelativeLayout mFromActivityLayout;

    public TVViewPagerItem(Context context) {
        super(context);
    }

    /**
     * The context must implement OnLoadDataListener, or the cast below throws ClassCastException.
     * getGridView is called from here, so an override runs before the subclass's own field
     * initializers have run.
     */
    public TVViewPagerItem(Context context, int index, int focusPosition, boolean isLastPage, boolean isFirstPage) {
        super(context);
        this.mFocusPosition = focusPosition;
        this.mContext = context;
        this.isLastPage = isLastPage;
        this.isFirstPage = isFirstPage;
        this.mPageIndex = index;
        this.mCallBack = (OnLoadDataListener) mContext;
        // getGridView assigns mGridView itself as well as returning it.
        this.mGridView = getGridView();
        rlRarent = new RelativeLayout(mContext);
        rlRarent.setFocusableInTouchMode(false);
        rlRarent.setFocusable(false);
        rlRarent.addView(mGridView);
        ViewUtils.setViewSize(1815, Integer.MIN_VALUE, mGridView);

        mLoadView = new LoadView(mContext, rlRarent);
        mLoadView.setBackGroundRes(R.color.bg_goodslist);
        mGetGoodList = new GetDataList();
        // Started in the constructor, so every page begins loading the moment it is created,
        // whether or not it is shown.
        mGetGoodList.execute();
        addView(rlRarent);

    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isPageLoaded() {
        return isPageLoaded;
    }

    public void setPageLoaded(boolean pageLoaded) {
        isPageLoaded = pageLoaded;
    }

    public class GetDataList extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadView.setBackGroundRes(R.color.transparent);
            mLoadView.displayLoadView();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the worker thread; the count returned for mPageIndex is what getTotalCount
            // later reports.
            totalCount = mCallBack.loadDataMethod(mPageIndex);
            setTotalCount(totalCount);
            try {
                // Holds the worker for five seconds before onPostExecute runs, so the loading view
                // stays up at least that long; an interrupt only prints the trace and ends the
                // wait early.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mLoadView.hideLoadView();
            // Read on the UI thread after loadDataMethod finished, so the listener must keep the
            // result between the two calls.
            List goodsList = mCallBack.loadResult();
            if (goodsList != null) {
                if (goodsList.size() > 0) {
                    mAdapter = getAdapter();
                    mAdapter.addAll(goodsList);
                    mGridView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    isPageLoaded = true;
                } else {
                    mLoadView.setHideRetry(true);
                    // A fresh GetDataList is passed because an AsyncTask instance can be executed
                    // only once.
                    mLoadView.displayEmptyNullView(getResources().getString(R.string.error_no_product), R.drawable.icon_expression6, mContext, new GetDataList(), "40");
                    isPageLoaded = true;
                }
            } else {
                mLoadView.setHideRetry(true);
                mLoadView.displayEmptyNullView(getResources().getString(R.string.network_exception), R.drawable.icon_expression2, mContext, new GetDataList(), "40");
            }
        }
    }

    protected abstract TVViewPagerItemAdapter getAdapter();

    /**
     * Grid items cannot take focus and the columns stretch to fill the 1815-pixel width set in the
     * constructor.
     */
    protected GridView getGridView() {
        mGridView = new GridView(mContext);
        mGridView.setSelected(false);
        mGridView.setFocusable(false);
        mGridView.setNumColumns(4);
        mGridView.setHorizontalSpacing((int) TextUtil.formateTextSize("-10"));
        mGridView.setVerticalSpacing((int) TextUtil.formateTextSize("-10"));
        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        return mGridView;
    }
}
