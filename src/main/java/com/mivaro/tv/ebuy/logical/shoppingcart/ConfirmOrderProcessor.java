/*
 * Builds shopping-cart checkout requests, posts them to the server, and turns the parsed reply
 * into Handler messages for the UI. sendRequest encodes one JSON item per distinct cart product,
 * with quantities from getSameProductNumber. sendOKBRequest encodes a single product with quantity
 * 1, and sendNewRequest passes the Intent straight to its request. All three replies return
 * through one DefaultJSONListener to onParseOver. onParseOver copies order totals into the shared
 * ShoppingCartComponent and maps the server error code to a message id. Set mNoSameCount and call
 * getSameProductNumber before sendRequest, canTake, the address checks or deleteCartProduct, since
 * they index the lists that call fills.
 */
package com.mivaro.tv.ebuy.logical.shoppingcart;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.model.Product;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.shoppingcart.ConfirmOrderRequest;
import com.mivaro.tv.ebuy.net.request.json.shoppingcart.EasilyBuyOrderRequest;
import com.mivaro.tv.ebuy.net.request.json.shoppingcart.NewShoppingCartRequest;
import com.mivaro.tv.ebuy.ui.shoppingcart.ConfirmOrderActivity;
import com.mivaro.tv.ebuy.ui.shoppingcart.ShoppingCartActivity;
import com.mivaro.tv.ebuy.utils.ObjectReference;
import com.mivaro.tv.sdk.logger.LogX;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 
 * 结算请求
 * 
 */
@SuppressWarnings("all")
public class ConfirmOrderProcessor implements IJSONParseOverListener {
    /**
     * Wraps this processor, so replies to every request built here come back to onParseOver or
     * parserJSONError.
     */
    private HttpListenerAdapter mListener;

    /**
     * Receives the result message ids sent below and also runs the Runnable that fills the cart
     * component.
     */
    private Handler mHandler;

    /**
     * Public so the handler's owner can match the success id; the other ids are private but must
     * still agree with the numbers the handler checks.
     */
    public static final int BALANCE_SUCCESS = 9;

    private static final int BALANCE_FAILURE_MESSAGE = 20;// 结算失败信息

    private String mInvoice;

    private String mFirstName;

    private String mPlaceMobile;

    private String mShipModeId;

    private String mSiteId;

    private String mAddressId;

    /**
     * Holds the whole request body; it is emptied after each post so the next send starts clean.
     */
    private StringBuffer jsonStringBuffer;

    /**
     * Collects the item objects; each send empties it first because both request builders share
     * it.
     */
    private StringBuffer jsonItem;

    /**
     * The prefix, the comma-joined items and the postfix give a body of the form
     * {"items":[{...},{...}]}.
     */
    private String jsonPrefix = "{\"items\":[";

    private String jsonPostfix = "]}";

    /**
     * Each of these fields holds one "key":"value", fragment and is rebuilt on every send; the
     * last fragment of an item ends with the closing brace instead of a comma.
     */
    private String jsonInvoice;

    private String jsonFirstName;

    private String jsonPlacerMobile;

    private String jsonPlacerTel;

    private String jsonDepot;

    private String jsonSiteId;

    private String jsonProductCode;

    private String jsonProductId;

    private String jsonQuantity;

    private String jsonCityCode;

    private String jsonBuyPackSort;

    private String jsonBuyPackPartNumber;

    private String jsonBuyPackQuantity;

    private String jsonShipModeId;

    private String jsonAddressId;

    private String jsonBuyColor;

    private String jsonBuyVersion;

    private int mCount;

    /**
     * Count of distinct products at the front of mCartList. Every loop indexes mCartList, intList
     * and mDeletePositionList up to it, so it must not exceed their sizes.
     */
    public int mNoSameCount;

    public int mRemainCount;

    private ShoppingCartActivity.ShoppingCartComponent mShoppingCartComponent;

    public Cursor mCursor;

    private ObjectReference<Cursor> mCursorRef;

    /**
     * Static, so the last parse failure of any instance overwrites it.
     */
    public static String testErrorCode = "";

    private ConfirmOrderActivity mGoodsTransportAddressInfoActivity;

    private String buyColor;

    private String buyVersion;

    /**
     * errorCode of the latest reply; an empty string means the order went through.
     */
    private String mErrorCode;

    /**
     * Values from here on are message ids for mHandler, chosen in onParseOver by server error
     * code.
     */
    private static final int ERROR_CODE_DROP_SHIP = 1001;// 暂存商抛错方式

    private static final int ERROR_CODE_ORDER_CHECK = 1002;// 拆单错误码方式

    private static final int SELECT_AREA_DONT_SUPPORT_SALE = 23;// 该地区不支持销售

    private static final int EXAMINE_GOODS_INFO_FAILURE = 24;// 地区变动，请重新审查购物车验证信息

    private static final int GOODS_STORAGE_DEFICIENCY = 21;// 库存不足

    private static final int SESSION_IS_INVALIDATION = 25;// 会话过期

    private static final int ERROR_LOGO_OFF = 1003;// 用户进行了登出或者第三方的登录失效

    /**
     * Saved address record; verifySubmitAddressConsistent compares its "cityCode" against the
     * cart.
     */
    private SharedPreferences mHistoryAddressPreferences;

    public ConfirmOrderProcessor(Handler handler, ShoppingCartActivity.ShoppingCartComponent shoppingCartComponent) {
        mListener = new DefaultJSONListener(this);
        this.mHandler = handler;
        this.mShoppingCartComponent = shoppingCartComponent;
        // Both buffers are created once and reused by every send.
        jsonItem = new StringBuffer();
        jsonStringBuffer = new StringBuffer();
        mHistoryAddressPreferences = SuningEBuyApplication.getInstance().getSharedPreferences(
                "history_address_record", Context.MODE_PRIVATE);
    }

    /**
     * 功能描述：使用身边OK购时请求提交服务器
     * 
     * @param: intent
     *             包含提交服务器需要数据的Intent
     * @return：void
     */
    public void sendOKBRequest(Intent intent) {
        // Every key read below must be present and non-null, because each value is trimmed while
        // the JSON is built.
        Bundle bundle = intent.getExtras();

        mInvoice = bundle.getString("invoice");
        mFirstName = bundle.getString("firstName");
        mPlaceMobile = bundle.getString("placerMobile");
        mShipModeId = bundle.getString("shipModeId");
        mSiteId = bundle.getString("siteId");
        mAddressId = bundle.getString("addressId");
        buyColor = bundle.getString("buyColor");
        buyVersion = bundle.getString("buyVersion");
        String productCode = bundle.getString("productCode");
        String productId = bundle.getString("productId");
        String cityCode = bundle.getString("cityCode");

        // Drops items left from an earlier send, since jsonItem is shared with sendRequest.
        jsonItem.setLength(0);

        jsonProductCode = "{\"productCode\":\"" + productCode.trim() + "\",";
        jsonProductId = "\"productId\":\"" + productId.trim() + "\",";
        // This path always orders exactly one unit.
        jsonQuantity = "\"quantity\":\"1\",";
        jsonCityCode = "\"cityCode\":\"" + cityCode.trim() + "\",";
        jsonBuyPackSort = "\"buyPackSort\":\"\",";
        jsonBuyPackPartNumber = "\"buyPackPartNumber\":\"\",";
        jsonBuyPackQuantity = "\"buyPackQuantity\":\"\",";
        jsonShipModeId = "\"shipModeId\":\"" + mShipModeId.trim() + "\",";
        jsonAddressId = "\"addressId\":\"" + mAddressId.trim() + "\",";
        // Invoice and first name are URL-encoded before insertion; the other values go into the
        // JSON raw.
        jsonInvoice = "\"invoice\":\"" + URLEncoder.encode(mInvoice.trim()) + "\",";
        jsonFirstName = "\"firstName\":\"" + URLEncoder.encode(mFirstName.trim()) + "\",";
        jsonPlacerMobile = "\"placerMobile\":\"" + mPlaceMobile.trim() + "\",";
        jsonPlacerTel = "\"placerTel\":\"\",";
        jsonDepot = "\"depot\":\"\",";
        jsonSiteId = "\"siteId\":\"" + mSiteId.trim() + "\",";
        jsonBuyColor = "\"buyColor\":\"" + buyColor.trim() + "\",";
        // buyVersion is the last field, so its fragment closes the item object.
        jsonBuyVersion = "\"buyVersion\":\"" + buyVersion.trim() + "\"}";

        jsonItem.append(jsonProductCode.trim()).append(jsonProductId.trim()).append(jsonQuantity.trim())
                .append(jsonCityCode.trim()).append(jsonBuyPackSort.trim()).append(jsonBuyPackPartNumber.trim())
                .append(jsonBuyPackQuantity.trim()).append(jsonShipModeId.trim()).append(jsonAddressId.trim())
                .append(jsonInvoice.trim()).append(jsonFirstName.trim()).append(jsonPlacerMobile.trim())
                .append(jsonPlacerTel.trim()).append(jsonDepot.trim()).append(jsonSiteId.trim())
                .append(jsonBuyColor.trim()).append(jsonBuyVersion.trim());

        String item = jsonItem.toString();
        // Gives a body with exactly one item: {"items":[{"productCode":"…",…,"buyVersion":"…"}]}.
        jsonStringBuffer.append(jsonPrefix.trim()).append(item.trim()).append(jsonPostfix.trim());

        EasilyBuyOrderRequest easilyBuyOrderRequest = new EasilyBuyOrderRequest(mListener);
        easilyBuyOrderRequest.setParams(jsonStringBuffer.toString());
        easilyBuyOrderRequest.httpPost();
        // Cleared after posting so the next send does not append to this body.
        jsonStringBuffer.setLength(0);
    }

    /**
     * 功能描述：新版本-提交服务器
     * 
     * @param: intent
     *             包含提交服务器需要数据的Intent
     * @return：void
     */
    public void sendNewRequest(Intent intent) {
        // The request reads its parameters from the Intent itself, so no JSON is assembled here.
        NewShoppingCartRequest mShoppingCartRequest = new NewShoppingCartRequest(mListener);
        mShoppingCartRequest.setParams(intent);
        mShoppingCartRequest.httpPost();
    }

    /**
     * 
     * 功能描述：提交服务器
     * 
     * @param: intent
     *             包含提交服务器需要数据的Intent
     * @return：void
     */
    public void sendRequest(Intent intent) {
        // Same keys as sendOKBRequest except color, version and product; products come from the
        // cart component instead.
        Bundle bundle = intent.getExtras();

        mInvoice = bundle.getString("invoice");
        mFirstName = bundle.getString("firstName");
        mPlaceMobile = bundle.getString("placerMobile");
        mShipModeId = bundle.getString("shipModeId");
        mSiteId = bundle.getString("siteId");
        mAddressId = bundle.getString("addressId");

        LogX.e("ShoppingCartProcessor", ">>>>>>>>>>>>>ShoppingCartProcessor<<<<<<<<<<<" + mAddressId);

        jsonItem.setLength(0);

        // One item per distinct product i; each item is followed by a comma, and the final comma
        // is removed after the loop.
        for (int i = 0; i < mNoSameCount; i++) {
            jsonProductCode = "{\"productCode\":\"" + mShoppingCartComponent.mCartList.get(i).productCode.trim()
                    + "\",";
            jsonProductId = "\"productId\":\"" + mShoppingCartComponent.mCartList.get(i).productId.trim() + "\",";
            // intList[i] is the count from getSameProductNumber; a product listed three times in
            // tmpList is sent as "quantity":"3".
            jsonQuantity = "\"quantity\":\"" + String.valueOf(mShoppingCartComponent.intList.get(i)).trim() + "\",";
            jsonCityCode = "\"cityCode\":\"" + mShoppingCartComponent.mCartList.get(i).cityCode.trim() + "\",";
            LogX.e("ShoppingCartProcessor", "mShoppingCartComponent.mCartList.get(i).cityCode"
                    + mShoppingCartComponent.mCartList.get(i).cityCode);
            jsonBuyPackSort = "\"buyPackSort\":\"\",";
            jsonBuyPackPartNumber = "\"buyPackPartNumber\":\"\",";
            jsonBuyPackQuantity = "\"buyPackQuantity\":\"\",";
            jsonShipModeId = "\"shipModeId\":\"" + mShipModeId.trim() + "\",";
            jsonAddressId = "\"addressId\":\"" + mAddressId.trim() + "\",";
            jsonInvoice = "\"invoice\":\"" + URLEncoder.encode(mInvoice.trim()) + "\",";
            jsonFirstName = "\"firstName\":\"" + URLEncoder.encode(mFirstName.trim()) + "\",";
            jsonPlacerMobile = "\"placerMobile\":\"" + mPlaceMobile.trim() + "\",";
            jsonPlacerTel = "\"placerTel\":\"\",";
            jsonDepot = "\"depot\":\"\",";
            // This path has no color or version fields, so siteId closes the item object.
            jsonSiteId = "\"siteId\":\"" + mSiteId.trim() + "\"}";

            jsonItem.append(jsonProductCode.trim()).append(jsonProductId.trim()).append(jsonQuantity.trim())
                    .append(jsonCityCode.trim()).append(jsonBuyPackSort.trim()).append(jsonBuyPackPartNumber.trim())
                    .append(jsonBuyPackQuantity.trim()).append(jsonShipModeId.trim()).append(jsonAddressId.trim())
                    .append(jsonInvoice.trim()).append(jsonFirstName.trim()).append(jsonPlacerMobile.trim())
                    .append(jsonPlacerTel.trim()).append(jsonDepot.trim()).append(jsonSiteId.trim());

            jsonItem.append(",");
        }

        // Cuts the trailing comma: "{a},{b}," becomes "{a},{b}". With zero products lastIndexOf
        // returns -1 and substring throws, so at least one product is required.
        int index = jsonItem.lastIndexOf(",");
        String item = jsonItem.substring(0, index).toString();
        jsonStringBuffer.append(jsonPrefix.trim()).append(item.trim()).append(jsonPostfix.trim());

        ConfirmOrderRequest shoppingCartRequest = new ConfirmOrderRequest(mListener);
        shoppingCartRequest.setParams(jsonStringBuffer.toString());
        shoppingCartRequest.httpPost();
        jsonStringBuffer.setLength(0);
    }

    @Override
    public void onParseOver(final Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {

        // Read on the callback thread before posting; the parcel must contain errorCode.
        mErrorCode = jsonParcel.get("errorCode").getString();

        // Posted to the handler so the component fields are written on its thread. Messages sent
        // afterwards queue behind this Runnable, so the handler sees the fields filled.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only shouldPay may be absent; every other key read below must exist in the
                // parcel.
                if (jsonParcel.get("shouldPay") != null) {
                    mShoppingCartComponent.mShouldPay = jsonParcel.get("shouldPay").getString();
                }
                mShoppingCartComponent.mOrderId = jsonParcel.get("orderId").getString();
                mShoppingCartComponent.mProductPrice = jsonParcel.get("productPrice").getString();
                mShoppingCartComponent.mSunpackPrice = jsonParcel.get("sunpackPrice").getString();
                mShoppingCartComponent.mPortage = jsonParcel.get("portage").getString();
                mShoppingCartComponent.mOrderDiscount = jsonParcel.get("orderDiscount").getString();
                mShoppingCartComponent.mSupportCOD = jsonParcel.get("supportCOD").getString();
                mShoppingCartComponent.mUnSupportCODReason = jsonParcel.get("unSupportCODReason").getString();
                mShoppingCartComponent.mSupportPos = jsonParcel.get("supportPos").getString();
                mShoppingCartComponent.mCodUnacceptablePOSReason = jsonParcel.get("codUnacceptablePOSReason")
                        .getString();
                mShoppingCartComponent.mSupportCash = jsonParcel.get("supportCash").getString();
                mShoppingCartComponent.mCodUnacceptableCASHReason = jsonParcel.get("codUnacceptableCASHReason")
                        .getString();
                mShoppingCartComponent.mAccountBalance = jsonParcel.get("accountBalance").getString();
                mShoppingCartComponent.mAccountStatus = jsonParcel.get("accountStatus").getString();
                mShoppingCartComponent.mPaymentLimitInfo = jsonParcel.get("paymentLimitInfo").getString();
                mShoppingCartComponent.mNeedValidate = jsonParcel.get("needValidate").getString();
            }
        });

        // An empty code means success; each known server code maps to its own message id.
        if ("".equals(mErrorCode)) {
            mHandler.sendEmptyMessage(BALANCE_SUCCESS);// 跳转到下单成功页面
        } else if ("exsitDropShipping".equals(mErrorCode)) {// 出错的是商品暂存柜
            mHandler.sendEmptyMessage(ERROR_CODE_DROP_SHIP);// 显示只能选择一个商品的信息框
        } else if ("ORDER_CHECK_ERR".equals(mErrorCode)) {
            mHandler.sendEmptyMessage(ERROR_CODE_ORDER_CHECK);// 显示只能对商品进行拆单处理的信息框
        } else if ("CMN1253E".equals(mErrorCode)) {// 该地区不支持销售
            mHandler.sendEmptyMessage(SELECT_AREA_DONT_SUPPORT_SALE);// 显示该地区不支持销售、
                                                                     // 请到我的账户中收货地址管理中重新选择的信息框
        } else if ("CMN0411E".equals(mErrorCode)) {// 地区变动
            mHandler.sendEmptyMessage(EXAMINE_GOODS_INFO_FAILURE);// 显示该地区不支持销售、
                                                                  // 请到我的账户中收货地址管理中重新选择的信息框
        } else if ("CMN0205E".equals(mErrorCode)) {// 商品或组合销售中、 组合商品无法再次进行组合销售、
            // 组合销售且已售卖完毕，重新购物组合商品时需要提供组合商品编码、 库存不足
            mHandler.sendEmptyMessage(GOODS_STORAGE_DEFICIENCY);

        } else if ("CMN1039E".equals(mErrorCode)) {// 会话过期
            mHandler.sendEmptyMessage(SESSION_IS_INVALIDATION);

        } else if ("5015".equals(mErrorCode)) {// 用户进行了登出

            mHandler.sendEmptyMessage(ERROR_LOGO_OFF);

        } else {
            // Codes not listed above go out with the code text as obj, so the handler can show it.
            Message msg = mHandler.obtainMessage(BALANCE_FAILURE_MESSAGE, mErrorCode);
            mHandler.sendMessage(msg);

        }
    }

    @Override
    public void parserJSONError(int errorCode, String why) {
        // Keeps the parser's code and reason for inspection; the failure message then carries no
        // obj, unlike the unknown-code case.
        testErrorCode = "----errorCode: " + errorCode + "  why:" + why;
        mHandler.sendEmptyMessage(BALANCE_FAILURE_MESSAGE);
    }

    // 判断是否可以配送
    public int canTake() {
        // 是否可以配送
        boolean isTake = true;

        // Returns the 1-based position of the first product that cannot be delivered, or 0 when
        // all can. Example: if only the second product has canTake false, the result is 2.
        for (int i = 0; i < mNoSameCount; i++) {
            isTake = mShoppingCartComponent.mCartList.get(i).canTake;
            if (!isTake)
                return i + 1;
        }

        return 0;
    }

    /**
     * 功能描述：判断商品地址是否一致
     */
    public int verifyAddressConsistent() {
        // Compares every product's cityCode with the trimmed first one. Returns the 1-based
        // position of the first mismatch, or -1 when all match or the first code is empty.
        String cityCode = mShoppingCartComponent.mCartList.get(0).cityCode;
        if (!TextUtils.isEmpty(cityCode)) {
            for (int i = 0; i < mNoSameCount; i++) {
                if (!cityCode.trim().equals(mShoppingCartComponent.mCartList.get(i).cityCode))
                    return i + 1;
            }
        }
        return -1;
    }

    /**
     * 功能描述：判断商品地址是否一致
     */
    public int verifySubmitAddressConsistent() {
        String cityCode;
        // Uses the saved address's city instead of the first product's; the empty default skips
        // the check and returns -1.
        cityCode = mHistoryAddressPreferences.getString("cityCode", "");
        LogX.e("ShoppingCartProcessor", "verifyAddressConsistent" + cityCode);
        if (!TextUtils.isEmpty(cityCode)) {
            for (int i = 0; i < mNoSameCount; i++) {
                if (!cityCode.trim().equals(mShoppingCartComponent.mCartList.get(i).cityCode))
                    return i + 1;
            }
        }

        return -1;

    }

    /**
     * 功能描述：结算成功后，清除购物车商品
     */

    public void deleteCartProduct() {

        // mPosition selects one distinct product; its list holds the tmpList indices recorded by
        // getSameProductNumber, and each one becomes a delete action.
        int length = mShoppingCartComponent.mDeletePositionList.get(mShoppingCartComponent.mPosition).size();
        for (int i = 0; i < length; i++) {
            int position = mShoppingCartComponent.mDeletePositionList.get(mShoppingCartComponent.mPosition).get(i);
            Bundle bundle = new Bundle();
            bundle.putInt("position", mShoppingCartComponent.tmpList.get(position).id);
            bundle.putString("code", mShoppingCartComponent.tmpList.get(position).productCode);
            bundle.putString("name", mShoppingCartComponent.tmpList.get(position).productName);
            bundle.putString("productId", mShoppingCartComponent.tmpList.get(position).productId);
            bundle.putString("cityCode", mShoppingCartComponent.tmpList.get(position).cityCode);
            bundle.putString("price", mShoppingCartComponent.tmpList.get(position).suningPrice);
            bundle.putBoolean("canTake", mShoppingCartComponent.tmpList.get(position).canTake);
            // Deletes by the row fields in the bundle; deleteAll sets this to true and passes no
            // row fields.
            bundle.putBoolean("useCursor", false);
            bundle.putBoolean("numberChange", false);

            SuningEBuyConfig.getInstance().getDBHelper().doAction("ShoppingCartDelete", bundle, mCursorRef);
        }

    }

    /**
     * 
     * 功能描述：删除所有商品
     */

    public void deleteAll() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("useCursor", true);
        SuningEBuyConfig.getInstance().getDBHelper().doAction("ShoppingCartDelete", bundle, mCursorRef);
    }

    /**
     * Keeps the first occurrence of each product in order, using Product equals and hashCode. The
     * list is changed in place and the same instance returned, so [A,B,A,C] becomes [A,B,C].
     */
    public List<Product> removeDuplicateWithOrder(List<Product> list) {
        HashSet<Product> set = new HashSet<Product>();
        List<Product> newList = new ArrayList<Product>();
        for (Iterator<Product> iter = list.iterator(); iter.hasNext();) {
            Product element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        list.clear();
        list.addAll(newList);
        return list;
    }

    /**
     * 功能描述：对不同商品中相同的货品进行叠加
     */

    public List<Integer> getSameProductNumber() {
        // Rebuilds the position lists so that each distinct product has an empty list before
        // counting.
        mShoppingCartComponent.mDeletePositionList.clear();
        for (int i = 0; i < mNoSameCount; i++) {
            List<Integer> list = new ArrayList<Integer>();
            mShoppingCartComponent.mDeletePositionList.add(list);
        }

        mShoppingCartComponent.intList.clear();
        // Counts the tmpList entries equal to each distinct product and records their indices.
        // Example: tmpList [A,B,A] with mCartList [A,B] gives intList [2,1] and positions
        // [[0,2],[1]].
        for (int i = 0; i < mNoSameCount; i++) {
            int n = 0;
            for (int j = 0; j < mShoppingCartComponent.tmpList.size(); j++) {
                if (mShoppingCartComponent.mCartList.get(i).equals(mShoppingCartComponent.tmpList.get(j))) {
                    mShoppingCartComponent.mDeletePositionList.get(i).add(j);
                    n++;
                }
            }
            mShoppingCartComponent.intList.add(n);
        }
        // Returns the component's own list, so later changes by the caller affect what sendRequest
        // sends.
        return mShoppingCartComponent.intList;
    }

    /**
     * 功能描述：格式化价格
     * 
     * @param： sum
     *             要格式化的价格数
     * @return：String 格式化后的价格字符串
     */
    public String formatSum(float sum) {
        String style;
        DecimalFormat df;
        String charge;
        // The pattern is chosen by the length of the float's string form. 12345.6f prints as
        // "12345.6" (7 chars) and formats to "12,345.60". 9.5f prints as "9.5" and goes through
        // "###.00" to "9.50".
        if (String.valueOf(sum).length() > 5) {
            style = "###,###,000.00";
            df = new DecimalFormat();
            df.applyPattern(style);
            charge = df.format(sum);
        } else {
            // Zero gets its own pattern so it formats as "0.00".
            if (sum == 0) {
                style = "0.00";
            } else {
                style = "###.00";
            }

            df = new DecimalFormat();
            df.applyPattern(style);
            charge = df.format(sum);
        }
        return charge;
    }
}
