package com.mivaro.tv.ebuy.logical.goodsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.ui.goodsdetail.DetailActivity;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older goods detail's goods: its product action, sent and read, reaches the screen's handler and gallery. */
@RunWith(RobolectricTestRunner.class)
public class DetailProcessorTest {

    private static final String ACTION = "/webapp/wcs/stores/servlet/SNiPhoneAppProductDispaly";
    private static final String GOODS = "000000000101000001";

    private final List<Integer> messages = new ArrayList<Integer>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }
    };

    @Test
    public void aGoodsWithNoPictureCountShowsItsFirstPicture() throws Exception {
        // the stand-in's answer for the goods, with its picture count left empty
        JsonObject answer;
        try (InputStreamReader in = new InputStreamReader(new URL(TestShop.shop().baseUrl() + ACTION
                + "?productCode=" + GOODS + "&cityCode=025").openStream(), StandardCharsets.UTF_8)) {
            answer = JsonParser.parseReader(in).getAsJsonObject();
        }
        answer.addProperty("imageNum", "");
        TestShop.shop().route(ACTION, call -> call.json(answer));

        DetailProcessor processor = new DetailProcessor(RuntimeEnvironment.getApplication(), handler, true);
        processor.loadContent("025", GOODS, GOODS);

        TestShop.idleUntil("the goods and its first picture", () -> messages.contains(DetailActivity.MSG_DETAIL_LOAD_SUCCESS)
                && messages.contains(DetailActivity.MSG_DETAIL_LOAD_IMG_SUCCESS));
        assertEquals(1, processor.getCount());
        assertNotNull(processor.getBitmap(0));
    }
}
