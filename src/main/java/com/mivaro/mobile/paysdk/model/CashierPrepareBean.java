/*
 * Turns the cashier preparation JSON into typed beans. json2Bean reads the order info, the account
 * list and the qpay, eppAccount, lingQianBao and security stamps; each stamp bean parses its own
 * sub-object. Fields are filled only for keys that are present, so an absent key leaves its field
 * null. The eppAccountStamp and lingQianBaoStamp keys are read only when orderInfo was parsed
 * first and its type is "00", so the orderInfo block must stay ahead of that check.
 */
package com.mivaro.mobile.paysdk.model;

import com.mivaro.mobile.paysdk.pay.common.net.model.ModelBean;
import com.mivaro.mobile.paysdk.model.cashierprepare.BrokenMoneyStamp;
import com.mivaro.mobile.paysdk.model.cashierprepare.EppAccountInfo;
import com.mivaro.mobile.paysdk.model.cashierprepare.EppAccountStamp;
import com.mivaro.mobile.paysdk.model.cashierprepare.OrderInfo;
import com.mivaro.mobile.paysdk.model.cashierprepare.QPayStamp;
import com.mivaro.mobile.paysdk.model.cashierprepare.Security;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.mivaro.mobile.paysdk.pay.common.support.JsonUtils;

public class CashierPrepareBean extends ModelBean implements
        Serializable {
    private static final long serialVersionUID = 1L;
    private OrderInfo orderInfo;

    /**
     * Null when the response has no eppAccountUserInfoList key. An empty list when the key is
     * present but the array is null or empty.
     */
    private ArrayList<EppAccountInfo> eppAccountInfos;

    private QPayStamp qpPayStamp;

    private EppAccountStamp eppAccountStamp;

    private BrokenMoneyStamp brokenMoneyStamp;

    private Security security;

    /**
     * Leaves every field null until the setters run.
     */
    public CashierPrepareBean() {
    }

    public CashierPrepareBean(JSONObject o) {
        super(o);
    }

    /**
     * @return the brokenMoneyStamp
     */
    public BrokenMoneyStamp getBrokenMoneyStamp() {
        return brokenMoneyStamp;
    }

    /**
     * @return the eppAccountInfos
     */
    public ArrayList<EppAccountInfo> getEppAccountInfos() {
        // Returns the stored list itself, so changes made by callers show up in this bean.
        return eppAccountInfos;
    }

    /**
     * @return the eppAccountStamp
     */
    public EppAccountStamp getEppAccountStamp() {
        return eppAccountStamp;
    }

    /**
     * @return the orderInfo
     */
    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    /**
     * @return the qpPayStamp
     */
    public QPayStamp getQpPayStamp() {
        return qpPayStamp;
    }

    /**
     * @return the security
     */
    public Security getSecurity() {
        return security;
    }

    @Override
    protected void json2Bean(JSONObject jObject) throws JSONException {
        if (jObject.has("orderInfo")) {
            // If getJsonObject gives null, orderInfo stays null, and the two stamps below are
            // skipped.
            JSONObject o = JsonUtils.getJsonObject(jObject, "orderInfo");
            if (o != null)
                orderInfo = new OrderInfo(o);
        }
        if (jObject.has("eppAccountUserInfoList")) {
            eppAccountInfos = new ArrayList<EppAccountInfo>();
            JSONArray a = JsonUtils.getJsonArray(jObject, "eppAccountUserInfoList");
            if (a != null)
                for (int i = 0; i < a.length(); i++) {
                    // getJSONObject throws JSONException for an element that is not an object;
                    // json2Bean passes it on, and elements added before it stay in the list.
                    EppAccountInfo m = new EppAccountInfo(a.getJSONObject(i));
                    eppAccountInfos.add(m);
                }
        }
        // Depends on the orderInfo block above. For example, an orderType of "01" or a missing
        // orderInfo leaves eppAccountStamp and brokenMoneyStamp null even when their keys are in
        // the JSON.
        if (orderInfo != null && "00".equals(orderInfo.getOrderType())) {
            JSONObject o;

            if (jObject.has("eppAccountStamp")) {
                o = JsonUtils.getJsonObject(jObject, "eppAccountStamp");
                eppAccountStamp = new EppAccountStamp(o);
            }

            if (jObject.has("lingQianBaoStamp")) {
                o = JsonUtils.getJsonObject(jObject, "lingQianBaoStamp");
                brokenMoneyStamp = new BrokenMoneyStamp(o);
            }
        }
        // Parsed whenever the key is present, whatever the order type; security below is handled
        // the same way.
        if (jObject.has("qpayStamp")) {
            JSONObject o = JsonUtils.getJsonObject(jObject, "qpayStamp");
            qpPayStamp = new QPayStamp(o);
        }

        if (jObject.has("security")) {
            JSONObject o = JsonUtils.getJsonObject(jObject, "security");
            security = new Security(o);
        }
    }

    /**
     * @param brokenMoneyStamp the brokenMoneyStamp to set
     */
    public void setBrokenMoneyStamp(BrokenMoneyStamp brokenMoneyStamp) {
        this.brokenMoneyStamp = brokenMoneyStamp;
    }

    /**
     * @param eppAccountInfos the eppAccountInfos to set
     */
    public void setEppAccountInfos(ArrayList<EppAccountInfo> eppAccountInfos) {
        this.eppAccountInfos = eppAccountInfos;
    }

    /**
     * @param eppAccountStamp the eppAccountStamp to set
     */
    public void setEppAccountStamp(EppAccountStamp eppAccountStamp) {
        this.eppAccountStamp = eppAccountStamp;
    }

    /**
     * @param orderInfo the orderInfo to set
     */
    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * @param qpPayStamp the qpPayStamp to set
     */
    public void setQpPayStamp(QPayStamp qpPayStamp) {
        this.qpPayStamp = qpPayStamp;
    }

    /**
     * @param security the security to set
     */
    public void setSecurity(Security security) {
        this.security = security;
    }
}
