package com.mivaro.tv.ebuy.service;

import static org.junit.Assert.assertEquals;

import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.config2.ServerHost;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The MQTT broker for a test (Debian's mosquitto on a free loopback port, the app pointed at it),
 * and the other side of the app's MQTT channel: the phone and the shop's servers, which publish to
 * the TV.
 */
public final class TestBroker {

    private final Process process;
    private final int port;

    private TestBroker(Process process, int port) {
        this.process = process;
        this.port = port;
    }

    public static TestBroker start() throws Exception {
        int port;
        // Binding port 0 finds a free port; the socket is closed so the broker can bind that port
        // itself.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // The fixed path is used if it can be run, otherwise the name is looked up on the PATH.
        String exe = new File("/usr/sbin/mosquitto").canExecute() ? "/usr/sbin/mosquitto" : "mosquitto";
        // The output is discarded so the broker never blocks on a full pipe that nobody reads.
        Process process = new ProcessBuilder(exe, "-p", String.valueOf(port)).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // The broker gets 10 s to accept connections, probed every 100 ms. On timeout it is killed
        // and the last connect error is thrown.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                if (System.currentTimeMillis() > deadline) {
                    process.destroy();
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        // The app is only pointed at the broker once it accepts connections.
        ServerHost.setMqttPort(port);
        return new TestBroker(process, port);
    }

    /**
     * Runs the MQTT service a screen asked for, as the system would (TestShop.runServices), until
     * it is connected.
     */
    public void runStartedService() {
        // The first service the screen started must be the MQTT start.
        assertEquals(MqttService.START_ACTION, TestShop.runServices().get(0).getAction());
        TestShop.idleUntil("connected to the broker", () -> PreferenceStore.getInstance().isStarted());
    }

    /** Sends a message to this TV (URL-encoded JSON, as the app's channel carries them). */
    public void sendToTv(String json) throws Exception {
        MqttClient other = new MqttClient("tcp://127.0.0.1:" + port, "other-side", new MemoryPersistence());
        other.connect();
        // The topic holds the app's own device id, so only this TV receives the message.
        String topic = "/ott/" + PreferenceStore.getInstance().getDeviceID() + "/S2T";
        // URL-encoded text is ASCII, so its ISO-8859-1 bytes match it exactly; QoS 0, not
        // retained.
        other.publish(topic, URLEncoder.encode(json, "UTF-8").getBytes("ISO-8859-1"), 0, false);
        other.disconnect();
        other.close();
    }

    public void stop() {
        // The app's client is stopped before the port is reset and the broker is killed.
        MqttClientHelper.getInstance().stop();
        ServerHost.setMqttPort(0);
        process.destroy();
    }
}
