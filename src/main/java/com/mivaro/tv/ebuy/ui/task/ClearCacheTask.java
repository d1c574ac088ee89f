/*
 * Clears the checked cart entries for the logged-on id on a worker thread, then starts a
 * CacheCountTask so the count is refreshed only after the clear has finished.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.content.Context;
import android.os.AsyncTask;

import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.database.ShopCartDao;

public class ClearCacheTask extends AsyncTask<Void, Void, Void> {
    private String cacheKey;
    private Context context;

    public ClearCacheTask(Context context) {
        super();
        // The logon id is captured here, so the clear targets the account logged on when the task
        // was created, even if it changes before execute.
        cacheKey = PreferenceStore.getInstance().getLogonId();
        this.context = context;
    }

    protected Void clearCache(Void... params) {
        ShopCartDao.getInstance().clearChecked(cacheKey);
        return null;
    }

    protected void startCacheCount(Void result) {
        new CacheCountTask(context).execute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return clearCache(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        startCacheCount(result);
    }

}
