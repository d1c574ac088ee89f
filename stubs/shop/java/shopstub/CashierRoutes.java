/*
 * Part of the shop back-end stand-in: the order's pay submit (the shop side, which hands the pay
 * SDK its order info) and the pay service's cashier (sdkservice: show the cashier, submit a
 * payment, send and check the SMS code). Payment is billing: every payment answers "not paid"
 * unless the test marked the order paid (CashierState.markPaid). No password, SMS code or key is
 * checked for a payment, and none lets one through.
 */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

final class CashierRoutes implements ShopServer.Routes {

    /** The answer to a payment that did not go through. */
    static final String UNPAID_CODE = "0001";
    static final String UNPAID_MSG = "订单未支付";

    @Override
    public void register(ShopServer server) {
        server.route("/mobile/v1/pay/paySubmit.do", this::paySubmit);
        server.routePrefix("/sdkservice/showCashier/", this::showCashier);
        server.route("/sdkservice/pays/submitPays.do", this::submitPays);
        server.route("/sdkservice/sdkSendSms/sendSms.do", this::sendSms);
        server.route("/sdkservice/pays/validateSmsAndPays.do", this::validateSmsAndPays);
    }

    /** The shop's pay submit: the order info the pay SDK is started with (PaySubmitResult). */
    private void paySubmit(ShopServer.Call call) throws IOException {
        CashierState state = call.server.state(CashierState.class);
        CashierState.Order order = state.byOrderId(call.param("orderId"));
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        if (order == null) {
            answer.put("isSuccess", "0");
            answer.put("errorCode", "E0001");
            answer.put("errorDesc", "订单不存在");
        } else if (state.isPaid(order.orderId)) {
            answer.put("isSuccess", "0");
            answer.put("errorCode", "E0002");
            answer.put("errorDesc", "订单已支付");
        } else {
            answer.put("isSuccess", "1");
            answer.put("eppPayVersion", "2");
            answer.put("sdkString", "orderId=" + order.orderId + "&payOrderId=" + order.payOrderId);
        }
        call.json(answer);
    }

    /** The cashier: the order's amount and the wallet's pay channels. */
    private void showCashier(ShopServer.Call call) throws IOException {
        CashierState state = call.server.state(CashierState.class);
        JsonObject body;
        try {
            body = ShopServer.GSON.fromJson(rsaDecrypt(state, call.param("data")), JsonObject.class);
        } catch (GeneralSecurityException | RuntimeException e) {
            // not encrypted with this stand-in's key: it cannot read the request
            call.json(plain("0002", "请求无法解析"));
            return;
        }
        state.clientKey = body.get("clientKey").getAsString();
        JsonObject auth = body.getAsJsonObject("authInfo");
        // the order info is what paySubmit handed out: orderId=...&payOrderId=...
        Map<String, String> orderInfoFields = new LinkedHashMap<String, String>();
        ShopServer.parseForm(str(auth, "orderInfo"), orderInfoFields);
        String payOrderId = auth.has("payOrderId") ? str(auth, "payOrderId") : orderInfoFields.get("payOrderId");
        CashierState.Order order = state.byPayOrderId(payOrderId);
        if (order == null) {
            sealed(call, state, "0003", "订单不存在", new JsonObject());
            return;
        }
        JsonObject orderInfo = new JsonObject();
        orderInfo.addProperty("orderType", "01");
        JsonArray merchantOrderIds = new JsonArray();
        merchantOrderIds.add(order.orderId);
        orderInfo.add("merchantOrderIds", merchantOrderIds);
        orderInfo.addProperty("payOrderId", order.payOrderId);
        orderInfo.addProperty("totalFee", String.valueOf(order.totalFee));
        orderInfo.addProperty("mainTitle", order.title);
        orderInfo.addProperty("subDesc", "订单号" + order.orderId);

        JsonObject cashier = new JsonObject();
        cashier.add("orderInfo", orderInfo);
        cashier.add("payModeStamp", state.wallet.get("channels").deepCopy());
        JsonArray accounts = new JsonArray();
        accounts.add(state.wallet.get("account").deepCopy());
        cashier.add("eppAccountUserInfoList", accounts);
        cashier.add("security", state.wallet.get("security").deepCopy());
        cashier.addProperty("isExistCoupon", false);
        sealed(call, state, "0000", "", cashier);
    }

    /** A payment: paid only when the test marked the order paid; a bank card first asks for an SMS code. */
    private void submitPays(ShopServer.Call call) throws IOException {
        CashierState state = call.server.state(CashierState.class);
        JsonObject body = readSealed(state, call);
        CashierState.Order order = body == null ? null : state.byPayOrderId(str(body, "payOrderId"));
        if (order == null) {
            sealed(call, state, "0003", "订单不存在", new JsonObject());
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("payOrderId", order.payOrderId);
        if (state.isPaid(order.orderId)) {
            answer.addProperty("needSms", false);
            answer.addProperty("uuid", state.nextSerial());
            sealed(call, state, "0000", "", answer);
        } else if (paysByCard(body)) {
            answer.addProperty("needSms", true);
            answer.addProperty("smsType", "1");
            answer.add("smsInfo", smsInfo(state));
            answer.addProperty("uuidStr", state.nextSerial());
            answer.addProperty("signature", "S" + state.nextSerial());
            answer.addProperty("signTime", String.valueOf(System.currentTimeMillis()));
            sealed(call, state, "0000", "", answer);
        } else {
            sealed(call, state, UNPAID_CODE, UNPAID_MSG, answer);
        }
    }

    /** Sends (says it sent) an SMS code for a card payment. */
    private void sendSms(ShopServer.Call call) throws IOException {
        CashierState state = call.server.state(CashierState.class);
        JsonObject body = readSealed(state, call);
        CashierState.Order order = body == null ? null : state.byPayOrderId(str(body, "payOrderId"));
        if (order == null) {
            sealed(call, state, "0003", "订单不存在", new JsonObject());
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("payOrderId", order.payOrderId);
        answer.addProperty("smsType", str(body, "smsType"));
        answer.addProperty("quickPayScene", "");
        answer.add("smsInfo", smsInfo(state));
        sealed(call, state, "0000", "", answer);
    }

    /** The payment after the SMS code: paid only when the test marked the order paid. */
    private void validateSmsAndPays(ShopServer.Call call) throws IOException {
        CashierState state = call.server.state(CashierState.class);
        JsonObject body = readSealed(state, call);
        CashierState.Order order = body == null ? null : state.byPayOrderId(str(body, "payOrderId"));
        if (order == null) {
            sealed(call, state, "0003", "订单不存在", new JsonObject());
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("payOrderId", order.payOrderId);
        if (state.isPaid(order.orderId)) {
            answer.addProperty("uuid", state.nextSerial());
            sealed(call, state, "0000", "", answer);
        } else {
            sealed(call, state, UNPAID_CODE, UNPAID_MSG, answer);
        }
    }

    private static boolean paysByCard(JsonObject body) {
        JsonElement modes = body.get("payMode");
        if (modes != null && modes.isJsonArray()) {
            for (JsonElement m : modes.getAsJsonArray()) {
                if (str(m.getAsJsonObject(), "payTypeCode").endsWith("QUICKPAYMENT")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject smsInfo(CashierState state) {
        JsonObject sms = new JsonObject();
        sms.addProperty("sendSmsStatus", true);
        sms.addProperty("smsSessionId", "SMS" + state.nextSerial());
        sms.addProperty("hidePhone", state.wallet.get("hidePhone").getAsString());
        sms.addProperty("paySerialNum", "PS" + state.nextSerial());
        return sms;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, Object> plain(String code, String msg) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("responseCode", code);
        answer.put("responseMsg", msg);
        return answer;
    }

    /** An answer whose data is PBE-encrypted with the client key, as the SDK reads it. */
    private static void sealed(ShopServer.Call call, CashierState state, String code, String msg, JsonObject data)
            throws IOException {
        Map<String, Object> answer = plain(code, msg);
        try {
            answer.put("responseData", pbe(Cipher.ENCRYPT_MODE, state.clientKey, ascii(data.toString()).getBytes(Charset.defaultCharset())));
        } catch (GeneralSecurityException | RuntimeException e) {
            call.json(plain("0002", "请求无法解析"));
            return;
        }
        call.json(answer);
    }

    /** The "data" form field of a later request, PBE-encrypted with the client key; null if unreadable. */
    private static JsonObject readSealed(CashierState state, ShopServer.Call call) {
        try {
            String hex = call.param("data");
            byte[] enc = new byte[hex.length() / 2];
            for (int i = 0; i < enc.length; i++) {
                enc[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            String text = new String(pbeBytes(Cipher.DECRYPT_MODE, state.clientKey, enc), Charset.defaultCharset());
            return ShopServer.GSON.fromJson(text, JsonObject.class);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    /** The SDK's PBE: PBEWithMD5AndDES, its salt and 50 rounds; hex upper case out. */
    private static String pbe(int mode, String key, byte[] in) throws GeneralSecurityException {
        StringBuilder sb = new StringBuilder();
        for (byte b : pbeBytes(mode, key, in)) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] pbeBytes(int mode, String key, byte[] in) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("PBEWithMD5AndDES");
        cipher.init(mode, SecretKeyFactory.getInstance("PBEWithMD5AndDES").generateSecret(new PBEKeySpec(key.toCharArray())),
                new PBEParameterSpec("XXXXXXXX".getBytes(), 50));
        return cipher.doFinal(in);
    }

    /** The cashier request: Base64 of RSA blocks (PKCS#1, one per 256 bytes) with this stand-in's key. */
    private static String rsaDecrypt(CashierState state, String data) throws GeneralSecurityException {
        byte[] enc = Base64.getMimeDecoder().decode(data);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, state.keys.getPrivate());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < enc.length; off += 256) {
            byte[] block = cipher.doFinal(enc, off, Math.min(256, enc.length - off));
            out.write(block, 0, block.length);
        }
        return new String(out.toByteArray(), Charset.defaultCharset());
    }

    /** JSON with every non-ASCII character escaped, so it reads the same in any default charset. */
    private static String ascii(String json) {
        StringBuilder sb = new StringBuilder();
        for (char c : json.toCharArray()) {
            if (c < 0x80) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
