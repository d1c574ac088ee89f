/*
 * Downloads the login verification-code image for a uuid and shows it in the given ImageView,
 * showing the optional LoadView before the download and hiding it afterwards.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.network.NetworkConfig;
import com.mivaro.tv.ebuy.util.CommonUtils;
import com.mivaro.tv.ebuy.util.widget.LoadView;

public class VerifyCodeImageTask extends AsyncTask<Void, Void, Bitmap>{
	private ImageView img;
	private String mUUid;
	LoadView mLoadView;

	private SuningTVEBuyApplication mApp;
	
	@Override
	protected void onPreExecute() {
		mApp = SuningTVEBuyApplication.instance();
		if(mLoadView!=null){
			mLoadView.displayLoadView();
		}
	}

	public VerifyCodeImageTask(ImageView img,String uuid,LoadView loadView){
		this.img = img;
		mUUid = uuid;
		mLoadView = loadView;
	}
	
	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap bitmap = null;
		try {
			// The URL is the configured base, then the uuid, then a fixed sceneId parameter naming
			// the login image.
			bitmap = CommonUtils.downloadBitmap(NetworkConfig.login_imageCode_url + mUUid+"&sceneId=logonImg");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		if(mLoadView!=null){
			mLoadView.hideLoadView();
		}
		// A failed download leaves whatever image the view already showed in place.
		if (result != null) {
			img.setImageBitmap(result);
		}
	}

}
