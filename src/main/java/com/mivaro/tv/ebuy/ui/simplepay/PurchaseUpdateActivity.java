/*
 * Shows a cancel button and an image fetched for an address tied to this device. onCreate sizes
 * the views, and one second later draws the focus highlight on the cancel button. onResume builds
 * the address from the configured base URL plus "d=" and the device's Android ID, then loads a 500
 * by 500 bitmap (screen-scaled) into qrCodeView. Cancel only finishes the activity.
 */
package com.mivaro.tv.ebuy.ui.simplepay;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.config2.UrlConfig;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.task.BitmapLoader;
import com.mivaro.tv.ebuy.util.AppUtils;
import com.mivaro.tv.ebuy.util.ScreenUtil;

public class PurchaseUpdateActivity extends BaseActivity{

	private ImageView qrCodeView;//二维码
	
	private RelativeLayout loadView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_purchase_update);
		
		loadView = (RelativeLayout) findViewById(R.id.loadview);
		
		RelativeLayout qrCodeParentLayout = (RelativeLayout) findViewById(R.id.purchase_code_parent);
		layoutView(680, 860, qrCodeParentLayout);
		
		TextView qrCodeTitleTextView = (TextView) findViewById(R.id.purchase_update_code_title);
		setScaledTextSize(30.0F, qrCodeTitleTextView);
		layoutViewMargins(0, 0, 55, 0, qrCodeTitleTextView);
		
		qrCodeView = (ImageView) findViewById(R.id.purchase_update_code);
		layoutViewMargins(0, 0, 20, 0, qrCodeView);
		
		final Button cancelBtn = (Button) findViewById(R.id.purchase_update_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		setScaledTextSize(36.0F, cancelBtn);
		layoutViewMargins(0,0,35,0,cancelBtn);
		
		Handler handler = new Handler();
		// The Handler posts to the main thread; the highlight is drawn 1000 ms after onCreate
		// without requesting focus.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				AppUtils.showFocusView(cancelBtn, loadView, new int[]{ScreenUtil.toWidthPx(-18),ScreenUtil.toHeightPx(-20),ScreenUtil.toWidthPx(36),ScreenUtil.toHeightPx(45)}, R.drawable.bg_item_light);
			}
		}, 1000);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//获取设备ID
		String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// Rebuilt on every resume, so the image is fetched again each time the screen returns:
		// base + "d=" + id.
		String code = UrlConfig.tvDashGouUrl + "d=" + androidId;
		
		//加载二维码图片
		BitmapLoader loader = new BitmapLoader();
		loader.loadBitmap(code, ScreenUtil.toWidthPx(500), ScreenUtil.toHeightPx(500), new BitmapLoader.BitmapCallback() {
			
			@Override
			public void onBitmapLoaded(Bitmap bitmap) {
				// Whatever bitmap the loader delivers is set as is.
				qrCodeView.setImageBitmap(bitmap);
			}
		});
	}
}
