/*
 * Holds the reply to a payment submission as plain strings: error code, number and description, a
 * success flag, a punchout form and URL, an SDK string and a version. All of them stay null until
 * set.
 */
package com.mivaro.tv.ebuy.model;

public class PaySubmitResult {

    public String getEppPayVersion() {
        return eppPayVersion;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public String getErrorNum() {
        return errorNum;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public String getPunchoutForm() {
        return punchoutForm;
    }

    public String getPunchoutURL() {
        return punchoutURL;
    }

    public String getSdkString() {
        return sdkString;
    }

    public void setEppPayVersion(String eppPayVersion) {
        this.eppPayVersion = eppPayVersion;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setErrorNum(String errorNum) {
        this.errorNum = errorNum;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setPunchoutForm(String punchoutForm) {
        this.punchoutForm = punchoutForm;
    }

    public void setPunchoutURL(String punchoutURL) {
        this.punchoutURL = punchoutURL;
    }

    public void setSdkString(String sdkString) {
        this.sdkString = sdkString;
    }

    private String eppPayVersion;

    private String errorCode;

    private String errorDesc;

    private String errorNum;

    /**
     * Kept as text rather than a boolean, so callers compare string values, and a null means the
     * reply carried no flag.
     */
    private String isSuccess;         // 是否成功

    private String punchoutForm;

    private String punchoutURL;

    private String sdkString;

}
