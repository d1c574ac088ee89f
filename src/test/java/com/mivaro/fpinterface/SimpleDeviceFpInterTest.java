package com.mivaro.fpinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.pm.PackageManager;
import android.util.Base64;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.util.DeviceFpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopstub.ShopServer;

/** The device fingerprint the app collects at its start reaches the stand-in with the app's signature. */
@RunWith(RobolectricTestRunner.class)
public class SimpleDeviceFpInterTest {

    @Test
    public void theFeatureHoldsTheSigningCertificatesMd5() throws Exception {
        // The fingerprint is sent in the background, so the test waits until the shop server has
        // recorded the call.
        DeviceFpUtils.init();
        TestShop.idleUntil("the fingerprint", () -> !TestShop.shop().calls("android-simple-porto.json").isEmpty());
        ShopServer.Call sent = TestShop.shop().calls("android-simple-porto.json").get(0);
        // The feature parameter is Base64 text of a JSON object.
        JSONObject feature = new JSONObject(new String(Base64.decode(sent.param("feature"), Base64.DEFAULT)));
        SuningTVEBuyApplication app = SuningTVEBuyApplication.getInstance();
        // Only the first signing certificate is compared.
        byte[] certificate = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
        assertEquals(Common.encryptionMd5(certificate), feature.getString("apkMd5"));
        // excep doubles as the failure message, so a failing run shows the collected text.
        assertFalse(feature.getString("excep"), feature.getString("excep").contains("Exception"));
    }
}
