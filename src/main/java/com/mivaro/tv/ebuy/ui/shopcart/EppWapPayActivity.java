/*
 * Opens a payment page by loading the HTML form from the "punchoutForm" extra into a WebView and
 * submitting it on page load. Before loading, it copies the cookies from the app's HTTP client
 * into the WebView cookie store, so the page's requests carry them. The back key either calls the
 * page's getKey JavaScript function or shows a confirm dialog whose positive button closes the
 * activity. onDestroy removes every WebView cookie.
 */
package com.mivaro.tv.ebuy.ui.shopcart;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.JavaScriptToAndroid;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.util.CommonUtil;
import com.mivaro.tv.ebuy.util.ViewUtil;
import com.mivaro.tv.ebuy.util.widget.PayDialog;
import com.mivaro.tv.ebuy.util.widget.PayDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * WAP 支付页面
 */
public class EppWapPayActivity extends BaseActivity {
		private WebView webView;
	Context context;
	/**
	 * Built once in onCreate; the positive button dismisses it and finishes the activity, and the
	 * negative button only dismisses it.
	 */
	private PayDialog rechargeDialog;
	
	private String punchoutForm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_epp_recharge);
		
		PayDialogBuilder rechargeDialogBuilder = new PayDialogBuilder(context);
		rechargeDialogBuilder.setPositiveButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rechargeDialog.dismiss();
				EppWapPayActivity.this.finish();
			}
		});
		rechargeDialogBuilder.setNegativeButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				rechargeDialog.dismiss();
			}
		});
		rechargeDialog = rechargeDialogBuilder.create();
		// Back and outside touches cannot close it; only its two buttons can.
		rechargeDialog.setCancelable(false);
		
		punchoutForm=getIntent().getStringExtra("punchoutForm");
		
		webView = (WebView) findViewById(R.id.epp_recharge_webview);
		// Passing true also deletes the WebView's cached files on disk, not just memory.
		webView.clearCache(true);
		//同步cookie
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		// The cookies are copied into a new list before the loop walks it.
		List<Cookie> cookieList = new ArrayList<Cookie>();
		cookieList.addAll(SuningTVEBuyApplication.getInstance().getHttpManager().getCookieStore().getCookies());

		//同步cookie信息
		for (Cookie cookie : cookieList) {
			if(cookie != null) {
				String domain = cookie.getDomain();
				// Only the name, value and domain are carried over; path, expiry and secure flags
				// are not.
				String cookieStr = cookie.getName() + "=" + cookie.getValue() + ";domain=" + domain;
				cookieManager.setCookie(domain, cookieStr);
				// The sync runs after each cookie is set, not once after the loop.
				CookieSyncManager.getInstance().sync();
			}
		}

		ViewUtil.setSize(880, 780, webView);
		final WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true); // 支持js

		// The page loads with no base URL, and a body onload handler submits the first form. All
		// backslashes are stripped first, so an escaped attribute like value=\"x\" becomes
		// value="x". A missing extra inserts the text "null".
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 载入HTML字符串到WebView中
		webView.loadDataWithBaseURL(null,
				("<html><body onload=\"document.forms[0].submit()\">" + punchoutForm + "</body></html>").replace("\\", ""),
				"text/html", "UTF-8", null);


		// Link navigation then stays inside this WebView through the client below.
		webView.setWebViewClient(webViewClient);
		// Page scripts can reach this object under the name "jstoandroid".
		webView.addJavascriptInterface(new JavaScriptToAndroid(context),
				"jstoandroid");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending cookie changes are flushed before every WebView cookie is removed, including
		// cookies that were not copied in onCreate.
		CookieSyncManager.createInstance(this).sync();
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		//移除cookie信息
		cookieManager.removeAllCookie();
		//同步cookie信息
		CookieSyncManager.getInstance().sync();

    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
  		// Returning true consumes the back key.
  		boolean result = true;
		switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK:

	     // && binds tighter than ||, so the page gets the key when online with history, when there
	     // is no dialog, or while the dialog is showing. The call passes the key code as a string,
	     // 4 for back. For example, offline with the dialog hidden, the dialog is shown instead.
	     if (!CommonUtil.isOffline() && webView.canGoBack()
					 || rechargeDialog == null || rechargeDialog.isShowing()) {
	      webView.loadUrl("javascript:getKey('" + keyCode + "')");
	     }else {
    		// Reached only with a non-null dialog that is not showing.
    		rechargeDialog.show();
    	}

	      break;
	    default:
	     // Other keys report as unhandled without calling super.onKeyDown.
	     result = false;
	     break;
	    }
	    return result;
	 }
	
	/**
	 * Returning true after loadUrl keeps every navigation in this WebView instead of handing it to
	 * another app.
	 */
	private WebViewClient webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	};

}
