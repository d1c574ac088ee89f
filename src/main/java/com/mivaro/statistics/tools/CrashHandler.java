/*
 * Captures uncaught exceptions process-wide. register installs this handler and keeps the previous
 * default. On a crash with collector report mode 1 or 2, version details, device fields and the
 * stack trace are saved under crash_data before control passes to the previous handler. The
 * details map is kept between calls.
 */
package com.mivaro.statistics.tools;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.Base64;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Map<String, String> infoMap = new HashMap<String, String>();

	/**
	 * Set only by register. uncaughtException calls it at the end, so register must run first or
	 * that call throws NullPointerException.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	private void saveCrashLog(Throwable ex) {
		StringBuffer bF = new StringBuffer();

		for (Map.Entry<String, String> entry : infoMap.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			bF.append(new StringBuilder().append(key).append("=").append(value)
					.append("\n").toString());
		}

		bF.append("----------\n");

		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		// Prints the throwable's trace, then each cause's trace in turn.
		do {
			ex.printStackTrace(printWriter);
			ex = ex.getCause();
		} while (ex != null);

		printWriter.close();

		bF.append(writer.toString());

		try {
			StatisticsCollector manager = StatisticsCollector.getInstance();
			SettingsStore settings = manager.getStore();
			// Stored as the timestamp, a bar, then the whole report in Base64 with flag 0, the
			// default mode. put replaces any earlier crash_data value.
			settings.put("crash_data", new StringBuilder().append(DateUtils.getTimestamp())
					.append("|")
					.append(new String(Base64.encode(bF.toString().getBytes(),0))).toString());
		} catch (Exception e) {
		}

	}

	public final void register() {
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		
		// A null throwable ends the process after a three-second pause and never reaches the
		// previous handler.
		if(ex==null){
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				StatLog.logError("error : " + e);
			}

			Process.killProcess(Process.myPid());
			System.exit(1);
			return;
		}

		int reportMode = StatisticsCollector.getInstance().getReportMode();
		if (reportMode == 1
				|| reportMode == 2) {
			try {
				PackageInfo pi = StatisticsCollector.getInstance()
						.getPackageInfo(PackageManager.GET_ACTIVITIES);
				if (pi != null) {
					String versionName = pi.versionName == null ? "null"
							: pi.versionName;
					String versionCode = pi.versionCode + "";
					infoMap.put("versionName", versionName);
					infoMap.put("versionCode", versionCode);
				}
			} catch (PackageManager.NameNotFoundException e) {
			}
			// Reads every static field of android.os.Build by reflection. A field whose value is
			// null throws on toString and is skipped by the empty catch.
			Field[] fields = Build.class.getDeclaredFields();
			for (Field field : fields) {
				try {
					field.setAccessible(true);
					infoMap.put(field.getName(), field.get(null).toString());

				} catch (Exception e) {
				}
			}

			saveCrashLog(ex);

			StatisticsCollector.getInstance().setState(2);

			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				StatLog.logError("error : " + e);
			}
		}

		defaultHandler.uncaughtException(thread, ex);
	}

}
