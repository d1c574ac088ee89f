/*
 * Looks up a store member by phone number and routes the user by the JSON reply. The request runs
 * on a worker thread. On the UI thread, the first non-empty field among memberFlag, cardNo and
 * custNum decides the step: the first two open RegisterForStoreActivity with the phone number and
 * that flag or card number, and custNum starts an AutoLoginTask. A null reply, a reply with all
 * three empty, or a parse error only logs.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.ui.login.RegisterForStoreActivity;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.Logger;

import org.json.JSONObject;

public class MemberLookupTask extends AsyncTask<Void, Void, String> {
    private Context context;
    /**
     * Read at construction rather than in onPreExecute, so doInBackground uses the instance
     * present when the task was created.
     */
    private SuningTVEBuyApplication app = SuningTVEBuyApplication.getInstance();
    private String phoneNumber;

    public MemberLookupTask(Context context, String phoneNumber) {
        this.phoneNumber = phoneNumber;
        this.context = context;
    }

    protected String requestMemberNo(Void... params) {
        try {
            Logger.info("开始去定位云商的会员 号>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>.");
            return app.getDataManager().buildAchievementUrl(phoneNumber);
        } catch (Exception e) {
            // Exceptions are dropped without logging, and the null return makes the handler skip
            // all routing.
            return null;
        }
    }

    protected void handleMemberResult(String result) {
        super.onPostExecute(result);
        Logger.debug("result===========>>>>>>>>" + result);

        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                // The order matters: a reply with both memberFlag and cardNo opens the register
                // screen with only the member flag.
                if (json.has("memberFlag") && !AppUtils2.isEmpty(json.getString("memberFlag"))) {
                    Intent intent = new Intent(context, RegisterForStoreActivity.class);
                    intent.putExtra("phoneNumber", phoneNumber);
                    intent.putExtra("memberFlag", true);
                    context.startActivity(intent);
                } else if (json.has("cardNo") && !AppUtils2.isEmpty(json.getString("cardNo"))) {
                    Intent intent = new Intent(context, RegisterForStoreActivity.class);
                    intent.putExtra("phoneNumber", phoneNumber);
                    intent.putExtra("cardNo", json.getString("cardNo"));
                    context.startActivity(intent);
                } else if (json.has("custNum") && !AppUtils2.isEmpty(json.getString("custNum"))) {
                    String custNum = json.getString("custNum");
                    Logger.info("custNum>>>>>>>" + custNum);
                    AutoLoginTask autoLoginTask = new AutoLoginTask(custNum);
                    autoLoginTask.execute();
                } else {
                    Logger.info("门店会员号返回为空");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return requestMemberNo(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleMemberResult(result);
    }

    @Override
    protected void onPreExecute() {
    }
}
