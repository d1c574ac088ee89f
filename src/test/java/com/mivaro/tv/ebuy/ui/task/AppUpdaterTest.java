package com.mivaro.tv.ebuy.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.ui.index.IndexActivity;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.statistics.SuAuthAgent;
import com.mivaro.tv.ebuy.util.widget.UpdateDialog;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopstub.BackgroundRoutes;

/** The home page checks for a newer release on the stand-in, offers it, downloads it and installs it. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {

    private final BackgroundRoutes.State bg = TestShop.shop().state(BackgroundRoutes.State.class);

    private static UpdateDialog updateDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof UpdateDialog && d.isShowing() ? (UpdateDialog) d : null;
    }

    @Test
    public void newerReleaseIsOfferedDownloadedAndInstalled() throws Exception {
        bg.release.addProperty("versioncode", "2");
        bg.release.addProperty("versionname", "2.0");
        Activity home = TestShop.follow(Robolectric.buildActivity(IndexActivity.class).setup().get());
        TestShop.idleUntil("the update offer", () -> updateDialog() != null);
        UpdateDialog offer = updateDialog();
        assertEquals("易购TV2.0版本", ((TextView) offer.findViewById(R.id.tv_title1)).getText().toString());

        offer.posButton.performClick();
        Intent[] install = new Intent[1];
        TestShop.idleUntil("the package install", () -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        });
        File apk = new File(install[0].getData().getPath());
        try (ZipFile zip = new ZipFile(apk)) {
            assertTrue(zip.getEntry("version.txt") != null);
        }
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        TestShop.idleUntil("the download report", () -> !bg.reports("postdownloadlog").isEmpty());
        assertEquals("2", bg.reports("postdownloadlog").get(0).getAsJsonObject("general").get("versioncode").getAsString());
        // the app's other reports keep its own version code
        assertEquals(String.valueOf(AppUtils2.getAppVersionCode()), SuAuthAgent.prepareGeneralReq().getVersioncode());
    }

    @Test
    public void sameVersionIsNotOffered() throws Exception {
        bg.release.addProperty("versioncode", String.valueOf(AppUtils2.getAppVersionCode()));
        TestShop.follow(Robolectric.buildActivity(IndexActivity.class).setup().get());
        TestShop.idleUntil("the update check", () -> TestShop.shop().calls("behavior.do").stream()
                .anyMatch(c -> "getversion".equals(c.param("msgtype"))));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(updateDialog() != null);
    }
}
