/*
 * Builds and posts the requests of the quick-pay card flow: a card BIN check, sending the SMS
 * code, the signed payment, and cancelling a contract. Each send method gathers fields from a
 * Bundle or an argument into JSON, passes the text through SdkEncrypt.pbeLocalEncrypt, and posts
 * the result as the single "data" parameter under sdkServiceUrl, tagged with this helper in
 * RequestManager. Each request has its own listener, which parses the reply JSON into a model,
 * stores it as the bean's response data, and forwards the bean to the callback set through the
 * matching setter. The SMS and payment requests share makeSales and makeCoupons to assemble their
 * payMode array.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.net;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.common.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.pay.common.net.NetDataHelper;
import com.mivaro.mobile.paysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.paysdk.pay.common.support.JsonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SdkEncrypt;
import com.mivaro.mobile.paysdk.pay.common.utils.log.LogUtils;
import com.mivaro.mobile.paysdk.pay.config.ConfigNetwork;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CardBinCheck;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CashierSendSms;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.PayModeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import com.mivaro.mobile.paysdk.pay.common.support.AmountFormatter;

public class QPayNetHelper extends NetDataHelper {
    private static final String TAG=QPayNetHelper.class.getSimpleName();
    /**
     * Because this field is static final, the base url is read from ConfigNetwork once, when this
     * class is first initialized, and every instance shares it.
     */
    private static final String sdkServiceUrl = ConfigNetwork.getInstance().sdkServiceUrl;
    /**
     * Each callback is optional: a listener whose callback is null drops the reply.
     */
    private ResponseCallback<CashierBean> signCardCheck;
    private ResponseCallback<CashierBean> quickPayPaymentSms;
    private ResponseCallback<CashierBean> quickPayPayment;

    public void setSignCardCheck(ResponseCallback<CashierBean> signCardCheck) {
        this.signCardCheck = signCardCheck;
    }

    public void setQuickPayPaymentSms(ResponseCallback<CashierBean> quickPayPaymentSms) {
        this.quickPayPaymentSms = quickPayPaymentSms;
    }

    public void setQuickPayPayment(ResponseCallback<CashierBean> quickPayPayment) {
        this.quickPayPayment = quickPayPayment;
    }


    /**
     * 签约银行卡校验
     */
    public void sendSignCardCheckRequest(Bundle bundle) {
        //payOrderId: 交易流水号
        //merchantOrderIds: 商户订单号
        //cardNo: 银行卡卡号
        //realPayAmount: 实际支付金额
        //orderType: 订单类型

        Map<String, Object> map = new HashMap<>();
        // String fields go through getBundleString with "" as the fallback. realPayAmount and the
        // merchantOrderIds array are read directly, so they may be null when the key is absent.
        map.put("payOrderId", AmountFormatter.getBundleString(bundle, "payOrderId", ""));
        map.put("merchantOrderIds", bundle.getStringArray("merchantOrderIds"));
        map.put("cardNo", AmountFormatter.getBundleString(bundle, "cardNo", ""));
        map.put("realPayAmount", bundle.getString("realPayAmount"));
        map.put("orderType", AmountFormatter.getBundleString(bundle, "orderType", ""));
        String jsonData = JSON.toJSONString(map);
        LogUtils.d(TAG, "card bin check payOrderId:" + map.get("payOrderId"));

        Map<String, String> prMap = new HashMap<>();
        String pbeParams = SdkEncrypt.pbeLocalEncrypt(jsonData);
        prMap.put("data", pbeParams);
        StringBuffer urlString = new StringBuffer(sdkServiceUrl);
        urlString.append("card/quickPayCheckCardBin.do");
        String url = urlString.toString();

        CashierBeanRequest request = new CashierBeanRequest(Request.Method.POST, url, prMap, mSignCardCheckListener, this);
        // The request is tagged with this helper, so every request sent from one instance shares a
        // tag in RequestManager.
        RequestManager.getInstance().addRequestWithTag(request, this);
    }

    private Response.Listener<CashierBean> mSignCardCheckListener = new Response.Listener<CashierBean>() {
        @Override
        public void onResponse(CashierBean bean) {
            if (signCardCheck != null) {
                JSONObject json = bean.getJsonObject();
                // fastjson maps the whole reply object onto CardBinCheck by name, so reply fields
                // that match its properties are the ones that get filled.
                CardBinCheck cardBinCheck = JSON.parseObject(json.toString(), CardBinCheck.class);
                bean.setResponseData(cardBinCheck);
                signCardCheck.onResponse(bean);
            }
        }
    };

    /**
     * 签约短信验证码获取
     **/
    public void sendQuickPayPaymentSmsRequest(Bundle bundle) {

        StringBuilder paramBuilder = new StringBuilder();
        // The JSON object is written by hand: the braces and separating commas come from this
        // method, and each JsonUtils call supplies one field. The fields are, in order,
        // payOrderId, smsType, orderType, merchantOrderIds, payMode and bankCardInfo. The last one
        // has no comma before the closing brace.
        paramBuilder.append("{").append(JsonUtils.toJsonFieldWithObject(bundle.getString("payOrderId"), "payOrderId")).append(",");
        paramBuilder.append(JsonUtils.toJsonFieldWithObject(bundle.getString("smsType"), "smsType")).append(",");
        paramBuilder.append(JsonUtils.toJsonFieldWithObject(bundle.getString("orderType"), "orderType")).append(",");
        paramBuilder.append(JsonUtils.toJsonFieldWithObject(bundle.getStringArray("merchantOrderIds"), "merchantOrderIds")).append(",");
        ArrayList<Object> payModeList = new ArrayList<>();
        //闪惠拼装payMode json
        SalesModeBean mSalesModeBean = bundle.getParcelable("mSalesModeBean");
        //银联阶梯
        SalesModeBean channelSalesModeBean = bundle.getParcelable("channelSalesModeBean");
        // The SMS payMode list is ordered as the sales entry, the channel sales entry, the
        // payModeBean, and then one entry per selected coupon. payModeBean is always added here,
        // whatever its payMoney.
        makeSales(mSalesModeBean, channelSalesModeBean, payModeList);
        //其他prSms
        payModeList.add(JSON.toJSON(bundle.getParcelable("payModeBean")));

        makeCoupons(bundle, payModeList);
        // ArrayList.toString joins the string form of each element between "[" and "]" with ", ".
        // Because every element is JSON text, the result is a JSON array. An empty list yields
        // "[]".
        paramBuilder.append(JsonUtils.toJsonFieldRaw(payModeList.toString(), "payMode")).append(",");

        // Every card field falls back to "", so bankCardInfo always carries all nine keys.
        Map<String, Object> bankCardInfo = new HashMap<>();
        bankCardInfo.put("bankName", AmountFormatter.getBundleString(bundle, "bankName", ""));
        bankCardInfo.put("certNo", AmountFormatter.getBundleString(bundle, "certNo", ""));
        bankCardInfo.put("cardType", AmountFormatter.getBundleString(bundle, "cardType", ""));
        bankCardInfo.put("cvv", AmountFormatter.getBundleString(bundle, "cvv", ""));
        bankCardInfo.put("expYear", AmountFormatter.getBundleString(bundle, "expYear", ""));
        bankCardInfo.put("expMonth", AmountFormatter.getBundleString(bundle, "expMonth", ""));
        bankCardInfo.put("mobileNo", AmountFormatter.getBundleString(bundle, "mobileNo", ""));
        bankCardInfo.put("cardHolderName", AmountFormatter.getBundleString(bundle, "cardHolderName", ""));
        bankCardInfo.put("cardNo", AmountFormatter.getBundleString(bundle, "cardNo", ""));
        paramBuilder.append(JsonUtils.toJsonFieldMap(bankCardInfo, "bankCardInfo"));

        paramBuilder.append("}");
        String jsonData = paramBuilder.toString();

        Map<String, String> prMap = new HashMap<>();
        String pbeParams = SdkEncrypt.pbeLocalEncrypt(jsonData);
        prMap.put("data", pbeParams);
        StringBuffer urlString = new StringBuffer(sdkServiceUrl);
        urlString.append("sdkSendSms/sendSms.do?");
        String url = urlString.toString();

        CashierBeanRequest request = new CashierBeanRequest(Request.Method.POST, url, prMap, mQuickPayPaymentSmsListener, this);
        RequestManager.getInstance().addRequestWithTag(request, this);
    }

    private Response.Listener<CashierBean> mQuickPayPaymentSmsListener = new Response.Listener<CashierBean>() {
        @Override
        public void onResponse(CashierBean bean) {
            if (quickPayPaymentSms != null) {
                JSONObject json = bean.getJsonObject();
                // The reply is mapped onto CashierSendSms, and the caller reads it from the bean's
                // response data.
                CashierSendSms cashierSendSms = JSON.parseObject(json.toString(), CashierSendSms.class);
                bean.setResponseData(cashierSendSms);
                quickPayPaymentSms.onResponse(bean);
            }
        }
    };

    /**
     * 签约支付
     */
    public void sendQuickPayPaymentRequest(Bundle bundle) {
        // smsInfo carries the four SMS-related values, each falling back to "". It is placed
        // between orderType and merchantOrderIds in the payload.
        Map<String, Object> smsInfo = new HashMap<>();
        smsInfo.put("smsType", AmountFormatter.getBundleString(bundle, "smsType", ""));
        smsInfo.put("smsCode", AmountFormatter.getBundleString(bundle, "smsCode", ""));
        smsInfo.put("smsSessionId", AmountFormatter.getBundleString(bundle, "smsSessionId", ""));
        smsInfo.put("paySerialNum", AmountFormatter.getBundleString(bundle, "paySerialNum", ""));

        StringBuilder paramBuilder = new StringBuilder();
        paramBuilder.append("{").append(JsonUtils.toJsonFieldWithObject(bundle.getString("payOrderId"), "payOrderId")).append(",");
        paramBuilder.append(JsonUtils.toJsonFieldWithObject(bundle.getString("orderType"), "orderType")).append(",");
        paramBuilder.append(JsonUtils.toJsonFieldMap(smsInfo, "smsInfo")).append(",");
        paramBuilder.append(JsonUtils.toJsonFieldWithObject(bundle.getStringArray("merchantOrderIds"), "merchantOrderIds")).append(",");
        ArrayList<Object> payModeList = new ArrayList<>();
        //闪惠拼装payMode json
        SalesModeBean mSalesModeBean = bundle.getParcelable("mSalesModeBean");
        //银联阶梯
        SalesModeBean channelSalesModeBean = bundle.getParcelable("channelSalesModeBean");
        makeSales(mSalesModeBean, channelSalesModeBean, payModeList);
        // Unlike the SMS request, coupons come before the payModeBean entry here. payModeBean is
        // left out when its payMoney is exactly "0".
        makeCoupons(bundle, payModeList);
        //其他prSms
        PayModeBean payMode = bundle.getParcelable("payModeBean");
        // The test is a plain string compare: "0" leaves the entry out, but "0.00" or "" would
        // still add it.
        if (!"0".equals(payMode.getPayMoney())) {
            payModeList.add(JSON.toJSON(payMode));
        }
        paramBuilder.append(JsonUtils.toJsonFieldRaw(payModeList.toString(), "payMode"));
        paramBuilder.append("}");
        String jsonData = paramBuilder.toString();

        Map<String, String> prMap = new HashMap<>();
        String pbeParams = SdkEncrypt.pbeLocalEncrypt(jsonData);
        prMap.put("data", pbeParams);
        StringBuffer urlString = new StringBuffer(sdkServiceUrl);
        urlString.append("pays/signQuickPays.do?");
        String url = urlString.toString();

        CashierBeanRequest request = new CashierBeanRequest(Request.Method.POST, url, prMap, mQuickPayPaymentListener, this);
        RequestManager.getInstance().addRequestWithTag(request, this);
    }

    private Response.Listener<CashierBean> mQuickPayPaymentListener = new Response.Listener<CashierBean>() {
        @Override
        public void onResponse(CashierBean bean) {
            if (quickPayPayment != null) {
                JSONObject json = bean.getJsonObject();
                // The bean's response data is replaced only when the reply holds a non-empty
                // payOrderId. Otherwise the bean is forwarded as received, so callers must handle
                // both cases.
                if (json.has("payOrderId")) {
                    String payOrderId = JsonUtils.getJsonString(json, "payOrderId");
                    if (!TextUtils.isEmpty(payOrderId)) {
                        LogUtils.d(TAG, "sign quick Pay return payOrderId:" + payOrderId);
                        bean.setResponseData(payOrderId);
                    }
                }
                quickPayPayment.onResponse(bean);
            }
        }
    };

    /**
     * 解除签约
     **/
    public void sendCancelContractRequest(String payOrderId) {
        Map<String, Object> map = new HashMap<>();
        map.put("payOrderId", payOrderId);
        String jsonData = JSON.toJSONString(map);
        LogUtils.d(jsonData);

        // This request uses the CashierBeanRequest constructor that takes a name-value list
        // instead of an HTTP method and a map. The payload is only the payOrderId.
        List<NameValuePair> list = new ArrayList<>();
        String pbeParams = SdkEncrypt.pbeLocalEncrypt(jsonData);
        list.add(new BasicNameValuePair("data", pbeParams));
        StringBuffer urlString = new StringBuffer(sdkServiceUrl);
        urlString.append("user/cancelContract.do");
        String url = urlString.toString();
        CashierBeanRequest request = new CashierBeanRequest(url, list, mCancelContractListener, this);
        RequestManager.getInstance().addRequestWithTag(request, this);
    }

    private Response.Listener<CashierBean> mCancelContractListener = new Response.Listener<CashierBean>() {
        @Override
        public void onResponse(CashierBean bean) {

        }
    };


/**
 * Each non-null bean adds one JSON string with the same seven keys, where payMoney is the bean's
 * order sale amount. The first bean is added before the channel bean, and a null bean adds
 * nothing.
 */
private void makeSales(SalesModeBean salseBean, SalesModeBean channelSalesModeStamp, ArrayList<Object> payModeList) {
    if(salseBean!=null){
        Map<String, Object> mode = new HashMap<>();
        mode.put("payMoney", salseBean.getOrderSaleAmount());
        mode.put("payChannelCode", salseBean.getPayChannelCode());
        mode.put("payTypeCode", salseBean.getPayTypeCode());
        mode.put("providerCode", salseBean.getProviderCode());
        mode.put("rcsCode", salseBean.getRcsCode());
        mode.put("salesId", salseBean.getSalesId());
        mode.put("activityCode", salseBean.getActivityCode());
        payModeList.add(JSON.toJSONString(mode));
    }
    if(channelSalesModeStamp!=null){
        Map<String, Object> mode = new HashMap<>();
        mode.put("payMoney", channelSalesModeStamp.getOrderSaleAmount());
        mode.put("payChannelCode", channelSalesModeStamp.getPayChannelCode());
        mode.put("payTypeCode", channelSalesModeStamp.getPayTypeCode());
        mode.put("providerCode", channelSalesModeStamp.getProviderCode());
        mode.put("rcsCode", channelSalesModeStamp.getRcsCode());
        mode.put("salesId", channelSalesModeStamp.getSalesId());
        mode.put("activityCode", channelSalesModeStamp.getActivityCode());
        payModeList.add(JSON.toJSONString(mode));
    }
}


    /**
     * A missing selectedCoupons list adds nothing. Each selected coupon, in list order, adds one
     * JSON string in which payMoney is the coupon's balance and amount is its face value,
     * alongside its codes and couponNumber.
     */
    private void makeCoupons(Bundle bundle, ArrayList<Object> payModeList) {
        if (bundle.getParcelableArrayList("selectedCoupons") != null) {
            ArrayList<VirtualTicketBean> selectedTicketBeans = bundle.getParcelableArrayList("selectedCoupons");
            for (VirtualTicketBean virtualTicketBean : selectedTicketBeans) {
                Map<String, Object> selectTickMap = new HashMap<>();
                //购买所用金额
                selectTickMap.put("payMoney", virtualTicketBean.getBalance());
                selectTickMap.put("payChannelCode", virtualTicketBean.getPayChannelCode());
                selectTickMap.put("payTypeCode", virtualTicketBean.getPayTypeCode());
                //商家编码
                selectTickMap.put("providerCode", virtualTicketBean.getProviderCode());
                selectTickMap.put("rcsCode", virtualTicketBean.getRcsCode());
                //券面值
                selectTickMap.put("amount", virtualTicketBean.getAmount());
                selectTickMap.put("couponNumber", virtualTicketBean.getCouponNum());
                payModeList.add(JSON.toJSONString(selectTickMap));
            }

        }
    }

}
