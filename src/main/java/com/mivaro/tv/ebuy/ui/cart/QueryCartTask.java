/*
 * Queries the cart for the stored temporary cart id with operation type "1" and broadcasts the
 * cart total under the "size" extra of the SHOPCART action. The request bean is filled in
 * onPreExecute, sent by the data manager's queryCart in the background, and the reply is read in
 * onPostExecute. A failed call is only logged, and no broadcast is sent.
 */
package com.mivaro.tv.ebuy.ui.cart;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.cart_model.QueryCartBean;
import com.mivaro.tv.ebuy.cart_model.QueryCartResult;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.LogUtil;

/**
 * 查询购物车任务
 */
public class QueryCartTask extends AsyncTask<Void, Void, QueryCartResult> {
    private Context context;

    private QueryCartBean cartBean = new QueryCartBean();

    public QueryCartTask(Context context) {
        this.context = context;
    }

    @Override
    protected QueryCartResult doInBackground(Void... params) {
        QueryCartResult result = null;
        try {
            result = SuningTVEBuyApplication.getInstance().getDataManager().queryCart(cartBean);
        } catch (Exception e) {
            // Exceptions are logged under the tag "ShopcartQueryTask" instead of being printed.
            // The null return means onPostExecute sends no broadcast.
            LogUtil.debugWithTag("ShopcartQueryTask", e.toString());
            return null;
        }
        return result;
    }

    @Override
    protected void onPostExecute(QueryCartResult result) {
        super.onPostExecute(result);
        if (result != null) {
            // When the reply has no head info, the string "0" is parsed in place of the cart
            // total, so a broadcast is still sent.
            String cartTotalNum = "0";
            if (result.getCartHeadInfo() != null) {
            	cartTotalNum = result.getCartHeadInfo().getCartTotalQty();
            }
            Intent intent = new Intent("com.mivaro.tv.ebuy.intent.action.SHOPCART");
            int totalNum = AppUtils2.parseIntOrZero(cartTotalNum);
            intent.putExtra("size", totalNum);
            context.sendBroadcast(intent);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Filled on the UI thread before execution, so the query uses the temporary id as it stood
        // when the task was started.
        cartBean.setTempCartId(PreferenceStore.getInstance().getTempCartId());
        cartBean.setOpType("1");
        cartBean.setHead(AppUtils2.buildHead());
    }

}
