/*
 * Part of the shop back-end stand-in: the phone's side (PhoneRoutes) — what the phone pages behind
 * the TV's QR codes add per account (shopstub/phone.json), the phone assistant's messages by name,
 * and the shop's push to the TV: a message published on the TV's device topic of the MQTT broker
 * (/ott/DEVICE/S2T, URL-encoded JSON, as the app's channel carries them). The broker is the one the
 * test or the start runs (setBroker); with none, nothing is pushed.
 */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public final class PhoneState {

    final JsonObject data = Catalogue.file("phone.json");
    /** Per login name, how many of its data addresses its phone page added so far. */
    private final Map<String, Integer> added = new HashMap<String, Integer>();
    private volatile int brokerPort;

    /** The MQTT broker's loopback port the shop pushes to (0: none). */
    public void setBroker(int port) {
        brokerPort = port;
    }

    /** The device id the phone of an account sends under (the "h.d" of its messages). */
    public static String device(String loginName) {
        return "phone-" + loginName;
    }

    /** A copy of the phone assistant's message of this name (phone.json), or null. */
    public JsonObject assistantMessage(String name) {
        JsonElement m = data.getAsJsonObject("assistant").get(name);
        return m == null ? null : m.getAsJsonObject().deepCopy();
    }

    /** The names of the phone assistant's messages. */
    public String assistantNames() {
        return String.join(", ", data.getAsJsonObject("assistant").keySet());
    }

    /** Publishes the message on the TV's device topic; false when no broker is set or it is down. */
    public boolean send(String tvDevice, JsonObject message) {
        try {
            return publish("/ott/" + tvDevice + "/S2T", URLEncoder.encode(message.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Publishes the text on the topic; false when no broker is set or it is down. */
    public boolean publish(String topic, String text) {
        if (brokerPort == 0) {
            System.out.println("PUSH no MQTT broker: not sent " + text);
            return false;
        }
        try {
            MqttClient client = new MqttClient("tcp://127.0.0.1:" + brokerPort, "shop-" + System.nanoTime(),
                    new MemoryPersistence());
            client.connect();
            client.publish(topic, text.getBytes(StandardCharsets.ISO_8859_1), 0, false);
            client.disconnect();
            client.close();
            return true;
        } catch (MqttException e) {
            System.out.println("PUSH failed: " + e);
            return false;
        }
    }

    /** A shop message: {"o": operation, "h": {"d": sender}, "d": payload}. */
    static JsonObject message(String operation, String sender, JsonObject payload) {
        JsonObject h = new JsonObject();
        h.addProperty("d", sender);
        JsonObject m = new JsonObject();
        m.addProperty("o", operation);
        m.add("h", h);
        m.add("d", payload);
        return m;
    }

    /** The account's next address of the data file that its phone page has not added yet, or null. */
    synchronized JsonObject nextAddress(String loginName) {
        JsonObject all = data.getAsJsonObject("addresses");
        JsonArray list = all.has(loginName) ? all.getAsJsonArray(loginName) : all.getAsJsonArray("default");
        int n = added.getOrDefault(loginName, 0);
        if (n >= list.size()) {
            return null;
        }
        added.put(loginName, n + 1);
        return list.get(n).getAsJsonObject().deepCopy();
    }

    /** The address and card the account's quick-buy page sets. */
    JsonObject quickBuy(String loginName) {
        JsonObject all = data.getAsJsonObject("quickBuy");
        return (all.has(loginName) ? all.getAsJsonObject(loginName) : all.getAsJsonObject("default")).deepCopy();
    }

    /**
     * After a quick-buy order of a binding a phone made for a TV: once the card payment's time has
     * passed, tells that TV its result (RN8: "Y" when the order is paid, else "N"), again each
     * second until the TV answers it (the app echoes each message it takes on its answer topic,
     * AssistantMessageHandler.sendResponse): the TV leaves the channel between the QR screen and
     * the wait screen. Payment is billing: the order is unpaid unless a test marked it paid
     * (CartState.markPaid).
     */
    void payResultLater(JsonObject binding, String orderId, CartState cart) {
        if (!binding.has("device") || brokerPort == 0) {
            return;
        }
        String tv = binding.get("device").getAsString();
        long wait = data.get("payResultSeconds").getAsLong() * 1000;
        Thread push = new Thread(() -> {
            try {
                Thread.sleep(wait);
                MqttClient ear = new MqttClient("tcp://127.0.0.1:" + brokerPort, "shop-" + System.nanoTime(),
                        new MemoryPersistence());
                ear.connect();
                AtomicBoolean answered = new AtomicBoolean();
                ear.subscribe("/wapsyn/+/T2M", (topic, m) -> {
                    if (new String(m.getPayload(), "UTF-8").contains("\"RN8\"")) {
                        answered.set(true);
                    }
                });
                JsonObject d = new JsonObject();
                d.addProperty("result", cart.isPaid(orderId) ? "Y" : "N");
                for (int i = 0; i < 30 && !answered.get() && send(tv, message("RN8", "shop", d)); i++) {
                    Thread.sleep(1000);
                }
                ear.disconnect();
                ear.close();
            } catch (InterruptedException | MqttException e) {
                System.out.println("PUSH failed: " + e);
            }
        }, "shop-push");
        push.setDaemon(true);
        push.start();
    }
}
