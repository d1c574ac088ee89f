package com.mivaro.tv.ebuy.ui.shopcart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.ui.pay.PayFinishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopstub.CartState;

/** Settling the cart and submitting the order. */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrderActivityNewTest {

    @Test
    public void orderPaidOnDeliveryEndsOnTheFinishScreen() {
        // With no address the order stops before the pay type (see
        // orderWithoutAddressGoesNoFurther).
        CartSteps.homeAddress();
        CartSteps.addToCart(CartSteps.TV, "");
        Activity order = CartSteps.signInAndSettle(CartSteps.openCart("￥3,999.00"));
        // The coupon list is asked for after the pay type, so waiting for it means the form is
        // loaded before the commit.
        TestShop.idleUntil("the coupons asked for after the pay type", () ->
                !TestShop.shop().calls("/csc/cart2/queryCouponList.htm").isEmpty());
        order.findViewById(R.id.info_commit).performClick();
        Activity finish = TestShop.follow(order);
        assertEquals(PayFinishActivity.class, finish.getClass());
        String orderId = TestShop.shop().state(CartState.class).orders().get(0).get("orderId").getAsString();
        assertEquals(orderId, ((TextView) finish.findViewById(R.id.orderIdRight)).getText().toString());
        assertEquals("货到付现", ((TextView) finish.findViewById(R.id.payWayRight)).getText().toString());
        // The order screen closes behind the finish screen.
        assertTrue(order.isFinishing());
    }

    /** Goods of another shop are paid online only: the one pay way, and the hint why. */
    @Test
    public void onlineOnlyShowsTheHintThatTheAddressTakesNoPayOnDelivery() {
        CartSteps.homeAddress();
        CartSteps.addToCart(CartSteps.PHONE, "0070000001");
        Activity order = CartSteps.signInAndSettle(CartSteps.openCart("￥1,499.00"));
        TextView hint = (TextView) order.findViewById(R.id.paymode_attention);
        // The hint shows only once the pay types have come back.
        TestShop.idleUntil("the hint", () -> hint.getVisibility() == View.VISIBLE);
        // One entry only: online payment.
        assertEquals(1, ((ListView) order.findViewById(R.id.paymode_list)).getAdapter().getCount());
        assertEquals("该地址不支持货到付款", hint.getText().toString());
    }

    @Test
    public void orderWithoutAddressGoesNoFurther() {
        CartSteps.addToCart(CartSteps.TV, "");
        Activity order = CartSteps.signInAndSettle(CartSteps.openCart("￥3,999.00"));
        // Waits for the address query before looking for the toast it leads to.
        TestShop.idleUntil("the address list", () ->
                !TestShop.shop().calls("/csc/cart2/queryCustomAddress2.htm").isEmpty());
        TestShop.idleUntil("the hint", () -> "请先确定送货地址吧~".equals(ShadowToast.getTextOfLatestToast()));
        // Cleared so that the toast checked after the key press can only come from that press.
        ShadowToast.reset();
        View add = order.findViewById(R.id.address_add_parent);
        assertEquals(View.VISIBLE, order.findViewById(R.id.address_add_manual).getVisibility());
        // Focus lands on 新增地址 only after layout, so the key must not be sent earlier.
        TestShop.idleUntil("the focus on 新增地址, once it is laid out", add::isFocused);
        // Moving right, off the address section, is refused without an address and shows the toast
        // again.
        add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("请先确定送货地址吧~", ShadowToast.getTextOfLatestToast());
        // With no address neither the delivery nor the pay type is asked for.
        assertTrue(TestShop.shop().calls("/csc/cart2/recDelivery.htm").isEmpty());
        assertTrue(TestShop.shop().calls("/csc/cart2/queryPayType.htm").isEmpty());
        // the amount the cart settled
        assertEquals("￥3,999.00", ((TextView) order.findViewById(R.id.info_shouldpay)).getText().toString());
    }

    @Test
    public void couponBoundOnTheTvLowersTheAmountToPay() {
        CartSteps.homeAddress();
        CartSteps.addToCart(CartSteps.TV, "");
        final Activity order = CartSteps.signInAndSettle(CartSteps.openCart("￥3,999.00"));
        TestShop.idleUntil("the coupons asked for after the pay type", () ->
                !TestShop.shop().calls("/csc/cart2/queryCouponList.htm").isEmpty());
        order.findViewById(R.id.coupon_add_parent).performClick();
        Intent toAdd = TestShop.nextStarted(order);
        // The add-coupon screen is built from the intent the click started.
        final Activity add = TestShop.open(toAdd);
        ((TextView) add.findViewById(R.id.add_coupon_no)).setText("TV20150001");
        ((TextView) add.findViewById(R.id.add_coupon_pwd)).setText("135790");
        add.findViewById(R.id.add_coupon_submit).performClick();
        TestShop.idleUntil("the coupon bound", add::isFinishing);
        // Going back returns to the order screen, which then lists the new coupon.
        TestShop.back();

        final ListView coupons = (ListView) order.findViewById(R.id.coupon_list);
        // The count reaches 2 once the bound coupon is in; it is taken at position 0.
        TestShop.idleUntil("the coupon listed", () -> coupons.getAdapter().getCount() == 2);
        coupons.getAdapter().getView(0, null, coupons).performClick();
        // 3,999.00 less the 100.00 coupon is 3,899.00.
        TestShop.idleUntil("the amount less the coupon", () ->
                "￥3,899.00".equals(((TextView) order.findViewById(R.id.info_shouldpay)).getText().toString()));
        // the coupon counted once: under 优惠券, not under 促销优惠 too
        assertEquals("￥100.00", ((TextView) order.findViewById(R.id.info_coupon_discount)).getText().toString());
        assertEquals("￥0.00", ((TextView) order.findViewById(R.id.info_discount)).getText().toString());

        // the referee phone's warning shows without moving the field from under the focus frame
        TextView referee = (TextView) order.findViewById(R.id.coupon_referee_phone);
        // The position is taken before the text changes, to compare once the warning has its
        // height.
        int top = referee.getTop();
        // A three-digit number is enough to bring up the warning.
        referee.setText("139");
        View warning = order.findViewById(R.id.coupon_referee_attention);
        TestShop.idleUntil("the warning laid out", () -> warning.getHeight() > 0);
        assertEquals(top, referee.getTop());
    }
}
