/*
 * Fetches the base URL from the data manager in the background and logs it on the UI thread. Then,
 * only if the flag passed to the constructor is set, it starts a PdsQueryTask with the stored
 * city, shop, goods and district codes; the URL itself is not used further.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.content.Context;
import android.os.AsyncTask;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.util.Logger;

public class CheckPassportTask extends AsyncTask<Void, Void, String> {

	private boolean pdsEnabled;
	private String cityCode;
	private String goodsNumber;
	private String shopCode;
	private String districtCode;
	private Context context;

	/**
	 * Leaves pdsEnabled false and every code null, so the task only fetches and logs the base URL.
	 */
	public CheckPassportTask() {
	}

	public CheckPassportTask(boolean enable, String cityCode, String shopCode,
			String goodsNumber, String districtCode ,Context context) {
		pdsEnabled = enable;
		this.shopCode = shopCode;
		this.cityCode = cityCode;
		this.districtCode = districtCode;
		this.goodsNumber = goodsNumber;
		this.context = context ;
	}

	@Override
	protected String doInBackground(Void... params) {
		String baseUrl = null;
		try {
			baseUrl = SuningTVEBuyApplication.getInstance().getDataManager().getBaseUrl();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseUrl;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Logger.info("CheckPassportTask==>>" + result);
		if(pdsEnabled){
			// The query starts whether or not the base URL was fetched; a null result also reaches
			// this point.
			new PdsQueryTask(cityCode, shopCode, goodsNumber, districtCode,context)
					.execute();
		}
	}

}
