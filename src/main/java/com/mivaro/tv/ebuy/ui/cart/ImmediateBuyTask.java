/*
 * Runs a buy-now request for one product and, on success, opens the order submission screen with
 * the totals the server returns. onPreExecute turns the product into a single ShoppingCartProduct
 * in productList, then fills buyBean from the product and the PreferenceStore location codes.
 * doInBackground sends buyBean through the data manager's immediateBuy. onPostExecute broadcasts
 * BUY_RESULT first and then checks the code. On "0" it stores supplier codes, starts
 * SubmitOrderActivityNew with prices, counts and a one-entry statistics list, and sends a page
 * statistics event. On failure it shows a toast.
 */
package com.mivaro.tv.ebuy.ui.cart;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.cart_model.Cart2DisplayResponse;
import com.mivaro.tv.ebuy.cart_model.Cart2_MainCmmdtyHeadInfo;
import com.mivaro.tv.ebuy.cart_model.ImmediateBuyBean;
import com.mivaro.tv.ebuy.model.ProductBDResponse;
import com.mivaro.tv.ebuy.model.ShoppingCartProduct;
import com.mivaro.tv.ebuy.ui.shopcart.SubmitOrderActivityNew;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.statistics.model.request.DetailReq;

import java.util.ArrayList;
import java.util.List;

/**
 * 立即购买
 */
public class ImmediateBuyTask extends AsyncTask<Void, Void, Cart2DisplayResponse> {

    private Context context;
    private ProductBDResponse product;
    private ImmediateBuyBean buyBean = new ImmediateBuyBean();
    /**
     * Holds the single entry that onPreExecute adds from the product.
     */
    private List<ShoppingCartProduct> productList = new ArrayList<ShoppingCartProduct>();

    public ImmediateBuyTask(Context context, ProductBDResponse product) {
        this.context = context;
        this.product = product;
    }

    /**
     * good must not be null, since each getter is called on it directly. The item comes out
     * checked and not flagged as uncheckable, so collectSupplierCodes includes it. A non-empty
     * JuId sets special to "7"; otherwise special is an empty string.
     */
    public static ShoppingCartProduct toCartProduct(ProductBDResponse good) {
        ShoppingCartProduct product = new ShoppingCartProduct();
        product.setCatentryId(good.getItemId());
        product.setProductName(good.getItemName());
        product.setPartNumber(good.getPartNumber());
        product.setQuantity(AppUtils2.parseIntOrZero(good.getNumber()));
        product.setItemPrice(good.getItemPrice());
        product.setCityId(String.valueOf(good.getCityCode()));
        product.setCanntCheck(false);
        product.setChecked(true);
        product.setSupplierCode(good.getShopCode());
        product.setActId(good.getJuId());
        product.setSpecial(!TextUtils.isEmpty(good.getJuId()) ? "7" : "");
        return product;
    }

    /**
     * Keeps only items that are checked and not flagged as uncheckable, storing "0000000000" as an
     * empty string. For example, one checked item with supplier "0000000000" gives the list [""].
     */
    private void collectSupplierCodes(List<ShoppingCartProduct> productList) {
        List<String> supplierCodes = new ArrayList<String>();
        for (ShoppingCartProduct product : productList) {
            if (product.isChecked() && !product.isCanntCheck()) {
                supplierCodes.add("0000000000".equals(product.getSupplierCode())
                        ? ""
                        : product.getSupplierCode());
            }
        }

        // The cast holds because the list is created as an ArrayList a few lines above.
        SuningTVEBuyApplication.getInstance().setHistory((ArrayList<String>) supplierCodes);
    }

    /**
     * The location codes and the head are set whether or not good is null; the product fields are
     * set only when it is non-null.
     */
    private void fillBuyBean(ProductBDResponse good) {
        buyBean.setProvinceCode(PreferenceStore.getInstance().getProvinceCode());
        buyBean.setCityCode(PreferenceStore.getInstance().getCityCode());
        buyBean.setDistrictCode(PreferenceStore.getInstance().getDistrictCode());
        if (good != null) {
            if (!TextUtils.isEmpty(good.getJuId())) {
                buyBean.setActivityType("02");
                buyBean.setActivityId(good.getJuId());
            } else {
                buyBean.setActivityType("01");
                buyBean.setActivityId("");
            }
            buyBean.setCmmdtyCode(good.getPartNumber());

            buyBean.setShopCode(good.getShopCode());
            buyBean.setShopName(good.getShopName());

            // The shop code copied above is overwritten with "0000000000" when empty, matching
            // AddCartTask's default.
            if (TextUtils.isEmpty(good.getShopCode())) {
                buyBean.setShopCode("0000000000");
            }
            buyBean.setCmmdtyQty(String.valueOf(good.getNumber()));
        }
        buyBean.setHead(AppUtils2.buildHead());
    }

    @Override
    protected Cart2DisplayResponse doInBackground(Void... params) {
        try {
            // Any exception is printed and becomes null, which onPostExecute reports as a failure.
            return SuningTVEBuyApplication.getInstance().getDataManager().immediateBuy(buyBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 购买返回结果
     */
    public void sendBuyResultBroadcast() {
        Intent intent = new Intent("com.mivaro.tv.ebuy.intent.action.BUY_RESULT");
        context.sendBroadcast(intent);
    }

    @Override
    protected void onPostExecute(Cart2DisplayResponse result) {
        super.onPostExecute(result);
        // Sent before the result is inspected, so receivers hear that the attempt ended whatever
        // the outcome.
        sendBuyResultBroadcast();
        String msg = "";
        if (result != null) {
            if ("0".equals(result.getCode())) {
                // 采集供应商代码
                collectSupplierCodes(productList);

                Intent intent = new Intent(context, SubmitOrderActivityNew.class);
                // The three price extras are added only when the head info exists; each value is
                // turned into a string and then parsed with parseFloatSafe.
                if (result.getCartHeadBasicInfo() != null) {
                    intent.putExtra("goodPrice", AppUtils2
                            .parseFloatSafe(String.valueOf(result.getCartHeadBasicInfo().getPayAmount())));
                    intent.putExtra("goodFreight", AppUtils2
                            .parseFloatSafe(String.valueOf(result.getCartHeadBasicInfo().getTransportFee())));
                    intent.putExtra("discountPrice", AppUtils2
                            .parseFloatSafe(String.valueOf(result.getCartHeadBasicInfo().getVoucherTotalAmount())));
                }

                DetailReq detailReq;
                List<DetailReq> detailList = new ArrayList<DetailReq>();
                detailReq = new DetailReq();
                // The goods id always comes from the product, and one record is added to
                // detailList even when the reply has no items.
                detailReq.setGoodsid(product.getItemId());
                // An empty item list is skipped; only the first item feeds
                // the statistics record.
                if (result.getCmmdtyInfoItems() != null && !result.getCmmdtyInfoItems().isEmpty()
                        && result.getCmmdtyInfoItems().get(0) != null) {
                    if (result.getCmmdtyInfoItems().get(0).getMainCmmdtyHeadInfo() != null) {
                        Cart2_MainCmmdtyHeadInfo mainCmmdtyHeadInfo = result.getCmmdtyInfoItems().get(0)
                                .getMainCmmdtyHeadInfo();

                        detailReq.setGoodsnumber(mainCmmdtyHeadInfo.getCmmdtyCode());
                        detailReq.setGoodsname(mainCmmdtyHeadInfo.getCmmdtyName());
                        detailReq.setGoodsprice(String.valueOf(mainCmmdtyHeadInfo.getSalesPrice()));
                        detailReq.setGoodsnum(String.valueOf(mainCmmdtyHeadInfo.getCmmdtyQty()));
                        detailReq.setSupplierCode(AppUtils2.blankIfZeroCode(mainCmmdtyHeadInfo.getShopCode()));
                        detailReq.setSpecial(!TextUtils.isEmpty(product.getJuId()) ? "7" : "");

                        // goodCount and cart2No are added only when the first item has main head
                        // info; cart2No also needs the cart head info.
                        intent.putExtra("goodCount", Integer.valueOf(mainCmmdtyHeadInfo.getCmmdtyQty()));
                        if (result.getCartHeadBasicInfo() != null) {
                            intent.putExtra("cart2No", result.getCartHeadBasicInfo().getCart2No());
                        }
                    }
                }
                detailList.add(detailReq);
                intent.putParcelableArrayListExtra("detaillist", (ArrayList<? extends Parcelable>) detailList);
                // With the single item added in onPreExecute this check passes, and that item is
                // sent as oneGoodDetail.
                if (productList != null && productList.size() == 1) {
                    intent.putExtra("oneGoodDetail", productList.get(0));
                }
                context.startActivity(intent);
                // 页面统计打点
                String itemcode = product.getPartNumber();
                // An 18-character part number is cut to its last nine characters, for example
                // "000000000123456789" becomes "123456789"; other lengths are sent unchanged.
                if (!TextUtils.isEmpty(itemcode) && itemcode.length() == 18)
                    itemcode = itemcode.substring(9, 18);
                AppUtils2.sendPageStatistics("购物流程-购物-立即购买", itemcode,
                        product.getItemName(), product.getCatentryIds(), true);
                // Returning here skips the toast at the end, which is only for failures.
                return;
            } else {
                msg = result.getDesc();
            }

        } else {
            // A null reply with no network shows the network-exception string and returns; with a
            // network the generic failure text is shown.
            if (!AppUtils2.isNetworkConnected(context)) {
                ToastUtil.showLongRes(R.string.network_exception);
                return;
            }
            msg = "立即购买失败";
        }
        ToastUtil.showLong(msg);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // productList is filled before buyBean, so both are ready before doInBackground and
        // onPostExecute use them.
        productList.add(toCartProduct(product));
        fillBuyBean(product);
    }
}
