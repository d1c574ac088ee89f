package com.mivaro.tv.ebuy.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * 显示应用广播的Toast消息（SuningTVEBuyApplication.sendToast）
 */
public class ToastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The text comes from the "data" extra, so the sender must use that key.
		Toast.makeText(context, intent.getStringExtra("data"), Toast.LENGTH_SHORT).show();
	}
}
