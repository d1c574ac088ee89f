/*
 * Queries the cart identified by the stored temporary cart id, using op type "1", and broadcasts
 * its total item count on the SHOPCART action. A null result, left by an exception in
 * doInBackground, sends no broadcast, so listeners keep their last count. A result without head
 * info is broadcast as zero.
 */
package com.mivaro.tv.ebuy.ui.cart_task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.cart_model.QueryCartBean;
import com.mivaro.tv.ebuy.cart_model.QueryCartResult;
import com.mivaro.tv.ebuy.data.PersistentData;
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.util.LogUtil;

/**
 * 查询购物车Task
 *
 */
public class ShopcartQueryTask extends AsyncTask<Void, Void, QueryCartResult> {

    private Context mContext;
    private QueryCartBean bean = new QueryCartBean();

    public ShopcartQueryTask(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        bean.setTempCartId(PersistentData.getPersistentData().getTempCartId());
        bean.setOpType("1");

        bean.setHead(FunctionUtils.getHead());
    }

    @Override
    protected QueryCartResult doInBackground(Void... params) {

        QueryCartResult result = null;

        try {
            result = SuningTVEBuyApplication.instance().getApi().queryCart(bean);
        } catch (Exception e) {
            // The error is logged through LogUtil and the result stays null, which suppresses the
            // broadcast.
            LogUtil.e("ShopcartQueryTask", e.toString());
        }

        return result;
    }

    @Override
    protected void onPostExecute(QueryCartResult result) {
        super.onPostExecute(result);

        if (result != null) {
            String shopCartNum;
            // A response without head info counts as an empty cart, so "0" is parsed to 0 and
            // sent.
            if (result.getCartHeadInfo() != null) {
                shopCartNum = result.getCartHeadInfo().getCartTotalQty();
            } else {
                shopCartNum = "0";
            }

            Intent intent = new Intent("com.mivaro.tv.ebuy.intent.action.SHOPCART");
            intent.putExtra("size", FunctionUtils.getInegerFromString(shopCartNum));
            mContext.sendBroadcast(intent);
        }
    }

}
