/*
 * Part of the shop back-end stand-in: the home page (HomeMiddleFragment). The picture list of a
 * home template (shopstub/home.json), whose goods tiles name goods of the catalogue, whose promotion
 * tiles link an H5 page of the detail part and whose app tiles name another app and the path its
 * package is downloaded from (a small zip naming the app, served here). The goods summary (name,
 * prices, shop) that a goods tile shows is the detail part's goods information (DetailRoutes).
 */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
                    // type 1: the promotion page; type 3: the other app's download
                    picture.addProperty("linkurl", tile.has("link") ? call.server.url(tile.get("link").getAsString()) : "");
                }
                if (tile.has("packageName")) {
                    picture.addProperty("packageName", tile.get("packageName").getAsString());
                }
                if (tile.has("background")) {
                    picture.addProperty("background", call.server.url(tile.get("background").getAsString()));
                }
                pictures.add(picture);
            }
            answer.add("picturelist", pictures);
            call.json(answer);
        });
        // an app tile's link (OtherAppActivity downloads it when the app is not installed)
        server.routePrefix("/ott-web/apps/", this::appPackage);
    }

    /** The package of the app tile whose link is this path: a small zip naming the app. */
    private void appPackage(ShopServer.Call call) throws IOException {
        for (Map.Entry<String, JsonElement> template : data.getAsJsonObject("templates").entrySet()) {
            for (JsonElement t : template.getValue().getAsJsonObject().getAsJsonArray("tiles")) {
                JsonObject tile = t.getAsJsonObject();
                if (tile.has("packageName") && call.path.equals(tile.get("link").getAsString())) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // The answer is labelled as an Android package archive, but the zip holds only
                    // package.txt, with no manifest or code, so it cannot be installed as a real
                    // app package would be.
                    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                        zip.putNextEntry(new ZipEntry("package.txt"));
                        zip.write((tile.get("packageName").getAsString() + " " + tile.get("picturename").getAsString())
                                .getBytes(StandardCharsets.UTF_8));
                        zip.closeEntry();
                    }
                    call.send(200, "application/vnd.android.package-archive", bytes.toByteArray());
                    return;
                }
            }
        }
        call.status(404, "no app at " + call.path);
    }
}
