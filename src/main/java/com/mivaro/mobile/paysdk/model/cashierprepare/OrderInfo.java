/*
 * Holds the order details from the orderInfo object of the cashier response: total fee, order
 * type, supported pay channel, two order ids and display text, all kept as strings. json2Bean
 * copies each key that is present and leaves the rest null. CashierPrepareBean reads getOrderType
 * right after parsing to decide whether to build the eppAccountStamp and lingQianBaoStamp beans,
 * which it does only when the type is "00".
 */
package com.mivaro.mobile.paysdk.model.cashierprepare;

import com.mivaro.mobile.paysdk.pay.common.net.model.ModelBean;

import java.io.Serializable;

import org.json.JSONObject;
import com.mivaro.mobile.paysdk.pay.common.support.JsonUtils;

public class OrderInfo extends ModelBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kept as the string taken from the JSON; no number parsing or range check happens in this
     * class.
     */
    private String totalFee;

    /**
     * Compared with "00" by CashierPrepareBean; a null here counts as not "00".
     */
    private String orderType;

    /**
     * Stored as one string, not split into separate channels.
     */
    private String supportPayChannel;

    /**
     * Separate from tradeOrderId; each is read from its own key, and neither is derived from the
     * other.
     */
    private String payOrderId;

    private String subDesc;

    private String mainTitle;

    private String tradeOrderId;

    public OrderInfo(JSONObject o) {
        super(o);
    }

    /**
     * @return the mainTitle
     */
    public String getMainTitle() {
        return mainTitle;
    }

    /**
     * @return the orderType
     */
    public String getOrderType() {
        return orderType;
    }

    /**
     * @return the payOrderId
     */
    public String getPayOrderId() {
        return payOrderId;
    }

    /**
     * @return the subDesc
     */
    public String getSubDesc() {
        return subDesc;
    }

    /**
     * @return the supportPayChannel
     */
    public String getSupportPayChannel() {
        return supportPayChannel;
    }

    /**
     * @return the totalFee
     */
    public String getTotalFee() {
        return totalFee;
    }

    /**
     * @return the tradeOrderId
     */
    public String getTradeOrderId() {
        return tradeOrderId;
    }

    /**
     * Each key is checked and copied on its own, so the order of these blocks does not change the
     * result.
     */
    @Override
    protected void json2Bean(JSONObject jObject) {

        if (jObject.has("totalFee")) {
            totalFee = JsonUtils.getJsonString(jObject, "totalFee");
        }
        if (jObject.has("orderType")) {
            orderType = JsonUtils.getJsonString(jObject, "orderType");
        }
        if (jObject.has("supportPayChannel")) {
            supportPayChannel = JsonUtils.getJsonString(jObject, "supportPayChannel");
        }
        if (jObject.has("payOrderId")) {
            payOrderId = JsonUtils.getJsonString(jObject, "payOrderId");
        }
        if (jObject.has("subDesc")) {
            subDesc = JsonUtils.getJsonString(jObject, "subDesc");
        }
        if (jObject.has("mainTitle")) {
            mainTitle = JsonUtils.getJsonString(jObject, "mainTitle");
        }
        if (jObject.has("tradeOrderId")) {
            tradeOrderId = JsonUtils.getJsonString(jObject, "tradeOrderId");
        }
    }

    /**
     * @param mainTitle the mainTitle to set
     */
    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    /**
     * @param orderType the orderType to set
     */
    public void setOrderType(String orderType) {
        // Changing the type after parsing does not affect a CashierPrepareBean that is already
        // built, because that bean checks the type only inside its json2Bean.
        this.orderType = orderType;
    }

    /**
     * @param payOrderId the payOrderId to set
     */
    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    /**
     * @param subDesc the subDesc to set
     */
    public void setSubDesc(String subDesc) {
        this.subDesc = subDesc;
    }

    /**
     * @param supportPayChannel the supportPayChannel to set
     */
    public void setSupportPayChannel(String supportPayChannel) {
        this.supportPayChannel = supportPayChannel;
    }

    /**
     * @param totalFee the totalFee to set
     */
    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    /**
     * @param tradeOrderId the tradeOrderId to set
     */
    public void setTradeOrderId(String tradeOrderId) {
        this.tradeOrderId = tradeOrderId;
    }

}
