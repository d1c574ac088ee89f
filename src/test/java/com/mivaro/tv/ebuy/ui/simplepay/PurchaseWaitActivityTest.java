package com.mivaro.tv.ebuy.ui.simplepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.config2.ServerHost;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListCmmInfo;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListReq;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListRes;
import com.mivaro.tv.ebuy.service.MqttClientHelper;
import com.mivaro.tv.ebuy.service.MqttService;
import com.mivaro.tv.ebuy.ui.shopcart.CartSteps;
import com.mivaro.tv.ebuy.util.AppUtils2;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopstub.CartState;

/** Quick buy on the TV: the order waits for the phone side's pay result, which comes over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseWaitActivityTest {

    private Process broker;
    private int port;

    @Before
    public void startBroker() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        String exe = new File("/usr/sbin/mosquitto").canExecute() ? "/usr/sbin/mosquitto" : "mosquitto";
        broker = new ProcessBuilder(exe, "-p", String.valueOf(port)).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        ServerHost.setMqttPort(port);
    }

    @After
    public void stopBroker() {
        MqttClientHelper.getInstance().stop();
        ServerHost.setMqttPort(0);
        broker.destroy();
    }

    @Test
    public void payResultOverMqttMovesTheWaitScreenOn() throws Exception {
        CartSteps.signIn();
        JsonObject address = new JsonObject();
        address.addProperty("customerName", "王小明");
        address.addProperty("customerTel", "13912345678");
        address.addProperty("provinceName", "江苏");
        address.addProperty("cityName", "南京市");
        address.addProperty("districtName", "玄武区");
        address.addProperty("customerAddr", "中山路1号");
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
        Activity order = TestShop.open(intent);
        order.findViewById(R.id.confirm_purchase_order).performClick();
        Activity wait = TestShop.follow(order);
        assertEquals(PurchaseWaitActivity.class, wait.getClass());
        String orderId = TestShop.shop().state(CartState.class).orders().get(0).get("orderId").getAsString();

        // the wait screen starts the MQTT service; run it as the system would
        Intent service = shadowOf(SuningTVEBuyApplication.getInstance()).getNextStartedService();
        assertEquals(MqttService.START_ACTION, service.getAction());
        Robolectric.buildService(MqttService.class, service).create().startCommand(0, 1);
        TestShop.idleUntil("connected to the broker", () -> PreferenceStore.getInstance().isStarted());

        // the phone side's result: paid
        MqttClient phoneSide = new MqttClient("tcp://127.0.0.1:" + port, "phone-side", new MemoryPersistence());
        phoneSide.connect();
        String topic = "/ott/" + PreferenceStore.getInstance().getDeviceID() + "/S2T";
        phoneSide.publish(topic, URLEncoder.encode("{\"o\":\"RN8\",\"d\":{\"result\":\"Y\"}}", "UTF-8").getBytes("ISO-8859-1"), 0, false);
        phoneSide.disconnect();
        phoneSide.close();

        Intent finish = TestShop.nextStarted(wait);
        assertEquals(PurchaseFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertTrue(finish.getBooleanExtra("isSuccess", false));
        assertEquals(orderId, finish.getStringExtra("orderId"));
        assertTrue(wait.isFinishing());
    }
}
