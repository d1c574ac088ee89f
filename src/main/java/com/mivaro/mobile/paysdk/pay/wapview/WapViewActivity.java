/*
 * Shows a WebView page given by the launching intent and watches its navigation to drive a
 * multi-page flow. onCreate sets the layout, then initWebView configures the view, installs
 * ChromeClient and WebClient, reads the "url" and "isOverseas" extras and loads the page. When a
 * page starts loading, WebClient compares its URL with the PayUrlConfig success URLs. A
 * registration or activation success URL redirects to the identity URL. The auth success URL
 * finishes the activity with result code 1. If isOverseas is set, the back key opens a
 * confirmation dialog that can finish with RESULT_CANCELED.
 */
package com.mivaro.mobile.paysdk.pay.wapview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.support.DeviceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;
import com.mivaro.mobile.paysdk.pay.config.PayUrlConfig;
import com.mivaro.statistics.tools.SNInstrumentation;

@SuppressLint("NewApi")
public class WapViewActivity extends BaseActivity {

    /**
     * Shared with WebClient.onPageStarted, which loads the identity URL into this same view.
     */
    private WebView webView;
    private String url;
    /**
     * Stays false when there are no extras or the key is absent, so the back key then keeps its
     * default behaviour.
     */
    private boolean isOverseas;

    /**
     * Must run after setContentView, because findViewById looks up the wapview id in that layout.
     */
    private void initWebView() {
        webView = (WebView) findViewById(ResourceIds.Id.wapview);
        if (Build.VERSION.SDK_INT >= 11) {// 消除js接口漏洞
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        // Runs before any URL is loaded, so the synced cookies are already in place for the first
        // request.
        WebViewUtils.syncCookies(this);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setHorizontalFadingEdgeEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // 设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);
        // 扩大比例的缩放
        webSettings.setSupportZoom(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 不保存密码
        webSettings.setSavePassword(false);
        String ua = webSettings.getUserAgentString();
        // Keeps the stock user agent and appends a fixed marker plus the app version name, so
        // servers can recognise requests from this app.
        webSettings.setUserAgentString(ua.concat("; SNYifubao/" + DeviceUtils.getAppVersionName(getApplicationContext())));
        // Returning true consumes the long press, so the WebView's own long-click handling never
        // runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.requestFocus();

        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new ChromeClient());

        // Reset to empty, not null; if there is no extras bundle, nothing loads and no toast
        // appears.
        url = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("url");
            isOverseas = bundle.getBoolean("isOverseas");
            // A missing or empty "url" only shows a toast and returns, leaving the page blank with
            // the activity still open.
            if (TextUtils.isEmpty(url)) {
                ToastUtils.showToastMessage("网络地址为空");
                return;
            }
            SNInstrumentation.loadUrl(webView, url);
        }
    }

    /**
     * The dialog is not cancelable, so only its buttons close it: the left button keeps the user
     * on the page, and the right button finishes the activity with RESULT_CANCELED.
     */
    private void showExitDialog() {
        Bundle args = new Bundle();
        args.putBoolean("isCancelable", false);
        CustomDialog.putLeftButtonText(args, ResourceIds.StringIds.paysdk_cancel);
        CustomDialog.putRightButtonText(args, ResourceIds.StringIds.paysdk_confrim);
        CustomDialog.putContent(args, "是否放弃实名认证？");
        CustomDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CustomDialog.dismissDialog();
            }
        });
        CustomDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog.dismissDialog();
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        CustomDialog.showDialog(getSupportFragmentManager(), args);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.paysdk_comm_webview);
        initWebView();
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirming and returning true makes alert() return at once without any native
            // dialog.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Cancelling makes window.prompt return null to the page without showing a dialog.
            result.cancel();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Logger.logDebugTagged("ChromeClient", "onReceivedTitle");
            super.onReceivedTitle(view, title);
        }
    }


    private class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load every navigated link itself, so onPageStarted
            // still sees each URL.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.logDebugTagged("WebViewClient", "pageFinish");
            Logger.logDebugTagged("currentUrl pageFinish", url);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.logErrorTagged("WapViewActivity", "onPageStarted-url=" + url);
            // The match uses exact string equality when loading starts, so the redirect fires
            // before the success page renders. A success URL with an extra query or fragment would
            // not match.
            if (PayUrlConfig.getInstance().registSuccessUrl.equals(url) || PayUrlConfig.getInstance().activateSuccessUrl.equals(url)) {
                SNInstrumentation.loadUrl(webView, PayUrlConfig.getInstance().identityUrl);
            } else if (PayUrlConfig.getInstance().authSuccessUrl.equals(url)) {
                // Result code 1 is distinct from the RESULT_CANCELED that the exit dialog returns,
                // so the caller can tell the two outcomes apart.
                setResult(0x01);
                finish();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.logDebugTagged("errorCode", errorCode + "");
            try {
                // Stops the failing load; any exception from stopLoading is only logged so that
                // the super call still runs.
                webView.stopLoading();
            } catch (Exception e) {
                Logger.logErrorThrowable(e);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load, so a page with a certificate problem is never
            // shown.
            handler.cancel();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only overseas launches intercept back; other keys, and back when isOverseas is false,
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isOverseas) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
