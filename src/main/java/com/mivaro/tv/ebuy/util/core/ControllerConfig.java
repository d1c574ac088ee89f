package com.mivaro.tv.ebuy.util.core;

import android.content.Context;

/**
 * Controller 的配置。
 */
public final class ControllerConfig {

	private final Context context;

	private ControllerConfig(Context context) {
		// The application context is kept when available, so the config does not hold on to an
		// Activity. context must not be null.
		this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}

	public static ControllerConfig create(Context context) {
		return new ControllerConfig(context);
	}

	public Context getContext() {
		return context;
	}
}
