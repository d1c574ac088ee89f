/*
 * Part of the shop back-end stand-in: the state of the cart, checkout and pay part (CartRoutes).
 * Carts are kept per session: a signed-in user's cart under the member number of the session
 * (LoginState), a guest's cart under the temporary cart id this server hands out on the first add.
 * A checkout ("cart2") holds the goods being ordered with the chosen delivery, pay type, coupons,
 * invoice title and referrer phone; submitting it makes an order. Orders are unpaid until a test's
 * own call marks one paid (markPaid): this stand-in takes no payment.
 */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CartState {

    /** stubs/shop/data/shopstub/cart.json: cities, delivery and pay rules, issued coupons. */
    final JsonObject data = Catalogue.file("cart.json");

    final Map<String, Cart> carts = new HashMap<String, Cart>();
    final Map<String, List<JsonObject>> addresses = new HashMap<String, List<JsonObject>>();
    final Map<String, Set<String>> boundCoupons = new HashMap<String, Set<String>>();
    final Map<String, Checkout> checkouts = new HashMap<String, Checkout>();
    final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
    final Map<String, JsonObject> quickBuy = new HashMap<String, JsonObject>();
    private long seq;

    /** One cart: the goods lines and the area the prices are for. */
    static final class Cart {
        final List<Line> lines = new ArrayList<Line>();
        String provinceCode;
        String cityCode;
        String districtCode;
    }

    /** One goods line of a cart or a checkout. */
    static final class Line {
        String itemNo;
        String code;
        int qty;
        boolean ticked = true;
        String shopCode;
        String shopName;
        String activityType;
        String activityId;
        String addTime;
    }

    /** A settled cart or an immediate buy, until it is submitted. */
    static final class Checkout {
        String cart2No;
        String userId;
        /** The cart whose lines are ordered (removed from it on submit); null for an immediate buy. */
        String cartKey;
        final List<Line> lines = new ArrayList<Line>();
        String cityCode;
        JsonObject address;
        String deliveryType;
        String payType;
        final List<String> coupons = new ArrayList<String>();
        String invoiceTitle;
        String alliancePhone;
    }

    synchronized String next(String prefix) {
        return prefix + (++seq);
    }

    // ---- calls for tests and the start ----

    /** The billing side: marks an order paid, as the pay platform would once the user paid. */
    public synchronized void markPaid(String orderId) {
        JsonObject order = orders.get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("no such order: " + orderId);
        }
        order.addProperty("paid", true);
    }

    public synchronized boolean isPaid(String orderId) {
        JsonObject order = orders.get(orderId);
        return order != null && order.get("paid").getAsBoolean();
    }

    /** The orders made so far (copies), oldest first: orderId, userId, payType, amounts, items, address, paid. */
    public synchronized List<JsonObject> orders() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : orders.values()) {
            list.add(o.deepCopy());
        }
        return list;
    }

    /**
     * What the phone page behind the add-address QR code does (PhoneRoutes): saves an address for the member
     * (fields of the app's Address bean: recipient, tel, province, provinceName, city, cityName,
     * district, districtName, town, townName, addressContent, siteCode for pickup) and returns its
     * number.
     */
    public synchronized String addAddress(String custNum, JsonObject address) {
        JsonObject a = address.deepCopy();
        String no = next("A");
        a.addProperty("addressNo", no);
        addressesOf(custNum).add(a);
        return no;
    }

    /**
     * What the phone page behind the quick-buy QR code does (PhoneRoutes): binds a delivery address
     * (customerName, customerTel, provinceName, cityName, districtName, customerAddr) and a pay card
     * to the customer number.
     */
    public synchronized void bindQuickBuy(String customerNo, JsonObject address, String bankName, String cardNo) {
        JsonObject binding = new JsonObject();
        binding.add("address", address.deepCopy());
        binding.addProperty("bankName", bankName);
        binding.addProperty("cardNo", cardNo);
        quickBuy.put(customerNo, binding);
    }

    // ---- helpers for CartRoutes ----

    List<JsonObject> addressesOf(String userId) {
        List<JsonObject> list = addresses.get(userId);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            addresses.put(userId, list);
        }
        return list;
    }

    Set<String> couponsOf(String userId) {
        Set<String> set = boundCoupons.get(userId);
        if (set == null) {
            set = new LinkedHashSet<String>();
            boundCoupons.put(userId, set);
        }
        return set;
    }

    /** The city entry of cart.json with this code, or null. */
    JsonObject city(String cityCode) {
        for (JsonElement e : data.getAsJsonArray("cities")) {
            if (e.getAsJsonObject().get("cityCode").getAsString().equals(cityCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The issued coupon of cart.json with this number, or null. */
    JsonObject coupon(String couponNum) {
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            if (e.getAsJsonObject().get("couponNum").getAsString().equals(couponNum)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    BigDecimal money(String key) {
        return new BigDecimal(data.get(key).getAsString());
    }

    static BigDecimal price(JsonObject goods) {
        return new BigDecimal(goods.get("price").getAsString());
    }

    static String fmt(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }
}
