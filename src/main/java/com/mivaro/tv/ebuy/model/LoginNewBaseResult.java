package com.mivaro.tv.ebuy.model;

/**
 * 账号登录返回：status、code 为 success 时成功，result 带会员信息；失败信息继承自 LoginErrorResult
 */
public class LoginNewBaseResult extends LoginErrorResult {

    /**
     * Fields here hide any of the same name in LoginErrorResult; the getters below read these
     * ones.
     */
    private String code;
    private String errorMessage;
    private LoginNewResult result;
    private String status;

    public String getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public LoginNewResult getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }
}
