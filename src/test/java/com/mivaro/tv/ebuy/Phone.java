package com.mivaro.tv.ebuy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.config2.ServerHost;
import com.mivaro.tv.ebuy.service.MqttService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import shopstub.Catalogue;
import shopstub.LoginState;
import shopstub.PhoneState;
import shopstub.ShopServer;

/**
 * The user's phone, for the start (README, "The phone"): a plain stand-in for a device, so that the
 * app's own code that waits on a phone runs. Steps of -Dkeys:
 * PHONE: the phone scans the QR code on the screen (read from the drawn screen with zxing, as its
 * camera would) and does what the phone does with it: a login code is scanned and confirmed on the
 * sign-in service; any other code's URL is opened as the phone's page (the shop stand-in's
 * PhoneRoutes), signed in.
 * PHONE:NAME: the phone assistant sends the TV its message NAME (stubs/shop/data/shopstub/phone.json)
 * over MQTT, and prints what the TV answers.
 * The phone is signed in as the account -Dphone=LOGIN_NAME names (default: the first of users.json).
 */
public final class Phone {

    private Phone() {
    }

    /** The start's hook: does the phone's step that the key names; false for any other key. */
    public static boolean step(String key, Activity screen) {
        // The key must not be null: the equals test lets null through, and startsWith then throws.
        // "PHONE:" with nothing after it asks for the message named "".
        if (!"PHONE".equals(key) && !key.startsWith("PHONE:")) {
            return false;
        }
        // This is set on every phone step, before either branch runs.
        TestShop.shop().state(PhoneState.class).setBroker(ServerHost.mqttPort(0));
        try {
            if ("PHONE".equals(key)) {
                scanScreen(screen);
            } else {
                assistant(key.substring("PHONE:".length()));
            }
        } catch (IOException | MqttException | RuntimeException e) {
            System.out.println("PHONE failed: " + e);
        }
        return true;
    }

    private static void scanScreen(Activity screen) throws IOException {
        String code = scan(screen);
        if (code == null) {
            System.out.println("PHONE sees no QR code");
            return;
        }
        System.out.println("PHONE scans " + code);
        // The phone signs in once, before the branch, because both the login confirmation and the
        // page request carry this cookie.
        String cookie = signIn();
        // A code whose URL holds /ids/qrLogin is a login code; every other code is opened as a
        // page.
        if (code.contains("/ids/qrLogin")) {
            String uuid = param(code, "uuid");
            confirmLogin(cookie, uuid);
            // the TV polls the code's state, and signs in once it reads it confirmed
            waitFor("the TV to sign in with the code", () -> {
                // The wait ends once the shop has recorded a /ids/login call with this code's
                // uuid. After 20 s it gives up without failing the step.
                for (ShopServer.Call c : TestShop.shop().calls("/ids/login")) {
                    if (uuid.equals(c.param("uuid"))) {
                        return true;
                    }
                }
                return false;
            });
        } else {
            System.out.println("PHONE page " + text(request("GET", code, cookie, null)));
        }
    }

    /** The text of the QR code on the screen (the leftmost of several), or null. */
    static String scan(Activity screen) {
        View decor = screen.getWindow().getDecorView();
        int w = decor.getWidth();
        int h = decor.getHeight();
        // Only the decor view is drawn, so a code shown in a dialog or popup over the screen is
        // not seen.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result[] found = new QRCodeMultiReader().decodeMultiple(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))), hints);
            List<Result> codes = new ArrayList<Result>(Arrays.asList(found));
            // Codes are ordered by the x of each one's first result point, so with two codes side
            // by side the left one wins.
            Collections.sort(codes, Comparator.comparingDouble(r -> r.getResultPoints()[0].getX()));
            return codes.isEmpty() ? null : codes.get(0).getText();
        } catch (NotFoundException e) {
            // decodeMultiple throws, rather than returning an empty array, when it finds no code.
            return null;
        }
    }

    /** The phone's account: -Dphone, or the first of users.json. */
    static String account() {
        // An empty -Dphone counts as unset.
        String named = System.getProperty("phone", "");
        return named.isEmpty() ? Catalogue.file("users.json").getAsJsonArray("users").get(0).getAsJsonObject()
                .get("loginName").getAsString() : named;
    }

    /** Signs the phone in on the sign-in service; its session cookie. */
    private static String signIn() throws IOException {
        LoginState signIn = TestShop.shop().state(LoginState.class);
        String password = signIn.password(account());
        if (password == null) {
            throw new IOException("the phone knows no password of " + account());
        }
        // The password is RSA-encrypted and base64-encoded, then URL-encoded, because base64 may
        // hold '+', '/' and '='.
        String form = "username=" + URLEncoder.encode(account(), "UTF-8") + "&password2="
                + URLEncoder.encode(encrypt(password, signIn.publicKey()), "UTF-8");
        HttpURLConnection c = open("POST", TestShop.shop().baseUrl() + "/ids/login", null, form);
        String answer = read(c);
        // The status line's entry has a null key, which equalsIgnoreCase passes over. Only the TGC
        // cookie's name=value part, up to its first ';', is kept, as a Cookie header takes it.
        for (Map.Entry<String, List<String>> header : c.getHeaderFields().entrySet()) {
            for (String value : "Set-Cookie".equalsIgnoreCase(header.getKey()) ? header.getValue()
                    : Collections.<String>emptyList()) {
                if (value.startsWith("TGC=")) {
                    return value.substring(0, value.indexOf(';'));
                }
            }
        }
        throw new IOException("the phone could not sign in as " + account() + ": " + answer);
    }

    /** The phone scans and confirms a login code with its own session. */
    private static void confirmLogin(String cookie, String uuid) throws IOException {
        String base = TestShop.shop().baseUrl() + "/ids/";
        // The code is marked scanned, then authorized, in that order. Both answers are only
        // printed, so a refused call does not stop the step.
        String scanned = request("POST", base + "qrLoginMobileScan", cookie, "uuid=" + uuid);
        String confirmed = request("POST", base + "qrLoginMobileAuthorize", cookie, "uuid=" + uuid);
        System.out.println("PHONE scanned " + scanned + ", confirmed " + confirmed + " as " + account());
    }

    private static void assistant(String name) throws IOException, MqttException {
        PhoneState phone = TestShop.shop().state(PhoneState.class);
        // This is null for a name the phone state does not hold; the names it does hold are
        // printed.
        JsonObject message = phone.assistantMessage(name);
        if (message == null) {
            System.out.println("PHONE has no message " + name + " (" + phone.assistantNames() + ")");
            return;
        }
        // The header h carries the sender's device id and the send time in milliseconds.
        JsonObject h = new JsonObject();
        h.addProperty("d", PhoneState.device(account()));
        h.addProperty("t", System.currentTimeMillis());
        message.add("h", h);
        // Every message needs a "d" object and an "o" string. Without them the step ends in a
        // runtime error, which step prints.
        JsonObject d = message.getAsJsonObject("d");
        if (d.has("uuid")) {
            // a login handed to the TV: a code the phone made and confirmed, and its member number
            String cookie = signIn();
            String uuid = field(request("GET", TestShop.shop().baseUrl() + "/ids/qrLoginUuidGenerate",
                    cookie, null), "uuid");
            confirmLogin(cookie, uuid);
            d.addProperty("uuid", uuid);
            d.addProperty("custNum", TestShop.shop().state(LoginState.class).account(account()).custNum);
        }
        // the TV answers on its own topic (MqttConnection.sendMessage)
        List<String> answers = Collections.synchronizedList(new ArrayList<String>());
        // A fresh client id per run keeps this connection from taking over an earlier client's
        // session, since an MQTT broker drops the older client with the same id. The callback runs
        // on the client's own thread, which is why the list is synchronized.
        MqttClient ear = new MqttClient("tcp://127.0.0.1:" + ServerHost.mqttPort(0), "phone-" + System.nanoTime(),
                new MemoryPersistence());
        ear.connect();
        // The subscription is made before the message is sent, so no answer is missed. '+' matches
        // any one topic level, so every device's T2M topic is heard.
        ear.subscribe(MqttService.topicPrefix + "/+/T2M", (topic, m) -> answers.add(new String(m.getPayload(), "UTF-8")));
        String tv = PreferenceStore.getInstance().getDeviceID();
        if ("PN1".equals(message.get("o").getAsString())) {
            // pairing: the phone's id on the TV's match topic, which keeps the TV's channel open
            phone.publish("/match/" + tv + "/S2T", PhoneState.device(account()));
        }
        System.out.println("PHONE sends " + message);
        phone.send(tv, message);
        // The phone waits 2 s of real time while the main looper runs, then prints all answers
        // heard in that window.
        long until = System.currentTimeMillis() + 2000;
        waitFor("the TV's answers", () -> System.currentTimeMillis() > until);
        ear.disconnect();
        ear.close();
        for (String answer : answers) {
            System.out.println("PHONE hears " + answer);
        }
    }

    /**
     * The timeout is swallowed: a wait that fails is printed and the step goes on.
     */
    private static void waitFor(String what, BooleanSupplier done) {
        try {
            TestShop.idleUntil(what, done, 20000);
        } catch (AssertionError e) {
            System.out.println("PHONE waited in vain for " + what);
        }
    }

    // ---- the phone's HTTP ----

    private static String request(String method, String url, String cookie, String form) throws IOException {
        return read(open(method, url, cookie, form));
    }

    private static HttpURLConnection open(String method, String url, String cookie, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        return c;
    }

    private static String read(HttpURLConnection c) throws IOException {
        // From status 400 up the error body is read instead, so a failed answer returns its text
        // rather than throwing. With no body the result is "".
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A page's text as the phone shows it: its tags dropped, one line per paragraph. */
    private static String text(String html) {
        // Example: "<title>T</title><h1>A</h1><p>B</p>" becomes "A / B". The title pattern does
        // not match across line breaks.
        return html.replaceAll("<title>.*?</title>", "").replaceAll("</(h1|p)>", " / ").replaceAll("<[^>]*>", "")
                .replaceAll("( / )+$", "").trim();
    }

    private static String param(String url, String name) throws IOException {
        // Without a '?', indexOf gives -1, so the whole URL is read as the query. Matching on
        // "name=" keeps "uuid" from matching "uuidx=". Example: "...?uuid=a%2Bb&x=1" gives "a+b",
        // and a missing name gives "".
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return "";
    }

    /** The password RSA-encrypted with the sign-in service's public key, as the phone's app sends it. */
    private static String encrypt(String password, String publicKey) throws IOException {
        try {
            // PKCS#1 padding limits the plaintext to the key length less 11 bytes, for example 245
            // bytes with a 2048-bit key. A longer password fails in doFinal and comes out as an
            // IOException.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            return Base64.getEncoder().encodeToString(cipher.doFinal(password.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static String field(String json, String name) {
        JsonElement e = ShopServer.GSON.fromJson(json, JsonObject.class).get(name);
        // An absent field reads as "".
        return e == null ? "" : e.getAsString();
    }
}
