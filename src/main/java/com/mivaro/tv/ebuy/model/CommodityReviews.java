package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 商品评价列表
 */
public class CommodityReviews {

    private List<CommodityReview> commodityReviews;

    /**
     * 一条评价
     */
    public static class CommodityReview {

        private String content;
        private String publishTime;
        /**
         * A float, so ratings can be fractional. It reads 0 when the field was never filled.
         */
        private float qualityStar;
        /**
         * userInfo can be null, so check it before reading nickName.
         */
        private UserInfo userInfo;

        public String getContent() {
            return content;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public float getQualityStar() {
            return qualityStar;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }

    /**
     * 评价人
     */
    public static class UserInfo {

        private String nickName;

        public String getNickName() {
            return nickName;
        }
    }

    public List<CommodityReview> getCommodityReviews() {
        return commodityReviews;
    }
}
