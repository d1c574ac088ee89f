/*
 * Part of the shop back-end stand-in: the older version's Struts-style actions (net/request/json/*,
 * posted to SuningEBuyConfig.http_prefix + action). The whole category tree of the older category
 * screen (logical/category/AllCategoryThreeProcess), from the catalogue's three levels.
 */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class OlderRoutes implements ShopServer.Routes {

    /** SuningEBuyConfig.http_prefix's path: the older actions are posted below it. */
    static final String SERVLET = "/webapp/wcs/stores/servlet/";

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
    }
}
