/*
 * Logs the user off. The data manager's logoff runs on a worker thread; then the UI thread marks
 * the app logged out, notifies the assistant, clears local login state and turns debug mode off,
 * whatever the server replied. The constructor used sets the follow-up: the redirect form starts a
 * UuidRequestTask with its target, the view form hides loading, toasts, starts login if required
 * and finishes the activity, and the no-argument form shows an application toast.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.LogoffResult;
import com.mivaro.tv.ebuy.util.ActivityLauncher;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.assistant.AssistantMessenger;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

public class LogoutTask extends AsyncTask<Void, Void, LogoffResult> {

    private String redirectTarget;
    /**
     * True only through the redirect constructor. It keeps the loading view hidden in onPreExecute
     * and selects the UuidRequestTask branch after logoff.
     */
    private boolean isRedirect = false;
    private Context context;
    private LoadingView loadingView;

    public LogoutTask() {
    }

    public LogoutTask(LoadingView loadingView, Context context) {
        this.context = context;
        this.loadingView = loadingView;
    }

    public LogoutTask(String redirectTarget) {
        isRedirect = true;
        this.redirectTarget = redirectTarget;
    }

    protected LogoffResult requestLogoff(Void... params) {
        try {
            SuningTVEBuyApplication app = SuningTVEBuyApplication.getInstance();
            return app.getDataManager().logoff();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void handleLogoffResult(LogoffResult result) {
        super.onPostExecute(result);
        // Runs even when result is null, so a failed request still logs out locally.
        SuningTVEBuyApplication.getInstance().setLoggedIn(false);
        // 用户注销响应处理
        AssistantMessenger.getInstance().sendUserInfo("PN6");
        AppUtils2.logout();
        SuningTVEBuyApplication.getInstance().setDebugMode(false);
        if (isRedirect) {
            new UuidRequestTask(redirectTarget).execute();
        } else {
            if (loadingView != null) {
                loadingView.hideLoading();
            }
            // context is cast to Activity to finish it, so the view constructor needs an Activity,
            // not just any Context.
            if (context != null) {
                ToastUtil.showShort(context.getString(R.string.my_logout_success));

                ActivityLauncher.startLoginIfRequired(context);
                ((Activity) context).finish();
            } else {
                SuningTVEBuyApplication.getInstance().sendToast("注销成功");
                SuningTVEBuyApplication.getInstance().setLoggedIn(false);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!isRedirect && loadingView != null) {
            loadingView.showLoading();
        }

    }

    @Override
    protected LogoffResult doInBackground(Void... params) {
        return requestLogoff(params);
    }

    @Override
    protected void onPostExecute(LogoffResult result) {
        handleLogoffResult(result);
    }


}
