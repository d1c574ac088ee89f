/*
 * Loads network images into ImageView objects through the shared Volley ImageLoader and request
 * queue from RequestManager, after first passing each URL through CommonUtils.convertHttp. The
 * cached path uses Volley's standard listener. The uncached path checks ImageCacheManager first
 * and falls back to a network fetch with its own listener. The request variants hand the decoded
 * Bitmap to the caller's listener instead of setting a view.
 */
package com.mivaro.tv.ebuy.util.volley;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.mivaro.tv.ebuy.util.CommonUtils;
import com.mivaro.tv.ebuy.util.ImageCacheManager;
import com.mivaro.tv.ebuy.util.LogUtil;

public class LoadImageUtil {

	/**
	 * 加载网络图片url,带缓存
	 * @param img
	 * @param imgUrl
	 * @param defaultImageId
	 */
	public static void loadImageUrl(final ImageView img,
			final String imgUrl, final int defaultImageId) {
		loadImageUrl(img, imgUrl, defaultImageId, true);
	}

	/**
	 * 加载网络图片url
	 * @param img
	 * @param imgUrl
	 * @param defaultImageId
	 * @param isMemoryCache 是否内存缓存
	 */
	public static void loadImageUrl(final ImageView img,
			final String imgUrl, final int defaultImageId,
			final boolean isMemoryCache) {

		String url = CommonUtils.convertHttp(imgUrl);
		ImageLoader imageLoader = RequestManager.getImageLoader();
		// With memory caching, Volley's default listener shows defaultImageId both while loading
		// and on error.
		if (isMemoryCache) {
			if (imageLoader != null) {
				ImageLoader.ImageListener listener = ImageLoader
						.getImageListener(img, defaultImageId, defaultImageId);
				imageLoader.get(url, listener);
			}
		} else {
			// Without memory caching, a bitmap already held by ImageCacheManager is shown directly
			// and no request is made.
			Bitmap bmp = getCacheBitmapFromDisk(url);
			if (bmp != null) {
				img.setImageBitmap(bmp);
			} else {
				imageLoader.get(url, new ImageLoader.ImageListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A defaultImageId of 0 means there is no fallback image, so the view
						// keeps whatever it already showed.
						if (defaultImageId != 0) {
							img.setImageResource(defaultImageId);
						}
					}

					@Override
					public void onResponse(ImageLoader.ImageContainer response,
							boolean isImmediate) {
						response.getBitmap();
						if (response.getBitmap() != null) {
							img.setImageBitmap(response.getBitmap());
						}else {
							if (defaultImageId != 0) {
								img.setImageResource(defaultImageId);
							}
						}
					}
				});
			}
		}
	}

	/**
	 * 加载网络图片url
	 * @param imageView
	 * @param imgUrl
	 * @param defaultImageId
	 * @param li
	 */
	public static void loadImageRequestUrl(final ImageView imageView,
			final String imgUrl, final int defaultImageId,
			Response.Listener<Bitmap> li) {
		LogUtil.d("imgUrl>>>>>>>>>>>>>>" + imgUrl);
		String url = CommonUtils.convertHttp(imgUrl);
		// An empty converted URL is only logged, and li is never called in that case.
		if (!TextUtils.isEmpty(url)) {
			// Passing 0 and 0 as the maximum width and height asks Volley to decode at full size,
			// and RGB_565 uses two bytes per pixel, half of ARGB_8888.
			ImageRequest imageRequest = new ImageRequest(url, li, 0, 0,
					Bitmap.Config.RGB_565, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}
					});
			RequestManager.addRequest(imageRequest, "");
		} else {
			LogUtil.e("imgUrl is null >>>" + url);
		}
	}

	public static void loadImageRequestUrl(final ImageView imageView,
			final String imgUrl, final int defaultImageId,
			Response.Listener<Bitmap> li, Response.ErrorListener errorListener) {
		String url = CommonUtils.convertHttp(imgUrl);
		LogUtil.d("imgUrl>>>>>>>>>>>>>>" + url);
		if (!TextUtils.isEmpty(url)) {
			ImageRequest imageRequest = new ImageRequest(url, li, 0, 0,
					Bitmap.Config.RGB_565, errorListener);
			RequestManager.addRequest(imageRequest, "");
		} else {
			LogUtil.e("imgUrl is null >>>" + url);
		}
	}

	public static void addBitmapToCache(String imgUrl, Bitmap bitmap) {
		ImageCacheManager.getInstance().putBitmap(imgUrl, bitmap);
	}

	public static Bitmap getCacheBitmapFromDisk(String imgUrl) {
		Bitmap bitmap=null;
		if(!TextUtils.isEmpty(imgUrl)){
			 bitmap=ImageCacheManager.getInstance().getBitmap(imgUrl);
		}
		return bitmap;
	}

}
