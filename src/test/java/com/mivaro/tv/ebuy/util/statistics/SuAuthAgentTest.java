package com.mivaro.tv.ebuy.util.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.TestSuningTVEBuyApplication;
import com.mivaro.tv.ebuy.ui.index.IndexActivity;
import com.mivaro.tv.ebuy.util.AppUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopstub.BackgroundRoutes;

/**
 * The start opens the home page, which authorizes the device: auth key, encrypt code into the native libutil,
 * server time, then the token key the native code makes, which the auth service checks; once
 * authorized, the home page view is reported with the statistics header.
 */
@RunWith(RobolectricTestRunner.class)
public class SuAuthAgentTest {

    @Test
    public void homeAuthorizesWithTheNativeTokenAndReportsItsPageView() {
        BackgroundRoutes.State bg = TestShop.shop().state(BackgroundRoutes.State.class);
        TestShop.follow(Robolectric.buildActivity(IndexActivity.class).setup().get());
        TestShop.idleUntil("the home page view", () -> !bg.reports("postpageview").isEmpty());

        JsonObject general = bg.reports("postpageview").get(0).getAsJsonObject("general");
        String device = general.get("deviceid").getAsString();
        assertEquals(TestSuningTVEBuyApplication.DEVICE_ID, device);
        String token = bg.tokens.get(device);
        assertNotNull("the auth service issued no token", token);
        assertEquals(token, SuningTVEBuyApplication.getInstance().getToken());

        JsonObject view = bg.reports("postpageview").get(0).getAsJsonArray("pageview").get(0).getAsJsonObject();
        assertEquals("展示-首页", view.get("pagename").getAsString());
        assertEquals("0", view.get("duration").getAsString());
        assertEquals("50001", general.get("channel").getAsString());
        String time = general.get("time").getAsString();
        assertEquals("2024-05-01 10:00:00", time);
        assertEquals(AppUtils2.md5(device + time + general.get("key").getAsString()),
                general.get("sessionid").getAsString());
    }

    /** A download report sends the downloaded version code; the header the other reports share keeps the app's. */
    @Test
    public void downloadReportLeavesTheSharedHeaderWithTheAppsVersionCode() {
        BackgroundRoutes.State bg = TestShop.shop().state(BackgroundRoutes.State.class);
        SuDownloadAgent.send("2");
        TestShop.idleUntil("the download report", () -> !bg.reports("postdownloadlog").isEmpty());

        assertEquals("2", bg.reports("postdownloadlog").get(0).getAsJsonObject("general").get("versioncode").getAsString());
        assertEquals(String.valueOf(AppUtils2.getAppVersionCode()), SuAuthAgent.prepareGeneralReq().getVersioncode());
    }
}
