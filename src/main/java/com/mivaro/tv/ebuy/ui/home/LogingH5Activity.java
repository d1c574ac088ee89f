/*
 * Shows the H5 login page in a WebView that shares the app's HTTP login session. onCreate copies
 * every cookie from the application's HTTP client cookie store into the WebView CookieManager,
 * configures the WebView, registers the "jstoandroid" script bridge and loads the login URL.
 * WebClient keeps links on the login host inside the WebView and hands all other links to the
 * system. The public static allowBack flag decides whether Back may close the screen, and
 * onDestroy wipes every WebView cookie when the screen goes away.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config.AppUrls;
import com.mivaro.tv.ebuy.model.JavaScriptToAndroid;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

public class LogingH5Activity extends BaseActivity {

	private Context context;
	/**
	 * When false, Back is consumed in onKeyDown and the screen stays open; it is static, so the
	 * value carries over to later instances until someone resets it.
	 */
	public static boolean allowBack  = true;
	/**
	 * Static and reassigned in every onCreate, so it always refers to the WebView of the most
	 * recently created instance.
	 */
	public static WebView webView;
	private WebViewClient webViewClient;

	public LogingH5Activity() {
		// Created in the constructor with a reference back to this activity, which the client
		// needs for getString and startActivity.
		webViewClient = new WebClient(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_epp_recharge);
		
		context = this;
		
		webView = (WebView) findViewById(R.id.epp_recharge_webview);
		// Passing true also clears disk files, so together with LOAD_NO_CACHE below the login page
		// is always fetched from the network.
		webView.clearCache(true);
		
		/*与App登陆同步cookie*/
		CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		List<Cookie> appCookies = new ArrayList<Cookie>();
		appCookies.addAll(SuningTVEBuyApplication
				.getInstance().getHttpClient().getCookieStore()
				.getCookies());	
		// Each cookie is written as name, value and domain only, so path and expiry are dropped;
		// for example, name sid, value 42 and domain d give "sid=42;domain=d", stored under key d.
		for (Cookie cookie : appCookies) {  
            if (cookie != null) { 
                String domain =cookie.getDomain();
                cookieManager.setCookie(
                        domain,
                        new StringBuilder().append(cookie.getName()).append("=").append(cookie.getValue()).append(";domain=").append(domain)
                                .toString()); 
                cookieSyncManager.sync();
            } 
        } 
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
		// 设置缓存路径
		webSettings.setAppCachePath(this.getApplicationContext()
				.getCacheDir().getAbsolutePath());
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setLayoutAlgorithm( WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mDensity = metrics.densityDpi;
		// 120, 160 and 240 are the DisplayMetrics low, medium and high densities; any other
		// density keeps the WebView's default zoom.
		if (mDensity == 120) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else if (mDensity == 160) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (mDensity == 240) {
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		
		// Registered before loadUrl, so page script can reach the bridge from the first load
		// onward.
		webView.addJavascriptInterface(new JavaScriptToAndroid(context), "jstoandroid");
		webView.loadUrl(AppUrls.LOGIN_H5_URL);
		
		webView.setWebViewClient(webViewClient);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every WebView cookie, including the ones copied in onCreate; the application's
		// HTTP client cookie store is not touched here.
		CookieSyncManager.createInstance(this).sync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With allowBack false, Back returns true and is consumed; otherwise the screen finishes
		// and false is returned, and other keys return false with no effect.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!allowBack) {
				return true;
			} 
			finish();
		} 
		return false;
	}

	/**
	 * 登录H5页面内同域链接在本WebView中打开，其它链接交由系统打开，加载失败时提示网络异常
	 */
	private static class WebClient extends WebViewClient {
		private final LogingH5Activity activity;

		WebClient(LogingH5Activity activity) {
			this.activity = activity;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The host comparison ignores case; if the login URL has no host, or the link has
			// none, every link goes to the system instead.
			String loginHost = Uri.parse(AppUrls.LOGIN_H5_URL).getHost();
			if (loginHost != null && loginHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
				view.loadUrl(url);
				return true;
			}
			try {
				// Both branches return true, so the WebView never handles a navigation by itself;
				// a link with no app to open it is silently dropped.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				// 无可处理该链接的应用，忽略
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Any main-frame load error, including one on the first login page load, shows the
			// network exception toast.
			ToastUtil.showShort(activity.getString(R.string.network_exception));
		}
	}
}
