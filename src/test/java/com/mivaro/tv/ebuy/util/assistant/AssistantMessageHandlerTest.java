package com.mivaro.tv.ebuy.util.assistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.service.MqttService;
import com.mivaro.tv.ebuy.service.TestBroker;
import com.mivaro.tv.ebuy.ui.myebuy.NewOrderListActivity;
import com.mivaro.tv.ebuy.util.statistics.SuAuthAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone assistant: the TV's MQTT service listens on its device topic of a local mosquitto
 * broker; a message from the phone naming the orders list opens that screen; the phone's pairing
 * shows its toast (the app's toast broadcast, ToastReceiver).
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantMessageHandlerTest {

    private TestBroker broker;

    @Before
    public void startBroker() throws Exception {
        broker = TestBroker.start();
        Application app = RuntimeEnvironment.getApplication();
        SuAuthAgent.initialize(app);
        MqttService.start(app);
        // This runs the service that MqttService.start asked for; until then nothing listens on
        // the device topic.
        broker.runStartedService();
    }

    @After
    public void stopBroker() {
        broker.stop();
    }

    @Test
    public void orderListMessageOpensTheOrders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // "h.d" names the sending phone; "ORDERLISTPAGE" is the screen to open.
        broker.sendToTv("{\"o\":\"PJ1\",\"h\":{\"d\":\"phone-1\"},\"d\":{\"data\":\"ORDERLISTPAGE\"}}");
        Intent[] opened = new Intent[1];
        // The assignment inside the lambda keeps whichever start appears first.
        TestShop.idleUntil("the orders list", () -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(NewOrderListActivity.class.getName(), opened[0].getComponent().getClassName());
    }

    @Test
    public void pairingShowsItsToast() throws Exception {
        // The toast goes through a broadcast, so it shows later, not on send.
        broker.sendToTv("{\"o\":\"PN1\",\"h\":{\"d\":\"phone-1\"},\"d\":{}}");
        TestShop.idleUntil("the pairing's toast",
                () -> "匹配成功，您可以用手机对TV进行操作".equals(ShadowToast.getTextOfLatestToast()));
    }
}
