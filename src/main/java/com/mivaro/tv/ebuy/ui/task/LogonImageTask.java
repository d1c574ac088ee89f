/*
 * Downloads an image from the configured image-code address and shows it in an ImageView, with a
 * LoadingView visible while it loads.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config2.UrlConfig;
import com.mivaro.tv.ebuy.util.AppUtils;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

public class LogonImageTask extends AsyncTask<Void, Void, Bitmap> {
	
	private SuningTVEBuyApplication app;
	
	private ImageView imageView;
	
	private String url;
	
	LoadingView dialog;
	
	public LogonImageTask(ImageView imageView, String url, LoadingView dialog) {
		this.imageView = imageView;
		this.url = url;
		this.dialog = dialog;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap bmp = null;
		try {
			// The URL is the configured image-code base, then the given url text, then a fixed
			// sceneId parameter. A failed download is printed and yields null.
			bmp = AppUtils.downloadBitmap(UrlConfig.imageCodeUrl + url + "&sceneId=logonImg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}
	
	@Override
	protected void onPreExecute() {
		app = SuningTVEBuyApplication.getInstance();
		dialog.showLoading();
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		if (dialog != null) {
			dialog.hideLoading();
		}
		// A null bitmap leaves the ImageView's current image unchanged.
		if (result != null) {
			imageView.setImageBitmap(result);
		}
	}

}
