package com.mivaro.mobile.paysdk.pay.cashierpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.config.PayUrlConfig;
import com.mivaro.tv.ebuy.TestShop;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopstub.CashierState;

/**
 * The pay SDK's own entry as a calling app starts it: the prepare screen with the order info, the
 * channel list, and the result handed to the caller's CashierInterface.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierPrepareActivityTest {

    private final List<SNPay.SDKResult> results = new ArrayList<SNPay.SDKResult>();

    @Before
    public void setUp() {
        CashierState cashier = TestShop.shop().state(CashierState.class);
        cashier.order("7000030001", 399900, "测试商品");
        PayUrlConfig.getInstance().publicKey = cashier.publicKey();
        // the caller's part
        PayContext.setApplication(RuntimeEnvironment.getApplication());
        SNPay.getInstance().setCashierInterface((result, params) -> results.add(result));
    }

    private Activity start(String payOrderId) {
        return TestShop.open(new Intent(RuntimeEnvironment.getApplication(), CashierPrepareActivity.class)
                .putExtra("orderInfo", "orderId=7000030001&payOrderId=" + payOrderId));
    }

    @Test
    public void theChannelListShowsAndClosingItHandsTheCallerAbort() {
        Activity channels = TestShop.follow(start("P7000030001"));
        assertTrue(channels instanceof CashierChannelActivity);
        ListView list = (ListView) channels.findViewById(R.id.sdk2_channel_listView);
        // the four channels of pay.json and the add-a-card footer
        assertEquals(5, list.getCount());

        channels.findViewById(R.id.sdk2_top_img_left).performClick();

        assertEquals(1, results.size());
        assertEquals(SNPay.SDKResult.ABORT, results.get(0));
    }

    @Test
    public void anUnknownOrderShowsTheServersMessageAndEndsAsError() {
        Activity prepare = start("P0");
        TestShop.idleUntil("the SDK's result", () -> !results.isEmpty());

        assertEquals(SNPay.SDKResult.ERROR, results.get(0));
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(prepare.isFinishing());
    }
}
