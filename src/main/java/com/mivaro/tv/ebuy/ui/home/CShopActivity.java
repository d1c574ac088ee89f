/*
 * Shows a shop promotion web page in a WebView and links it to native screens. onCreate sets up
 * the WebView, copies the app's HTTP cookies into it and registers a JavaScript bridge. A
 * background thread checks whether the page URL from the intent can be reached, then posts a
 * message to the handler, which loads either that page or a bundled error page. The WebViewClient
 * turns goods-detail links into a native detail screen, keeps same-host links in the WebView and
 * sends other links to the system. Key handling and onDestroy read the static webView, normalMode
 * and ruleShowing fields, which JavaScript calls on the page act on.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivaro.statistics.tools.SNInstrumentation;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.ExtenalFileds;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.model.JavaScriptToAndroid;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.util.AppUtils;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.cookie.Cookie;

public class CShopActivity extends BaseActivity {
    /**
     * Set once a goods-detail link opens the native screen; when true, leaving with back skips the
     * return-to-home statistics event.
     */
    private boolean goodDetailOpened;
    /**
     * Page URL from the "data" extra, after AppUtils.convertHttp; its host decides which links
     * stay inside the WebView.
     */
    String dataUrl;
    private LoadingView loadingView;

    /**
     * Static so other code can reach the page; set in onCreate and nulled in onDestroy, which is
     * why the handler and key callback check for null.
     */
    public static WebView webView;
    /**
     * When false, back calls hideSort() on the page instead of navigating; this class only ever
     * resets it to true.
     */
    public static boolean normalMode = true;
    /**
     * When true, menu calls showRule() and clears the flag, and onDestroy calls stopMusic() on the
     * page.
     */
    public static boolean ruleShowing=false;

    private ImageView webLayer;

    /**
     * API levels 14 and 15 get special key and touch handling below.
     */
    private int sdkVersion = android.os.Build.VERSION.SDK_INT;

    private JavaScriptToAndroid jsBridge;
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error aborts the load rather than proceeding.
            handler.cancel();
        };

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The whole URL is lower-cased, so parameter names must be matched in lower case and
            // values lose their case too, e.g. a name "TV" reaches the Good as "tv".
            String lower = url.toLowerCase(Locale.CHINA);
            Logger.debug("h5 url is >>>>>>>>>>" + lower);
            if (!TextUtils.isEmpty(lower) && lower.contains("goodsdetails_client")) {
                Map<String, String> params = new HashMap<String, String>();
                // The query is split only when it holds an "&": "?goodsid=12&shopcode=9" gives
                // {goodsid=12, shopcode=9}, but a single-parameter query leaves the map empty.
                if (lower.indexOf("?") != -1) {
                    lower = lower.substring(lower.indexOf("?") + 1, lower.length());
                    if (lower.indexOf("&") != -1) {
                        String[] array = lower.split("&");

                        for (int i = 0; i < array.length; i++) {
                            String param = array[i];
                            if (param.indexOf("=") != -1) {
                                String[] pp = param.split("=");
                                // Pairs without a value are dropped; in "a=b=c" only "b" is kept,
                                // and a repeated name keeps its last value.
                                if (pp.length > 1) {
                                    params.put(pp[0], pp[1]);
                                }
                            }
                        }
                    }
                }

                // Parameters missing from the link leave the matching Good fields null.
                final Good good = new Good();
                good.setCatentryId(params.get("goodsid"));
                good.setPartnumber(params.get("goodsnumber"));
                good.setShopCode(params.get("shopcode"));

                ExtenalFileds ext = new ExtenalFileds();
                ext.setSubCatentryId(params.get("subgoodid"));
                good.setExtenalFileds(ext);

                // The goods name arrives URL-encoded, so it is decoded before being shown as the
                // description.
                final String goodsName = Uri.decode(params.get("goodsname"));
                Logger.infoWithTag("goodsname1:", goodsName);
                good.setPrice(params.get("goodsprice"));
                good.setCatentdesc(goodsName);
                Logger.infoWithTag("goodsname2:", goodsName);
                Intent intent = new Intent(CShopActivity.this, GoodDetailPdsActivity.class);
                intent.putExtra("good", good);
                intent.putExtra("shopCode", params.get("shopcode"));
                intent.putExtra("isFromH5Page", true);
                intent.putExtra("cstore", params.get("cstore"));
                CShopActivity.this.startActivity(intent);

                SuningTVEBuyApplication.getInstance().setDeviceId("促销页面");
                // Marks that the user went into a detail page, so the back-key exit event is not
                // sent.
                goodDetailOpened = true;

                if ("isFromMain".equals(openType)) {
                    AppUtils2.sendStatistics("启动促销页-启动促销_商品详情", true);
                }

                // Returning true keeps the WebView from loading the detail URL itself.
                return true;
            }

            // Only the shop's own pages load here, where the page's scripts reach jstoandroid
            String shopHost = TextUtils.isEmpty(dataUrl) ? null : Uri.parse(dataUrl).getHost();
            // Hosts are compared case-insensitively; if dataUrl is empty, shopHost is null and
            // every non-detail link leaves the WebView.
            if (shopHost != null && shopHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                return false;
            }
            // Other hosts go to the system as a VIEW intent; returning true keeps the current
            // page, and the link is silently dropped when no app can open it.
            try {
                CShopActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // no app on the device opens the link
            }
            return true;
        };

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Resets the loading indicator and covers the page with webLayer until loading
            // finishes.
            loadingView.hideLoading();
            loadingView.showLoading();
            webLayer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The overlay and indicator stay 1500 ms past page finish; the Handler is created in
            // the callback, so the Runnable runs on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingView.hideLoading();
                    webLayer.setVisibility(View.GONE);
                }
            }, 1500);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

            // On API 14 or 15, or models with the given name prefix, each key press goes to the
            // page's moveFocus and is consumed; e.g. D-pad down (code 20) runs moveFocus('20').
            // Key-up events fall through.
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    (sdkVersion == 15 || sdkVersion == 14 || android.os.Build.MODEL.startsWith("Skyworth"))) {
                Logger.infoWithTag("mWebView", event.getKeyCode() + "");
                if (webView != null) {
                    SNInstrumentation.loadUrl(webView,"javascript:moveFocus('" + event.getKeyCode() + "')");
                    return true;
                }
            }
            return super.shouldOverrideKeyEvent(view, event);

        }


    };
    /**
     * The "type" extra; "isFromMain" turns on the promotion statistics events.
     */
    private String openType;


    // 546 loads the page, 547 shows the local error page
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 546:
                    if (webView != null) {
                        SNInstrumentation.loadUrl(webView,dataUrl);
                    }
                    break;
                case 547:
                    if (webView != null) {
                        SNInstrumentation.loadUrl(webView,"file:///android_asset/h5_error.html");
                    }
                    break;
            	}
        }
    };

    /**
     * Copies each non-null cookie from the app's HTTP cookie store into the WebView cookie store,
     * keyed by its domain, so the page shares the app session. Only name, value and domain are
     * carried over; path and expiry are not. The cookies are copied into a new list before the
     * loop.
     */
    private void syncCookies(Context context) {

        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        List<Cookie> list = new ArrayList<Cookie>();
        list.addAll(SuningTVEBuyApplication.getInstance().getDataManager().getCookieStore().getCookies());
        for (Cookie cookie : list) {
            if (cookie != null) {
                String domain = cookie.getDomain();
                cookieManager.setCookie(domain, cookie.getName() + "=" + cookie.getValue() + ";domain=" + domain);
                cookieSyncManager.sync();
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On API 14 and 15 every move event is consumed, so dragging never reaches the WebView;
        // taps still pass through.
        if ( ev.getAction() == MotionEvent.ACTION_MOVE ) {
            if (sdkVersion == 15 || sdkVersion == 14) {
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a result for request code 101, the page reloads and cookies are copied again once
        // the user is logged in.
        if (requestCode == 101
                && SuningTVEBuyApplication.getInstance().isLoggedIn()) {
            webView.reload();
            syncCookies(this);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epp_recharge);
        loadingView = new LoadingView(this, (RelativeLayout) findViewById(R.id.loadview));
        loadingView.setBackgroundColorRes(R.color.transparent);
        loadingView.showLoading();


        webLayer = (ImageView) findViewById(R.id.webview_layer);
        webLayer.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.decodeResource(R.drawable.bg_webview_layer)));
        webView = (WebView) findViewById(R.id.epp_recharge_webview);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From API 11 on, removes the interface of this name so page scripts cannot call it.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        // Cache is cleared and cookies copied before any load, so the first request carries the
        // app session.
        webView.clearCache(true);
        syncCookies(this);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings = webView.getSettings();
        if (webSettings == null) {
            Toast.makeText(this, "webview加载失败", Toast.LENGTH_SHORT).show();
            finish();
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Channel meta-data 50007 gives a 4 MB app cache (4194304 bytes); any other value gives 8
        // MB (8388608).
        int maxSize = "50007".equals(String.valueOf(AppUtils2.getMetaDataInt("APP_CHANNEL"))) ? (1024 * 1024 * 4) : (1024 * 1024 * 8);
        webSettings.setAppCacheMaxSize(maxSize);
        webSettings.setAppCachePath(this.getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // Loads always go to the network, even though an app cache is set up above.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int densityDpi = dm.densityDpi;

        // Low density gives CLOSE zoom, medium gives MEDIUM, high gives FAR; other densities, such
        // as 320 dpi, keep the default.
        if (densityDpi == DisplayMetrics.DENSITY_LOW) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi == DisplayMetrics.DENSITY_HIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);


        // Registered before any load, so page scripts can reach "jstoandroid" from the first page
        // on.
        jsBridge = new JavaScriptToAndroid(this);
        webView.addJavascriptInterface(jsBridge, "jstoandroid");
        try {
            Intent intent = getIntent();
            if (intent != null) {
                try {
                    // A failure reading or converting the URL shows a toast and closes the screen
                    // before anything loads.
                    dataUrl = intent.getStringExtra("data");
                    dataUrl = AppUtils.convertHttp(dataUrl);
                } catch (Exception e) {
                    Logger.infoWithTag("CShopActivity", e.toString());
                    Toast.makeText(this, "获取打开促销列表页面数据失败", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // Reachability is checked off the main thread; 546 or 547 then tells the handler
                // which page to load. An empty URL loads the bundled error page at once.
                if (!TextUtils.isEmpty(dataUrl)) {
                    new Thread(){
                        @Override
                        public void run() {
                            boolean urlReachable = AppUtils2.isUrlReachable(dataUrl);
                            Message message = handler.obtainMessage();
                            message.what = urlReachable? 546 : 547;
                            handler.sendMessage(message);
                        }
                    }.start();
                } else {
                    SNInstrumentation.loadUrl(webView,"file:///android_asset/h5_error.html");
                }

                // Only "isFromMain" and "100" send a launch event; "100" appends the "linkName"
                // extra to the event name.
                openType=intent.getStringExtra("type");
                if("isFromMain".equals(openType)){
                    AppUtils2.sendStatistics("首页-二级分类-启动促销页", true);
                }else if("100".equals(openType)){
                    String linkName=intent.getStringExtra("linkName");
                    AppUtils2.sendStatistics("悟空购物频道-二级分类-悟空"
                            +linkName,true);
                }
            }

            webView.setWebViewClient(webViewClient);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the page's music when the rule panel is still showing.
        if(ruleShowing){
            SNInstrumentation.loadUrl(webView,"javascript:stopMusic()");
        }

        // Deletes every WebView cookie, including those copied from the app, so the session is not
        // left in the WebView after this screen closes.
        CookieSyncManager.createInstance(this).sync();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        // Stops and clears the WebView, detaches it from its parent before destroy, then nulls the
        // static field so no code reaches a destroyed view.
        if (webView != null) {
            webView.stopLoading();
            webView.clearFormData();
            webView.clearMatches();
            webView.clearView();
            webView.destroyDrawingCache();
            webView.removeAllViews();
            webView.clearCache(true);
            webView.clearSslPreferences();
            webView.clearDisappearingChildren();
            webView.clearHistory();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

    	// In normal mode, back walks the page history; at its start it sends the exit event (home
    	// launch, no detail opened) and falls to the default handling. Otherwise it hides the sort
    	// panel and returns to normal mode.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		  if(normalMode){
    		      if (webView.canGoBack()) {
    		          webView.goBack();
    		          return true;
    		      }else{
    		    	  if("isFromMain".equals(openType)&&!goodDetailOpened){
    		    		  AppUtils2.sendStatistics("启动促销页-启动促销_首页", true);
    		    	  }
    		      }

    		      return super.onKeyDown(keyCode, event);

    		  }else{
    			  SNInstrumentation.loadUrl(webView,"javascript:hideSort()");
    			  normalMode=true;
    			  return true;
    		  }

    	}else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Menu is always consumed: with the rule panel showing it calls showRule() and clears
            // the flag, otherwise it calls showSort().
            if(ruleShowing){
                ruleShowing=false;
                SNInstrumentation.loadUrl(webView,"javascript:showRule()");
            }else{
                SNInstrumentation.loadUrl(webView,"javascript:showSort()");
            }
            return true;
        }
    	return super.onKeyDown(keyCode, event);
    }
}
