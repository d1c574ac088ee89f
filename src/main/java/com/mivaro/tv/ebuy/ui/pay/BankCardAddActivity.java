/*
 * Shows one full-size background image picked by the "eppStatus" intent extra and records a page
 * view for it. "1" picks the bank-card image and "0" the account-activation image; any other
 * value, or no extra, leaves bgBitmap null, tracks no page and still sizes the empty view.
 */
package com.mivaro.tv.ebuy.ui.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.util.CommonUtil;
import com.mivaro.tv.ebuy.util.LayoutUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;

/**
 *添加银行卡
 */
public class BankCardAddActivity extends BaseActivity {
	private ImageView bg_sdk_code;
	private Bitmap bgBitmap;
	private String eppStatus;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdk_activity_bankcard_add);
		bg_sdk_code = (ImageView)findViewById(R.id.bg_sdk_code);
		Intent intent = this.getIntent();
		if(intent != null){
			eppStatus = intent.getStringExtra("eppStatus");
		}
		String title = "";
		// Calling equals on the literal keeps a null eppStatus from throwing.
		if ("1".equals(eppStatus)) {
			bgBitmap = BitmapUtil.loadBitmap(R.drawable.sdk_bankcard_add);
			title = "SDK-添加银行卡-未激活扫描页面";
			CommonUtil.trackPage(title, false);
		} else if ("0".equals(eppStatus)) {
			bgBitmap = BitmapUtil.loadBitmap(R.drawable.sdk_account_activate);
			title = "SDK-易付宝收银台-未激活扫描页面";
			CommonUtil.trackPage(title, false);
		}
		bg_sdk_code.setImageBitmap(bgBitmap);
		LayoutUtil.setViewSize(808, 848, bg_sdk_code);
	}
}
