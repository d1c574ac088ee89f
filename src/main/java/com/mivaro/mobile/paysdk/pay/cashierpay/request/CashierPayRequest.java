/*
 * Builds and sends the SDK's cashier, payment, SMS and instalment HTTP calls through Volley. Each
 * request method assembles a JSON string by hand from Bundle values and encrypts it into a single
 * "data" POST field. Most calls use PBE; the cashier lookup uses RSA with the configured public
 * key. It then queues a SdkJsonRequest through RequestManager, tagged with this instance. The
 * four-argument request switches on an operation code to pick a builder, while the five-argument
 * request and requestConfirmCoupon take the caller's error listener. Replies go through
 * createResponseListener, which parses the response data into clazz; failures handled by
 * createErrorListener reach the callback as null.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.common.Strs;
import com.mivaro.mobile.paysdk.pay.common.net.NeedLogonError;
import com.mivaro.mobile.paysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.paysdk.pay.common.net.NetErrorMessages;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.SdkJsonRequest;
import com.mivaro.mobile.paysdk.pay.common.net.response.NetResponse;
import com.mivaro.mobile.paysdk.pay.common.support.DeviceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.JsonUtils;
import com.mivaro.mobile.paysdk.pay.common.support.PbeCipher;
import com.mivaro.mobile.paysdk.pay.common.support.RsaUtils;
import com.mivaro.mobile.paysdk.pay.common.support.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;
import com.mivaro.mobile.paysdk.pay.common.view.ProgressDialogManager;
import com.mivaro.mobile.paysdk.pay.config.PayUrlConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps no per-call state besides the static base URL, and each request method reads its inputs
 * from the Bundle it is given, so one instance can issue several calls, each queued with this
 * instance as its tag.
 */
public class CashierPayRequest<T> extends BaseCashierRequest<T> {
    /**
     * Read once when the class is loaded, so later changes to PayUrlConfig's sdkServiceUrl are not
     * seen by the methods that use it; the two instalment queries read the config on each call
     * instead.
     */
    private static final String baseUrl = PayUrlConfig.getInstance().sdkServiceUrl;
    public static final String TAG = CashierPayRequest.class.getSimpleName();

    /***
     * 支付
     */
    private void submitPayment(Bundle bundle, ResponseCallback<NetResponse> responseCallback, Class<T> clazz) {
        // The payload is not appended to this URL; it is passed to SdkJsonRequest as the encrypted
        // "data" parameter.
        String url = baseUrl + "pays/submitPays.do?";

        SdkJsonRequest sdkJsonRequest;

        // The JSON object is assembled by hand: each toJsonFieldWithObject call yields one
        // key-value fragment and commas are inserted between fragments, so adding a field means
        // adding both the separator and the fragment.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append(JsonUtils.toJsonFieldWithObject(bundle.getString("payOrderId"), "payOrderId"));
        sb.append(",");
        sb.append(JsonUtils.toJsonFieldWithObject(bundle.getString("orderType"), "orderType"));
        sb.append(",");
        sb.append(JsonUtils.toJsonFieldWithObject(bundle.getString("rate"), "rate"));
        sb.append(",");
        sb.append(JsonUtils.toJsonFieldWithObject(bundle.getString("installment"), "installment"));
        sb.append(",");
        sb.append(JsonUtils.toJsonFieldWithObject(bundle.getString("simplePass"), "simplePass"));
        sb.append(",");
        sb.append(JsonUtils.toJsonFieldWithObject(bundle.getString("payPwd"), "payPwd"));

        String[] mOrderIdsArray;
        // payMode entries are added in a fixed order: one per selected coupon, then up to two
        // sales-mode entries, then the channel entry; each entry is already a serialized JSON
        // object string.
        ArrayList<Object> payModes = new ArrayList<>();
        addCoupons(bundle, payModes);
        addSalesModes(bundle, payModes);

        // Bundle.getLong returns 0 for a missing key, so with payMoney absent or 0 no channel
        // entry is sent and payMode holds only coupons and sales modes; for example payMoney 1500
        // adds one channel entry carrying 1500.
        if (bundle.getLong("payMoney") != 0

                )
            addDefaultChannel(bundle, payModes);
        // merchantOrderIds is optional here; when the array is absent the key is left out of the
        // body entirely.
        if (bundle.getStringArray("merchantOrderIds") != null

                ) {
            mOrderIdsArray = bundle.getStringArray("merchantOrderIds");
            sb.append(",");
            sb.append(JsonUtils.toJsonFieldWithObject(mOrderIdsArray, "merchantOrderIds"));
        }

        sb.append(",");
        // ArrayList.toString joins the element strings as "[a, b]", which forms a JSON array
        // because each element is a serialized object; an empty list gives "[]".
        sb.append(JsonUtils.toJsonFieldRaw(payModes.toString(), "payMode"));
        sb.append("}");
        // 参数中含支付密码，不输出内容
        Logger.logInfoTagged("mira", "payment request param built");

        String data = sb.toString();
        Map<String, String> params = new HashMap<>();
        try {
            // The whole JSON text is PBE-encrypted into the single "data" field; an exception
            // while encrypting or building the request is caught and its message logged.
            params.put("data", PbeCipher.encrypt(data));
            sdkJsonRequest = new SdkJsonRequest(Request.Method.POST, url, params, createResponseListener(responseCallback, clazz), createErrorListener(responseCallback));
        } catch (Exception e) {
            Logger.logErrorMessage(e.getMessage());
            sdkJsonRequest = null;
        }

        // Queued with this instance as the tag, so every call made through one CashierPayRequest
        // shares a tag in RequestManager.
        RequestManager.getInstance().addRequestWithTag(sdkJsonRequest, this);
    }

    /**
     * Adds up to two entries, first for the "salseMode" parcelable and then for
     * "channelSalesModeStamp"; each uses the bean's order sale amount as payMoney and carries
     * salesId and activityCode, and a missing parcelable adds nothing.
     */
    private void addSalesModes(Bundle bundle, ArrayList<Object> payModes) {
        SalesModeBean saleMode = bundle.getParcelable("salseMode");
        if (saleMode != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("payMoney", saleMode.getOrderSaleAmount());
            params.put("payChannelCode", saleMode.getPayChannelCode());
            params.put("payTypeCode", saleMode.getPayTypeCode());
            params.put("providerCode", saleMode.getProviderCode());
            params.put("rcsCode", saleMode.getRcsCode());
            params.put("salesId", saleMode.getSalesId());
            params.put("activityCode", saleMode.getActivityCode());
            payModes.add(JSON.toJSONString(params));
        }
        SalesModeBean channelSalesModeStamp = bundle.getParcelable("channelSalesModeStamp");
        if (channelSalesModeStamp != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("payMoney", channelSalesModeStamp.getOrderSaleAmount());
            params.put("payChannelCode", channelSalesModeStamp.getPayChannelCode());
            params.put("payTypeCode", channelSalesModeStamp.getPayTypeCode());
            params.put("providerCode", channelSalesModeStamp.getProviderCode());
            params.put("rcsCode", channelSalesModeStamp.getRcsCode());
            params.put("salesId", channelSalesModeStamp.getSalesId());
            params.put("activityCode", channelSalesModeStamp.getActivityCode());
            payModes.add(JSON.toJSONString(params));
        }
    }

    /**
     * Builds the channel entry from top-level Bundle fields rather than from a bean. quickPayScene
     * is included only when isAddQuickInfo is true, as in the SMS-code request. quickAuthId and
     * bankName are included only when quickAuthId is non-empty, and authCode only when it is
     * non-empty.
     */
    private void addChannelInfo(Bundle bundle, ArrayList<Object> payModes, boolean isAddQuickInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("rcsCode", bundle.getString("rcsCode"));
        params.put("providerCode", bundle.getString("providerCode"));
        params.put("payTypeCode", bundle.getString("payTypeCode"));
        params.put("payChannelCode", bundle.getString("payChannelCode"));
        // Both callers reach this method only after checking that payMoney is non-zero, so the
        // value written here is never the missing-key default of 0.
        params.put("payMoney", bundle.getLong("payMoney"));
        if (isAddQuickInfo) {
            params.put("quickPayScene", bundle.getString("quickPayScene"));
        }
        if (!TextUtils.isEmpty(bundle.getString("quickAuthId"))) {
            params.put("quickAuthId", bundle.getString("quickAuthId"));
            params.put("bankName", bundle.getString("bankName"));
        }

        if (!TextUtils.isEmpty(bundle.getString("authCode"))) {
            params.put("authCode", bundle.getString("authCode"));
        }

        payModes.add(JSON.toJSONString(params));
    }

    /**
     * 请求短信验证码
     */
    private void requestSmsCode(Bundle bundle, ResponseCallback<NetResponse> responseCallback, Class<T> clazz) {
        String url = baseUrl + "sdkSendSms/sendSms.do?";

        SdkJsonRequest sdkJsonRequest;

        StringBuilder sb = new StringBuilder();
        // The SMS-code body carries smsType alongside payOrderId and orderType and has no password
        // fields.
        sb.append("{");
        sb.append(JsonUtils.toJsonFieldWithObject(bundle.getString("payOrderId"), "payOrderId"));
        sb.append(",");
        sb.append(JsonUtils.toJsonFieldWithObject(bundle.getString("smsType"), "smsType"));
        sb.append(",");
        sb.append(JsonUtils.toJsonFieldWithObject(bundle.getString("orderType"), "orderType"));

        ArrayList<Object> payModes = new ArrayList<>();
        addCoupons(bundle, payModes);
        addSalesModes(bundle, payModes);
        // Same payMoney rule as submitPayment, but the channel entry here carries quickPayScene
        // because addChannelInfo is called with true.
        if (bundle.getLong("payMoney") != 0
                )
            addChannelInfo(bundle, payModes, true);

        sb.append(",");
        sb.append(JsonUtils.toJsonFieldRaw(payModes.toString(), "payMode"));
        sb.append("}");
        Logger.logInfoTagged("mira", "sms send request param:" + sb.toString());

        String data = sb.toString();
        Map<String, String> params = new HashMap<>();
        try {
            params.put("data", PbeCipher.encrypt(data));
            sdkJsonRequest = new SdkJsonRequest(Request.Method.POST, url, params, createResponseListener(responseCallback, clazz), createErrorListener(responseCallback));
        } catch (Exception e) {
            Logger.logErrorMessage(e.getMessage());
            sdkJsonRequest = null;
        }

        RequestManager.getInstance().addRequestWithTag(sdkJsonRequest, this);
    }

    /**
     * Channel entry without quickPayScene, shared by both payment submissions.
     */
    private void addDefaultChannel(Bundle bundle, ArrayList<Object> payModes) {
        addChannelInfo(bundle, payModes, false);
    }

    /**
     * One entry per selected coupon, in list order; the coupon balance becomes payMoney while
     * amount and couponNumber are sent as separate fields. A null or empty list adds nothing.
     */
    private void addCoupons(Bundle bundle, ArrayList<Object> payModes) {
        ArrayList<VirtualTicketBean> selectedCoupons = bundle.getParcelableArrayList("selectedCoupons");
        if (selectedCoupons != null) {
            for (VirtualTicketBean virtualTicketBean : selectedCoupons) {
                Map<String, Object> params = new HashMap<>();
                params.put("payMoney", virtualTicketBean.getBalance());
                params.put("payChannelCode", virtualTicketBean.getPayChannelCode());
                params.put("payTypeCode", virtualTicketBean.getPayTypeCode());
                params.put("providerCode", virtualTicketBean.getProviderCode());
                params.put("rcsCode", virtualTicketBean.getRcsCode());
                params.put("amount", virtualTicketBean.getAmount());
                params.put("couponNumber", virtualTicketBean.getCouponNum());
                payModes.add(JSON.toJSONString(params));
            }
        }
    }

    /***
     * 短信支付
     */
    private void submitSmsPayment(Bundle bundle, ResponseCallback<NetResponse> responseCallback, Class<T> clazz) {
        String url = baseUrl + "pays/validateSmsAndPays.do?";

        SdkJsonRequest sdkJsonRequest;

        // Same header fields as submitPayment except payPwd and merchantOrderIds, plus uuidStr,
        // signature and signTime; payMode entries are built in the same order.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append(JsonUtils.toJsonFieldWithObject(bundle.getString("payOrderId"), "payOrderId"));
        sb.append(",");
        sb.append(JsonUtils.toJsonFieldWithObject(bundle.getString("orderType"), "orderType"));
        sb.append(",");
        sb.append(JsonUtils.toJsonFieldWithObject(bundle.getString("installment"), "installment"));
        sb.append(",");
        sb.append(JsonUtils.toJsonFieldWithObject(bundle.getString("rate"), "rate"));
        sb.append(",");
        sb.append(JsonUtils.toJsonFieldWithObject(bundle.getString("uuidStr"), "uuidStr"));
        sb.append(",");
        sb.append(JsonUtils.toJsonFieldWithObject(bundle.getString("signature"), "signature"));
        sb.append(",");
        sb.append(JsonUtils.toJsonFieldWithObject(bundle.getString("simplePass"), "simplePass"));
        sb.append(",");
        sb.append(JsonUtils.toJsonFieldWithObject(bundle.getString("signTime"), "signTime"));
        ArrayList<Object> payModes = new ArrayList<>();
        addCoupons(bundle, payModes);
        addSalesModes(bundle, payModes);
        if (bundle.getLong("payMoney") != 0
                ) {
            addDefaultChannel(bundle, payModes);
        }
        // SMS verification details travel as a nested smsInfo object built from four Bundle
        // strings and serialized by toJsonFieldMap.
        Map<String, Object> smsInfo = new HashMap<>();
        smsInfo.put("smsType", bundle.getString("smsType"));
        smsInfo.put("smsCode", bundle.getString("smsCode"));
        smsInfo.put("smsSessionId", bundle.getString("smsSessionId"));
        smsInfo.put("paySerialNum", bundle.getString("paySerialNum"));
        sb.append(",");
        sb.append(JsonUtils.toJsonFieldMap(smsInfo, "smsInfo"));
        sb.append(",");
        sb.append(JsonUtils.toJsonFieldRaw(payModes.toString(), "payMode"));
        sb.append("}");
        // 参数中含短信验证码，不输出内容
        Logger.logInfoTagged("mira", "sms payment request param built");

        String data = sb.toString();
        Map<String, String> params = new HashMap<>();
        try {
            params.put("data", PbeCipher.encrypt(data));
            sdkJsonRequest = new SdkJsonRequest(Request.Method.POST, url, params, createResponseListener(responseCallback, clazz), createErrorListener(responseCallback));
        } catch (Exception e) {
            Logger.logErrorMessage(e.getMessage());
            sdkJsonRequest = null;
        }

        RequestManager.getInstance().addRequestWithTag(sdkJsonRequest, this);
    }

    /**
     * 构建SdkJsonRequest
     *
     * @param params 参数
     */
    private void requestCashier(Bundle params, ResponseCallback<NetResponse> responseCallback, Response.ErrorListener errorListener, Class<T> clazz) {

        SdkJsonRequest sdkJsonRequest;
        String url = baseUrl;
        StringBuilder sb = new StringBuilder();
        // authInfo receives exactly one entry, chosen by the first matching key in this order:
        // merchantOrderIds, payOrderId, AccountType, order_two_pairs, otherwise the default. For
        // example, a Bundle holding both merchantOrderIds and payOrderId goes to the ByMerIds
        // endpoint, and payOrderId is not sent.
        Map<String, Object> authInfo = new HashMap<>();
        sb.append("{");

        String key;
        String value;
        // containsKey is tested rather than the value, so a key stored with a null value still
        // selects its branch.
        if (params.containsKey("merchantOrderIds")) {
            url += "showCashier/sdkShowCashierAndCouponsByMerIds.do?";
            Logger.logDebugTagged(TAG, "payment code SDK");
            key = "merchantOrderIds";
            authInfo.put(key, params.getStringArray(key));
        } else if (params.containsKey("payOrderId")) {
            url += "showCashier/sdkShowCashierAndCouponsByPayOrderId.do?";
            value = "payOrderId";
            key = value;
            authInfo.put(value, params.getString(key));
        } else if (params.containsKey("AccountType")) {
            Logger.logDebugTagged(TAG, "only EPP  Account SDK");
            url += "showCashier/sdkEppShowCashierAndCoupons.do?";
            value = "orderInfo";
            key = value;
            authInfo.put(value, params.getString(key));
        } else if (params.containsKey("order_two_pairs")) {
            Logger.logDebugTagged(TAG, "all  Account  SDK order_two_pairs");
            url += "showCashier/sdkDeposit2ShowCashier.do?";
            value = "orderInfo";
            key = value;
            authInfo.put(value, params.getString(key));
        } else {
            Logger.logDebugTagged(TAG, "all  Account  SDK");
            url += "showCashier/sdkShowCashierAndCoupons.do?";
            value = "orderInfo";
            key = value;
            authInfo.put(value, params.getString(key));
        }

        sb.append(JsonUtils.toJsonFieldMap(authInfo, "authInfo"));

        // Device details, platform type, platform info and clientKey follow authInfo in every
        // branch.
        Map<String, Object> deviceInfo = buildDeviceInfo();
        sb.append(",");
        sb.append(JsonUtils.toJsonFieldMap(deviceInfo, "deviceInfo"));

        sb.append(",");
        sb.append(JsonUtils.toJsonFieldWithObject("02", "platformType"));

        // buildBaseParams may write a default appId into the caller's Bundle before it is read
        // back here.
        Map<String, Object> platformInfo = buildBaseParams(params);
        sb.append(",");
        sb.append(JsonUtils.toJsonFieldMap(platformInfo, "platformInfo"));

        // A freshly generated value from PbeCipher.generatePassword is sent as clientKey with each
        // cashier call.
        String password = PbeCipher.generatePassword();
        sb.append(",");
        sb.append(JsonUtils.toJsonFieldWithObject(password, "clientKey"));
        sb.append("}");
        // 参数中含clientKey，不输出内容
        Logger.logInfoTagged("mira1", "channel request param built");

        Map<String, String> postParams = new HashMap<>();
        String data = sb.toString();
        try {
            // Only this call encrypts with RSA and the configured public key instead of PBE; the
            // ciphertext is then URL-encoded before being placed in "data".
            String sign = RsaUtils.encryptWithPublicKey(data, PayUrlConfig.getInstance().publicKey);
            postParams.put("data", URLEncoder.encode(sign, "UTF-8"));
            // The caller's error listener is attached instead of createErrorListener, so no toast
            // or progress-dialog dismissal happens on network errors here.
            sdkJsonRequest = new SdkJsonRequest(Request.Method.POST, url, postParams, createResponseListener(responseCallback, clazz), errorListener);
        } catch (Exception e) {
            Logger.logErrorMessage(e.getMessage());
            // On an encryption or encoding failure the caller's listener receives the exception
            // wrapped in a VolleyError, and the method returns before anything is queued.
            errorListener.onErrorResponse(new VolleyError(e));
            return;
        }
        Logger.logInfoTagged("mira1", "channel request param url: " + url);

        RequestManager.getInstance().addRequestWithTag(sdkJsonRequest, this);

    }

    /**
     * 查询支持的分期付信息
     */
    private void queryInstalment(Bundle params,
                                 ResponseCallback<NetResponse> responseCallback, Class<T> clazz) {
        SdkJsonRequest sdkJsonRequest;
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // amount is always sent; merchantOrderIds only when the array exists and payOrderId only
        // when non-empty, so either, both or neither identifier may accompany it.
        sb.append(JsonUtils.toJsonFieldWithObject(params
                .getString("amount"), "amount"));
        String[] payOrderIds;
        if (params.getStringArray("merchantOrderIds") != null) {
            sb.append(",");
            payOrderIds = params.getStringArray("merchantOrderIds");
            sb.append(
                    JsonUtils.toJsonFieldWithObject(payOrderIds, "merchantOrderIds"));
        }
        if (!TextUtils.isEmpty(params.getString("payOrderId"))) {
            sb.append(",");
            sb.append(JsonUtils.toJsonFieldWithObject(params.getString("payOrderId"), "payOrderId"));
        }
        sb.append("}");
        Logger.logInfoTagged(TAG, "Installment send request param:" + sb.toString());
        String data = sb.toString();
        Map<String, String> postParams = new HashMap<>();
        try {
            postParams.put("data", PbeCipher.encrypt(data));
            // The URL is built from PayUrlConfig at call time rather than from the static baseUrl.
            sdkJsonRequest = new SdkJsonRequest(Request.Method.POST,
                    PayUrlConfig.getInstance().sdkServiceUrl + "creditPay/querySDKInstalmentInfo.do?",
                    postParams, createResponseListener(responseCallback, clazz),
                    createErrorListener(responseCallback));
        } catch (Exception e) {
            Logger.logErrorMessage(e.getMessage());
            sdkJsonRequest = null;
        }

        RequestManager.getInstance().addRequestWithTag(sdkJsonRequest, this);

    }

    /**
     * 查询当前选中的期数情况信息
     */
    private void queryCurrentInstalment(Bundle params,
                                        ResponseCallback<NetResponse> responseCallback, Class<T> clazz) {
        SdkJsonRequest sdkJsonRequest;
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append(JsonUtils.toJsonFieldWithObject(params.getString("amount"), "amount"));
        sb.append(",");
        // Unlike queryInstalment, installmentNum, merchantOrderIds and payOrderId are all written
        // without presence checks.
        sb.append(JsonUtils.toJsonFieldWithObject(params.getString("installmentNum"), "installmentNum"));
        String[] payOrderIds;
        payOrderIds = params.getStringArray("merchantOrderIds");
        sb.append(",");
        sb.append(JsonUtils.toJsonFieldWithObject(payOrderIds, "merchantOrderIds"));
        sb.append(",");
        sb.append(JsonUtils.toJsonFieldWithObject(params.getString("payOrderId"), "payOrderId"));
        sb.append("}");
        Logger.logInfoTagged(TAG, "Installment pay send request param:" + sb.toString());
        String data = sb.toString();
        Map<String, String> postParams = new HashMap<>();
        try {
            postParams.put("data", PbeCipher.encrypt(data));
            sdkJsonRequest = new SdkJsonRequest(Request.Method.POST,
                    PayUrlConfig.getInstance().sdkServiceUrl + "creditPay/quertCurrentInstamentInfo.do?"
                    , postParams, createResponseListener(responseCallback, clazz),
                    createErrorListener(responseCallback));
        } catch (Exception e) {
            Logger.logErrorMessage(e.getMessage());
            sdkJsonRequest = null;
        }

        RequestManager.getInstance().addRequestWithTag(sdkJsonRequest, this);

    }

    /**
     * Five device fields are collected from DeviceUtils; deviceSysVersion is concatenated with an
     * empty string so the SDK version is sent as text, for example 29 becomes "29".
     */
    private Map<String, Object> buildDeviceInfo() {
        Map<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put("deviceId", DeviceUtils.getDeviceId());
        deviceInfo.put("deviceName", DeviceUtils.getDeviceModel());
        deviceInfo.put("deviceSysVersion", "" + DeviceUtils.getSdkVersion());
        deviceInfo.put("serialNumber", DeviceUtils.getSerialNumber());
        deviceInfo.put("wlanMacAddress", DeviceUtils.getMacAddress());
        return deviceInfo;
    }

    /**
     * Side effect: when appId is absent it is stored into the caller's Bundle, so that Bundle
     * keeps the value for any later use; sdkVersion and builderVersion are fixed values.
     */
    private Map<String, Object> buildBaseParams(Bundle params) {
        Map<String, Object> baseParams = new HashMap<>();
        if (!params.containsKey("appId")) {
            params.putString("appId", "120001");
        }
        baseParams.put("appId", params.getString("appId"));
        baseParams.put("sdkVersion", "2");
        baseParams.put("builderVersion", Strs.BUILDER_VERSION);
        return baseParams;
    }

    /**
     * 错误监听（包括：登陆失败，网络异常等的处理）
     *
     * @param responseCallback 回调
     */
    private Response.ErrorListener createErrorListener(final ResponseCallback<NetResponse> responseCallback) {
        // Attached by the PBE-based payment, SMS and instalment methods. Dismisses the shared
        // progress dialog and shows a toast for every error except NeedLogonError, which is only
        // logged. It then reports the failure by passing null to the callback.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.logDebug("mErrorListener");
                ProgressDialogManager.getInstance().dismiss();

                if (error instanceof NeedLogonError) {
                    Logger.logDebugTagged(TAG, "NeedLogonError:" + error.getMessage());
                } else {
                    ToastUtils.showToastMessage(NetErrorMessages.getErrorMessage(error));
                }
                if (responseCallback != null) {
                    responseCallback.onResponse(null);
                }
            }
        };
    }

    /**
     * 请求成功监听
     *
     * @param responseCallback 回调
     */
    private Response.Listener<NetResponse> createResponseListener(
            final ResponseCallback<NetResponse> responseCallback, final Class<T> clazz
    ) {
        // The callback is optional. A null response reaches it as null, while a response whose
        // responseData is null does not reach it at all. Otherwise the data's toString is parsed
        // with fastjson into clazz and stored via setData before the callback runs; a parse
        // exception is reported as null.
        return new Response.Listener<NetResponse>() {
            @Override
            public void onResponse(NetResponse response) {
                if (responseCallback != null) {
                    if (null == response) {
                        responseCallback.onResponse(null);
                        return;
                    }
                    if (null != response.getResponseData()) {
                        Logger.logInfoTagged("volley", "request\u3000observer  :" + response.getResponseData().toString());
                        try {
                            response.setData(JSON.parseObject(response.getResponseData().toString(), clazz));
                            responseCallback.onResponse(response);
                        } catch (Exception e) {
                            responseCallback.onResponse(null);

                        }

                    }
                }
            }
        };
    }

    /**
     * Dispatches on the Strs operation code; a code matching none of the five cases sends nothing
     * and invokes no callback.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void request(Bundle params, int method,
                        ResponseCallback<NetResponse> responseCallback, Class<T> clazz) {
        switch (method) {
            case Strs.NETHELP_PAYMENT_CODE: // 提交支付
                submitPayment(params, responseCallback, clazz);
                break;
            case Strs.NETHELP_SENDSMS_CODE: // 请求短信验证码
                requestSmsCode(params, responseCallback, clazz);
                break;
            case Strs.NETHELP_VALIDASMSPAY_CODE: // 短信支付
                submitSmsPayment(params, responseCallback, clazz);
                break;
            case Strs.NETHELP_INTALLMENTS_DETAIL: // 查询分期信息
                queryInstalment(params, responseCallback, clazz);
                break;
            case Strs.NETHELP_INTALLMENTS_REQUEST: // 查询当前选中的分期信息
                queryCurrentInstalment(params, responseCallback, clazz);
                break;
        }
    }

    /**
     * The method argument is not used: this overload always performs the cashier lookup with the
     * caller's error listener.
     */
    @Override
    public void request(Bundle params, int method,
                        ResponseCallback<NetResponse> responseCallback, Response.ErrorListener errorListener, Class<T> clazz) {
        requestCashier(params, responseCallback, errorListener, clazz);
    }

    /**
     * Posts to the coupon confirmation endpoint. payOrderId, builderVersion and merchantOrderIds
     * are read with Bundle.get, so whatever type is stored is handed to toJsonFieldWithObject.
     * couponInfo is added only when present.
     */
    public void requestConfirmCoupon(Bundle params,
                                     ResponseCallback<NetResponse> responseCallback, Response.ErrorListener errorListener, Class<T> clazz) {
        String mRequestUrl = baseUrl + "confirmCoupon/confirmCouponAndShowCashier.do?";
        SdkJsonRequest sdkJsonRequest;
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        String key = "payOrderId";
        sb.append(JsonUtils.toJsonFieldWithObject(params.get(key), key));
        sb.append(",");
        String key1 = "builderVersion";
        sb.append(JsonUtils.toJsonFieldWithObject(params.get(key1), key1));
        sb.append(",");
        key = "merchantOrderIds";
        sb.append(JsonUtils.toJsonFieldWithObject(params.get(key), key));
        if (params.get("couponInfo") != null) {
            sb.append(",");
            sb.append(JsonUtils.toJsonFieldWithObject(params.get("couponInfo"), "couponInfo"));
        }
        sb.append("}");
        Logger.logInfoTagged("mira1", "channel request param:" + sb.toString());
        Map<String, String> postParams = new HashMap<>();
        String data = sb.toString();
        try {
            // PBE-encrypted like the payment calls but, as in requestCashier, URL-encoded before
            // being put in "data"; network errors go to the caller's listener rather than
            // createErrorListener.
            String sign = PbeCipher.encrypt(data);
            postParams.put("data", URLEncoder.encode(sign, "UTF-8"));
            sdkJsonRequest = new SdkJsonRequest(Request.Method.POST, mRequestUrl,
                    postParams, createResponseListener(responseCallback, clazz), errorListener);
        } catch (Exception e) {
            Logger.logErrorMessage(e.getMessage());
            sdkJsonRequest = null;
        }
        Logger.logInfoTagged("mira1", "channel request param url: " + mRequestUrl);
        RequestManager.getInstance().addRequestWithTag(sdkJsonRequest, this);
    }


}
