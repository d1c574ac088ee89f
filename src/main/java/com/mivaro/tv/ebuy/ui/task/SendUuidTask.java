/*
 * Second step of the uuid chain started by CheckUuidTask. The data manager's decodeParam runs on a
 * worker thread, and the UI thread parses its JSON reply before anything is sent. An empty reply,
 * a request exception turned into null, a missing res_code or any value other than "0" ends the
 * chain without sending.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.assistant.AssistantMessenger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks a uuid with the server and, on res_code "0", forwards it to the phone side through
 * AssistantMessenger.
 */
public class SendUuidTask extends AsyncTask<Void, Void, String> {

    private String uuid;

    public SendUuidTask(String uuid) {
        super();
        this.uuid = uuid;
    }

    protected String fetchUuidState(Void... params) {
        try {
            SuningTVEBuyApplication app = SuningTVEBuyApplication.getInstance();
            return app.getDataManager().decodeParam(uuid);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void dispatchUuidResult(String result) {
        handleUuidResponse(result);
    }

    public void handleUuidResponse(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                // getString throws when res_code is missing, and the JSONException catch below
                // absorbs it.
                String errorCode = json.getString("res_code");

                if ("0".equals(errorCode)) {
                    Logger.info("开始准备发uuid给手机端");
                    // The uuid sent is the constructor argument, not anything read from the reply.
                    AssistantMessenger.getInstance().sendUserUuid("PL3", uuid);
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }

        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchUuidState(params);

    }

    @Override
    protected void onPostExecute(String result) {
        dispatchUuidResult(result);
    }

}
