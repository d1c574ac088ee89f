/*
 * A Volley ImageLoader wired to the shared RequestManager queue and a new in-memory
 * BitmapLruCache, whose get overloads pass straight to the parent.
 */
package com.mivaro.mobile.paysdk.pay.common.cache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.mivaro.mobile.paysdk.pay.common.net.RequestManager;

/**
 * 图片加载类.
 */
public class SnImageLoader extends ImageLoader {

	/**
	 * 构造方法. 采用RequestManager的请求队列作为请求队列,并采用LRU缓存
	 */
	public SnImageLoader() {
		// Each instance gets its own BitmapLruCache, so separate SnImageLoader objects do not
		// share cached bitmaps.
		super(RequestManager.getInstance().getRequestQueue(), new BitmapLruCache());
	}

	/**
	 * 构造方法.
	 * 
	 * @param queue
	 *            请求队列
	 * @param imageCache
	 *            缓存策略
	 */
	private SnImageLoader(RequestQueue queue,
			ImageLoader.ImageCache imageCache) {
		super(queue, imageCache);
	}

	/**
	 * Loads with no size limit; the overload below passes maxWidth and maxHeight through to the
	 * parent unchanged.
	 */
	@Override
	public ImageContainer get(String requestUrl, ImageListener imageListener) {
		return super.get(requestUrl, imageListener);
	}

	@Override
	public ImageContainer get(String requestUrl, ImageListener imageListener, int maxWidth, int maxHeight) {
		return super.get(requestUrl, imageListener, maxWidth, maxHeight);
	}

}
