/*
 * Sends the mobile-authorize request for the QR login session identified by uuid and, when the
 * reply's res_code is "0", forwards that uuid to the phone through SendMessageUtils with the "PL3"
 * tag.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.assistant.SendMessageUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QrLoginMobileAuthorizeTask extends AsyncTask<Void, Void, String> {

	private String uuid;
	
	public QrLoginMobileAuthorizeTask(String uuid) {
		this.uuid = uuid;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Null when the request throws, which progressResult skips as empty.
		String result = null;
		try {
			result = SuningTVEBuyApplication.instance().getApi().qrLoginMobileAuthorize(uuid);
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
				// getString throws JSONException if res_code is absent; the catch below swallows
				// it, so nothing is sent.
				String code = jsonObj.getString("res_code");
				if ("0".equals(code)) {
					LogUtil.d("开始准备发uuid给手机端");
					SendMessageUtils.getInstance().sendLoginInfo("PL3",uuid);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}
