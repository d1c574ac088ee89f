/*
 * Checks the current session with the server: the data manager call runs on a worker thread and
 * its JSON reply is parsed on the UI thread. A reply whose "code" and "status" are both "success"
 * is mapped with Gson and passed to the auto-login success path, and one with both "failure" shows
 * the server message as a toast. A reply without "code" but with errorCode or res_code logs the
 * user out. Any parsing error also logs out, after a network error toast.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.paysdk.pay.common.support.ToastUtils;
import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.LoginNewBaseResult;
import com.mivaro.tv.ebuy.util.AppUtils2;

import org.json.JSONObject;

public class LoginCheckTask extends AsyncTask<Void, Void, String> {
    protected final String errorCodeKey = "errorCode";
    protected final String resCodeKey = "res_code";
    private Context context;
    /**
     * Set in onPreExecute, which AsyncTask runs before doInBackground, so fetchSession and the
     * handlers can use it.
     */
    private SuningTVEBuyApplication app;

    public LoginCheckTask(Context context) {
        super();
        this.context = context;
    }

    protected String fetchSession(Void... params) {
        try {
            return app.getDataManager().getSessionId();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void dispatchResult(String result) {
        parseLoginResponse(result);
    }

    void parseLoginResponse(String result) {
        // Null or empty replies, including the null from a failed request, are ignored and leave
        // the login state untouched.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                if (json.has("code")) {
                    String code = json.optString("code");
                    String status = json.optString("status");
                    String msg = json.optString("msg");

                    Gson gson = new Gson();

                    if ("success".equals(code) && "success".equals(status)) {
                        LoginNewBaseResult loginResult = gson.fromJson(result, LoginNewBaseResult.class);
                        // If the result or its member info is missing, this line throws, and the
                        // catch below shows the error toast and logs out.
                        String custName = loginResult.getResult().getMemberBaseInfo().getCustNum();

                        AppUtils2.autoLoginSuccess(SuningTVEBuyApplication.getInstance(),
                                loginResult, custName, "", false);

                    } else if ("failure".equals(code) && "failure".equals(status)) {
                        ToastUtils.showToastText(app.getApplicationContext(), msg);
                    }
                } else if (json.has(errorCodeKey) || json.has(resCodeKey)) {
                    AppUtils2.logout();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToastWithContext(app.getApplicationContext(), R.string.network_error);
                AppUtils2.logout();
            }
        }
    }

    @Override
    protected void onPreExecute() {
        app = SuningTVEBuyApplication.getInstance();
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchSession(params);
    }

    @Override
    protected void onPostExecute(String result) {
        dispatchResult(result);
    }


}
