/*
 * Fetches the bank list for an order and turns it into flat strings for display. queryBankList
 * serializes the order fields to JSON, encrypts that JSON into one "data" form field and queues a
 * POST. The inner listener reads the reply's "depositBank" and "creditBank" objects, which group
 * banks by letter. It collapses each group into a pipe-separated name string and a parallel icon
 * URL string, then passes the response to the callback set through setCallback.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.request;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.ResourceIds.PayResourceIds;
import com.mivaro.mobile.paysdk.pay.common.net.response.NetResponse;
import com.mivaro.mobile.paysdk.pay.common.net.BaseErrorListener;
import com.mivaro.mobile.paysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.SdkJsonRequest;
import com.mivaro.mobile.paysdk.pay.common.support.PbeCipher;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;
import com.mivaro.mobile.paysdk.pay.config.PayUrlConfig;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.BankInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行列表
 */
public class BankListRequest extends BaseErrorListener {

    private static final String TAG = BankListRequest.class.getSimpleName();

    /**
     * Parses the bank list reply on the way back. It reads the callback field only when a response
     * arrives, so setCallback must be called before the request completes.
     */
    private Response.Listener<NetResponse> bankListListener = new Response.Listener<NetResponse>() {
        // The letter groups to look for come from a resource string array, read once when the
        // listener is created. The order of that array sets the order of the groups in the output
        // strings.
        private String[] letters = PayContext.getApplication().getResources().getStringArray(PayResourceIds.paysdk_uppercase_letters);
        private int letterCount = letters.length;

        @Override
        public void onResponse(NetResponse response) {
            // A null reply and a non-success code are both passed on to the caller as a null
            // response.
            if(response == null){
                callback.onResponse(null);
                return;
            }
            boolean success = false;
            String code = response.getCode();
            // Only the exact code "0000" counts as success; any other code, including null, takes
            // the failure branch.
            if("0000".equals(code)){
                success = true;
            }
            if(success){
                HashMap<String, String> params = new HashMap<String, String>();
                // On success the data is expected to be a JSONObject holding the per-letter bank
                // groups.
                JSONObject dataJsonObject = (JSONObject) response.getData();

                parseBankList(params, dataJsonObject, "depositBank",
                        "depositCardUrl");
                parseBankList(params, dataJsonObject, "creditBank",
                        "creditCardUrl");

                // The raw JSON data is replaced by the map of flat strings, so the callback
                // receives a HashMap<String, String> as the data.
                response.setData(params);
                callback.onResponse(response);
            }else{
                Logger.logDebugTagged(TAG, "success false");
                callback.onResponse(null);
            }
        }

        // Flattens one bank group into two parallel strings stored under bankField and
        // bankIconUrl. For each letter present, it writes the letter and then each bank, each
        // followed by "|". Example: letters A and C, where A has banks x and y and C has bank z,
        // gives the names "A|x|y|C|z|" and a URL string with the same shape. This lets the two
        // strings be split and matched by position.
        private void parseBankList(HashMap<String, String> params, JSONObject dataJsonObject, String bankField, String bankIconUrl) {
            Logger.logDebugTagged("bankList ", bankField);
            try {
                // If the field is missing or is not a JSON object, neither key is put into params.
                if(dataJsonObject.has(bankField) && dataJsonObject.get(bankField) instanceof JSONObject){
                    JSONObject jsonObject = dataJsonObject.getJSONObject(bankField);
                    StringBuffer bankNameBuffer = new StringBuffer();
                    StringBuffer bankUrlBuffer = new StringBuffer();
                    for(int i=0; i< letterCount; i++){
                        if(jsonObject.has(letters[i])){
                            bankNameBuffer.append(letters[i]+"|");
                            bankUrlBuffer.append(letters[i]+"|");
                            JSONArray array = jsonObject.getJSONArray(letters[i]);
                            for(int j=0; j < array.length(); j++){
                                // Each array element is converted to its JSON text and mapped onto
                                // BankInfo with fastjson.
                                BankInfo bankInfo = JSON.parseObject(array.get(j).toString(), BankInfo.class);
                                bankNameBuffer.append(bankInfo.getBankRescName()+"|");
                                bankUrlBuffer.append(bankInfo.getBankIconUrl()+"|");
                            }
                        }
                    }
                    Logger.logDebugTagged(TAG, bankNameBuffer.toString());
                    params.put(bankField, bankNameBuffer.toString());
                    Logger.logDebugTagged(TAG, bankUrlBuffer.toString());
                    params.put(bankIconUrl, bankUrlBuffer.toString());
                }
            } catch (JSONException e) {
                // A malformed group reports a null response to the callback.
                Logger.logDebugTagged(TAG, "json error");
                callback.onResponse(null);
            }
        }
    };

    /**
     * Receives the processed bank list, or null on failure.
     */
    private ResponseCallback<NetResponse> callback;

    public void setCallback(ResponseCallback<NetResponse> callback) {
        this.callback = callback;
    }

    /**
     * Builds the bank list URL from the configured service base URL. The order id, order type and
     * merchant order ids go into the JSON body, not into the query string.
     */
    public void queryBankList(String payOrderId, String orderType, String[] merchantOrderIds) {
        StringBuffer sb = new StringBuffer();
        sb.append(PayUrlConfig.getInstance().sdkServiceUrl);
        sb.append("card/queryBankList.do?");

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("payOrderId", payOrderId);
        map.put("orderType", orderType);
        map.put("merchantOrderIds", merchantOrderIds);

        String body = JSON.toJSONString(map);
        Logger.logDebug(sb.toString()+body);
        Map<String, String> params = new HashMap<String, String>();
        // The whole JSON body is encrypted, so the server gets one opaque value.
        String encrypted = PbeCipher.encrypt(body);
        params.put("data", encrypted);
        // The request is a POST; the encrypted body goes only in the "data" form field.
        SdkJsonRequest queryBankrequest = new SdkJsonRequest(Request.Method.POST,
                sb.toString(), params, bankListListener, BankListRequest.this);
        // Unlike the quick-pay requests, this request is queued without a tag.
        RequestManager.getInstance().addRequest(queryBankrequest);
    }
}
