package com.ibm.mqtt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The IBM-style client hands on to Paho: a message published through it comes back through the simple callback. */
public class MqttClientTest {
    private Process broker;
    private int port;

    @Before
    public void startBroker() throws Exception {
        // Port 0 lets the OS pick a free port. The socket is closed again so the broker can bind
        // that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Uses the system broker binary when it is executable, else whatever mosquitto is found on
        // PATH.
        String exe = new File("/usr/sbin/mosquitto").canExecute() ? "/usr/sbin/mosquitto" : "mosquitto";
        broker = new ProcessBuilder(exe, "-p", String.valueOf(port)).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Polls every 100 ms for up to 10 s until the broker accepts a connection; on timeout the
        // last connect error is rethrown.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    @After
    public void stopBroker() {
        broker.destroy();
    }

    @Test
    public void publishedMessageArrivesThroughCallback() throws Exception {
        final CountDownLatch arrived = new CountDownLatch(1);
        // got[0] is the topic and got[1] the payload. They are written on the client's callback
        // thread and read after await(), which makes the writes visible.
        final String[] got = new String[2];
        IMqttClient client = MqttClient.createMqttClient("tcp://127.0.0.1@" + port, null);
        client.registerSimpleHandler(new MqttSimpleCallback() {
            @Override
            public void connectionLost() {
            }

            @Override
            public void publishArrived(String topicName, byte[] payload, int qos, boolean retained) {
                got[0] = topicName;
                // ISO-8859-1 maps each byte to one char, the same way the payload was encoded.
                got[1] = new String(payload, StandardCharsets.ISO_8859_1);
                arrived.countDown();
            }
        });
        client.connect("tv-device-1", true, (short) 90, "ott/tv-device-1/T2M", 0, "PN8", false);
        assertTrue(client.isConnected());
        // Subscribes to the topic it publishes to, so its own message comes back.
        client.subscribe(new String[] {"/match/tv-device-1/S2T"}, new int[] {0});
        client.publish("/match/tv-device-1/S2T", "uuid-42".getBytes(StandardCharsets.ISO_8859_1), 0, false);

        assertTrue("no message arrived", arrived.await(10, TimeUnit.SECONDS));
        assertEquals("/match/tv-device-1/S2T", got[0]);
        assertEquals("uuid-42", got[1]);
        client.disconnect();
        assertTrue(!client.isConnected());
    }
}
