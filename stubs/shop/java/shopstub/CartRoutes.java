/*
 * Part of the shop back-end stand-in: the cart, checkout, pay and quick-buy paths (jobs 6-10), under
 * the app's ott-web server. Requests are JSON posts of the app's cart_model beans; answers carry the
 * fields of the beans the app parses them into (QueryCartResult, AccountResult, Cart2DisplayResponse,
 * QueryDeliveryResponseBean, SubmitOrderResponse, PayQRResult, PayStatusRes, ConfirmGoodsListRes,
 * QuickSubmitOrderRes ...), computed from the catalogue, cart.json and CartState.
 */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

final class CartRoutes implements ShopServer.Routes {

    private static final String SELF_SHOP = "0000000000";
    private static final String BASE = "/ott-web/";

    @Override
    public void register(ShopServer server) {
        post(server, "csc/cmmdty/add.htm", this::add);
        post(server, "csc/cmmdty/immediateBuy.htm", this::immediateBuy);
        post(server, "csc/cart1/cart1Display.htm", this::display);
        post(server, "csc/cart1/updateCart.htm", this::update);
        post(server, "csc/cart1/merge.htm", this::merge);
        post(server, "csc/cart1/changeTempCartCity.htm", this::changeCity);
        post(server, "csc/cart1/settle.htm", this::settle);
        post(server, "csc/cart2/queryCustomAddress2.htm", this::addressList);
        post(server, "csc/cart2/queryDelivery.htm", this::queryDelivery);
        post(server, "csc/cart2/recDelivery.htm", this::recDelivery);
        post(server, "csc/cart2/queryPayType.htm", this::queryPayType);
        post(server, "csc/cart2/recPayType.htm", this::recPayType);
        post(server, "csc/cart2/queryCouponList.htm", this::couponList);
        post(server, "csc/cart2/saveCoupon.htm", this::saveCoupon);
        post(server, "csc/cart2/bindCoupon.htm", this::bindCoupon);
        post(server, "csc/cart2/recInvoiceInfo.htm", this::invoice);
        post(server, "csc/cart2/recPhone.htm", this::phone);
        post(server, "csc/cart2/submitOrder.htm", this::submit);
        post(server, "qrCode/getPayUrl.do", this::payUrl);
        server.route(BASE + "order/queryOrderPayStatus.do", call -> {
            CartState s = call.server.state(CartState.class);
            String orderId = call.param("orderId", "");
            JsonObject r = new JsonObject();
            synchronized (s) {
                JsonObject order = s.orders.get(orderId);
                r.addProperty("code", order == null ? "1" : "0");
                r.addProperty("payFlag", order != null && order.get("paid").getAsBoolean());
            }
            call.json(r);
        });
        post(server, "TVDashGo/confirmGoodsList.do", this::confirmGoods);
        post(server, "TVDashGo/quickSubmitOrder.do", this::quickSubmit);
    }

    /** One path's answer from the request body, computed under the state's lock. */
    private interface Handler {
        JsonObject answer(ShopServer.Call call, CartState s, JsonObject body);
    }

    private static void post(ShopServer server, String path, Handler handler) {
        server.route(BASE + path, call -> {
            JsonObject body = call.body.isEmpty() ? new JsonObject() : call.jsonBody();
            CartState s = call.server.state(CartState.class);
            JsonObject answer;
            synchronized (s) {
                answer = handler.answer(call, s, body);
            }
            call.json(answer);
        });
    }

    // ---- cart (cart1) ----

    private JsonObject add(ShopServer.Call call, CartState s, JsonObject body) {
        ShopServer server = call.server;
        String user = user(call, body);
        JsonArray items = body.has("cmmInfoList") ? body.getAsJsonArray("cmmInfoList") : new JsonArray();
        String tempId = user.isEmpty() ? str(body, "tempCartId") : "";
        CartState.Cart cart = user.isEmpty() ? (tempId.isEmpty() ? null : s.carts.get("temp:" + tempId))
                : s.carts.get("user:" + user);
        List<CartState.Line> lines = cart == null ? new ArrayList<CartState.Line>() : new ArrayList<CartState.Line>(cart.lines);
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject goods = DetailRoutes.item(server.catalogue, str(item, "cmmdtyCode"));
            int qty = parseInt(str(item, "cmmdtyQty"));
            if (goods == null || qty < 1) {
                return result("CSC-10-0002", "商品不存在或已下架");
            }
            String shop = str(item, "shopCode").isEmpty() ? SELF_SHOP : str(item, "shopCode");
            CartState.Line line = find(lines, goods.get("code").getAsString(), shop);
            if (line == null) {
                if (lines.size() >= s.data.get("maxCartLines").getAsInt()) {
                    return result("CSC-10-0001", "购物车商品数量超限");
                }
                line = new CartState.Line();
                line.code = goods.get("code").getAsString();
                line.shopCode = shop;
                line.shopName = str(item, "shopName").isEmpty() ? goods.get("shopName").getAsString() : str(item, "shopName");
                line.activityType = str(item, "activityType").isEmpty() ? "01" : str(item, "activityType");
                line.activityId = str(item, "activityId");
                line.addTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                lines.add(line);
            }
            if (line.qty + qty > stock(goods)) {
                return result("CSC-10-0003", "商品库存不足");
            }
        }
        // every item checked: apply
        if (cart == null) {
            cart = new CartState.Cart();
            cart.provinceCode = str(body, "provinceCode");
            cart.cityCode = str(body, "cityCode");
            cart.districtCode = str(body, "districtCode");
            if (user.isEmpty()) {
                tempId = UUID.randomUUID().toString().replace("-", "");
                s.carts.put("temp:" + tempId, cart);
            } else {
                s.carts.put("user:" + user, cart);
            }
        }
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            String shop = str(item, "shopCode").isEmpty() ? SELF_SHOP : str(item, "shopCode");
            CartState.Line line = find(lines, str(item, "cmmdtyCode"), shop);
            if (!cart.lines.contains(line)) {
                line.itemNo = s.next("");
                cart.lines.add(line);
            }
            line.qty += parseInt(str(item, "cmmdtyQty"));
            line.ticked = !"0".equals(str(item, "tickStatus"));
        }
        JsonObject r = result("0", "");
        r.addProperty("cartTotalQty", String.valueOf(totalQty(cart)));
        r.addProperty("tempCartId", user.isEmpty() ? tempId : "");
        return r;
    }

    private JsonObject display(ShopServer.Call call, CartState s, JsonObject body) {
        ShopServer server = call.server;
        return cartResult(server, s, cart(call, s, body));
    }

    private JsonObject update(ShopServer.Call call, CartState s, JsonObject body) {
        ShopServer server = call.server;
        CartState.Cart cart = cart(call, s, body);
        if (cart == null) {
            return result("CSC-10-0004", "购物车不存在");
        }
        String desc = "";
        JsonArray ops = body.has("operationInfos") ? body.getAsJsonArray("operationInfos") : new JsonArray();
        for (JsonElement e : ops) {
            JsonObject op = e.getAsJsonObject();
            CartState.Line line = null;
            for (CartState.Line l : cart.lines) {
                if (l.itemNo.equals(str(op, "itemNo"))) {
                    line = l;
                }
            }
            if (line == null) {
                continue;
            }
            if ("Y".equals(str(op, "deleteFlag"))) {
                cart.lines.remove(line);
                continue;
            }
            int qty = parseInt(str(op, "requestQty"));
            JsonObject goods = DetailRoutes.item(server.catalogue, line.code);
            if (qty >= 1 && goods != null && qty <= stock(goods)) {
                line.qty = qty;
            } else if (qty != line.qty) {
                desc = "商品库存不足";
            }
            line.ticked = "1".equals(str(op, "tickStatus"));
        }
        JsonObject r = cartResult(server, s, cart);
        r.addProperty("desc", desc);
        return r;
    }

    private JsonObject merge(ShopServer.Call call, CartState s, JsonObject body) {
        ShopServer server = call.server;
        String user = user(call, body);
        if (user.isEmpty()) {
            return result("CSC-01-0001", "请先登录");
        }
        CartState.Cart mine = s.carts.get("user:" + user);
        if (mine == null) {
            mine = new CartState.Cart();
            s.carts.put("user:" + user, mine);
        }
        CartState.Cart temp = s.carts.remove("temp:" + str(body, "tempCartId"));
        if (temp != null) {
            if (mine.cityCode == null || mine.cityCode.isEmpty()) {
                mine.provinceCode = temp.provinceCode;
                mine.cityCode = temp.cityCode;
                mine.districtCode = temp.districtCode;
            }
            for (CartState.Line line : temp.lines) {
                CartState.Line same = find(mine.lines, line.code, line.shopCode);
                if (same == null) {
                    mine.lines.add(line);
                } else {
                    same.qty += line.qty;
                }
            }
        }
        JsonObject r = result("0", "");
        r.addProperty("cartTotalQty", String.valueOf(totalQty(mine)));
        return r;
    }

    private JsonObject changeCity(ShopServer.Call call, CartState s, JsonObject body) {
        ShopServer server = call.server;
        CartState.Cart cart = cart(call, s, body);
        JsonObject r = new JsonObject();
        if (s.city(str(body, "cityCode")) == null) {
            r.addProperty("code", "CSC-10-0005");
        } else {
            if (cart != null) {
                cart.provinceCode = str(body, "provinceCode");
                cart.cityCode = str(body, "cityCode");
                cart.districtCode = str(body, "districtCode");
            }
            r.addProperty("code", "0");
        }
        r.addProperty("tempCartId", user(call, body).isEmpty() ? str(body, "tempCartId") : "");
        return r;
    }

    private JsonObject settle(ShopServer.Call call, CartState s, JsonObject body) {
        ShopServer server = call.server;
        String user = user(call, body);
        if (user.isEmpty()) {
            return result("CSC-01-0001", "请先登录");
        }
        CartState.Cart cart = s.carts.get("user:" + user);
        CartState.Checkout co = new CartState.Checkout();
        co.userId = user;
        co.cartKey = "user:" + user;
        co.cityCode = str(body, "cityCode");
        if (cart != null) {
            for (CartState.Line line : cart.lines) {
                JsonObject goods = DetailRoutes.item(server.catalogue, line.code);
                if (line.ticked && goods != null && stock(goods) >= line.qty) {
                    co.lines.add(line);
                }
            }
        }
        if (co.lines.isEmpty()) {
            return result("CSC-11-0001", "请选择要结算的商品");
        }
        co.cart2No = s.next("C2");
        s.checkouts.put(co.cart2No, co);
        Amounts a = amounts(server, s, co);
        JsonObject head = new JsonObject();
        head.addProperty("cart2No", co.cart2No);
        head.addProperty("totalAmount", CartState.fmt(a.total));
        head.addProperty("transportFee", CartState.fmt(a.transport));
        head.addProperty("couponAmount", CartState.fmt(a.coupon));
        head.addProperty("voucherTotalAmount", CartState.fmt(BigDecimal.ZERO));
        head.addProperty("payAmount", CartState.fmt(a.pay));
        JsonArray items = new JsonArray();
        for (CartState.Line line : co.lines) {
            items.add(checkoutItem(server, line, false));
        }
        JsonObject r = result("0", "");
        r.add("cartHeadBasicInfo", head);
        r.add("cmmdtyInfoItems", items);
        return r;
    }

    private JsonObject immediateBuy(ShopServer.Call call, CartState s, JsonObject body) {
        ShopServer server = call.server;
        String user = user(call, body);
        if (user.isEmpty()) {
            return result("CSC-01-0001", "请先登录");
        }
        JsonObject goods = DetailRoutes.item(server.catalogue, str(body, "cmmdtyCode"));
        int qty = parseInt(str(body, "cmmdtyQty"));
        if (goods == null || qty < 1) {
            return result("CSC-10-0002", "商品不存在或已下架");
        }
        if (qty > stock(goods)) {
            return result("CSC-10-0003", "商品库存不足");
        }
        CartState.Line line = new CartState.Line();
        line.itemNo = s.next("");
        line.code = goods.get("code").getAsString();
        line.qty = qty;
        line.shopCode = str(body, "shopCode").isEmpty() ? SELF_SHOP : str(body, "shopCode");
        line.shopName = goods.get("shopName").getAsString();
        line.activityType = str(body, "activityType");
        line.activityId = str(body, "activityId");
        CartState.Checkout co = new CartState.Checkout();
        co.cart2No = s.next("C2");
        co.userId = user;
        co.cityCode = str(body, "cityCode");
        co.lines.add(line);
        s.checkouts.put(co.cart2No, co);
        Amounts a = amounts(server, s, co);
        JsonObject head = new JsonObject();
        head.addProperty("cart2No", co.cart2No);
        head.addProperty("totalAmount", a.total.doubleValue());
        head.addProperty("transportFee", a.transport.doubleValue());
        head.addProperty("couponAmount", a.coupon.doubleValue());
        head.addProperty("voucherTotalAmount", CartState.fmt(BigDecimal.ZERO));
        head.addProperty("payAmount", a.pay.doubleValue());
        head.addProperty("isSuccess", "Y");
        JsonArray items = new JsonArray();
        items.add(checkoutItem(server, line, true));
        JsonObject r = result("0", "");
        r.add("cartHeadBasicInfo", head);
        r.add("cmmdtyInfoItems", items);
        return r;
    }

    // ---- checkout (cart2) ----

    private JsonObject addressList(ShopServer.Call call, CartState s, JsonObject body) {
        ShopServer server = call.server;
        String user = user(call, body);
        if (user.isEmpty()) {
            return result("CSC-01-0001", "请先登录");
        }
        JsonObject r = result("0", "");
        r.add("address", CartState.array(s.addressesOf(user)));
        return r;
    }

    private JsonObject queryDelivery(ShopServer.Call call, CartState s, JsonObject body) {
        ShopServer server = call.server;
        CartState.Checkout co = checkout(call, s, body);
        if (co == null) {
            return result("CSC-12-0001", "结算信息已失效，请重新结算");
        }
        JsonObject r = result("0", "");
        JsonArray support = new JsonArray();
        support.add("01");
        if (allSelfRun(co)) {
            support.add("02");
        }
        r.add("supportDelivery", support);
        JsonObject a = co.address;
        if (a == null && !s.addressesOf(co.userId).isEmpty()) {
            a = s.addressesOf(co.userId).get(0);
        }
        r.addProperty("deliveryType", co.deliveryType == null ? "01" : co.deliveryType);
        if (a != null) {
            r.addProperty("addrNum", str(a, "addressNo"));
            r.addProperty("provinceCode", str(a, "province"));
            r.addProperty("provinceName", str(a, "provinceName"));
            r.addProperty("cityCode", str(a, "city"));
            r.addProperty("cityName", str(a, "cityName"));
            r.addProperty("districtCode", str(a, "district"));
            r.addProperty("districtName", str(a, "districtName"));
            r.addProperty("townCode", str(a, "town"));
            r.addProperty("townName", str(a, "townName"));
            r.addProperty("detailAddress", str(a, "addressContent"));
            r.addProperty("receiverName", str(a, "recipient"));
            r.addProperty("receiverMobile", str(a, "tel"));
        }
        return r;
    }

    private JsonObject recDelivery(ShopServer.Call call, CartState s, JsonObject body) {
        ShopServer server = call.server;
        CartState.Checkout co = checkout(call, s, body);
        if (co == null) {
            return result("CSC-12-0001", "结算信息已失效，请重新结算");
        }
        if (str(body, "receiverName").isEmpty() || str(body, "receiverMobile").isEmpty()
                || str(body, "detailAddress").isEmpty() || str(body, "cityCode").isEmpty()) {
            return result("CSC-12-0002", "收货地址信息不完整");
        }
        String type = str(body, "deliveryType").isEmpty() ? "01" : str(body, "deliveryType");
        if ("02".equals(type) && (str(body, "pickupCode").isEmpty() || !allSelfRun(co))) {
            return result("CSC-12-0003", "该地址不支持自提");
        }
        JsonObject a = new JsonObject();
        a.addProperty("addressNo", str(body, "addrNum"));
        a.addProperty("recipient", str(body, "receiverName"));
        a.addProperty("tel", str(body, "receiverMobile"));
        a.addProperty("province", str(body, "provinceCode"));
        a.addProperty("city", str(body, "cityCode"));
        a.addProperty("district", str(body, "districtCode"));
        a.addProperty("town", str(body, "townCode"));
        a.addProperty("addressContent", str(body, "detailAddress"));
        a.addProperty("siteCode", str(body, "pickupCode"));
        co.address = a;
        co.deliveryType = type;
        co.cityCode = str(body, "cityCode");
        // the pay types depend on the delivery: a new delivery asks for the pay type again
        co.payType = null;
        Amounts amounts = amounts(server, s, co);
        JsonObject head = new JsonObject();
        head.addProperty("cart2No", co.cart2No);
        head.addProperty("isSuccess", "Y");
        head.addProperty("totalAmount", amounts.total.doubleValue());
        head.addProperty("transportFee", amounts.transport.doubleValue());
        head.addProperty("couponAmount", amounts.coupon.doubleValue());
        head.addProperty("voucherTotalAmount", 0.0);
        head.addProperty("payAmount", amounts.pay.doubleValue());
        head.addProperty("payTypeAvailableFlag", "1");
        head.addProperty("invoiceAvailableFlag", "1");
        JsonObject data = new JsonObject();
        data.add("cartHeadInfo", head);
        JsonObject r = result("0", "");
        r.add("data", data);
        return r;
    }

    private JsonObject queryPayType(ShopServer.Call call, CartState s, JsonObject body) {
        ShopServer server = call.server;
        CartState.Checkout co = checkout(call, s, body);
        if (co == null) {
            return result("CSC-12-0001", "结算信息已失效，请重新结算");
        }
        if (co.address == null) {
            return result("CSC-12-0004", "请先选择收货地址");
        }
        JsonArray types = new JsonArray();
        for (String t : payTypes(server, s, co)) {
            types.add(t);
        }
        JsonObject r = result("0", "");
        r.addProperty("cart2No", co.cart2No);
        r.add("availPayTypes", types);
        return r;
    }

    private JsonObject recPayType(ShopServer.Call call, CartState s, JsonObject body) {
        ShopServer server = call.server;
        CartState.Checkout co = checkout(call, s, body);
        if (co == null) {
            return result("CSC-12-0001", "结算信息已失效，请重新结算");
        }
        if (co.address == null || !payTypes(server, s, co).contains(str(body, "payType"))) {
            return result("CSC-12-0005", "支付方式验证失败！");
        }
        co.payType = str(body, "payType");
        Amounts a = amounts(server, s, co);
        JsonObject head = new JsonObject();
        head.addProperty("cart2No", co.cart2No);
        head.addProperty("isSuccess", "Y");
        head.addProperty("totalAmount", CartState.fmt(a.total));
        head.addProperty("transportFee", CartState.fmt(a.transport));
        head.addProperty("couponAmount", CartState.fmt(a.coupon));
        head.addProperty("voucherTotalAmount", CartState.fmt(BigDecimal.ZERO));
        head.addProperty("payAmount", CartState.fmt(a.pay));
        JsonObject r = result("0", "");
        r.add("cartHeadInfo", head);
        return r;
    }

    private JsonObject couponList(ShopServer.Call call, CartState s, JsonObject body) {
        ShopServer server = call.server;
        CartState.Checkout co = checkout(call, s, body);
        if (co == null) {
            return result("CSC-12-0001", "结算信息已失效，请重新结算");
        }
        BigDecimal total = amounts(server, s, co).total;
        JsonArray list = new JsonArray();
        for (String num : s.couponsOf(co.userId)) {
            JsonObject c = s.coupon(num);
            JsonObject info = new JsonObject();
            info.addProperty("couponNum", num);
            info.addProperty("couponName", str(c, "couponName"));
            info.addProperty("couponType", str(c, "couponType"));
            info.addProperty("amount", c.get("amount").getAsDouble());
            info.addProperty("balance", c.get("amount").getAsDouble());
            info.addProperty("couponRule", "满" + str(c, "minAmount") + "元可用");
            info.addProperty("validityBeginning", str(c, "validityBeginning"));
            info.addProperty("validityEnding", str(c, "validityEnding"));
            info.addProperty("usefulFlag", usable(c, total) ? "1" : "0");
            info.addProperty("shopCode", "");
            info.addProperty("status", "1");
            list.add(info);
        }
        JsonObject r = result("0", "");
        r.add("couponList", list);
        return r;
    }

    private JsonObject saveCoupon(ShopServer.Call call, CartState s, JsonObject body) {
        ShopServer server = call.server;
        CartState.Checkout co = checkout(call, s, body);
        if (co == null) {
            return result("CSC-12-0001", "结算信息已失效，请重新结算");
        }
        BigDecimal total = amounts(server, s, co).total;
        List<String> chosen = new ArrayList<String>();
        JsonArray list = body.has("couponList") ? body.getAsJsonArray("couponList") : new JsonArray();
        for (JsonElement e : list) {
            String num = str(e.getAsJsonObject(), "couponNo");
            JsonObject c = s.coupon(num);
            if (c == null || !s.couponsOf(co.userId).contains(num)) {
                return result("CSC-13-0001", "优惠券不可用");
            }
            if (!usable(c, total)) {
                return result("CSC-13-0002", "未达到优惠券使用条件");
            }
            chosen.add(num);
        }
        co.coupons.clear();
        co.coupons.addAll(chosen);
        Amounts a = amounts(server, s, co);
        JsonObject info = new JsonObject();
        info.addProperty("totalAmount", a.total.doubleValue());
        info.addProperty("transportFee", a.transport.doubleValue());
        info.addProperty("couponAmount", a.coupon.doubleValue());
        info.addProperty("voucherTotalAmount", 0.0);
        info.addProperty("payAmount", a.pay.doubleValue());
        info.addProperty("cardAmount", 0.0);
        info.addProperty("srvFee", 0.0);
        JsonObject r = result("0", "");
        r.add("cartAmountInfo", info);
        return r;
    }

    private JsonObject bindCoupon(ShopServer.Call call, CartState s, JsonObject body) {
        ShopServer server = call.server;
        String user = user(call, body);
        if (user.isEmpty()) {
            return result("CSC-01-0001", "请先登录");
        }
        JsonObject c = s.coupon(str(body, "couponNum"));
        if (c == null || !str(c, "password").equals(str(body, "password"))) {
            return result("CSC-13-0003", "券号或密码错误");
        }
        if (!s.couponsOf(user).add(str(body, "couponNum"))) {
            return result("CSC-13-0004", "该券已绑定");
        }
        return result("0", "");
    }

    private JsonObject invoice(ShopServer.Call call, CartState s, JsonObject body) {
        ShopServer server = call.server;
        CartState.Checkout co = checkout(call, s, body);
        if (co == null) {
            return result("CSC-12-0001", "结算信息已失效，请重新结算");
        }
        if (str(body, "invoiceTitle").isEmpty()) {
            return result("CSC-12-0006", "请填写发票抬头");
        }
        co.invoiceTitle = str(body, "invoiceTitle");
        return result("0", "");
    }

    private JsonObject phone(ShopServer.Call call, CartState s, JsonObject body) {
        ShopServer server = call.server;
        CartState.Checkout co = checkout(call, s, body);
        if (co == null) {
            return result("CSC-12-0001", "结算信息已失效，请重新结算");
        }
        if (!str(body, "alliancePhone").matches("1\\d{10}")) {
            return result("CSC-12-0007", "推荐人手机号格式不正确");
        }
        co.alliancePhone = str(body, "alliancePhone");
        return result("0", "");
    }

    private JsonObject submit(ShopServer.Call call, CartState s, JsonObject body) {
        ShopServer server = call.server;
        CartState.Checkout co = checkout(call, s, body);
        if (co == null) {
            return result("CSC-12-0001", "结算信息已失效，请重新结算");
        }
        if (co.address == null) {
            return result("CSC-12-0004", "请先选择收货地址");
        }
        if (co.payType == null) {
            return result("CSC-12-0008", "请先选择支付方式");
        }
        JsonArray goodsLines = new JsonArray();
        for (CartState.Line line : co.lines) {
            JsonObject goods = DetailRoutes.item(server.catalogue, line.code);
            if (goods == null || stock(goods) < line.qty) {
                return result("CSC-12-0009", "商品库存不足");
            }
            JsonObject g = new JsonObject();
            g.addProperty("itemNo", line.itemNo);
            g.addProperty("code", line.code);
            g.addProperty("name", goods.get("name").getAsString());
            g.addProperty("qty", line.qty);
            g.addProperty("price", CartState.fmt(CartState.price(goods)));
            g.addProperty("shopCode", line.shopCode);
            goodsLines.add(g);
        }
        Amounts a = amounts(server, s, co);
        JsonObject order = newOrder(s, co.userId, co.payType, a, goodsLines, co.address);
        if (co.cartKey != null && s.carts.containsKey(co.cartKey)) {
            s.carts.get(co.cartKey).lines.removeAll(co.lines);
        }
        s.checkouts.remove(co.cart2No);

        JsonObject info = new JsonObject();
        info.addProperty("orderId", order.get("orderId").getAsString());
        info.addProperty("omsId", order.get("omsId").getAsString());
        info.addProperty("payAmount", a.pay.doubleValue());
        info.addProperty("totalAmount", a.total.doubleValue());
        info.addProperty("deliveryFee", a.transport.doubleValue());
        info.addProperty("couponAmount", a.coupon.doubleValue());
        info.addProperty("voucherTotalAmount", 0.0);
        info.addProperty("cardAmount", 0.0);
        info.addProperty("srvFee", 0.0);
        info.addProperty("integralAmount", 0.0);
        info.addProperty("integralQuantity", 0);
        info.addProperty("payCode", co.payType);
        JsonArray itemInfos = new JsonArray();
        int n = 0;
        for (JsonElement e : goodsLines) {
            JsonObject g = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("itemNo", g.get("itemNo").getAsString());
            item.addProperty("orderItemId", order.get("orderId").getAsString() + "-" + (++n));
            item.addProperty("totalAmount", CartState.fmt(new BigDecimal(g.get("price").getAsString())
                    .multiply(BigDecimal.valueOf(g.get("qty").getAsInt()))));
            itemInfos.add(item);
        }
        JsonObject orderItem = new JsonObject();
        orderItem.add("orderInfo", info);
        orderItem.add("orderItemInfos", itemInfos);
        JsonArray orderItems = new JsonArray();
        orderItems.add(orderItem);
        JsonObject r = result("0", "");
        r.add("orderItems", orderItems);
        return r;
    }

    // ---- pay ----

    private JsonObject payUrl(ShopServer.Call call, CartState s, JsonObject body) {
        ShopServer server = call.server;
        JsonArray ids = body.has("orderIdList") && body.get("orderIdList").isJsonArray()
                ? body.getAsJsonArray("orderIdList") : new JsonArray();
        StringBuilder orderIds = new StringBuilder();
        for (JsonElement e : ids) {
            String id = str(e.getAsJsonObject(), "b2cOrderId");
            JsonObject order = s.orders.get(id);
            if (order == null || order.get("paid").getAsBoolean()) {
                return result("1", "订单不存在或已支付");
            }
            orderIds.append(orderIds.length() == 0 ? "" : ",").append(id);
        }
        if (orderIds.length() == 0) {
            return result("1", "订单不存在或已支付");
        }
        JsonObject r = new JsonObject();
        r.addProperty("code", "0");
        // the link the phone opens to pay; the app draws it as a QR code
        r.addProperty("url", server.baseUrl() + BASE + "qrCode/pay.htm?orderIds=" + orderIds);
        r.addProperty("time", s.data.get("payQrRefreshSeconds").getAsString());
        return r;
    }

    // ---- quick buy (TV Dash Go) ----

    private JsonObject confirmGoods(ShopServer.Call call, CartState s, JsonObject body) {
        ShopServer server = call.server;
        JsonObject binding = s.quickBuy.get(str(body, "customerNo"));
        if (binding == null) {
            return quickResult("1001", "请先在手机上设置收货地址和支付方式");
        }
        List<CartState.Line> lines = quickLines(server, body);
        if (lines == null) {
            return quickResult("1002", "商品缺货或已下架");
        }
        JsonArray errors = new JsonArray();
        for (CartState.Line line : lines) {
            if (s.data.getAsJsonArray("priceChanged").contains(new JsonPrimitive(line.code))) {
                JsonObject error = new JsonObject();
                error.addProperty("errorCode", "CSC-22-0001");
                errors.add(error);
            }
        }
        if (errors.size() > 0) {
            JsonObject r = quickResult("1003", "商品价格已变动");
            JsonObject data = new JsonObject();
            data.add("errorInfos", errors);
            r.add("data", data);
            return r;
        }
        CartState.Checkout co = new CartState.Checkout();
        co.lines.addAll(lines);
        co.deliveryType = "01";
        Amounts a = amounts(server, s, co);
        JsonObject head = new JsonObject();
        head.addProperty("totalAmount", CartState.fmt(a.total));
        head.addProperty("promotionAmount", CartState.fmt(BigDecimal.ZERO));
        head.addProperty("deliveryFeeAmount", CartState.fmt(a.transport));
        head.addProperty("payAmount", CartState.fmt(a.pay));
        JsonArray infos = new JsonArray();
        for (CartState.Line line : lines) {
            JsonObject goods = DetailRoutes.item(server.catalogue, line.code);
            JsonObject detail = new JsonObject();
            detail.addProperty("itemNo", line.itemNo);
            detail.addProperty("cmmdtyCode", line.code);
            detail.addProperty("cmmdtyName", goods.get("name").getAsString());
            detail.addProperty("cmmdtyQty", String.valueOf(line.qty));
            detail.addProperty("salesPrice", CartState.fmt(CartState.price(goods)));
            detail.addProperty("shopCode", line.shopCode);
            detail.addProperty("availableQty", String.valueOf(stock(goods)));
            detail.addProperty("cmmdtyStatus", "1");
            detail.addProperty("tickStatus", "1");
            JsonObject main = new JsonObject();
            main.add("mainCmmdtyDetailInfo", detail);
            JsonObject headInfo = new JsonObject();
            headInfo.addProperty("activityType", "01");
            headInfo.addProperty("activityId", "");
            JsonObject info = new JsonObject();
            info.add("cmmdtyHeadInfo", headInfo);
            info.add("mainCmmdtyInfo", main);
            infos.add(info);
        }
        JsonObject data = new JsonObject();
        data.add("cartHeadInfo", head);
        data.add("cmmdtyInfos", infos);
        JsonObject pay = new JsonObject();
        pay.addProperty("bankName", binding.get("bankName").getAsString());
        String card = binding.get("cardNo").getAsString();
        pay.addProperty("cardNo", "**** " + card.substring(Math.max(0, card.length() - 4)));
        JsonObject r = quickResult("0", "");
        r.add("address", binding.get("address").deepCopy());
        r.add("payDetails", pay);
        r.add("data", data);
        return r;
    }

    private JsonObject quickSubmit(ShopServer.Call call, CartState s, JsonObject body) {
        ShopServer server = call.server;
        JsonObject binding = s.quickBuy.get(str(body, "customerNo"));
        if (binding == null) {
            return quickResult("1001", "请先在手机上设置收货地址和支付方式");
        }
        List<CartState.Line> lines = quickLines(server, body);
        if (lines == null) {
            return quickResult("1002", "商品缺货或已下架");
        }
        CartState.Checkout co = new CartState.Checkout();
        co.lines.addAll(lines);
        co.deliveryType = "01";
        Amounts a = amounts(server, s, co);
        JsonArray goodsLines = new JsonArray();
        for (CartState.Line line : lines) {
            JsonObject goods = DetailRoutes.item(server.catalogue, line.code);
            JsonObject g = new JsonObject();
            g.addProperty("code", line.code);
            g.addProperty("name", goods.get("name").getAsString());
            g.addProperty("qty", line.qty);
            g.addProperty("price", CartState.fmt(CartState.price(goods)));
            g.addProperty("shopCode", line.shopCode);
            goodsLines.add(g);
        }
        JsonObject order = newOrder(s, user(call, body), "quick", a, goodsLines, binding.getAsJsonObject("address"));
        order.addProperty("customerNo", str(body, "customerNo"));
        call.server.state(PhoneState.class).payResultLater(binding, order.get("orderId").getAsString(), s);
        JsonObject r = quickResult("0", "");
        r.addProperty("orderId", order.get("orderId").getAsString());
        r.addProperty("deliveryFee", CartState.fmt(a.transport));
        return r;
    }

    /** The goods lines of a quick-buy request, or null when one is unknown or short of stock. */
    private static List<CartState.Line> quickLines(ShopServer server, JsonObject body) {
        List<CartState.Line> lines = new ArrayList<CartState.Line>();
        JsonArray items = body.has("cmmInfoList") ? body.getAsJsonArray("cmmInfoList") : new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject goods = DetailRoutes.item(server.catalogue, str(item, "goodsNumber"));
            int qty = parseInt(str(item, "saleNum"));
            if (goods == null || qty < 1 || qty > stock(goods)) {
                return null;
            }
            CartState.Line line = new CartState.Line();
            line.itemNo = String.valueOf(lines.size() + 1);
            line.code = goods.get("code").getAsString();
            line.qty = qty;
            line.shopCode = str(item, "shopCode").isEmpty() ? SELF_SHOP : str(item, "shopCode");
            lines.add(line);
        }
        return lines.isEmpty() ? null : lines;
    }

    // ---- computing ----

    private static final class Amounts {
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal transport = BigDecimal.ZERO;
        BigDecimal coupon = BigDecimal.ZERO;
        BigDecimal pay = BigDecimal.ZERO;
    }

    /** Goods total, delivery fee (none for pickup or from the free-delivery amount), coupons, amount to pay. */
    private static Amounts amounts(ShopServer server, CartState s, CartState.Checkout co) {
        Amounts a = new Amounts();
        for (CartState.Line line : co.lines) {
            JsonObject goods = DetailRoutes.item(server.catalogue, line.code);
            if (goods != null) {
                a.total = a.total.add(CartState.price(goods).multiply(BigDecimal.valueOf(line.qty)));
            }
        }
        a.transport = deliveryFee(s, a.total, "02".equals(co.deliveryType));
        for (String num : co.coupons) {
            a.coupon = a.coupon.add(BigDecimal.valueOf(s.coupon(num).get("amount").getAsDouble()));
        }
        a.coupon = a.coupon.min(a.total);
        a.pay = a.total.add(a.transport).subtract(a.coupon);
        return a;
    }

    private static BigDecimal deliveryFee(CartState s, BigDecimal total, boolean pickup) {
        if (pickup || total.signum() == 0 || total.compareTo(s.money("freeDeliveryFrom")) >= 0) {
            return BigDecimal.ZERO;
        }
        return s.money("deliveryFee");
    }

    /** Online ("01") always; cash ("03") and card ("04") on delivery for self-run goods sent home, up to the limit. */
    private static List<String> payTypes(ShopServer server, CartState s, CartState.Checkout co) {
        List<String> types = new ArrayList<String>();
        if ("01".equals(co.deliveryType) && allSelfRun(co)
                && amounts(server, s, co).pay.compareTo(s.money("cashOnDeliveryLimit")) <= 0) {
            types.add("03");
            types.add("04");
        }
        types.add("01");
        return types;
    }

    private static boolean usable(JsonObject coupon, BigDecimal total) {
        return total.compareTo(new BigDecimal(str(coupon, "minAmount"))) >= 0;
    }

    private static JsonObject newOrder(CartState s, String userId, String payType, Amounts a,
            JsonArray items, JsonObject address) {
        String orderId = String.valueOf(20150000000L + Long.parseLong(s.next("")));
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("omsId", "OMS" + orderId);
        order.addProperty("userId", userId);
        order.addProperty("payType", payType);
        order.addProperty("totalAmount", CartState.fmt(a.total));
        order.addProperty("deliveryFee", CartState.fmt(a.transport));
        order.addProperty("couponAmount", CartState.fmt(a.coupon));
        order.addProperty("payAmount", CartState.fmt(a.pay));
        order.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.add("items", items);
        order.add("address", address == null ? new JsonObject() : address.deepCopy());
        // nothing to pay for a zero amount; otherwise unpaid until the billing side says so
        order.addProperty("paid", a.pay.signum() == 0);
        s.orders.put(orderId, order);
        return order;
    }

    private JsonObject cartResult(ShopServer server, CartState s, CartState.Cart cart) {
        JsonObject r = result("0", "");
        JsonObject head = new JsonObject();
        BigDecimal total = BigDecimal.ZERO;
        JsonArray self = new JsonArray();
        JsonArray shops = new JsonArray();
        if (cart != null) {
            for (CartState.Line line : cart.lines) {
                JsonObject goods = DetailRoutes.item(server.catalogue, line.code);
                boolean valid = goods != null && stock(goods) >= line.qty;
                if (valid && line.ticked) {
                    total = total.add(CartState.price(goods).multiply(BigDecimal.valueOf(line.qty)));
                }
                JsonObject info = cartLine(line, goods, valid);
                if (SELF_SHOP.equals(line.shopCode)) {
                    self.add(info);
                } else {
                    JsonObject shop = null;
                    for (JsonElement e : shops) {
                        if (line.shopCode.equals(str(e.getAsJsonObject(), "shopCode"))) {
                            shop = e.getAsJsonObject();
                        }
                    }
                    if (shop == null) {
                        shop = new JsonObject();
                        shop.addProperty("shopCode", line.shopCode);
                        shop.add("cmmdtyInfoList", new JsonArray());
                        shops.add(shop);
                    }
                    shop.getAsJsonArray("cmmdtyInfoList").add(info);
                }
            }
            JsonObject city = s.city(cart.cityCode);
            head.addProperty("provinceCode", cart.provinceCode);
            head.addProperty("cityCode", cart.cityCode);
            head.addProperty("districtCode", cart.districtCode);
            head.addProperty("provinceName", city == null ? "" : str(city, "provinceName"));
            head.addProperty("cityName", city == null ? "" : str(city, "cityName"));
        }
        BigDecimal fee = deliveryFee(s, total, false);
        head.addProperty("cartTotalQty", String.valueOf(totalQty(cart)));
        head.addProperty("totalAmount", CartState.fmt(total));
        head.addProperty("salesAmount", CartState.fmt(total));
        head.addProperty("deliveryFeeAmount", CartState.fmt(fee));
        head.addProperty("payAmount", CartState.fmt(total.add(fee)));
        JsonObject selfShop = new JsonObject();
        selfShop.addProperty("shopCode", SELF_SHOP);
        selfShop.add("cmmdtyInfoList", self);
        r.add("cartHeadInfo", head);
        r.add("z_CmmdtyShop", selfShop);
        r.add("c_CmmdtyShopList", shops);
        r.add("discountInfos", new JsonArray());
        return r;
    }

    private static JsonObject cartLine(CartState.Line line, JsonObject goods, boolean valid) {
        JsonObject d = new JsonObject();
        d.addProperty("itemNo", line.itemNo);
        d.addProperty("cmmdtyCode", line.code);
        d.addProperty("cmmdtyName", goods == null ? "" : goods.get("name").getAsString());
        d.addProperty("cmmdtyBrand", goods == null ? "" : str(goods, "brand"));
        d.addProperty("cmmdtyQty", String.valueOf(line.qty));
        d.addProperty("salesPrice", goods == null ? "0.00" : CartState.fmt(CartState.price(goods)));
        d.addProperty("listPrice", goods == null ? "0.00" : str(goods, "marketPrice"));
        d.addProperty("availableQty", String.valueOf(goods == null ? 0 : stock(goods)));
        d.addProperty("cmmdtyStatus", valid ? "1" : "0");
        d.addProperty("shopCode", line.shopCode);
        d.addProperty("shopName", line.shopName);
        d.addProperty("swlFlag", "0");
        d.addProperty("tickStatus", line.ticked ? "1" : "0");
        d.addProperty("addTime", line.addTime);
        JsonObject main = new JsonObject();
        main.add("mainCmmdtyDetailInfo", d);
        JsonObject headInfo = new JsonObject();
        headInfo.addProperty("activityType", line.activityType);
        headInfo.addProperty("subActivityType", "");
        JsonObject info = new JsonObject();
        info.add("cmmdtyHeadInfo", headInfo);
        info.add("mainCmmdtyInfo", main);
        return info;
    }

    /** A goods item of a checkout: main head info (salesPrice a number for the cart2 beans) and activity. */
    private static JsonObject checkoutItem(ShopServer server, CartState.Line line, boolean numericPrice) {
        JsonObject goods = DetailRoutes.item(server.catalogue, line.code);
        JsonObject main = new JsonObject();
        main.addProperty("itemNo", line.itemNo);
        main.addProperty("cmmdtyCode", line.code);
        main.addProperty("cmmdtyName", goods.get("name").getAsString());
        main.addProperty("cmmdtyBrand", str(goods, "brand"));
        main.addProperty("cmmdtyCategory", str(goods, "category"));
        main.addProperty("cmmdtyQty", String.valueOf(line.qty));
        if (numericPrice) {
            main.addProperty("salesPrice", CartState.price(goods).doubleValue());
        } else {
            main.addProperty("salesPrice", CartState.fmt(CartState.price(goods)));
            main.addProperty("salesAmount", CartState.fmt(CartState.price(goods).multiply(BigDecimal.valueOf(line.qty))));
        }
        main.addProperty("shopCode", line.shopCode);
        main.addProperty("supplierCode", SELF_SHOP.equals(line.shopCode) ? "" : line.shopCode);
        main.addProperty("swlFlag", "0");
        JsonObject head = new JsonObject();
        head.addProperty("activityType", line.activityType == null || line.activityType.isEmpty() ? "01" : line.activityType);
        head.addProperty("subActivityType", "");
        JsonObject item = new JsonObject();
        item.add("mainCmmdtyHeadInfo", main);
        item.add("cmmdtyHeadInfo", head);
        return item;
    }

    // ---- small helpers ----

    /** The member number of the request's session (the login part's session cookie), "" for a guest. */
    private static String user(ShopServer.Call call, JsonObject body) {
        String custNum = call.server.state(LoginState.class).custNumOf(call);
        return custNum == null ? "" : custNum;
    }

    /** The session's cart: the user's when signed in, else the guest cart of the temporary id; null if none. */
    private static CartState.Cart cart(ShopServer.Call call, CartState s, JsonObject body) {
        String user = user(call, body);
        if (!user.isEmpty()) {
            return s.carts.get("user:" + user);
        }
        String temp = str(body, "tempCartId");
        return temp.isEmpty() ? null : s.carts.get("temp:" + temp);
    }

    /** The request's checkout, if it belongs to the signed-in user. */
    private static CartState.Checkout checkout(ShopServer.Call call, CartState s, JsonObject body) {
        CartState.Checkout co = s.checkouts.get(str(body, "cart2No"));
        return co != null && co.userId.equals(user(call, body)) ? co : null;
    }

    private static boolean allSelfRun(CartState.Checkout co) {
        for (CartState.Line line : co.lines) {
            if (!SELF_SHOP.equals(line.shopCode)) {
                return false;
            }
        }
        return true;
    }

    private static CartState.Line find(List<CartState.Line> lines, String code, String shop) {
        for (CartState.Line line : lines) {
            if (line.code.equals(code) && line.shopCode.equals(shop)) {
                return line;
            }
        }
        return null;
    }

    private static int totalQty(CartState.Cart cart) {
        int n = 0;
        if (cart != null) {
            for (CartState.Line line : cart.lines) {
                n += line.qty;
            }
        }
        return n;
    }

    private static int stock(JsonObject goods) {
        return goods.has("stock") ? goods.get("stock").getAsInt() : 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject result(String code, String desc) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("desc", desc);
        return r;
    }

    private static JsonObject quickResult(String ret, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("ret", ret);
        r.addProperty("msg", msg);
        return r;
    }
}
