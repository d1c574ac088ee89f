package com.mivaro.mobile.paysdk.model.cashierprepare;

import com.mivaro.mobile.paysdk.pay.common.net.model.ModelBean;

import java.io.Serializable;

import org.json.JSONObject;
import com.mivaro.mobile.paysdk.pay.common.support.JsonUtils;

/**
 * One entry of eppAccountUserInfoList; each key is read only if present, so absent keys leave null
 * or false.
 */
public class EppAccountInfo extends ModelBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String memberId;

    private String accountNo;

    private String userName;

    private String nickName;

    private boolean isActivate;

    /**
     * Kept as a string, unlike isActivate and isFirstLogin, which are booleans.
     */
    private String isFrozen;

    private boolean isFirstLogin;

    private String authFlag;

    public EppAccountInfo(JSONObject o) {
        super(o);
    }

    /**
     * @return the accountNo
     */
    public String getAccountNo() {
        return accountNo;
    }

    /**
     * @return the authFlag
     */
    public String getAuthFlag() {
        return authFlag;
    }

    /**
     * @return the memberId
     */
    public String getMemberId() {
        return memberId;
    }

    /**
     * @return the nickName
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @return the isActivate
     */
    public boolean isActivate() {
        return isActivate;
    }

    /**
     * @return the isFirstLogin
     */
    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    /**
     * @return the isFrozen
     */
    public String isFrozen() {
        return isFrozen;
    }

    /**
     * The order of the reads does not matter, since each key sets its own field.
     */
    @Override
    protected void json2Bean(JSONObject jObject) {

        if (jObject.has("isActivate")) {
            isActivate = JsonUtils.getJsonBoolean(jObject, "isActivate");
        }
        if (jObject.has("isFirstLogin")) {
            isFirstLogin = JsonUtils.getJsonBoolean(jObject, "isFirstLogin");
        }
        if (jObject.has("nickName")) {
            nickName = JsonUtils.getJsonString(jObject, "nickName");
        }
        if (jObject.has("authFlag")) {
            authFlag = JsonUtils.getJsonString(jObject, "authFlag");
        }
        if (jObject.has("isFrozen")) {
            isFrozen = JsonUtils.getJsonString(jObject, "isFrozen");
        }
        if (jObject.has("userName")) {
            userName = JsonUtils.getJsonString(jObject, "userName");
        }
        if (jObject.has("accountNo")) {
            accountNo = JsonUtils.getJsonString(jObject, "accountNo");
        }
        if (jObject.has("memberId")) {
            memberId = JsonUtils.getJsonString(jObject, "memberId");
        }
    }

    /**
     * @param accountNo the accountNo to set
     */
    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    /**
     * @param isActivate the isActivate to set
     */
    public void setActivate(boolean isActivate) {
        this.isActivate = isActivate;
    }

    /**
     * @param authFlag the authFlag to set
     */
    public void setAuthFlag(String authFlag) {
        this.authFlag = authFlag;
    }

    /**
     * @param isFirstLogin the isFirstLogin to set
     */
    public void setFirstLogin(boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    /**
     * @param isFrozen the isFrozen to set
     */
    public void setFrozen(String isFrozen) {
        this.isFrozen = isFrozen;
    }

    /**
     * @param memberId the memberId to set
     */
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * @param nickName the nickName to set
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * @param userName the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

}
