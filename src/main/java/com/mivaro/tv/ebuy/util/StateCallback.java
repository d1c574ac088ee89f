/*
 * Callback that reports loading-state changes through `onStatusChanged` and completion through
 * `onFinish`.
 */
package com.mivaro.tv.ebuy.util;

public interface StateCallback {
	void onStatusChanged(boolean loading);

	void onFinish();
}
