/*
 * Queries the login state change for a uuid in the background, then starts an auto-login task with
 * the same uuid whatever the query returned, even null after a failure.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.os.AsyncTask;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;

public class GetPassportStateChangeTask  extends AsyncTask<Void, Void, String>{
	private String uuid;
	
	public GetPassportStateChangeTask(String uuid){
		this.uuid=uuid;
	}
	@Override
	protected String doInBackground(Void... params) {
		String result=null;
		try {
			result=SuningTVEBuyApplication.instance().getApi().getLoginStateChage(uuid);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
	}
	
	@Override
	protected void onPostExecute(String result) {
		new AutoLoginTask(uuid).execute();
	}
}
