/*
 * Sends the current province, city and district codes and the temporary cart id from
 * PreferenceStore to the data manager's alterCartCity call in the background. No feedback is
 * shown: exceptions are printed, and onPostExecute does nothing beyond calling super.
 */
package com.mivaro.tv.ebuy.ui.cart;

import android.os.AsyncTask;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.cart_model.AlterCartCityBean;
import com.mivaro.tv.ebuy.cart_model.AlterCartCityResult;
import com.mivaro.tv.ebuy.util.AppUtils2;

/**
 * 更改区域
 */
public class AlterCartCityTask extends AsyncTask<Void, Void, AlterCartCityResult> {

    private AlterCartCityBean cartBean = new AlterCartCityBean();

    public AlterCartCityTask() {
    }

    @Override
    protected AlterCartCityResult doInBackground(Void... params) {
        AlterCartCityResult result = null;
        try {
            result = SuningTVEBuyApplication.getInstance().getDataManager().alterCartCity(cartBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(AlterCartCityResult result) {
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        cartBean.setHead(AppUtils2.buildHead());
        cartBean.setProvinceCode(PreferenceStore.getInstance().getProvinceCode());
        cartBean.setCityCode(PreferenceStore.getInstance().getCityCode());
        cartBean.setDistrictCode(PreferenceStore.getInstance().getDistrictCode());
        cartBean.setTempCartId(PreferenceStore.getInstance().getTempCartId());
        // These copies into the cart-specific location fields happen before the request is sent,
        // so they change whatever the server answers, including when the call throws.
        PreferenceStore.getInstance().setCartProvinceCode(PreferenceStore.getInstance().getProvinceCode());
        PreferenceStore.getInstance().setCartCityCode(PreferenceStore.getInstance().getCityCode());
        PreferenceStore.getInstance().setCartDistrictCode(PreferenceStore.getInstance().getDistrictCode());
        PreferenceStore.getInstance().setCartCityName(PreferenceStore.getInstance().getCityName());
    }

}
