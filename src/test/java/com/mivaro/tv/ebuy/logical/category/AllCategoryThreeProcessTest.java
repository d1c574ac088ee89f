package com.mivaro.tv.ebuy.logical.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The older category screen's tree: its Struts-style action, sent and parsed, reaches the handler. */
@RunWith(RobolectricTestRunner.class)
public class AllCategoryThreeProcessTest {

    private static final String ACTION = "/webapp/wcs/stores/servlet/SNMobileAllThirdCategoryListView";

    private final List<Message> messages = new ArrayList<Message>();
    /**
     * Messages are delivered on the main looper, so they only arrive while the test idles it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a message once handleMessage returns, so a copy is kept instead.
            messages.add(Message.obtain(msg));
        }
    };

    /**
     * Waits until the processor has posted anything, then returns the first message.
     */
    private Message post() {
        new AllCategoryThreeProcess(handler).post();
        TestShop.idleUntil("the processor's message", () -> !messages.isEmpty());
        return messages.get(0);
    }

    @Test
    public void theCategoryTreeReachesTheHandler() {
        assertEquals(AllCategoryThreeProcess.MSG_ALL_THREE_CATEGORY_SUCCESS, post().what);
        // The store id goes with every call to this action.
        assertEquals("10052", TestShop.shop().calls(ACTION).get(0).param("storeId"));
        List<Map<String, DefaultJSONParser.JSONDataHolder>> tree = SuningEBuyApplication.getInstance().allThreeList;
        assertEquals(3, tree.size());
        assertEquals("家用电器", tree.get(0).get("fristCategoryName").getString());
        Map<String, DefaultJSONParser.JSONDataHolder> tv = tree.get(0).get("secondCategoryList").getList().get(0);
        assertEquals("电视", tv.get("secondCategoryName").getString());
        assertEquals("智能电视", tv.get("thirdCategoryList").getList().get(1).get("thirdCategoryName").getString());
    }

    @Test
    public void aServerErrorReachesTheFailureBranch() {
        // This route replaces the stub's normal reply for this action with a 500 for this test
        // only.
        TestShop.shop().route(ACTION, call -> call.status(500, "down"));
        Message failed = post();
        assertEquals(AllCategoryThreeProcess.MSG_ALL_THREE_CATEGORY_FAIL, failed.what);
        // The failure message carries the HTTP status, so it is shown if the assertion fails.
        assertTrue(String.valueOf(failed.obj), String.valueOf(failed.obj).contains("500"));
    }
}
