/*
 * Implements IClock with Android clocks: wall time, elapsed time since boot including sleep, and
 * uptime excluding deep sleep.
 */
package com.mivaro.tv.sdk.configuration;

import android.os.SystemClock;

public class AndroidClock implements IClock 
{
	@Override
	public long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	@Override
	public long relativeTimeMillis() {
		return SystemClock.elapsedRealtime();
	}

	@Override
	public long uptimeMillis() {
		return SystemClock.uptimeMillis();
	}
	
	
}
