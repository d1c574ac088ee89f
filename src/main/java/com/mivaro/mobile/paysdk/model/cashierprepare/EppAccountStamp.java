/*
 * Holds the values of the eppAccountStamp object from the cashier response: a usable flag, checked
 * and balance strings, and a per-bill status and maximum taken from a nested quota object.
 * CashierPrepareBean builds it only for order type "00". json2Bean fills only the fields whose
 * keys are present and leaves the others false or null.
 */
package com.mivaro.mobile.paysdk.model.cashierprepare;

import com.mivaro.mobile.paysdk.pay.common.net.model.ModelBean;

import java.io.Serializable;

import org.json.JSONObject;
import com.mivaro.mobile.paysdk.pay.common.support.JsonUtils;

public class EppAccountStamp extends ModelBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stays false unless the JSON has isUsable.
     */
    private boolean isUsable;

    private String balance;

    private String checked;

    /**
     * Comes from quota.perBillStatus, not from a top-level key.
     */
    private String perBillStatus;

    private String perBillMax;

    public EppAccountStamp(JSONObject o) {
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
     * @return the perBillMax
     */
    public String getPerBillMax() {
        return perBillMax;
    }

    /**
     * @return the perBillStatus
     */
    public String getPerBillStatus() {
        return perBillStatus;
    }

    /**
     * @return the isUsable
     */
    public boolean isUsable() {
        return isUsable;
    }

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
        // Here quota must be an object. For example, {"perBillStatus":"1","perBillMax":"500"} sets
        // both fields, and a quota object missing either key leaves that field null.
        if (jObject.has("quota")) {
            JSONObject o = JsonUtils.getJsonObject(jObject, "quota");
            if (o.has("perBillStatus")) {
                perBillStatus = JsonUtils.getJsonString(o, "perBillStatus");
            }
            if (o.has("perBillMax")) {
                perBillMax = JsonUtils.getJsonString(o, "perBillMax");
            }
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
     * @param perBillMax the perBillMax to set
     */
    public void setPerBillHeapMax(String perBillMax) {
        // Writes perBillMax, the value that getPerBillMax returns.
        this.perBillMax = perBillMax;
    }

    /**
     * @param perBillStatus the perBillStatus to set
     */
    public void setPerBillStatus(String perBillStatus) {
        this.perBillStatus = perBillStatus;
    }

    /**
     * @param isUsable the isUsable to set
     */
    public void setUsable(boolean isUsable) {
        this.isUsable = isUsable;
    }

}
