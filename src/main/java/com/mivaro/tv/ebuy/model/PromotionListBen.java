package com.mivaro.tv.ebuy.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品的促销活动和赠品
 */
public class PromotionListBen implements Serializable {

    /**
     * List elements must also be Serializable for serializing this object to succeed.
     */
    private List<PromotionBean> activityList;
    private List<GiftInfoBean> giftInfoList;
    private String storeId;
    private static final long serialVersionUID = 1L;

    /**
     * 赠品
     */
    public static class GiftInfoBean implements Serializable {

        private String giftId;
        private String giftName;
        /**
         * Count per time, kept as a string like every other field here.
         */
        private String giftNumberOnetime;
        private String giftPrice;
        private static final long serialVersionUID = 1L;

        public String getGiftId() {
            return giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getGiftNumberOnetime() {
            return giftNumberOnetime;
        }

        public String getGiftPrice() {
            return giftPrice;
        }
    }

    public List<PromotionBean> getActivityList() {
        return activityList;
    }

    public List<GiftInfoBean> getGiftInfoList() {
        return giftInfoList;
    }

    public String getStoreId() {
        return storeId;
    }
}
