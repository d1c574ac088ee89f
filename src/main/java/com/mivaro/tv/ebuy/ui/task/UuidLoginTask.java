/*
 * Logs in with a uuid code. onPreExecute fetches the application singleton, doInBackground calls
 * loginWithCode, and onPostExecute records the session through AppUtils2.autoLoginSuccess when the
 * reply has no error code and has a customer number. The only constructor sets uuidLogin to true,
 * so the username branch never runs and accountName stays null.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.LoginNewBaseResult;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.Logger;

/** 使用uuid登录 */

public class UuidLoginTask extends AsyncTask<Void, Void, LoginNewBaseResult> {
	private String uuid;
	private String accountName;
	private SuningTVEBuyApplication app;
	private boolean uuidLogin;// true代表用uuid码登录，false代表使用用户名登录

	public UuidLoginTask(String uuid) {
		super();
		this.uuid = uuid;
		uuidLogin = true;
	}

	@Override
	protected void onPreExecute() {
		app = SuningTVEBuyApplication.getInstance();
	}

	@Override
	protected LoginNewBaseResult doInBackground(Void... params) {
		try {
			if (uuidLogin) {// 用uuid登录
				Logger.info("正在用uuid登录........");
				return app.getDataManager().loginWithCode(uuid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(LoginNewBaseResult result) {
		if (result != null) {
			Logger.info("uuid登录返回");
			// Success needs an empty error code and a non-empty customer number, and that number
			// is passed on as the login id.
			if (TextUtils.isEmpty(result.getErrorCode()) && !TextUtils.isEmpty(result.getResult().getMemberBaseInfo().getCustNum())) {
				if (uuidLogin) {// 用uuid登录
					Logger.info("uuid登录成功");
					AppUtils2.autoLoginSuccess(app, result, result.getResult().getMemberBaseInfo().getCustNum(), "", false);
				} else {// 使用用户名登录
					AppUtils2.autoLoginSuccess(app, result, result.getResult().getMemberBaseInfo().getCustNum(), accountName, true);
				}
			}
		}
	}

}
