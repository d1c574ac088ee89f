/*
 * Sends a list of products to the add-to-cart action over the plain HTTP prefix. setparams stores
 * the caller's list, and getPostParams packs the store ID, the application-wide user ID, a submit
 * method of "1" and a cartInfo JSON string built from that list. The list is only read when the
 * body is built, so changes made to it after setparams still show up in the request.
 */
package com.mivaro.tv.ebuy.net.request.json.shoppingcart;

import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.model.Product;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 把商品列表加入购物车
public class ToPayRequest extends JSONRequest implements IStrutsAction {

    List<Product> mList;

    public ToPayRequest(IHttpListener httpListener) {
        super(httpListener);
    }

    public void setparams(List<Product> list) {
        mList = list;
    }

    @Override
    public String getPrefix() {
        return SuningEBuyConfig.getInstance().http_prefix;
    }

    @Override
    public String getAction() {
        return "SNMobileAddShoppingCart";
    }

    @Override
    public List<NameValuePair> getPostParams() {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new SuningNameValuePair("storeId", "10052"));
        nvps.add(new SuningNameValuePair("userId", SuningEBuyApplication.getInstance().globleUserId));
        nvps.add(new SuningNameValuePair("submit_method", "1"));
        nvps.add(new SuningNameValuePair("cartInfo", getListpair()));
        return nvps;
    }

    /**
     * Produces {"items":[...]} with one object per product holding productId, quantity, cityId and
     * special. An empty list gives {"items":[]}, and a null list throws NullPointerException. A
     * product whose put fails is printed and skipped, since its item is added to the array only
     * after all four puts succeed.
     */
    private String getListpair() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (Product product : mList) {
            JSONObject item = new JSONObject();
            try {
                item.put("productId", product.getProductId());
                item.put("quantity", product.getGoodsNumber());
                item.put("cityId", product.getCityCode());
                item.put("special", product.getGoodsSpecial());
                jsonArray.put(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            jsonObject.put("items", jsonArray);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jsonObject.toString();
    }

}
