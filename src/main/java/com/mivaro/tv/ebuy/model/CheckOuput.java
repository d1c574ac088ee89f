/*
 * Response wrapper for a check-in call: a list of CheckOuputItem results, each carrying its error
 * code and message, a success flag, and the coupon value and points awarded, all as strings.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 签到出参
 * 
 */
public class CheckOuput {

    private List<CheckOuputItem> resultInfo;

    public List<CheckOuputItem> getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(List<CheckOuputItem> resultInfo) {
        this.resultInfo = resultInfo;
    }

    /**
     * Non-static inner class: every item needs an enclosing CheckOuput, so code outside it must
     * create one with outer.new CheckOuputItem(), and each item holds a reference to its outer
     * object.
     */
    public class CheckOuputItem {
        private String couponValue;// 用户获取券优惠面值
        private String errorCode;// 错误码
        private String errorMessage;// 错误信息
        /**
         * Kept as a string, not a boolean, so success is judged by comparing text.
         */
        private String isSucess;// 是否成功
        private String largessPoints;// 用户获得积分面值

        public String getCouponValue() {
            return couponValue;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public String getIsSucess() {
            return isSucess;
        }

        public String getLargessPoints() {
            return largessPoints;
        }

        public void setCouponValue(String couponValue) {
            this.couponValue = couponValue;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public void setIsSucess(String isSucess) {
            this.isSucess = isSucess;
        }

        public void setLargessPoints(String largessPoints) {
            this.largessPoints = largessPoints;
        }
    }
}
