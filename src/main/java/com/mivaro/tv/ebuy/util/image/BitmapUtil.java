package com.mivaro.tv.ebuy.util.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.mivaro.tv.ebuy.util.cache.ImageUtils;

/**
 * 读取图片资源为 Bitmap。解码一次后放在内存缓存中（见 ImageUtils），以后直接取用；解码失败为 null。
 */
public final class BitmapUtil {

	private BitmapUtil() {
	}

	/**
	 * decodeResource, getBitmap, loadBitmap, readBitmap and decodeBitmap are interchangeable: each
	 * is one getCacheBitmap call.
	 */
	public static Bitmap decodeResource(int resId) {
		return ImageUtils.getCacheBitmap(resId);
	}

	public static Bitmap getBitmap(int resId) {
		return ImageUtils.getCacheBitmap(resId);
	}

	public static Bitmap loadBitmap(int resId) {
		return ImageUtils.getCacheBitmap(resId);
	}

	public static Bitmap readBitmap(int resId) {
		return ImageUtils.getCacheBitmap(resId);
	}

	public static Bitmap decodeBitmap(int resId) {
		return ImageUtils.getCacheBitmap(resId);
	}

	/**
	 * 图片随焦点切换：无焦点时显示 normalRes，有焦点时显示 focusedRes。
	 */
	public static void bindFocusImages(ImageView imageView, int normalRes, int focusedRes) {
		// normalRes and focusedRes must both be valid drawable ids.
		ImageUtils.setImageSelector(imageView, normalRes, focusedRes);
	}
}
