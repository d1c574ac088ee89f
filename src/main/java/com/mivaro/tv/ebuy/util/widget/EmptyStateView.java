package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.view.ViewGroup;

/**
 * 列表无内容时的提示（图标、文字和重试），见 LoadingView 的出错提示。
 */
public class EmptyStateView extends LoadingView {

	public EmptyStateView(Context context, ViewGroup container) {
		super(context, container);
	}

	/**
	 * show and showMessage both call showError, and dismiss and clear both call hideError.
	 */
	public void show(String msg, int iconResId, Context context, AsyncTask<Void, Void, ?> task) {
		showError(msg, iconResId, context, task);
	}

	public void showMessage(String msg, int iconResId, Context context, AsyncTask<Void, Void, ?> task) {
		showError(msg, iconResId, context, task);
	}

	public void dismiss() {
		hideError();
	}

	public void clear() {
		hideError();
	}

	/**
	 * Takes a color resource id, not a color value.
	 */
	public void setBackgroundRes(int backgroundColorRes) {
		setBackgroundColorRes(backgroundColorRes);
	}
}
