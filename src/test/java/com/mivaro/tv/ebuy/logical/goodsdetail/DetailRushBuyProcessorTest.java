package com.mivaro.tv.ebuy.logical.goodsdetail;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.ui.goodsdetail.ScarePurchaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rush-buy detail screen's goods: its older product action, sent and read, reaches the screen's handler. */
@RunWith(RobolectricTestRunner.class)
public class DetailRushBuyProcessorTest {

    private static final String ACTION = "/webapp/wcs/stores/servlet/SNiPhoneAppProductDispaly";
    private static final String GOODS = "000000000101000001";

    private final List<Integer> messages = new ArrayList<Integer>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }
    };

    /** Loads the goods as ScarePurchaseActivity does once its rush-buy information has come. */
    private DetailRushBuyProcessor load() {
        Bundle extras = new Bundle();
        extras.putString("cityCode", "025");
        extras.putString("productCode", GOODS);
        extras.putString("productId", GOODS);
        DetailRushBuyProcessor processor = new DetailRushBuyProcessor(RuntimeEnvironment.getApplication(), extras, handler);
        processor.buildBean();
        processor.loadContent("025", GOODS, GOODS);
        return processor;
    }

    @Test
    public void aFailedRequestReachesTheScreensError() {
        TestShop.shop().route(ACTION, call -> call.status(500, "down"));
        load();
        TestShop.idleUntil("the screen's error", () -> messages.contains(ScarePurchaseActivity.MSG_DETAIL_INTERT_ERROR));
    }

    @Test
    public void aGoodsWithNoPictureCountShowsItsFirstPicture() {
        TestShop.shop().route(ACTION, call -> call.json("{\"imageNum\":\"\",\"shipOffset\":\"1\",\"goodevaluate\":\"1\","
                + "\"midEvaluate\":\"0\",\"badEvaluate\":\"0\",\"packageList\":\"\",\"hasStorage\":\"Y\"}"));
        DetailRushBuyProcessor processor = load();
        TestShop.idleUntil("the goods and its first picture", () -> messages.contains(DetailRushBuyProcessor.MSG_LOAD_SUCCESS)
                && messages.contains(ScarePurchaseActivity.MSG_DETAIL_LOAD_IMG_SUCCESS));
        assertEquals(1, processor.getCount());
    }
}
