/*
 * Manages a loading indicator and an error panel stacked in one RelativeLayout wrapper, which is
 * added to the caller's container when the object is built. Both start hidden. showLoading and
 * showError make one of them visible, paint the wrapper with backgroundColorRes and pull focus
 * into it; hideLoading and hideError hide it again and clear the wrapper's color. showError can
 * add a retry link that runs a given AsyncTask, and setHideRetry hides that link for the next
 * showError call only.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.util.ScreenUtil;

/**
 * 通用 加载中事件显示控件
 * 加载中 和 完成后
 */
public class LoadingView {
	private View loadingView;
	private View errorView;
	/**
	 * A one-shot flag: showError reads it and resets it to false.
	 */
	private boolean hideRetry;
	private ViewGroup container;
	private RelativeLayout wrapper;
	private int backgroundColorRes = R.color.transparent;
	private int errorTextColorRes = R.color.white;
	/**
	 * A design size that is scaled by ScreenUtil and applied only when showError is given an icon.
	 */
	private int errorTextSize = 48;
	
	/**
	 * Casts context to Activity, so any other Context throws ClassCastException.
	 */
	public LoadingView(Context context, ViewGroup container) {
		Activity activity = (Activity) context;
		loadingView = activity.getLayoutInflater().inflate(R.layout.loading, null);
		errorView = activity.getLayoutInflater().inflate(R.layout.loading_error, null);
		this.container = container;
		wrapper = new RelativeLayout(context);
		initLayout();
	}
	
	/**
	 * Identical to the other constructor, except the indicator is inflated from
	 * R.layout.loading_small.
	 */
	public LoadingView(Context context, ViewGroup container,boolean smallScreen) {
		Activity activity = (Activity) context;
		loadingView = activity.getLayoutInflater().inflate(R.layout.loading_small, null);
		errorView = activity.getLayoutInflater().inflate(R.layout.loading_error, null);
		this.container = container;
		wrapper = new RelativeLayout(context);
		initLayout();
	}
	
	private void initLayout(){
		RelativeLayout.LayoutParams contentLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Both children fill the wrapper and overlap, so only their visibility decides which one
		// is seen.
		contentLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		wrapper.addView(loadingView, contentLayout);
		wrapper.addView(errorView, contentLayout);
		LinearLayout.LayoutParams fillParentLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		wrapper.setLayoutParams(fillParentLayout);
		attachToContainer();
	}
	
	private void attachToContainer(){
		LinearLayout.LayoutParams fillContainerLayout = 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		this.container.addView(wrapper, fillContainerLayout);
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}

	
	public void setBackgroundColorRes(int backgroundColorRes) {
		this.backgroundColorRes = backgroundColorRes;
	}
	
	public void showLoading(){
		// Hides any error panel first, so the two are never both shown this way.
		hideError();
		showLoadingText(null);
	}
	
	public void showLoadingText(String msg){
		//设置加载中的文字和背景色，供加载界面使用
		if(msg != null) {
			((TextView)loadingView.findViewById(R.id.loading_txt)).setText(msg);
			((TextView)loadingView.findViewById(R.id.loading_txt)).setTextSize(ScreenUtil.scaleWidth("40"));
		}
		wrapper.setBackgroundColor(wrapper.getResources().getColor(backgroundColorRes));
		loadingView.setVisibility(View.VISIBLE);
		loadingView.requestFocus();
		((TextView)loadingView.findViewById(R.id.loading_txt)).setTextSize(ScreenUtil.scaleWidth("40"));
		((TextView)loadingView.findViewById(R.id.loading_txt)).requestFocus();
		//清除点击和按键监听
		loadingView.setOnClickListener(null);
		loadingView.setOnKeyListener(null);
	}
	
	/**
	 * task must be an AsyncTask that has never been executed, because the retry click calls
	 * execute() on that same instance. A null task leaves the link with no action.
	 */
	@SuppressLint("ResourceAsColor")
	public void showError(String msg, int iconResId,
			Context context, final AsyncTask<Void, Void, ?> task){
		//显示错误提示，供加载界面使用
		errorView.setVisibility(View.VISIBLE);
		errorView.requestFocus();
		errorView.setOnClickListener(null);
		errorView.setOnKeyListener(null);
		//设置背景色
		wrapper.setBackgroundColor(wrapper.getResources().getColor(backgroundColorRes));
		// With a null msg, the text and icon from the previous call are left in place.
		if(msg != null) {
			TextView t = (TextView)errorView.findViewById(R.id.errorMsg);
			t.setText(msg);
			t.setFocusable(true);
			t.requestFocus();
			// The icon is drawn to the left of the text at 140 by 140 scaled pixels. The text size
			// and color are only set in this case.
			if(iconResId != 0){
				Drawable drawable = context.getResources().getDrawable(iconResId);     
				drawable.setBounds(0, 0,ScreenUtil.toWidthPx(140),ScreenUtil.toHeightPx(140));  
				TextView tv =(TextView)errorView.findViewById(R.id.errorMsg);
				tv.setCompoundDrawables(drawable, null, null, null);
				tv.setGravity(Gravity.CENTER); 
				tv.setTextSize(ScreenUtil.scaleWidth(String.valueOf(errorTextSize)));
				tv.setTextColor(SuningTVEBuyApplication.getInstance().getResources().getColor(errorTextColorRes));
			}else{
				((TextView)errorView.findViewById(R.id.errorMsg)).setCompoundDrawables(null, null, null, null);
			}
		}
		TextView retry = (TextView)errorView.findViewById(R.id.errorTx);
		// Hides the link and clears the flag, so the following showError call shows the retry link
		// again.
		if(hideRetry){
			retry.setVisibility(View.GONE);
			hideRetry = false;
		}else{
			SpannableString contentValue = new SpannableString(SuningTVEBuyApplication.getInstance().getResources().getString(R.string.retry));
			contentValue.setSpan(new UnderlineSpan(), 0, contentValue.length(), 0);
			retry.setText(contentValue);
			retry.setVisibility(View.VISIBLE);
			retry.requestFocus();
			if(task != null){
				retry.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						hideError();
						task.execute();
					}
				});
			}else{
				retry.setOnClickListener(null);
			}
		}
	}
	
	/**
	 * 下一次显示错误时隐藏 重试
	 */
	public void setHideRetry(boolean hide) {
		hideRetry = hide;
	}

	/**
	 * Leaves the error panel as it is; hideError hides that panel.
	 */
	public void hideLoading(){
		loadingView.setVisibility(View.GONE);
		wrapper.setBackgroundColor(0);
	}

	public void show() {
		showLoading();
	}

	public void hide() {
		hideLoading();
	}

	public void hideError() {
		errorView.setVisibility(View.GONE);
		wrapper.setBackgroundColor(0);
	}
}
