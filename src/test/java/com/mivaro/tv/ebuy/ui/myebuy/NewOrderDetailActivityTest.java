package com.mivaro.tv.ebuy.ui.myebuy;

import static com.mivaro.tv.ebuy.ui.myebuy.MyEbuySteps.myEbuy;
import static com.mivaro.tv.ebuy.ui.myebuy.MyEbuySteps.text;
import static com.mivaro.tv.ebuy.ui.myebuy.MyEbuySteps.waitForText;
import static com.mivaro.tv.ebuy.ui.myebuy.MyEbuySteps.waitForToast;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.model.NewOrderDisplay;
import com.mivaro.tv.ebuy.ui.pay.PayDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopstub.MyEbuyState;

@RunWith(RobolectricTestRunner.class)
public class NewOrderDetailActivityTest {

    /** Personal centre > my orders > the order's card > its detail. */
    private Activity openDetail(MyEbuyState.Order order) {
        MyEbuyActivity my = MyEbuySteps.openPersonalCentre();
        my.findViewById(R.id.my_order_bg).performClick();
        Activity list = TestShop.follow(my);
        TestShop.idleUntil("the order's card", () -> list.findViewById(R.id.toplayout) != null);
        assertEquals("订单号 " + order.orderId, text(list, R.id.order_number));
        list.findViewById(R.id.toplayout).performClick();
        Activity detail = TestShop.follow(list);
        waitForText(detail, R.id.order_number, order.orderId);
        return detail;
    }

    @Test
    public void anOrderShowsInTheListAndItsDetailShowsItsGoods() {
        MyEbuySteps.logIn();
        MyEbuyState.Order order = myEbuy().placeOrder(MyEbuySteps.USER, TestShop.shop().catalogue,
                "000000000101000001", "000000000101000005");
        Activity detail = openDetail(order);
        ListView goods = (ListView) detail.findViewById(R.id.product_list);
        assertEquals(2, goods.getAdapter().getCount());
        assertEquals(order.items.get(0).get("productName").getAsString(),
                ((NewOrderDisplay) goods.getAdapter().getItem(0)).getProductName());
        assertEquals(order.items.get(1).get("productName").getAsString(),
                ((NewOrderDisplay) goods.getAdapter().getItem(1)).getProductName());
        assertEquals("￥5,498.00", text(detail, R.id.order_price_real));

        // waiting for payment: pay again through the QR pay screen
        detail.findViewById(R.id.pay_button).performClick();
        Intent pay = TestShop.nextStarted(detail);
        assertEquals(PayDialogActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(order.orderId, pay.getStringExtra("orderId"));
    }

    @Test
    public void cancelChangesTheOrdersState() {
        MyEbuySteps.logIn();
        MyEbuyState.Order order = myEbuy().placeOrder(MyEbuySteps.USER, TestShop.shop().catalogue,
                "000000000101000002");
        Activity detail = openDetail(order);
        detail.findViewById(R.id.cancel_button).performClick();
        waitForToast("订单已取消");
        waitForText(detail, R.id.pay_button, "已取消");
        assertEquals(View.GONE, detail.findViewById(R.id.cancel_button).getVisibility());
        assertEquals(MyEbuyState.CANCELLED, order.status);
    }
}
