/*
 * Merges the cart stored under the temporary cart id, sending settlement flag "1" to the data
 * manager's combineCart call in the background. On code "0" it clears the stored temporary cart id
 * and broadcasts the cart total under the "size" extra. Any other code, a null reply or an
 * exception shows the failure toast instead.
 */
package com.mivaro.tv.ebuy.ui.cart;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.cart_model.CombineCartBean;
import com.mivaro.tv.ebuy.cart_model.CombineResult;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ToastUtil;

/**
 * 合并购物车
 */
public class CombineCartTask extends AsyncTask<Void, Void, CombineResult> {

    private Context context;
    private CombineCartBean cartBean = new CombineCartBean();

    public CombineCartTask(Context context) {
        this.context = context;
    }

    @Override
    protected CombineResult doInBackground(Void... params) {
        CombineResult result = null;
        try {
            // Exceptions are printed and return null, and onPostExecute reports that with the same
            // toast as a non-zero code.
            result = SuningTVEBuyApplication.getInstance().getDataManager().combineCart(cartBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(CombineResult result) {
        super.onPostExecute(result);
        if (result != null) {
            if ("0".equals(result.getCode())) {
                ToastUtil.showShort("云购物车调用合并车1接口成功！");
                // After a successful merge the stored id is cleared, so tasks started later no
                // longer send the merged temporary cart id.
                PreferenceStore.getInstance().setTempCartId("");
                Intent intent = new Intent("com.mivaro.tv.ebuy.intent.action.SHOPCART");
                int totalNum = AppUtils2.parseIntOrZero(result.getCartTotalQty());
                intent.putExtra("size", totalNum);
                context.sendBroadcast(intent);
            } else {
                ToastUtil.showShort("云购物车调用合并车1接口失败！");
            }
        } else {
            ToastUtil.showShort("云购物车调用合并车1接口失败！");
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Filled on the UI thread before the request runs, so doInBackground uses the temporary id
        // as it stood when the task was started.
        cartBean.setHead(AppUtils2.buildHead());
        cartBean.setTempCartId(PreferenceStore.getInstance().getTempCartId());
        cartBean.setSettlementFlag("1");
    }
}
