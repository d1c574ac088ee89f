/*
 * Tells the server which province, city and district the cart belongs to, using the location
 * currently stored in PersistentData together with the temporary cart id. onPreExecute builds the
 * request and also copies the current location into the cart-location fields of PersistentData.
 * Those fields therefore change before the call is made, whether or not it succeeds. onPostExecute
 * does nothing with the result.
 */
package com.mivaro.tv.ebuy.ui.cart_task;

import android.os.AsyncTask;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.cart_model.AlterCartCityBean;
import com.mivaro.tv.ebuy.cart_model.AlterCartCityResult;
import com.mivaro.tv.ebuy.data.PersistentData;
import com.mivaro.tv.ebuy.util.FunctionUtils;

/**
 * 修改购物车城市ID Task
 *
 */
public class AlterCartCityTask extends AsyncTask<Void, Void, AlterCartCityResult> {

    private AlterCartCityBean bean = new AlterCartCityBean();

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        bean.setHead(FunctionUtils.getHead());

        bean.setProvinceCode(PersistentData.getPersistentData().getProvinceCode());
        bean.setCityCode(PersistentData.getPersistentData().getCityCode());
        bean.setDistrictCode(PersistentData.getPersistentData().getDistrictCode());
        bean.setTempCartId(PersistentData.getPersistentData().getTempCartId());

        // These copies run on the calling thread before doInBackground and do not depend on the
        // server's answer.
        PersistentData.getPersistentData().setCartProvinceCode(PersistentData.getPersistentData().getProvinceCode());
        PersistentData.getPersistentData().setCartCityCode(PersistentData.getPersistentData().getCityCode());
        PersistentData.getPersistentData().setCartDistrictCode(PersistentData.getPersistentData().getDistrictCode());
        PersistentData.getPersistentData().setCartCityName(PersistentData.getPersistentData().getCityName());

    }

    @Override
    protected AlterCartCityResult doInBackground(Void... params) {

        AlterCartCityResult result = null;

        try {
            // Exceptions are printed and the result stays null.
            result = SuningTVEBuyApplication.instance().getApi().alterCartCity(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(AlterCartCityResult result) {
        super.onPostExecute(result);
    }

}
