/*
 * Generic callback that delivers a view together with a value of type T.
 */
package com.mivaro.tv.ebuy.util.listener;

import android.view.View;

public interface DataCallback<T> {
	void callback(View view, T _t);
}
