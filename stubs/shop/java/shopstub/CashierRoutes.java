/*
 * Part of the shop back-end stand-in: the order's pay submit (the shop side, which hands the pay
 * SDK its order info) and the pay service's cashier (sdkservice: show the cashier, confirm virtual
 * tickets, submit a payment, send and check the SMS code; a first card's bank list, card bin check
 * and signing; the simple pay password; the coupon given back after a paid order; account
 * activation; instalments). Payment is billing: every payment answers "not paid" unless the test
 * marked the order paid (CashierState.markPaid). An SMS code must be the one last sent (a wrong one
 * is refused), but no password, SMS code or key lets a payment through.
 */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Calendar;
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
    /** The answer to an SMS code other than the one sent (the SDK's screens let the user retry). */
    static final String WRONG_SMS_CODE = "0218";
    static final String WRONG_SMS_MSG = "短信验证码错误";

    @Override
    public void register(ShopServer server) {
        server.route("/mobile/v1/pay/paySubmit.do", this::paySubmit);
        server.routePrefix("/sdkservice/showCashier/", this::showCashier);
        server.route("/sdkservice/pays/submitPays.do", this::submitPays);
        server.route("/sdkservice/sdkSendSms/sendSms.do", this::sendSms);
        server.route("/sdkservice/pays/validateSmsAndPays.do", this::validateSmsAndPays);
        server.route("/sdkservice/confirmCoupon/confirmCouponAndShowCashier.do", this::confirmCoupon);
        server.route("/sdkservice/card/queryBankList.do", this::queryBankList);
        server.route("/sdkservice/card/quickPayCheckCardBin.do", this::checkCardBin);
        server.routePrefix("/eppClientApp/bank/QuickPayment/SigningDoc/", this::signingDoc);
        server.route("/sdkservice/pays/signQuickPays.do", this::signQuickPays);
        server.route("/sdkservice/user/cancelContract.do", this::cancelContract);
        server.route("/sdkservice/simpwd/registSimplePwd.do", this::registSimplePwd);
        server.route("/sdkservice/coupons/queryOfflineCoupon.do", this::queryOfflineCoupon);
        server.route("/sdkservice/user/sendPhoneValidateCode.do", this::sendPhoneValidateCode);
        server.route("/sdkservice/user/validateBindPhoneCode.do", this::validateBindPhoneCode);
        server.route("/sdkservice/user/sdkCompleteUserInfo.do", this::completeUserInfo);
        server.route("/sdkservice/creditPay/querySDKInstalmentInfo.do", this::queryInstalments);
        server.route("/sdkservice/creditPay/quertCurrentInstamentInfo.do", this::currentInstalment);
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
        JsonObject cashier = cashier(state, order, order.totalFee);
        JsonArray tickets = tickets(state, order);
        cashier.addProperty("isExistCoupon", tickets.size() > 0);
        cashier.add("couponInfo", tickets);
        sealed(call, state, "0000", "", cashier);
    }

    /** The cashier of an order: its amount (what is left to pay) and the wallet's pay channels. */
    private static JsonObject cashier(CashierState state, CashierState.Order order, long totalFee) {
        JsonObject orderInfo = new JsonObject();
        orderInfo.addProperty("orderType", "01");
        JsonArray merchantOrderIds = new JsonArray();
        merchantOrderIds.add(order.orderId);
        orderInfo.add("merchantOrderIds", merchantOrderIds);
        orderInfo.addProperty("payOrderId", order.payOrderId);
        orderInfo.addProperty("totalFee", String.valueOf(totalFee));
        orderInfo.addProperty("mainTitle", order.title);
        orderInfo.addProperty("subDesc", "订单号" + order.orderId);

        JsonObject cashier = new JsonObject();
        cashier.add("orderInfo", orderInfo);
        cashier.add("payModeStamp", state.wallet.get("channels").deepCopy());
        JsonArray accounts = new JsonArray();
        accounts.add(state.wallet.get("account").deepCopy());
        cashier.add("eppAccountUserInfoList", accounts);
        cashier.add("security", state.wallet.get("security").deepCopy());
        return cashier;
    }

    /** The virtual tickets of pay.json that the order may use (its amount reaches their minFee). */
    private static JsonArray tickets(CashierState state, CashierState.Order order) {
        JsonArray tickets = new JsonArray();
        for (JsonElement t : state.wallet.getAsJsonArray("tickets")) {
            if (order.totalFee >= Long.parseLong(str(t.getAsJsonObject(), "minFee"))) {
                JsonObject ticket = t.getAsJsonObject().deepCopy();
                ticket.remove("minFee");
                tickets.add(ticket);
            }
        }
        return tickets;
    }

    /** The chosen virtual tickets: the cashier again, with what is left to pay after them. */
    private void confirmCoupon(ShopServer.Call call) throws IOException {
        CashierState state = call.server.state(CashierState.class);
        JsonObject body = readSealed(state, call);
        CashierState.Order order = order(call, state, body);
        if (order == null) {
            return;
        }
        Map<String, JsonObject> offered = new LinkedHashMap<String, JsonObject>();
        for (JsonElement t : tickets(state, order)) {
            offered.put(str(t.getAsJsonObject(), "couponNum"), t.getAsJsonObject());
        }
        JsonArray chosen = new JsonArray();
        long left = order.totalFee;
        JsonElement couponInfo = body.get("couponInfo");
        if (couponInfo != null && couponInfo.isJsonArray()) {
            for (JsonElement c : couponInfo.getAsJsonArray()) {
                JsonObject ticket = offered.remove(str(c.getAsJsonObject(), "couponNum"));
                if (ticket == null) {
                    sealed(call, state, "0004", "优惠券不可用", new JsonObject());
                    return;
                }
                chosen.add(ticket);
                left = Math.max(0, left - Long.parseLong(str(ticket, "balance")));
            }
        }
        JsonObject cashier = cashier(state, order, left);
        cashier.addProperty("isExistCoupon", false);
        cashier.add("couponInfo", chosen);
        sealed(call, state, "0000", "", cashier);
    }

    /** A payment: paid only when the test marked the order paid; a bank card first asks for an SMS code. */
    private void submitPays(ShopServer.Call call) throws IOException {
        CashierState state = call.server.state(CashierState.class);
        JsonObject body = readSealed(state, call);
        CashierState.Order order = order(call, state, body);
        if (order == null) {
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("payOrderId", order.payOrderId);
        if (state.isPaid(order.orderId)) {
            answer.addProperty("needSms", false);
            answer.addProperty("uuid", state.paidUuid(order.orderId));
            sealed(call, state, "0000", "", answer);
        } else if (paysByCard(body)) {
            answer.addProperty("needSms", true);
            answer.addProperty("smsType", "1");
            answer.add("smsInfo", smsInfo(call, state, walletPhone(state)));
            answer.addProperty("uuidStr", state.nextSerial());
            answer.addProperty("signature", "S" + state.nextSerial());
            answer.addProperty("signTime", String.valueOf(System.currentTimeMillis()));
            sealed(call, state, "0000", "", answer);
        } else {
            sealed(call, state, UNPAID_CODE, UNPAID_MSG, answer);
        }
    }

    /**
     * Sends an SMS code for a card payment: to the wallet's phone for a signed card, to the phone
     * the bank card info names (or the wallet's) for a first card, whose bin must be a known bank's.
     */
    private void sendSms(ShopServer.Call call) throws IOException {
        CashierState state = call.server.state(CashierState.class);
        JsonObject body = readSealed(state, call);
        CashierState.Order order = order(call, state, body);
        if (order == null) {
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("payOrderId", order.payOrderId);
        answer.addProperty("smsType", str(body, "smsType"));
        answer.addProperty("quickPayScene", "");
        String phone = walletPhone(state);
        JsonObject card = body.getAsJsonObject("bankCardInfo");
        if (card != null && !str(card, "cardNo").isEmpty()) {
            if (bank(state, str(card, "cardNo")) == null) {
                sealed(call, state, "0005", "暂不支持该银行卡", answer);
                return;
            }
            if (!str(card, "mobileNo").isEmpty()) {
                phone = str(card, "mobileNo");
            }
            answer.addProperty("quickPayScene", "QuickSignPay");
            answer.addProperty("quickAuthId", "QA" + state.nextSerial());
        }
        answer.add("smsInfo", smsInfo(call, state, phone));
        sealed(call, state, "0000", "", answer);
    }

    /**
     * The payment after the SMS code (validateSmsAndPays), or a first card's signing with its
     * payment (signQuickPays): a code other than the one sent is refused; then paid only when the
     * test marked the order paid.
     */
    private void validateSmsAndPays(ShopServer.Call call) throws IOException {
        CashierState state = call.server.state(CashierState.class);
        JsonObject body = readSealed(state, call);
        CashierState.Order order = order(call, state, body);
        if (order == null) {
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("payOrderId", order.payOrderId);
        JsonObject sms = body.getAsJsonObject("smsInfo");
        String phone = sms == null ? null : state.smsSessionPhone(str(sms, "smsSessionId"));
        if (phone == null || !smsSender(call).smsCodeMatches(phone, str(sms, "smsCode"))) {
            sealed(call, state, WRONG_SMS_CODE, WRONG_SMS_MSG, answer);
        } else if (state.isPaid(order.orderId)) {
            answer.addProperty("uuid", state.paidUuid(order.orderId));
            sealed(call, state, "0000", "", answer);
        } else {
            sealed(call, state, UNPAID_CODE, UNPAID_MSG, answer);
        }
    }

    private void signQuickPays(ShopServer.Call call) throws IOException {
        validateSmsAndPays(call);
    }

    /** Cancels the signing a first card made for a pay order (nothing is kept after it). */
    private void cancelContract(ShopServer.Call call) throws IOException {
        CashierState state = call.server.state(CashierState.class);
        JsonObject body = readSealed(state, call);
        CashierState.Order order = order(call, state, body);
        if (order == null) {
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("payOrderId", order.payOrderId);
        sealed(call, state, "0000", "", answer);
    }

    /** The banks a first card may be of, by card type (credit, deposit) and first letter. */
    private void queryBankList(ShopServer.Call call) throws IOException {
        CashierState state = call.server.state(CashierState.class);
        JsonObject body = readSealed(state, call);
        if (order(call, state, body) == null) {
            return;
        }
        JsonObject answer = new JsonObject();
        for (JsonElement b : state.wallet.getAsJsonArray("banks")) {
            JsonObject bank = b.getAsJsonObject();
            String field = "2".equals(str(bank, "cardType")) ? "creditBank" : "depositBank";
            if (!answer.has(field)) {
                answer.add(field, new JsonObject());
            }
            JsonObject letters = answer.getAsJsonObject(field);
            String letter = str(bank, "letter");
            if (!letters.has(letter)) {
                letters.add(letter, new JsonArray());
            }
            JsonObject info = new JsonObject();
            info.addProperty("bankRescCode", str(bank, "bankRescCode"));
            info.addProperty("bankRescName", str(bank, "bankRescName"));
            info.addProperty("cardTypeCode", str(bank, "cardType"));
            info.addProperty("cardTypeName", str(bank, "cardTypeCn"));
            info.addProperty("bankFirstLetter", letter);
            info.addProperty("bankIconUrl", "");
            letters.getAsJsonArray(letter).add(info);
        }
        sealed(call, state, "0000", "", answer);
    }

    /**
     * A first card's signing agreement (QPayProtocolActivity): the wallet's own (EPPQuickPayment.htm)
     * or a bank's by its code, a plain page as the app's own agreements are.
     */
    private void signingDoc(ShopServer.Call call) throws IOException {
        CashierState state = call.server.state(CashierState.class);
        String name = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".htm", "");
        String party = "EPPQuickPayment".equals(name) ? "易付宝" : null;
        for (JsonElement b : state.wallet.getAsJsonArray("banks")) {
            if (name.equals(str(b.getAsJsonObject(), "bankRescCode"))) {
                party = str(b.getAsJsonObject(), "bankRescName");
            }
        }
        if (party == null) {
            call.status(404, "no agreement " + name);
            return;
        }
        String title = "快捷支付服务协议";
        call.send(200, "text/html;charset=UTF-8", ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head>\n<body><h1>" + title + "</h1><p>本页为" + party + title + "。</p></body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }

    /** A first card's number: its bank by bin (an unknown bin is refused) and what signing asks. */
    private void checkCardBin(ShopServer.Call call) throws IOException {
        CashierState state = call.server.state(CashierState.class);
        JsonObject body = readSealed(state, call);
        if (order(call, state, body) == null) {
            return;
        }
        JsonObject bank = bank(state, str(body, "cardNo"));
        if (bank == null) {
            sealed(call, state, "0005", "暂不支持该银行卡", new JsonObject());
            return;
        }
        boolean credit = "2".equals(str(bank, "cardType"));
        JsonObject answer = new JsonObject();
        answer.addProperty("payChannelCode", "QUICKPAY");
        answer.addProperty("providerCode", str(bank, "bankRescCode"));
        answer.addProperty("bankName", str(bank, "bankRescName"));
        answer.addProperty("payTypeCode", credit ? "CREDIT_QUICKPAYMENT" : "DEBIT_QUICKPAYMENT");
        answer.addProperty("rcsCode", str(bank, "bankRescCode") + (credit ? "_CREDIT_QP" : "_DEBIT_QP"));
        answer.addProperty("bankNameAbbr", str(bank, "bankRescCode"));
        answer.addProperty("cardType", str(bank, "cardType"));
        answer.addProperty("cardTypeCn", str(bank, "cardTypeCn"));
        answer.addProperty("bankIconUrl", "");
        answer.addProperty("readOnly", false);
        JsonArray elements = new JsonArray();
        JsonArray keys = state.wallet.getAsJsonArray("signElements").deepCopy();
        if (credit) {
            keys.addAll(state.wallet.getAsJsonArray("creditSignElements"));
        }
        for (JsonElement key : keys) {
            JsonObject element = new JsonObject();
            element.addProperty("elementKey", key.getAsString());
            element.addProperty("validateRule", "phoneValidateCode".equals(key.getAsString())
                    ? state.wallet.get("smsCodeRule").getAsString() : "");
            elements.add(element);
        }
        answer.add("bankPropertyInfoList", elements);
        sealed(call, state, "0000", "", answer);
    }

    /** The bank of pay.json one of whose bins the card number starts with, or null. */
    private static JsonObject bank(CashierState state, String cardNo) {
        for (JsonElement b : state.wallet.getAsJsonArray("banks")) {
            for (JsonElement bin : b.getAsJsonObject().getAsJsonArray("bins")) {
                if (cardNo.startsWith(bin.getAsString())) {
                    return b.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The simple (six-digit) pay password, opened after a paid payment named by its uuid. */
    private void registSimplePwd(ShopServer.Call call) throws IOException {
        CashierState state = call.server.state(CashierState.class);
        JsonObject body = readSealed(state, call);
        CashierState.Order order = body == null ? null : state.byPayOrderId(str(body, "payOrderId"));
        if (order == null || !order.orderId.equals(state.orderOfUuid(str(body, "uuid")))) {
            sealed(call, state, "0006", "开通失败", new JsonObject());
        } else if (!str(body, "paymentSimplepwd").matches("[0-9]{6}")) {
            sealed(call, state, "0007", "支付密码须为6位数字", new JsonObject());
        } else {
            JsonObject security = state.wallet.getAsJsonObject("security");
            security.addProperty("isOpenPhonePwd", true);
            security.addProperty("isFirstSimplePwd", false);
            sealed(call, state, "0000", "", new JsonObject());
        }
    }

    /** The coupon given back once for a paid order of at least pay.json's minPayMoney. */
    private void queryOfflineCoupon(ShopServer.Call call) throws IOException {
        CashierState state = call.server.state(CashierState.class);
        JsonObject body = readSealed(state, call);
        CashierState.Order order = order(call, state, body);
        if (order == null) {
            return;
        }
        JsonObject rule = state.wallet.getAsJsonObject("offlineCoupon");
        if (!state.isPaid(order.orderId)) {
            sealed(call, state, UNPAID_CODE, UNPAID_MSG, new JsonObject());
        } else if (order.totalFee < Long.parseLong(str(rule, "minPayMoney")) || !state.giveCoupon(order.orderId)) {
            sealed(call, state, "0008", "暂无可领取的返券", new JsonObject());
        } else {
            JsonObject answer = new JsonObject();
            answer.addProperty("discountAmount", str(rule, "discountAmount"));
            answer.addProperty("couponType", str(rule, "couponType"));
            sealed(call, state, "0000", "", answer);
        }
    }

    /** Activation: an SMS code to the phone the account is bound to (eleven digits). */
    private void sendPhoneValidateCode(ShopServer.Call call) throws IOException {
        CashierState state = call.server.state(CashierState.class);
        JsonObject body = readSealed(state, call);
        String phone = body == null ? "" : str(body, "mobilenum");
        if (!phone.matches("1[0-9]{10}")) {
            call.json(result(false, "手机号码格式不正确"));
            return;
        }
        smsSender(call).sendSmsCode(phone);
        call.json(result(true, ""));
    }

    private void validateBindPhoneCode(ShopServer.Call call) throws IOException {
        CashierState state = call.server.state(CashierState.class);
        JsonObject body = readSealed(state, call);
        boolean ok = body != null && smsSender(call).smsCodeMatches(str(body, "phoneNo"), str(body, "smsCode"));
        call.json(result(ok, ok ? "" : WRONG_SMS_MSG));
    }

    /** Activation's end: the phone's code again and a pay password; the account is then active. */
    private void completeUserInfo(ShopServer.Call call) throws IOException {
        CashierState state = call.server.state(CashierState.class);
        JsonObject body = readSealed(state, call);
        if (body == null || !smsSender(call).smsCodeMatches(str(body, "phoneNo"), str(body, "smsCode"))) {
            sealed(call, state, WRONG_SMS_CODE, WRONG_SMS_MSG, new JsonObject());
        } else if (str(body, "payPwd").isEmpty()) {
            sealed(call, state, "0007", "请设置支付密码", new JsonObject());
        } else {
            state.wallet.getAsJsonObject("account").addProperty("isActivate", true);
            state.wallet.addProperty("phone", str(body, "phoneNo"));
            sealed(call, state, "0000", "", new JsonObject());
        }
    }

    /** The instalment terms of pay.json for an amount (none below its minAmount). */
    private void queryInstalments(ShopServer.Call call) throws IOException {
        CashierState state = call.server.state(CashierState.class);
        JsonObject body = readSealed(state, call);
        if (order(call, state, body) == null) {
            return;
        }
        JsonObject rule = state.wallet.getAsJsonObject("instalment");
        long amount = Long.parseLong(str(body, "amount"));
        JsonArray items = new JsonArray();
        for (JsonElement term : rule.getAsJsonArray("terms")) {
            items.add(instalment(amount, term.getAsJsonObject()));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("able", amount >= Long.parseLong(str(rule, "minAmount")));
        answer.addProperty("canInstalment", items.size() > 0);
        answer.add("instalmentInfos", items);
        sealed(call, state, "0000", "", answer);
    }

    /** The chosen term, with the auth code the payment then carries. */
    private void currentInstalment(ShopServer.Call call) throws IOException {
        CashierState state = call.server.state(CashierState.class);
        JsonObject body = readSealed(state, call);
        if (order(call, state, body) == null) {
            return;
        }
        JsonObject rule = state.wallet.getAsJsonObject("instalment");
        long amount = Long.parseLong(str(body, "amount"));
        for (JsonElement term : rule.getAsJsonArray("terms")) {
            if (str(term.getAsJsonObject(), "instalments").equals(str(body, "installmentNum"))
                    && amount >= Long.parseLong(str(rule, "minAmount"))) {
                JsonObject item = instalment(amount, term.getAsJsonObject());
                item.addProperty("authCode", "AC" + state.nextSerial());
                sealed(call, state, "0000", "", item);
                return;
            }
        }
        sealed(call, state, "0009", "暂不支持该分期", new JsonObject());
    }

    /** One term: the fee is amount x rate per period; yuan amounts, the first repay a month on. */
    private static JsonObject instalment(long amount, JsonObject term) {
        int n = Integer.parseInt(str(term, "instalments"));
        long fee = Math.round(amount * Double.parseDouble(str(term, "rate")) * n);
        Calendar repay = Calendar.getInstance();
        repay.add(Calendar.MONTH, 1);
        JsonObject item = new JsonObject();
        item.addProperty("instalments", String.valueOf(n));
        item.addProperty("rate", str(term, "rate"));
        item.addProperty("totalFee", yuan(fee));
        item.addProperty("eachWareFee", yuan(fee / n));
        item.addProperty("eachWareAmount", yuan((amount + fee) / n));
        item.addProperty("finalAmount", yuan(amount + fee));
        item.addProperty("repayDate", String.format("%tF", repay));
        return item;
    }

    private static String yuan(long fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    private static String walletPhone(CashierState state) {
        return state.wallet.get("phone").getAsString();
    }

    /** The activation answers: success and, when it failed, the message. */
    private static Map<String, Object> result(boolean success, String msg) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("success", success);
        if (!success) {
            answer.put("message", msg);
        }
        return answer;
    }

    /** The pay order a sealed request names; for one the stand-in does not hold, answers 0003 and gives null. */
    private static CashierState.Order order(ShopServer.Call call, CashierState state, JsonObject body) throws IOException {
        CashierState.Order order = body == null ? null : state.byPayOrderId(str(body, "payOrderId"));
        if (order == null) {
            sealed(call, state, "0003", "订单不存在", new JsonObject());
        }
        return order;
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

    /** The shop's one SMS sender: it prints each code and keeps the last one per phone. */
    private static LoginState smsSender(ShopServer.Call call) {
        return call.server.state(LoginState.class);
    }

    /** Sends an SMS code to the phone; the SDK sends the session id back with the code. */
    private static JsonObject smsInfo(ShopServer.Call call, CashierState state, String phone) {
        JsonObject sms = new JsonObject();
        String session = "SMS" + state.nextSerial();
        smsSender(call).sendSmsCode(phone);
        state.smsSession(session, phone);
        sms.addProperty("sendSmsStatus", true);
        sms.addProperty("smsSessionId", session);
        sms.addProperty("hidePhone", phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4));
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
        if (!"0000".equals(code)) {
            // the prepare screens and the payment read a failure's text from "message"
            answer.put("message", msg);
        }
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
