/*
 * Part of the shop back-end stand-in: the goods detail (GoodDetailPdsActivity and the screens it
 * opens), phone ordering and the H5 pages. Goods information with its colour/version variants,
 * description, parameters, review counts and lists, the stores selling a goods and their scores
 * come from the shared catalogue; sales organisation, freight, promotions, phone-sale options, the
 * group buy and the H5 pages from shopstub/detail.json; phone orders are kept in DetailState; the
 * passport's sign-in state that the detail screen asks for from the login part's LoginState.
 */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class DetailRoutes implements ShopServer.Routes {

    static final JsonObject DATA = Catalogue.file("detail.json");

    @Override
    public void register(ShopServer server) {
        // UrlConfig.pdsUrl + queryProductInformation.do, body PdsDetailReq -> PdsRightItems
        server.route("/ott-web/ott/pds/queryProductInformation.do", this::goodsInformation);
        // ottServiceUrl + jsonp/otherSys/getDescription-{partNumber}-{shopCode}-0-.htm -> ("html")
        server.routePrefix("/ott-web/jsonp/otherSys/getDescription-", this::description);
        // UrlConfig.goodsParameterUrl ?partNumber&cityCode -> GroupGoodParamInfoResult
        server.route("/ott-web/goodsInfo/goodsParameter.do", this::parameters);
        // reviewUrl + ajax/review_satisfy/{type}-{value}-{shop}-----.htm -> (ReviewCountRes)
        server.routePrefix("/ajax/review_satisfy/", this::reviewCount);
        // reviewUrl + ajax/review_lists/{type}-{value}-{shop}-total-{page}-default-{size}-----.htm
        server.routePrefix("/ajax/review_lists/", this::reviewList);
        // emallUrl + snappcslp, form productId, productCode, cityCode -> StoreInfoList
        server.route("/emall/snappcslp", this::stores);
        // shopReviewUrl + shopReviewScore.do, body {"shopCode":"a|b"} -> StoreReviewList
        server.route("/ott-web/shopReview/shopReviewScore.do", this::storeScores);
        // detailInfoUrl + getDetailPagePromotionInfo.htm -> PromotionInfoBean
        server.route("/ott-web/detailinfo/getDetailPagePromotionInfo.htm", this::promotions);
        // shopTelemrktUrl + getShowOption.do -> PhoneSaleResult
        server.route("/ott-web/shoptelemrkt/getShowOption.do", this::phoneSale);
        // mxShoppingUrl (…/behavior.do?msgtype=) + postmxtelephone, body PhoneShoppingOrderBean
        server.route("/ott-web/mxShopping/behavior.do?msgtype=postmxtelephone", this::phoneOrder);
        // UrlConfig.cStoreUrl + shopCode&cityCode: a shop's page (CShopActivity)
        server.route("/ott-web/cstore/forwardToCStoreIndex.htm", this::shopPage);
        // UrlConfig.authStatusUrl (authStatus?callback=1): the passport's sign-in state (CheckPassportTask)
        server.route("/ott-web/authStatus", this::authStatus);
        // the H5 promotion pages of detail.json (SalesPromotionActivity)
        server.routePrefix("/ott-web/h5/", this::promotionPage);
    }

    // ---- goods information -------------------------------------------------------------------

    private void goodsInformation(ShopServer.Call call) throws IOException {
        JsonObject req = call.jsonBody();
        String code = text(req, "goodsNumber");
        Found found = find(call.server.catalogue, code);
        JsonObject item = new JsonObject();
        JsonObject answer = new JsonObject();
        answer.add("productBDResponse", item);
        if (found == null) {
            item.addProperty("errCode", "1");
            item.addProperty("errDesc", "商品不存在");
            call.json(answer);
            return;
        }
        JsonObject goods = found.item();
        JsonObject variant = found.variant;
        boolean cShop = isCShop(goods);
        JsonObject store = cShop ? null : storeOf(call.server.catalogue, goods, text(req, "shopCode"));

        item.addProperty("errCode", "0");
        item.addProperty("errDesc", "");
        item.addProperty("partNumber", variant.get("code").getAsString());
        item.addProperty("itemId", strip(variant.get("code").getAsString()));
        item.addProperty("catentryIds", strip(variant.get("code").getAsString()));
        item.addProperty("itemType", "10");
        item.addProperty("itemName", goods.get("name").getAsString());
        item.addProperty("itemDisplayName", goods.get("name").getAsString() + " "
                + variant.get("color").getAsString() + " " + variant.get("version").getAsString());
        item.addProperty("brandName", goods.get("brand").getAsString());
        item.addProperty("categoryCode", goods.get("category").getAsString());
        item.addProperty("imageCount", String.valueOf(goods.getAsJsonArray("pictures").size()));
        item.addProperty("evaluationCount", String.valueOf(goods.getAsJsonArray("reviews").size()));
        item.addProperty("cityCode", text(req, "cityCode"));

        item.addProperty("isCShop", cShop ? "1" : "0");
        item.addProperty("vendorType", cShop ? "921C店" : "925SWL");
        item.addProperty("showTelShopping", !cShop);
        item.addProperty("shopSize", cShop ? 1 : goods.getAsJsonArray("stores").size());
        if (store != null) {
            item.addProperty("shopCode", pad10(store.get("id").getAsString()));
            item.addProperty("shopName", store.get("name").getAsString());
        } else {
            item.addProperty("shopCode", goods.get("shopId").getAsString());
            item.addProperty("shopName", goods.get("shopName").getAsString());
        }
        item.addProperty("salesOrg", DATA.get("salesOrg").getAsString());

        String price = variant.get("price").getAsString();
        item.addProperty("itemPrice", price);
        item.addProperty("promotionPrice", price);
        item.addProperty("netPrice", money(Math.max(number(goods.get("marketPrice").getAsString()), number(price))));
        item.addProperty("freightFare", store != null ? storeFare(store.get("id").getAsString()) : freight(price));
        item.addProperty("invStatus", goods.get("stock").getAsInt() > 0 ? "Y" : "N");
        item.addProperty("number", "1");
        variants(goods, variant, item);

        JsonObject group = DATA.getAsJsonObject("groupBuy");
        if (group.get("goods").getAsString().equals(variant.get("code").getAsString())) {
            item.addProperty("juId", group.get("juId").getAsString());
            item.addProperty("limitBuyNum", group.get("limitBuyNum").getAsString());
            item.addProperty("promotionPrice", group.get("price").getAsString());
            item.addProperty("netPrice", price);
            long now = System.currentTimeMillis();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            JsonObject ploy = new JsonObject();
            ploy.addProperty("activityStartTime",
                    format.format(new Date(now - group.get("startedHoursAgo").getAsLong() * 3600000L)));
            ploy.addProperty("activityEndTime",
                    format.format(new Date(now + group.get("endsInHours").getAsLong() * 3600000L)));
            ploy.addProperty("currentServerTime", format.format(new Date(now)));
            ploy.addProperty("gbCommNum", group.get("quantity").getAsString());
            ploy.addProperty("soldCount", group.get("soldCount").getAsString());
            answer.add("bigPloyItems", ploy);
        }
        call.json(answer);
    }

    /** The colour and version choices: distinct names with ids "1", "2", … and the code of each pair. */
    static void variants(JsonObject goods, JsonObject current, JsonObject item) {
        List<String> colors = new ArrayList<String>();
        List<String> versions = new ArrayList<String>();
        JsonArray map = new JsonArray();
        for (JsonElement e : goods.getAsJsonArray("variants")) {
            JsonObject v = e.getAsJsonObject();
            String color = v.get("color").getAsString();
            String version = v.get("version").getAsString();
            if (!colors.contains(color)) {
                colors.add(color);
            }
            if (!versions.contains(version)) {
                versions.add(version);
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("colorId", String.valueOf(colors.indexOf(color) + 1));
            entry.addProperty("versionId", String.valueOf(versions.indexOf(version) + 1));
            entry.addProperty("goodsNumber", v.get("code").getAsString());
            map.add(entry);
        }
        JsonArray colorItems = new JsonArray();
        for (int i = 0; i < colors.size(); i++) {
            JsonObject c = new JsonObject();
            c.addProperty("colorId", String.valueOf(i + 1));
            c.addProperty("colorNm", colors.get(i));
            colorItems.add(c);
        }
        JsonArray versionItems = new JsonArray();
        for (int i = 0; i < versions.size(); i++) {
            JsonObject v = new JsonObject();
            v.addProperty("versionId", String.valueOf(i + 1));
            v.addProperty("versionNm", versions.get(i));
            versionItems.add(v);
        }
        item.add("colorVersionMap", map);
        item.add("colorItemList", colorItems);
        item.add("versionItemList", versionItems);
        item.addProperty("colorCur", String.valueOf(colors.indexOf(current.get("color").getAsString()) + 1));
        item.addProperty("versionCur", String.valueOf(versions.indexOf(current.get("version").getAsString()) + 1));
        item.addProperty("versionDesc", "版本");
    }

    private void description(ShopServer.Call call) throws IOException {
        // getDescription-{partNumber}-{shopCode}-0-.htm
        String[] parts = call.path.substring(call.path.lastIndexOf('/') + 1).split("-", -1);
        Found found = parts.length > 1 ? find(call.server.catalogue, parts[1]) : null;
        if (found == null) {
            call.send(200, "text/javascript;charset=UTF-8", "(\"\")".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // The app strips the ("…") wrapper and every backslash: single quotes only, one line.
        JsonObject goods = found.item();
        StringBuilder html = new StringBuilder("<html><body style='background:#ffffff'>");
        html.append("<h2>").append(goods.get("name").getAsString()).append("</h2>");
        html.append("<p>").append(goods.get("brand").getAsString()).append(" ")
                .append(found.variant.get("color").getAsString()).append(" ")
                .append(found.variant.get("version").getAsString()).append("</p><ul>");
        for (JsonElement e : goods.getAsJsonArray("params")) {
            JsonObject p = e.getAsJsonObject();
            html.append("<li>").append(p.get("name").getAsString()).append("：")
                    .append(p.get("value").getAsString()).append("</li>");
        }
        html.append("</ul>");
        for (JsonElement e : goods.getAsJsonArray("pictures")) {
            html.append("<img src='").append(call.server.url(e.getAsString())).append("'/>");
        }
        html.append("</body></html>");
        call.send(200, "text/javascript;charset=UTF-8",
                ("(\"" + html + "\")").getBytes(StandardCharsets.UTF_8));
    }

    private void parameters(ShopServer.Call call) throws IOException {
        Found found = find(call.server.catalogue, call.param("partNumber", ""));
        JsonObject result = new JsonObject();
        JsonArray list = new JsonArray();
        if (found != null) {
            result.addProperty("errCode", "0");
            addParameter(list, "品牌", found.goods.get("brand").getAsString());
            addParameter(list, "颜色", found.variant.get("color").getAsString());
            addParameter(list, "版本", found.variant.get("version").getAsString());
            for (JsonElement e : found.item().getAsJsonArray("params")) {
                JsonObject p = e.getAsJsonObject();
                addParameter(list, p.get("name").getAsString(), p.get("value").getAsString());
            }
        } else {
            result.addProperty("errCode", "1");
        }
        result.add("parametersList", list);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.add("result", result);
        call.json(answer);
    }

    private static void addParameter(JsonArray list, String name, String value) {
        JsonObject p = new JsonObject();
        p.addProperty("parameterDesc", name);
        p.addProperty("parameterVal", value);
        list.add(p);
    }

    // ---- reviews --------------------------------------------------------------------------------

    private void reviewCount(ShopServer.Call call) throws IOException {
        // {type}-{value}-{shop}-----.htm
        String[] parts = call.path.substring(call.path.lastIndexOf('/') + 1).split("-", -1);
        Found found = parts.length > 1 ? find(call.server.catalogue, parts[1]) : null;
        JsonObject answer = new JsonObject();
        JsonArray counts = new JsonArray();
        if (found != null) {
            JsonArray reviews = found.goods.getAsJsonArray("reviews");
            int normal = 0;
            int bad = 0;
            for (JsonElement e : reviews) {
                int score = e.getAsJsonObject().get("score").getAsInt();
                if (score == 3) {
                    normal++;
                } else if (score < 3) {
                    bad++;
                }
            }
            JsonObject count = new JsonObject();
            count.addProperty("totalCount", reviews.size());
            count.addProperty("normalCount", normal);
            count.addProperty("badCount", bad);
            count.addProperty("qualityStar", average(reviews));
            counts.add(count);
            answer.addProperty("returnCode", "1");
        } else {
            answer.addProperty("returnCode", "0");
        }
        answer.add("reviewCounts", counts);
        wrapped(call, answer);
    }

    private void reviewList(ShopServer.Call call) throws IOException {
        // {type}-{value}-{shop}-total-{page}-default-{size}-----.htm
        String[] parts = call.path.substring(call.path.lastIndexOf('/') + 1).split("-", -1);
        Found found = parts.length > 6 ? find(call.server.catalogue, parts[1]) : null;
        JsonArray page = new JsonArray();
        if (found != null) {
            JsonArray reviews = found.goods.getAsJsonArray("reviews");
            int pageNo = Math.max(1, (int) number(parts[4]));
            int size = Math.max(1, (int) number(parts[6]));
            for (int i = (pageNo - 1) * size; i < reviews.size() && i < pageNo * size; i++) {
                JsonObject r = reviews.get(i).getAsJsonObject();
                JsonObject review = new JsonObject();
                review.addProperty("content", r.get("content").getAsString());
                review.addProperty("publishTime", r.get("time").getAsString() + " 00:00:00");
                review.addProperty("qualityStar", r.get("score").getAsFloat());
                JsonObject user = new JsonObject();
                user.addProperty("nickName", r.get("user").getAsString());
                review.add("userInfo", user);
                page.add(review);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("commodityReviews", page);
        wrapped(call, answer);
    }

    /** The review servers answer JSONP with an empty callback: ( {...} ). */
    private static void wrapped(ShopServer.Call call, JsonObject answer) throws IOException {
        call.send(200, "text/javascript;charset=UTF-8",
                ("(" + ShopServer.GSON.toJson(answer) + ")").getBytes(StandardCharsets.UTF_8));
    }

    // ---- stores ---------------------------------------------------------------------------------

    private void stores(ShopServer.Call call) throws IOException {
        Catalogue catalogue = call.server.catalogue;
        Found found = find(catalogue, call.param("productCode", ""));
        JsonArray list = new JsonArray();
        if (found != null && !isCShop(found.goods)) {
            for (JsonElement e : found.goods.getAsJsonArray("stores")) {
                JsonObject store = store(catalogue, e.getAsString());
                if (store == null) {
                    continue;
                }
                String star = money(storeStar(catalogue, store.get("id").getAsString()));
                JsonObject info = new JsonObject();
                info.addProperty("shopCode", pad10(store.get("id").getAsString()));
                info.addProperty("shopName", store.get("name").getAsString());
                info.addProperty("productPrice", found.variant.get("price").getAsString());
                info.addProperty("fare", storeFare(store.get("id").getAsString()));
                info.addProperty("inventoryInfo", found.goods.get("stock").getAsInt() > 0 ? "有货" : "无货");
                info.addProperty("shopGrade", star);
                info.addProperty("deliverSpeed", star);
                info.addProperty("sellerSpeed", star);
                info.addProperty("serviceAttitude", star);
                list.add(info);
            }
        } else if (found != null) {
            JsonObject info = new JsonObject();
            info.addProperty("shopCode", found.goods.get("shopId").getAsString());
            info.addProperty("shopName", found.goods.get("shopName").getAsString());
            info.addProperty("productPrice", found.variant.get("price").getAsString());
            info.addProperty("fare", freight(found.variant.get("price").getAsString()));
            info.addProperty("inventoryInfo", found.goods.get("stock").getAsInt() > 0 ? "有货" : "无货");
            info.addProperty("shopGrade", money(shopStar(catalogue, found.goods.get("shopId").getAsString())));
            list.add(info);
        }
        JsonObject answer = new JsonObject();
        answer.add("shopList", list);
        call.json(answer);
    }

    private void storeScores(ShopServer.Call call) throws IOException {
        Catalogue catalogue = call.server.catalogue;
        JsonObject req = call.jsonBody();
        JsonArray scores = new JsonArray();
        for (String code : text(req, "shopCode").split("\\|")) {
            if (code.isEmpty()) {
                continue;
            }
            double star = store(catalogue, strip(code)) != null
                    ? storeStar(catalogue, strip(code)) : shopStar(catalogue, code);
            JsonObject score = new JsonObject();
            score.addProperty("shopCode", code);
            score.addProperty("shopStar", money(star));
            scores.add(score);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "1");
        answer.addProperty("msg", "");
        answer.add("shopReviewList", scores);
        call.json(answer);
    }

    /** A store's score: the average review score of the goods it sells. */
    private static double storeStar(Catalogue catalogue, String storeId) {
        JsonArray reviews = new JsonArray();
        for (JsonObject g : catalogue.goods()) {
            for (JsonElement s : g.getAsJsonArray("stores")) {
                if (s.getAsString().equals(storeId)) {
                    reviews.addAll(g.getAsJsonArray("reviews"));
                }
            }
        }
        return average(reviews);
    }

    /** A shop's score: the average review score of its own goods. */
    private static double shopStar(Catalogue catalogue, String shopId) {
        JsonArray reviews = new JsonArray();
        for (JsonObject g : catalogue.goods()) {
            if (strip(g.get("shopId").getAsString()).equals(strip(shopId))) {
                reviews.addAll(g.getAsJsonArray("reviews"));
            }
        }
        return average(reviews);
    }

    // ---- promotions -----------------------------------------------------------------------------

    private void promotions(ShopServer.Call call) throws IOException {
        Found found = find(call.server.catalogue, call.param("productNumber", ""));
        JsonObject answer = new JsonObject();
        if (found == null) {
            answer.addProperty("errorCode", "1");
            call.json(answer);
            return;
        }
        String category = found.goods.get("category").getAsString();
        JsonArray activities = new JsonArray();
        for (JsonElement e : DATA.getAsJsonArray("promotions")) {
            JsonObject p = e.getAsJsonObject();
            if (!contains(p.getAsJsonArray("categories"), category)) {
                continue;
            }
            JsonObject activity = new JsonObject();
            activity.addProperty("activityTypeId", p.get("activityTypeId").getAsString());
            activity.addProperty("activityId", p.get("activityId").getAsString());
            activity.addProperty("activityFlag", "1");
            activity.addProperty("activityDescription", p.get("activityDescription").getAsString());
            activity.addProperty("activityLink", p.has("activityLink")
                    ? call.server.url(p.get("activityLink").getAsString()) : "");
            activity.addProperty("discountAmount", p.has("discountAmount") ? p.get("discountAmount").getAsString() : "");
            activity.addProperty("startPrice", p.has("startPrice") ? p.get("startPrice").getAsString() : "");
            activity.addProperty("salesPrice", p.has("salesPrice") ? p.get("salesPrice").getAsString() : call.param("salePrice", ""));
            activities.add(activity);
        }
        JsonArray gifts = new JsonArray();
        for (JsonElement e : DATA.getAsJsonArray("gifts")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject giftGoods = call.server.catalogue.goods(g.get("giftId").getAsString());
            if (!contains(g.getAsJsonArray("categories"), category) || giftGoods == null) {
                continue;
            }
            JsonObject gift = new JsonObject();
            gift.addProperty("giftId", g.get("giftId").getAsString());
            gift.addProperty("giftName", giftGoods.get("name").getAsString());
            gift.addProperty("giftPrice", giftGoods.get("price").getAsString());
            gift.addProperty("giftNumberOnetime", g.get("giftNumberOnetime").getAsString());
            gifts.add(gift);
        }
        JsonObject promotion = new JsonObject();
        promotion.add("activityList", activities);
        promotion.add("giftInfoList", gifts);
        promotion.addProperty("storeId", call.param("vendor", ""));
        answer.addProperty("errorCode", "0");
        answer.add("promotion", promotion);
        call.json(answer);
    }

    // ---- phone sale -----------------------------------------------------------------------------

    private void phoneSale(ShopServer.Call call) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", "0");
        answer.addProperty("desc", "");
        answer.add("result", call.server.state(DetailState.class).phoneSale());
        call.json(answer);
    }

    private void phoneOrder(ShopServer.Call call) throws IOException {
        DetailState state = call.server.state(DetailState.class);
        JsonObject bean = call.jsonBody();
        JsonObject order = bean != null && bean.has("order") ? bean.getAsJsonObject("order") : new JsonObject();
        String phone = text(order, "orderPhone");
        JsonArray details = order.has("orderDetail") ? order.getAsJsonArray("orderDetail") : new JsonArray();
        String code;
        String desc;
        if (!phone.matches("1\\d{10}")) {
            code = "1";
            desc = "手机号码不正确";
        } else if (details.size() == 0
                || find(call.server.catalogue, text(details.get(0).getAsJsonObject(), "goodsNumber")) == null) {
            code = "2";
            desc = "商品不存在";
        } else if (!inWindow(state.phoneSale())) {
            code = "3";
            desc = "不在电话订购时间内";
        } else {
            state.addPhoneOrder(bean);
            code = "0";
            desc = "提交成功，客服会尽快与您联系";
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("desc", desc);
        call.json(answer);
    }

    private static boolean inWindow(JsonObject sale) {
        String now = new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date());
        return now.compareTo(sale.get("startTime").getAsString()) > 0
                && now.compareTo(sale.get("endTime").getAsString()) < 0;
    }

    private void authStatus(ShopServer.Call call) throws IOException {
        LoginState.Account user = call.server.state(LoginState.class).sessionUser(call);
        JsonObject answer = new JsonObject();
        answer.addProperty("hasLogin", user != null);
        answer.addProperty("logonId", user != null ? user.loginName : "");
        call.jsonp(answer);
    }

    // ---- H5 pages -------------------------------------------------------------------------------

    /** A shop's page: its goods, each a goodsdetails_client link that the WebView screens open. */
    private void shopPage(ShopServer.Call call) throws IOException {
        Catalogue catalogue = call.server.catalogue;
        String shop = strip(call.param("shopCode", ""));
        String title = "";
        List<JsonObject> goods = new ArrayList<JsonObject>();
        JsonObject store = store(catalogue, shop);
        for (JsonObject g : catalogue.goods()) {
            if (store != null ? contains(g.getAsJsonArray("stores"), shop)
                    : strip(g.get("shopId").getAsString()).equals(shop)) {
                goods.add(g);
                title = store != null ? store.get("name").getAsString() : g.get("shopName").getAsString();
            }
        }
        if (goods.isEmpty()) {
            call.status(404, "no shop " + shop);
            return;
        }
        html(call, title, goods, "");
    }

    private void promotionPage(ShopServer.Call call) throws IOException {
        String id = call.path.substring("/ott-web/h5/".length()).replace(".htm", "");
        JsonObject page = DATA.getAsJsonObject("pages").getAsJsonObject(id);
        if (page == null) {
            call.status(404, "no page " + id);
            return;
        }
        List<JsonObject> goods = new ArrayList<JsonObject>();
        for (JsonElement e : page.getAsJsonArray("goods")) {
            JsonObject g = call.server.catalogue.goods(e.getAsString());
            if (g != null) {
                goods.add(g);
            }
        }
        JsonObject column = page.getAsJsonObject("couponColumn");
        StringBuilder extra = new StringBuilder("<p><a href=\"javascript:jstoandroid.startBigfavorGoodsList('"
                + column.get("categ").getAsString() + "','" + column.get("name").getAsString() + "','"
                + column.get("column").getAsString() + "')\">" + column.get("name").getAsString() + "优惠</a></p>");
        for (JsonElement e : page.getAsJsonArray("links")) {
            JsonObject link = e.getAsJsonObject();
            extra.append("<p><a href=\"").append(call.server.url(link.get("path").getAsString())).append("\">")
                    .append(link.get("name").getAsString()).append("</a></p>");
        }
        // the session's user logs off here (the bridge reloads this page), a guest logs in
        LoginState.Account user = call.server.state(LoginState.class).sessionUser(call);
        String self = call.server.url(call.path);
        extra.append(user != null
                ? "<p>" + user.loginName + " <a href=\"javascript:jstoandroid.logoff('" + self + "')\">退出登录</a></p>"
                : "<p><a href=\"javascript:jstoandroid.login('" + self + "')\">登录</a></p>");
        html(call, page.get("title").getAsString(), goods, extra.toString());
    }

    private static void html(ShopServer.Call call, String title, List<JsonObject> goods, String extra)
            throws IOException {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(title).append("</title></head><body><h1>").append(title).append("</h1><ul>");
        for (JsonObject g : goods) {
            String code = g.get("code").getAsString();
            html.append("<li><a href=\"").append(call.server.baseUrl())
                    .append("/goodsdetails_client.htm?goodsid=").append(strip(code))
                    .append("&goodsnumber=").append(code)
                    .append("&shopcode=").append(g.get("shopId").getAsString())
                    .append("&subgoodscode=").append(code)
                    .append("&goodsname=").append(encode(g.get("name").getAsString()))
                    .append("&goodsprice=").append(g.get("price").getAsString())
                    .append("&cstore=").append(isCShop(g) ? "1" : "0")
                    .append("\"><img src=\"").append(call.server.url(g.get("picture").getAsString()))
                    .append("\"/>").append(g.get("name").getAsString()).append(" ¥")
                    .append(g.get("price").getAsString()).append("</a></li>");
        }
        html.append("</ul>").append(extra).append("</body></html>");
        // CShopActivity first asks with HEAD whether the page is there
        call.send(200, "text/html;charset=UTF-8", "HEAD".equals(call.method)
                ? new byte[0] : html.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- lookups --------------------------------------------------------------------------------

    /** A goods of the catalogue and the variant that a code names. */
    static final class Found {
        final JsonObject goods;
        final JsonObject variant;

        Found(JsonObject goods, JsonObject variant) {
            this.goods = goods;
            this.variant = variant;
        }

        /** The goods as the variant sells it: the goods' fields, the variant's own (code, price, name, params) over them. */
        JsonObject item() {
            JsonObject item = goods.deepCopy();
            for (Map.Entry<String, JsonElement> e : variant.entrySet()) {
                item.add(e.getKey(), e.getValue());
            }
            return item;
        }
    }

    /** The goods or variant a code names, padded or not, at the variant's own fields (Found.item); null if none. */
    static JsonObject item(Catalogue catalogue, String code) {
        Found found = find(catalogue, code);
        return found == null ? null : found.item();
    }

    /** Finds a goods by its code or a variant's, with or without the leading zeros. */
    static Found find(Catalogue catalogue, String code) {
        if (code == null || strip(code).isEmpty()) {
            return null;
        }
        for (JsonObject g : catalogue.goods()) {
            for (JsonElement e : g.getAsJsonArray("variants")) {
                JsonObject v = e.getAsJsonObject();
                if (strip(v.get("code").getAsString()).equals(strip(code))) {
                    return new Found(g, v);
                }
            }
        }
        return null;
    }

    private static boolean isCShop(JsonObject goods) {
        return !strip(goods.get("shopId").getAsString()).isEmpty();
    }

    /** The catalogue store a requested shop code names, when the goods is sold there. */
    private static JsonObject storeOf(Catalogue catalogue, JsonObject goods, String shopCode) {
        String id = strip(shopCode);
        return contains(goods.getAsJsonArray("stores"), id) ? store(catalogue, id) : null;
    }

    static JsonObject store(Catalogue catalogue, String id) {
        for (JsonElement e : catalogue.array("stores")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String freight(String price) {
        JsonObject rule = DATA.getAsJsonObject("freight");
        return number(price) >= number(rule.get("freeFrom").getAsString()) ? "0" : rule.get("fare").getAsString();
    }

    private static String storeFare(String storeId) {
        JsonObject fares = DATA.getAsJsonObject("storeFare");
        return fares.has(storeId) ? fares.get(storeId).getAsString() : "0";
    }

    private static float average(JsonArray reviews) {
        if (reviews.size() == 0) {
            return 0f;
        }
        float sum = 0;
        for (JsonElement e : reviews) {
            sum += e.getAsJsonObject().get("score").getAsFloat();
        }
        return Math.round(sum / reviews.size() * 10) / 10f;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static String strip(String code) {
        String s = code.trim();
        int i = 0;
        while (i < s.length() && s.charAt(i) == '0') {
            i++;
        }
        return s.substring(i);
    }

    private static String pad10(String code) {
        StringBuilder s = new StringBuilder(code);
        while (s.length() < 10) {
            s.insert(0, '0');
        }
        return s.toString();
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
