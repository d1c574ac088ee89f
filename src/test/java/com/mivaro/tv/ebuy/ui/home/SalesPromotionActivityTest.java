package com.mivaro.tv.ebuy.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.WebView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.TestShop;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.model.JavaScriptToAndroid;
import com.mivaro.tv.ebuy.ui.search.CouponListActivity;
import com.mivaro.tv.ebuy.ui.shopcart.CartSteps;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SalesPromotionActivityTest {

    private final String pageUrl = TestShop.shop().url("/ott-web/h5/tv-week.htm");

    private SalesPromotionActivity openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SalesPromotionActivity.class);
        intent.putExtra("data", pageUrl);
        return (SalesPromotionActivity) TestShop.open(intent);
    }

    /** The first match of a pattern in the page the stand-in serves. */
    private String fromPage(String regex) throws IOException {
        try (InputStream in = new URL(pageUrl).openStream()) {
            Matcher m = Pattern.compile(regex).matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(regex, m.find());
            return m.group(1);
        }
    }

    @Test
    public void thePagesBridgeCallOpensTheCouponGoods() throws IOException {
        SalesPromotionActivity page = openPage();
        WebView web = (WebView) page.findViewById(R.id.epp_recharge_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(pageUrl + "?tempCartId="));
        JavaScriptToAndroid bridge = (JavaScriptToAndroid) shadowOf(web).getJavascriptInterface("jstoandroid");

        // the page's link: javascript:jstoandroid.startBigfavorGoodsList('categ','name','column')
        String[] args = fromPage("jstoandroid\\.startBigfavorGoodsList\\(([^)]*)\\)").replace("'", "").split(",");
        bridge.startBigfavorGoodsList(args[0], args[1], args[2]);

        Intent next = TestShop.nextStarted(page);
        assertEquals(CouponListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("JD", next.getStringExtra("parentCategCode"));
        assertEquals("家电", next.getStringExtra("parentCategName"));
    }

    @Test
    public void thePagesGoodsLinkOpensItsDetail() throws IOException {
        SalesPromotionActivity page = openPage();
        WebView web = (WebView) page.findViewById(R.id.epp_recharge_webview);
        String link = fromPage("href=\"([^\"]*goodsdetails_client[^\"]*)\"").replace("&amp;", "&");

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));

        Intent next = TestShop.nextStarted(page);
        assertEquals(GoodDetailPdsActivity.class.getName(), next.getComponent().getClassName());
        Good good = (Good) next.getParcelableExtra("good");
        assertEquals("000000000101000001", good.getPartnumber());
        assertEquals("3999.00", good.getPrice());
        assertTrue(next.getBooleanExtra("isFromH5Page", false));
    }

    @Test
    public void aLoginReplyWithNoErrorCodeAndNoUserIdIsToldAsALoginFault() {
        SalesPromotionActivity page = openPage();
        WebView web = (WebView) page.findViewById(R.id.epp_recharge_webview);
        JavaScriptToAndroid bridge = (JavaScriptToAndroid) shadowOf(web).getJavascriptInterface("jstoandroid");

        bridge.saveLoginResult("{}", null, "13912345678", "");

        assertEquals(page.getString(R.string.login_exception), ShadowToast.getTextOfLatestToast());
    }

    /** A WebView that, as Android's, throws when it is called from another thread than the main one. */
    private static class MainThreadWebView extends WebView {
        MainThreadWebView(Context context) {
            super(context);
        }

        private static void checkThread() {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("A WebView method was called on thread '" + Thread.currentThread().getName() + "'");
            }
        }

        @Override
        public void loadUrl(String url) {
            checkThread();
            super.loadUrl(url);
        }

        @Override
        public void reload() {
            checkThread();
            super.reload();
        }

        @Override
        public void clearCache(boolean includeDiskFiles) {
            checkThread();
            super.clearCache(includeDiskFiles);
        }
    }

    /** Runs a call of the page on the bridge as the WebView does: on its own JavaBridge thread. */
    private static void onBridgeThread(Runnable call) throws InterruptedException {
        HandlerThread bridgeThread = new HandlerThread("JavaBridge");
        bridgeThread.start();
        new Handler(bridgeThread.getLooper()).post(call);
        bridgeThread.quitSafely();
        bridgeThread.join();
    }

    @Test
    public void theBridgeClearsTheCacheAndReloadsThePageAfterLogOffOnTheMainThread() throws InterruptedException {
        CartSteps.signIn();
        SalesPromotionActivity page = openPage();
        WebView web = (WebView) page.findViewById(R.id.epp_recharge_webview);
        JavaScriptToAndroid bridge = (JavaScriptToAndroid) shadowOf(web).getJavascriptInterface("jstoandroid");
        WebView shown = new MainThreadWebView(page);
        SuningTVEBuyApplication.getInstance().setWebView(shown);

        onBridgeThread(bridge::clearCache);
        TestShop.idleUntil("the cache cleared", () -> shadowOf(shown).wasClearCacheCalled());

        onBridgeThread(() -> bridge.logoff(pageUrl));
        TestShop.idleUntil("the page reloaded", () -> shadowOf(shown).getReloadInvocations() == 1);
        assertEquals(pageUrl, shadowOf(shown).getLastLoadedUrl());
    }
}
