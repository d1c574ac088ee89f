/*
 * Builds JSON messages about this device's login state, device and version data, the product on
 * the current screen or a search result, and publishes them through the MQTT client helper. Each
 * public send method builds a data object and passes it with an operation code to buildSendJson,
 * which wraps it as an object with "h" (header), "o" (operation code) and "d" (data). The header
 * carries the device id, a phone device id read from a static field of ReceiverMessgeUtils, and
 * the current time in milliseconds. sendBeforeDeadMessage is the one path that returns the built
 * string without publishing it. All values are read at call time from shared application objects,
 * so the instance keeps no state of its own.
 */
package com.mivaro.tv.ebuy.util.assistant;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.data.PersistentData;
import com.mivaro.tv.ebuy.model.GoodDetail;
import com.mivaro.tv.ebuy.model.ProductBDResponse;
import com.mivaro.tv.ebuy.model.ShoppingCartProduct;
import com.mivaro.tv.ebuy.service.MqttClientHelper;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.ui.shopcart.SubmitOrderActivityNew;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.statistics.SuAuthAgent;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageUtils {
    /**
     * Created lazily by getInstance; since the class holds no other fields, sharing one instance
     * carries nothing over between calls.
     */
    private static SendMessageUtils instance;

    public static SendMessageUtils getInstance() {
        if (instance == null) {
            instance = new SendMessageUtils();
        }
        return instance;
    }

    private SendMessageUtils() {
    }

    /**
     * 登录或登出的数据信息
     *
     * @param oprea 操作码
     */
    public void sendNormalLoginOrLogoutInfo(String oprea) {
        // Sends only custnum and loginflag, while sendBindMessage sends these together with the
        // device and version fields.
        buildSendJson(oprea, buildNormalLoginDataJson());
    }

    /**
     * 登录后要推送过去的数据信息
     *
     * @param oprea 操作码
     */
    public void sendLoginInfo(String oprea, String uuid) {
        // The uuid is stored unchanged next to the persisted customer number and logon id.
        buildSendJson(oprea, buildLoginDataJson(uuid));
    }

    /**
     * 推送绑定信息
     *
     * @param oprea 操作码
     */
    public void sendBindMessage(String oprea) {
        buildSendJson(oprea, buildSystemDataJson());
    }

    /**
     * 构建退出前的消息，只返回不发送
     *
     * @param oprea 操作码
     */
    public String sendBeforeDeadMessage(String oprea) {
        // Stays empty if building the data object fails, so callers get an empty string rather
        // than null.
        String send = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("", "");
            // With needSend false the JSON is only logged and returned, leaving delivery to the
            // caller.
            send = buildSendJson(oprea, jsonObject, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return send;
    }


    /**
     * 构建Json的服务头部
     */
    private JSONObject buildHeadJson() {
        // Returns null if any put fails, and that null is passed on to buildSendJson as the
        // header.
        JSONObject headJson = null;
        try {
            headJson = new JSONObject();
            headJson.put("d", SuAuthAgent.prepareGeneralReq().getDeviceid());
            headJson.put("m", ReceiverMessgeUtils.mobilePhoneDeviceId);
            headJson.put("t", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
            headJson = null;
        }
        return headJson;
    }

    /**
     * A failed put is only logged, so the message then goes out without an operation code.
     */
    private void buildOpreaJson(JSONObject jsonObject, String o) {
        try {
            jsonObject.put("o", o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 系统数据字段
     */
    private JSONObject buildSystemDataJson() {
        // prepareGeneralReq is called again for each field, so every field comes from its own
        // call.
        JSONObject systemDataJson = null;
        try {
            systemDataJson = new JSONObject();
            systemDataJson.put("deviceid", SuAuthAgent.prepareGeneralReq().getDeviceid());
            // The device type is URL-encoded before storing, so spaces and non-ASCII characters
            // are escaped; the other fields go in as returned.
            systemDataJson.put("devicetype", URLEncoder.encode(SuAuthAgent.prepareGeneralReq().getDevicetype()));
            systemDataJson.put("version", SuAuthAgent.prepareGeneralReq().getVersion());
            systemDataJson.put("versioncode", SuAuthAgent.prepareGeneralReq().getVersioncode());
            systemDataJson.put("apptype", SuAuthAgent.prepareGeneralReq().getApptype());
            systemDataJson.put("channel", SuAuthAgent.prepareGeneralReq().getChannel());
            systemDataJson.put("loginflag", SuningTVEBuyApplication.instance().isLoginState());//是否登录
            systemDataJson.put("custnum", PersistentData.getPersistentData().getCustNum());
        } catch (JSONException e) {
            e.printStackTrace();
            systemDataJson = null;
        }
        return systemDataJson;
    }

    private JSONObject buildLoginDataJson(String uuid) {
        JSONObject loginDataJson = null;
        try {
            loginDataJson = new JSONObject();
            loginDataJson.put("custnum", PersistentData.getPersistentData().getCustNum());
            loginDataJson.put("logonId", PersistentData.getPersistentData().getLogonId());
            loginDataJson.put("uuid", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
            loginDataJson = null;
        }
        return loginDataJson;
    }

    /**
     * 根据当前所在页面序列化的商品数据
     */
    private JSONObject buildGoodDetailDataJson() {
        // The first branch whose condition holds decides the fields: product detail page with a
        // loaded response, then parameter detail page, then submit-order page. If none holds, an
        // empty object is returned; null is returned only when a put throws.
        try {
            JSONObject jsonObject = new JSONObject();
            ProductBDResponse goodDetail = GoodDetailPdsActivity.getProductBdResponse();
            boolean isGoodDetailPage = SuningTVEBuyApplication.instance().isGoodDetailPage();
            GoodDetail goodDetail2 = null;
            boolean isParamDetailPage = SuningTVEBuyApplication.instance().isParamDetailPage();
            ShoppingCartProduct oneGoodDetail = SubmitOrderActivityNew.getOrderProduct();
            boolean isSubmitOrderPage = SuningTVEBuyApplication.instance().isSubmitOrderPage();
            LogUtil.d("----oneGoodDetail=" + oneGoodDetail);
            LogUtil.d("----isSubmitOrderPage=" + isSubmitOrderPage);
            if (isGoodDetailPage && goodDetail != null) {
                jsonObject.put("productId", goodDetail.getItemId());
                jsonObject.put("productCode", goodDetail.getPartNumber());
                // A shop code of "0" is sent as an empty string; any other value is passed through
                // as is.
                if ("0".equals(goodDetail.getShopCode())) {
                    jsonObject.put("shopCode", "");
                } else {
                    jsonObject.put("shopCode", goodDetail.getShopCode());
                }
                jsonObject.put("cityCode", goodDetail.getCityCode());
                jsonObject.put("districtCode", PersistentData.getPersistentData().getDistrictCode());
                jsonObject.put("isFouthPage", true);
                //增加加入购物车商品数量
                jsonObject.put("quantity", -1);
                jsonObject.put("typeNum", -1);
            } else if (isParamDetailPage && goodDetail2 != null) {
                jsonObject.put("productId", goodDetail2.getProductId());
                jsonObject.put("productCode", goodDetail2.getProductCode());
                if ("0".equals(goodDetail2.getShopCode())) {
                    jsonObject.put("shopCode", "");
                } else {
                    jsonObject.put("shopCode", goodDetail2.getShopCode());
                }
                jsonObject.put("cityCode", goodDetail2.getCityCode());
                jsonObject.put("districtCode", goodDetail2.getDistrictId());
                jsonObject.put("isFouthPage", true);
                jsonObject.put("quantity", -1);
                jsonObject.put("typeNum", -1);
            } else if (isSubmitOrderPage) {
                jsonObject.put("isFouthPage", true);
                // With no order product, every product field is an empty string and typeNum is 2;
                // with one, typeNum is 1 and quantity is the product's quantity.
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
                    if ("0".equals(oneGoodDetail.getSupplierCode())) {
                        jsonObject.put("shopCode", "");
                    } else {
                        jsonObject.put("shopCode", oneGoodDetail.getSupplierCode());
                    }
                    jsonObject.put("cityCode", oneGoodDetail.getCityId());
                    // As in the product detail branch, the district comes from persisted data
                    // rather than from the product.
                    jsonObject.put("districtCode", PersistentData.getPersistentData().getDistrictCode());
                    //增加加入购物车商品数量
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

    /**
     * 登录状态与会员编号
     */
    private JSONObject buildNormalLoginDataJson() {
        JSONObject normalLoginDataJson = null;
        try {
            normalLoginDataJson = new JSONObject();
            normalLoginDataJson.put("custnum", PersistentData.getPersistentData().getCustNum());
            normalLoginDataJson.put("loginflag", SuningTVEBuyApplication.instance().isLoginState());//是否登录
        } catch (JSONException e) {
            e.printStackTrace();
            normalLoginDataJson = null;
        }
        return normalLoginDataJson;
    }

    private String buildSendJson(String o, JSONObject dataJson) {
        return buildSendJson(o, dataJson, true);
    }

    /**
     * Any exception, including one from publishing, is caught and logged, and the method then
     * returns an empty string.
     */
    private String buildSendJson(String o, JSONObject dataJson, boolean needSend) {
        String send = "";
        try {
            JSONObject sendJsonObject = new JSONObject();
            sendJsonObject.put("h", buildHeadJson());
            buildOpreaJson(sendJsonObject, o);
            sendJsonObject.put("d", dataJson);
            LogUtil.d("send message to server >>>>" + sendJsonObject.toString());
            if (needSend)
                sendClientMessageToMqttServer(sendJsonObject.toString());
            send = sendJsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return send;
    }

    /**
     * Looks up the MQTT helper singleton on each call rather than keeping a reference here.
     */
    private void sendClientMessageToMqttServer(String message) {
        MqttClientHelper clientHelper = MqttClientHelper.getInstance();
        clientHelper.sendMessage(message);
    }

    public void sendFourthLevelInfo(String oprea) {
        // If the page data cannot be built, the message is still published with its header and
        // operation code.
        buildSendJson(oprea, buildGoodDetailDataJson());
    }

    /**
     * nullflag and redNum are stored as given, with no checks on either.
     */
    private JSONObject buildSearchDataJson(boolean nullflag, String redNum) {
        JSONObject searchDataJson = null;
        try {
            searchDataJson = new JSONObject();
            searchDataJson.put("nullflag", nullflag);
            searchDataJson.put("redNum", redNum);
        } catch (JSONException e) {
            e.printStackTrace();
            searchDataJson = null;
        }
        return searchDataJson;
    }

    public void sendSearchResult(String oprea, boolean nullflag, String redNum) {
        buildSendJson(oprea, buildSearchDataJson(nullflag, redNum));
    }


}
