/*
 * Receives a decoded bitmap or an image parse error, each with the request's bound objects.
 */
package com.mivaro.tv.ebuy.net.parser.img;

import android.graphics.Bitmap;

public interface IImageParseOverListener {
	void onParseOver(Bitmap bm, Object... bindObj);

	void parserImageError(int code, String why, Object... bindObj);
}
