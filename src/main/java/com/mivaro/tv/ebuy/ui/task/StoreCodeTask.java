/*
 * Fetches the store code on a worker thread and, when the call returns code 0, stores it in
 * EbuyAppConfig.appId on the UI thread. A nonzero code or an exception leaves storeCode null, and
 * a null result leaves appId unchanged.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.os.AsyncTask;
import android.util.Log;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config2.ApiService;
import com.mivaro.tv.ebuy.config.EbuyAppConfig;

public class StoreCodeTask extends AsyncTask<Void, Void, String> {

    String storeCode;

    @Override
    protected String doInBackground(Void... params) {
        return fetchStoreCode(params);
    }

    @Override
    protected void onPostExecute(String result) {
        saveStoreCode(result);
    }

    protected String fetchStoreCode(Void... params) {
        SuningTVEBuyApplication app = SuningTVEBuyApplication.getInstance();
        ApiService api = app.getDataManager();
        try {
            // getStoreCode is called twice, once for the check and once for the value, so the
            // stored code comes from the second call.
            if (api.getStoreCode().getCode() == 0) {
                storeCode = api.getStoreCode().getStoreCode();
            } else {
                Log.i("storecode", "获取门店编码失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return storeCode;
    }

    protected void saveStoreCode(String result) {
        super.onPostExecute(result);
        if (result != null) {
            EbuyAppConfig.appId = result;
        }
    }

}
