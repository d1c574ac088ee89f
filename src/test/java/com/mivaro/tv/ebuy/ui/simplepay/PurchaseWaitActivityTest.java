package com.mivaro.tv.ebuy.ui.simplepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.Screens;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListCmmInfo;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListReq;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListRes;
import com.mivaro.tv.ebuy.service.TestBroker;
import com.mivaro.tv.ebuy.ui.shopcart.CartSteps;
import com.mivaro.tv.ebuy.util.AppUtils2;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shopstub.CartState;

/** Quick buy on the TV: the order waits for the phone side's pay result, which comes over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseWaitActivityTest {

    private TestBroker broker;

    @Before
    public void startBroker() throws Exception {
        broker = TestBroker.start();
    }

    @After
    public void stopBroker() {
        broker.stop();
    }

    @Test
    public void payResultOverMqttMovesTheWaitScreenOn() throws Exception {
        JsonObject address = new JsonObject();
        address.addProperty("customerName", "王小明");
        address.addProperty("customerTel", "13912345678");
        address.addProperty("provinceName", "江苏");
        address.addProperty("cityName", "南京市");
        address.addProperty("districtName", "玄武区");
        address.addProperty("customerAddr", "中山路1号");
        Activity order = orderScreen(address);
        order.findViewById(R.id.confirm_purchase_order).performClick();
        Activity wait = TestShop.follow(order);
        assertEquals(PurchaseWaitActivity.class, wait.getClass());
        String orderId = TestShop.shop().state(CartState.class).orders().get(0).get("orderId").getAsString();

        // the wait screen starts the MQTT service; the phone side's result: paid
        broker.runStartedService();
        broker.sendToTv("{\"o\":\"RN8\",\"d\":{\"result\":\"Y\"}}");

        Intent finish = TestShop.nextStarted(wait);
        assertEquals(PurchaseFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertTrue(finish.getBooleanExtra("isSuccess", false));
        assertEquals(orderId, finish.getStringExtra("orderId"));
        assertTrue(wait.isFinishing());
    }

    /** The order screen of a quick buy set up on the phone, for the catalogue's TV. */
    private static Activity orderScreen(JsonObject address) {
        CartSteps.signIn();
        TestShop.shop().state(CartState.class).bindQuickBuy(CartSteps.CUST_NUM, address, "招商银行", "6225880000001234");

        // what the home page asks for the goods it offers for quick buy
        ConfirmGoodsListReq req = new ConfirmGoodsListReq();
        req.setHead(AppUtils2.buildHead());
        req.setCustomerNo(PreferenceStore.getInstance().getCustNum());
        ConfirmGoodsListCmmInfo goods = new ConfirmGoodsListCmmInfo();
        goods.setGoodsNumber(CartSteps.TV);
        goods.setSaleNum("1");
        goods.setShopCode("0000000000");
        goods.setChoosed("1");
        List<ConfirmGoodsListCmmInfo> list = new ArrayList<ConfirmGoodsListCmmInfo>();
        list.add(goods);
        req.setCmmInfoList(list);
        ConfirmGoodsListRes confirmed = SuningTVEBuyApplication.getInstance().getDataManager().getConfirmGoodsList(req);
        assertEquals("0", confirmed.getRet());

        Intent intent = new Intent(SuningTVEBuyApplication.getInstance(), PurchaseOrderActivity.class);
        intent.putExtra("confirmGoodsListRes", confirmed);
        return TestShop.open(intent);
    }

    /** 确认 pressed again while the order is being placed places no second order. */
    @Test
    public void confirmPressedTwicePlacesOneOrder() {
        Activity order = orderScreen(new JsonObject());
        order.findViewById(R.id.confirm_purchase_order).performClick();
        order.findViewById(R.id.confirm_purchase_order).performClick();
        TestShop.idleUntil("the order placed", () -> ReflectionHelpers.<AsyncTask<?, ?, ?>>getField(order, "orderTask")
                .getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(1, TestShop.shop().state(CartState.class).orders().size());
    }

    /** The shop out of reach when 确认 is pressed: the overlay goes and the screen says so. */
    @Test
    public void aSubmitWithoutAnAnswerTakesTheOverlayAway() throws Exception {
        Activity order = orderScreen(new JsonObject());
        TestShop.whileShopIsOutOfReach(() -> {
            order.findViewById(R.id.confirm_purchase_order).performClick();
            String failed = AppUtils2.toHalfWidth(order.getString(R.string.network_exception));
            TestShop.idleUntil("the failure told", () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(Screens.visibleTexts(order).contains("正在下单中..."));
    }
}
