/*
 * Shows one of several bundled HTML agreement pages in a WebView inside a slide-in panel: the
 * "agreement" intent extra picks the asset in onCreate, and getSlideWidth sizes the panel from the
 * screen width.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mivaro.statistics.tools.SNInstrumentation;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.ui.SlideActivity;

/**
 * 协议书
 */
public class ActivityAgreement extends SlideActivity {

	@Override
	protected int getSlideWidth() {
		// The panel takes 60% of the screen width, truncated to an int; a 1920-pixel-wide screen
		// gives 1152.
		return (int) (SuningTVEBuyApplication.getInstance().getScreenWidth()*0.6);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		// Window features must be requested before any content is added, so this runs before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);
		setContentView(R.layout.activity_agreement);
		Intent intent = getIntent();
		String agreement = intent.getStringExtra("agreement");
		WebView webView = (WebView) findViewById(R.id.register_content);
		// removeJavascriptInterface exists only from API 11 (Honeycomb), hence the version check.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		// Only the values "1", "2" and "3" load a page; a missing or other extra leaves the
		// WebView blank.
		if("1".equals(agreement)){
			SNInstrumentation.loadUrl(webView, "file:///android_asset/sn.html");
		}else if("2".equals(agreement)){
			SNInstrumentation.loadUrl(webView, "file:///android_asset/efb.html");
		}else if("3".equals(agreement)){
			SNInstrumentation.loadUrl(webView, "file:///android_asset/ad.html");
		}

		WebSettings webSettings = webView.getSettings();
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}
}
