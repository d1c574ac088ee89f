package com.mivaro.tv.ebuy.model;

/**
 * 登录结果：errorCode 为空且有 userId 时成功
 */
public class LoginResult {

    private String custNum;
    private String eppStatus;
    private String logonId;
    private String nickName;
    private String phoneNo;
    private String userId;
    private String errorCode;
    private String errorMessage;
    /**
     * Primitive, so an absent value reads as 0 rather than null.
     */
    private int remainTimes;
    private String sex;
    /**
     * Defaults to false when the response leaves it out.
     */
    private boolean needVerifyCode;
    /**
     * birthDate and name have setters only; nothing in this class reads them back.
     */
    private String birthDate;
    private String name;

    public String getCustNum() {
        return custNum;
    }

    public String getEppStatus() {
        return eppStatus;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getLogonId() {
        return logonId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public int getRemainTimes() {
        return remainTimes;
    }

    public String getSex() {
        return sex;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isNeedVerifyCode() {
        return needVerifyCode;
    }

    /**
     * These setters let a result be filled in locally, not only by deserialization, so errorCode
     * stays null for such objects.
     */
    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setCustNum(String custNum) {
        this.custNum = custNum;
    }

    public void setEppStatus(String eppStatus) {
        this.eppStatus = eppStatus;
    }

    public void setLogonId(String logonId) {
        this.logonId = logonId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
