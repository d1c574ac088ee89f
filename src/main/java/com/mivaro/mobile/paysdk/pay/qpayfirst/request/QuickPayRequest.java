/*
 * Sends the quick-pay card steps to the payment service: card BIN check, SMS code request,
 * quick-pay signing and contract cancellation. Each request method takes its inputs from a Bundle
 * or an id and builds a JSON body. It encrypts that body into a "data" form field and queues the
 * request tagged with this instance. A listener that matches the request converts the reply data
 * and passes it to the callback set through the matching setter. The SMS and signing bodies also
 * carry a "payMode" array built from sales modes, coupons and the chosen pay mode.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.common.net.response.NetResponse;
import com.mivaro.mobile.paysdk.pay.common.net.BaseErrorListener;
import com.mivaro.mobile.paysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.SdkJsonRequest;
import com.mivaro.mobile.paysdk.pay.common.support.AmountFormatter;
import com.mivaro.mobile.paysdk.pay.common.support.JsonUtils;
import com.mivaro.mobile.paysdk.pay.common.support.PbeCipher;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;
import com.mivaro.mobile.paysdk.pay.config.PayUrlConfig;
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

/**
 * 快捷卡支付request
 */
public class QuickPayRequest extends BaseErrorListener {

    private static final String TAG = QuickPayRequest.class.getSimpleName();

    /**
     * The base URL is read once, when the class is loaded. A later change to sdkServiceUrl is not
     * seen by these requests.
     */
    private static final String baseUrl = PayUrlConfig.getInstance().sdkServiceUrl;

    /**
     * Replaces the reply data with a CardBinCheck parsed from the data's text form. If no callback
     * is set, the reply is dropped.
     */
    private Response.Listener<NetResponse> binCheckListener = new Response.Listener<NetResponse>() {
        @Override
        public void onResponse(NetResponse response) {
            if (binCheckCallback != null) {
                CardBinCheck cardBinCheck = JSON.parseObject(response.getData().toString(), CardBinCheck.class);
                response.setData(cardBinCheck);
                binCheckCallback.onResponse(response);
            }
        }
    };
    /**
     * Same pattern as the BIN check, parsing the reply data into CashierSendSms.
     */
    private Response.Listener<NetResponse> smsListener = new Response.Listener<NetResponse>() {
        @Override
        public void onResponse(NetResponse response) {
            if (smsCallback != null) {
                CashierSendSms sendSms = JSON.parseObject(response.getData().toString(), CashierSendSms.class);
                response.setData(sendSms);
                smsCallback.onResponse(response);
            }
        }
    };
    /**
     * Passes the sign reply on unchanged, except that it may copy a payOrderId from the data onto
     * the response itself.
     */
    private Response.Listener<NetResponse> signListener = new Response.Listener<NetResponse>() {
        @Override
        public void onResponse(NetResponse response) {
            if (signCallback != null) {

                // 签约返回中带有payOrderId时,记录到返回结果中
                JSONObject data = (JSONObject) response.getData();
                // The id is copied only when the key exists and its value is non-empty, so callers
                // may still see the previous order id.
                if (data.has("payOrderId")) {

                    String payOrderId = JsonUtils.getJsonString(data, "payOrderId");

                    if (!TextUtils.isEmpty(payOrderId)) {
                        Logger.logDebugTagged(TAG, "sign quick Pay return payOrderId:" + payOrderId);
                        response.setPayOrderId(payOrderId);
                    }
                }

                signCallback.onResponse(response);
            }
        }
    };
    /**
     * Replies to contract cancellation are ignored, and no callback exists for them.
     */
    private Response.Listener<NetResponse> cancelListener = new Response.Listener<NetResponse>() {
        @Override
        public void onResponse(NetResponse response) { // 取消签约的返回不做处理
        }
    };
    /**
     * Each callback is read when its reply arrives, so its setter must be called before the
     * matching request is sent.
     */
    private ResponseCallback<NetResponse> binCheckCallback;
    private ResponseCallback<NetResponse> smsCallback;
    private ResponseCallback<NetResponse> signCallback;

    public QuickPayRequest(){}

    /**
     * Adds one JSON object string to payMode for each selected coupon in the bundle. Nothing is
     * added if the "selectedCoupons" list is absent.
     */
    private void addCouponParams(Bundle paramsBundle, ArrayList<Object> payMode) {
        ArrayList<VirtualTicketBean> selectedCoupons = paramsBundle.getParcelableArrayList("selectedCoupons");
        if (selectedCoupons != null) {
            for (int i = 0; i < selectedCoupons.size(); ++i) {
                VirtualTicketBean ticket = selectedCoupons.get(i);
                Map<String, String> couponParam = new HashMap<String, String>();
                // The coupon's balance is sent as payMoney, and its coupon number goes under
                // "couponNumber".
                couponParam.put("payMoney", ticket.getBalance());
                couponParam.put("payChannelCode", ticket.getPayChannelCode());
                couponParam.put("payTypeCode", ticket.getPayTypeCode());
                couponParam.put("providerCode", ticket.getProviderCode());
                couponParam.put("rcsCode", ticket.getRcsCode());
                couponParam.put("amount", ticket.getAmount());
                couponParam.put("couponNumber", ticket.getCouponNum());
                // The entry is added as a JSON string rather than an object. This matters later,
                // because the list is turned into text with toString.
                payMode.add(JSON.toJSONString(couponParam));
            }
        }
    }

    /**
     * 添加营销模式参数
     */
    private void addSalesModeParams(SalesModeBean salesModeBean, SalesModeBean channelSalesModeBean, ArrayList<Object> payMode) {
        // The order-level sales mode comes first and the channel sales mode second. A null bean
        // adds no entry.
        if (salesModeBean != null) {
            Map<String, String> salesModeParam = new HashMap<String, String>();
            salesModeParam.put("payMoney", salesModeBean.getOrderSaleAmount());
            salesModeParam.put("payChannelCode", salesModeBean.getPayChannelCode());
            salesModeParam.put("payTypeCode", salesModeBean.getPayTypeCode());
            salesModeParam.put("providerCode", salesModeBean.getProviderCode());
            salesModeParam.put("rcsCode", salesModeBean.getRcsCode());
            salesModeParam.put("salesId", salesModeBean.getSalesId());
            salesModeParam.put("activityCode", salesModeBean.getActivityCode());
            payMode.add(JSON.toJSONString(salesModeParam));
        }
        if (channelSalesModeBean != null) {
            Map<String, String> salesModeParam = new HashMap<String, String>();
            salesModeParam.put("payMoney", channelSalesModeBean.getOrderSaleAmount());
            salesModeParam.put("payChannelCode", channelSalesModeBean.getPayChannelCode());
            salesModeParam.put("payTypeCode", channelSalesModeBean.getPayTypeCode());
            salesModeParam.put("providerCode", channelSalesModeBean.getProviderCode());
            salesModeParam.put("rcsCode", channelSalesModeBean.getRcsCode());
            salesModeParam.put("salesId", channelSalesModeBean.getSalesId());
            salesModeParam.put("activityCode", channelSalesModeBean.getActivityCode());
            payMode.add(JSON.toJSONString(salesModeParam));
        }
    }

    /**
     * 查询卡bin
     */
    public void checkCardBin(Bundle params) {

        // Builds the BIN check body. The order id, card number and order type go through
        // AmountFormatter.getBundleString with an empty-string fallback.
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("payOrderId", AmountFormatter.getBundleString(params, "payOrderId", ""));
        bodyMap.put("merchantOrderIds", params.getStringArray("merchantOrderIds"));
        bodyMap.put("cardNo", AmountFormatter.getBundleString(params, "cardNo", ""));
        // realPayAmount is read with plain getString and has no fallback.
        bodyMap.put("realPayAmount", params.getString("realPayAmount"));
        bodyMap.put("orderType", AmountFormatter.getBundleString(params, "orderType", ""));

        String body = JSON.toJSONString(bodyMap);
        Map<String, String> formParams = new HashMap<String, String>();
        String encrypted = PbeCipher.encrypt(body);
        formParams.put("data", encrypted);

        StringBuffer url = new StringBuffer(baseUrl);
        url.append("card/quickPayCheckCardBin.do");
        SdkJsonRequest request = new SdkJsonRequest(Request.Method.POST, url.toString(), formParams, binCheckListener, this);
        // The request is tagged with this instance, as are all requests sent by this class.
        RequestManager.getInstance().addRequestWithTag(request, QuickPayRequest.this);
    }

    public void setBinCheckCallback(ResponseCallback<NetResponse> binCheckCallback) {
        this.binCheckCallback = binCheckCallback;
    }

    /**
     * 取消签约
     */
    public void cancelContract(String payOrderId) {
        // Sends only the pay order id.
        Map<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("payOrderId", payOrderId);

        String body = JSON.toJSONString(bodyMap);
        Logger.logDebug(body);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String encrypted = PbeCipher.encrypt(body);
        params.add(new BasicNameValuePair("data", encrypted));

        StringBuffer url = new StringBuffer(baseUrl);
        url.append("user/cancelContract.do");
        // This request uses the SdkJsonRequest constructor that takes a NameValuePair list and no
        // explicit method, unlike the other requests here.
        SdkJsonRequest request = new SdkJsonRequest(url.toString(), params, cancelListener, this);
        RequestManager.getInstance().addRequestWithTag(request, QuickPayRequest.this);
    }

    /**
     * 发送短信
     */
    public void sendSms(Bundle bundle) {

        // The body is assembled by hand from JSON field fragments. Each field is followed by a
        // comma except the last one, so any new field must keep that comma pattern.
        StringBuilder body = new StringBuilder();
        body.append("{");
        body.append(JsonUtils.toJsonFieldWithObject(bundle.getString("payOrderId"), "payOrderId"));
        body.append(",");
        body.append(JsonUtils.toJsonFieldWithObject(bundle.getString("smsType"), "smsType"));
        body.append(",");
        body.append(JsonUtils.toJsonFieldWithObject(bundle.getString("orderType"), "orderType"));
        body.append(",");
        body.append(JsonUtils.toJsonFieldWithObject(bundle.getStringArray("merchantOrderIds"), "merchantOrderIds"));
        body.append(",");

        // In the SMS body, payMode is ordered as sales modes first, then the pay mode bean, then
        // coupons.
        ArrayList<Object> payMode = new ArrayList<Object>();

        SalesModeBean salesModeBean = bundle.getParcelable("mSalesModeBean");
        SalesModeBean channelSalesMode = bundle.getParcelable("channelSalesModeBean");
        addSalesModeParams(salesModeBean, channelSalesMode, payMode);
        // 支付方式
        PayModeBean payModeBean = bundle.getParcelable("payModeBean");
        // JSON.toJSON turns the bean into a fastjson JSON value, whose text form is JSON.
        payMode.add(JSON.toJSON(payModeBean));
        addCouponParams(bundle, payMode);
        // ArrayList.toString joins the entries as "[a, b]". Because every entry's text is JSON,
        // the result is a JSON array, which is inserted unquoted as a raw field.
        body.append(JsonUtils.toJsonFieldRaw(payMode.toString(), "payMode"));
        body.append(",");

        // Every card field falls back to an empty string when it is missing from the bundle.
        Map<String, Object> bankCardInfoMap = new HashMap<String, Object>();
        bankCardInfoMap.put("bankName", AmountFormatter.getBundleString(bundle, "bankName", ""));
        bankCardInfoMap.put("certNo", AmountFormatter.getBundleString(bundle, "certNo", ""));
        bankCardInfoMap.put("cardType", AmountFormatter.getBundleString(bundle, "cardType", ""));
        bankCardInfoMap.put("cvv", AmountFormatter.getBundleString(bundle, "cvv", ""));
        bankCardInfoMap.put("expYear", AmountFormatter.getBundleString(bundle, "expYear", ""));
        bankCardInfoMap.put("expMonth", AmountFormatter.getBundleString(bundle, "expMonth", ""));
        bankCardInfoMap.put("mobileNo", AmountFormatter.getBundleString(bundle, "mobileNo", ""));
        bankCardInfoMap.put("cardHolderName", AmountFormatter.getBundleString(bundle, "cardHolderName", ""));
        bankCardInfoMap.put("cardNo", AmountFormatter.getBundleString(bundle, "cardNo", ""));

        // bankCardInfo is the last field, so no comma follows it before the closing brace.
        body.append(JsonUtils.toJsonFieldMap(bankCardInfoMap, "bankCardInfo"));

        body.append("}");

        Map<String, String> formParams = new HashMap<String, String>();
        String encrypted = PbeCipher.encrypt(body.toString());
        formParams.put("data", encrypted);

        StringBuffer url = new StringBuffer(baseUrl);
        url.append("sdkSendSms/sendSms.do?");
        SdkJsonRequest request = new SdkJsonRequest(Request.Method.POST, url.toString(), formParams, smsListener, this);
        RequestManager.getInstance().addRequestWithTag(request, QuickPayRequest.this);
    }

    public void setSmsCallback(ResponseCallback<NetResponse> smsCallback) {
        this.smsCallback = smsCallback;
    }

    /**
     * 签约快捷支付
     */
    public void signQuickPay(Bundle bundle) {

        // The SMS verification details are grouped into a nested "smsInfo" object.
        Map<String, Object> smsInfoMap = new HashMap<String, Object>();
        smsInfoMap.put("smsType", AmountFormatter.getBundleString(bundle, "smsType", ""));
        smsInfoMap.put("smsCode", AmountFormatter.getBundleString(bundle, "smsCode", ""));
        smsInfoMap.put("smsSessionId", AmountFormatter.getBundleString(bundle, "smsSessionId", ""));
        smsInfoMap.put("paySerialNum", AmountFormatter.getBundleString(bundle, "paySerialNum", ""));

        StringBuilder body = new StringBuilder();

        body.append("{");
        body.append(JsonUtils.toJsonFieldWithObject(bundle.getString("payOrderId"), "payOrderId"));
        body.append(",");
        body.append(JsonUtils.toJsonFieldWithObject(bundle.getString("orderType"), "orderType"));
        body.append(",");
        body.append(JsonUtils.toJsonFieldMap(smsInfoMap, "smsInfo"));
        body.append(",");

        body.append(JsonUtils.toJsonFieldWithObject(bundle.getStringArray("merchantOrderIds"), "merchantOrderIds"));
        body.append(",");

        // In the signing body, payMode is ordered as sales modes, then coupons, then the pay mode
        // bean. This differs from the SMS body, where the pay mode bean comes before the coupons.
        ArrayList<Object> payMode = new ArrayList<Object>();
        SalesModeBean salesModeBean = bundle.getParcelable("mSalesModeBean");
        SalesModeBean channelSalesMode = bundle.getParcelable("channelSalesModeBean");

        addSalesModeParams(salesModeBean, channelSalesMode, payMode);
        addCouponParams(bundle, payMode);
        PayModeBean payModeBean = bundle.getParcelable("payModeBean");
        // The pay mode entry is skipped only when payMoney is exactly the string "0". For example,
        // "0" is omitted, while "0.00" does not match and is still sent.
        if (!"0".equals(payModeBean.getPayMoney())) {
            payMode.add(JSON.toJSON(payModeBean));
        }

        // payMode is the last field, so the body closes straight after it.
        body.append(JsonUtils.toJsonFieldRaw(payMode.toString(), "payMode"));
        body.append("}");

        Map<String, String> params = new HashMap<String, String>();
        String encrypted = PbeCipher.encrypt(body.toString());
        params.put("data", encrypted);

        StringBuffer url = new StringBuffer(baseUrl);
        url.append("pays/signQuickPays.do?");

        // The reply goes to signListener, which may attach a returned payOrderId before calling
        // signCallback.
        SdkJsonRequest request = new SdkJsonRequest(Request.Method.POST, url.toString(), params, signListener, this);
        RequestManager.getInstance().addRequestWithTag(request, QuickPayRequest.this);
    }

    public void setSignCallback(ResponseCallback<NetResponse> signCallback) {
        this.signCallback = signCallback;
    }
}
