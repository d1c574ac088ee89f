/*
 * Part of the shop back-end stand-in: the personal centre's state, per user name — favourite
 * goods and stores, coupons (gift tickets) and the free-coupon activities already received, the
 * devices that took the CPA red pack — and the member data
 * (shopstub/myebuy.json) and areas (shopstub/areas.json) it starts from.
 * Orders are the cart part's (CartState.orders(), the member's by number); this state adds what
 * happens to them here: cancelling, and when an order was first seen paid.
 */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MyEbuyState {

    /** Order states, as the order screens show them. */
    public static final String WAIT_PAY = "待支付";
    public static final String CANCELLED = "已取消";
    public static final String WAIT_RECEIVE = "待收货";

    /** The cart part's pay types paid on delivery (cash, card). */
    static final String CASH_ON_DELIVERY = "03";
    static final String CARD_ON_DELIVERY = "04";

    final JsonObject data = load("/shopstub/myebuy.json");
    final JsonObject areas = load("/shopstub/areas.json");

    private final Map<String, List<JsonObject>> favourites = new HashMap<String, List<JsonObject>>();
    private final Map<String, List<String>> stores = new HashMap<String, List<String>>();
    private final Map<String, List<JsonObject>> coupons = new HashMap<String, List<JsonObject>>();
    private final Map<String, Set<String>> received = new HashMap<String, Set<String>>();
    private final Set<String> redPackDevices = new HashSet<String>();
    /** Cancelled orders: order id -> when. */
    private final Map<String, String> cancelled = new HashMap<String, String>();
    /** Orders seen paid: order id -> when first seen so. */
    private final Map<String, String> paidSeen = new HashMap<String, String>();
    private int nextCoupon = 1;

    /** One of the member's orders, as the order screens show it. */
    public static final class Order {
        public final String orderId;
        /** The cart part's order: payType, amounts, items (code, name, qty, price, shopCode), address. */
        final JsonObject cart;
        /** What happened to it, oldest first: {time, content}. */
        final List<JsonObject> events = new ArrayList<JsonObject>();
        public final String status;

        Order(JsonObject cart, String status) {
            this.orderId = cart.get("orderId").getAsString();
            this.cart = cart;
            this.status = status;
        }

        void event(String time, String content) {
            JsonObject e = new JsonObject();
            e.addProperty("time", time);
            e.addProperty("content", content);
            events.add(e);
        }

        String lastUpdate() {
            return events.get(events.size() - 1).get("time").getAsString();
        }

        boolean paysOnDelivery() {
            String payType = MyEbuyRoutes.text(cart, "", "payType");
            return CASH_ON_DELIVERY.equals(payType) || CARD_ON_DELIVERY.equals(payType);
        }

        /** The goods lines of one supplier (shop code), or all when supplier is null. */
        List<JsonObject> items(String supplier) {
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonElement e : array(cart, "items")) {
                if (supplier == null || sameCode(shop(e.getAsJsonObject()), supplier)) {
                    list.add(e.getAsJsonObject());
                }
            }
            return list;
        }

        /** The shop codes of its goods, in order. */
        List<String> suppliers() {
            List<String> list = new ArrayList<String>();
            for (JsonObject item : items(null)) {
                if (!list.contains(shop(item))) {
                    list.add(shop(item));
                }
            }
            return list;
        }

        static String shop(JsonObject item) {
            String code = MyEbuyRoutes.text(item, "", "shopCode");
            return code.isEmpty() ? MyEbuyRoutes.OWN_SUPPLIER : code;
        }
    }

    /** The member data of this user: its own entry of myebuy.json, or the default one. */
    synchronized JsonObject member(String user) {
        JsonObject members = data.getAsJsonObject("members");
        JsonElement own = members.get(user);
        return own != null ? own.getAsJsonObject() : members.getAsJsonObject("default");
    }

    // ---- favourite goods ----

    /** The user's favourite goods, newest first: {partNumber, shopId, collectTime}. */
    synchronized List<JsonObject> favourites(String user) {
        List<JsonObject> list = favourites.get(user);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            favourites.put(user, list);
        }
        return list;
    }

    synchronized boolean isFavourite(String user, String partNumber, String shopId) {
        return findFavourite(user, partNumber, shopId) != null;
    }

    /** False when it is already a favourite. */
    synchronized boolean addFavourite(String user, String partNumber, String shopId) {
        if (findFavourite(user, partNumber, shopId) != null) {
            return false;
        }
        JsonObject f = new JsonObject();
        f.addProperty("partNumber", partNumber);
        f.addProperty("shopId", shopId);
        f.addProperty("collectTime", now());
        favourites(user).add(0, f);
        return true;
    }

    /** False when it was not a favourite. */
    synchronized boolean removeFavourite(String user, String partNumber, String shopId) {
        JsonObject f = findFavourite(user, partNumber, shopId);
        return f != null && favourites(user).remove(f);
    }

    private JsonObject findFavourite(String user, String partNumber, String shopId) {
        for (JsonObject f : favourites(user)) {
            if (sameCode(f.get("partNumber").getAsString(), partNumber)
                    && sameCode(f.get("shopId").getAsString(), shopId)) {
                return f;
            }
        }
        return null;
    }

    // ---- favourite stores ----

    /** The shop ids the user follows (from its member data at first). */
    synchronized List<String> stores(String user) {
        List<String> list = stores.get(user);
        if (list == null) {
            list = new ArrayList<String>();
            JsonElement seed = member(user).get("stores");
            if (seed != null) {
                for (JsonElement e : seed.getAsJsonArray()) {
                    list.add(e.getAsString());
                }
            }
            stores.put(user, list);
        }
        return list;
    }

    synchronized boolean removeStore(String user, String shopId) {
        for (String id : stores(user)) {
            if (sameCode(id, shopId)) {
                return stores(user).remove(id);
            }
        }
        return false;
    }

    // ---- coupons ----

    /** The user's coupons (gift tickets), in the shape of the coupon list's entries. */
    synchronized List<JsonObject> coupons(String user) {
        List<JsonObject> list = coupons.get(user);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            JsonElement seed = member(user).get("coupons");
            if (seed != null) {
                for (JsonElement e : seed.getAsJsonArray()) {
                    list.add(e.getAsJsonObject().deepCopy());
                }
            }
            coupons.put(user, list);
        }
        return list;
    }

    /** Records that the user received this activity's coupon; false when it had already. */
    synchronized boolean receive(String user, String activityId) {
        Set<String> set = received.get(user);
        if (set == null) {
            set = new HashSet<String>();
            received.put(user, set);
        }
        return set.add(activityId);
    }

    /** Gives the user a usable coupon made from an activity or red pack entry of myebuy.json. */
    synchronized JsonObject giveCoupon(String user, JsonObject from) {
        JsonObject c = new JsonObject();
        c.addProperty("serialNumber", "Q" + (System.currentTimeMillis() / 1000) + (nextCoupon++));
        c.addProperty("name", from.has("couponTmpName") ? from.get("couponTmpName").getAsString()
                : from.get("name").getAsString());
        c.addProperty("parValue", from.get("parValue").getAsString());
        c.addProperty("startDate", now());
        c.addProperty("endDate", from.get("endDate").getAsString());
        c.addProperty("status", "3");
        c.addProperty("couponUseRule", from.get("couponUseRule").getAsString());
        coupons(user).add(0, c);
        return c;
    }

    /** False when this device already took the red pack. */
    synchronized boolean takeRedPack(String deviceId) {
        return redPackDevices.add(deviceId);
    }

    // ---- orders ----

    /** The member's orders (the cart part's orders of this member number), newest first. */
    synchronized List<Order> orders(ShopServer server, String custNum) {
        List<Order> list = new ArrayList<Order>();
        for (JsonObject o : server.state(CartState.class).orders()) {
            if (custNum != null && custNum.equals(MyEbuyRoutes.text(o, "", "userId"))) {
                list.add(0, order(o));
            }
        }
        return list;
    }

    synchronized Order order(ShopServer server, String custNum, String orderId) {
        for (Order o : orders(server, custNum)) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    /** Only an order waiting for payment can be cancelled. */
    synchronized boolean cancel(ShopServer server, String custNum, String orderId) {
        Order o = order(server, custNum, orderId);
        if (o == null || !WAIT_PAY.equals(o.status)) {
            return false;
        }
        cancelled.put(orderId, now());
        return true;
    }

    /** Its state and steps: submitted; then cancelled, paid, or confirmed to be paid on delivery. */
    private Order order(JsonObject cart) {
        String id = cart.get("orderId").getAsString();
        boolean paid = cart.has("paid") && cart.get("paid").getAsBoolean();
        if (paid && !paidSeen.containsKey(id)) {
            paidSeen.put(id, now());
        }
        Order o;
        if (cancelled.containsKey(id)) {
            o = new Order(cart, CANCELLED);
        } else if (paid || CASH_ON_DELIVERY.equals(MyEbuyRoutes.text(cart, "", "payType"))
                || CARD_ON_DELIVERY.equals(MyEbuyRoutes.text(cart, "", "payType"))) {
            o = new Order(cart, WAIT_RECEIVE);
        } else {
            o = new Order(cart, WAIT_PAY);
        }
        String time = MyEbuyRoutes.text(cart, now(), "time");
        o.event(time, "您提交了订单，请等待系统确认");
        if (o.paysOnDelivery()) {
            o.event(time, "订单已确认，货到付款，等待发货");
        }
        if (paid) {
            o.event(paidSeen.get(id), "订单已支付，等待发货");
        }
        if (cancelled.containsKey(id)) {
            o.event(cancelled.get(id), "订单已取消");
        }
        return o;
    }

    // ---- helpers ----

    /** Codes compare without their left padding of zeros ("000000000010000001" = "10000001"). */
    static boolean sameCode(String a, String b) {
        return a != null && b != null && strip(a).equals(strip(b));
    }

    static String strip(String code) {
        int i = 0;
        while (i < code.length() - 1 && code.charAt(i) == '0') {
            i++;
        }
        return code.substring(i);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonObject load(String resource) {
        try (InputStream in = MyEbuyState.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException(resource + " is not on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return ShopServer.GSON.fromJson(reader, JsonObject.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
