package com.mivaro.tv.ebuy.model;

/**
 * 电话订购资格返回
 */
public class PhoneSaleResult {

    private String desc;
    private String errorCode;
    /**
     * Null when the response carries no result, so check it before reading validFlag.
     */
    private PhoneSaleBaseReslut result;

    /**
     * 电话订购信息：validFlag 1 支持，juFlag 聚惠商品是否支持
     */
    public static class PhoneSaleBaseReslut {

        /**
         * Times, price and flags are all kept as strings exactly as received.
         */
        private String endTime;
        private String juFlag;
        private String price;
        private String startTime;
        private String validFlag;

        public String getEndTime() {
            return endTime;
        }

        public String getJuFlag() {
            return juFlag;
        }

        public String getPrice() {
            return price;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getValidFlag() {
            return validFlag;
        }
    }

    public String getDesc() {
        return desc;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public PhoneSaleBaseReslut getResult() {
        return result;
    }
}
