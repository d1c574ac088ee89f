package com.mivaro.tv.ebuy.ui.myebuy;

import static com.mivaro.tv.ebuy.ui.myebuy.MyEbuySteps.text;
import static com.mivaro.tv.ebuy.ui.myebuy.MyEbuySteps.waitForText;
import static com.mivaro.tv.ebuy.ui.myebuy.MyEbuySteps.waitForToast;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.model.NewOrderDisplay;
import com.mivaro.tv.ebuy.ui.pay.PayDialogActivity;
import com.mivaro.tv.ebuy.ui.shopcart.CartSteps;
import com.mivaro.tv.ebuy.util.AppUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class NewOrderDetailActivityTest {

    /** Personal centre > my orders > the order's card > its detail. */
    private Activity openDetail(String orderId) {
        MyEbuyActivity my = MyEbuySteps.openPersonalCentre();
        my.findViewById(R.id.my_order_bg).performClick();
        Activity list = TestShop.follow(my);
        TestShop.idleUntil("the order's card", () -> list.findViewById(R.id.toplayout) != null);
        assertEquals("订单号 " + orderId, text(list, R.id.order_number));
        list.findViewById(R.id.toplayout).performClick();
        Activity detail = TestShop.follow(list);
        waitForText(detail, R.id.order_number, orderId);
        return detail;
    }

    @Test
    public void anOrderShowsInTheListAndItsDetailShowsItsGoods() {
        JsonObject order = MyEbuySteps.submitOrder();
        String orderId = order.get("orderId").getAsString();
        Activity detail = openDetail(orderId);
        ListView goods = (ListView) detail.findViewById(R.id.product_list);
        assertEquals(1, goods.getAdapter().getCount());
        assertEquals(TestShop.shop().catalogue.goods(CartSteps.PHONE).get("name").getAsString(),
                ((NewOrderDisplay) goods.getAdapter().getItem(0)).getProductName());
        assertEquals("￥" + AppUtils2.formatMoney(order.get("payAmount").getAsString()),
                text(detail, R.id.order_price_real));

        // waiting for payment: pay again through the QR pay screen
        detail.findViewById(R.id.pay_button).performClick();
        Intent pay = TestShop.nextStarted(detail);
        assertEquals(PayDialogActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(orderId, pay.getStringExtra("orderId"));
    }

    @Test
    public void cancelChangesTheOrdersState() {
        Activity detail = openDetail(MyEbuySteps.submitOrder().get("orderId").getAsString());
        detail.findViewById(R.id.cancel_button).performClick();
        waitForToast("订单已取消");
        waitForText(detail, R.id.pay_button, "已取消");
        assertEquals(View.GONE, detail.findViewById(R.id.cancel_button).getVisibility());
        // the personal centre no longer counts it as waiting for payment
        waitForText(MyEbuySteps.openPersonalCentre(), R.id.my_order_num, "0");
    }

    @Test
    public void cancelThatCannotReachTheShopSaysItFailed() throws Exception {
        Activity detail = openDetail(MyEbuySteps.submitOrder().get("orderId").getAsString());
        TestShop.whileShopIsOutOfReach(() -> {
            detail.findViewById(R.id.cancel_button).performClick();
            waitForToast("订单取消失败");
        });
    }
}
