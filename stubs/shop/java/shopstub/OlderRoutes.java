/*
 * Part of the shop back-end stand-in: the older version's Struts-style actions (net/request/json/*,
 * posted to SuningEBuyConfig.http_prefix + action). The whole category tree of the older category
 * screen (logical/category/AllCategoryThreeProcess), from the catalogue's three levels; the older
 * goods detail's product (logical/goodsdetail/DetailProcessor), from the catalogue's goods, and
 * its pictures under SuningEBuyConfig.http_image_catentries_prefix.
 */
package shopstub;

import java.math.BigDecimal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class OlderRoutes implements ShopServer.Routes {

    /** SuningEBuyConfig.http_prefix's path: the older actions are posted below it. */
    static final String SERVLET = "/webapp/wcs/stores/servlet/";

    /** SuningEBuyConfig.http_image_catentries_prefix's path (ImageURIBuilder's goods pictures). */
    static final String PICTURES = "/content/catentries/";

    @Override
    public void register(ShopServer server) {
        // AllCategoryThreeRequest, form {storeId, catalogIds} -> errorCode, firstCategoryList
        // (the keys CategoryAdapter, CategoryActivity, BookAdapter and ElectricalAdapter read)
        server.route(SERVLET + "SNMobileAllThirdCategoryListView", call -> {
            JsonArray firsts = new JsonArray();
            for (JsonElement e1 : call.server.catalogue.array("categories")) {
                JsonObject c1 = e1.getAsJsonObject();
                JsonArray seconds = new JsonArray();
                for (JsonElement e2 : c1.getAsJsonArray("children")) {
                    JsonObject c2 = e2.getAsJsonObject();
                    JsonArray thirds = new JsonArray();
                    for (JsonElement e3 : c2.getAsJsonArray("children")) {
                        JsonObject c3 = e3.getAsJsonObject();
                        JsonObject third = new JsonObject();
                        third.addProperty("thirdCategoryCode", c3.get("id").getAsString());
                        third.addProperty("thirdCategoryName", c3.get("name").getAsString());
                        // the search's category id and filter condition (SearchListRequest's ci, cf)
                        third.addProperty("ci", c3.get("id").getAsString());
                        third.addProperty("cf", "");
                        thirds.add(third);
                    }
                    JsonObject second = new JsonObject();
                    second.addProperty("secondCategoryCode", c2.get("id").getAsString());
                    second.addProperty("secondCategoryName", c2.get("name").getAsString());
                    second.add("thirdCategoryList", thirds);
                    seconds.add(second);
                }
                JsonObject first = new JsonObject();
                first.addProperty("fristCategoryCode", c1.get("id").getAsString());
                first.addProperty("fristCategoryName", c1.get("name").getAsString());
                first.add("secondCategoryList", seconds);
                firsts.add(first);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("errorCode", "");
            answer.add("firstCategoryList", firsts);
            call.json(answer);
        });
        // ProductDispalyRequest, form {productCode, productId, cityCode, storeId, catalogId} (or a
        // book's isbn) -> the keys DetailProcessor reads; errorCode 404 for a goods not sold here
        server.route(SERVLET + "SNiPhoneAppProductDispaly", call -> {
            JsonObject answer = new JsonObject();
            String code = call.param("productCode", call.param("productId", ""));
            DetailRoutes.Found found = call.param("isbn") == null ? DetailRoutes.find(call.server.catalogue, code) : null;
            if (found == null) {
                answer.addProperty("errorCode", "404");
                call.json(answer);
                return;
            }
            JsonObject goods = found.goods;
            JsonObject variant = found.variant;
            String cityCode = call.param("cityCode", "");
            // the cart part's cities (the city codes the app sends) and its cash-on-delivery limit
            CartState cart = call.server.state(CartState.class);
            answer.addProperty("errorCode", "");
            answer.addProperty("productCode", variant.get("code").getAsString());
            answer.addProperty("productId", variant.get("code").getAsString());
            answer.addProperty("productName", goods.get("name").getAsString());
            answer.addProperty("imageNum", String.valueOf(goods.getAsJsonArray("pictures").size()));
            // the colour and version choices as the new detail's goods information gives them, each
            // pair naming its goods as productId and partNumber
            DetailRoutes.variants(goods, variant, answer);
            for (JsonElement e : answer.getAsJsonArray("colorVersionMap")) {
                JsonObject pair = e.getAsJsonObject();
                pair.addProperty("productId", pair.get("goodsNumber").getAsString());
                pair.addProperty("partNumber", pair.get("goodsNumber").getAsString());
            }
            answer.addProperty("cityCode", cityCode);
            String price = variant.get("price").getAsString();
            answer.addProperty("suningPrice", price);
            answer.addProperty("marketPrice", goods.get("marketPrice").getAsString());
            answer.addProperty("hasStorage", goods.get("stock").getAsInt() > 0 ? "Y" : "N");
            // picked up or sent in a day where one of the goods' pickup stores is in the city
            JsonObject city = cart.city(cityCode);
            boolean nearby = city != null && hasStoreIn(call.server.catalogue, goods, city.get("cityName").getAsString());
            answer.addProperty("canTake", nearby ? "Y" : "N");
            answer.addProperty("shipOffset", nearby ? "1" : "3");
            answer.addProperty("canCashOnDelivery",
                    new BigDecimal(price).compareTo(cart.money("cashOnDeliveryLimit")) <= 0 ? "Y" : "N");
            answer.addProperty("isOldToNew", "N");
            answer.addProperty("hasAnnex", "N");
            StringBuilder feature = new StringBuilder();
            for (JsonElement e : goods.getAsJsonArray("params")) {
                JsonObject p = e.getAsJsonObject();
                feature.append(feature.length() == 0 ? "" : "，").append(p.get("name").getAsString())
                        .append(p.get("value").getAsString());
            }
            answer.addProperty("productFeature", feature.toString());
            answer.addProperty("packageList", "");
            answer.addProperty("isABook", "false");
            // the reviews by score as the new detail counts them: 3 is middling, below 3 bad
            int good = 0, mid = 0, bad = 0;
            for (JsonElement e : goods.getAsJsonArray("reviews")) {
                int score = e.getAsJsonObject().get("score").getAsInt();
                if (score > 3) {
                    good++;
                } else if (score == 3) {
                    mid++;
                } else {
                    bad++;
                }
            }
            answer.addProperty("goodevaluate", String.valueOf(good));
            answer.addProperty("midEvaluate", String.valueOf(mid));
            answer.addProperty("badEvaluate", String.valueOf(bad));
            answer.addProperty("zixunCount", "0");
            answer.addProperty("shaidanCount", "0");
            call.json(answer);
        });
        // ImageURIBuilder: the goods' N-th picture FOLDER/CODE/fullimage/CODE_N.jpg, and its first
        // one in the list sizes FOLDER/CODE/CODE_ls.jpg (_lf, _hl)
        server.routePrefix(PICTURES, call -> {
            String name = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".jpg", "");
            int index = name.lastIndexOf('_');
            DetailRoutes.Found found = index > 0 ? DetailRoutes.find(call.server.catalogue, name.substring(0, index)) : null;
            String size = name.substring(index + 1);
            int number = size.matches("[a-z]+") ? 1 : size.matches("[0-9]+") ? Integer.parseInt(size) : 0;
            if (found == null || number < 1 || number > found.goods.getAsJsonArray("pictures").size()) {
                call.status(404, "no such picture");
                return;
            }
            call.send(200, "image/png", PictureRoutes.png(call.path.hashCode(), 64, 64));
        });
    }

    private static boolean hasStoreIn(Catalogue catalogue, JsonObject goods, String cityName) {
        for (JsonElement id : goods.getAsJsonArray("stores")) {
            JsonObject store = DetailRoutes.store(catalogue, id.getAsString());
            if (store != null && cityName.startsWith(store.get("city").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
