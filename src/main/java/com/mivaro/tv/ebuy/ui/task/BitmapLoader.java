/*
 * Renders a QR code bitmap off the UI thread. loadBitmap starts a new BitmapLoadTask, whose
 * doInBackground calls AppUtils2.createQrCode with the stored url, width and height; onPostExecute
 * then hands the bitmap to the callback on the UI thread.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.mivaro.tv.ebuy.util.AppUtils2;

/**
 * 二维码内容加载类
 */
public class BitmapLoader {

	public interface BitmapCallback {
		public void onBitmapLoaded(Bitmap bitmap);
	}

	/**
	 * A non-static inner class, so each task holds a reference to the BitmapLoader that created
	 * it.
	 */
	public class BitmapLoadTask extends AsyncTask<String, Integer, Bitmap> {
		private String url;
		private int width;
		private int height;
		private BitmapCallback callback;

		public BitmapLoadTask(String url, int width, int height,
				BitmapCallback callback) {
			this.url = url;
			this.width = width;
			this.height = height;
			this.callback = callback;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				return AppUtils2.createQrCode(url, width, height);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			deliverBitmap(result);
		}

		protected void deliverBitmap(Bitmap bitmap) {
			// A failed render (null) or a missing callback is dropped silently, so the caller gets
			// no notice on failure.
			if (bitmap != null && callback != null) {
				callback.onBitmapLoaded(bitmap);
			}
		}
	}

	public void loadBitmap(String url, int width, int height,
			BitmapCallback callback) {
		new BitmapLoadTask(url, width, height, callback).execute();
	}
}
