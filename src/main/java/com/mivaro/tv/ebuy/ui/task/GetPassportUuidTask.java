/*
 * Requests a new login uuid in the background, then parses the JSON reply on the UI thread. When
 * "res_code" is "0" and a non-empty "uuid" is present, a mobile QR-scan login task is started with
 * it. Other codes, a missing uuid and malformed JSON end the chain with no feedback.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPassportUuidTask extends AsyncTask<Void, Void, String>{
	@Override
	protected String doInBackground(Void... params) {
		String result=null;
		try {
			result=SuningTVEBuyApplication.instance().getApi().getLoginUuidGenerate(false);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
	}
	
	@Override
	protected void onPostExecute(String result) {
		progressResult(result);
	}
	
	public void progressResult(String result){
		// Also covers the null returned when the request threw.
		if(TextUtils.isEmpty(result)){
			return;
		}
		try {
			JSONObject obj=new JSONObject(result);
			// getString throws if "res_code" is absent, which lands in the catch below and ends
			// the chain.
			String resultCode=obj.getString("res_code");
			if("0".equals(resultCode)){
				String uuidKey="uuid";
				if(obj.has(uuidKey)){
					String mUuid=obj.getString(uuidKey);
					LogUtil.d("progressResult", "mUuid>>>>"+mUuid);
					if(!FunctionUtils.isEmpty(mUuid)){
						new QrLoginMobileScanTask(mUuid).execute();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
