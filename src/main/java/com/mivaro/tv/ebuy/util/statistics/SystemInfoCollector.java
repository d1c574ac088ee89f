/*
 * Collects device details and reports them. collectSystemInfo fills the static systemObject with
 * os, screen size, CPU usage and network type, then starts a SystemInfoTask. That task wraps the
 * same object in a SystemInfoReq and sends it through the data manager. When the reply is null or
 * its code is not "0", the request is saved to BiExceptionStore under "getSystemInfo".
 */
package com.mivaro.tv.ebuy.util.statistics;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.database.BiExceptionStore;
import com.mivaro.tv.ebuy.util.statistics.model.request.SystemInfoReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.SystemObjectReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.GeneralResult;
import com.mivaro.tv.ebuy.util.statistics.task.BIAsyncTask;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * @ 功能描述: 用以收集手机信息（cpu, screen, os, network, operator）
 */
public class SystemInfoCollector {

	/**
	 * Shared by collectSystemInfo and SystemInfoTask, and null until collectSystemInfo first runs.
	 * Each collect call replaces it, so a task reads whichever object is current when its
	 * doInBackground runs.
	 */
	private static SystemObjectReq systemObject;

	// 测量cpu使用率
	public static float measureCpuUsage() {
		// Gives the app's share of all CPU ticks in the sampling window. For example, app 50→54
		// and total 1000→1040 gives 100*4/40 = 10.0. The sleep runs on the calling thread.
		float total = totalCpuTime();
		float app = appCpuTime();
		try {
			Thread.sleep(360);
		} catch (Exception e) {}
		float total2 = totalCpuTime();
		float app2 = appCpuTime();
		return 100 * (app2 - app) / (total2 - total);
	}

	/**
	 * 收集系统信息
	 */
	public static void collectSystemInfo(Context context) {
		// Runs on the caller's thread: the cast below requires an Activity context, and the CPU
		// sample blocks for about 360 ms before the report task starts.
		systemObject = new SystemObjectReq();
		// 设置网络运营商信息
		systemObject.setOperators("");
		// 设置系统版本信息
		String creleaseVer = Build.VERSION.RELEASE;
		systemObject.setOs("android" + creleaseVer);
		// 设置手机屏幕尺寸信息
		Activity activity = (Activity) context;
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();
		String screen = width + "X" + height;
		systemObject.setScreen(screen);
		// 设置cpu信息
		String cpu = measureCpuUsage() + "%";
		systemObject.setCpu(cpu);
		// 设置网络信息
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the type is the empty string; otherwise it is getTypeName's
		// value, for example "WIFI".
		String nettype = info != null ? info.getTypeName() : "";
		systemObject.setNettype(nettype);
		// 上报系统信息
		reportSystemInfo(context);
	}

	/**
	 * Sums the seven tick counts after the label on the first line of /proc/stat: user, nice,
	 * system, idle, iowait, irq and softirq. The label is followed by two spaces, so split(" ")
	 * leaves an empty string at index 1 and the values start at index 2. For example, "cpu  100 20
	 * 30 400 5 1 2" gives 558.
	 */
	public static long totalCpuTime() {
		String[] cpuInfos = null;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
			String load = reader.readLine();
			reader.close();
			// If the read fails, 0 is returned and no parse is attempted.
			cpuInfos = load.split(" ");
		} catch (IOException ex) {
			ex.printStackTrace();
			return 0;
		}
		long totalCpu = Long.parseLong(cpuInfos[2]) + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
				+ Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[5]) + Long.parseLong(cpuInfos[7])
				+ Long.parseLong(cpuInfos[8]);
		return totalCpu;
	}

	/**
	 * 上报系统信息
	 */
	public static void reportSystemInfo(Context context) {
		new SystemInfoTask().execute();
	}

	public static class SystemInfoTask extends BIAsyncTask<Void, Void, GeneralResult> {

		private SystemInfoReq systemInfo;

		public SystemInfoTask() {
			systemInfo = new SystemInfoReq();
		}

		@Override
		protected GeneralResult doInBackground(Void... params) {
			GeneralResult result = null;
			try {
				systemInfo.setGeneral(SuAuthAgent.prepareGeneralReq());
				systemInfo.setSystem(systemObject);
				result = SuningTVEBuyApplication.getInstance().getDataManager().reportSystemInfo(systemInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(GeneralResult result) {
			if (result == null || !"0".equals(result.getCode())) {
				BiExceptionStore.getInstance().saveData("getSystemInfo", systemInfo);
			}
		}
	}

	/**
	 * Sums fields 14 to 17 of this process's /proc/<pid>/stat (utime, stime, cutime, cstime),
	 * which split(" ") places at indices 13 to 16. Returns 0 on IOException.
	 */
	public static long appCpuTime() {
		// 获取应用占用的CPU时间
		String[] cpuInfos = null;
		try {
			int pid = android.os.Process.myPid();
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(
					"/proc/" + pid + "/stat")), 1000);
			String load = reader.readLine();
			reader.close();
			cpuInfos = load.split(" ");
		} catch (IOException ex) {
			ex.printStackTrace();
			return 0;
		}
		long appCpuTime = Long.parseLong(cpuInfos[13]) + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15])
				+ Long.parseLong(cpuInfos[16]);
		return appCpuTime;
	}

}
