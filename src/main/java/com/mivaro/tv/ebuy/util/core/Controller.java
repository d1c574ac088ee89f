package com.mivaro.tv.ebuy.util.core;

import android.widget.ImageView;

/**
 * 应用的图片加载入口：把网络图片显示到 ImageView 上，加载中和失败时显示默认图。
 */
public interface Controller {

	/**
	 * Receives the configuration before loading starts.
	 */
	void init(ControllerConfig config);

	void loadImage(String url, ImageView imageView, int defaultResId);

	/**
	 * @param isCache 为 true 时直接经由加载器的内存缓存；为 false 时先查图片缓存，未命中再从网络取
	 */
	void loadImage(String url, ImageView imageView, int defaultResId, boolean isCache);

	/**
	 * loadUrl and displayImage take the same arguments as the three-argument loadImage.
	 */
	void loadUrl(String url, ImageView imageView, int defaultResId);

	void displayImage(String url, ImageView imageView, int defaultResId);
}
