package com.mivaro.tv.ebuy.ui.myebuy;

import static com.mivaro.tv.ebuy.ui.myebuy.MyEbuySteps.waitForText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.TestShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import shopstub.CartState;

@RunWith(RobolectricTestRunner.class)
public class ActivityOrderDetailTest {

    @Test
    public void aPaidOrderAwaitingShipmentIsNotLabelledUnknown() {
        JsonObject order = MyEbuySteps.submitOrder();
        String orderId = order.get("orderId").getAsString();
        TestShop.shop().state(CartState.class).markPaid(orderId);
        // as the order list opens it (OrderListAdapter): the shop's phone, now 待发货
        Intent intent = new Intent(SuningTVEBuyApplication.getInstance(), ActivityOrderDetail.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("ship", order.get("deliveryFee").getAsString());
        intent.putStringArrayListExtra("supplierCode", new ArrayList<String>(Arrays.asList("0070000001")));
        Activity detail = TestShop.open(intent);
        waitForText(detail, R.id.order_number, orderId);
        assertEquals(View.GONE, detail.findViewById(R.id.pay_desc3).getVisibility());
    }
}
