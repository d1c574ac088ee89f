package com.mivaro.tv.ebuy.net.parser.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * 把返回的图片数据解码成 Bitmap 交给监听者；inSampleSize 大于 1 时按该比例缩小解码。
 */
public class DefaultImageParser extends ImageParser {

	private IImageParseOverListener mListener;
	private int mInSampleSize;

	public DefaultImageParser(IImageParseOverListener l, int inSampleSize) {
		mListener = l;
		mInSampleSize = inSampleSize;
	}

	@Override
	public void parser(HttpEntity entity, Object... bindObj) throws IllegalStateException, IOException {
		byte[] data = EntityUtils.toByteArray(entity);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Values of 1 or less decode at full size; e.g. 4 gives a quarter of each side, 1/16 of
		// the pixels.
		options.inSampleSize = mInSampleSize;
		// decodeByteArray returns null for data it cannot decode, which lands in the error branch
		// below.
		Bitmap bm = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (bm == null) {
			parserError(IMAGE_PARSE_ERROR, "Image data can not be decoded.", bindObj);
			return;
		}
		if (mListener != null) {
			// The bitmap now belongs to the listener; it is not recycled here.
			mListener.onParseOver(bm, bindObj);
		}
	}

	@Override
	public void parserError(int code, String why, Object... bindObj) {
		if (mListener != null) {
			mListener.parserImageError(code, why, bindObj);
		}
	}
}
