package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.view.ViewGroup;

/**
 * 页面的加载中/出错提示（见 LoadingView），另有出错提示的移除方法。
 */
public class LoadingStateView extends LoadingView {

	public LoadingStateView(Context context, ViewGroup container) {
		super(context, container);
	}

	public void showErrorView(String msg, int iconResId, Context context, AsyncTask<Void, Void, ?> task) {
		showError(msg, iconResId, context, task);
	}

	/**
	 * removeErrorView and hideEmptyView both call hideError, so both clear the same error view.
	 */
	public void removeErrorView() {
		hideError();
	}

	public void hideEmptyView() {
		hideError();
	}
}
