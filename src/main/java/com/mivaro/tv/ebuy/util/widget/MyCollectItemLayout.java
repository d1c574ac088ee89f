/*
 * Shows one page of a user's favorites as a four-column grid and loads that page over the network
 * on demand. The constructor builds the grid and a LoadView overlay on the passed parent layout.
 * loadData starts GetCollectList, which shows the loading view, fetches pageIndex with pageSize 4
 * in the background, then on the UI thread fills a new FavouriteAdapter and restores focus after
 * layout. When no items come back, an empty view appears only if totalPage is above zero.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.Favorite;
import com.mivaro.tv.ebuy.model.MyCollectList;
import com.mivaro.tv.ebuy.ui.adapter.FavouriteAdapter;
import com.mivaro.tv.ebuy.ui.fragment.CollectGoodsFragment;

import java.util.List;

public class MyCollectItemLayout extends RelativeLayout implements FavouriteAdapter.OnDelOptionLisener {

    private int mPageIndex;
    private Context mContext;
    public GridView mGridView;
    public FavouriteAdapter mAdapter;
    private GetCollectList mGetCollectList;
    /**
     * Written only in doInBackground and only from a response with items, so it stays 0 until this
     * layout has loaded a non-empty page.
     */
    private int totalPage;
    private LoadView mLoadView;
    private RelativeLayout mFromActiviy;
    private RelativeLayout rlParentLayout;
    private int pageSize = 4;//每页4个商品
    public boolean isFirstPage;
    /**
     * Grid index to focus after a reload on a page other than the first; -1 means no deleted item.
     */
    private int mDeletePosition;
    private CollectGoodsFragment mCollectGoodsFragment;
    private MyCollectItemLayout myCollectItem;

    @Override
    public void del(int position) {
    }

    /**
     * 焦点定位坐标
     *
     * @param wz             位置
     * @param isReduceLayout 是否显示商品名称
     */
    public void setFocus(int wz, boolean isReduceLayout) {
        // getChildAt counts the grid's current child views and returns null for an index out of
        // range, so a wz of -1 or past the last child does nothing.
        View childView = mGridView.getChildAt(wz);
        if (childView != null) {
            if (isReduceLayout) {
                childView.findViewById(R.id.tv_product_name).setVisibility(View.VISIBLE);
            }
            mGridView.setSelection(wz);
            childView.setSelected(true);
            childView.requestFocus();
        }
    }

    public MyCollectItemLayout(Context context) {
        super(context);
    }

    public MyCollectItemLayout(Context context, int pageIndex, boolean isFirstPage, int deletePosition, RelativeLayout rl, CollectGoodsFragment fragment) {
        super(context);
        mCollectGoodsFragment = fragment;
        this.isFirstPage = isFirstPage;
        mDeletePosition = deletePosition;
        mContext = context;
        mPageIndex = pageIndex;
        mGridView = new GridView(mContext);
        mGridView.setSelected(false);
        mGridView.setFocusable(false);
        // Four columns match pageSize, so a full page is one row.
        mGridView.setNumColumns(4);
        mGridView.setHorizontalSpacing(1);
        mGridView.setVerticalSpacing(1);
        mGridView.setColumnWidth(90);
        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mFromActiviy = rl;
        rlParentLayout = new RelativeLayout(mContext);
        rlParentLayout.setFocusableInTouchMode(false);
        rlParentLayout.setFocusable(false);
        rlParentLayout.addView(mGridView);
        // The overlay goes into the passed parent layout, not into this view, so it covers the
        // whole parent.
        mLoadView = new LoadView(mContext, mFromActiviy);
        mLoadView.setBackGroundRes(R.color.transparent);
        addView(rlParentLayout);
    }

    public void loadData() {
        mGetCollectList = new GetCollectList(mPageIndex, mDeletePosition);
        mGetCollectList.execute();
    }

    // API接口
    private class GetCollectList extends AsyncTask<Void, Void, MyCollectList> {
        private int pageIndex;
        private int deletePosition;

        public GetCollectList(int pageIndex, int position) {
            this.pageIndex = pageIndex;
            deletePosition = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadView.displayLoadView();
        }

        @Override
        protected MyCollectList doInBackground(Void... params) {
            // Starting from an empty object means that when getCollect throws, onPostExecute still
            // gets a non-null result; only a null returned by getCollect reaches the null branch.
            MyCollectList collectList = new MyCollectList();
            try {
                collectList = SuningTVEBuyApplication.instance().getApi()
                        .getCollect("10052", pageIndex + "", pageSize + "", "1");
                if (collectList != null) {
                    if (collectList.getMyFavoriteList().size() > 0) {
                        // getPagesCount is a string; a non-numeric value throws
                        // NumberFormatException, which the catch absorbs, leaving totalPage
                        // unchanged.
                        totalPage = Integer.parseInt(collectList.getPagesCount());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return collectList;
        }

        @Override
        protected void onPostExecute(final MyCollectList result) {
            super.onPostExecute(result);
            mLoadView.hideLoadView();
            if (result != null) {
                List<Favorite> resultList = result.getMyFavoriteList();
                if (resultList != null && resultList.size() > 0) {
                    mAdapter = new FavouriteAdapter(mContext, mPageIndex, rlParentLayout, mCollectGoodsFragment);
                    // Pages other than the first with no deleted item set the adapter's mSetFocus
                    // to -1.
                    if (!isFirstPage && deletePosition == -1) {
                        mAdapter.mSetFocus = -1;
                    }
                    mAdapter.addAllList(resultList);
                    mGridView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                    // 设置新的焦点
                    ViewTreeObserver vto = mGridView.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // Removed first, so the listener acts on one layout pass only.
                            mGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            if (!isFirstPage) {// 非第一页删除坐标改变
                                // Example: deleting index 3 and reloading 3 items gives 4 > 3, so
                                // focus goes to index 2. A deletePosition of -1 gives 0, not above
                                // the count, so setFocus(-1) does nothing.
                                if (deletePosition + 1 > mAdapter.getCount()) {
                                    setFocus(mAdapter.getCount() - 1, false);
                                } else {
                                    setFocus(deletePosition, false);
                                }
                            }
                        }
                    });
                } else {
                    if (totalPage > 0) {
                        // With retry hidden, the new GetCollectList passed below is never bound to
                        // a click and never runs.
                        mLoadView.setHideRetry(true);
                        mLoadView.displayEmptyView(getResources().getString(R.string.error_empty),
                                R.drawable.icon_expression7, mContext,
                                new GetCollectList(mPageIndex, deletePosition));
                    }
                }
            } else {
                if (totalPage > 0) {
                    mLoadView.setHideRetry(true);
                    mLoadView.displayEmptyView(getResources().getString(R.string.error_empty),
                            R.drawable.icon_expression2, mContext,
                            new GetCollectList(mPageIndex, deletePosition));
                }
            }
        }
    }

    public MyCollectItemLayout getMyCollectItem() {
        return myCollectItem;
    }

    public void setMyCollectItem(MyCollectItemLayout myCollectItem) {
        this.myCollectItem = myCollectItem;
    }
}
