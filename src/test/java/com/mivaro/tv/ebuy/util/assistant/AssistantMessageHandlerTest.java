package com.mivaro.tv.ebuy.util.assistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.TestSuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.config2.ServerHost;
import com.mivaro.tv.ebuy.service.MqttClientHelper;
import com.mivaro.tv.ebuy.service.MqttService;
import com.mivaro.tv.ebuy.ui.myebuy.NewOrderListActivity;
import com.mivaro.tv.ebuy.util.statistics.SuAuthAgent;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone assistant: the TV's MQTT service listens on its device topic of a local mosquitto
 * broker; a message from the phone naming the orders list opens that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantMessageHandlerTest {

    private Process broker;
    private int port;

    @Before
    public void startBroker() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String exe = new File("/usr/sbin/mosquitto").canExecute() ? "/usr/sbin/mosquitto" : "mosquitto";
        broker = new ProcessBuilder(exe, "-p", String.valueOf(port)).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        ServerHost.setMqttPort(port);
    }

    @After
    public void stopBroker() {
        MqttClientHelper.getInstance().stop();
        ServerHost.setMqttPort(0);
        broker.destroy();
    }

    @Test
    public void orderListMessageOpensTheOrders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SuAuthAgent.initialize(app);
        MqttService.start(app);
        Robolectric.buildService(MqttService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        TestShop.idleUntil("the MQTT connection", () -> PreferenceStore.getInstance().isStarted());

        MqttClient phone = new MqttClient("tcp://127.0.0.1:" + port, "phone-1", new MemoryPersistence());
        phone.connect();
        String message = "{\"o\":\"PJ1\",\"h\":{\"d\":\"phone-1\"},\"d\":{\"data\":\"ORDERLISTPAGE\"}}";
        phone.publish("/ott/" + TestSuningTVEBuyApplication.DEVICE_ID + "/S2T",
                message.getBytes(StandardCharsets.UTF_8), 0, false);
        Intent[] opened = new Intent[1];
        TestShop.idleUntil("the orders list", () -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        phone.disconnect();
        assertEquals(NewOrderListActivity.class.getName(), opened[0].getComponent().getClassName());
    }
}
