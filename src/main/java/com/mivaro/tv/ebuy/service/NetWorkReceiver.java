/*
 * Handles the app's network-failure broadcast using the activity list kept by
 * SuningEBuyApplication. It first hides the progress dialog on every listed activity, then shows a
 * network error alert on the last one. Every listed activity must be a SuningEBuyActivity, because
 * both methods cast without checking.
 */
package com.mivaro.tv.ebuy.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.List;

/**
 * 监听网络异常
 */
public class NetWorkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String name = intent.getAction();
		LogX.i("onReceive Action", name);
		//网络异常
		if (name.equals("android.intent.ebuy.action_fail_network")) {
			//关闭加载页面
			closeProgressDialog();
			//显示异常提示框
			showExceptionDialog();
		}
	}
	
	public void showExceptionDialog() {
		//获取存放Activity的List集合
		List<Activity> activitys=SuningEBuyApplication.getInstance().getActivitys();
		//获取最前显示的Activity
		SuningEBuyActivity sea=null;
		if(null!=activitys&&activitys.size()>0){
			// The last entry is taken as the front activity; an empty or null list leaves sea null
			// and no alert is shown.
			int ind=activitys.size()-1;
			sea=(SuningEBuyActivity)activitys.get(ind);
		}
		//弹出一个AlertDialog
		if(null!=sea){
			sea.displayAlertMessage("网络异常提示","\t\t检测到您的网络出现异常，无法与服务器进行数据交换，请检查网络是否连接正常!");
		}
	}
	
	public void closeProgressDialog() {
		//获取存放Activity的List集合
		List<Activity> activitys=SuningEBuyApplication.getInstance().getActivitys();
		//关闭加载圈
		if(null!=activitys&&activitys.size()>0){
			// Hides the dialog on every entry, not just the front one, so no loading indicator is
			// left up under the alert.
			for(Activity activity:activitys){
				SuningEBuyActivity sea=(SuningEBuyActivity)activity;
				sea.hideProgressDialog();
			}
		}
	}

}
