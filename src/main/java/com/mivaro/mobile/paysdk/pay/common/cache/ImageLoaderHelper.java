/*
 * Builds a Volley image listener for an ImageView that shows one default drawable both while
 * loading and when loading fails.
 */
package com.mivaro.mobile.paysdk.pay.common.cache;

import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

/**
 * 图片加载辅助类.
 * 封装了ImageLoader
 */
public class ImageLoaderHelper {

	/**
	 * 图片非正常加载时的处理：设置默认图片.
	 * 
	 * @param view 展示图片的控件
	 * @param defaultImageResId 默认图片资源id
	 */
	public static ImageLoader.ImageListener getImageListener(final ImageView view, final int defaultImageResId) {
		// The same resource id is passed as both the default image and the error image.
		return ImageLoader.getImageListener(view, defaultImageResId, defaultImageResId);
	}
}
