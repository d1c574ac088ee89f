package com.mivaro.tv.ebuy.model;

/**
 * CPA 红包返回
 */
public class CPAReturnBean {

    private String errorCode;
    private String errorMsg;
    /**
     * successFlg and time are raw strings; any parsing into a flag or a time happens in callers.
     */
    private String successFlg;
    private String time;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getSuccessFlg() {
        return successFlg;
    }

    public String getTime() {
        return time;
    }
}
