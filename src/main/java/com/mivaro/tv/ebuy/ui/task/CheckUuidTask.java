/*
 * Sends a mobile uuid through the data manager's encodeParam on a worker thread. When the JSON
 * reply carries res_code "0", it starts a SendUuidTask with the same uuid, the first step of a
 * two-task chain. Any exception in the request yields null, and the handler ignores null and blank
 * replies.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUuidTask extends AsyncTask<Void, Void, String> {

    private String mobileUuid;

    public CheckUuidTask(String uuid) {
        super();
        this.mobileUuid = uuid;
    }

    protected String fetchCheckState(Void... params) {
        try {
            SuningTVEBuyApplication app = SuningTVEBuyApplication.getInstance();
            return app.getDataManager().encodeParam(mobileUuid);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void dispatchCheckResult(String result) {
        handleCheckResponse(result);
    }

    public void handleCheckResponse(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                // getString throws JSONException when res_code is absent, and the catch below
                // absorbs it, so a reply without the key ends the chain silently.
                String errorCode = json.getString("res_code");
                if ("0".equals(errorCode)) {
                    // The uuid passed on is the constructor argument, not anything read from the
                    // reply.
                    SendUuidTask sendUuidTask = new SendUuidTask(mobileUuid);
                    sendUuidTask.execute();
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }

        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchCheckState(params);

    }

    @Override
    protected void onPostExecute(String result) {
        dispatchCheckResult(result);
    }

}
