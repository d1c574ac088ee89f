/*
 * Gets a uuid reply from the data manager by calling encodeFlag with false, then parses it. When
 * res_code is "0" and a non-empty uuid is present, it starts a CheckUuidTask with that uuid.
 * parseUuidResponse is public, so a reply obtained elsewhere can go through the same path.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/** 从服务器获取uuid Task */
public class UuidPollTask extends AsyncTask<Void, Void, String> {
	@Override
	protected String doInBackground(Void... params) {
		try {
			return SuningTVEBuyApplication.getInstance().getDataManager().encodeFlag(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		parseUuidResponse(result);
	}
	
	public void parseUuidResponse(String result){
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject json = new JSONObject(result);
				// getString throws JSONException when res_code is missing; that is caught below,
				// so such a reply is ignored.
				if ("0".equals(json.getString("res_code"))) {
					if (json.has("uuid")) {
						String uuid = json.getString("uuid");
						Logger.infoWithTag("progressResult", "mUuid>>>>" + uuid);
						if (!AppUtils2.isEmpty(uuid)) {
							new CheckUuidTask(uuid).execute();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
