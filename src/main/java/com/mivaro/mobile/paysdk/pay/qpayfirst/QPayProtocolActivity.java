/*
 * Shows the quick-payment protocol page: a zoomable WebView loads the "url" extra through the
 * statistics instrumentation and is placed in the base activity's content area.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.statistics.tools.SNInstrumentation;

/**
 * 快捷支付协议页面
 */
public class QPayProtocolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle(ResourceIds.StringIds.paysdk_qpay_protocol_title);
        FrameLayout rootView = (FrameLayout) getRootView();
        // The container is found by position, as the second child of the root's second child
        // LinearLayout, so any change to the base layout breaks these casts.
        FrameLayout container = (FrameLayout) ((LinearLayout) rootView.getChildAt(1)).getChildAt(1);
        WebView mWebView = new WebView(this);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        mWebView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The intent extras must hold a "url" string; the load goes through SNInstrumentation
        // rather than a direct WebView call.
        SNInstrumentation.loadUrl(mWebView, getIntent().getExtras().getString("url"));
        container.addView(mWebView);
    }
}
