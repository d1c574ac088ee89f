/*
 * Response wrapper for a check-in rule query: a list of CheckRuleInfoItem entries. Each entry
 * holds the month's check-in count, calendar entries, rule text and title, plus six DayPointInfo
 * lists that cover points and coupons for the previous, current and next month. All counts and
 * dates are strings, and every getter returns the stored reference, so changes to a returned list
 * show up in the item.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 签到出参
 *
 *
 */
public class CheckRuleInfo {
    
    private List<CheckRuleInfoItem> resultInfo;
    
    public List<CheckRuleInfoItem>  getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(List<CheckRuleInfoItem> resultInfo) {
        this.resultInfo = resultInfo;
    }
    
    /**
     * Non-static inner class, so each item needs an enclosing CheckRuleInfo and is created from
     * outside as outer.new CheckRuleInfoItem().
     */
    public class CheckRuleInfoItem {
        private String errorCode;//错误码
        private String errorMessage;//提示信息
        /**
         * Counts such as this one, dayNum and residueDay are strings, so any arithmetic needs
         * parsing by the caller.
         */
        private String  checkCount;//用户当月签到次数
        /**
         * Each CheckInfo entry carries a current and a previous month string.
         */
        private List<CheckInfo> checkInfoList; //签到日历信息
        private String checkRuleDesc;//规则描述
        private String checkTitle;//签到的标题
        private String checkType;//签到类型
        private String currentDate;//服务器当前计算的时间
        private String dayNum;//补签当月每天的次数
        private String residueDay;//用户当天剩余的签到次数
        private String largessType; //条件赠送类型
        /**
         * The only field that starts with a capital letter; its accessors still use the usual
         * getActiveStartDate and setActiveStartDate names.
         */
        private String ActiveStartDate;//规则开始时间
        
        /**
         * The points lists form a previous, current and next triple that mirrors the coupon lists
         * below. Each month has its own list, which is null until set.
         */
        private List<DayPointInfo> prePointsList; //上月积分
        private List<DayPointInfo> curPointsList; //当月积分
        private List<DayPointInfo> nextPointsList;//下月积分
        
        /**
         * Coupons use the same DayPointInfo type as points, so only the triple a list belongs to
         * tells them apart.
         */
        private List<DayPointInfo> preCouponList; //上月优惠券
        private List<DayPointInfo> curCouponList; //当月优惠券
        private List<DayPointInfo> nextCouponList;//下月优惠券
        /**
         * A string flag, so callers compare its text rather than test a boolean.
         */
        private String isCheck; //点击事件实际执行标志
        
        public String getActiveStartDate() {
            return ActiveStartDate;
        }
        public String getCheckCount() {
            return checkCount;
        }
        /**
         * Returns the stored list itself, which is null until setCheckInfoList is called.
         */
        public List<CheckInfo> getCheckInfoList() {
            return checkInfoList;
        }
        public String getCheckRuleDesc() {
            return checkRuleDesc;
        }
        public String getCheckTitle() {
            return checkTitle;
        }
        public String getCheckType() {
            return checkType;
        }
        public List<DayPointInfo> getCurCouponList() {
            return curCouponList;
        }
        public List<DayPointInfo> getCurPointsList() {
            return curPointsList;
        }
        public String getCurrentDate() {
            return currentDate;
        }
        public String getDayNum() {
            return dayNum;
        }
        public String getErrorCode() {
            return errorCode;
        }
        public String getErrorMessage() {
            return errorMessage;
        }
        public String getIsCheck() {
            return isCheck;
        }
        public String getLargessType() {
            return largessType;
        }
        public List<DayPointInfo> getNextCouponList() {
            return nextCouponList;
        }
        public List<DayPointInfo> getNextPointsList() {
            return nextPointsList;
        }
        public List<DayPointInfo> getPreCouponList() {
            return preCouponList;
        }
        public List<DayPointInfo> getPrePointsList() {
            return prePointsList;
        }
        public String getResidueDay() {
            return residueDay;
        }
        /**
         * The parameter differs from the field only in case, so the bare name ActiveStartDate on
         * the left is the field, not the parameter.
         */
        public void setActiveStartDate(String activeStartDate) {
            ActiveStartDate = activeStartDate;
        }
        public void setCheckCount(String checkCount) {
            this.checkCount = checkCount;
        }
        public void setCheckInfoList(List<CheckInfo> checkInfoList) {
            this.checkInfoList = checkInfoList;
        }
        public void setCheckRuleDesc(String checkRuleDesc) {
            this.checkRuleDesc = checkRuleDesc;
        }
        public void setCheckTitle(String checkTitle) {
            this.checkTitle = checkTitle;
        }
        public void setCheckType(String checkType) {
            this.checkType = checkType;
        }
        public void setCurCouponList(List<DayPointInfo> curCouponList) {
            this.curCouponList = curCouponList;
        }
        public void setCurPointsList(List<DayPointInfo> curPointsList) {
            this.curPointsList = curPointsList;
        }
        public void setCurrentDate(String currentDate) {
            this.currentDate = currentDate;
        }
        public void setDayNum(String dayNum) {
            this.dayNum = dayNum;
        }
        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }
        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }
        public void setIsCheck(String isCheck) {
            this.isCheck = isCheck;
        }
        public void setLargessType(String largessType) {
            this.largessType = largessType;
        }
        public void setNextCouponList(List<DayPointInfo> nextCouponList) {
            this.nextCouponList = nextCouponList;
        }
        public void setNextPointsList(List<DayPointInfo> nextPointsList) {
            this.nextPointsList = nextPointsList;
        }
        public void setPreCouponList(List<DayPointInfo> preCouponList) {
            this.preCouponList = preCouponList;
        }
        public void setPrePointsList(List<DayPointInfo> prePointsList) {
            this.prePointsList = prePointsList;
        }
        public void setResidueDay(String residueDay) {
            this.residueDay = residueDay;
        }
    }
}
