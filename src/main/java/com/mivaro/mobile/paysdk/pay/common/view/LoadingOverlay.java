/*
 * Puts a full-size overlay, holding a loading view and an error view, into a container found by id
 * in the activity's window. The constructor inflates both views, builds the overlay and attaches
 * it with both children hidden. showLoading and showLoadingMessage reveal it with a gray
 * background that absorbs clicks, and hideLoading hides it and clears the background. This class
 * never makes the error view visible.
 */
package com.mivaro.mobile.paysdk.pay.common.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.ResourceIds;

public class LoadingOverlay {
	private View loadingView;
	private View errorView;
	private ViewGroup container;
	private RelativeLayout overlay;

	public LoadingOverlay(Activity activity, int containerId) {
		loadingView = activity.getLayoutInflater().inflate(ResourceIds.LayoutIds.paysdk_loading, null);
		errorView = activity.getLayoutInflater().inflate(ResourceIds.LayoutIds.paysdk_loaderror, null);
		// If the id is not in the window the container is null, and the overlay is built but never
		// attached.
		ViewGroup rootView = (ViewGroup) activity.getWindow().findViewById(containerId);
		this.container = rootView;
		overlay = new RelativeLayout(activity);
		buildLayout();
	}

	private void attachOverlay() {
		if (container != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			container.addView(overlay, params);
		}
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
	}

	private void buildLayout() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Both children share one params object and fill the overlay, so they sit on top of each
		// other.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		overlay.addView(loadingView, params);
		overlay.addView(errorView, params);
		LinearLayout.LayoutParams pms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		overlay.setLayoutParams(pms);
		// Only the children are hidden here. The overlay itself stays visible until hideLoading
		// sets it to GONE.
		attachOverlay();
	}

	public void showLoading() {
		showLoadingMessage(null);
	}

	public void showLoadingMessage(String message) {
		overlay.setVisibility(View.VISIBLE);
		// A null message keeps whatever text the loading view already shows, including text left
		// from an earlier call.
		if (message != null) {
			TextView messageText = (TextView) loadingView.findViewById(ResourceIds.Id.loading_txt);
			messageText.setText(message);
		}
		// Swallow clicks so they don't reach the views underneath
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};
		overlay.setOnClickListener(listener);
		overlay.setBackgroundResource(ResourceIds.ButtonIds.paysdk_bg_whole_gray);
		loadingView.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		loadingView.setVisibility(View.GONE);
		overlay.setVisibility(View.GONE);
		// The click listener from showLoadingMessage stays attached, but a GONE overlay receives
		// no touches.
		overlay.setBackgroundColor(Color.TRANSPARENT);
	}
}
