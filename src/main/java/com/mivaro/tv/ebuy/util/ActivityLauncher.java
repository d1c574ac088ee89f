/*
 * Routes login requests either to the login screen or, when a boolean flag is true, to the
 * authorization-failure dialog. The methods without that flag read it from the application's
 * isBiz50169 check and pass it on to the variants that take it. It also opens the shop detail
 * screen with a built URL, and the my-ebuy screen. Every login Intent comes from
 * createLoginIntent.
 */
package com.mivaro.tv.ebuy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.config2.UrlConfig;
import com.mivaro.tv.ebuy.ui.home.CShopActivity;
import com.mivaro.tv.ebuy.ui.login.LoginFor2dCodeActivity;
import com.mivaro.tv.ebuy.ui.myebuy.MyEbuyActivity;

public class ActivityLauncher {

	/**
	 * A result reaches from's onActivityResult with requestCode only when the login screen opens;
	 * the dialog branch starts nothing, so no result is delivered.
	 */
	public static void startLoginForResult(Activity from, int requestCode) {
		startLoginForResultOrDialog(from, requestCode, SuningTVEBuyApplication.getInstance().isBiz50169());
	}

	public static void startLoginWithExtraForResult(Activity from, int requestCode, String key, String value) {
		startLoginWithExtraOrDialog(from, requestCode, key, value, SuningTVEBuyApplication.getInstance().isBiz50169());
	}

	public static void startLoginWithExtraOrDialog(Activity from, int requestCode, String key, String value, boolean isBizCode2) {
		if (isBizCode2) {
			new AuthFailDialog(from).showAuthFailDialog();
		} else {
			Intent data = createLoginIntent(from);
			// The single key/value extra travels on the login Intent for the login screen to read.
			data.putExtra(key, value);
			from.startActivityForResult(data, requestCode);
		}
	}

	public static void startLoginForResultOrDialog(Activity from,
			int requestCode, boolean isBizCode2) {
		if (isBizCode2) {
			new AuthFailDialog(from).showAuthFailDialog();
		} else {
			from.startActivityForResult(createLoginIntent(from), requestCode);
		}
	}

	/**
	 * 进入登录界面，或显示授权登录失败对话框
	 */
	public static void startLoginIfRequired(Context from) {
		startLoginOrShowDialog(SuningTVEBuyApplication.getInstance().isBiz50169(), from);
	}

	/**
	 * 打开店铺详情
	 */
	public static void openShopDetail(Context context, String shopCode) {
		if (!TextUtils.isEmpty(shopCode)) {
			Intent data = new Intent(context, CShopActivity.class);
			//如果传入的商品编码长度大于8且为00开头，去掉开头的两位
			if(shopCode.length()>8 && shopCode.startsWith("00")){
				// For example "0012345678" (10 chars) becomes "12345678", while "00123456" (8
				// chars) is kept; the stripped code is what goes into both the URL and the
				// statistics event.
				shopCode = shopCode.substring(2);
			}
			data.putExtra("data", UrlConfig.cStoreUrl + shopCode + "&cityCode="
					+ PreferenceStore.getInstance().getCityCode());
			context.startActivity(data);
			AppUtils2.sendStatistics("展示-C店详情-商品编码_"+shopCode, true);
		}else{
			Logger.info("shopcode》》》》》"+shopCode);
		}
	}

	/**
	 * Uses plain startActivity, so unlike the ForResult variants no result comes back to the
	 * caller.
	 */
	public static void startLoginOrShowDialog(boolean isBizCode2, Context from) {
		if (isBizCode2) {
			new AuthFailDialog(from).showAuthFailDialog();
		} else {
			from.startActivity(createLoginIntent(from));
		}
	}

	public static void openMyEbuy(Context context) {
		// Opens the screen only while the debug-mode flag is set, clearing it first so a second
		// call does nothing until it is set again.
		if (SuningTVEBuyApplication.getInstance().isDebugMode()) {
			SuningTVEBuyApplication.getInstance().setDebugMode(false);

			Intent intent = new Intent(context, MyEbuyActivity.class);
			// With SINGLE_TOP and CLEAR_TOP, an existing instance in the task has the activities
			// above it finished and receives this Intent instead of being recreated.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}

	private static Intent createLoginIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, LoginFor2dCodeActivity.class);
		return intent;
	}


}
