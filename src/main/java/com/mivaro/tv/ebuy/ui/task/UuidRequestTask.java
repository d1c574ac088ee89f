/*
 * Sends a token to the data manager's getCodeString in the background and, once that returns,
 * starts a UuidLoginTask with the same token.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.os.AsyncTask;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;

/** 获取服务器uuid task */
public class UuidRequestTask extends AsyncTask<Void, Void, String> {
	private String token;

	public UuidRequestTask(String token) {
		super();
		this.token = token;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			return SuningTVEBuyApplication.getInstance().getDataManager().getCodeString(token);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		// The reply is ignored; the login starts even when the request failed and result is null.
		new UuidLoginTask(token).execute();
	}

}
