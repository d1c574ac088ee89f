package com.mivaro.tv.ebuy.ui.shopcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.service.TestBroker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An address added on the phone through the QR screen reaches the order screen over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class AddAddressActivityTest {

    private TestBroker broker;

    @Before
    public void startBroker() throws Exception {
        // A fresh broker for each test, stopped after it.
        broker = TestBroker.start();
    }

    @After
    public void stopBroker() {
        broker.stop();
    }

    @Test
    public void addressAddedOnThePhoneIsTakenByTheOrder() throws Exception {
        // The TV is self-run, so its shop code is empty.
        CartSteps.addToCart(CartSteps.TV, "");
        final Activity order = CartSteps.signInAndSettle(CartSteps.openCart("￥3,999.00"));
        // The add button is pressed only once the address list has been asked for.
        TestShop.idleUntil("the address list", () ->
                !TestShop.shop().calls("/csc/cart2/queryCustomAddress2.htm").isEmpty());
        order.findViewById(R.id.address_add_parent).performClick();
        Activity add = TestShop.follow(order);
        assertEquals(AddAddressActivity.class, add.getClass());
        // Runs the service started so far; the message is sent only after this.
        broker.runStartedService();

        // the phone page behind the QR code saves the address, and the server tells the TV
        CartSteps.homeAddress();
        broker.sendToTv("{\"o\":\"RN7\",\"h\":{\"d\":\"phone-1\"},\"d\":{\"data\":{}}}");

        TestShop.idleUntil("the new address sent as the delivery", () ->
                !TestShop.shop().calls("/csc/cart2/recDelivery.htm").isEmpty());
        TestShop.idleUntil("the address shown", () -> "王小明".equals(
                ((TextView) order.findViewById(R.id.address_result_name)).getText().toString()));
        // The add screen closes once the address is taken.
        assertTrue(add.isFinishing());
    }
}
