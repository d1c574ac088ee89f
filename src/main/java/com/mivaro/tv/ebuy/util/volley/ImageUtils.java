/*
 * Entry points for fetching images over Volley. loadImage and loadImageCached go through
 * ImageCacheManager2's ImageLoader, which checks its memory cache before it queues a request. The
 * two listener variants queue a raw ImageRequest on ImageCacheManager2's queue and pass the
 * decoded bitmap to the caller. getCachedBitmap and cacheBitmap read and write the
 * ImageCacheManager singleton.
 */
package com.mivaro.tv.ebuy.util.volley;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.mivaro.tv.ebuy.util.AppUtils;
import com.mivaro.tv.ebuy.util.ImageCacheManager;
import com.mivaro.tv.ebuy.util.Logger;

public class ImageUtils {
	
	public static Bitmap getCachedBitmap(final String url) {
		if (!TextUtils.isEmpty(url)) {
			return ImageCacheManager.getInstance().getBitmap(url);
		}
		return null;
	}
	
	/**
	 * Load image with LruCache
	 */
	public static void loadImage(ImageView imageView, String path, int defaultResId) {
		loadImageCached(imageView, path, defaultResId, true);
	}

	/**
	 * Load images using Volley
	 * */
	public static void loadImageWithListener(ImageView imageView, String path, int defaultResId, Response.Listener<Bitmap> listener) {
		Logger.info("imgUrl>>>>>>>>>>>>>>"+path);
		String imgUrl = AppUtils.convertHttp(path);
		if (!TextUtils.isEmpty(imgUrl)) {		
			// Width and height limits of 0 mean the image is not scaled, and RGB_565 decodes at
			// two bytes per pixel. Failures go to an empty error listener, so the caller hears
			// only of successes. The request is tagged with the empty string.
			ImageCacheManager2.addToRequestQueue(new com.android.volley.toolbox.ImageRequest(imgUrl, listener, 0, 0, Bitmap.Config.RGB_565,  new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
				}
			}	        
	        ), "");
                    
		}else {
			Logger.debug("imgUrl is null >>>"+imgUrl);
		}
	}
	
	public static void loadImageWithListeners(ImageView imageView, String path, int defaultResId, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
		String imgUrl = AppUtils.convertHttp(path);
		Logger.info("imgUrl>>>>>>>>>>>>>>"+imgUrl);
		if (!TextUtils.isEmpty(imgUrl)) {		
			ImageCacheManager2.addToRequestQueue(new com.android.volley.toolbox.ImageRequest(imgUrl, listener, 0, 0, Bitmap.Config.RGB_565,  errorListener), "");
                    
		}else {
			Logger.debug("imgUrl is null >>>"+imgUrl);
		}
	}
	
	public static void loadImageCached(final ImageView imageView, String path, final int defaultResId, boolean isCache) {
		final String imgUrl = AppUtils.convertHttp(path);
		ImageLoader imageLoader = ImageCacheManager2.getImageLoader();
		// getImageListener shows defaultResId while loading and on error, then shows the bitmap
		// once it arrives.
		if (isCache) { // Simply load the image to imageView
			if (imageLoader != null) {
				imageLoader.get(
					imgUrl,
					ImageLoader.getImageListener(imageView, defaultResId, defaultResId));
			}
        }
        // Method 2: Get and set image into imageView
        else {
        	// Check whether the image was cached before
            Bitmap cachedBitmap = getCachedBitmap(imgUrl);
            if (cachedBitmap != null){
                imageView.setImageBitmap(cachedBitmap);
                return;
            }
            
            imageLoader.get(imgUrl, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                	if (defaultResId != 0) {
                		imageView.setImageResource(defaultResId);
                	}
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                	imageContainer.getBitmap();
                	
                    if (imageContainer.getBitmap() != null)
                        imageView.setImageBitmap(imageContainer.getBitmap()); // Setting the image directly to the image view
                    else if (defaultResId != 0)
                        imageView.setImageResource(defaultResId);
                }
            });
        }
	}
	
	public static void cacheBitmap(String imgUrl, Bitmap bitmap) {
		ImageCacheManager.getInstance().putBitmap(imgUrl, bitmap);
	}
}
