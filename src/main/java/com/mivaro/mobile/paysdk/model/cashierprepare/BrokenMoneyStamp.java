/*
 * Holds the values of the lingQianBaoStamp object from the cashier response: a usable flag plus
 * checked, balance and quota strings. CashierPrepareBean builds it only for order type "00".
 * json2Bean copies only the keys that are present, so absent keys keep false or null.
 */
package com.mivaro.mobile.paysdk.model.cashierprepare;

import com.mivaro.mobile.paysdk.pay.common.net.model.ModelBean;

import java.io.Serializable;

import org.json.JSONObject;
import com.mivaro.mobile.paysdk.pay.common.support.JsonUtils;

public class BrokenMoneyStamp extends ModelBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean isUsable;

    private String balance;

    private String checked;

    private String quota;

    /**
     * Empty bean whose fields are set only through the setters.
     */
    public BrokenMoneyStamp() {

    }

    public BrokenMoneyStamp(JSONObject o) {
        super(o);
    }

    /**
     * @return the balance
     */
    public String getBalance() {
        return balance;
    }

    /**
     * @return the checked
     */
    public String getChecked() {
        return checked;
    }

    /**
     * @return the quota
     */
    public String getQuota() {
        return quota;
    }

    /**
     * @return the isUsable
     */
    public boolean isUsable() {
        return isUsable;
    }

    /**
     * Reads quota as a plain string. EppAccountStamp instead reads a nested quota object, so the
     * two stamps do not share a quota format. Keys are read independently, so the order of the
     * checks does not matter.
     */
    @Override
    protected void json2Bean(JSONObject jObject) {
        if (jObject.has("isUsable")) {
            isUsable = JsonUtils.getJsonBoolean(jObject, "isUsable");
        }

        if (jObject.has("checked")) {
            checked = JsonUtils.getJsonString(jObject, "checked");
        }

        if (jObject.has("balance")) {
            balance = JsonUtils.getJsonString(jObject, "balance");
        }
        if (jObject.has("quota")) {
            quota = JsonUtils.getJsonString(jObject, "quota");
        }
    }

    /**
     * @param balance the balance to set
     */
    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * @param checked the checked to set
     */
    public void setChecked(String checked) {
        this.checked = checked;
    }

    /**
     * @param quota the quota to set
     */
    public void setQuota(String quota) {
        this.quota = quota;
    }

    /**
     * @param isUsable the isUsable to set
     */
    public void setUsable(boolean isUsable) {
        this.isUsable = isUsable;
    }

}
