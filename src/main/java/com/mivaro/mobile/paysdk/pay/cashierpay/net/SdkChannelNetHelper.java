/*
 * Builds JSON request bodies for the cashier payment endpoints from a Bundle, encrypts each body
 * into a single "data" POST field, and queues it as a CashierBeanRequest through RequestManager,
 * tagged with this helper. sendNetRequest picks one of five body builders by module code, while
 * sendNetRequestWithErrorListener always sends the cashier-display request, which chooses its
 * endpoint from the Bundle keys present and encrypts with an RSA public key. The payment-style
 * builders share makeCoupons, makeSales and makeCurrentPaymode, which fill one list that becomes
 * the "payMode" array. Every queued response goes through getRequestObserver, which parses it into
 * the caller's class T, and network errors in sendNetRequest paths go through
 * handlerErrorListener; both report failure to the callback as null.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.net;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.common.Strs;
import com.mivaro.mobile.paysdk.pay.common.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.pay.common.net.NeedLogonError;
import com.mivaro.mobile.paysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.paysdk.pay.common.net.VolleyErrorHelper;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.paysdk.pay.common.support.JsonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SdkEncrypt;
import com.mivaro.mobile.paysdk.pay.common.utils.log.LogUtils;
import com.mivaro.mobile.paysdk.pay.config.ConfigNetwork;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.mivaro.mobile.paysdk.pay.common.support.DeviceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.RsaUtils;
import com.mivaro.mobile.paysdk.pay.common.support.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.ProgressDialogManager;

/**
 * @ClassName： 请求付款渠道和相关信息请求接口<br>
 *              1001.付款 1002.发送短信 1003.短信支付 1004.分期详情 1005.当前分期信息
 * 
 */
public class SdkChannelNetHelper<T> extends SdkNetDataHelperBuilder<T> {

	public static final String TAG = SdkChannelNetHelper.class.getSimpleName();
	/**
	 * Read once when the class is initialised, so the three payment methods and the cashier
	 * methods use this captured base URL, whereas the two installment methods read ConfigNetwork's
	 * current value on every call.
	 */
	private static final String sdkServiceUrl = ConfigNetwork.getInstance().sdkServiceUrl;
	/**
	 * @param callbackListener
	 * @param value
	 *            void
	 * @Title: paymentNetRequest
	 * @Description: 提交付款请求
	 */
	private void paymentNetRequest(Bundle value,
			ResponseCallback<CashierBean> callbackListener, Class<T> t) {
		// The body is concatenated field by field, with a comma before each field after the first,
		// and the closing brace is appended only after the optional fields and the payMode array.
		StringBuilder jsonBuilder = new StringBuilder();
		jsonBuilder.append("{").append(JsonUtils
				.toJsonFieldWithObject(value.getString("payOrderId"), "payOrderId"))
				.append(",")
				.append(JsonUtils.toJsonFieldWithObject(value.getString("orderType"),
						"orderType")).append(",")
				.append(JsonUtils.toJsonFieldWithObject(value.getString("rate"), "rate"))
				.append(",")
				.append(JsonUtils.toJsonFieldWithObject(value
						.getString("installment"), "installment")).append(",")
				.append(JsonUtils.toJsonFieldWithObject(value.getString("simplePass"),
						"simplePass")).append(",")
				.append(JsonUtils.toJsonFieldWithObject(value.getString("payPwd"), "payPwd"));
		// Entries are added in a fixed order, coupons first, then sales modes, then the current
		// pay mode, and that order is the order of the payMode array sent to the server.
		ArrayList<Object> jsons = new ArrayList<Object>();
		makeCoupons(value, jsons);
		makeSales(value, jsons);
		// Bundle.getLong returns 0 for a missing key, so the current-pay-mode entry is left out
		// both when payMoney is absent and when it is 0, for example when the selected coupons
		// alone carry the order.
		if (value.getLong("payMoney") != 0)
			makeCurrentPaymode(value, jsons);
		if (value.getStringArray("merchantOrderIds") != null)
			jsonBuilder.append(",").append(
					JsonUtils.toJsonFieldWithObject(value.getStringArray("merchantOrderIds"),
							"merchantOrderIds"));
		// ArrayList.toString joins the elements as "[a, b]"; since every element is already a JSON
		// object string, two entries give "[{...}, {...}]" and an empty list gives "[]", which is
		// inserted unquoted as the payMode value.
		jsonBuilder.append(",").append(
				JsonUtils.toJsonFieldRaw(jsons.toString(), "payMode"));
		jsonBuilder.append("}");
		LogUtils.i("jone", "payment request");
        String params = jsonBuilder.toString();
        CashierBeanRequest request = null;
        Map<String, String> postData = new HashMap<String, String>();
        try{
        	// The whole JSON text is encrypted with pbeLocalEncrypt and sent as the single form
        	// field "data", without URL encoding here.
        	postData.put("data", SdkEncrypt.pbeLocalEncrypt(params));
        	request = new CashierBeanRequest(Method.POST, sdkServiceUrl + "pays/submitPays.do?", postData, getRequestObserver(callbackListener, t),
    				handlerErrorListener(callbackListener));
        }catch(Exception e){
        	LogUtils.e(e.getMessage());
        }
		// The request is queued with this helper instance as its tag.
		RequestManager.getInstance()
				.addRequestWithTag(request, this);

	}

	/**
	 * @param callbackListener
	 * @param value
	 *            void
	 * @Title: smsSendNetRequest
	 * @Description: 发送短信请求
	 */
	private void smsSendNetRequest(Bundle value,
			ResponseCallback<CashierBean> callbackListener, Class<T> t) {
		StringBuilder jsonBuilder = new StringBuilder();
		jsonBuilder.append("{").append(JsonUtils
				.toJsonFieldWithObject(value.getString("payOrderId"), "payOrderId"))
				.append(",")
				.append(JsonUtils.toJsonFieldWithObject(value.getString("smsType"), "smsType"))
				.append(",")
				.append(JsonUtils.toJsonFieldWithObject(value.getString("orderType"),
						"orderType"));
		ArrayList<Object> jsons = new ArrayList<Object>();
		makeCoupons(value, jsons);
		makeSales(value, jsons);
		// Same rule as the payment request, but this call passes sms as true, so quickPayScene is
		// added to the current-pay-mode entry only for the SMS send request.
		if (value.getLong("payMoney") != 0)
			makeCurrentPaymode(value, jsons, true);
		jsonBuilder.append(",").append(
				JsonUtils.toJsonFieldRaw(jsons.toString(), "payMode"));
		jsonBuilder.append("}");
		LogUtils.i("jone", "sms send request param:" + jsonBuilder.toString());
		String params = jsonBuilder.toString();
        CashierBeanRequest request = null;
        Map<String, String> postData = new HashMap<String, String>();
        try{
        	postData.put("data", SdkEncrypt.pbeLocalEncrypt(params));
        	request = new CashierBeanRequest(Method.POST, sdkServiceUrl + "sdkSendSms/sendSms.do?", postData, getRequestObserver(callbackListener, t),
    				handlerErrorListener(callbackListener));
        }catch(Exception e){
        	LogUtils.e(e.getMessage());
        }
		RequestManager.getInstance()
				.addRequestWithTag(request, this);

	}

	/**
	 * @param callbackListener
	 * @param value
	 *            void
	 * @Title: smsPaymentNetRequest
	 * @Description: 短信支付请求
	 */
	private void smsPaymentNetRequest(Bundle value,
			ResponseCallback<CashierBean> callbackListener,Class<T> t ) {
		StringBuilder jsonBuilder = new StringBuilder();
		jsonBuilder.append("{").append(JsonUtils
				.toJsonFieldWithObject(value.getString("payOrderId"), "payOrderId"))
				.append(",")
				.append(JsonUtils.toJsonFieldWithObject(value.getString("orderType"),
						"orderType"))
				.append(",")
				.append(JsonUtils.toJsonFieldWithObject(value
						.getString("installment"), "installment")).append(",")
				.append(JsonUtils.toJsonFieldWithObject(value.getString("rate"), "rate"))
				.append(",")
				.append(JsonUtils.toJsonFieldWithObject(value.getString("uuidStr"), "uuidStr"))
				.append(",")
				.append(JsonUtils.toJsonFieldWithObject(value.getString("signature"),
						"signature")).append(",")
				.append(JsonUtils.toJsonFieldWithObject(value.getString("simplePass"),
						"simplePass")).append(",")
				.append(JsonUtils.toJsonFieldWithObject(value.getString("signTime"), "signTime"));
		ArrayList<Object> jsons = new ArrayList<Object>();
		makeCoupons(value, jsons);
		makeSales(value, jsons);
		if (value.getLong("payMoney") != 0)
			makeCurrentPaymode(value, jsons);
		// The four SMS values are nested under one "smsInfo" object rather than placed at the top
		// level, and a missing Bundle key is stored as a null value in this map.
		Map<String, Object> smsInfo = new HashMap<String, Object>();
		smsInfo.put("smsType", value.getString("smsType"));
		smsInfo.put("smsCode", value.getString("smsCode"));
		smsInfo.put("smsSessionId", value.getString("smsSessionId"));
		smsInfo.put("paySerialNum", value.getString("paySerialNum"));
		jsonBuilder.append(",").append(JsonUtils.toJsonFieldMap(smsInfo, "smsInfo")); 
		jsonBuilder.append(",").append(
				JsonUtils.toJsonFieldRaw(jsons.toString(), "payMode"));
		jsonBuilder.append("}");
		LogUtils.i("jone", "sms payment request");
		String params = jsonBuilder.toString();
        CashierBeanRequest request = null;
        Map<String, String> postData = new HashMap<String, String>();
        try{
        	postData.put("data", SdkEncrypt.pbeLocalEncrypt(params));
        	request = new CashierBeanRequest(Method.POST, sdkServiceUrl + "pays/validateSmsAndPays.do?", postData, getRequestObserver(callbackListener, t),
    				handlerErrorListener(callbackListener));
        }catch(Exception e){
        	LogUtils.e(e.getMessage());
        }
		RequestManager.getInstance()
				.addRequestWithTag(request, this);

	}

	/**
	 * Shared error handler for every request built through sendNetRequest; the cashier-display and
	 * coupon-confirm requests use the listener their caller passes instead.
	 */
	private Response.ErrorListener handlerErrorListener(
			final ResponseCallback<CashierBean> callbackListener) {
		Response.ErrorListener mErrorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.d("mErrorListener");
				// The progress dialog is dismissed before anything else, so a failed request does
				// not leave it showing.
				ProgressDialogManager.getInstance().dismiss();
				// A NeedLogonError is only logged and shows no toast; every other error shows the
				// message VolleyErrorHelper derives from it.
				if (error instanceof NeedLogonError) {
					LogUtils.d(TAG, "NeedLogonError:" + error.getMessage());
				} else {
					ToastUtils.showToastMessage(VolleyErrorHelper.getMessage(error));
				}
				if (callbackListener != null) {
					// The callback receives null for every network error, so callers must treat a
					// null CashierBean as failure.
					callbackListener.onResponse(null);
				}

			}
		};
		return mErrorListener;
	}

	/**
	 * @Fields requestObserver 获取请求的回复信息，分别对服务器返回的数据进行访问
	 */
	private Response.Listener<CashierBean> getRequestObserver(
			final ResponseCallback<CashierBean> callbackListener, final Class<T> t) {
		// Response handling: a null response is passed on as null; a response with a JSON object
		// is parsed into T; a non-null response whose getJsonObject is null does not invoke the
		// callback.
		Response.Listener<CashierBean> requestObserver = new Response.Listener<CashierBean>() {
			@Override
			public void onResponse(CashierBean response) {
				if (callbackListener != null) {
					if (response == null) {
						callbackListener.onResponse(null);
					} else if (response.getJsonObject() != null) {
						LogUtils.i("volley",
								"request　observer  :"
										+ response.getJsonObject().toString());
						try{
							// fastjson maps the JSON object text onto the class t chosen by the
							// caller; the parsed bean is stored in the same CashierBean that is
							// then handed to the callback.
							T javabeab = JSON.parseObject(response.getJsonObject().toString(), t);
							response.setResponseData(javabeab);
							callbackListener.onResponse(response);
						}catch(Exception e){
							// Any parse failure is reported the same way as a network error, as a
							// null response.
							callbackListener.onResponse(null);;
						}
						
					}
				}
			}
		};
		return requestObserver;
	}

	/**
	 * @param value
	 * @param module
	 *            void
	 */
	@Override
	public void sendNetRequest(Bundle value, int module,
			ResponseCallback<CashierBean> callbackListener, Class<T> t) {
		// Module codes not listed here fall through without queueing a request or invoking the
		// callback.
		switch (module) {
		case Strs.NETHELP_PAYMENT_CODE:
			paymentNetRequest(value, callbackListener,t);
			break;
		case Strs.NETHELP_SENDSMS_CODE:
			smsSendNetRequest(value, callbackListener,t);
			break;
		case Strs.NETHELP_VALIDASMSPAY_CODE:
			smsPaymentNetRequest(value, callbackListener,t);
			break;
		case Strs.NETHELP_INTALLMENTS_DETAIL:
			installmentsDetialRequest(value, callbackListener, t);
			break;
		case Strs.NETHELP_INTALLMENTS_REQUEST:
			installmentsPaylRequest(value, callbackListener, t);
			break;
		}

	}
	

	private void installmentsDetialRequest(Bundle value,
			ResponseCallback<CashierBean> callbackListener, Class<T> t) {
		// Only "amount" is always written; merchantOrderIds and payOrderId are appended only when
		// present.
		StringBuilder jsonBuilder = new StringBuilder();
		jsonBuilder.append("{")
				.append(JsonUtils.toJsonFieldWithObject(value.getString("amount"), "amount"));
		if (value.getStringArray("merchantOrderIds") != null)
			jsonBuilder.append(",").append(
					JsonUtils.toJsonFieldWithObject(value.getStringArray("merchantOrderIds"),
							"merchantOrderIds"));
		// TextUtils.isEmpty treats both null and "" as empty, so an empty payOrderId is omitted
		// rather than sent as an empty string.
		if (!TextUtils.isEmpty(value.getString("payOrderId")))
			jsonBuilder.append(",").append(
					JsonUtils.toJsonFieldWithObject(value.getString("payOrderId"),
							"payOrderId"));
		jsonBuilder.append("}");
		LogUtils.i(TAG,
				"Installment send request param:".concat(jsonBuilder.toString()));
		String params = jsonBuilder.toString();
        CashierBeanRequest request = null;
        Map<String, String> postData = new HashMap<String, String>();
        try{
        	postData.put("data", SdkEncrypt.pbeLocalEncrypt(params));
        	request = new CashierBeanRequest(Method.POST, ConfigNetwork
        			.getInstance().sdkServiceUrl + "creditPay/querySDKInstalmentInfo.do?", postData, getRequestObserver(callbackListener, t),
    				handlerErrorListener(callbackListener));
        }catch(Exception e){
        	LogUtils.e(e.getMessage());
        }
		RequestManager.getInstance()
				.addRequestWithTag(request, this);

	}

	private void installmentsPaylRequest(Bundle value,
			ResponseCallback<CashierBean> callbackListener, Class<T> t) {
		StringBuilder jsonBuilder = new StringBuilder();
		// Unlike the installment detail request, all four fields are written unconditionally,
		// including merchantOrderIds and payOrderId even when they are missing from the Bundle.
		jsonBuilder.append("{")
				.append(JsonUtils.toJsonFieldWithObject(value.getString("amount"), "amount"))
				.append(",")
				.append(JsonUtils.toJsonFieldWithObject(
						value.getString("installmentNum"), "installmentNum")).append(",")
				.append(JsonUtils.toJsonFieldWithObject(value.getStringArray("merchantOrderIds"),
						"merchantOrderIds")).append(",")
				.append(JsonUtils.toJsonFieldWithObject(value.getString("payOrderId"), "payOrderId"));
		jsonBuilder.append("}");
		LogUtils.i(TAG,
				"Installment pay send request param:".concat(jsonBuilder.toString()));
		String params = jsonBuilder.toString();
        CashierBeanRequest request = null;
        Map<String, String> postData = new HashMap<String, String>();
        try{
        	postData.put("data", SdkEncrypt.pbeLocalEncrypt(params));
        	request = new CashierBeanRequest(Method.POST, ConfigNetwork
        			.getInstance().sdkServiceUrl
					+ "creditPay/quertCurrentInstamentInfo.do?", postData, getRequestObserver(callbackListener, t),
    				handlerErrorListener(callbackListener));
        }catch(Exception e){
        	LogUtils.e(e.getMessage());
        }
		RequestManager.getInstance()
				.addRequestWithTag(request, this);

	}
	
	/**
	 * Collects device identifiers for the cashier-display request; the system version is converted
	 * to a String so every value is serialised as text.
	 */
	private Map<String,Object>deviceInfoMap(){
		Map<String,Object> deviceInfo = new HashMap<String,Object>();
		deviceInfo.put("deviceId", DeviceUtils.getDeviceId());
		deviceInfo.put("deviceName", DeviceUtils.getDeviceModel());
		deviceInfo.put("deviceSysVersion", String.valueOf(DeviceUtils.getSdkVersion()));
		deviceInfo.put("serialNumber", DeviceUtils.getSerialNumber());
		deviceInfo.put("wlanMacAddress", DeviceUtils.getMacAddress());
		return deviceInfo;
	}
	private Map<String,Object>platFormInfoMap(Bundle value){
		Map<String,Object> platFormInfo = new HashMap<String,Object>();
		// A missing appId is written back into the caller's Bundle, so the default stays in that
		// Bundle for any later use of it as well as for this map.
		if(!value.containsKey("appId")){
			value.putString("appId", "120001");
		}
		platFormInfo.put("appId",value.getString("appId"));
		// sdkVersion is a fixed value here, while builderVersion comes from Strs.
		platFormInfo.put("sdkVersion", "2");
		platFormInfo.put("builderVersion", Strs.BUILDER_VERSION);
		return platFormInfo;
	}
	@SuppressWarnings("unchecked")
	private void paymentNetRequestWithErrorListener(
			Bundle value, ResponseCallback<CashierBean> callbackListener,
			Response.ErrorListener errorListener, Class<T> t) {	
		// The endpoint is chosen by Bundle keys in priority order: merchantOrderIds first, then
		// payOrderId, then the orderInfo variants; a Bundle holding both merchantOrderIds and
		// payOrderId goes to the by-merchant-ids endpoint and sends only the merchant ids.
		String url = sdkServiceUrl;
		StringBuilder jsonBuilder = new StringBuilder();
		Map<String,Object> authInfo = new HashMap<String,Object>();
		jsonBuilder.append("{");
		if(value.containsKey("merchantOrderIds")){
			LogUtils.d(TAG, "payment code SDK");
			url = url + "showCashier/sdkShowCashierAndCouponsByMerIds.do?";
			String[] merchantOrderIds = value.getStringArray("merchantOrderIds");
			authInfo.put("merchantOrderIds", merchantOrderIds);
		}else if(value.containsKey("payOrderId")){
			url = url + "showCashier/sdkShowCashierAndCouponsByPayOrderId.do?";
			authInfo.put("payOrderId", value.getString("payOrderId"));
		}else{
			// Within the orderInfo branch, AccountType wins over order_two_pairs, and only the
			// presence of these keys matters, not their values; all three variants send orderInfo
			// in authInfo.
			if(value.containsKey("AccountType")){
				LogUtils.d(TAG, "only EPP  Account SDK");
				url = url + "showCashier/sdkEppShowCashierAndCoupons.do?";
			}else if(value.containsKey("order_two_pairs")){
				LogUtils.d(TAG, "all  Account  SDK order_two_pairs");
				url = url + "showCashier/sdkDeposit2ShowCashier.do?";
			}else{
				LogUtils.d(TAG, "all  Account  SDK");
				url = url + "showCashier/sdkShowCashierAndCoupons.do?";
			}
			authInfo.put("orderInfo", value.getString("orderInfo"));
		}
		// The authInfo object holds exactly one identifying field, set by whichever branch above
		// was taken.
		jsonBuilder.append(JsonUtils.toJsonFieldMap(authInfo, "authInfo")).append(",");
		jsonBuilder.append(JsonUtils.toJsonFieldMap(deviceInfoMap(),"deviceInfo")).append(",")
				   .append(JsonUtils.toJsonFieldWithObject("02", "platformType")).append(",")
				   .append(JsonUtils.toJsonFieldMap(
						platFormInfoMap(value), "platformInfo"))
						.append(",")
				   .append(JsonUtils.toJsonFieldWithObject(SdkEncrypt.createRandomPass(), "clientKey"))
						.append("}");
		LogUtils.i("jone1", "channel request");
		String params = jsonBuilder.toString();
		CashierBeanRequest request = null;
        Map<String, String> postData = new HashMap<String, String>();
        try{
        	// This request is RSA-encrypted with the configured public key and then URL-encoded as
        	// UTF-8, unlike the payment requests, which use pbeLocalEncrypt.
        	postData.put("data", URLEncoder.encode(RsaUtils.encryptWithPublicKey(params,ConfigNetwork
					.getInstance().publicKey),"UTF-8"));
        	request = new CashierBeanRequest(Method.POST, url, postData,
    				getRequestObserver(callbackListener, t), errorListener);
        }catch(Exception e){
        	LogUtils.e(e.getMessage());
        	// On an encryption or construction failure the caller's error listener receives a
        	// VolleyError wrapping the exception, and the method returns before anything is
        	// queued; a null listener means the failure is only logged.
        	if (errorListener != null) {
        		errorListener.onErrorResponse(new VolleyError(e));
        	}
        	return;
        }
        LogUtils.i("jone1", "channel request param url: " + url);
		RequestManager.getInstance()
				.addRequestWithTag(request, this);

	}
	@SuppressWarnings("unchecked")
	public void paymentwidthticketNetRequest(Bundle value,
			ResponseCallback<CashierBean> callbackListener,
			Response.ErrorListener errorListener, Class<T> t) {	
		// Sends the confirmed coupon choice and requests the cashier again at a single fixed
		// endpoint.
		String url = sdkServiceUrl + "confirmCoupon/confirmCouponAndShowCashier.do?";
		StringBuilder jsonBuilder = new StringBuilder();
		jsonBuilder.append("{");
		// Bundle.get returns the stored object of whatever type, so each value is passed to
		// toJsonFieldWithObject exactly as the caller stored it.
		jsonBuilder.append(JsonUtils.toJsonFieldWithObject(value.get("payOrderId"),"payOrderId"));
		jsonBuilder.append(",");
		jsonBuilder.append(JsonUtils.toJsonFieldWithObject(value.get("builderVersion"),"builderVersion"));
		jsonBuilder.append(",");
		jsonBuilder.append(JsonUtils.toJsonFieldWithObject(value.get("merchantOrderIds"),"merchantOrderIds"));
		// couponInfo is the only optional field; payOrderId, builderVersion and merchantOrderIds
		// are always written.
		if(value.get("couponInfo")!=null){
			jsonBuilder.append(",");
			jsonBuilder.append(JsonUtils.toJsonFieldWithObject(value.get("couponInfo"),"couponInfo"));
		}
		jsonBuilder.append("}");
		LogUtils.i("jone1", "channel request param:" + jsonBuilder.toString());
		String params = jsonBuilder.toString();
		CashierBeanRequest request = null;
        Map<String, String> postData = new HashMap<String, String>();
        try{
        	// The body uses pbeLocalEncrypt like the payment requests, but is additionally
        	// URL-encoded as UTF-8 like the cashier-display request.
        	postData.put("data", URLEncoder.encode(SdkEncrypt.pbeLocalEncrypt(params),"UTF-8"));
        	request = new CashierBeanRequest(Method.POST, url, postData,
    				getRequestObserver(callbackListener, t), errorListener);
        }catch(Exception e){
        	LogUtils.e(e.getMessage());
        }
        LogUtils.i("jone1", "channel request param url: " + url);
		RequestManager.getInstance()
				.addRequestWithTag(request, this);

	}


	/**
	 * The module code is ignored: every call goes to the cashier-display request with the caller's
	 * own error listener.
	 */
	@Override
	public void sendNetRequestWithErrorListener(Bundle bundle, int module,
			ResponseCallback<CashierBean> callbackListener,
			Response.ErrorListener errorCallListener, Class<T> t) {
		paymentNetRequestWithErrorListener(bundle, callbackListener,
				errorCallListener, t);
	}
	
	/**
	 * Reads two optional SalesModeBean parcelables, "salseMode" and "channelSalesModeStamp", and
	 * adds one payMode entry for each one present, so zero, one or two entries result.
	 */
	private void makeSales(Bundle value,ArrayList<Object> jsons){
		SalesModeBean salseBean = (SalesModeBean) value
				.getParcelable("salseMode");
		if (salseBean != null) {
			Map<String,Object> salesModeMap = new HashMap<String,Object>();
			// The order sale amount is sent as payMoney, matching the key the coupon and
			// current-pay-mode entries use for their amounts.
			salesModeMap.put("payMoney",salseBean.getOrderSaleAmount());
			salesModeMap.put("payChannelCode", salseBean.getPayChannelCode());
			salesModeMap.put("payTypeCode", salseBean.getPayTypeCode());
			salesModeMap.put("providerCode", salseBean.getProviderCode());
			salesModeMap.put("rcsCode",salseBean.getRcsCode());
			salesModeMap.put("salesId",salseBean.getSalesId());
			salesModeMap.put("activityCode",salseBean.getActivityCode());
			jsons.add(JSON.toJSONString(salesModeMap));
		}

		SalesModeBean channelSalesModeStamp = (SalesModeBean) value
				.getParcelable("channelSalesModeStamp");
		if (channelSalesModeStamp != null) {
			Map<String,Object> salesModeMap = new HashMap<String,Object>();
			salesModeMap.put("payMoney",channelSalesModeStamp.getOrderSaleAmount());
			salesModeMap.put("payChannelCode", channelSalesModeStamp.getPayChannelCode());
			salesModeMap.put("payTypeCode", channelSalesModeStamp.getPayTypeCode());
			salesModeMap.put("providerCode",channelSalesModeStamp.getProviderCode());
			salesModeMap.put("rcsCode",channelSalesModeStamp.getRcsCode());
			salesModeMap.put("salesId",channelSalesModeStamp.getSalesId());
			salesModeMap.put("activityCode",channelSalesModeStamp.getActivityCode());
			jsons.add(JSON.toJSONString(salesModeMap));
		}
	}
	
	/**
	 * Adds one payMode entry per selected coupon, in list order; a missing list adds nothing, and
	 * an empty list also adds nothing.
	 */
	private void makeCoupons(Bundle value,ArrayList<Object> jsons){
		if(value.getParcelableArrayList("selectedCoupons")!=null){
			ArrayList<VirtualTicketBean> selectedTicketBeans = value
					.getParcelableArrayList("selectedCoupons");
			for (VirtualTicketBean virtualTicketBean : selectedTicketBeans) {
				Map<String,Object> selectTickMap = new HashMap<String,Object>();
				// A coupon's balance is sent as payMoney, while its amount is sent separately
				// under "amount", together with its coupon number.
				selectTickMap.put("payMoney",virtualTicketBean.getBalance());
				selectTickMap.put("payChannelCode", virtualTicketBean.getPayChannelCode());
				selectTickMap.put("payTypeCode", virtualTicketBean.getPayTypeCode());
				selectTickMap.put("providerCode",virtualTicketBean.getProviderCode());
				selectTickMap.put("rcsCode",virtualTicketBean.getRcsCode());
				selectTickMap.put("amount",virtualTicketBean.getAmount());
				selectTickMap.put("couponNumber",virtualTicketBean.getCouponNum());
				jsons.add(JSON.toJSONString(selectTickMap));
			}
			
		}
		
	}
	/**
	 * Builds the entry for the directly chosen payment channel from top-level Bundle values;
	 * missing string keys are stored as null values, and payMoney defaults to 0.
	 */
	private void makeCurrentPaymode(Bundle value,ArrayList<Object> jsons,boolean sms){
		Map<String,Object> payModeMap = new HashMap<String,Object>();
		payModeMap.put("rcsCode", value.getString("rcsCode"));
		payModeMap.put("providerCode", value.getString("providerCode"));
		payModeMap.put("payTypeCode", value.getString("payTypeCode"));
		payModeMap.put("payChannelCode", value.getString("payChannelCode"));
		payModeMap.put("payMoney", value.getLong("payMoney"));
		// quickPayScene is included only when sms is true, which only the SMS send request passes.
		if(sms)
			payModeMap.put("quickPayScene", value.getString("quickPayScene"));
		// quickAuthId and bankName are written together, only when quickAuthId is non-empty, so
		// bankName is never sent on its own.
		if(!TextUtils.isEmpty(value.getString("quickAuthId"))){
			payModeMap.put("quickAuthId",value.getString("quickAuthId"));
			payModeMap.put("bankName",value.getString("bankName"));
		}
		// authCode is added only when it is non-null and non-empty.
		if(!TextUtils.isEmpty(value.getString("authCode")))
			payModeMap.put("authCode",value.getString("authCode"));
		jsons.add(JSON.toJSONString(payModeMap));
	}
	/**
	 * Overload used by the payment and SMS payment requests; it leaves quickPayScene out by
	 * passing sms as false.
	 */
	private void makeCurrentPaymode(Bundle value,ArrayList<Object> jsons){
		makeCurrentPaymode(value, jsons,false);
	}
}
