/*
 * Loads promotion info for a product and shows its tags, gift icon and promotion row. onPreExecute
 * shows the loading view, hides every promotion view and fetches the application. The worker
 * thread then asks the data manager for the info by product, shop, category, price, vendor and
 * channel. onPostExecute hides the loading view, gives the raw result to the callback and then
 * updates the views. The activity-tag and gift steps each set a flag, and the label and layout
 * show only when either flag is true.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.PromotionBean;
import com.mivaro.tv.ebuy.model.PromotionInfoBean;
import com.mivaro.tv.ebuy.model.PromotionListBen;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

import java.util.List;

public class PromotionLoadTask extends AsyncTask<Void, Void, PromotionInfoBean> {
    /**
     * Both flags start false and are set by updateActivityTags and updateGiftTag; applyPromotion
     * reads them right after those calls.
     */
    private boolean hasActivityTag = false;
    private boolean hasGift = false;
    private TextView promotionLabel;
    private LinearLayout promotionLayout;

    private ImageView giftView;
    private ImageView tagView, secondTagView;
    private String productId, venderId, categoryId, shopId, price, channel;
    private SuningTVEBuyApplication app;
    private LoadingView fetchPromotion;
    private PromotionCallback callback;

    /**
     * hideViews touches all five promotion views in onPreExecute, so each must be non-null before
     * execute; fetchPromotion may be null.
     */
    public PromotionLoadTask(LinearLayout promotionLayout, String productId, String shopId, String categoryId,
                             String price, String venderId, ImageView tagView, ImageView secondTagView, ImageView giftView,
                             TextView promotionLabel, LoadingView fetchPromotion, PromotionCallback callback, String channel) {
        super();
        this.promotionLayout = promotionLayout;
        this.productId = productId;
        this.venderId = venderId;
        this.categoryId = categoryId;
        this.shopId = shopId;
        this.price = price;
        this.tagView = tagView;
        this.secondTagView = secondTagView;
        this.promotionLabel = promotionLabel;
        this.giftView = giftView;
        this.fetchPromotion = fetchPromotion;
        this.callback = callback;
        this.channel = channel;
    }

    protected PromotionInfoBean requestPromotion(Void... params) {
        try {
            return app.getDataManager().getPromotionInfo(productId, shopId, categoryId, price, venderId, channel);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Called in onPreExecute, so views left visible by an earlier load stay hidden until the new
     * result arrives.
     */
    public void hideViews() {
        tagView.setVisibility(View.GONE);
        secondTagView.setVisibility(View.GONE);
        giftView.setVisibility(View.GONE);
        promotionLabel.setVisibility(View.GONE);
        promotionLayout.setVisibility(View.GONE);
    }

    protected void showPromotion(PromotionInfoBean result) {
        if (fetchPromotion != null) {
            fetchPromotion.hideLoading();
        }

        // The callback gets the raw result, even null or an error code, before the views are
        // updated.
        callback.onResult(result);
        applyPromotion(result);
    }

    void applyPromotion(PromotionInfoBean result) {
        // A null result, such as from a failed request, leaves every view hidden as onPreExecute
        // set it, with no toast.
        if (result != null) {
            // Any error code other than "0" shows a network error toast and leaves the views
            // hidden.
            if ("0".equals(result.getErrorCode())) {
                updateActivityTags(result);
                updateGiftTag(result);

                Logger.info("isHasPromotion>>>>>>>" + hasActivityTag);
                // Example: activity types 8 and 4 set hasActivityTag, so the label and layout show
                // even with no gifts. A list with only type 3 and no gifts leaves both flags
                // false, so they stay hidden.
                if (!hasActivityTag && !hasGift) {
                    promotionLabel.setVisibility(View.GONE);
                    promotionLayout.setVisibility(View.GONE);
                } else {
                    promotionLabel.setVisibility(View.VISIBLE);
                    promotionLayout.setVisibility(View.VISIBLE);
                }
            } else {
                ToastUtil.showShortRes(R.string.network_error);
            }
        }
    }

    /**
     * hasActivityTag is set once any entry has type id 8, 4 or 5; other ids only hide the tags
     * while no earlier entry has set them. Entries with a null or empty type id are skipped and
     * change nothing.
     */
    void updateActivityTags(PromotionInfoBean result) {
        if (tagView == null || secondTagView == null) {
            tagView.setVisibility(View.GONE);
            secondTagView.setVisibility(View.GONE);
            return;
        }
        PromotionListBen prom = result.getPromotion();
        if (prom != null) {
            List<PromotionBean> activityList = prom.getActivityList();
            if (activityList != null) {
                int size = activityList.size();
                // Example: ids 8 then 3 show the first tag and keep it, because the last branch
                // runs only while hasActivityTag is false. Ids 3 then 4 hide both tags, then show
                // the second.
                for (int i = 0; i < size; i++) {
                    PromotionBean promotionBean = activityList.get(i);
                    if (promotionBean != null) {
                        String activityId = promotionBean.getActivityTypeId();
                        if (!TextUtils.isEmpty(activityId)) {
                            if ("8".equals(activityId)) {
                                tagView.setVisibility(View.VISIBLE);
                                hasActivityTag = true;
                            } else if ("4".equals(activityId) || "5".equals(activityId)) {
                                secondTagView.setVisibility(View.VISIBLE);
                                hasActivityTag = true;
                            } else if (!hasActivityTag) {
                                tagView.setVisibility(View.GONE);
                                secondTagView.setVisibility(View.GONE);
                                hasActivityTag = false;
                            }
                        }
                    }
                }
            }
        }
    }

    void updateGiftTag(PromotionInfoBean result) {
        if (giftView == null) {
            return;
        }

        // With no promotion object, the gift icon stays hidden from onPreExecute and hasGift keeps
        // its previous value.
        PromotionListBen prom = result.getPromotion();
        if (prom != null) {
            List<PromotionListBen.GiftInfoBean> giftInfoList = prom.getGiftInfoList();
            // A single gift entry is enough to show the icon; the entries themselves are not read.
            if (giftInfoList != null && giftInfoList.size() > 0) {
                giftView.setVisibility(View.VISIBLE);
                hasGift = true;
            } else {
                giftView.setVisibility(View.GONE);
                hasGift = false;
            }
        }
    }

    @Override
    protected void onPreExecute() {
        if (fetchPromotion != null) {
            fetchPromotion.showLoading();
        }
        hideViews();

        app = SuningTVEBuyApplication.getInstance();
    }

    @Override
    protected PromotionInfoBean doInBackground(Void... params) {
        return requestPromotion(params);
    }

    @Override
    protected void onPostExecute(PromotionInfoBean result) {
        showPromotion(result);
    }

    /**
     * Receives the result on the UI thread before the views change, for every outcome including
     * null.
     */
    public interface PromotionCallback {
        void onResult(PromotionInfoBean result);
    }

}
