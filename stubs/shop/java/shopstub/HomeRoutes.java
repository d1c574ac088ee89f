/*
 * Part of the shop back-end stand-in: the home page (HomeMiddleFragment). The picture list of a
 * home template (shopstub/home.json), whose goods tiles name goods of the catalogue. The goods
 * summary (name, prices, shop) that a goods tile shows is the detail part's goods information
 * (DetailRoutes).
 */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class HomeRoutes implements ShopServer.Routes {

    private final JsonObject data = Catalogue.file("home.json");

    @Override
    public void register(ShopServer server) {
        // UrlConfig.shoppingBehaviorUrl + getindex, body {templateid, general} -> HomePictureList
        server.route("/ott-web/shopping3/behavior.do?msgtype=getindex", call -> {
            String id = call.jsonBody().has("templateid") ? call.jsonBody().get("templateid").getAsString() : "0";
            JsonObject template = data.getAsJsonObject("templates").getAsJsonObject(id);
            if (template == null) {
                call.status(404, "no home template " + id);
                return;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("background", call.server.url(template.get("background").getAsString()));
            JsonArray pictures = new JsonArray();
            for (JsonElement e : template.getAsJsonArray("tiles")) {
                JsonObject tile = e.getAsJsonObject();
                JsonObject picture = new JsonObject();
                picture.addProperty("positionid", tile.get("positionid").getAsInt());
                picture.addProperty("picturename", tile.get("picturename").getAsString());
                picture.addProperty("linkType", tile.get("linkType").getAsString());
                if (tile.has("goods")) {
                    JsonObject goods = call.server.catalogue.goods(tile.get("goods").getAsString());
                    picture.addProperty("picturesrc", call.server.url(goods.get("picture").getAsString()));
                    // goodsNumber_shopCode_slogan, as HomeMiddleFragment splits it
                    picture.addProperty("linkurl", goods.get("code").getAsString() + "_"
                            + goods.get("shopId").getAsString() + "_" + tile.get("words").getAsString());
                } else {
                    picture.addProperty("picturesrc", call.server.url(tile.get("picture").getAsString()));
                    picture.addProperty("linkurl", "");
                }
                if (tile.has("background")) {
                    picture.addProperty("background", call.server.url(tile.get("background").getAsString()));
                }
                pictures.add(picture);
            }
            answer.add("picturelist", pictures);
            call.json(answer);
        });
    }
}
