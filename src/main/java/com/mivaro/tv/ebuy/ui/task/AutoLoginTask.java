/*
 * Logs in in the background with the key given to the constructor. On the UI thread it records the
 * session through AppUtils2 when the reply has no error code and has a user id, and then closes
 * the supplied Activity if there is one.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.LoginResult;
import com.mivaro.tv.ebuy.util.AppUtils2;

/** 自动登录Task */
public class AutoLoginTask extends AsyncTask<Void, Void, LoginResult> {
	private String loginKey;
	private SuningTVEBuyApplication app = SuningTVEBuyApplication.getInstance();
	private Context context;

	public AutoLoginTask(String loginKey) {
		super();
		this.loginKey = loginKey;
	}

	public AutoLoginTask(String loginKey, Context context) {
		super();
		this.context = context;
		this.loginKey = loginKey;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected LoginResult doInBackground(Void... params) {
		try {
			// Any exception from the login call is swallowed, so the result is null and
			// onPostExecute does nothing.
			return app.getDataManager().loginAccount(loginKey);
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(LoginResult result) {
		super.onPostExecute(result);
		if (result != null) {
			try {
				if (TextUtils.isEmpty(result.getErrorCode()) && !TextUtils.isEmpty(result.getUserId())) {
					AppUtils2.autoLoginSuccessWithResult(app, result, result.getLogonId(), "", false);
					// When not null, the context must be an Activity because it is cast before
					// finish; the one-argument constructor leaves it null, so nothing is closed.
					if (context!=null) {
						((Activity)context).finish();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
