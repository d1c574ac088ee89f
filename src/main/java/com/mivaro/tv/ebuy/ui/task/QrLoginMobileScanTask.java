/*
 * Reports a QR login scan for the given uuid and, when res_code is "0", starts
 * QrLoginMobileAuthorizeTask with the same uuid, so authorization in this chain runs only after a
 * successful scan.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class QrLoginMobileScanTask extends AsyncTask<Void, Void, String> {

	private String uuid;
	
	public QrLoginMobileScanTask(String uuid) {
		this.uuid = uuid;
	}

	@Override
	protected String doInBackground(Void... params) {
		String result = null;
		try {
			result = SuningTVEBuyApplication.instance().getApi().qrLoginMobileScan(uuid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	protected void onPostExecute(String result) {
		progressResult(result);
	}

	/**
	 * 处理结果集json解析
	 * 
	 * @param result
	 */
	public void progressResult(String result) {
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				// A reply without res_code throws JSONException and ends the chain without
				// starting authorization.
				String code = jsonObj.getString("res_code");
				if ("0".equals(code)) {
					new QrLoginMobileAuthorizeTask(uuid).execute();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}
