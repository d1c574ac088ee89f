/*
 * Builds JSON messages for the assistant channel and publishes them through MqttClientHelper.
 * Every message is an object with a header under "h" (device id, device type, timestamp), the
 * operation name under "o" and a payload under "d". Each public send method picks one payload
 * builder and passes its result to buildAndSend, which serializes and sends in one step.
 * buildEmptyMessage goes through the same builder but returns the text without sending it. Every
 * builder catches its own JSON errors and prints the stack trace, so a failure gives a null
 * payload or an empty string instead of an exception.
 */
package com.mivaro.tv.ebuy.util.assistant;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.model.ProductBDResponse;
import com.mivaro.tv.ebuy.model.ShoppingCartProduct;
import com.mivaro.tv.ebuy.service.MqttClientHelper;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.ui.shopcart.SubmitOrderActivityNew;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.statistics.SuAuthAgent;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AssistantMessenger {
    /**
     * Single shared instance, created lazily by getInstance and never replaced.
     */
    private static AssistantMessenger instance;

    private AssistantMessenger() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AssistantMessenger getInstance() {
        if (instance == null)
            instance = new AssistantMessenger();
        return instance;
    }

    // 上行消息的格式
    private String buildAndSend(String operation, JSONObject data) {
        return buildMessage(operation, data, true);
    }

    /**
     * Builds the envelope, sends it only when isSend is true, and returns the JSON text either
     * way. Any exception thrown while building or sending is caught, and the method then returns
     * an empty string.
     */
    private String buildMessage(String operation, JSONObject data, boolean isSend) {
        try {
            JSONObject message = new JSONObject();
            message.put("h", buildHeader());
            putOperation(message, operation);
            message.put("d", data);
            // Logged before the send check, so messages that are only built are logged too.
            Logger.info("send message to server >>>>" + message.toString());
            // 真正执行发送
            if (isSend) {
                sendToServer(message.toString());
            }
            return message.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Payload for sendRedNumber: the caller's nullflag and redNum are stored without any check.
     */
    private JSONObject buildRedNum(boolean nullflag, String redNum) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("nullflag", nullflag);
            jsonObject.put("redNum", redNum);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void putOperation(JSONObject message, String operation) {
        try {
            message.put("o", operation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The header is built fresh for every message, so "t" is the current time in milliseconds at
     * build time. "m" is always the single MobileDeviceEnum constant.
     */
    private JSONObject buildHeader() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("d", SuAuthAgent.prepareGeneralReq().getDeviceid());
            jsonObject.put("m", MobileDeviceEnum.UNKNOW);
            jsonObject.put("t", System.currentTimeMillis());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each device field comes from its own call to SuAuthAgent.prepareGeneralReq(). The login flag
     * is read from the application, and the customer number from PreferenceStore.
     */
    private JSONObject buildDeviceInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceid", SuAuthAgent.prepareGeneralReq().getDeviceid());
            // The device type is URL-encoded before it goes into the JSON. None of the other
            // fields are encoded.
            jsonObject.put("devicetype", URLEncoder.encode(SuAuthAgent.prepareGeneralReq().getDevicetype()));
            jsonObject.put("version", SuAuthAgent.prepareGeneralReq().getVersion());
            jsonObject.put("versioncode", SuAuthAgent.prepareGeneralReq().getVersioncode());
            jsonObject.put("apptype", SuAuthAgent.prepareGeneralReq().getApptype());
            jsonObject.put("channel", SuAuthAgent.prepareGeneralReq().getChannel());
            jsonObject.put("loginflag", SuningTVEBuyApplication.getInstance().isLoggedIn());
            jsonObject.put("custnum", PreferenceStore.getInstance().getCustNum());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills the product payload from whichever page is current. The goods detail page is checked
     * first, then the submit-order page. When neither applies, the result is an empty JSON object.
     */
    private JSONObject buildProductInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            ProductBDResponse productBdResponse = GoodDetailPdsActivity.getProductBdResponse();
            boolean isGoodDetailFragment = SuningTVEBuyApplication.getInstance().isGoodDetailPage();
            SuningTVEBuyApplication.getInstance().isShoppingCartPage();
            ShoppingCartProduct oneGoodDetail = SubmitOrderActivityNew.getOrderProduct();
            boolean isSubmitOrderPage = SuningTVEBuyApplication.getInstance().isSubmitOrderPage();
            Logger.info("----oneGoodDetail=" + oneGoodDetail);
            Logger.info("----isSubmitOrderPage=" + isSubmitOrderPage);
            // The detail branch needs both the page flag and a loaded product. If the product is
            // still null, control falls through to the submit-order check.
            if (isGoodDetailFragment && productBdResponse != null) {
                jsonObject.put("productId", productBdResponse.getItemId());
                jsonObject.put("productCode", productBdResponse.getPartNumber());
                // A shop code of "0" is sent as an empty string, and any other code is sent
                // unchanged.
                jsonObject.put("shopCode", "0".equals(productBdResponse.getShopCode()) ? "" : productBdResponse.getShopCode());
                jsonObject.put("cityCode", productBdResponse.getCityCode());
                jsonObject.put("districtCode", PreferenceStore.getInstance().getDistrictCode());
                jsonObject.put("isFouthPage", true);
                // On the detail page, quantity and typeNum are both -1. This sets them apart from
                // the submit-order values of 1 and 2.
                jsonObject.put("quantity", -1);
                jsonObject.put("typeNum", -1);

            } else if (isSubmitOrderPage) {
                jsonObject.put("isFouthPage", true);
                // With no order product, all identifiers are empty strings and typeNum is 2. With
                // an order product, its real quantity is sent and typeNum is 1.
                if (oneGoodDetail == null) {
                    jsonObject.put("productId", "");
                    jsonObject.put("productCode", "");
                    jsonObject.put("shopCode", "");
                    jsonObject.put("cityCode", "");
                    jsonObject.put("districtCode", "");
                    jsonObject.put("quantity", -1);
                    jsonObject.put("typeNum", 2);
                } else {
                    jsonObject.put("productId", oneGoodDetail.getCatentryId());
                    jsonObject.put("productCode", oneGoodDetail.getPartNumber());
                    jsonObject.put("shopCode", "0".equals(oneGoodDetail.getSupplierCode()) ? "" : oneGoodDetail.getSupplierCode());
                    jsonObject.put("cityCode", oneGoodDetail.getCityId());
                    jsonObject.put("districtCode", PreferenceStore.getInstance().getDistrictCode());
                    jsonObject.put("quantity", oneGoodDetail.getQuantity());
                    jsonObject.put("typeNum", 1);
                }
            }
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private JSONObject buildUserInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("custnum", PreferenceStore.getInstance().getCustNum());
            jsonObject.put("loginflag", SuningTVEBuyApplication.getInstance().isLoggedIn());
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The uuid comes from the caller. The customer number and logon id are read from
     * PreferenceStore.
     */
    private JSONObject buildUserInfoWithUuid(String uuid) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("custnum", PreferenceStore.getInstance().getCustNum());
            jsonObject.put("logonId", PreferenceStore.getInstance().getLogonId());
            jsonObject.put("uuid", uuid);
            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 发送到服务器
    private void sendToServer(String message) {
        // Delivery is left to MqttClientHelper. This class does not check whether the send
        // succeeded.
        MqttClientHelper.getInstance().sendMessage(message);

    }

    public void sendUserInfo(String operation) {
        buildAndSend(operation, buildUserInfo());
    }

    public void sendUserUuid(String operation, String uuid) {
        buildAndSend(operation, buildUserInfoWithUuid(uuid));
    }

    public void sendRedNumber(String operation, boolean nullflag, String redNum) {
        buildAndSend(operation, buildRedNum(nullflag, redNum));
    }


    public void sendDeviceInfo(String operation) {
        buildAndSend(operation, buildDeviceInfo());
    }

    /**
     * Builds the message but does not send it, so the caller can send or keep the returned text.
     * The result is an empty string if building fails.
     */
    public String buildEmptyMessage(String operation) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("", "");
            return buildMessage(operation, jsonObject, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void sendProductInfo(String operation) {
        buildAndSend(operation, buildProductInfo());
    }

    /** 发消息的设备类型，电视端不区分 */
    enum MobileDeviceEnum {
        UNKNOW
    }
}
