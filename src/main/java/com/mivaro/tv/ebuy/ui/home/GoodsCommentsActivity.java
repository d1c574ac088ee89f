/*
 * Shows a product's reviews in a panel that slides in and out, loading them page by page as the
 * user scrolls. onCreate builds the views, sizes them, reads the product identifiers and the total
 * review count from the intent, and installs a ListLoadMoreHelper as the list's scroll listener.
 * Each onLoadMore from the helper starts a CommentsLoadTask, which fetches one page of 10 off the
 * main thread and hands it to CommentAdapter. The fields pageIndex and firstLoad carry state
 * across tasks: pageIndex positions the list on the newest page, and firstLoad limits the error
 * view to the first load.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.CommodityReviews;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.CommentAdapter;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.focus.ListLoadMoreHelper;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

/**
 * @Description 评论
 */
public class GoodsCommentsActivity extends BaseActivity {

    private ListView commentsList;

    private RelativeLayout rootView;
    private ImageView errorPic;
    private TextView errorText;
    private LinearLayout errorView;
    private Context context;

    private CommentAdapter commentsAdapter;
    private ListLoadMoreHelper pageScrollListener;
    private CommentsLoadTask commentsTask;

    /**
     * Incremented on the background thread at the start of every fetch, including failing ones.
     */
    private int pageIndex = 0;
    private String cmmdtyType, cmmdtyValue, shopId;
    /**
     * Stays true until the first successful page or the first empty-state display. After that,
     * empty or failed pages change nothing on screen.
     */
    private boolean firstLoad = true;
    /**
     * Taken from the intent with a default of 0. This value, not the response, sets the helper's
     * total and the adapter's comment count.
     */
    private int totalCount;

    private void initViews() {
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        layoutView(720, Integer.MIN_VALUE, rootView);
        context = this;

        AppUtils2.slideIn(findViewById(R.id.parent_view), this);

        commentsList = (ListView) findViewById(R.id.list_comments);
        commentsAdapter = new CommentAdapter(this);

        errorPic = (ImageView) findViewById(R.id.coupon_error_pic);
        errorText = (TextView) findViewById(R.id.coupon_error_des);
        errorView = (LinearLayout) findViewById(R.id.error_view);

        pageScrollListener = new ListLoadMoreHelper(this, commentsList);
        // This page size must match the constant 10 used in setSelection in
        // CommentsLoadTask.onPostExecute.
        pageScrollListener.setPageSize(10);
        pageScrollListener.hideFooter();
        commentsList.setAdapter(commentsAdapter);
    }

    private void initStyles() {
        layoutViewWithPadding(60, 40, 18, 0, findViewById(R.id.root_view));

        layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 25, Integer.MIN_VALUE, commentsList);

        SuningTVEBuyApplication.getInstance().getScreenWidth();

        setScaledTextSize(40.0F, errorText);
        layoutViewMargins(33, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, errorText);

        layoutView(112, 149, errorPic);
        errorPic.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.getBitmap(R.drawable.bg_bigfavor_ad_network_image)));
        layoutView(720, 1080, errorView);
    }

    private void readIntentExtras() {
        cmmdtyType = getIntent().getStringExtra("cmmdtyType");
        cmmdtyValue = getIntent().getStringExtra("cmmdtyValue");
        shopId = getIntent().getStringExtra("shopId");
        totalCount = getIntent().getIntExtra("commodityTotalCount", 0);
    }

    private void showEmptyState() {
        if (firstLoad) {
            errorView.setVisibility(View.VISIBLE);
            // The message is chosen by connectivity at display time: the network text when
            // offline, otherwise the no-comments text.
            if (!AppUtils2.isNetworkConnected(context)) {
                errorText.setText(context.getResources().getString(R.string.network_exception));
            } else {
                errorText.setText("暂无评论");
            }

            firstLoad = false;
        }
    }

    /**
     * Bind listener events
     */
    public void bindListeners() {
        pageScrollListener.setListener(new ListLoadMoreHelper.LoadListener() {

            @Override
            public void onPageChanged(int currentPage) {

            }

            @Override
            public void onLoadMore() {
                // A new task is created for each request. commentsTask keeps only the latest one,
                // which is the one onDestroy cancels.
                commentsTask = new CommentsLoadTask();
                commentsTask.execute();
            }
        });

        commentsList.setOnScrollListener(pageScrollListener);
    }

    @Override
    public void onBackPressed() {
        AppUtils2.slideOutAndFinish(findViewById(R.id.parent_view), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_comments);

        // The order matters. initStyles and bindListeners use views and the helper created in
        // initViews, and the extras are read before any listener can start a load.
        initViews();
        initStyles();
        readIntentExtras();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (commentsTask != null) {
            commentsTask.cancel(true);
        }
    }

    private class CommentsLoadTask extends AsyncTask<Void, Void, CommodityReviews> {
        private LoadingView loadingDialog;

        @Override
        protected CommodityReviews doInBackground(Void... params) {
            try {
                pageIndex++;

                // Sends the helper's pending count and page size as strings, along with the
                // identifiers read from the intent.
                CommodityReviews commodityReviews = getDataManager().getCommodityReviews(cmmdtyType, cmmdtyValue, shopId, String.valueOf(pageScrollListener.getPendingCount()), String.valueOf(pageScrollListener.getPageSize()));

                return commodityReviews;

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(CommodityReviews result) {
            super.onPostExecute(result);

            loadingDialog.hideLoading();

            if (result != null) {

                // The same text both sets the helper's total (parsed back to int) and goes to the
                // adapter through setCommentCount.
                String commentCount = String.valueOf(totalCount);
                pageScrollListener.setTotalCount(AppUtils2.parseIntSafe(commentCount));
                if (result.getCommodityReviews() != null && result.getCommodityReviews().size() > 0) {

                    rootView.setVisibility(View.VISIBLE);

                    errorView.setVisibility(View.GONE);

                    int resultSize = result.getCommodityReviews().size();
                    // The helper is told how many rows this page held, for example 10 for a full
                    // page.
                    pageScrollListener.onLoadFinished(resultSize);

                    commentsAdapter.setCommentCount(commentCount);
                    commentsAdapter.setComments(result.getCommodityReviews());
                    commentsAdapter.notifyDataSetChanged();

                    commentsList.requestFocus();
                    // Moves to the first row of the newest page. For example, after the third
                    // fetch pageIndex is 3, so the selection goes to (3 - 1) * 10 = 20.
                    commentsList.setSelection((pageIndex - 1) * 10);

                    firstLoad = false;

                    return;
                }
            }

            // Reached when the fetch threw an exception (null result) or returned no reviews.
            showEmptyState();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is attached to rootView and kept in this task's own field, so each task
            // hides only its own spinner.
            loadingDialog = new LoadingView(GoodsCommentsActivity.this, rootView);
            loadingDialog.setBackgroundColorRes(R.color.transparent);
            loadingDialog.showLoading();
        }
    }
}
