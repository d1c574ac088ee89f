package com.mivaro.tv.ebuy.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.ui.shopcart.CartSteps;
import com.mivaro.tv.ebuy.ui.simplepay.PurchaseFinishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shopstub.CartState;

/** Paying online: the pay QR code waits for the pay status, which only the billing side changes. */
@RunWith(RobolectricTestRunner.class)
public class PayDialogActivityTest {

    @Test
    public void qrPayStaysUnpaidUntilBillingMarksItPaid() {
        CartSteps.homeAddress();
        // goods of another shop are paid online only
        CartSteps.addToCart(CartSteps.PHONE, "0070000001");
        // The cart total is the phone alone, at 1,499.00.
        Activity order = CartSteps.signInAndSettle(CartSteps.openCart("￥1,499.00"));
        TestShop.idleUntil("the coupons asked for after the pay type", () ->
                !TestShop.shop().calls("/csc/cart2/queryCouponList.htm").isEmpty());
        order.findViewById(R.id.info_commit).performClick();
        Intent qr = TestShop.nextStarted(order);
        assertEquals(PayDialogActivity.class.getName(), qr.getComponent().getClassName());

        // Robolectric only records the started Intent, so the pay screen is built from that same
        // Intent to get its extras.
        ActivityController<PayDialogActivity> controller = Robolectric.buildActivity(PayDialogActivity.class, qr).setup();
        try {
            final PayDialogActivity pay = controller.get();
            final CartState billing = TestShop.shop().state(CartState.class);
            // The order just committed is the only one billing holds.
            String orderId = billing.orders().get(0).get("orderId").getAsString();
            assertEquals(orderId, qr.getStringExtra("orderId"));
            TestShop.idleUntil("a pay status asked for", () ->
                    !TestShop.shop().calls("/order/queryOrderPayStatus.do").isEmpty());
            // Waits 500 ms of wall time after the first status query, so the unpaid answer is
            // handled before the asserts below. Otherwise they could pass before any answer
            // arrived.
            final long answered = System.currentTimeMillis() + 500;
            TestShop.idleUntil("the pay status answered", () -> System.currentTimeMillis() > answered);
            assertNull(shadowOf(pay).getNextStartedActivity());
            assertFalse(pay.isFinishing());

            // From here on, the status query reports the order paid.
            billing.markPaid(orderId);
            Intent result = TestShop.nextStarted(pay);
            assertEquals(PurchaseFinishActivity.class.getName(), result.getComponent().getClassName());
            assertTrue(result.getBooleanExtra("isSuccess", false));
            assertEquals(orderId, result.getStringExtra("orderId"));
            assertTrue(pay.isFinishing());
            // The success screen shows a dialog, so the title is read from the latest dialog.
            TestShop.open(result);
            TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title);
            assertEquals("购买成功", title.getText().toString());
        } finally {
            // Runs even when an assert fails, so the pay screen is always paused, stopped and
            // destroyed.
            controller.pause().stop().destroy();
        }
    }
}
