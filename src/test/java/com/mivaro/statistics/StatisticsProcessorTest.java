package com.mivaro.statistics;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.mivaro.tv.ebuy.TestShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopstub.BackgroundRoutes;

/**
 * A business event collected through the SDK's facade is uploaded to the click server (the app's
 * stand-in, through ServerHost) with the SDK's form fields.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsProcessorTest {

    /**
     * Fields are joined by "*@*": the event name, then setSearch's three arguments in order.
     */
    private static final String SEARCH = "search*@*12*@*1*@*电视";

    @Test
    public void searchEventIsUploadedToClickServer() {
        BackgroundRoutes.State bg = TestShop.shop().state(BackgroundRoutes.State.class);
        Application app = RuntimeEnvironment.getApplication();
        StatisticsProcessor.setAppKey("testkey").enableLocation(false).setChannel("ch7").start(app);
        StatisticsProcessor.setUrlsitOrprd(0);

        StatisticsProcessor.setSearch("12", "1", "电视");
        // The upload waits for the app to stop; without this call the wait below runs out.
        StatisticsProcessor.onStop(app);

        // The upload runs in the background, hence the longer 20 s limit.
        TestShop.idleUntil("the search upload", () -> search(bg) != null, 20000);
        String sysdata = search(bg).get("sysdata").getAsString();
        // sysdata begins with the app key and the channel set at the start, joined by "|".
        assertTrue(sysdata, sysdata.startsWith("testkey|ch7|"));
    }

    private static JsonObject search(BackgroundRoutes.State bg) {
        // Other reports arrive under the same name, so the search is picked out by its typedata;
        // null until it comes.
        for (JsonObject form : bg.reports("phoneSDK")) {
            if (form.has("typedata") && SEARCH.equals(form.get("typedata").getAsString())) {
                return form;
            }
        }
        return null;
    }
}
