/*
 * Shows the stores selling a product in a single horizontal grid row and returns the chosen
 * store's shop code. onCreate reads a ProductBDResponse from the "goodDetail" extra and starts
 * StoreInfoTask, which fetches the store list for its item id, part number and the stored city
 * code. On success that task sizes the grid to one column per store and chains ShopReviewTask with
 * the joined shop codes. ShopReviewTask attaches review data when the response code is "1" and
 * then fills the adapter and sets it on the grid. Tapping a store sets RESULT_OK with "shopCode"
 * and finishes.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.model.ProductBDResponse;
import com.mivaro.tv.ebuy.model.ShopReviewReq;
import com.mivaro.tv.ebuy.model.StoreInfo;
import com.mivaro.tv.ebuy.model.StoreInfoList;
import com.mivaro.tv.ebuy.model.StoreReviewList;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.StoreListAdapter;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

import java.util.List;

/**
 * 商家列表
 */
@SuppressWarnings("rawtypes")
public class StoreListActivity extends BaseActivity {
    private GridView storeGrid;
    private StoreListAdapter storeAdapter;
    /**
     * Spacing in design units, converted by ScreenUtil.toWidthPx both for the grid spacing and for
     * the width sum.
     */
    private int gridSpacing = 5;
    private Context context;
    private TextView storeNumView;
    /**
     * Replaced by the actual store count once the list arrives.
     */
    private int storeCount = 10;
    private ProductBDResponse goodDetail;
    RelativeLayout storeListLayout;

    /**
     * 拼接店铺编码，以"|"分隔。
     */
    public String joinShopCodes(List<StoreInfo> shopList) {
        // Codes are joined in list order with '|' between them but not after the last, so a list
        // of A, empty, C gives "A|placeholder|C". An empty shop code becomes a fixed placeholder
        // so each store keeps its slot, and a null or empty list gives "".
        StringBuilder shopCodes = new StringBuilder();
        if (shopList != null && shopList.size() > 0) {
            for (int i = 0; i < shopList.size(); i++) {
                StoreInfo storeInfo = shopList.get(i);
                String shopCode = storeInfo.getShopCode();
                if (AppUtils2.isEmpty(shopCode)) {
                    shopCode = "0000000000";
                }
                shopCodes.append(shopCode);
                if ((shopList.size() > 1) && (i < (shopList.size() - 1))) {
                    shopCodes.append("|");
                }
            }
        }
        Logger.info("shopCodes>>>>" + shopCodes.toString());
        return shopCodes.toString();
    }

    @Override
    public void onBackPressed() {
        // Starts the slide-out animation, then lets default back handling finish the activity.
        AppUtils2.slideOutAndFinish(storeListLayout,context);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);

        context = this;
        Intent intent = this.getIntent();
        // requestStoreList dereferences goodDetail; any failure there is caught and reported as a
        // network error.
        goodDetail = (ProductBDResponse) intent.getSerializableExtra("goodDetail");

        storeListLayout = (RelativeLayout) findViewById(R.id.store_list_layout);
        AppUtils2.slideIn(storeListLayout, context);


        layoutViewMargins(50, 50, 0, 0, (HorizontalScrollView) findViewById(R.id.stor_list_outer_layout));
        storeGrid = (GridView) findViewById(R.id.store_gridView);
        storeGrid.setHorizontalSpacing(ScreenUtil.toWidthPx(gridSpacing));
        storeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tapped store's shop code goes back to the caller as the activity result.
                StoreInfo stoeInfo = (StoreInfo) parent.getItemAtPosition(position);
                if (stoeInfo != null) {
                    Intent intent = new Intent();
                    intent.putExtra("shopCode", stoeInfo.getShopCode());
                    setResult(RESULT_OK, intent);
                    StoreListActivity.this.finish();
                }
            }
        });

        storeAdapter = new StoreListAdapter(this);
        storeNumView = (TextView) findViewById(R.id.store_num);
        layoutViewMargins(50, 0, 0, 50, storeNumView);
        // The text size is derived from a height conversion of 48 design units.
        storeNumView.setTextSize(ScreenUtil.toHeightPx(48));

        // Reviews are requested only after the store list arrives, because ShopReviewTask needs
        // its shop codes.
        new StoreInfoTask().execute();
    }

    private class StoreInfoTask extends AsyncTask {
        private LoadingView loadingDialog;

        @Override
        protected Object doInBackground(Object... objects) {
            return requestStoreList();
        }

        /**
         * 请求门店列表
         */
        protected StoreInfoList requestStoreList(String... params) {
            StoreInfoList infoList = null;
            try {
                // Runs on the background thread, and any exception yields null.
                infoList = getDataManager().getStoreInfoList(goodDetail.getItemId(), goodDetail.getPartNumber(), PreferenceStore
                        .getInstance().getCityCode());
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
            return infoList;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleStoreListResult((StoreInfoList) result);
        }

        /**
         * 处理门店列表
         */
        protected void handleStoreListResult(StoreInfoList storeInfoListResponse) {
            // Runs on the UI thread and hides the loading view this task created in onPreExecute.
            super.onPostExecute(storeInfoListResponse);
            loadingDialog.hideLoading();
            if (storeInfoListResponse != null) {
                if (storeInfoListResponse != null) {
                    StoreInfoList storeInfoList = storeInfoListResponse;
                    storeCount = storeInfoList.getShopList().size();
                    storeNumView.setText("共" + storeCount + "个商家");
                    if (storeCount > 0) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) storeGrid.getLayoutParams();
                        // The grid width is one 536-unit cell per store plus a gap between
                        // neighbours: for 3 stores, 3 * toWidthPx(536) + 2 * toWidthPx(5). The
                        // column count equals the store count, so all stores sit in a single row.
                        layoutParams.width = storeCount * ScreenUtil.toWidthPx(536) + (storeCount - 1) * ScreenUtil.toWidthPx(gridSpacing);
                        storeGrid.setNumColumns(storeCount);
                    }
                }

                //获取店铺评分
                new ShopReviewTask(joinShopCodes(storeInfoListResponse.getShopList()), storeInfoListResponse.getShopList())
                        .execute();
            } else {
                ToastUtil.showShortRes(R.string.network_error);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task builds its own loading view over the same layout on the UI thread.
            loadingDialog = new LoadingView(context, (ViewGroup) findViewById(R.id.store_list_layout));
            loadingDialog.setBackgroundColorRes(R.color.transparent);
            loadingDialog.showLoading();
        }

    }

    private class ShopReviewTask extends AsyncTask {
        private String shopCode;
        private LoadingView loadingDialog;
        private List<StoreInfo> shopList;

        /**
         * shopCode is the '|'-joined string sent in the review request, and shopList is kept so
         * the stores can be shown once reviews return.
         */
        public ShopReviewTask(String shopCode, List<StoreInfo> shopList) {
            this.shopCode = shopCode;
            this.shopList = shopList;
        }

        @Override
        protected Object doInBackground(Object... params) {
            return requestShopReviews();
        }

        /**
         * 请求门店评分
         */
        protected StoreReviewList requestShopReviews(String... params) {
            StoreReviewList reviewList = null;
            try {
                ShopReviewReq shopReviewReq = new ShopReviewReq();
                shopReviewReq.setShopCode(shopCode);
                reviewList = getDataManager().getStoreReviews(shopReviewReq);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return reviewList;
        }

        @Override
        protected void onPostExecute(Object result) {
            handleReviewResult((StoreReviewList) result);
        }

        /**
         * 处理门店评分
         */
        protected void handleReviewResult(StoreReviewList reviewResponse) {
            super.onPostExecute(reviewResponse);
            loadingDialog.hideLoading();
            if (reviewResponse != null) {
                if (reviewResponse != null) {
                    // Reviews are attached only when the response code is "1". The stores are
                    // added and the adapter set in every case, even after a failed request.
                    if ("1".equals(reviewResponse.getCode())) {
                        List<StoreReviewList.ShopReview> reviewList = reviewResponse.getShopReviewList();
                        storeAdapter.setReviewList(reviewList);
                    }
                }
            } else {
                ToastUtil.showShortRes(R.string.network_error);
            }
            storeAdapter.addItems(shopList);
            storeGrid.setAdapter(storeAdapter);

        }


        @SuppressWarnings("unchecked")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new LoadingView(context, (ViewGroup) findViewById(R.id.store_list_layout));
            loadingDialog.setBackgroundColorRes(R.color.transparent);
            loadingDialog.showLoading();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Creating the options menu closes the activity, and returning false shows no menu.
        finish();
        return false;
    }

}
