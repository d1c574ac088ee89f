/*
 * Asks the server to merge the anonymous cart, identified by the stored temporary cart id, using
 * settlement flag "1". On success it clears the stored temporary id and broadcasts the SHOPCART
 * action with the merged total. Any other outcome, including an exception that leaves the result
 * null, only shows a failure toast and keeps the temporary id.
 */
package com.mivaro.tv.ebuy.ui.cart_task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.cart_model.CombineCartBean;
import com.mivaro.tv.ebuy.cart_model.CombineResult;
import com.mivaro.tv.ebuy.data.PersistentData;
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.util.ToastUtils;

/**
 * 调用购物车合并1接口 task
 *
 */
public class CombineCartTask extends AsyncTask<Void, Void, CombineResult> {

    private Context mContext;
    private CombineCartBean bean = new CombineCartBean();

    public CombineCartTask(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        bean.setHead(FunctionUtils.getHead());

        bean.setTempCartId(PersistentData.getPersistentData().getTempCartId());
        bean.setSettlementFlag("1");
    }

    @Override
    protected CombineResult doInBackground(Void... params) {

        CombineResult result = null;

        try {
            result = SuningTVEBuyApplication.instance().getApi().combineCart(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(CombineResult result) {
        super.onPostExecute(result);

        if (result != null && "0".equals(result.getCode())) {
            ToastUtils.showToastShort("云购物车调用合并车1接口成功！");

            // After this, later adds and queries no longer send the merged anonymous cart id.
            PersistentData.getPersistentData().setTempCartId("");

            Intent intent = new Intent("com.mivaro.tv.ebuy.intent.action.SHOPCART");
            // Listeners receive the total as an int parsed from the response string, so "5"
            // arrives as 5.
            intent.putExtra("size", FunctionUtils.getInegerFromString(result.getCartTotalQty()));
            mContext.sendBroadcast(intent);
        } else {
            ToastUtils.showToastShort("云购物车调用合并车1接口失败！");
        }
    }
}
