/*
 * Part of the shop back-end stand-in: the sign-in service's state (accounts, sessions, remember-me
 * tokens, SMS and picture codes, QR login codes). The accounts are the user file's
 * (shopstub/users.json) plus those registered in the run. No SMS is sent (the pay service's codes go out here too): the stand-in prints each
 * ("SMS phone text") and each picture code it makes ("PICTURE CODE code") for a user of the start,
 * and a test reads them with smsCode(phone) and imageCode(uuid). A QR code is scanned and confirmed by a test's own call (scanQr, confirmQr),
 * as a phone would, or by the phone-side paths.
 *
 * Passwords: the stand-in makes its own RSA key pair at start (publicKey()). A password sent
 * encrypted with that key is read and checked. The app encrypts the register password with
 * UrlConfig.publicKey, which it reads at run time, so a test points that setting at publicKey().
 * A password encrypted with a key the stand-in does not hold (the app's login key) can't be read:
 * it is kept as received, and such a password is only checked for being one whole RSA block.
 */
package shopstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;

public final class LoginState {

    /** Wrong passwords allowed before the account is locked. */
    static final int MAX_FAILURES = 5;

    /** One account of the sign-in service. */
    public static final class Account {
        public final String loginName;
        public final String custNum;
        public final String mobile;
        public final String nickName;
        public final String userName;
        public final String gender;
        /** The password in plain text, or null when the stand-in could not read it. */
        volatile String password;
        /** The password as received when it could not be read. */
        volatile String passwordAsReceived;
        int failures;
        boolean needVerifyCode;

        Account(String loginName, String custNum, String mobile, String nickName, String userName, String gender) {
            this.loginName = loginName;
            this.custNum = custNum;
            this.mobile = mobile;
            this.nickName = nickName;
            this.userName = userName;
            this.gender = gender;
        }

        /** The member fields the app reads after a login (LoginResultBean). */
        JsonObject memberBaseInfo() {
            JsonObject o = new JsonObject();
            o.addProperty("custNum", custNum);
            o.addProperty("nickName", nickName);
            o.addProperty("nick", nickName);
            o.addProperty("userName", userName);
            o.addProperty("mobile", mobile);
            o.addProperty("mobileStat", mobile == null ? "0" : "1");
            o.addProperty("gender", gender);
            o.addProperty("custLevel", "161000000110");
            return o;
        }
    }

    /** One QR login code: 0 waiting, 1 scanned, 2 confirmed, 3 expired. */
    static final class QrCode {
        int state;
        Account account;
    }

    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, String> storeCards = new LinkedHashMap<String, String>();
    private final Map<String, String> ssoTickets = new LinkedHashMap<String, String>();
    private final Map<String, Account> sessions = new LinkedHashMap<String, Account>();
    private final Map<String, Account> rememberTokens = new LinkedHashMap<String, Account>();
    private final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
    private final Map<String, String> imageCodes = new LinkedHashMap<String, String>();
    private final Map<String, QrCode> qrCodes = new LinkedHashMap<String, QrCode>();
    private final List<String> qrOrder = new ArrayList<String>();
    private final KeyPair keyPair;
    /**
     * SMS and picture codes come from a fixed seed: the same steps give the same codes, so a user of
     * the start reads a printed code in one run and types it in the next.
     */
    private final Random random = new Random(2015);
    private long nextCustNum = 7010000100L;

    public LoginState() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keyPair = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        JsonObject data = load();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            Account a = new Account(text(u, "loginName"), text(u, "custNum"), text(u, "mobile"),
                    text(u, "nickName"), text(u, "userName"), text(u, "gender"));
            a.password = text(u, "password");
            accounts.put(a.loginName, a);
        }
        if (data.has("storeCards")) {
            for (JsonElement e : data.getAsJsonArray("storeCards")) {
                storeCards.put(text(e.getAsJsonObject(), "mobile"), text(e.getAsJsonObject(), "cardNo"));
            }
        }
        if (data.has("ssoTickets")) {
            for (JsonElement e : data.getAsJsonArray("ssoTickets")) {
                ssoTickets.put(text(e.getAsJsonObject(), "ticket"), text(e.getAsJsonObject(), "mobile"));
            }
        }
    }

    private static JsonObject load() {
        try (InputStream in = LoginState.class.getResourceAsStream("/shopstub/users.json")) {
            if (in == null) {
                throw new IllegalStateException("shopstub/users.json is not on the class path");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return ShopServer.GSON.fromJson(reader, JsonObject.class);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    // ---- for other parts ----

    /** The account signed in with the request's session cookie (TGC), or null. */
    public synchronized Account sessionUser(ShopServer.Call call) {
        String token = call.cookies.get("TGC");
        return token == null ? null : sessions.get(token);
    }

    /** The member number of the request's session, or null when nobody is signed in. */
    public String custNumOf(ShopServer.Call call) {
        Account a = sessionUser(call);
        return a == null ? null : a.custNum;
    }

    /** The account with this login name or mobile number, or null. */
    public synchronized Account account(String loginNameOrMobile) {
        if (loginNameOrMobile == null) {
            return null;
        }
        Account a = accounts.get(loginNameOrMobile);
        if (a != null) {
            return a;
        }
        for (Account each : accounts.values()) {
            if (loginNameOrMobile.equals(each.mobile)) {
                return each;
            }
        }
        return null;
    }

    public synchronized Account accountByCustNum(String custNum) {
        for (Account each : accounts.values()) {
            if (each.custNum.equals(custNum)) {
                return each;
            }
        }
        return null;
    }

    // ---- what a test reads or does in a user's place ----

    /** The stand-in's RSA public key, Base64 of its X.509 form (the form UrlConfig.publicKey has). */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    /** The SMS code last sent to the phone (no SMS leaves the stand-in), or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The password the account has, as the stand-in read it (null when it could not). */
    public synchronized String password(String loginName) {
        Account a = account(loginName);
        return a == null ? null : a.password;
    }

    /** The text of the picture code last shown for the request id, or null. */
    public synchronized String imageCode(String uuid) {
        return imageCodes.get(uuid);
    }

    /** The QR login code given out last, or null. */
    public synchronized String lastQrUuid() {
        return qrOrder.isEmpty() ? null : qrOrder.get(qrOrder.size() - 1);
    }

    /** A phone signed in as the account scans the code; false when the code is not waiting. */
    public synchronized boolean scanQr(String uuid, String loginName) {
        QrCode qr = qrCodes.get(uuid);
        Account a = account(loginName);
        if (qr == null || qr.state != 0 || a == null) {
            return false;
        }
        qr.state = 1;
        qr.account = a;
        return true;
    }

    /** The phone that scanned the code confirms the login; false when it was not scanned. */
    public synchronized boolean confirmQr(String uuid) {
        QrCode qr = qrCodes.get(uuid);
        if (qr == null || qr.state != 1) {
            return false;
        }
        qr.state = 2;
        return true;
    }

    /** Number of signed-in sessions of the account. */
    public synchronized int sessionsOf(String loginName) {
        int n = 0;
        for (Account a : sessions.values()) {
            if (a.loginName.equals(loginName)) {
                n++;
            }
        }
        return n;
    }

    // ---- used by LoginRoutes ----

    synchronized String newSession(Account a) {
        String token = "TGC" + UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, a);
        return token;
    }

    synchronized String newRememberToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        rememberTokens.put(token, a);
        return token;
    }

    synchronized Account remembered(String token) {
        return token == null ? null : rememberTokens.get(token);
    }

    synchronized void endSession(String sessionToken, String rememberToken) {
        if (sessionToken != null) {
            sessions.remove(sessionToken);
        }
        if (rememberToken != null) {
            rememberTokens.remove(rememberToken);
        }
    }

    /**
     * Reads a password the app encrypted with publicKey(): the plain text, or null when it was
     * encrypted with another key (or is no RSA block at all).
     */
    String decrypt(String encrypted) {
        byte[] block = rsaBlock(encrypted);
        if (block == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            return new String(cipher.doFinal(block), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /** The bytes of one whole 1024-bit RSA block sent as Base64, or null. */
    byte[] rsaBlock(String encrypted) {
        if (encrypted == null || encrypted.isEmpty()) {
            return null;
        }
        try {
            byte[] block = Base64.getMimeDecoder().decode(encrypted);
            int size = (((RSAPublicKey) keyPair.getPublic()).getModulus().bitLength() + 7) / 8;
            return block.length == size ? block : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    synchronized String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS " + phone + " 您的验证码是" + code + "，请勿泄露");
        return code;
    }

    synchronized boolean smsCodeMatches(String phone, String code) {
        String sent = smsCodes.get(phone);
        return sent != null && sent.equals(code);
    }

    synchronized void useSmsCode(String phone) {
        smsCodes.remove(phone);
    }

    synchronized String newImageCode(String uuid) {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(letters.charAt(random.nextInt(letters.length())));
        }
        imageCodes.put(uuid, code.toString());
        System.out.println("PICTURE CODE " + code);
        return code.toString();
    }

    /** Checks and uses up the picture code of the request id. */
    synchronized boolean imageCodeMatches(String uuid, String typed) {
        String shown = imageCodes.remove(uuid);
        return shown != null && typed != null && shown.equalsIgnoreCase(typed.trim());
    }

    /** The phone number the operator's sign-on ticket stands for, or null. */
    synchronized String ssoMobile(String ticket) {
        return ssoTickets.get(ticket);
    }

    synchronized String storeCard(String mobile) {
        return storeCards.get(mobile);
    }

    /** Adds an account for the phone, its password read (plain) or kept as received. */
    synchronized Account register(String phone, String plainPassword, String passwordAsReceived) {
        Account a = new Account(phone, String.valueOf(nextCustNum++), phone, phone, null, null);
        a.password = plainPassword;
        a.passwordAsReceived = passwordAsReceived;
        accounts.put(phone, a);
        storeCards.remove(phone);
        return a;
    }

    synchronized String newQrCode() {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        qrCodes.put(uuid, new QrCode());
        qrOrder.add(uuid);
        return uuid;
    }

    synchronized QrCode qr(String uuid) {
        return uuid == null ? null : qrCodes.get(uuid);
    }

    /** Hands the confirmed code's account over once; the code is used up. */
    synchronized Account takeConfirmedQr(String uuid) {
        QrCode qr = qr(uuid);
        if (qr == null || qr.state != 2) {
            return null;
        }
        qr.state = 3;
        return qr.account;
    }
}
