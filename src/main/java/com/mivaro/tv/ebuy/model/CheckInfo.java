/*
 * Holds the current and previous month values for the check-in calendar as strings, in whatever
 * format the caller stores.
 */
package com.mivaro.tv.ebuy.model;

/**
 * 已签到日历信息
 *
 */
public class CheckInfo {
    private String curMonth;//当前月份
    private String preMonth;//上个月份
    
    public String getCurMonth() {
        return curMonth;
    }

    public String getPreMonth() {
        return preMonth;
    }

    public void setCurMonth(String curMonth) {
        this.curMonth = curMonth;
    }
    
    public void setPreMonth(String preMonth) {
        this.preMonth = preMonth;
    }
}
