/*
 * Logs a user in with an account and password. onPreExecute shows the optional loading view, the
 * worker thread encrypts the password and calls the data manager's login, and onPostExecute hides
 * the loading view and hands the result to AppUtils2.handleLoginResult together with the callback.
 * A failure in encryption or in the request yields null, which is passed on like any other result.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.content.Context;
import android.os.AsyncTask;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEbuyTvConfig;
import com.mivaro.tv.ebuy.model.LoginNewBaseResult;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.EncryptUtil;
import com.mivaro.tv.ebuy.util.StateCallback;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

import java.util.UUID;

public class LoginTask extends AsyncTask<Void, Void, LoginNewBaseResult> {

    private LoadingView loadingView;
    private String account;
    private String password;
    private String token;
    private Context context;
    /**
     * The random default is always replaced, because the only constructor assigns deviceId from
     * its argument.
     */
    private String deviceId = UUID.randomUUID().toString();

    StateCallback resultHandler;

    private SuningTVEBuyApplication app;

    public LoginTask(String account, String password, String token, Context context, String deviceId, StateCallback resultHandler, LoadingView loadingView) {
        super();

        this.account = account;
        this.password = password;
        this.token = token;
        this.context = context;
        this.deviceId = deviceId;
        this.resultHandler = resultHandler;
        this.loadingView = loadingView;
    }

    protected LoginNewBaseResult requestLogin(Void... params) {
        try {
            // 开始登录流程
            String key = "";
            // The key used to encrypt the password depends on the current config: one value for
            // PRD and the other for every other config.
            if (SuningEbuyTvConfig.currentConfig.equals(SuningEbuyTvConfig.Config.PRD)) {
                key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQComqoAyvbCqO1EGsADwfNTWFQIUbm8CLdeb9TgjGLcz95mAo204SqTYdSEUxFsOnPfROOTxhkhfjbRxBV4/xjS06Y+kkUdiMGFtABIxRQHQIh0LrVvEZQs4NrixxcPI+b1bpE0gO/GAFSNWm9ejhZGj7UnqiHphnSJAVQNz2lgowIDAQAB";
            } else {
                key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCg5GY06W8u7Xj5gxlz0VgDchu1NMHCG34RVuJmOVKRnkelMmfXviUxAsn0Nv+Vg7vI4BNGHoIuidxmfQ5CODk77/S1gslWlDLCHLoO1M7cSHwAo42oxdz4cjfnHEkPfCj8Dne2yGL6ZQKMGZaBUlEvv3yoUXjRU+L8hRlXIA9gTQIDAQAB";
            }
            String passwordEncryp = EncryptUtil.encrypt(password, key);
            // Only the encrypted password goes to login. The plain one stays in the field for
            // handleLoginResult, which receives it with the account.
            return app.getDataManager().login(account, passwordEncryp, this.token, this.deviceId);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs on the UI thread for every outcome, including null, so the loading view is always
     * hidden before the result handler decides what to show.
     */
    protected void handleLoginResult(LoginNewBaseResult result) {
        if (loadingView != null) {
            loadingView.hideLoading();
        }
        AppUtils2.handleLoginResult(result, account, password, context, resultHandler);
    }

    @Override
    protected void onPreExecute() {
        if (loadingView != null) {
            loadingView.showLoading();
        }

        app = SuningTVEBuyApplication.getInstance();
    }

    @Override
    protected LoginNewBaseResult doInBackground(Void... params) {
        return requestLogin(params);
    }

    @Override
    protected void onPostExecute(LoginNewBaseResult result) {
        handleLoginResult(result);
    }


}
