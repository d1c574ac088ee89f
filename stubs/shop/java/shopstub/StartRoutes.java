/*
 * Part of the shop back-end stand-in: what the app asks for at start (IndexActivity): the system
 * configuration (HTTPS flags, coupon switch), the welcome page and start music, the launch picture.
 * Answers come from shopstub/start.json (the welcome page also from the setting -Dwelcome).
 */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class StartRoutes implements ShopServer.Routes {

    private final JsonObject data = Catalogue.file("start.json");

    @Override
    public void register(ShopServer server) {
        // UrlConfig.sysConfigUrl: ott-web/sysConfig/get.htm?key=A,B,C -> {"A":..., "B":...}
        server.route("/ott-web/sysConfig/get.htm", call -> {
            JsonObject config = data.getAsJsonObject("sysConfig");
            JsonObject answer = new JsonObject();
            for (String key : call.param("key", "").split(",")) {
                if (config.has(key.trim())) {
                    answer.add(key.trim(), config.get(key.trim()));
                }
            }
            call.json(answer);
        });
        // UrlConfig.welcomePageUrl (HomeUrlBean): the promotion page shown before the home page (the
        // setting -Dwelcome=PATH, e.g. /ott-web/h5/tv-week.htm, or start.json's welcomeUrl), music
        server.route("/ott-web/tvShopping/behavior.do?msgtype=findWelcomePage", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "0");
            answer.addProperty("message", "success");
            answer.addProperty("WELCOMEURL",
                    call.server.url(System.getProperty("welcome", data.get("welcomeUrl").getAsString())));
            JsonArray audio = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("audio")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("AUDIOCODE", a.get("code").getAsString());
                item.addProperty("AUDIOURL", call.server.url(a.get("url").getAsString()));
                audio.add(item);
            }
            answer.add("audioList", audio);
            call.json(answer);
        });
        // UrlConfig.shopping3Url + launchPage.do?channel= (LaunchPic)
        server.route("/ott-web/shopping3/launchPage.do", call -> {
            JsonObject pictures = data.getAsJsonObject("launchPictures");
            String channel = call.param("channel", "*");
            JsonElement picture = pictures.has(channel) ? pictures.get(channel) : pictures.get("*");
            JsonObject answer = new JsonObject();
            answer.addProperty("img", picture == null ? "" : call.server.url(picture.getAsString()));
            call.json(answer);
        });
    }
}
