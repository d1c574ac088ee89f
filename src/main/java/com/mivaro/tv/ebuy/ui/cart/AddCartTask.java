/*
 * Adds one product to the cart on a background thread and tells the user how it went. onPreExecute
 * builds the request from the product and from the location codes and temporary cart id held in
 * PreferenceStore. doInBackground sends the request through the application's data manager, and
 * onPostExecute reads the reply on the UI thread. On success it saves any new temporary cart id,
 * starts an AlterCartCityTask and broadcasts the cart total under the "size" extra. Otherwise it
 * shows a toast chosen by the result code or by the network state.
 */
package com.mivaro.tv.ebuy.ui.cart;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.cart_model.AddCartBean;
import com.mivaro.tv.ebuy.cart_model.AddCartResult;
import com.mivaro.tv.ebuy.cart_model.GoodsInfo;
import com.mivaro.tv.ebuy.model.ProductBDResponse;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 增加购物车
 */
public class AddCartTask extends AsyncTask<Void, Void, AddCartResult> {

    private Context context;
    private ProductBDResponse product;
    /**
     * Filled once by buildCartRequest; an AsyncTask can only be executed once, so this bean and
     * goodsList are never reused.
     */
    private AddCartBean cartBean = new AddCartBean();
    List<GoodsInfo> goodsList = new ArrayList<GoodsInfo>();

    public AddCartTask(Context context, ProductBDResponse product) {
        this.context = context;
        this.product = product;
    }

    /**
     * If product is null, the request still carries the head, the temporary cart id and the
     * location codes, but its goods list is empty.
     */
    private void buildCartRequest(ProductBDResponse product) {
        GoodsInfo good = new GoodsInfo();
        cartBean.setHead(AppUtils2.buildHead());
        cartBean.setTempCartId(PreferenceStore.getInstance().getTempCartId());
        cartBean.setProvinceCode(PreferenceStore.getInstance().getProvinceCode());
        cartBean.setCityCode(PreferenceStore.getInstance().getCityCode());
        cartBean.setDistrictCode(PreferenceStore.getInstance().getDistrictCode());
        cartBean.setSourcePageType("01");
        if (product != null) {
            // A non-empty JuId sends activity type "02" with that id as the activity id; otherwise
            // type "01" is sent and no activity id is set.
            if (!TextUtils.isEmpty(product.getJuId())) {
                good.setActivityType("02");
                good.setActivityId(product.getJuId());
            } else {
                good.setActivityType("01");
            }
            good.setTickStatus("1");
            good.setCmmdtyCode(product.getPartNumber());
            good.setCmmdtyQty(String.valueOf(product.getNumber()));
            // A missing shop code becomes the fixed code "0000000000", the same value
            // ImmediateBuyTask turns back into an empty supplier code.
            good.setShopCode(TextUtils.isEmpty(product.getShopCode())
                    ? "0000000000"
                    : product.getShopCode());
            good.setShopName(product.getShopName());
            goodsList.add(good);
        }

        cartBean.setCmmInfoList(goodsList);
    }

    @Override
    protected AddCartResult doInBackground(Void... params) {
        try {
            // Any exception is printed and becomes a null result, which onPostExecute treats as a
            // failure.
            return SuningTVEBuyApplication.getInstance().getDataManager().addCart(cartBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(AddCartResult result) {
        super.onPostExecute(result);
        String msg = "";
        if (result != null) {
            // Only code "0" counts as success. "CSC-10-0001" gets a fixed quantity-limit message,
            // and any other code shows the server's description.
            if ("0".equals(result.getCode())) {
                // The stored temporary cart id is replaced only when the reply's id is non-empty,
                // so a blank field keeps the earlier id.
                if (!TextUtils.isEmpty(result.getTempCartId())) {
                    PreferenceStore.getInstance().setTempCartId(result.getTempCartId());
                }
                msg = "恭喜您，成功加入" + product.getNumber() + "件商品";
                ToastUtil.showShort(msg);
                // Executed after the stored id is updated; its onPreExecute runs inside execute()
                // on this thread, so it reads the new id.
                AlterCartCityTask task = new AlterCartCityTask();
                task.execute();
                Intent intent = new Intent("com.mivaro.tv.ebuy.intent.action.SHOPCART");
                int totalNum = AppUtils2.parseIntOrZero(result.getCartTotalQty());
                intent.putExtra("size", totalNum);
                context.sendBroadcast(intent);
                return;
            } else if ("CSC-10-0001".equals(result.getCode())) {
                msg = "您的购物车商品数量超限，请清理后加入";
            } else {
                msg = result.getDesc();
            }
        } else {
            // A null result with no network shows the network-exception string as a long toast and
            // returns. With a network, it falls through to the generic failure message.
            if (!AppUtils2.isNetworkConnected(context)) {
                ToastUtil.showLongRes(R.string.network_exception);
                return;
            }
            msg = "加入购物车失败";
        }
        ToastUtil.showShort(msg);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The request is built here on the UI thread, so cartBean is complete before
        // doInBackground reads it.
        buildCartRequest(product);
    }

}
