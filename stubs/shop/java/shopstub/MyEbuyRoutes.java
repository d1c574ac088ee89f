/*
 * Part of the shop back-end stand-in: the personal centre's paths — member info (head portrait,
 * rank, points), order counts, lists, detail (with its logistics; also the older order screen's
 * detail) and cancel, favourite goods (add/check/remove/list) and stores (list/remove), coupons
 * and free-coupon activities (received once per user), the check of the picture code a guarded
 * activity asks for, the device's CPA red pack, and the province/city/district lists. Answers are
 * computed from MyEbuyState for the session's user.
 */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

final class MyEbuyRoutes implements ShopServer.Routes {

    /** The answer code of the member services when nobody is logged in. */
    static final String NOT_LOGGED_IN = "5015";

    /** The self-run supplier's code; other codes are shops (C-shops). */
    static final String OWN_SUPPLIER = "0000000000";

    @Override
    public void register(ShopServer server) {
        // member info
        server.route("/ott-web/member/getHeadPortrait.do", this::headPortrait);
        server.routePrefix("/uimg/cmf/cust_headpic/",
                call -> call.send(200, "image/png", PictureRoutes.png(call.path.hashCode(), 120, 120)));
        server.route("/ott-web/tv/shopping/user/level.do", this::level);
        server.route("/jsonp/getPoints.do", this::points);
        // orders
        server.route("/wap/onlineOrder/queryOrderCount.do", this::orderCount);
        server.route("/ott-web/order/queryOrderList.do", this::orderList);
        server.route("/ott-web/order/queryOrderDetail.do", this::orderDetail);
        server.route("/ott-web/order/orderDetail.do", this::olderOrderDetail);
        server.route("/wap/onlineOrder/cancelOrder.do", this::cancelOrder);
        server.route("/ott-web/shopping3/behavior.do?msgtype=getselflogistics", call -> logistics(call, false));
        server.route("/ott-web/shopping3/behavior.do?msgtype=getcshoplogistics", call -> logistics(call, true));
        // favourites
        server.route("/favorite/ajax/addProductFavorite.do", this::addFavourite);
        server.route("/favorite/ajax/checkProductFavorited.do", this::checkFavourite);
        server.route("/ajax/removeProductFavorite.do", this::removeFavourite);
        server.route("/ott-web/tv/shopping/favorites/finds.do", this::favourites);
        server.route("/ott-web/cShop/queryShopFavoriteListInfo.do", this::stores);
        server.route("/ott-web/cShop/cancelFavoriteShop.do", this::removeStore);
        // coupons
        server.routePrefix("/getCouponList_json_", this::coupons);
        server.route("/getFreeCouponActivity_json_.do", this::freeCoupons);
        server.route("/lqzx_tv.do", this::receiveFreeCoupon);
        server.route("/vcs/validate_jsonp.htm", this::validateImageCode);
        server.route("/newRed/private/getRedPack.do", this::redPack);
        // areas
        server.route("/ott-web/csc/address/getProvinceList.htm", this::provinces);
        server.route("/ott-web/csc/address/getCityList.htm", this::cities);
        server.route("/ott-web/csc/address/getDistrictList.htm", this::districts);
    }

    private static MyEbuyState state(ShopServer.Call call) {
        return call.server.state(MyEbuyState.class);
    }

    /** The login name of the request's session (the login part's), or null when nobody is logged in. */
    static String user(ShopServer.Call call) {
        LoginState.Account account = call.server.state(LoginState.class).sessionUser(call);
        return account == null ? null : account.loginName;
    }

    // ---- member info ----

    private void headPortrait(ShopServer.Call call) throws IOException {
        String user = user(call);
        JsonObject answer = new JsonObject();
        if (user == null) {
            answer.addProperty("code", NOT_LOGGED_IN);
            call.json(answer);
            return;
        }
        JsonObject pic = state(call).member(user).getAsJsonObject("headPic");
        JsonObject entry = new JsonObject();
        entry.addProperty("custNum", call.param("custNum", ""));
        entry.addProperty("sysHeadPicFlag", pic.get("sysHeadPicFlag").getAsString());
        entry.addProperty("sysHeadPicNum", pic.get("sysHeadPicNum").getAsString());
        JsonArray list = new JsonArray();
        list.add(entry);
        answer.addProperty("code", "0");
        answer.add("custSocietyInfoStructList", list);
        call.json(answer);
    }

    private void level(ShopServer.Call call) throws IOException {
        String user = user(call);
        JsonObject answer = new JsonObject();
        if (user != null) {
            answer.addProperty("level", state(call).member(user).get("level").getAsString());
        }
        call.json(answer);
    }

    private void points(ShopServer.Call call) throws IOException {
        String user = user(call);
        JsonObject answer = new JsonObject();
        if (user != null) {
            answer.addProperty("totalPoint", state(call).member(user).get("points").getAsString());
        }
        call.json(answer);
    }

    // ---- orders ----

    /** The member number of the request's session (the cart part keeps orders under it), or null. */
    private static String custNum(ShopServer.Call call) {
        return call.server.state(LoginState.class).custNumOf(call);
    }

    private void orderCount(ShopServer.Call call) throws IOException {
        String custNum = custNum(call);
        JsonObject answer = new JsonObject();
        if (custNum == null) {
            answer.addProperty("errorCode", NOT_LOGGED_IN);
            call.json(answer);
            return;
        }
        int waitPay = 0;
        int waitReceive = 0;
        for (MyEbuyState.Order o : state(call).orders(call.server, custNum)) {
            if (MyEbuyState.WAIT_PAY.equals(o.status)) {
                waitPay++;
            } else if (MyEbuyState.WAIT_RECEIVE.equals(o.status)) {
                waitReceive++;
            }
        }
        answer.addProperty("waitPayCount", String.valueOf(waitPay));
        answer.addProperty("waitReceiveCount", String.valueOf(waitReceive));
        call.json(answer);
    }

    private void orderList(ShopServer.Call call) throws IOException {
        String custNum = custNum(call);
        JsonObject answer = new JsonObject();
        if (custNum == null) {
            answer.addProperty("errorCode", NOT_LOGGED_IN);
            call.json(answer);
            return;
        }
        String status = call.param("status", "all");
        JsonArray matching = new JsonArray();
        for (MyEbuyState.Order o : state(call).orders(call.server, custNum)) {
            if ("all".equals(status)
                    || ("waitPay".equals(status) && MyEbuyState.WAIT_PAY.equals(o.status))
                    || ("waitReceive".equals(status) && MyEbuyState.WAIT_RECEIVE.equals(o.status))) {
                matching.add(listEntry(o));
            }
        }
        answer.add("orderList", page(matching, call.param("page", "1"), call.param("pageSize", "20")));
        call.json(answer);
    }

    /** An order of the list: its goods per supplier. */
    private static JsonObject listEntry(MyEbuyState.Order o) {
        JsonArray suppliers = new JsonArray();
        for (String code : o.suppliers()) {
            JsonArray items = new JsonArray();
            double sum = 0;
            for (JsonObject item : o.items(code)) {
                JsonObject i = new JsonObject();
                i.addProperty("productCode", item.get("code").getAsString());
                i.addProperty("productName", item.get("name").getAsString());
                i.addProperty("quantity", item.get("qty").getAsString());
                items.add(i);
                sum += lineAmount(item);
            }
            JsonObject supplier = new JsonObject();
            supplier.addProperty("supplierCode", code);
            supplier.addProperty("supplierOrderStatus", o.status);
            supplier.addProperty("totalPrice", money(sum));
            supplier.add("itemList", items);
            suppliers.add(supplier);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("orderId", o.orderId);
        entry.addProperty("prepayAmount", text(o.cart, "0.00", "payAmount"));
        entry.addProperty("totalShipPrice", text(o.cart, "0.00", "deliveryFee"));
        entry.addProperty("lastUpdate", o.lastUpdate());
        entry.add("supplierList", suppliers);
        return entry;
    }

    private static double lineAmount(JsonObject item) {
        return Double.parseDouble(item.get("price").getAsString()) * item.get("qty").getAsInt();
    }

    /** The order's detail for one supplier (vendorCode; all goods when absent). */
    private void orderDetail(ShopServer.Call call) throws IOException {
        String custNum = custNum(call);
        JsonObject answer = new JsonObject();
        MyEbuyState.Order o = custNum == null ? null : state(call).order(call.server, custNum, call.param("orderId"));
        if (o == null) {
            answer.addProperty("errorCode", custNum == null ? NOT_LOGGED_IN : "1");
            call.json(answer);
            return;
        }
        String supplier = call.param("vendorCode", "");
        List<JsonObject> items = o.items(supplier.isEmpty() ? null : supplier);
        if (items.isEmpty()) {
            items = o.items(null);
        }
        String supplierCode = MyEbuyState.Order.shop(items.get(0));
        JsonArray display = new JsonArray();
        double sum = 0;
        for (JsonObject item : items) {
            JsonObject d = new JsonObject();
            d.addProperty("orderItemId", o.orderId + "-" + text(item, "", "itemNo"));
            d.addProperty("productCode", item.get("code").getAsString());
            d.addProperty("productId", item.get("code").getAsString());
            d.addProperty("productName", item.get("name").getAsString());
            d.addProperty("quantityInIntValue", item.get("qty").getAsString());
            d.addProperty("totalProduct", money(lineAmount(item)));
            d.addProperty("supplierCode", supplierCode);
            display.add(d);
            sum += lineAmount(item);
        }
        // logistics: the order's steps, newest first
        JsonArray logistics = new JsonArray();
        for (int i = o.events.size() - 1; i >= 0; i--) {
            logistics.add(o.events.get(i).deepCopy());
        }
        JsonObject address = o.cart.has("address") ? o.cart.getAsJsonObject("address") : new JsonObject();
        answer.addProperty("errorCode", "0");
        answer.addProperty("orderId", o.orderId);
        answer.addProperty("oiStatus", o.status);
        // the shop's own cancel: only while the order waits for payment
        answer.addProperty("merchantOrder", MyEbuyState.WAIT_PAY.equals(o.status) ? "1" : "0");
        answer.addProperty("policyDesc", o.paysOnDelivery() ? "货到付款" : "在线支付");
        answer.addProperty("supplierCode", supplierCode);
        JsonObject goods = DetailRoutes.item(call.server.catalogue, items.get(0).get("code").getAsString());
        answer.addProperty("cShopName", OWN_SUPPLIER.equals(supplierCode) ? "" : text(goods, "", "shopName"));
        answer.addProperty("productAmount", money(sum));
        answer.addProperty("shipPrice", text(o.cart, "0.00", "deliveryFee"));
        answer.addProperty("totalDiscount", text(o.cart, "0.00", "couponAmount"));
        answer.addProperty("totalPrice", text(o.cart, "0.00", "totalAmount"));
        answer.addProperty("prepayAmount", text(o.cart, "0.00", "payAmount"));
        answer.addProperty("itemPlacerName", text(address, "", "recipient"));
        answer.addProperty("itemMobilePhone", text(address, "", "tel"));
        answer.addProperty("address", text(address, "", "provinceName") + text(address, "", "cityName")
                + text(address, "", "districtName") + text(address, "", "townName") + text(address, "", "addressContent"));
        answer.addProperty("canTwiceBuy", "1");
        answer.add("orderDisplay", display);
        answer.add("logisticsList", logistics);
        call.json(answer);
    }

    /**
     * The older order detail (JSON body: orderId, supplierCode: the suppliers asked for, all when
     * empty): one detail per supplier, errorCode "1", the order's state in the older service's
     * words (a paid order, or one paid on delivery, waits for shipment: 待发货); none when the
     * order is not the session member's.
     */
    private void olderOrderDetail(ShopServer.Call call) throws IOException {
        String custNum = custNum(call);
        JsonObject body = call.jsonBody();
        MyEbuyState.Order o = custNum == null || body == null || !body.has("orderId") ? null
                : state(call).order(call.server, custNum, body.get("orderId").getAsString());
        JsonArray details = new JsonArray();
        for (String code : o == null ? java.util.Collections.<String>emptyList() : o.suppliers()) {
            JsonArray asked = MyEbuyState.array(body, "supplierCode");
            boolean wanted = asked.size() == 0;
            for (JsonElement a : asked) {
                wanted |= MyEbuyState.sameCode(a.getAsString(), code);
            }
            if (!wanted) {
                continue;
            }
            JsonObject address = o.cart.has("address") ? o.cart.getAsJsonObject("address") : new JsonObject();
            JsonArray goods = new JsonArray();
            for (JsonObject item : o.items(code)) {
                JsonObject d = new JsonObject();
                d.addProperty("orderItemId", o.orderId + "-" + text(item, "", "itemNo"));
                d.addProperty("productCode", item.get("code").getAsString());
                d.addProperty("productName", item.get("name").getAsString());
                d.addProperty("quantityInIntValue", item.get("qty").getAsInt());
                d.addProperty("totalProduct", money(lineAmount(item)));
                d.addProperty("itemPlacerName", text(address, "", "recipient"));
                d.addProperty("itemMobilePhone", text(address, "", "tel"));
                d.addProperty("address", text(address, "", "provinceName") + text(address, "", "cityName")
                        + text(address, "", "districtName") + text(address, "", "townName") + text(address, "", "addressContent"));
                goods.add(d);
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("errorCode", "1");
            detail.addProperty("orderId", o.orderId);
            detail.addProperty("oiStatus", MyEbuyState.WAIT_RECEIVE.equals(o.status) ? "待发货" : o.status);
            detail.addProperty("supplierCode", code);
            detail.addProperty("merchantOrder", MyEbuyState.WAIT_PAY.equals(o.status) ? "1" : "0");
            detail.addProperty("canTwiceBuy", "1");
            detail.addProperty("policyDesc", o.paysOnDelivery() ? "货到付款" : "在线支付");
            detail.addProperty("prepayAmount", text(o.cart, "0.00", "payAmount"));
            detail.addProperty("totalDiscount", text(o.cart, "0.00", "couponAmount"));
            detail.add("ordersDisplay", goods);
            detail.add("cShopOrderList", new JsonArray());
            details.add(detail);
        }
        JsonObject answer = new JsonObject();
        answer.add("orderDetails", details);
        call.json(answer);
    }

    private void cancelOrder(ShopServer.Call call) throws IOException {
        String custNum = custNum(call);
        JsonObject answer = new JsonObject();
        if (custNum == null) {
            answer.addProperty("retCode", NOT_LOGGED_IN);
        } else {
            answer.addProperty("retCode", state(call).cancel(call.server, custNum, call.param("orderId")) ? "0" : "1");
        }
        call.json(answer);
    }

    /** An order's delivery steps (JSON body: orderId), for the self-run or the shops' delivery. */
    private void logistics(ShopServer.Call call, boolean shop) throws IOException {
        String custNum = custNum(call);
        JsonObject body = call.jsonBody();
        MyEbuyState.Order o = custNum == null || body == null || !body.has("orderId") ? null
                : state(call).order(call.server, custNum, body.get("orderId").getAsString());
        JsonArray infos = new JsonArray();
        if (o != null && shop != o.suppliers().contains(OWN_SUPPLIER)) {
            JsonArray steps = new JsonArray();
            for (int i = o.events.size() - 1; i >= 0; i--) {
                String time = o.events.get(i).get("time").getAsString();
                JsonObject step = new JsonObject();
                step.addProperty("itemDate", time.substring(0, 10));
                step.addProperty("itemTime", time.substring(11));
                step.addProperty("itemText", o.events.get(i).get("content").getAsString());
                steps.add(step);
            }
            JsonObject info = new JsonObject();
            info.add("deliveryItemList", steps);
            if (shop) {
                info.addProperty("expressCompany", text(DetailRoutes.item(call.server.catalogue,
                        o.items(null).get(0).get("code").getAsString()), "", "shopName"));
                info.addProperty("expressNo", "");
            }
            infos.add(info);
        }
        JsonObject answer = new JsonObject();
        answer.add("distributionServiceDetailInfoList", infos);
        call.json(answer);
    }

    // ---- favourites ----

    private void addFavourite(ShopServer.Call call) throws IOException {
        String user = user(call);
        JsonObject answer = new JsonObject();
        String partNumber = call.param("partnumber");
        if (user == null) {
            answer.addProperty("returnCode", NOT_LOGGED_IN);
        } else if (partNumber == null || DetailRoutes.item(call.server.catalogue, partNumber) == null) {
            answer.addProperty("returnCode", "2");
        } else {
            state(call).addFavourite(user, partNumber, call.param("shopId", OWN_SUPPLIER));
            answer.addProperty("returnCode", "0");
        }
        call.json(answer);
    }

    private void checkFavourite(ShopServer.Call call) throws IOException {
        String user = user(call);
        JsonObject answer = new JsonObject();
        if (user == null) {
            answer.addProperty("returnCode", NOT_LOGGED_IN);
            answer.addProperty("returnMsg", "请先登录");
        } else {
            boolean yes = state(call).isFavourite(user, call.param("partnumber"), call.param("shopId", OWN_SUPPLIER));
            answer.addProperty("returnCode", yes ? "1" : "0");
        }
        call.json(answer);
    }

    /** ?globalDelProductFavorite=partNumber_shopId */
    private void removeFavourite(ShopServer.Call call) throws IOException {
        String user = user(call);
        JsonObject answer = new JsonObject();
        String key = call.param("globalDelProductFavorite", "");
        int cut = key.lastIndexOf('_');
        if (user == null) {
            answer.addProperty("returnCode", NOT_LOGGED_IN);
        } else if (cut > 0 && state(call).removeFavourite(user, key.substring(0, cut), key.substring(cut + 1))) {
            answer.addProperty("returnCode", "0");
        } else {
            answer.addProperty("returnCode", "1");
        }
        call.json(answer);
    }

    private void favourites(ShopServer.Call call) throws IOException {
        String user = user(call);
        JsonObject answer = new JsonObject();
        if (user == null) {
            answer.addProperty("errorCode", NOT_LOGGED_IN);
            call.json(answer);
            return;
        }
        JsonArray all = new JsonArray();
        for (JsonObject f : state(call).favourites(user)) {
            String code = f.get("partNumber").getAsString();
            JsonObject g = DetailRoutes.item(call.server.catalogue, code);
            JsonObject item = new JsonObject();
            item.addProperty("productId", code);
            item.addProperty("partNumber", code);
            item.addProperty("partName", text(g, code, "name", "productName"));
            item.addProperty("price", text(g, "", "price", "salePrice"));
            item.addProperty("collectTime", f.get("collectTime").getAsString());
            item.addProperty("vendorCode", f.get("shopId").getAsString());
            item.addProperty("vendorName", text(g, "自营", "shopName", "vendorName"));
            item.addProperty("shopType", OWN_SUPPLIER.equals(f.get("shopId").getAsString()) ? "0" : "1");
            all.add(item);
        }
        int pageSize = Math.max(1, parse(call.param("pageSize", "9"), 9));
        answer.addProperty("errorCode", "0");
        answer.addProperty("total", String.valueOf(all.size()));
        answer.addProperty("currentPage", call.param("currentPage", "1"));
        answer.addProperty("pageSize", String.valueOf(pageSize));
        answer.addProperty("pagesCount", String.valueOf((all.size() + pageSize - 1) / pageSize));
        answer.add("myFavoriteList", page(all, call.param("currentPage", "1"), String.valueOf(pageSize)));
        call.json(answer);
    }

    private void stores(ShopServer.Call call) throws IOException {
        String user = user(call);
        JsonObject answer = new JsonObject();
        if (user == null) {
            answer.addProperty("total", "0");
            answer.add("mStoresList", new JsonArray());
            call.json(answer);
            return;
        }
        String base = "http://" + call.header("Host") + "/img/shop/";
        JsonArray all = new JsonArray();
        for (String id : state(call).stores(user)) {
            JsonObject shop = shop(state(call), id);
            if (shop == null) {
                continue;
            }
            JsonObject s = shop.deepCopy();
            s.addProperty("image", base + id + ".png");
            s.addProperty("logoUrl", base + id + "-logo.png");
            all.add(s);
        }
        answer.addProperty("total", String.valueOf(all.size()));
        answer.add("mStoresList", page(all, call.param("currentPage", "1"), call.param("pageSize", "8")));
        call.json(answer);
    }

    private void removeStore(ShopServer.Call call) throws IOException {
        String user = user(call);
        JsonObject answer = new JsonObject();
        if (user == null) {
            answer.addProperty("returnCode", NOT_LOGGED_IN);
        } else {
            answer.addProperty("returnCode", state(call).removeStore(user, call.param("shopId", "")) ? "0" : "1");
        }
        call.json(answer);
    }

    private static JsonObject shop(MyEbuyState state, String shopId) {
        for (JsonElement e : MyEbuyState.array(state.data, "shops")) {
            if (MyEbuyState.sameCode(e.getAsJsonObject().get("shopId").getAsString(), shopId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- coupons ----

    /** getCouponList_json_0_{status}_{page}_{pageSize}_.do; status 0 is every coupon. */
    private void coupons(ShopServer.Call call) throws IOException {
        String user = user(call);
        String[] parts = call.path.substring("/getCouponList_json_".length()).split("_");
        JsonObject answer = new JsonObject();
        if (user == null || parts.length < 4) {
            answer.addProperty("errorCode", user == null ? NOT_LOGGED_IN : "1");
            call.json(answer);
            return;
        }
        String status = parts[1];
        JsonArray matching = new JsonArray();
        for (JsonObject c : state(call).coupons(user)) {
            if ("0".equals(status) || status.equals(c.get("status").getAsString())) {
                matching.add(c.deepCopy());
            }
        }
        answer.addProperty("total", String.valueOf(matching.size()));
        answer.add("couponList", page(matching, parts[2], parts[3]));
        call.json(answer);
    }

    private void freeCoupons(ShopServer.Call call) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement e : MyEbuyState.array(state(call).data, "freeCoupons")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject c = new JsonObject();
            for (String key : new String[] {"freeCouponId", "activitySecretKey", "parValue", "couponTmpName",
                    "couponDes", "shopName"}) {
                c.add(key, a.get(key));
            }
            list.add(c);
        }
        call.json(list);
    }

    /** Receives an activity's coupon: once per user; a guarded activity first asks for its image code. */
    private void receiveFreeCoupon(ShopServer.Call call) throws IOException {
        String user = user(call);
        MyEbuyState state = state(call);
        JsonObject answer = new JsonObject();
        JsonObject activity = null;
        for (JsonElement e : MyEbuyState.array(state.data, "freeCoupons")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("freeCouponId").getAsString().equals(call.param("activityId"))
                    && a.get("activitySecretKey").getAsString().equals(call.param("activityKey"))) {
                activity = a;
            }
        }
        if (user == null) {
            fail(answer, NOT_LOGGED_IN, "请先登录后再领取");
        } else if (activity == null) {
            fail(answer, "1001", "活动不存在或已结束");
        } else if (activity.has("validate") && activity.get("validate").getAsBoolean()
                && call.param("uuid") == null) {
            answer.addProperty("resultCode", "1003");
            answer.addProperty("resultMsg", "请输入验证码");
            answer.addProperty("uuid", UUID.randomUUID().toString());
            answer.addProperty("sceneId", "lqzx");
        } else if (call.param("uuid") != null
                && !call.server.state(LoginState.class).imageCodeMatches(call.param("uuid"), call.param("validateCode"))) {
            fail(answer, "1004", "验证码错误");
        } else if (!state.receive(user, activity.get("freeCouponId").getAsString())) {
            fail(answer, "1002", "您已领取过该优惠券");
        } else {
            state.giveCoupon(user, activity);
            answer.addProperty("resultCode", "0");
            answer.addProperty("resultMsg", "领取成功");
        }
        call.json(answer);
    }

    private static void fail(JsonObject answer, String code, String msg) {
        answer.addProperty("resultCode", code);
        answer.addProperty("resultMsg", msg);
    }

    /**
     * Checks a code against its picture (the login part's picture codes); delFlag "1" spends it,
     * else it stays for the request that follows.
     */
    private void validateImageCode(ShopServer.Call call) throws IOException {
        LoginState login = call.server.state(LoginState.class);
        String uuid = call.param("uuid", "");
        String shown = login.imageCode(uuid);
        String typed = call.param("code");
        boolean ok = shown != null && typed != null && shown.equalsIgnoreCase(typed.trim());
        if (ok && "1".equals(call.param("delFlag"))) {
            login.imageCodeMatches(uuid, typed);
        }
        call.jsonp("{\"result\":" + ok + "}");
    }

    /** The CPA red pack: once per device; the logged-in user gets it as a coupon. */
    private void redPack(ShopServer.Call call) throws IOException {
        MyEbuyState state = state(call);
        String device = call.param("data", "");
        JsonObject answer = new JsonObject();
        if (device.isEmpty()) {
            answer.addProperty("errorCode", "E001");
            answer.addProperty("errorMsg", "设备信息缺失");
        } else if (!state.takeRedPack(device)) {
            answer.addProperty("errorCode", "E002");
            answer.addProperty("errorMsg", "本设备已领取过红包");
        } else {
            String user = user(call);
            if (user != null) {
                state.giveCoupon(user, state.data.getAsJsonObject("cpaRedPack"));
            }
            answer.addProperty("successFlg", "1");
            answer.addProperty("time", MyEbuyState.now());
        }
        call.json(answer);
    }

    // ---- areas ----

    private void provinces(ShopServer.Call call) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement e : MyEbuyState.array(state(call).areas, "provinces")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.add("provinceCode", p.get("provinceCode"));
            out.add("provinceName", p.get("provinceName"));
            list.add(out);
        }
        JsonObject answer = new JsonObject();
        answer.add("provinceList", list);
        call.json(answer);
    }

    private void cities(ShopServer.Call call) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement e : MyEbuyState.array(state(call).areas, "provinces")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("provinceCode").getAsString().equals(call.param("b2cProvinceCode"))) {
                continue;
            }
            for (JsonElement c : MyEbuyState.array(p, "cities")) {
                JsonObject out = c.getAsJsonObject().deepCopy();
                out.remove("districts");
                out.add("provinceCode", p.get("provinceCode"));
                out.add("provinceName", p.get("provinceName"));
                list.add(out);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("cityList", list);
        call.json(answer);
    }

    private void districts(ShopServer.Call call) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement e : MyEbuyState.array(state(call).areas, "provinces")) {
            for (JsonElement c : MyEbuyState.array(e.getAsJsonObject(), "cities")) {
                if (c.getAsJsonObject().get("cityCode").getAsString().equals(call.param("b2cCityCode"))) {
                    list.addAll(MyEbuyState.array(c.getAsJsonObject(), "districts").deepCopy());
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("districtList", list);
        call.json(answer);
    }

    // ---- helpers ----

    /** The entries of one page (1-based). */
    static JsonArray page(JsonArray all, String page, String pageSize) {
        int size = Math.max(1, parse(pageSize, 20));
        int from = (Math.max(1, parse(page, 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }

    /** The first of the keys present as text in o (o may be null), else the fallback. */
    static String text(JsonObject o, String fallback, String... keys) {
        if (o != null) {
            for (String k : keys) {
                JsonElement e = o.get(k);
                if (e != null && e.isJsonPrimitive()) {
                    return e.getAsString();
                }
            }
        }
        return fallback;
    }
}
