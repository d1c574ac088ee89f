/*
 * Wraps Volley's ImageLoader.getImageListener and passes one drawable id as both the default image
 * and the error image.
 */
package com.mivaro.mobile.paysdk.pay.common.imagework;

import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

public class ImageNetListener {

	public static ImageLoader.ImageListener getImageListener(ImageView imageview,
			int defualtImageId) {
		return ImageLoader.getImageListener(imageview, defualtImageId,
				defualtImageId);
	}

}
