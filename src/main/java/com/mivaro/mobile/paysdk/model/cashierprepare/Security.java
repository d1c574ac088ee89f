/*
 * Holds the security flags and amount limits of a cashier-prepare response: whether jot pay is
 * enabled, whether an SDK SMS check and a payment password are required, and two amount strings.
 * json2Bean fills the fields from the JSONObject given to the constructor, and the setters can
 * replace them later. The class is Serializable with a fixed serialVersionUID of 1.
 */
package com.mivaro.mobile.paysdk.model.cashierprepare;

import com.mivaro.mobile.paysdk.pay.common.net.model.ModelBean;

import java.io.Serializable;

import org.json.JSONObject;
import com.mivaro.mobile.paysdk.pay.common.support.JsonUtils;

/**
 * 安全信息。
 */
public class Security extends ModelBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 是否启用白条支付
     */
    private boolean jotPayEnabled;
    /**
     * 是否需要校验短信验证码
     */
    private boolean isReqSDKSmsCheck;
    /**
     * 是否需要校验支付密码
     */
    private boolean isReqPaymentPwd;
    /**
     * 短信校验额度
     */
    private String eppSmsChkQuota;
    /**
     * 白条额度
     */
    private String jotPayCredit;
    /**
     * 构造
     * @param json json数据
     */
    public Security(JSONObject json) {
        super(json);
    }
    /**
     * 获取短信校验额度
     * @return 短信校验额度
     */
    public String getEppSmsChkQuota() {
        return eppSmsChkQuota;
    }
    /**
     * 获取白条额度
     * @return 白条额度
     */
    public String getJotPayCredit() {
        return jotPayCredit;
    }
    /**
     * 获取是否启用白条支付
     * @return 是否启用白条支付
     */
    public boolean isJotPayEnabled() {
        return jotPayEnabled;
    }
    /**
     * 获取是否需要校验支付密码
     * @return 是否需要校验支付密码
     */
    public boolean isReqPaymentPwd() {
        return isReqPaymentPwd;
    }
    /**
     * 获取是否需要校验短信验证码
     * @return 是否需要校验短信验证码
     */
    public boolean isReqSDKSmsCheck() {
        return isReqSDKSmsCheck;
    }
    /**
     * Each key is read only when it is present in json, so a missing key leaves its field
     * untouched: false for the three flags and null for the two strings on a new object. For
     * example, {"isReqPaymentPwd":true} sets only isReqPaymentPwd and leaves jotPayEnabled false
     * and jotPayCredit null.
     */
    @Override
    protected void json2Bean(JSONObject json) {
        if (json.has("jotPayEnabled")) {
            jotPayEnabled = JsonUtils.getJsonBoolean(json, "jotPayEnabled");
        }
        if (json.has("isReqSDKSmsCheck")) {
            isReqSDKSmsCheck = JsonUtils.getJsonBoolean(json, "isReqSDKSmsCheck");
        }
        if (json.has("isReqPaymentPwd")) {
            isReqPaymentPwd = JsonUtils.getJsonBoolean(json, "isReqPaymentPwd");
        }
        // Both amounts are kept as the raw strings from JsonUtils and are not parsed into numbers
        // here, so callers must parse them.
        if (json.has("eppSmsChkQuota")) {
            eppSmsChkQuota = JsonUtils.getJsonString(json, "eppSmsChkQuota");
        }
        if (json.has("jotPayCredit")) {
            jotPayCredit = JsonUtils.getJsonString(json, "jotPayCredit");
        }
    }

    /**
     * The setters store their argument without any check; a later json2Bean call overwrites only
     * the fields whose keys appear in its json.
     */
    public void setEppSmsChkQuota(String eppSmsChkQuota) {
        this.eppSmsChkQuota = eppSmsChkQuota;
    }

    public void setJotPayCredit(String jotPayCredit) {
        this.jotPayCredit = jotPayCredit;
    }

    public void setJotPayEnabled(boolean jotPayEnabled) {
        this.jotPayEnabled = jotPayEnabled;
    }

    public void setReqPaymentPwd(boolean isReqPaymentPwd) {
        this.isReqPaymentPwd = isReqPaymentPwd;
    }

    public void setReqSDKSmsCheck(boolean isReqSDKSmsCheck) {
        this.isReqSDKSmsCheck = isReqSDKSmsCheck;
    }

}
