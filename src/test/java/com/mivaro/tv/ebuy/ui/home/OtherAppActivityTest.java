package com.mivaro.tv.ebuy.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.google.gson.Gson;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.model.HomePicture;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class OtherAppActivityTest {

    @Test
    public void anInstalledAppIsStartedAndTheScreenCloses() {
        installedAppIsStarted("com.example.video", Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void aTvAppWithOnlyATvLauncherEntryIsStarted() {
        installedAppIsStarted("com.example.tvonly", Intent.CATEGORY_LEANBACK_LAUNCHER);
    }

    /** An app installed with one main entry of the given launcher category is started from its tile. */
    private static void installedAppIsStarted(String packageName, String category) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        packages.installPackage(app);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(category);
        packages.addIntentFilterForActivity(launcher, main);
        // a home tile of link type 3 (as the home data parses), which HomeMiddleFragment.openPicture hands over
        HomePicture tile = new Gson().fromJson("{\"linkType\":\"3\",\"packageName\":\"" + packageName + "\"}",
                HomePicture.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherAppActivity.class);
        intent.putExtra("data", tile);

        OtherAppActivity other = (OtherAppActivity) TestShop.open(intent);

        Intent started = TestShop.nextStarted(other);
        assertEquals(launcher, started.getComponent());
        assertTrue(other.isFinishing());
    }

    @Test
    public void anAppNotInstalledIsDownloadedFromTheTilesLinkForTheInstaller() throws Exception {
        // a box with shared storage, where other apps could replace the package before it is installed
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the home page's app tile (home.json): its package and download link on the stand-in
        HomePicture tile = new Gson().fromJson("{\"linkType\":\"3\",\"packageName\":\"com.example.tvmarket\",\"linkurl\":\""
                + TestShop.shop().url("/ott-web/apps/tvmarket.apk") + "\"}", HomePicture.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherAppActivity.class);
        intent.putExtra("data", tile);

        OtherAppActivity other = (OtherAppActivity) TestShop.open(intent);

        Intent install = TestShop.nextStarted(other);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "suning_ebuy_tv.apk").getPath(),
                install.getData().getPath());
        try (ZipFile apk = new ZipFile(install.getData().getPath())) {
            assertTrue(new String(apk.getInputStream(apk.getEntry("package.txt")).readAllBytes(),
                    StandardCharsets.UTF_8).startsWith("com.example.tvmarket"));
        }
        assertTrue(other.isFinishing());
    }
}
