/*
 * Shows one of two activation prompt screens, chosen by the "eppStatus" extra, and sends a
 * statistics event naming the screen shown. With "1" it shows the bank-card background. With "0"
 * it shows the account-activation background and loads a 420×420 image from UrlConfig.orderListUrl
 * into add_sdk_code. Any other or missing value leaves the layout without a background.
 */
package com.mivaro.tv.ebuy.ui.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.config2.UrlConfig;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.task.BitmapLoader;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;

public class AddSDKInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_sdkinfo);
		String statusCode = null;
		Intent intent = getIntent();
		if (intent != null) {
			statusCode = intent.getStringExtra("eppStatus");
		}

		LinearLayout addSDKInfo = (LinearLayout) findViewById(R.id.add_sdkinfo);
		layoutView(800, 840, addSDKInfo);
		String tag = "";
		if ("1".equals(statusCode)) {
			addSDKInfo.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.decodeResource(R.drawable.sdk_bankcard_add)));
			tag = "SDK-添加银行卡-未激活扫描页面";
		} else if ("0".equals(statusCode)) {
			final ImageView qrImage = (ImageView) findViewById(R.id.add_sdk_code);
			layoutView(420, 420, qrImage);
			layoutViewMargins(0, 0, 100, 0, qrImage);

			String url = UrlConfig.orderListUrl;
			BitmapLoader bitmapLoader = new BitmapLoader();
			// Pixel sizes are derived from the same 420 design units used to lay out the
			// ImageView, so the bitmap is decoded at the size it is shown.
			bitmapLoader.loadBitmap(url, ScreenUtil.toWidthPx(420), ScreenUtil.toHeightPx(420),
					new BitmapLoader.BitmapCallback() {
						@Override
						public void onBitmapLoaded(Bitmap bitmap) {
							qrImage.setImageBitmap(bitmap);
						}
					});

			addSDKInfo.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.decodeResource(R.drawable.sdk_account_activate)));
			tag = "SDK-易付宝收银台-未激活扫描页面";
		} else {
			// Returning here sends no statistics for an unknown status.
			return;
		}
		AppUtils2.sendStatistics(tag, false);
	}
}
