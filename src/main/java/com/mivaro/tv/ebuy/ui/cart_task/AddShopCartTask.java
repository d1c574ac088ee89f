/*
 * Adds the one product described by a ProductBDResponse to the shopping cart through the
 * application's API, on a background thread. onPreExecute builds the AddCartBean from the stored
 * location, the temporary cart id and the product fields. doInBackground sends the bean, and
 * onPostExecute reports the outcome by toast. On success it stores any returned temporary cart id,
 * starts AlterCartCityTask so the cart's location matches the current one, and broadcasts the
 * SHOPCART action with the new cart total so listeners can refresh a count.
 */
package com.mivaro.tv.ebuy.ui.cart_task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.cart_model.AddCartBean;
import com.mivaro.tv.ebuy.cart_model.AddCartResult;
import com.mivaro.tv.ebuy.cart_model.GoodsInfo;
import com.mivaro.tv.ebuy.data.PersistentData;
import com.mivaro.tv.ebuy.model.ProductBDResponse;
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 加入购物车Task
 */
public class AddShopCartTask extends AsyncTask<Void, Void, AddCartResult> {
    private Context mContext;
    /**
     * Request body, filled once in onPreExecute; an AsyncTask can execute only once, so each add
     * needs a new task.
     */
    private AddCartBean addCartBean = new AddCartBean();
    private ProductBDResponse mGoodDetail;
    /**
     * Gets at most one entry from setParam and stays empty when the product detail is null, in
     * which case the request is still sent with an empty list.
     */
    List<GoodsInfo> cmmInfoList = new ArrayList<GoodsInfo>();

    public AddShopCartTask(Context context, ProductBDResponse goodDetail) {
        this.mContext = context;
        this.mGoodDetail = goodDetail;
    };

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Because the request is built here, on the calling thread before doInBackground, the
        // stored location and cart id are read at the moment execute is called.
        setParam(mGoodDetail);
    }

    @Override
    protected AddCartResult doInBackground(Void... params) {
        AddCartResult result = null;
        try {
            // Any exception, such as a network error, is printed and leaves a null result, which
            // onPostExecute reports as a failure.
            result = SuningTVEBuyApplication.instance().getApi().addShopCart(addCartBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(AddCartResult result) {
        super.onPostExecute(result);
        if (result != null) {
            if ("0".equals(result.getCode())) {
                // Only a non-empty id replaces the stored one, so a reply without an id keeps the
                // existing anonymous cart id.
                if (!TextUtils.isEmpty(result.getTempCartId())) {
                    PersistentData.getPersistentData().setTempCartId(result.getTempCartId());// 缓存匿名购物车id
                }
                ToastUtils.showToastShort("恭喜您，成功加入" + mGoodDetail.getNumber() + "件商品");

                new AlterCartCityTask().execute();// 加入购物车后，调用修改购物车城市接口

                Intent intent = new Intent("com.mivaro.tv.ebuy.intent.action.SHOPCART");
                // The count is parsed from the response's string total, so "3" is broadcast as 3.
                intent.putExtra("size", FunctionUtils.getInegerFromString(result.getCartTotalQty()));
                mContext.sendBroadcast(intent);
            } else if ("CSC-10-0001".equals(result.getCode())) {
                ToastUtils.showToastShort("您的购物车商品数量超限，请清理后加入");
            } else {
                ToastUtils.showToastShort(result.getDesc());
            }
        } else {
            // A null result counts as a general failure when connected, and as a network problem
            // otherwise.
            if (FunctionUtils.isConnected(mContext)) {
                ToastUtils.showToastShort("加入购物车失败");
            } else {
                ToastUtils.showToastLong(R.string.network_exception);
            }
        }
    };

    private void setParam(ProductBDResponse mGoodDetail) {
        GoodsInfo goodsInfo = new GoodsInfo();

        addCartBean.setHead(FunctionUtils.getHead());
        // Sends the temporary cart id from earlier adds, so items keep collecting in the same
        // anonymous cart.
        addCartBean.setTempCartId(PersistentData.getPersistentData().getTempCartId());
        addCartBean.setProvinceCode(PersistentData.getPersistentData().getProvinceCode());
        addCartBean.setCityCode(PersistentData.getPersistentData().getCityCode());
        addCartBean.setDistrictCode(PersistentData.getPersistentData().getDistrictCode());
        addCartBean.setSourcePageType("01");

        if (mGoodDetail != null) {
            // A non-empty JuId gives activity type "02" with that id as the activity id; otherwise
            // the type is "01" and no activity id is set.
            if (!TextUtils.isEmpty(mGoodDetail.getJuId())) {
                goodsInfo.setActivityType("02");
                goodsInfo.setActivityId(mGoodDetail.getJuId());
            } else {
                goodsInfo.setActivityType("01");
            }
            goodsInfo.setTickStatus("1");
            goodsInfo.setCmmdtyCode(mGoodDetail.getPartNumber());
            // Quantity is sent as a string, so a number of 2 becomes "2".
            goodsInfo.setCmmdtyQty(String.valueOf(mGoodDetail.getNumber()));

            // 加入购物车shopCode仿“立即购买”流程，为空时使用默认值
            if (TextUtils.isEmpty(mGoodDetail.getShopCode())) {
                goodsInfo.setShopCode("0000000000");
            } else {
                goodsInfo.setShopCode(mGoodDetail.getShopCode());
            }
            goodsInfo.setShopName(mGoodDetail.getShopName());

            cmmInfoList.add(goodsInfo);
        }

        addCartBean.setCmmInfoList(cmmInfoList);
    }

}
