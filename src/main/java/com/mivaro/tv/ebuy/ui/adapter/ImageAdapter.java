/*
 * Adds to BaseItemAdapter a context, a LayoutInflater for item views, and loadImage, which passes
 * the URL, target view and placeholder resource to the application's controller.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;

public abstract class ImageAdapter<T> extends BaseItemAdapter<T> {
	protected Context context;
	protected LayoutInflater inflater;

	public ImageAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	
	protected void loadImage(ImageView imageToBeUpdated, String url, int defaultImageResId) {
		SuningTVEBuyApplication app = SuningTVEBuyApplication.getInstance();
		app.getController().loadImage(url, imageToBeUpdated, defaultImageResId);
	}
}
