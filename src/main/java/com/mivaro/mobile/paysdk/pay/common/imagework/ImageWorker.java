/*
 * Subclasses Volley's ImageLoader and supplies the queue and cache itself. Both get overloads pass
 * their arguments unchanged to ImageLoader.
 */
package com.mivaro.mobile.paysdk.pay.common.imagework;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.mivaro.mobile.paysdk.pay.common.cache.BitmapLruCache;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;

public class ImageWorker extends ImageLoader {

	/**
	 * Uses the RequestManager singleton's queue but creates a new BitmapLruCache, so each
	 * ImageWorker has its own memory cache.
	 */
	public ImageWorker() {
		this(RequestManager.getInstance().getRequestQueue(),
				new BitmapLruCache());
	}

	private ImageWorker(RequestQueue queue, ImageCache imageCache) {
		super(queue, imageCache);
	}

	/**
	 * 按最大宽高加载图片
	 * 
	 * @param requestUrl
	 * @param listener
	 * @param defaultWidth
	 * @param maxHeight
	 */
	@Override
	public ImageContainer get(String requestUrl, ImageListener listener,
			int defaultWidth, int maxHeight) {
		// Volley treats the third and fourth arguments as the maximum width and height of the
		// decoded bitmap.
		return super.get(requestUrl, listener, defaultWidth, maxHeight);
	}

	/**
	 * 加载控件图片
	 * 
	 * @param requestUrl
	 * @param listener
	 */
	@Override
	public ImageContainer get(String requestUrl, ImageListener listener) {
		return super.get(requestUrl, listener);
	}

}
