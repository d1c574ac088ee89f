/*
 * Runs the buy-now flow for one product. It builds an ImmediateBuyBean from the product detail and
 * the stored location, then posts it through the application's API on a background thread. On
 * success it opens SubmitOrderActivityNew with prices, quantity, cart number and a statistics
 * detail list. onPreExecute also converts the product into a ShoppingCartProduct in productList,
 * which onPostExecute uses for the supplier code list and the oneGoodDetail extra. The BUY_RESULT
 * broadcast that re-enables the buy button goes out before any result handling, whatever the
 * outcome.
 */
package com.mivaro.tv.ebuy.ui.cart_task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.cart_model.Cart2DisplayResponse;
import com.mivaro.tv.ebuy.cart_model.Cart2_CmmdtyInfoItem;
import com.mivaro.tv.ebuy.cart_model.Cart2_MainCmmdtyHeadInfo;
import com.mivaro.tv.ebuy.cart_model.ImmediateBuyBean;
import com.mivaro.tv.ebuy.data.PersistentData;
import com.mivaro.tv.ebuy.model.ProductBDResponse;
import com.mivaro.tv.ebuy.model.ShoppingCartProduct;
import com.mivaro.tv.ebuy.ui.shopcart.SubmitOrderActivityNew;
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.util.ToastUtils;
import com.mivaro.tv.ebuy.util.statistics.model.request.DetailReq;

import java.util.ArrayList;
import java.util.List;

/**
 * 立即购买Task
 *
 */
public class ImmediateBuyTask extends AsyncTask<Void, Void, Cart2DisplayResponse> {

    private Context mContext;
    private ImmediateBuyBean mParamBean = new ImmediateBuyBean();
    private ProductBDResponse mPdsGoodDetail;
    /**
     * Gets a single entry in onPreExecute; the size check in onPostExecute relies on it holding
     * exactly one.
     */
    private List<ShoppingCartProduct> productList = new ArrayList<ShoppingCartProduct>();

    public ImmediateBuyTask(Context context, ProductBDResponse goodDetail) {
        this.mContext = context;
        this.mPdsGoodDetail = goodDetail;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The converted copy is kept for onPostExecute, where it feeds both the supplier code list
        // and the oneGoodDetail extra.
        productList.add(change2ShoppingCartProduct(mPdsGoodDetail));
        setParam(mPdsGoodDetail);
    }

    @Override
    protected Cart2DisplayResponse doInBackground(Void... params) {

        Cart2DisplayResponse result = null;

        try {
            // Exceptions are printed and leave a null result, which is reported below as a failure
            // toast.
            result = SuningTVEBuyApplication.instance().getApi().immediateBuy(mParamBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Cart2DisplayResponse result) {
        super.onPostExecute(result);

        // Sent first, so the button is re-enabled after a success, an error code or a null result
        // alike.
        sendBroadToEnableBtnBuy();

        if (result != null) {
            if ("0".equals(result.getCode())) {

                // Runs before the order screen starts, so the supplier codes are already stored on
                // the application instance when it opens.
                setSupplierCodeList(productList);

                Intent intent = new Intent(mContext, SubmitOrderActivityNew.class);

                // Price extras are added only when head info exists; each value goes through
                // String.valueOf and then parseFloatByString, so a pay amount of 12.5 arrives as
                // the float 12.5.
                if (result.getCartHeadBasicInfo() != null) {
                    intent.putExtra("goodPrice",
                            FunctionUtils.parseFloatByString(String.valueOf(result.getCartHeadBasicInfo().getPayAmount())));
                    intent.putExtra("goodFreight",
                            FunctionUtils.parseFloatByString(String.valueOf(result.getCartHeadBasicInfo().getTransportFee())));
                    intent.putExtra("discountPrice",
                            FunctionUtils.parseFloatByString(String.valueOf(result.getCartHeadBasicInfo().getVoucherTotalAmount())));
                }

                List<DetailReq> detaillist = new ArrayList<DetailReq>();
                DetailReq detailReq = new DetailReq();
                detailReq.setGoodsid(mPdsGoodDetail.getItemId());
                // Only the first item is read. When the list, its first entry or its head info is
                // null, the statistics entry keeps just the goods id, and goodCount and cart2No
                // are not added.
                if ((result.getCmmdtyInfoItems() != null) && (result.getCmmdtyInfoItems().get(0) != null)
                        && (((Cart2_CmmdtyInfoItem) result.getCmmdtyInfoItems().get(0)).getMainCmmdtyHeadInfo() != null)) {
                    Cart2_MainCmmdtyHeadInfo cmmdtyHeadInfo = ((Cart2_CmmdtyInfoItem) result.getCmmdtyInfoItems().get(0))
                            .getMainCmmdtyHeadInfo();

                    detailReq.setGoodsnumber(cmmdtyHeadInfo.getCmmdtyCode());
                    detailReq.setGoodsname(cmmdtyHeadInfo.getCmmdtyName());
                    detailReq.setGoodsprice(String.valueOf(cmmdtyHeadInfo.getSalesPrice()));
                    detailReq.setGoodsnum(String.valueOf(cmmdtyHeadInfo.getCmmdtyQty()));
                    String shopCode = cmmdtyHeadInfo.getShopCode();
                    shopCode = FunctionUtils.replaceShopCodeZeroToNull(shopCode);
                    detailReq.setSupplierCode(shopCode);

                    // Uses the same rule as change2ShoppingCartProduct: special is "7" when the
                    // product has a JuId and empty otherwise.
                    if (!TextUtils.isEmpty(mPdsGoodDetail.getJuId())) {
                        detailReq.setSpecial("7");
                    } else {
                        detailReq.setSpecial("");
                    }

                    // goodCount comes from the quantity in the server's response, not from the
                    // quantity requested.
                    intent.putExtra("goodCount", Integer.valueOf(cmmdtyHeadInfo.getCmmdtyQty()));
                    if (result.getCartHeadBasicInfo() != null) {
                        intent.putExtra("cart2No", result.getCartHeadBasicInfo().getCart2No());
                    }
                }

                detaillist.add(detailReq);
                // The raw ArrayList cast is the unchecked conversion that the method's
                // SuppressWarnings covers.
                intent.putParcelableArrayListExtra("detaillist", (ArrayList) detaillist);


                // With exactly one product, that product is also passed whole to the order screen.
                if ((productList != null) && (productList.size() == 1)) {
                    ShoppingCartProduct oneGoodDetail = productList.get(0);
                    intent.putExtra("oneGoodDetail", oneGoodDetail);
                }

                mContext.startActivity(intent);
                // 统计立即购买商品的信息
                String goodNumber = mPdsGoodDetail.getPartNumber();
                // An 18-character part number keeps only indexes 9 to 17, so "000000000123456789"
                // becomes "123456789"; a part number of any other length is sent unchanged.
                if (!TextUtils.isEmpty(goodNumber) && (goodNumber.length() == 18)) {
                    goodNumber = goodNumber.substring(9, 18);// 截取商品编号后9位
                }
                FunctionUtils.clickPageStatistics("购物流程-购物-立即购买", goodNumber, mPdsGoodDetail.getItemName(),
                        mPdsGoodDetail.getCatentryIds(), true);

            } else {
                ToastUtils.showToastLong(result.getDesc());
            }
        } else {
            // A null result reads as a general failure when connected and as a network problem
            // otherwise.
            if (FunctionUtils.isConnected(mContext)) {
                ToastUtils.showToastLong("立即购买失败");
            } else {
                ToastUtils.showToastLong(R.string.network_exception);
            }
        }

    }

    private void setParam(ProductBDResponse mGoodDetail) {
        mParamBean.setProvinceCode(PersistentData.getPersistentData().getProvinceCode());
        mParamBean.setCityCode(PersistentData.getPersistentData().getCityCode());
        mParamBean.setDistrictCode(PersistentData.getPersistentData().getDistrictCode());

        if (mGoodDetail != null) {
            // Uses the same rule as the add-to-cart task: "02" plus the JuId, otherwise "01", but
            // here the activity id is set to an empty string.
            if (!TextUtils.isEmpty(mGoodDetail.getJuId())) {
                mParamBean.setActivityType("02");
                mParamBean.setActivityId(mGoodDetail.getJuId());
            } else {
                mParamBean.setActivityType("01");
                mParamBean.setActivityId("");
            }
            mParamBean.setCmmdtyCode(mGoodDetail.getPartNumber());

            // The shop code is set first and then replaced by the ten-zero default only when it is
            // empty.
            mParamBean.setShopCode(mGoodDetail.getShopCode());
            mParamBean.setShopName(mGoodDetail.getShopName());
            // 立即购买shopCode仿“加入购物车”流程，为空时使用默认值
            if (TextUtils.isEmpty(mGoodDetail.getShopCode())) {
                mParamBean.setShopCode("0000000000");
            }

            mParamBean.setCmmdtyQty(String.valueOf(mGoodDetail.getNumber()));
        }

        // The head is set last here, but the whole bean is complete before doInBackground reads
        // it.
        mParamBean.setHead(FunctionUtils.getHead());
    }

    /**
     * 商品详情对象转换为购物车对象
     *
     * @param goodDetail    商品详情
     * @return ShoppingCartProduct 购物车商品对象
     */
    public static ShoppingCartProduct change2ShoppingCartProduct(ProductBDResponse goodDetail) {
        // Marks the product checked and not uncheckable, so setSupplierCodeList always includes
        // it; quantity is parsed with getInegerFromString, and special follows the JuId rule used
        // in onPostExecute.
        ShoppingCartProduct product = new ShoppingCartProduct();

        product.setCatentryId(goodDetail.getItemId());
        product.setProductName(goodDetail.getItemName());
        product.setPartNumber(goodDetail.getPartNumber());
        product.setQuantity(FunctionUtils.getInegerFromString(goodDetail.getNumber()));
        product.setItemPrice(goodDetail.getItemPrice());
        product.setCityId(String.valueOf(goodDetail.getCityCode()));
        product.setCanntCheck(false);
        product.setChecked(true);
        product.setSupplierCode(goodDetail.getShopCode());
        product.setActId(goodDetail.getJuId());
        String special = "";
        if (!TextUtils.isEmpty(goodDetail.getJuId())) {
            special = "7";
        }
        product.setSpecial(special);

        return product;
    }

    /**
     * 设置已选商品的供应商编码列表
     *
     * @param productList 商品集合
     */
    private void setSupplierCodeList(List<ShoppingCartProduct> productList) {
        // Only checked products not flagged uncheckable contribute, and the ten-zero default is
        // stored as an empty string, so a list of ["0000000000"] becomes [""].
        ArrayList<String> supplierCodeList = new ArrayList<String>();
        for (ShoppingCartProduct product : productList) {
            if (product.isChecked() && !product.isCanntCheck()) {
                if ("0000000000".equals(product.getSupplierCode())) {
                    supplierCodeList.add("");
                } else {
                    supplierCodeList.add(product.getSupplierCode());
                }
            }
        }

        SuningTVEBuyApplication.instance().setSupplierCodeList(supplierCodeList);
    }

    /**
     * 广播使立即购买按钮可点击
     */
    public void sendBroadToEnableBtnBuy() {
        // The broadcast carries no extras; only its action matters to receivers.
        Intent inte = new Intent("com.mivaro.tv.ebuy.intent.action.BUY_RESULT");
        mContext.sendBroadcast(inte);
    }

}
