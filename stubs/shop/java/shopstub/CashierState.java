/*
 * Part of the shop back-end stand-in: the state of the pay service (the cashier of the pay SDK).
 * Payment is billing: no payment here is ever paid unless a test's own call, markPaid, says so.
 * The wallet the cashier shows (account, security settings, pay channels) comes from
 * shopstub/pay.json, and so do the banks a first card is checked against, the virtual tickets an
 * order may use, the coupon a paid order gives back and the instalment terms.
 * SMS codes go out through the shop's one SMS sender (LoginState.sendSmsCode, which prints each and
 * from which a test reads it with smsCode(phone)); here only the phone of each SMS session is kept.
 *
 * Transport: the SDK sends its cashier request RSA-encrypted with the public key it is configured
 * with (PayUrlConfig.publicKey, a field read at each request) and carries a client key inside it,
 * with which the service PBE-encrypts its answers and the SDK encrypts its later requests. This
 * stand-in makes its own key pair; a test points PayUrlConfig.publicKey at publicKey(). It holds
 * no key of the real service.
 */
package shopstub;

import com.google.gson.JsonObject;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class CashierState {

    /** An order the cashier can take payment for. */
    static final class Order {
        final String orderId;
        final long totalFee;
        final String title;
        final String payOrderId;

        Order(String orderId, long totalFee, String title, String payOrderId) {
            this.orderId = orderId;
            this.totalFee = totalFee;
            this.title = title;
            this.payOrderId = payOrderId;
        }
    }

    final JsonObject wallet = Catalogue.file("pay.json");
    final KeyPair keys;
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final Set<String> paid = ConcurrentHashMap.newKeySet();
    private final AtomicLong serial = new AtomicLong(880000);
    /** The phone of each SMS session. */
    private final Map<String, String> smsSessions = new HashMap<String, String>();
    /** The uuid of each paid payment: its order. */
    private final Map<String, String> uuids = new HashMap<String, String>();
    /** Orders whose offline coupon was given out (once each). */
    private final Set<String> couponsGiven = ConcurrentHashMap.newKeySet();
    /** The client key the SDK sent with its last cashier request (the SDK keeps one at a time). */
    volatile String clientKey;

    public CashierState() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** This stand-in's public key, Base64 of its X.509 form, as PayUrlConfig.publicKey holds it. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** Opens an order for payment (what submitting an order leaves for the pay service). */
    public synchronized void order(String orderId, long totalFee, String title) {
        orders.put(orderId, new Order(orderId, totalFee, title, "P" + orderId));
    }

    /** The test's own call: the payment of this order went through. */
    public void markPaid(String orderId) {
        paid.add(orderId);
    }

    public boolean isPaid(String orderId) {
        return paid.contains(orderId);
    }

    synchronized Order byOrderId(String orderId) {
        return orderId == null ? null : orders.get(orderId);
    }

    synchronized Order byPayOrderId(String payOrderId) {
        for (Order o : orders.values()) {
            if (o.payOrderId.equals(payOrderId)) {
                return o;
            }
        }
        return null;
    }

    /** The SMS session's code went to this phone. */
    synchronized void smsSession(String sessionId, String phone) {
        smsSessions.put(sessionId, phone);
    }

    /** The phone an SMS session's code went to, or null. */
    synchronized String smsSessionPhone(String sessionId) {
        return smsSessions.get(sessionId);
    }

    synchronized String paidUuid(String orderId) {
        String uuid = nextSerial();
        uuids.put(uuid, orderId);
        return uuid;
    }

    synchronized String orderOfUuid(String uuid) {
        return uuid == null ? null : uuids.get(uuid);
    }

    /** True the first time only: the order's offline coupon is given out once. */
    boolean giveCoupon(String orderId) {
        return couponsGiven.add(orderId);
    }

    String nextSerial() {
        return String.valueOf(serial.incrementAndGet());
    }
}
