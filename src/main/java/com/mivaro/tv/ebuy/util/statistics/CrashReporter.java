/*
 * Uploads a crash stack trace on a task, together with the device model, app channel, version
 * name, package name and current time; the task returns nothing to the caller.
 */
package com.mivaro.tv.ebuy.util.statistics;

import android.os.Build;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.statistics.model.request.CrashInfoReq;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;

public class CrashReporter {

	public static void report(String errorStack){
		new CrashInfoTask(errorStack).execute();
	}
	
	
	private static class CrashInfoTask extends BIAsyncTask<Void, Void, Void>{

		private String errorStack;
		
		public CrashInfoTask(String errorStack) {
			this.errorStack = errorStack;
		}

		/**
		 * An exception from building or sending the report is only printed. The request is not put
		 * in BiExceptionStore, as the other reporters here do with theirs.
		 */
		@Override
		protected Void doInBackground(Void... p) {
			try {
				CrashInfoReq crashInfo = new CrashInfoReq();
				crashInfo.setAppChannel(SuningTVEBuyApplication.getInstance().getBizCode());
				crashInfo.setDeviceType(Build.MODEL);
				crashInfo.setErrorStack(errorStack);
				crashInfo.setVersionName(AppUtils2.getAppVersionName());
				crashInfo.setTime(AppUtils2.getCurrentTimeString());
				crashInfo.setPackageName(AppUtils2.getPackageName());
				SuningTVEBuyApplication.getInstance().getDataManager().reportCrash(crashInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	}
}
