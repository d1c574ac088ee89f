/*
 * Loads a product's detail record and its pictures for the detail screen, and reports progress
 * through the Handler given at construction. The caller fills the shared Product from the Bundle
 * with buildBean, which also sets the product code that every image request needs, and then calls
 * loadContent, which asks for the first picture and posts the detail request. The detail reply
 * reaches the map-based onParseOver, which sets the picture count and sends MSG_LOAD_SUCCESS. Each
 * picture reply reaches the Bitmap onParseOver, which stores it by position in mBitmapRefTab and
 * sends message 8. getCount and getBitmap serve a gallery: getBitmap starts downloads on demand
 * and returns a placeholder until a picture is stored.
 */
package com.mivaro.tv.ebuy.logical.goodsdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.Product;
import com.mivaro.tv.ebuy.net.bridge.DefaultImageListener;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.img.IImageParseOverListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.img.DefaultImageRequest;
import com.mivaro.tv.ebuy.net.request.img.ImageURIBuilder;
import com.mivaro.tv.ebuy.net.request.json.goodsdetail.ProductDispalyRequest;
import com.mivaro.tv.ebuy.ui.goodsdetail.ScarePurchaseActivity;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.HashMap;
import java.util.Map;

/**
 * 详细页面的逻辑处理实现
 * ***************************************************************
 * 描述:详细页面请求数据及图片加载
 */

public class DetailRushBuyProcessor implements IJSONParseOverListener, IImageParseOverListener {



    public static final int MSG_LOAD_SUCCESS = 0;//获取信息成功
    public static final int MSG_GET_THUMB_SUCCESS = 1;//获取商品缩略图成功
    public static final int MSG_ADD_CART_SUCCESS = 2;//加入购物车成功
    public static final int MSG_UPDATE_TIME = 3;//更新时间
    public static final int MSG_ON_TIME = 4;//商品到可购买时间加入购物车
    public static final int MSG_DETAIL_LOAD_IMG_SUCCESS = 5;//图片加载完毕
    public static final int MSG_LOAD_SEND_DATE_SUCCESS = 6;//获取配送时间
    public static Bitmap mBrowserHistoryBitmap;
    //商品详情请求的JSON监听
    private HttpListenerAdapter mListener;
    private Handler mHandler;
    //商品数据对象
    private Product mProductBean;
    private Context mContext;
    private Bundle mBundle;
    //加载图片的对象
    public Bitmap mBitmap;
    /**
     * 默认ImageListener
     */
    private DefaultImageListener mImageListener;
    private Bitmap mLoadingBitmap;
    private int mImageCount;
    private BitmapSoftRefTab mBitmapRefTab;
    private String mProductCode;
    /**
     * Maps a gallery position to whether a download for it is in flight. loadImage sets it true,
     * and a reply or error for that position sets it false. getBitmap reads it so that repeated
     * calls do not send a second request for a picture that is still loading.
     */
    private Map<Integer, Boolean> downloadFlag = new HashMap<Integer, Boolean>();

    public DetailRushBuyProcessor(
            Context mContext, Bundle b, Handler toastHandler) {
        this.mContext = mContext;
        this.mBundle = b;
        // buildBean and both parse callbacks write into this Product without creating one, so it
        // must exist before any of them runs.
        if (mProductBean == null) {
            this.mProductBean = new Product();
        }
        // Every status message from this class goes to this Handler: detail loaded, picture
        // stored, and detail failure.
        this.mHandler = toastHandler;
        //初始化ImageListener
        mImageListener = new DefaultImageListener(this);
        //加载中显示的占位图
        mLoadingBitmap = BitmapFactory.decodeResource(this.mContext.getResources(),
                R.drawable.product_loading);
        // The JSON listener and the image listener both call back into this object, which is why
        // it implements both parse interfaces.
        this.mListener = new DefaultJSONListener(this);
        mBitmapRefTab = new BitmapSoftRefTab();

    }

    /**
     * 请求获取图片信息
     */
    public void requestImage() {
        LogX.d("DetailRushBuyProcessor", "requestImage    mProductCode = "
                + mProductCode);
        //创建指定ImageURI的ImageRequest
        if (!TextUtils.isEmpty(mProductCode)) {
            // Picture number 1 is bound to position 0, which matches loadImage's rule that
            // position p fetches picture p + 1.
            DefaultImageRequest imgRequest = new DefaultImageRequest(mImageListener,
                    ImageURIBuilder.buildOtherTinyImgURI(mProductCode, 1));
            //绑定位置信息
            imgRequest.bindData(0);
            //发起异步get请求图片
            imgRequest.httpGet();
        }
    }

    /**
     * 请求加载商品详情
     *
     * @param cityCode
     * @param productCode
     * @param productId
     */
    public void loadContent(String cityCode, String productCode, String productId) {
        // The first picture is requested right away and does not wait for the detail reply. It is
        // skipped if buildBean has not yet set mProductCode.
        requestImage();
        ProductDispalyRequest r = new ProductDispalyRequest(this.mListener);
        //设置参数
        r.setParams(cityCode, productCode, productId);
        //发起异步post请求
        r.httpPost();
    }

    /**
     * 根据传入的Bundle填充商品数据对象
     */
    public void buildBean() {
        LogX.d("DetailRushBuyProcessor",
                "buildBean   mProductBean.cityCode = "
                        + mProductBean.cityCode);
        // Must run before loadContent, because mProductCode is set only here and both image paths
        // do nothing while it is empty.
        Product bean = mProductBean;
        if (bean == null) {
            throw new RuntimeException("mProductBean is null!");
        }
        //城市代码
        bean.cityCode = mBundle.getString("cityCode");
        //商品代码
        bean.productCode = mBundle.getString("productCode");
        mProductCode = bean.productCode;
        //商品ID
        bean.productId = mBundle.getString("productId");
        //抢购ID
        bean.rushInfo.id = mBundle.getString("xgrppu_id");
        //商品图片
        if (mBitmap != null) {
            // Copies any picture already held in mBitmap into the bean. getBean does the same, so
            // a picture set later still reaches the caller.
            bean.goodsPicture = mBitmap;
        }
        LogX.d("DetailRushBuyProcessor", "buildBean MSG_LOAD_SUCCESS");

    }

    /**
     * 获取商品信息
     *
     * @return 商品数据对象
     */
    public Product getBean() {
        LogX.d("DetailRushBuyProcessor",
                "getBean   mProductBean.cityCode = "
                        + mProductBean.cityCode);
        if (mBitmap != null) {
            mProductBean.goodsPicture = mBitmap;
        }
        return mProductBean;

    }

    /**
     * 加载图片
     */
    @Override
    public void onParseOver(Bitmap bitmap, Object... bindData) {
        LogX.d("DetailRushBuyProcessor",
                "onImageParseOver is called!");

        try {
            // The bound value is the position given to bindData in requestImage or loadImage.
            int index = (Integer) bindData[0];
            downloadFlag.put(index, false);
            mBitmapRefTab.setBitmap(index, bitmap);
            //提示数据已经下载完成，通知刷新UI界面
            mHandler.sendEmptyMessage(8);
        } catch (IndexOutOfBoundsException e) {
            LogX.i("IndexOutOfBoundsException:", "" + e);
        }

    }

    @Override
    public void parserImageError(int errorcode, String why, Object... bindData) {
        // Clearing the flag lets the next getBitmap call for this position request the picture
        // again.
        downloadFlag.put((Integer) bindData[0], false);
    }

    /**
     * Does nothing while the count is still 0, so no gallery request goes out before the detail
     * reply. For example, position 2 fetches picture 3. Each call also rewrites goodsPictureUrl
     * with the thumbnail URI.
     */
    public void loadImage(int position) {
        if (mImageCount == 0 || TextUtils.isEmpty(mProductCode)) {
            return;
        } else {
            downloadFlag.put(position, true);
            //创建指定ImageURI的ImageRequest
            DefaultImageRequest imgRequest = new DefaultImageRequest(mImageListener,
                    ImageURIBuilder.buildOtherTinyImgURI(mProductCode,
                    position + 1));
            mProductBean.goodsPictureUrl
                    = ImageURIBuilder.buildThumbImgURI(mProductCode);
            //绑定位置信息
            imgRequest.bindData(position);
            //发起异步get请求图片
            imgRequest.httpGet();
        }
    }

    /**
     * 显示图片：对ImageFlip提供支持的方法，获取指定位置的X图片
     *
     * @param position
     * @return
     */
    public Bitmap getBitmap(int position) {
        // Has three outcomes. If a picture is stored, it is returned. If none is stored and no
        // download is in flight, a download starts and the placeholder is returned. If none is
        // stored but a download is in flight, the else branch returns null from the table. Example
        // with count 3: the first call for position 2 starts a download and returns the
        // placeholder; a second call before the reply returns null.
        Bitmap tab = null;
        Boolean downFlag = downloadFlag.get(position);
        if (mBitmapRefTab.getBitmap(position) == null &&
                (downFlag == null ||
                        downFlag == false)) {
            //如果没有下载过图片，则下载
            loadImage(position);
            tab = mLoadingBitmap;
        } else {
            tab = mBitmapRefTab.getBitmap(position);
            return tab;
        }
        return tab;
    }

    /**
     * 获取商品图片数量
     *
     * @return
     */
    public int getCount() {
        // Stays 0 until the detail JSON has been read, which keeps loadImage from requesting
        // anything.
        return mImageCount;
    }

    /**
     * 在JSON字符串解析完成后，把所有数据添加到商品数据对象中
     *
     * @param jsonParcel 解析得到的键值对
     */
    @Override
    public void onParseOver(
            Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel
    ) {
        try {
            // If imageNum is not a number, the bean keeps its earlier imageNum and parsing goes on
            // with the remaining fields.
            mProductBean.imageNum = Integer.valueOf(jsonParcel.get("imageNum").getString());
        } catch (NumberFormatException ex) {
            Log.v("DetailRushBuyProcessor",
                    "java.lang.NumberFormatException");
            Log.v("DetailRushBuyProcessor",
                    "JSON is error! imageNum ="
                            + jsonParcel.get("imageNum")
                            .getString());
        }
        mProductBean.shipOffset = jsonParcel.get(
                "shipOffset").getString();
        mProductBean.goodevaluate
                = jsonParcel.get("goodevaluate")
                .getString();
        mProductBean.midEvaluate
                = jsonParcel.get("midEvaluate")
                .getString();
        mProductBean.badEvaluate
                = jsonParcel.get("badEvaluate")
                .getString();
        mProductBean.packageList = jsonParcel.get("packageList").getString();
        String hasStorage
                = jsonParcel.get("hasStorage").getString();
        // Only "N" and "Z" set the flag false; any other value sets it true.
        if (hasStorage.equals("N") || hasStorage.equals("Z")) {
            mProductBean.setHasStorage(false);
        } else {
            mProductBean.setHasStorage(true);
        }
        // A zero imageNum never overwrites a count that is already known. With none known, the
        // first picture, which loadContent requested, is the gallery's one.
        if (mProductBean.imageNum != 0
                && mProductBean.imageNum != mImageCount) {
            // Example: imageNum 5 with a count of 0 gives 5. imageNum 0 with a count of 4 leaves
            // 4. imageNum 0 with a count of 0 falls to the next branch and gives 1.
            mImageCount = mProductBean.imageNum;

        } else if (mImageCount == 0) {
            mImageCount = 1;
        }

        //数据封装完成，并且提交商品数据和图片数据可使用后，发送成功消息至Activity，刷新UI界面
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);


    }

    @Override
    public void parserJSONError(int errorCode, String why) {
        // Failure is reported with the activity's own constant, not one of this class's MSG_
        // codes.
        mHandler.sendEmptyMessage(ScarePurchaseActivity.MSG_DETAIL_INTERT_ERROR);
    }

    /**
     * 清空相关列表
     *
     */
    public void clearTab() {
        // Only stored pictures are dropped. Positions whose flag is false are fetched again on
        // their next getBitmap call.
        mBitmapRefTab.clearTable();
    }

}
