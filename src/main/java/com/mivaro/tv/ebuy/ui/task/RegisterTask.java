/*
 * Registers an account with mobile, password, nickname and verify code through the data manager,
 * then reads the JSON reply on the UI thread. A non-empty custNum means success: it shows a toast
 * and starts an AutoLoginTask with that number and the same context. Otherwise it toasts the
 * server's desc or a generic failure text and, if there is a context, brings the home activity to
 * the top and finishes the current one.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.ui.home.ActivityHome;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ToastUtil;

import org.json.JSONObject;

public class RegisterTask extends AsyncTask<Void, Void, String> {

	private SuningTVEBuyApplication app = SuningTVEBuyApplication.getInstance();
	private String mobile;
	private String password;
	private String nickname;
	private String verifyCode;
	private Context context;

	public RegisterTask(String mobile, String password, String nickname, String verifyCode, Context context) {
		super();
		this.mobile = mobile;
		this.password = password;
		this.nickname = nickname;
		this.verifyCode = verifyCode;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			// The returned string is parsed as JSON in onPostExecute; null shows a failure
			// message.
			return app.getDataManager().buildSignedParams(mobile, password, nickname, verifyCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		try {
			if (!AppUtils2.isEmpty(result)) {
				JSONObject json = new JSONObject(result);
				if (json.has("custNum") && !AppUtils2.isEmpty(json.getString("custNum"))) {
					ToastUtil.showShort("注册成功，即将自动登录...");
					String custNum = json.getString("custNum");
					Logger.info("after regester is >>>>" + custNum);
					new AutoLoginTask(custNum, context).execute();
				} else {
					ToastUtil.showShort(json.has("desc") && !AppUtils2.isEmpty(json.getString("desc")) ? json.getString("desc") : "注册失败，请稍候重试...");
					// The context must be an Activity because it is cast for finish;
					// FLAG_ACTIVITY_CLEAR_TOP brings an existing home activity forward and removes
					// the activities above it.
					if (context != null) {
						Intent intent = new Intent(context, ActivityHome.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
						((Activity) context).finish();
					}
				}
			} else {
				// An empty or null reply only shows a toast; unlike the server-error branch, it
				// does not go back home.
				ToastUtil.showShort("注册失败，请稍候重试...");
			}
		} catch (Exception e) {
			// Malformed JSON ends up here and shows no message to the user.
			e.printStackTrace();
		}
	}
}
