/*
 * Part of the shop back-end stand-in: the phone's pages behind the TV's QR codes, which a phone
 * signed in to the sign-in service (its session cookie) opens. The add-address page
 * (s.htm?r=address&type=1|2&d=TV) adds the account's next address of phone.json and pushes the TV
 * its refresh (RN7); the quick-buy page (s.htm?r=tvDashGou&d=TV) sets the account's delivery
 * address and pay card for quick buy and pushes the TV the set result (RN9), and the server tells
 * that TV each later quick-buy payment's result (RN8, PhoneState.payResultLater); the pay page
 * (qrCode/pay.htm?orderIds=...) shows the orders and what is to pay, unpaid unless a test marked
 * an order paid (payment is billing). Pages answer small HTML.
 */
package shopstub;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class PhoneRoutes implements ShopServer.Routes {

    @Override
    public void register(ShopServer server) {
        server.route("/ott-web/s.htm", call -> {
            LoginState.Account a = call.server.state(LoginState.class).sessionUser(call);
            String tv = call.param("d", "");
            if (a == null) {
                page(call, "请先登录", "登录后再扫描电视上的二维码");
            } else if ("address".equals(call.param("r"))) {
                addAddress(call, a, tv);
            } else if ("tvDashGou".equals(call.param("r"))) {
                quickBuy(call, a, tv);
            } else {
                call.status(404, "no such page: r=" + call.param("r"));
            }
        });
        server.route("/ott-web/qrCode/pay.htm", this::pay);
    }

    private void addAddress(ShopServer.Call call, LoginState.Account a, String tv) throws IOException {
        PhoneState phone = call.server.state(PhoneState.class);
        boolean pickup = "2".equals(call.param("type"));
        JsonObject address = pickup ? null : phone.nextAddress(a.loginName);
        if (address == null) {
            page(call, "添加地址", pickup ? "没有可添加的自提地址" : "没有可添加的收货地址");
            return;
        }
        call.server.state(CartState.class).addAddress(a.custNum, address);
        JsonObject d = new JsonObject();
        d.add("data", address);
        phone.send(tv, PhoneState.message("RN7", PhoneState.device(a.loginName), d));
        page(call, "地址已添加", address.get("recipient").getAsString() + " " + address.get("tel").getAsString(),
                address.get("provinceName").getAsString() + address.get("cityName").getAsString()
                        + address.get("districtName").getAsString() + address.get("addressContent").getAsString());
    }

    private void quickBuy(ShopServer.Call call, LoginState.Account a, String tv) throws IOException {
        PhoneState phone = call.server.state(PhoneState.class);
        JsonObject set = phone.quickBuy(a.loginName);
        CartState cart = call.server.state(CartState.class);
        synchronized (cart) {
            cart.bindQuickBuy(a.custNum, set.getAsJsonObject("address"), set.get("bankName").getAsString(),
                    set.get("cardNo").getAsString());
            cart.quickBuy.get(a.custNum).addProperty("device", tv);
        }
        JsonObject d = new JsonObject();
        d.addProperty("code", "0");
        phone.send(tv, PhoneState.message("RN9", PhoneState.device(a.loginName), d));
        JsonObject address = set.getAsJsonObject("address");
        String card = set.get("cardNo").getAsString();
        page(call, "快速购买已设置", "收货：" + address.get("customerName").getAsString() + " "
                + address.get("cityName").getAsString() + address.get("customerAddr").getAsString(),
                "支付：" + set.get("bankName").getAsString() + " 尾号" + card.substring(card.length() - 4));
    }

    private void pay(ShopServer.Call call) throws IOException {
        CartState cart = call.server.state(CartState.class);
        StringBuilder lines = new StringBuilder();
        synchronized (cart) {
            for (String id : call.param("orderIds", "").split(",")) {
                JsonObject order = cart.orders.get(id);
                lines.append("<p>").append(order == null ? "订单" + id + " 不存在"
                        : "订单" + id + " 应付￥" + order.get("payAmount").getAsString()
                                + (order.get("paid").getAsBoolean() ? " 已支付" : " 待支付")).append("</p>");
            }
        }
        page(call, "订单支付", lines.toString());
    }

    /** A small page: its title and lines (a line already in HTML is sent as it is). */
    private static void page(ShopServer.Call call, String title, String... lines) throws IOException {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h1>").append(title).append("</h1>");
        for (String line : lines) {
            html.append(line.startsWith("<") ? line : "<p>" + line + "</p>");
        }
        html.append("</body></html>");
        call.send(200, "text/html;charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }
}
