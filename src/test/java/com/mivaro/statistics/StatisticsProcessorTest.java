package com.mivaro.statistics;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.mivaro.tv.ebuy.TestShop;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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

    private static final String SEARCH = "search*@*12*@*1*@*电视";

    @Test
    public void searchEventIsUploadedToClickServer() {
        BackgroundRoutes.State bg = TestShop.shop().state(BackgroundRoutes.State.class);
        Application app = RuntimeEnvironment.getApplication();
        StatisticsProcessor.setAppKey("testkey").enableLocation(false).setChannel("ch7").start(app);
        StatisticsProcessor.setUrlsitOrprd(0);

        StatisticsProcessor.setSearch("12", "1", "电视");
        StatisticsProcessor.onStop(app);

        TestShop.idleUntil("the search upload", () -> search(bg) != null, 20000);
        String sysdata = search(bg).get("sysdata").getAsString();
        assertTrue(sysdata, sysdata.startsWith("testkey|ch7|"));
    }

    /** A page left while a flush waits on a slow click server: the record goes to the queue at once. */
    @Test
    public void eventIsRecordedWhileAnUploadWaits() throws Exception {
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        TestShop.shop().route("/sa/phoneSDK.gif", call -> {
            held.countDown();
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            call.send(200, "image/gif", new byte[0]);
        });
        Application app = RuntimeEnvironment.getApplication();
        StatisticsProcessor.setAppKey("testkey").enableLocation(false).start(app);
        StatisticsProcessor.setSearch("12", "1", "电视");
        StatisticsProcessor.onStop(app);
        assertTrue("no upload", held.await(20, TimeUnit.SECONDS));

        long start = System.currentTimeMillis();
        StatisticsProcessor.setOrder("1001", "");
        long waited = System.currentTimeMillis() - start;
        release.countDown();
        assertTrue("the record waited " + waited + " ms", waited < 2000);
        StatisticsProcessor.onStop(app);
        TestShop.idleUntil("the order upload", () -> TestShop.shop().calls("/sa/phoneSDK.gif").stream()
                .anyMatch(c -> "order*@*1001*@*".equals(c.param("typedata"))), 20000);
    }

    private static JsonObject search(BackgroundRoutes.State bg) {
        for (JsonObject form : bg.reports("phoneSDK")) {
            if (form.has("typedata") && SEARCH.equals(form.get("typedata").getAsString())) {
                return form;
            }
        }
        return null;
    }
}
