/*
 * Counts the cart products stored locally for the logged-on id on a worker thread and hands the
 * count to onCountFetched on the UI thread. That hook is empty here, so a caller sees the count
 * only by subclassing and overriding it.
 */
package com.mivaro.tv.ebuy.ui.task;

import android.content.Context;
import android.os.AsyncTask;

import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.database.ShopCartDao;

public class CacheCountTask extends AsyncTask<Void, Void, Integer> {
    private Context context;

    public CacheCountTask(Context context) {
        super();
        this.context = context;
    }

    protected Integer countCache(Void... params) {
        // The logon id is read when the task runs, not when it was built.
        return ShopCartDao.getInstance().getProductCount(PreferenceStore.getInstance().getLogonId());
    }

    protected void onCountFetched(Integer result) {

    }

    @Override
    protected Integer doInBackground(Void... params) {
        return countCache(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        onCountFetched(result);
    }

}
