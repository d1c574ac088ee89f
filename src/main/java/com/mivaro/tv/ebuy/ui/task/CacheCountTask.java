package com.mivaro.tv.ebuy.ui.task;

import android.content.Context;
import android.os.AsyncTask;

import com.mivaro.tv.ebuy.data.UserSession;
import com.mivaro.tv.ebuy.data.dao.ProductDao;

/**
 * Counts cached products for the current logon id, read at execution time in the background.
 */
public class CacheCountTask extends AsyncTask<Void, Void, Integer> {
    private Context context;

    public CacheCountTask(Context context) {
        super();
        this.context = context;
    }

    protected Integer countCache(Void... params) {
        return ProductDao.getInstance().getProductCount(UserSession.getInstance().getLogonId());
    }

    /**
     * Hook for subclasses; the count is discarded here.
     */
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
