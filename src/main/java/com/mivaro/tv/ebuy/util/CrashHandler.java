package com.mivaro.tv.ebuy.util;

import com.mivaro.tv.ebuy.util.statistics.CrashReporter;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Singleton. init must run before any uncaught exception, or defaultHandler is null at line
	 * 468.
	 */
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;

	private void saveStackTrace(Throwable ex) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// The full cause chain is printed so that nested causes appear in the report.
		do {
			ex.printStackTrace(pw);
			ex = ex.getCause();
		} while (ex != null);
		pw.close();
		CrashReporter.report(sw.toString());
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init() {
		// The start can run again in the same process; this handler must not become its own
		// default, or a crash would be reported again every three seconds and never end.
		if (Thread.getDefaultUncaughtExceptionHandler() == this) {
			return;
		}
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (ex == null) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			android.os.Process.killProcess(android.os.Process.myPid());
	        System.exit(1);
		} else {
			saveStackTrace(ex);
			// The pause gives the report time to go out before the default handler ends the
			// process.
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
