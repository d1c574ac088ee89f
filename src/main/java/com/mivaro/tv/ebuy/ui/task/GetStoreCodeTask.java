/*
 * Fetches the store code in the background and, if one came back, writes it into a shared static
 * holder on the UI thread. A non-zero response code or any exception leaves the holder unchanged.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.os.AsyncTask;
import android.util.Log;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningStoreCode;
import com.mivaro.tv.ebuy.config2.ApiService;

/**
 * 获取门店编码
 *
 */
public class GetStoreCodeTask extends AsyncTask<Void ,  Void , String> {

	String storeCode ;
	
	@Override
	protected String doInBackground(Void... params) {
		ApiService api = SuningTVEBuyApplication.instance().getApi();
		try {
			// Only code 0 yields a store code. The service is asked again to read it.
			if (api.getStoreCode().getCode() == 0) {
				storeCode = api.getStoreCode().getStoreCode();
			}else {
				Log.i("storecode", "获取门店编码失败");
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return storeCode ;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			SuningStoreCode.STORE_CODE = result ;
		}
	}
}
