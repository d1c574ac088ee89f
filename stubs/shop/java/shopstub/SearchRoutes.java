/*
 * Part of the shop back-end stand-in: categories, search, goods list and filter, and the
 * big-favour (group-buy) lists. Answers are computed from the shared catalogue (its three levels
 * of categories and its goods) and this part's data file (shopstub/search.json: the filter fields,
 * each a goods attribute or a goods parameter such as the screen size,
 * the goods' sales figures, the hot goods of the search box, the big-favour categories and goods).
 */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class SearchRoutes implements ShopServer.Routes {

    private ShopServer server;
    private final JsonObject data = Catalogue.file("search.json");

    @Override
    public void register(ShopServer server) {
        this.server = server;
        server.route("/ott-web/shopping3/queryCategoryList.htm", this::categoryList);
        server.route("/ott-web/search/getPostResult.do", this::search);
        server.route("/ott-bi/shopping3/behavior.do?msgtype=postsearchwords", this::searchReport);
        // the search box (older flow): hot goods and associative words
        server.route("/webapp/wcs/stores/servlet/SNiPhoneAdvertiseEightView", this::hotGoodsAdverts);
        server.route("/webapp/wcs/stores/servlet/SNiPhoneAdInnerContentView", this::hotGoods);
        server.route("/emall/mobile/mobileAssocialWords.jsonp", this::associativeWords);
        // big favour: categories and goods
        server.route("/ott-web/bigfavor/getNextPreviewCateg.htm", this::bigfavorCategories);
        server.route("/ott-web/bigfavor/getCommPreviewListByPage.htm", this::bigfavorGoods);
        server.route("/ott-web/bigfavor/queryTwoCategByParentCategCode.do", this::couponCategories);
        server.route("/ott-web/bigfavor/getChanGPInfoByCategCode.do", this::couponGoods);
    }

    // ---- categories ----

    /** parentid "1" gives the first level; any other id gives that category's children. */
    private void categoryList(ShopServer.Call call) throws IOException {
        String parent = call.param("parentid", "");
        JsonArray tree = server.catalogue.array("categories");
        JsonArray level = "1".equals(parent) ? tree : children(tree, parent);
        JsonObject answer = new JsonObject();
        JsonArray list = new JsonArray();
        if (level == null) {
            answer.addProperty("code", "1");
        } else {
            answer.addProperty("code", "0");
            for (JsonElement e : level) {
                JsonObject c = e.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.addProperty("id", str(c, "id"));
                out.addProperty("name", str(c, "name"));
                // a third-level category lists its goods by ci (the goods' category)
                out.addProperty("ci", c.has("children") ? "" : str(c, "id"));
                out.addProperty("cf", "");
                // icons: paths under the app's file server (UrlConfig.ottFileUrl)
                out.addProperty("blur_image", "category/" + str(c, "id") + ".png");
                out.addProperty("focus_image", "category/" + str(c, "id") + "_focus.png");
                out.add("advtList", c.has("advtList") ? c.get("advtList") : new JsonArray());
                list.add(out);
            }
        }
        answer.add("categoryList", list);
        call.json(answer);
    }

    private static JsonArray children(JsonArray level, String id) {
        if (level == null) {
            return null;
        }
        for (JsonElement e : level) {
            JsonObject c = e.getAsJsonObject();
            if (id.equals(str(c, "id"))) {
                return c.has("children") ? c.getAsJsonArray("children") : new JsonArray();
            }
            JsonArray found = children(c.getAsJsonArray("children"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // ---- search ----

    /**
     * keyword (in the goods' names), ci (a third-level category), cf (filter values
     * "field:value" joined with ","), ct "2" (self-run goods only), st (sort: 8 sales, 6 reviews,
     * 9 price up, 10 price down, else catalogue order), cp (page from 0) and ps (page size).
     */
    private void search(ShopServer.Call call) throws IOException {
        String keyword = call.param("keyword", "").trim().toLowerCase(Locale.ROOT);
        String ci = call.param("ci", "");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject g : server.catalogue.goods()) {
            if (!keyword.isEmpty() && !str(g, "name").toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            if (!ci.isEmpty() && !ci.equals(str(g, "category"))) {
                continue;
            }
            if ("2".equals(call.param("ct")) && !selfRun(g)) {
                continue;
            }
            found.add(g);
        }
        // the filter choices are those of the goods found before the filter is applied
        JsonArray filters = filters(found);
        found = applyFilter(found, call.param("cf", ""));
        sort(found, call.param("st", "0"));

        int page = intParam(call, "cp", 0);
        int size = Math.max(1, intParam(call, "ps", 20));
        JsonArray goods = new JsonArray();
        for (int i = page * size; i < found.size() && i < (page + 1) * size; i++) {
            goods.add(good(found.get(i)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("goodsCount", String.valueOf(found.size()));
        answer.add("goods", goods);
        answer.add("filters", filters);
        call.json(answer);
    }

    private JsonArray filters(List<JsonObject> goods) {
        JsonArray filters = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("filters")) {
            JsonObject field = e.getAsJsonObject();
            String name = str(field, "fieldName");
            Set<String> values = new LinkedHashSet<String>();
            for (JsonObject g : goods) {
                if (!value(g, name).isEmpty()) {
                    values.add(value(g, name));
                }
            }
            if (values.isEmpty()) {
                continue;
            }
            JsonArray vs = new JsonArray();
            for (String v : values) {
                JsonObject value = new JsonObject();
                value.addProperty("value", name + ":" + v);
                value.addProperty("valueDesc", v);
                vs.add(value);
            }
            JsonObject filter = new JsonObject();
            filter.addProperty("fieldName", name);
            filter.addProperty("fieldNameDesc", str(field, "fieldNameDesc"));
            filter.add("values", vs);
            filters.add(filter);
        }
        return filters;
    }

    /** A goods item passes when, for each field named in cf, it has one of the chosen values. */
    private List<JsonObject> applyFilter(List<JsonObject> goods, String cf) {
        Map<String, Set<String>> chosen = new HashMap<String, Set<String>>();
        for (String item : cf.split(",")) {
            int colon = item.indexOf(':');
            if (colon > 0) {
                chosen.computeIfAbsent(item.substring(0, colon), k -> new LinkedHashSet<String>())
                        .add(item.substring(colon + 1));
            }
        }
        List<JsonObject> kept = new ArrayList<JsonObject>();
        for (JsonObject g : goods) {
            boolean pass = true;
            for (Map.Entry<String, Set<String>> c : chosen.entrySet()) {
                pass &= c.getValue().contains(value(g, c.getKey()));
            }
            if (pass) {
                kept.add(g);
            }
        }
        return kept;
    }

    /** A goods' value of a filter field: its parameter that search.json's field names, or its own attribute. */
    private String value(JsonObject g, String field) {
        for (JsonElement f : data.getAsJsonArray("filters")) {
            if (field.equals(str(f.getAsJsonObject(), "fieldName")) && f.getAsJsonObject().has("param")) {
                for (JsonElement p : g.getAsJsonArray("params")) {
                    if (str(f.getAsJsonObject(), "param").equals(str(p.getAsJsonObject(), "name"))) {
                        return str(p.getAsJsonObject(), "value");
                    }
                }
                return "";
            }
        }
        return str(g, field);
    }

    private void sort(List<JsonObject> goods, String st) {
        JsonObject sales = data.getAsJsonObject("sales");
        Comparator<JsonObject> order;
        switch (st) {
        case "8":
            order = Comparator.comparingDouble((JsonObject g) -> num(sales, str(g, "code"))).reversed();
            break;
        case "6":
            order = Comparator.comparingInt(SearchRoutes::reviewCount).reversed();
            break;
        case "9":
            order = Comparator.comparingDouble((JsonObject g) -> num(g, "price"));
            break;
        case "10":
            order = Comparator.comparingDouble((JsonObject g) -> num(g, "price")).reversed();
            break;
        default:
            return;
        }
        goods.sort(order);
    }

    private static int reviewCount(JsonObject g) {
        JsonElement reviews = g.get("reviews");
        return reviews != null && reviews.isJsonArray() ? reviews.getAsJsonArray().size() : 0;
    }

    private static boolean selfRun(JsonObject g) {
        String shop = str(g, "shopId");
        return shop.isEmpty() || shop.matches("0+");
    }

    /** A catalogue goods item in the shape of the app's Good bean. */
    private static JsonObject good(JsonObject g) {
        JsonObject out = new JsonObject();
        out.addProperty("partnumber", str(g, "code"));
        out.addProperty("catentryId", str(g, "code"));
        out.addProperty("catentdesc", str(g, "name"));
        out.addProperty("price", str(g, "price"));
        out.addProperty("brandName", str(g, "brand"));
        out.addProperty("shopCode", str(g, "shopId"));
        out.addProperty("articlePoint", String.valueOf(reviewCount(g)));
        out.addProperty("inventory", str(g, "stock"));
        return out;
    }

    // ---- search statistics ----

    /** SearchReq (keyword, whether filtered, result count): taken when it holds a search list. */
    private void searchReport(ShopServer.Call call) throws IOException {
        JsonObject body = call.jsonBody();
        boolean ok = body != null && body.has("searchlist") && body.get("searchlist").isJsonArray();
        JsonObject answer = new JsonObject();
        answer.addProperty("code", ok ? "0" : "1");
        call.json(answer);
    }

    // ---- the search box: hot goods and associative words ----

    private void hotGoodsAdverts(ShopServer.Call call) throws IOException {
        JsonArray ads = new JsonArray();
        JsonObject hot = data.getAsJsonObject("hotGoods");
        JsonObject ad = new JsonObject();
        ad.addProperty("advertisementId", str(hot, "advertisementId"));
        ads.add(ad);
        JsonObject answer = new JsonObject();
        answer.add("advertisements", ads);
        call.json(answer);
    }

    private void hotGoods(ShopServer.Call call) throws IOException {
        JsonObject hot = data.getAsJsonObject("hotGoods");
        JsonArray products = new JsonArray();
        if (str(hot, "advertisementId").equals(call.param("adId", ""))) {
            for (JsonElement code : hot.getAsJsonArray("codes")) {
                JsonObject g = server.catalogue.goods(code.getAsString());
                if (g != null) {
                    JsonObject p = new JsonObject();
                    p.addProperty("productId", str(g, "code"));
                    p.addProperty("productCode", str(g, "code"));
                    p.addProperty("productName", str(g, "name"));
                    p.addProperty("productPrice", str(g, "price"));
                    products.add(p);
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("innerProduct", products);
        call.json(answer);
    }

    /** Goods names and category names that contain the typed text, at most ten. */
    private void associativeWords(ShopServer.Call call) throws IOException {
        String text = call.param("keyword", "").trim().toLowerCase(Locale.ROOT);
        Set<String> words = new LinkedHashSet<String>();
        if (!text.isEmpty()) {
            List<String> names = new ArrayList<String>();
            collectNames(server.catalogue.array("categories"), names);
            for (JsonObject g : server.catalogue.goods()) {
                names.add(str(g, "name"));
            }
            for (String name : names) {
                if (words.size() < 10 && name.toLowerCase(Locale.ROOT).contains(text)) {
                    words.add(name);
                }
            }
        }
        JsonArray list = new JsonArray();
        for (String w : words) {
            JsonObject word = new JsonObject();
            word.addProperty("keyword", w);
            list.add(word);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", "");
        answer.add("associateWords", list);
        call.json(answer);
    }

    private static void collectNames(JsonArray level, List<String> into) {
        if (level == null) {
            return;
        }
        for (JsonElement e : level) {
            into.add(str(e.getAsJsonObject(), "name"));
            collectNames(e.getAsJsonObject().getAsJsonArray("children"), into);
        }
    }

    // ---- big favour (group buy) ----

    private JsonObject bigfavor() {
        return data.getAsJsonObject("bigfavor");
    }

    /** The first-level big-favour categories of the column. */
    private void bigfavorCategories(ShopServer.Call call) throws IOException {
        JsonArray result = new JsonArray();
        for (JsonElement e : bigfavor().getAsJsonArray("categories")) {
            result.add(categ(e.getAsJsonObject(), "", "1"));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", "0");
        answer.addProperty("desc", "");
        answer.addProperty("searchDate", str(bigfavor(), "searchDate"));
        answer.add("result", result);
        call.json(answer);
    }

    private JsonObject categ(JsonObject c, String parent, String level) {
        JsonObject out = new JsonObject();
        out.addProperty("columnId", str(bigfavor(), "columnId"));
        out.addProperty("columnName", str(bigfavor(), "columnName"));
        out.addProperty("categCode", str(c, "categCode"));
        out.addProperty("categName", str(c, "categName"));
        out.addProperty("categLevel", level);
        out.addProperty("parentCategCode", parent);
        out.addProperty("chanVal", "TV");
        out.addProperty("categImage", server.url("/img/bigfavor/" + str(c, "categCode") + ".png"));
        return out;
    }

    /** The goods under a category code (its own or one of its second-level categories). */
    private List<JsonObject> groupBuys(String categCode, String secondCategCode) {
        Set<String> codes = new LinkedHashSet<String>();
        for (JsonElement e : bigfavor().getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (categCode.isEmpty() || categCode.equals(str(c, "categCode"))) {
                codes.add(str(c, "categCode"));
                for (JsonElement s : c.getAsJsonArray("children")) {
                    codes.add(str(s.getAsJsonObject(), "categCode"));
                }
            }
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : bigfavor().getAsJsonArray("goods")) {
            JsonObject b = e.getAsJsonObject();
            boolean inCateg = secondCategCode.isEmpty() ? codes.contains(str(b, "categCode"))
                    : secondCategCode.equals(str(b, "categCode"));
            if (inCateg && server.catalogue.goods(str(b, "code")) != null) {
                list.add(b);
            }
        }
        return list;
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** BigfavorAdActivity's goods of one category, a page at a time (pages from 1). */
    private void bigfavorGoods(ShopServer.Call call) throws IOException {
        List<JsonObject> all = groupBuys(call.param("categCode", ""), "");
        JsonArray list = new JsonArray();
        for (JsonObject b : page(all, intParam(call, "currentPage", 1), intParam(call, "pageSize", 12))) {
            JsonObject g = server.catalogue.goods(str(b, "code"));
            JsonObject out = new JsonObject();
            out.addProperty("partNumber", str(g, "code"));
            out.addProperty("partName", str(g, "name"));
            out.addProperty("payPrice", str(g, "price"));
            out.addProperty("gbPrice", str(b, "gbPrice"));
            out.addProperty("gbCommNum", str(b, "gbCommNum"));
            out.addProperty("categCode", str(b, "categCode"));
            out.addProperty("grppurId", str(b, "grppurId"));
            out.addProperty("attractId", str(b, "attractId"));
            out.addProperty("grppurName", str(g, "name"));
            out.addProperty("vendorCode", str(g, "shopId"));
            out.addProperty("vendorName", str(g, "shopName"));
            out.addProperty("status", "1");
            list.add(out);
        }
        JsonObject result = new JsonObject();
        result.add("commInfoList", list);
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", "0");
        answer.add("result", result);
        call.json(answer);
    }

    /** CouponListActivity's second-level categories of a first-level big-favour category. */
    private void couponCategories(ShopServer.Call call) throws IOException {
        String parent = call.param("cateCode", "");
        JsonArray list = new JsonArray();
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "1");
        for (JsonElement e : bigfavor().getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (parent.equals(str(c, "categCode"))) {
                answer.addProperty("code", "0");
                for (JsonElement s : c.getAsJsonArray("children")) {
                    list.add(categ(s.getAsJsonObject(), parent, "2"));
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("categList", list);
        answer.add("result", result);
        call.json(answer);
    }

    /**
     * CouponListActivity's goods: categCode (first level), secondCategCode ("" for all),
     * orderPar (1 sales, 2 discount, 3 price down, 4 price up), currentPage (from 1), pageLong.
     */
    private void couponGoods(ShopServer.Call call) throws IOException {
        JsonObject req = call.jsonBody();
        List<JsonObject> all = new ArrayList<JsonObject>(groupBuys(str(req, "categCode"), str(req, "secondCategCode")));
        Comparator<JsonObject> order = null;
        switch (str(req, "orderPar")) {
        case "1":
            order = Comparator.comparingDouble((JsonObject b) -> num(b, "saleNum")).reversed();
            break;
        case "2":
            order = Comparator.comparingDouble((JsonObject b) -> num(b, "gbPrice") / Math.max(1, num(goodsOf(b), "price")));
            break;
        case "3":
            order = Comparator.comparingDouble((JsonObject b) -> num(b, "gbPrice")).reversed();
            break;
        case "4":
            order = Comparator.comparingDouble((JsonObject b) -> num(b, "gbPrice"));
            break;
        default:
            break;
        }
        if (order != null) {
            all.sort(order);
        }
        JsonArray list = new JsonArray();
        int pageNo = str(req, "currentPage").isEmpty() ? 1 : Integer.parseInt(str(req, "currentPage"));
        int size = str(req, "pageLong").isEmpty() ? 48 : Integer.parseInt(str(req, "pageLong"));
        for (JsonObject b : page(all, pageNo, size)) {
            JsonObject g = goodsOf(b);
            JsonObject out = new JsonObject();
            out.addProperty("partNumber", str(g, "code"));
            out.addProperty("goodsId", str(g, "code"));
            out.addProperty("partName", str(g, "name"));
            out.addProperty("payPrice", str(g, "price"));
            out.addProperty("gbPrice", str(b, "gbPrice"));
            out.addProperty("gbCommNum", str(b, "gbCommNum"));
            out.addProperty("saleNum", str(b, "saleNum"));
            out.addProperty("categCode", str(b, "categCode"));
            out.addProperty("grppurId", str(b, "grppurId"));
            out.addProperty("attractId", str(b, "attractId"));
            out.addProperty("grppurName", str(g, "name"));
            out.addProperty("vendorCode", str(g, "shopId"));
            out.addProperty("vendorName", str(g, "shopName"));
            out.addProperty("stauts", "1");
            list.add(out);
        }
        JsonObject result = new JsonObject();
        result.add("groupBuyList", list);
        result.addProperty("totalCount", String.valueOf(all.size()));
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.add("result", result);
        call.json(answer);
    }

    private JsonObject goodsOf(JsonObject groupBuy) {
        return server.catalogue.goods(str(groupBuy, "code"));
    }

    // ---- helpers ----

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double num(JsonObject o, String name) {
        try {
            return Double.parseDouble(str(o, name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int intParam(ShopServer.Call call, String name, int fallback) {
        try {
            return Integer.parseInt(call.param(name, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
