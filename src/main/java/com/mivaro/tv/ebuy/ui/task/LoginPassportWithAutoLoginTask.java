/*
 * Runs the passport auto-login request off the main thread and turns its JSON reply into a saved
 * login, a toast, or a logout. onPreExecute fetches the application instance on the UI thread,
 * doInBackground uses it for the API call, and onPostExecute passes the raw reply to loginResutl.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.LoginNewBaseResult;
import com.mivaro.tv.ebuy.util.FunctionUtils;

import org.json.JSONObject;

public class LoginPassportWithAutoLoginTask extends AsyncTask<Void, Void, String> {
	private SuningTVEBuyApplication mApp;

	/**
	 * Each branch in loginResutl requires both the "code" and "status" fields to equal the same
	 * constant, so mixed values such as code "success" with status "failure" do nothing.
	 */
	public static final String CODE_FAILED = "failure";
	public static final String CODE_SUCCESS = "success";
	protected final String RESULT_ERRCODE = "errorCode";
	protected final String RESULT_PASSPORT_EXCEPRION = "res_code";

	private Context mContext;

	public LoginPassportWithAutoLoginTask(Context context) {
		mContext = context;
	}

	protected void onPreExecute() {
		mApp = SuningTVEBuyApplication.instance();
	};

	@Override
	protected String doInBackground(Void... params) {
		// Null when the call throws, so loginResutl sees an empty reply and skips all handling.
		String ret = null;
		try {
			ret = mApp.getApi().loginPassPortWithAutoLogin();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	protected void onPostExecute(String result) {
		loginResutl(result);
	};

	/**
	 * 处理结果集json解析
	 * 
	 * @param result
	 */
	void loginResutl(String result) {
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				String keyCode = "code";
				if (jsonObject.has(keyCode)) {
					String code = jsonObject.optString("code");
					String status = jsonObject.optString("status");
					String mess = jsonObject.optString("msg");
					Gson gson = new Gson();
					if (CODE_SUCCESS.equals(code)&&CODE_SUCCESS.equals(status)) {
						LoginNewBaseResult loginResult = gson.fromJson(result,
								LoginNewBaseResult.class);
						FunctionUtils.autoLoginToSave(SuningTVEBuyApplication.instance(), loginResult, loginResult.getResult()
								.getMemberBaseInfo().getCustNum(), "", false);
					} else if(CODE_FAILED.equals(code)&&CODE_FAILED.equals(status)){
						ToastUtil.showShort(mess);
					}
				} else if (jsonObject.has(RESULT_ERRCODE)||jsonObject.has(RESULT_PASSPORT_EXCEPRION)) {
					FunctionUtils.logout();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showShortRes(R.string.network_error);
				FunctionUtils.logout();
			}

		}
	}
}
