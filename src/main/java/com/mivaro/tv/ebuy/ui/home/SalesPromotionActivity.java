/*
 * Hosts a promotion H5 page in a WebView and links it to native screens. onCreate configures the
 * WebView, copies the app's HTTP cookies into the WebView cookie store and registers a JavaScript
 * interface; loadIntentUrl then appends the stored temporary cart id to the intent URL and loads
 * it. The WebViewClient intercepts navigation: product-detail, promotion-list and cart URLs open
 * native activities, and jsbridge status URLs store a temporary cart id and a pending URL. When
 * request code 101 returns with the user logged in, cookies are synced again and the pending URL
 * or the current page is loaded. onDestroy removes every WebView cookie and tears the view down.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.annotation.SuppressLint;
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivaro.statistics.tools.SNInstrumentation;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.config2.ApiService;
import com.mivaro.tv.ebuy.model.ExtenalFileds;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.model.JavaScriptToAndroid;
import com.mivaro.tv.ebuy.model.Player;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.search.BigfavorAdActivity;
import com.mivaro.tv.ebuy.ui.shopcart.EbuyCartActivity;
import com.mivaro.tv.ebuy.util.AppUtils;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * 促销H5页面，原生壳。
 */
public class SalesPromotionActivity extends BaseActivity {
    /**
     * 是否正在播放音乐
     */
    public static boolean musicPlaying = false;
    /**
     * 规则和排序面板是否隐藏
     */
    public static boolean isPanelHidden = true;
    /**
     * Set to null in onDestroy, which is why the handler checks it before loading.
     */
    private WebView webView;
    /**
     * Holds the URL built by loadIntentUrl, with tempCartId already appended; handler message 546
     * reloads it.
     */
    private String url;
    private LoadingView loadingDialog;
    private JavaScriptToAndroid jsBridge;

    /**
     * "isFromMain":首页进入；"100":悟空购物进入。
     */
    private String entryType;
    /**
     * Written by handleBridgeStatus, then loaded once and reset to "" in onActivityResult after a
     * login.
     */
    private String pendingUrl;//等待登录请求的url
    private int sdkVersion = Build.VERSION.SDK_INT;//系统SDK版本

    /**
     * Shown when each page starts loading and hidden 500 ms after it finishes.
     */
    private ImageView layerImage;//加载H5页面时，基底图片。

    /**
     * Set once a product detail screen is opened, so that leaving with Back does not send the
     * home-exit statistic.
     */
    private boolean openedGoodDetail;

    /**
     * Created on the thread that builds the activity, so page loads requested from WebView
     * callbacks run through its queue. onReceivedError posts 140645 to show the bundled error
     * page, 546 reloads url, and 547 shows the error page; only the last two check for a destroyed
     * WebView.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 546:
                    if (webView != null) {
                        SNInstrumentation.loadUrl(webView, url);
                    }
                    break;
                case 547:
                    if (webView != null) {
                        SNInstrumentation.loadUrl(webView, "file:///android_asset/h5_error.html");
                    }
                    break;
                case 140645:
                    SNInstrumentation.loadUrl(webView, "file:///android_asset/h5_error.html");
                    break;
                default:
                    break;
            }
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            //H5页面加载结束
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.hideLoading();
                    layerImage.setVisibility(View.GONE);
                }
            }, 500);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Hiding before showing resets the loading view on every page start, including
            // redirects and error-page loads.
            loadingDialog.hideLoading();
            loadingDialog.showLoading();
            layerImage.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // The failed page is stopped and blanked first, and the error page is then loaded
            // through the handler rather than from inside this callback.
            view.stopLoading();
            view.clearView();
            //加载失败显示失败页面
            Message msg = messageHandler.obtainMessage();
            msg.what = 140645;
            messageHandler.sendMessage(msg);
            Logger.debug("url is error");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load on any certificate error, so such pages never display.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            // Only key-down events are forwarded. On SDK 14 or 15, or a device whose model starts
            // with the given prefix, the key code is passed to the page as a string, e.g. key code
            // 22 becomes javascript:moveFocus('22'), and returning true keeps the WebView from
            // acting on the key itself.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (sdkVersion == 15 || sdkVersion == 14 || android.os.Build.MODEL.startsWith("Skyworth")) {
                    //遥控器按键交给H5页面处理
                    Logger.debugWithTag("mWebView", event.getKeyCode() + "");
                    if (webView != null) {
                        SNInstrumentation.loadUrl(webView, "javascript:moveFocus('" + event.getKeyCode() + "')");
                        return true;
                    }
                }
            }
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("h5 url is >>>>>>>>>>" + url);
            // The match is case-insensitive, and the query is parsed after lowercasing, so keys,
            // values and the decoded goods name all arrive in lowercase. Pairs are read only when
            // the query holds an '&'. For "?goodsid=12&shopcode=ab" the map gets goodsid=12 and
            // shopcode=ab. A query with a single pair leaves the map empty, and a pair such as
            // "x=" with no value is dropped.
            if (!TextUtils.isEmpty(url) && url.toLowerCase().contains("goodsdetails_client")) {
                String goodsName;
                HashMap<String, String> hashMap = new HashMap<String, String>();
                String lowerUrl = url.toLowerCase(Locale.CHINA);

                if (lowerUrl.indexOf("?") != -1) {
                    String subUrl = lowerUrl.substring(lowerUrl.indexOf("?") + 1, lowerUrl.length());
                    if (subUrl.indexOf("&") != -1) {
                        String[] paraArray = subUrl.split("&");
                        for (int i = 0; i < paraArray.length; i++) {
                            String para = paraArray[i];
                            if (para.indexOf("=") != -1) {
                                String[] pu = para.split("=");
                                if (pu.length > 1) {
                                    hashMap.put(pu[0], pu[1]);
                                }
                            }
                        }
                    }
                }
                // Fields missing from the query are set to null on the Good.
                final Good good = new Good();
                good.setCatentryId(hashMap.get("goodsid"));
                good.setPartnumber(hashMap.get("goodsnumber"));
                good.setShopCode(hashMap.get("shopcode"));

                ExtenalFileds extenalFileds = new ExtenalFileds();
                extenalFileds.setSubPartnumber(hashMap.get("subgoodscode"));
                good.setExtenalFileds(extenalFileds);

                // 设置商品价格和名称
                goodsName= Uri.decode(hashMap.get("goodsname"));
                good.setPrice(hashMap.get("goodsprice"));
                good.setCatentdesc(goodsName);
                Logger.debugWithTag("goodsname2:" ,goodsName);

                // Also sends the shop code and cstore values separately, with a flag telling the
                // detail screen it was opened from an H5 page.
                Intent goodDetailsIntent = new Intent(SalesPromotionActivity.this, GoodDetailPdsActivity.class);

                goodDetailsIntent.putExtra("good", good);
                goodDetailsIntent.putExtra("shopCode", hashMap.get("shopcode"));
                goodDetailsIntent.putExtra("isFromH5Page", true);
                goodDetailsIntent.putExtra("cstore", hashMap.get("cstore"));
                startActivity(goodDetailsIntent);
                // Stores a fixed page label on the application object through setDeviceId before
                // the detail screen is used.
                SuningTVEBuyApplication.getInstance().setDeviceId("促销页面");

                openedGoodDetail = true;
                if ("isFromMain".equals(entryType)) {
                    AppUtils2.sendStatistics("启动促销页-启动促销_商品详情", true);
                }
                return true;
            }

            // The promotion-list and cart routes open native screens, and returning true keeps the
            // WebView from loading these URLs.
            if (!TextUtils.isEmpty(url) && url.toLowerCase().contains("/shopping3/getpreviewpromotionlisttemplate.htm")) {
                Intent intent = new Intent(SalesPromotionActivity.this, BigfavorAdActivity.class);
                startActivity(intent);
                return true;
            }
            if (!TextUtils.isEmpty(url) && url.toLowerCase().contains("ebuycartactivity.htm")) {
                Intent intent = new Intent(SalesPromotionActivity.this, EbuyCartActivity.class);
                startActivity(intent);
                return true;
            }
            // Unlike the other routes this match is case-sensitive. Any parsing exception is
            // printed and swallowed, and the bridge URL itself is never loaded.
            if (!TextUtils.isEmpty(url) && url.contains("jsbridge://status?")) {
                try {
                    handleBridgeStatus(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            // Returning false lets the WebView load every other URL itself.
            return false;
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    /**
     * Copies each cookie from the ApiService's Apache CookieStore into the shared WebView
     * CookieManager, keyed by the cookie's domain. A null application, data manager, store or list
     * returns without changing anything. A cookie with name a, value b and domain d is set for URL
     * d as "a=b;domain=d", and the store is synced after each cookie.
     */
    private void syncCookies(Context context) {
        SuningTVEBuyApplication mApplication = SuningTVEBuyApplication.getInstance();
        if (mApplication == null) {
            return;
        }
        ApiService dataMgr = mApplication.getDataManager();
        if (dataMgr == null) {
            return;
        }
        CookieStore cookies = dataMgr.getCookieStore();
        if (cookies == null) {
            return;
        }
        List<Cookie> cookieList = cookies.getCookies();
        if (cookieList == null) {
            return;
        }
        //同步cookie
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        String url;
        Cookie sessionCookie;
        for (int i = 0; i < cookieList.size(); i++) {
            sessionCookie = cookieList.get(i);
            if (sessionCookie != null) {
                url = sessionCookie.getDomain();
                String cookieString = sessionCookie.getName() + "="
                        + sessionCookie.getValue() + ";domain=" + url;
                cookieManager.setCookie(url, cookieString);
                CookieSyncManager.getInstance().sync();
            }
        }
    }

    /**
     * 缓存临时购物车查询号和待加载的url
     */
    private void handleBridgeStatus(String url) {
        String paraUrl = url.substring(url.indexOf("?") + 1);
        if (!TextUtils.isEmpty(paraUrl)) {
            String[] paraArray = paraUrl.split("&");
            if (paraArray != null && paraArray.length > 0) {
                for (int i = 0; i < paraArray.length; i++) {
                    String para = paraArray[i];
                    if (!TextUtils.isEmpty(para)) {
                        String[] pu = para.split("=");
                        if (pu != null && pu.length == 2) {
                            String key = pu[0];
                            String value = pu[1];
                            if (!TextUtils.isEmpty(key) && "tempCartId".equals(key)) {
                                PreferenceStore.getInstance().setTempCartId(value);
                            } else if (!TextUtils.isEmpty(key) && "url".equals(key)) {
                                pendingUrl = value;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called from onCreate and onNewIntent. It reads the "data" extra, passes it through
     * AppUtils.convertHttp and appends the stored cart id with '&' or '?', depending on whether a
     * query exists. For example "p?x=1" becomes "p?x=1&tempCartId=T". An empty URL loads the
     * bundled error page instead.
     */
    private void loadIntentUrl(){
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("data");
            url = AppUtils.convertHttp(url);
            if (!TextUtils.isEmpty(url)) {
                url = url.contains("?") ? url + "&tempCartId=" + PreferenceStore.getInstance().getTempCartId()
                        : url + "?tempCartId=" + PreferenceStore.getInstance().getTempCartId();
                SNInstrumentation.loadUrl(webView, url);
            } else {
                SNInstrumentation.loadUrl(webView, "file:///android_asset/h5_error.html");
            }

            // entryType is replaced on every call, so a new intent also changes which statistics
            // are sent on exit.
            entryType = intent.getStringExtra("type");
            if ("isFromMain".equals(entryType)) {
                AppUtils2.sendStatistics("首页-二级分类-启动促销页", true);
            } else if ("100".equals(entryType)) {
                AppUtils2.sendStatistics("悟空购物频道-二级分类-悟空" + intent.getStringExtra("linkName"), true);
            }
        }
        // Installs the client and registers this WebView with the application object every time
        // the method runs.
        webView.setWebViewClient(webViewClient);
        SuningTVEBuyApplication.getInstance().setWebView(webView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On SDK 14 and 15 every move event is consumed here, so drags never reach the page or any
        // other view.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (sdkVersion == 15 || sdkVersion == 14) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void finish() {
        // musicPlaying is static and shared by all instances, so music started from any of them is
        // stopped when this activity finishes.
        if (musicPlaying) {
            Player.getInstance().stopMusic();
        }

        super.finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 is handled only when the user is now logged in. Cookies are synced
        // first so the next load carries the new session; then the pending URL is loaded once and
        // cleared, and without one the current page reloads.
        if(requestCode == 101){
            if(SuningTVEBuyApplication.getInstance().isLoggedIn()){
                //刷新webview的cookie
                try{
                    syncCookies(this);
                }catch (Exception e){
                    e.printStackTrace();
                }
                //加载登录前等待的url
                if (!TextUtils.isEmpty(pendingUrl)) {
                    webView.loadUrl(pendingUrl);
                    pendingUrl = "";
                } else {
                    webView.reload();
                }
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epp_recharge);

        // Shown at once and kept until the first page finishes.
        loadingDialog = new LoadingView(this, (RelativeLayout) findViewById(R.id.loadview));
        loadingDialog.setBackgroundColorRes(R.color.transparent);
        loadingDialog.showLoading();

        layerImage = (ImageView) findViewById(R.id.webview_layer);
        Bitmap bitmap = BitmapUtil.getBitmap(R.drawable.bg_webview_layer);
        layerImage.setBackgroundDrawable(new BitmapDrawable(bitmap));

        webView = (WebView) findViewById(R.id.epp_recharge_webview);

        // 移除searchBoxJavaBridge_接口，避免js漏洞。
        if (Build.VERSION.SDK_INT >= 11) {
            // Removes the named JavaScript interface on API 11 and above.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        // The cache is cleared and cookies synced before the first load so that the first request
        // carries the app session. A failed sync is printed and the page still loads.
        webView.clearCache(true);
        try {
            syncCookies(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        WebSettings webSettings = webView.getSettings();
        if (webSettings == null) {
            Toast.makeText(this, "webview加载失败", Toast.LENGTH_SHORT).show();
            finish();
        }
        // 设置支持javascript脚本
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);

        // 开启应用程序缓存
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        //设置WebView使用的缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // 排版适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // 按屏幕密度设置默认缩放
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Low density maps to CLOSE, medium to MEDIUM and high to FAR; every other density keeps
        // the WebView default.
        switch (dm.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                break;
            case DisplayMetrics.DENSITY_HIGH:
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                break;
            default:
                break;
        }

        /**
         * 关闭webview中垂直滚动条
         */
        webView.setVerticalScrollBarEnabled(false);

        /**
         * 关闭webview中水平滚动条
         */
        webView.setHorizontalScrollBarEnabled(false);

        // Page scripts reach this bridge through the global name "jstoandroid".
        jsBridge = new JavaScriptToAndroid(this);
        webView.addJavascriptInterface(jsBridge, "jstoandroid");

        // Exceptions while loading are printed and swallowed, so the activity stays open.
        try {
            loadIntentUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        // 清除cookie
        CookieSyncManager.createInstance(this).sync();
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        cm.removeAllCookie();
        CookieSyncManager.getInstance().sync();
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
            // The view is detached from its parent before destroy, and the field is then set to
            // null so the handler skips later loads.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in a fixed order: close open panels, then step back in page history, and
        // only then send the exit statistic and close-proxy broadcast before the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isPanelHidden) {
                // 隐藏规则和排序面板
                SNInstrumentation.loadUrl(webView, "javascript:hideRule()");
                SNInstrumentation.loadUrl(webView, "javascript:hideSort()");
                // isPanelHidden is static, so panel state is shared across instances.
                isPanelHidden = true;
                return true;
            }

            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }

            // The exit statistic is sent only for home-page entries where no product detail was
            // opened.
            if ("isFromMain".equals(entryType) && !openedGoodDetail) {
                AppUtils2.sendStatistics("启动促销页-启动促销_首页", true);
            }
            AppUtils2.sendCloseProxyBroadcast(this);

            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            //菜单键显示规则和排序面板
            SNInstrumentation.loadUrl(webView, "javascript:showRule()");
            SNInstrumentation.loadUrl(webView, "javascript:showSort()");

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //按新的intent重新加载页面
        setIntent(intent);
        try {
            loadIntentUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
