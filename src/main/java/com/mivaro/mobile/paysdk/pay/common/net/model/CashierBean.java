/*
 * Holds a cashier reply. ModelBean's JSON constructor calls json2Bean, which copies each status
 * field present in the object and decrypts the payload into jsonObject. Message texts pass through
 * ActivityHelper.decodeText before they are stored. The payload, sent under responseData or data,
 * is PBE-decrypted with SdkEncrypt and parsed as JSON. Absent keys leave their field at its
 * default, null or false.
 */
package com.mivaro.mobile.paysdk.pay.common.net.model;

import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.common.support.JsonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.SdkEncrypt;
import com.mivaro.mobile.paysdk.pay.common.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityHelper;

public class CashierBean extends ModelBean {
    private static final String TAG = CashierBean.class.getSimpleName();

    /**
     * json2Bean runs from the superclass constructor before this class's field initializers. These
     * fields must therefore stay without initializers, or the parsed values would be overwritten.
     */
    private String errorCode;
    private String message;
    private Object data;
    private boolean success;
    private String responseCode;
    private String responseMsg;
    private JSONObject jsonObject;
    private Object responseData;


    public CashierBean() {
        super();
    }


    public CashierBean(JSONObject jsonObject) {
        super(jsonObject);
    }


    @Override
    protected void json2Bean(JSONObject bean) throws JSONException {
        if (bean.has("errorCode")) {
            this.errorCode = JsonUtils.getJsonString(bean, "errorCode");
        }
        if (bean.has("message")) {
            //过滤HTM代码片段
            this.message = ActivityHelper.decodeText(JsonUtils.getJsonString(bean, "message"));
        }
        if (bean.has("success")) {
            this.success = JsonUtils.getJsonBoolean(bean, "success");
        }
        if (bean.has("responseCode")) {
            this.responseCode = JsonUtils.getJsonString(bean, "responseCode");
        }
        if (bean.has("responseMsg")) {
            //过滤HTM代码片段
            this.responseMsg = ActivityHelper.decodeText(JsonUtils.getJsonString(bean, "responseMsg"));
        }
        // Whenever either key exists, jsonObject is reset to an empty object, so after parsing it
        // is null only when neither key was present.
        if (bean.has("responseData") || bean.has("data")) {
            jsonObject = new JSONObject();
            // isNull is true both for a missing key and for a JSON null, so decryption proceeds
            // when at least one key holds a non-null value.
            if (!bean.isNull("responseData") || !bean.isNull("data")) {
                try {
                    String responseData = JsonUtils.getJsonString(bean, "responseData");//有些用responseData，有些用data
                    if (!TextUtils.isEmpty(responseData)) {
                        String data = SdkEncrypt.pbeLocalDecrypt(responseData);
                        LogUtils.d(TAG + " responseData", data);
                        jsonObject = new JSONObject(data);
                    }

                    // Both keys are read in turn. When both hold text, the data payload is parsed
                    // last and replaces the one from responseData.
                    String encryptedData = JsonUtils.getJsonString(bean, "data");
                    if (!TextUtils.isEmpty(encryptedData)) {
                        String data = SdkEncrypt.pbeLocalDecrypt(encryptedData);
                        LogUtils.d(TAG + " data", data);
                        jsonObject = new JSONObject(data);
                    }
                } catch (JSONException e) {
                    // Rethrown so that ModelBean's constructor logs it. jsonObject keeps whatever
                    // was last assigned, which is the empty object when the first parse fails.
                    LogUtils.e(TAG, "json error");
                    throw new JSONException(e.getMessage());
                }
            }
        }
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public Object getResponseData() {
        return responseData;
    }

    public void setResponseData(Object responseData) {
        this.responseData = responseData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
