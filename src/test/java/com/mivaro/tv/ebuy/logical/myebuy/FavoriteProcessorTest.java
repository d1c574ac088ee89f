package com.mivaro.tv.ebuy.logical.myebuy;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.tv.ebuy.TestShop;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The favourites' add to the cart: the older cart action, sent and read, reaches the handler. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteProcessorTest {

    private final List<Message> messages = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(Message.obtain(msg));
        }
    };

    @Test
    public void aCartTheServerRefusesIsReportedAsFailed() {
        TestShop.shop().route("/webapp/wcs/stores/servlet/SNMobileAddMiniShoppingCart",
                call -> call.json("{\"isSuccess\":\"0\",\"errorCode\":\"1003\",\"errorMessage\":\"库存不足\"}"));

        new FavoriteProcessor().addShoppingCarItem("000000000101000001", handler);

        TestShop.idleUntil("the processor's message", () -> !messages.isEmpty());
        assertEquals(FavoriteProcessor.ADD_SHOPPING_CAR_FAILURE, messages.get(0).what);
        assertEquals(1, TestShop.shop().calls("SNMobileAddMiniShoppingCart").size());
    }
}
