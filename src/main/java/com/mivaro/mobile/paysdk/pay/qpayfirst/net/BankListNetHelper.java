/*
 * Requests the bank list for an order and turns the reply into two pairs of flat strings for the
 * caller. sendBankListRequest writes the order fields as JSON, passes the text through
 * SdkEncrypt.pbeLocalEncrypt, and posts it as the single "data" parameter to
 * card/queryBankList.do. The reply reaches bankListListener. For response code "0000" it walks the
 * depositBank and creditBank sections letter by letter, stores the results as a map in the bean,
 * and hands the bean to the callback from setBankList.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.CashierApplication;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.net.CashierBeanRequest;
import com.mivaro.mobile.paysdk.pay.common.net.NetDataHelper;
import com.mivaro.mobile.paysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;
import com.mivaro.mobile.paysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.paysdk.pay.common.utils.SdkEncrypt;
import com.mivaro.mobile.paysdk.pay.common.utils.log.LogUtils;
import com.mivaro.mobile.paysdk.pay.config.ConfigNetwork;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.BankInfo;

import java.util.HashMap;
import java.util.Map;

public class BankListNetHelper extends NetDataHelper {
    private static final String TAG = BankListNetHelper.class.getSimpleName();

    /**
     * The listener calls this callback on every reply without checking it, so set it before
     * calling sendBankListRequest.
     */
    public void setBankList(ResponseCallback<CashierBean> mBankList) {
        this.mBankList = mBankList;
    }

    private ResponseCallback<CashierBean> mBankList;

    private Response.Listener<CashierBean> bankListListener = new Response.Listener<CashierBean>() {

        // Loaded once, when the helper is built. The order of this resource array, not the order
        // of keys in the reply, sets the order of the letter groups in the output strings.
        private String[] letters = CashierApplication.getInstance().getResources().getStringArray(R.array.paysdk_uppercase_letters);
        private int lettersLength = letters.length;

        @Override
        public void onResponse(CashierBean bean) {
            // A null bean and any response code other than "0000" both reach the callback as null,
            // so the caller sees one failure value for either case.
            if (bean == null) {
                mBankList.onResponse(null);
            } else {
                if ("0000".equals(bean.getResponseCode())) {
                    Map<String, String> map = new HashMap<String, String>();
                    org.json.JSONObject data = bean.getJsonObject();
                    // Each call adds two entries keyed by its own arguments, so deposit banks land
                    // under "depositBank" and "depositCardUrl". If a section is missing or is not
                    // an object, its keys are absent from the map.
                    onBankResponse(map, data, "depositBank", "depositCardUrl");
                    onBankResponse(map, data, "creditBank", "creditCardUrl");
                    bean.setResponseData(map);
                    mBankList.onResponse(bean);
                } else {
                    LogUtils.d(TAG, "success false");
                    mBankList.onResponse(null);
                }
            }
        }

        /**
         * Flattens the banks grouped by initial letter into "|"-separated name and icon url lists.
         */
        private void onBankResponse(Map<String, String> map, org.json.JSONObject data, String bankType, String bankurl) {
            LogUtils.d("bankList ", bankType);
            boolean has = data.has(bankType);
            if (has) {
                try {
                    Object object = data.get(bankType);
                    if (object instanceof org.json.JSONObject) {
                        org.json.JSONObject section = data.getJSONObject(bankType);
                        StringBuffer bankName = new StringBuffer();
                        StringBuffer bankCardUrl = new StringBuffer();
                        for (int i = 0; i < lettersLength; i++) {
                            if (section.has(letters[i])) {
                                // Each group starts with its letter, followed by one entry per
                                // bank, and every piece ends in "|". For a section
                                // {"A":[b1,b2],"C":[b3]}, the names read "A|n1|n2|C|n3|" and the
                                // urls read "A|u1|u2|C|u3|", so position k in one string matches
                                // position k in the other.
                                bankName.append(letters[i] + "|");
                                bankCardUrl.append(letters[i] + "|");
                                org.json.JSONArray bank = section.getJSONArray(letters[i]);
                                for (int j = 0; j < bank.length(); j++) {
                                    // Each array element is turned back into text and parsed by
                                    // fastjson into BankInfo. Only its bankRescName and
                                    // bankIconUrl are used here.
                                    BankInfo bankInfo = JSON.parseObject(bank.get(j).toString(), BankInfo.class);
                                    bankName.append(bankInfo.getBankRescName() + "|");
                                    bankCardUrl.append(bankInfo.getBankIconUrl() + "|");
                                }
                            }
                        }
                        LogUtils.d(TAG, bankName.toString());
                        map.put(bankType, bankName.toString());
                        LogUtils.d(TAG, bankCardUrl.toString());
                        map.put(bankurl, bankCardUrl.toString());

                    }
                } catch (org.json.JSONException e) {
                    LogUtils.d(TAG, "json error");
                    mBankList.onResponse(null);
                }
            }
        }
    };

    /**
     * payOrderId	String	支付流水号
     * orderType	String	订单类型
     * merchantOrderIds	String[]	商户订单号
     */
    public void sendBankListRequest(String payOrderId, String orderType, String[] merchantOrderIds) {
        StringBuffer url = new StringBuffer();
        url.append(ConfigNetwork.getInstance().sdkServiceUrl);
        url.append("card/queryBankList.do?");
        Map<String, Object> map = new HashMap<>();
        map.put("payOrderId", payOrderId);
        map.put("orderType", orderType);
        // The merchantOrderIds array is written as a JSON array inside the same object as the two
        // string fields.
        map.put("merchantOrderIds", merchantOrderIds);
        String jsonData = JSON.toJSONString(map);
        LogUtils.d(url.toString() + jsonData);
        Map<String, String> paramData = new HashMap<String, String>();
        String pbeParam = SdkEncrypt.pbeLocalEncrypt(jsonData);
        paramData.put("data", pbeParam);
        CashierBeanRequest cashierBeanRequest = new CashierBeanRequest(Request.Method.POST, url.toString(), paramData, bankListListener, this);
        RequestManager.getInstance().addRequest(cashierBeanRequest);
    }

}
