/*
 * Bottom popup that shows a titled web page with a progress bar. The base constructor binds the
 * title, web view, progress bar and bottom bar, and makes taps on the bottom bar and on the whole
 * content view dismiss the popup. loadProtocol sets the title, turns off password saving, attaches
 * a progress handler and loads the url through SNInstrumentation.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.statistics.tools.SNInstrumentation;

public class WebPopUpWindow extends BasePopUpWindow implements View.OnClickListener {

    private RelativeLayout bottomLayout;
    private WebView webView;
    private TextView titleView;
    private ProgressBar progressBar;

    public WebPopUpWindow(Context context, int width, int height) {
        super(LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.paysdk2_sms_pop_fragment, null), width, height);
    }

    @Override
    public void bindViews() {
        bottomLayout = (RelativeLayout) findView(ResourceIds.Id.sdk2_pop_bottom);
        titleView = (TextView) findView(ResourceIds.Id.sdk_protol_title);
        webView = (WebView) findView(ResourceIds.Id.sdk_wv_pop_sdk);
        // The version check is needed because removeJavascriptInterface exists only from API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        progressBar = (ProgressBar) findView(ResourceIds.Id.sdk_pb_pop_loading);
    }

    public void showAtBottom(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void loadProtocol(String url, String title) {
        titleView.setText(title);
        // The web view is reset to full width and content height on every load.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(params);
        webView.getSettings().setSavePassword(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Below 100 the bar is shown and set to the reported value, so 40 sets it to 40.
                // At 100 it is hidden until a later load reports less.
                if (progress != 100) {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, progress);
            }

        });
        SNInstrumentation.loadUrl(webView, url);
    }

    @Override
    public void bindListeners() {
        bottomLayout.setOnClickListener(this);
        // A tap anywhere on the content view's own area also dismisses the popup.
        contentView.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // Both registered views close the window on any tap.
        dismiss();
    }

}
