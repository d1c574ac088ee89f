/*
 * Sends a crash report in the background. send wraps the stack text in a task. The task's
 * doInBackground fills a CrashInfoReq with the application's biz code, the device model, the
 * version name, the current time string and the package name, then posts it through the
 * application's data manager. Unlike the other agents in this package, it attaches no general
 * block and keeps nothing when the post fails.
 */
package com.mivaro.tv.ebuy.util.statistics;

import android.os.Build;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.statistics.model.request.CrashInfoReq;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;

/**
 * 应用捕获上传客户端崩溃信息工具类
 */
public class SuCrashInfoPostAgent {

    public static void send(String errorStack) {
        new CrashInfoPostTask(errorStack).execute();
    }

    private static class CrashInfoPostTask extends BIAsyncTask<Void, Void, Void> {

        private String errorStack;

        public CrashInfoPostTask(String errorStack) {
            this.errorStack = errorStack;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                CrashInfoReq crashInfoReq = new CrashInfoReq();
                crashInfoReq.setAppChannel(SuningTVEBuyApplication.getInstance().getBizCode());
                crashInfoReq.setDeviceType(Build.MODEL);
                crashInfoReq.setErrorStack(errorStack);
                crashInfoReq.setVersionName(AppUtils2.getAppVersionName());
                crashInfoReq.setTime(AppUtils2.getCurrentTimeString());
                crashInfoReq.setPackageName(AppUtils2.getPackageName());
                // Any exception from building or posting the request is caught below. It is only
                // printed, the report is dropped, and the task returns null either way.
                SuningTVEBuyApplication.getInstance().getDataManager().reportCrash(crashInfoReq);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            return null;
        }
    }
}
