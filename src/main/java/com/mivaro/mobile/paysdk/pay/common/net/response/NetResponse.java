/*
 * Response bean for the SDK's JSON replies. parseFields, run from the BaseResponse constructor,
 * copies the status and message fields, decoding the message texts. It also decrypts the encrypted
 * responseData or data payload with PbeCipher into a JSONObject. data starts as that object, and
 * request classes may replace it with a parsed bean.
 */
package com.mivaro.mobile.paysdk.pay.common.net.response;

import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.common.support.ActivityHelper;
import com.mivaro.mobile.paysdk.pay.common.support.JsonUtils;
import com.mivaro.mobile.paysdk.pay.common.support.PbeCipher;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse extends BaseResponse {

	private static final String tag = NetResponse.class.getSimpleName();
	private boolean success;
	private String errorCode;
	private String message;
	private String responseCode;
	private String responseMsg;
	private JSONObject responseData;
	private Object extra;
	/** 返回数据: 先是解密后的responseData, 请求类解析后换成对应的bean. */
	private Object data;
	/** 签约返回中带有的支付单号 */
	private String payOrderId;

	public String getResponseCode() {
		return responseCode;
	}

	public void setExtra(Object extra) {
		this.extra = extra;
	}
	public NetResponse() {
	}

	public NetResponse(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	protected void parseFields(JSONObject jsonObject) throws JSONException {
		if (jsonObject.has("errorCode")) {
			this.errorCode = JsonUtils.getJsonString(jsonObject, "errorCode");
		}
		if (jsonObject.has("message")) {
			this.message = ActivityHelper.decodeText(JsonUtils.getJsonString(jsonObject, "message"));
		}
		if (jsonObject.has("success")) {
			this.success = JsonUtils.getJsonBoolean(jsonObject,"success");
		}
		if (jsonObject.has("responseCode")) {
			this.responseCode = JsonUtils.getJsonString(jsonObject, "responseCode");
		}
		if (jsonObject.has("responseMsg")) {
			this.responseMsg = ActivityHelper.decodeText(JsonUtils.getJsonString(jsonObject, "responseMsg"));
		}
		// responseData becomes an empty object as soon as either key exists, so it stays non-null
		// even when both values are JSON null or empty.
		if (jsonObject.has("responseData") || jsonObject.has("data")) {
			this.responseData = new JSONObject();
			if (!jsonObject.isNull("responseData") || !jsonObject.isNull("data")) {
				try {
					String responseDataStr = JsonUtils.getJsonString(jsonObject, "responseData");
					if (!TextUtils.isEmpty(responseDataStr)) {
						String responseData = PbeCipher.decrypt(responseDataStr);
						Logger.logDebugTagged("CashierBean responseData", responseData);
						this.responseData = new JSONObject(responseData);
					}
					// When both keys hold payloads, data is decrypted last and replaces
					// responseData.
					String dataStr = JsonUtils.getJsonString(jsonObject, "data");
					if (!TextUtils.isEmpty(dataStr)) {
						String data = PbeCipher.decrypt(dataStr);
						Logger.logDebugTagged("CashierBean data", data);
						this.responseData = new JSONObject(data);
					}
				} catch (JSONException e) {
					Logger.logErrorTagged(tag,"json error");
					// The rethrown error is caught and logged by the BaseResponse constructor.
					// data is then never assigned and stays null, while responseData keeps
					// whatever was set before the failure.
					throw new JSONException(e.getMessage());
				}
			}
			// data and responseData are the same object until setData replaces data.
			this.data = this.responseData;
		}
	}

	public String getResponseMsg() {
		return responseMsg;
	}

	/**
	 * 返回数据
	 */
	public JSONObject getResponseData() {
		return this.responseData;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * parseFields never fills this field; only setPayOrderId sets it.
	 */
	public String getPayOrderId() {
		return payOrderId;
	}

	public void setPayOrderId(String payOrderId) {
		this.payOrderId = payOrderId;
	}

	/** 业务返回码, "0000"为成功. */
	public String getCode() {
		return responseCode;
	}

	public String getResponseMessage() {
		return responseMsg;
	}

	public String getErrorMessage() {
		return message;
	}

	public Object getExtra() {
		return extra;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return success;
	}

}
