/*
 * Part of the shop back-end stand-in: the personal centre's state, per user name — favourite
 * goods and stores, coupons (gift tickets) and the free-coupon activities already received, the
 * devices that took the CPA red pack — and the member data
 * (shopstub/myebuy.json) and areas (shopstub/areas.json) it starts from.
 * Orders: until the cart part's state is in, the orders listed are kept here (placeOrder).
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
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MyEbuyState {

    /** Order states, as the order screens show them. */
    public static final String WAIT_PAY = "待支付";
    public static final String CANCELLED = "已取消";
    public static final String WAIT_RECEIVE = "待收货";

    final JsonObject data = load("/shopstub/myebuy.json");
    final JsonObject areas = load("/shopstub/areas.json");

    private final Map<String, List<JsonObject>> favourites = new HashMap<String, List<JsonObject>>();
    private final Map<String, List<String>> stores = new HashMap<String, List<String>>();
    private final Map<String, List<JsonObject>> coupons = new HashMap<String, List<JsonObject>>();
    private final Map<String, Set<String>> received = new HashMap<String, Set<String>>();
    private final Set<String> redPackDevices = new HashSet<String>();
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private int nextOrder = 1;
    private int nextCoupon = 1;

    /** One order (kept here until the cart part's orders are read instead). */
    public static final class Order {
        public final String orderId;
        public final String user;
        public final String supplierCode;
        public final String shopName;
        public final List<JsonObject> items = new ArrayList<JsonObject>();
        /** What happened to it, oldest first: {time, content}. */
        final List<JsonObject> events = new ArrayList<JsonObject>();
        public String status = WAIT_PAY;
        String lastUpdate;

        Order(String orderId, String user, String supplierCode, String shopName) {
            this.orderId = orderId;
            this.user = user;
            this.supplierCode = supplierCode;
            this.shopName = shopName;
        }

        void event(String content) {
            lastUpdate = now();
            JsonObject e = new JsonObject();
            e.addProperty("time", lastUpdate);
            e.addProperty("content", content);
            events.add(e);
        }

        /** Sum of the items' prices times quantities. */
        public double amount() {
            double sum = 0;
            for (JsonObject item : items) {
                sum += Double.parseDouble(item.get("price").getAsString()) * item.get("quantity").getAsInt();
            }
            return sum;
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

    /**
     * Places an order of the given goods for the user, waiting for payment: goods are catalogue
     * entries, each bought once (own list, until the cart part's submitted orders are read).
     */
    public synchronized Order placeOrder(String user, Catalogue catalogue, String... goodsCodes) {
        JsonObject first = catalogue.goods(goodsCodes[0]);
        String supplier = MyEbuyRoutes.text(first, "0000000000", "shopId", "vendorCode", "shopCode");
        Order o = new Order(String.valueOf(2000000000L + nextOrder++), user, supplier,
                MyEbuyRoutes.text(first, "", "shopName", "vendorName"));
        for (String code : goodsCodes) {
            JsonObject g = catalogue.goods(code);
            JsonObject item = new JsonObject();
            item.addProperty("productCode", code);
            item.addProperty("productName", MyEbuyRoutes.text(g, code, "name", "productName"));
            item.addProperty("price", MyEbuyRoutes.text(g, "0", "price", "salePrice"));
            item.addProperty("quantity", 1);
            o.items.add(item);
        }
        o.event("您提交了订单，请等待系统确认");
        orders.put(o.orderId, o);
        return o;
    }

    /** The user's orders, newest first. */
    synchronized List<Order> orders(String user) {
        List<Order> list = new ArrayList<Order>();
        for (Order o : orders.values()) {
            if (o.user.equals(user)) {
                list.add(o);
            }
        }
        Collections.reverse(list);
        return list;
    }

    synchronized Order order(String user, String orderId) {
        Order o = orders.get(orderId);
        return o != null && o.user.equals(user) ? o : null;
    }

    /** Only an order waiting for payment can be cancelled. */
    synchronized boolean cancel(String user, String orderId) {
        Order o = order(user, orderId);
        if (o == null || !WAIT_PAY.equals(o.status)) {
            return false;
        }
        o.status = CANCELLED;
        o.event("订单已取消");
        return true;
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
