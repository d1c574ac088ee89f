package com.mivaro.tv.ebuy.ui.cart;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.model.ProductBDResponse;
import com.mivaro.tv.ebuy.ui.shopcart.CartSteps;
import com.mivaro.tv.ebuy.ui.shopcart.SubmitOrderActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Buy now: the goods go straight to the order screen, with their amount. */
@RunWith(RobolectricTestRunner.class)
public class ImmediateBuyTaskTest {

    @Test
    public void buyNowOpensTheOrderForThoseGoods() {
        // A signed-in customer with a home address is needed so the order screen can save the
        // delivery.
        CartSteps.signIn();
        CartSteps.homeAddress();
        ProductBDResponse product = new ProductBDResponse();
        product.setPartNumber(CartSteps.TV_65);
        // The amount is set as the string "2" and arrives as the int extra goodCount.
        product.setNumber("2");
        // A bare Activity plays the detail screen; only the intent it starts is read.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        new ImmediateBuyTask(detail, product).execute();
        Intent next = TestShop.nextStarted(detail);
        assertEquals(SubmitOrderActivityNew.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("goodCount", 0));

        final Activity order = TestShop.open(next);
        // The amount is checked only after the delivery has been posted to the shop.
        TestShop.idleUntil("the delivery saved", () ->
                !TestShop.shop().calls("/csc/cart2/recDelivery.htm").isEmpty());
        TestShop.idleUntil("the amount to pay", () -> "￥11,998.00".equals(
                ((TextView) order.findViewById(R.id.info_shouldpay)).getText().toString()));
    }
}
