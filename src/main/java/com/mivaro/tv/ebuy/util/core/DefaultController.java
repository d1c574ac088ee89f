package com.mivaro.tv.ebuy.util.core;

import android.content.Context;
import android.widget.ImageView;

import com.mivaro.tv.ebuy.util.volley.ImageUtils;

/**
 * 经由应用共用的 Volley 图片加载器（ImageCacheManager2）加载图片。
 */
public class DefaultController implements Controller {

	private Context context;

	public DefaultController(Context context) {
		this.context = context;
	}

	@Override
	public void init(ControllerConfig config) {
		if (config != null) {
			// A null config keeps the context given to the constructor.
			context = config.getContext();
		}
	}

	@Override
	public void loadImage(String url, ImageView imageView, int defaultResId) {
		// The three-argument form always takes the memory-cache path (isCache true).
		ImageUtils.loadImageCached(imageView, url, defaultResId, true);
	}

	@Override
	public void loadImage(String url, ImageView imageView, int defaultResId, boolean isCache) {
		ImageUtils.loadImageCached(imageView, url, defaultResId, isCache);
	}

	@Override
	public void loadUrl(String url, ImageView imageView, int defaultResId) {
		// Same as loadImage with isCache true.
		loadImage(url, imageView, defaultResId);
	}

	@Override
	public void displayImage(String url, ImageView imageView, int defaultResId) {
		// Same as loadImage with isCache true.
		loadImage(url, imageView, defaultResId);
	}
}
