/*
 * Part of the shop back-end stand-in: the servers of the app's background jobs. The behaviour
 * statistics and crash / server-error reports (ott-bi and ott-web behavior.do), the update check
 * and the APK it names, the device auth service (encrypt code, server time, token check), device
 * binding (odin) and its validation, the device-fingerprint collector, the area-code (the city
 * nearest a location fix, from the personal centre's shopstub/areas.json) and store-code look-ups,
 * and the statistics library's uploads and IP look-up. Reports are kept in State so a test can
 * read them back; answers are computed from shopstub/background.json and that state.
 */
package shopstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackgroundRoutes implements ShopServer.Routes {

    /** What the app reported, and what the auth and binding services issued. */
    public static final class State {
        private final List<String[]> reports = Collections.synchronizedList(new ArrayList<String[]>());
        /** The release the update check offers (from the data file; a test may change it). */
        public final JsonObject release = data().getAsJsonObject("release").deepCopy();
        final Map<String, String> authKeys = new ConcurrentHashMap<String, String>();
        final Map<String, String> encryptCodes = new ConcurrentHashMap<String, String>();
        /** Tokens issued by the auth check, by device id. */
        public final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
        final Map<String, String> bindings = new ConcurrentHashMap<String, String>();
        final Map<String, String> fingerprints = new ConcurrentHashMap<String, String>();

        void report(String type, JsonObject fields) {
            reports.add(new String[] {type, fields.toString()});
        }

        /** The reports of one type (behaviour msgtype, or the statistics upload's name), oldest first. */
        public List<JsonObject> reports(String type) {
            List<JsonObject> found = new ArrayList<JsonObject>();
            synchronized (reports) {
                for (String[] r : reports) {
                    if (r[0].equals(type)) {
                        found.add(ShopServer.GSON.fromJson(r[1], JsonObject.class));
                    }
                }
            }
            return found;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static JsonObject data;

    static synchronized JsonObject data() {
        if (data == null) {
            data = Catalogue.file("background.json");
        }
        return data;
    }

    @Override
    public void register(ShopServer server) {
        // UrlConfig.biShoppingBehaviorUrl and shoppingBehaviorUrl: behavior.do?msgtype=...
        for (String type : new String[] {"getauthcode", "postpageview", "postclickgoods", "goodsdetail", "postlogin",
                "registuser", "addtocart", "postsysinfo", "clientSysError", "interror"}) {
            server.route("/ott-bi/shopping3/behavior.do?msgtype=" + type, BackgroundRoutes::behavior);
        }
        for (String type : new String[] {"getversion", "postdownloadlog", "submitorder", "submitpay"}) {
            server.route("/ott-web/shopping3/behavior.do?msgtype=" + type, BackgroundRoutes::behavior);
        }
        server.routePrefix("/apk/", BackgroundRoutes::apk);
        server.route("/ott-web/authorizationAdv/getEncryptCode.do", BackgroundRoutes::encryptCode);
        server.route("/ott-web/authorizationAdv/checkTime.do", BackgroundRoutes::checkTime);
        server.route("/ott-web/authorizationAdv/verifyAuth.do", BackgroundRoutes::verifyAuth);
        server.route("/sslserver/device/binding.do", BackgroundRoutes::binding);
        server.route("/mtss-web/testValidation/validateKey.do", BackgroundRoutes::validateBinding);
        server.route("/dfprs-collect/version.json", BackgroundRoutes::fingerprintVersion);
        server.route("/dfprs-collect/fp/android-simple-porto.json", BackgroundRoutes::fingerprint);
        server.route("/ott-web/tvShopping/getAreaCode.do", BackgroundRoutes::areaCode);
        server.route("/ott-web/virtualShelves/getStoreCodeByDeviceId.htm", BackgroundRoutes::storeCode);
        for (String upload : new String[] {"phoneSDK", "perfSDK", "crashSDK", "customSDK"}) {
            server.route("/sa/" + upload + ".gif", BackgroundRoutes::statisticsUpload);
            server.route("/" + upload + ".gif", BackgroundRoutes::statisticsUpload);
        }
        server.route("/httpSampling.gif", BackgroundRoutes::sampling);
        server.route("/iplookup/iplookup.php", BackgroundRoutes::ipLookup);
    }

    private static State state(ShopServer.Call call) {
        return call.server.state(State.class);
    }

    /** behavior.do?msgtype=...: the app's behaviour reports, its auth key and its update check. */
    static void behavior(ShopServer.Call call) throws IOException {
        String type = call.param("msgtype", "");
        JsonObject body;
        try {
            JsonElement parsed = ShopServer.GSON.fromJson(call.body, JsonElement.class);
            body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            body = null;
        }
        if (body == null) {
            call.status(400, "a JSON object is expected");
            return;
        }
        JsonObject general = body.has("general") && body.get("general").isJsonObject()
                ? body.getAsJsonObject("general") : body;
        JsonObject answer = new JsonObject();
        if ("getauthcode".equals(type)) {
            String device = text(general, "deviceid");
            answer.addProperty("code", 0);
            answer.addProperty("key", state(call).authKeys.computeIfAbsent(device, d -> hex(16)));
            answer.addProperty("servertime", serverTime());
        } else if ("getversion".equals(type)) {
            answer.addProperty("code", "0");
            answer.add("version", offer(call, text(general, "versioncode")));
        } else {
            state(call).report(type, body);
            answer.addProperty("code", "0");
        }
        call.json(answer);
    }

    /** The release on offer, marked as an upgrade when it is newer than the asking version. */
    private static JsonObject offer(ShopServer.Call call, String askingVersion) {
        JsonObject release = state(call).release;
        JsonObject version = new JsonObject();
        String latest = text(release, "versioncode");
        version.addProperty("versioncode", latest);
        version.addProperty("versionname", text(release, "versionname"));
        version.addProperty("description", text(release, "description"));
        version.addProperty("upgradeflag", text(release, "upgradeflag"));
        version.addProperty("upgradeurl", call.server.baseUrl() + text(release, "apk"));
        version.addProperty("isUpgrade", number(latest) > number(askingVersion) ? "1" : "0");
        return version;
    }

    /** The release's package: a small zip named by the data file, holding its version. */
    static void apk(ShopServer.Call call) throws IOException {
        JsonObject release = state(call).release;
        if (!call.path.equals(text(release, "apk"))) {
            call.status(404, "no such package: " + call.path);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((text(release, "versionname") + " (" + text(release, "versioncode") + ")")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        call.send(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    /** getEncryptCode.do?type=...: the key of that client type that the token is made with. */
    static void encryptCode(ShopServer.Call call) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("encryptCode", state(call).encryptCodes.computeIfAbsent(call.param("type", ""), t -> hex(8)));
        call.json(answer);
    }

    static void checkTime(ShopServer.Call call) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "0");
        answer.addProperty("desc", "");
        answer.addProperty("serverTime", serverTime());
        call.json(answer);
    }

    /**
     * verifyAuth.do: the token key must be MD5(device id + client time + encrypt code of the
     * client type); then a token is issued for the device.
     */
    static void verifyAuth(ShopServer.Call call) throws IOException {
        JsonObject req = call.jsonBody();
        JsonObject answer = new JsonObject();
        String code = req == null ? null : state(call).encryptCodes.get(text(req, "type"));
        if (code == null || !md5(text(req, "deviceid") + text(req, "clientTime") + code).equals(text(req, "tokenKey"))) {
            answer.addProperty("code", "1");
            answer.addProperty("desc", "设备授权失败");
        } else {
            String token = hex(16);
            state(call).tokens.put(text(req, "deviceid"), token);
            answer.addProperty("code", "0");
            answer.addProperty("desc", "");
            answer.addProperty("tokenKey", token);
        }
        call.json(answer);
    }

    /** binding.do: binds a device (the app's bind task and the odin SDK); the key is cloud id _ encrypted part. */
    static void binding(ShopServer.Call call) throws IOException {
        String device = call.param("odin", "");
        JsonObject answer = new JsonObject();
        if (device.isEmpty()) {
            answer.addProperty("success", "false");
        } else {
            answer.addProperty("key", state(call).bindings.computeIfAbsent(device, d -> hex(12) + "_" + hex(16)));
            answer.addProperty("success", "true");
        }
        call.json(answer);
    }

    /** validateKey.do?key=...: whether the key's cloud id is one this service issued. */
    static void validateBinding(ShopServer.Call call) throws IOException {
        String cloud = call.param("key", "").split("_")[0];
        boolean known = false;
        for (String key : state(call).bindings.values()) {
            known |= !cloud.isEmpty() && key.startsWith(cloud + "_");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", String.valueOf(known));
        call.json(answer);
    }

    /** The fingerprint SDK's version check: no downloadable SDK here, the simple collector is used. */
    static void fingerprintVersion(ShopServer.Call call) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("retCode", "000000");
        answer.addProperty("support", false);
        call.json(answer);
    }

    /** The simple collector's post: a token per app code and device feature. */
    static void fingerprint(ShopServer.Call call) throws IOException {
        JsonObject answer = new JsonObject();
        String feature = call.param("feature", "");
        if (feature.isEmpty()) {
            answer.addProperty("", "100001");
        } else {
            answer.addProperty("", "000000");
            answer.addProperty("token", state(call).fingerprints.computeIfAbsent(
                    call.param("appCode", "") + "|" + feature, f -> hex(16)));
        }
        call.json(answer);
    }

    /**
     * getAreaCode.do?provName=LATITUDE&cityName=LONGITUDE (the location fix's coordinates): the
     * codes of the nearest city of areas.json, or none when every city is farther than 100 km.
     */
    static void areaCode(ShopServer.Call call) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            double lat = Math.toRadians(Double.parseDouble(call.param("provName", "")));
            double lng = Math.toRadians(Double.parseDouble(call.param("cityName", "")));
            double nearest = 100;
            for (JsonElement p : call.server.state(MyEbuyState.class).areas.getAsJsonArray("provinces")) {
                for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                    JsonObject city = c.getAsJsonObject();
                    double cityLat = Math.toRadians(city.get("lat").getAsDouble());
                    double km = 6371 * Math.acos(Math.min(1, Math.sin(lat) * Math.sin(cityLat) + Math.cos(lat)
                            * Math.cos(cityLat) * Math.cos(lng - Math.toRadians(city.get("lng").getAsDouble()))));
                    if (km <= nearest) {
                        nearest = km;
                        answer.add("PRV_CODE", p.getAsJsonObject().get("provinceCode"));
                        answer.add("PRV_NAME", p.getAsJsonObject().get("provinceName"));
                        answer.add("CITY_CODE", city.get("cityCode"));
                        answer.add("CITY_NAME", city.get("cityName"));
                    }
                }
            }
        } catch (NumberFormatException notCoordinates) {
            // no city for what is not a latitude and longitude
        }
        call.json(answer);
    }

    /** getStoreCodeByDeviceId.htm: the store whose shelf this device is. */
    static void storeCode(ShopServer.Call call) throws IOException {
        JsonObject req = call.jsonBody();
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 1);
        for (JsonElement e : data().getAsJsonArray("shelves")) {
            JsonObject shelf = e.getAsJsonObject();
            if (req != null && text(shelf, "deviceId").equals(text(req, "deviceId"))) {
                answer.addProperty("code", 0);
                answer.addProperty("storeCode", text(shelf, "storeCode"));
            }
        }
        call.json(answer);
    }

    /** The statistics library's uploads (business, performance, crash, custom): kept by upload name. */
    static void statisticsUpload(ShopServer.Call call) throws IOException {
        String name = call.path.substring(call.path.lastIndexOf('/') + 1, call.path.length() - ".gif".length());
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, String> p : call.params.entrySet()) {
            fields.addProperty(p.getKey(), p.getValue());
        }
        if (!fields.has("sysdata") && !fields.has("sys_data")) {
            call.status(400, "no sys_data");
            return;
        }
        state(call).report(name, fields);
        call.send(200, "image/gif", GIF);
    }

    /** The sampling rates, with the address the upload came from (the stand-in only listens on loopback). */
    static void sampling(ShopServer.Call call) throws IOException {
        JsonObject answer = data().getAsJsonObject("sampling").deepCopy();
        answer.addProperty("ip", "127.0.0.1");
        call.json(answer);
    }

    /** The IP look-up: where the asking address is (ret 1), or ret -1 for an unknown one. */
    static void ipLookup(ShopServer.Call call) throws IOException {
        JsonObject places = data().getAsJsonObject("ipLocations");
        JsonObject answer = new JsonObject();
        if (places.has("127.0.0.1")) {
            answer.addProperty("ret", 1);
            for (Map.Entry<String, JsonElement> e : places.getAsJsonObject("127.0.0.1").entrySet()) {
                answer.add(e.getKey(), e.getValue());
            }
        } else {
            answer.addProperty("ret", -1);
        }
        call.json(answer);
    }

    private static String serverTime() {
        return text(data().getAsJsonObject("auth"), "serverTime");
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 1x1 transparent GIF, what the statistics collectors answer. */
    private static final byte[] GIF = {
        'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 0xff, (byte) 0xff, (byte) 0xff,
        '!', (byte) 0xf9, 4, 1, 0, 0, 0, 0, ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 'D', 1, 0, ';'
    };
}
