/*
 * Opens SuningTabActivity whenever a broadcast arrives while the shared static flag
 * SuningEBuyDBHelper.mIsBoot is true; the intent's action is not checked.
 */
package com.mivaro.tv.ebuy.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.tv.ebuy.config.SuningEBuyDBHelper;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.sdk.logger.LogX;

public class EightAdvReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		LogX.d(this, "SuningEBuyDBHelper.mIsBoot= " + SuningEBuyDBHelper.mIsBoot);

		if (SuningEBuyDBHelper.mIsBoot) {
			Intent ad8Intent = new Intent(context, SuningTabActivity.class);
			// A receiver's Context is not an Activity, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			ad8Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(ad8Intent);
		}
	}
}
