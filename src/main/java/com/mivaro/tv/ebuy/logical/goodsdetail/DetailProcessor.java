package com.mivaro.tv.ebuy.logical.goodsdetail;

import android.content.Context;
import android.content.Intent;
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
import com.mivaro.tv.ebuy.net.parser.img.IImageParseOverListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.img.DefaultImageRequest;
import com.mivaro.tv.ebuy.net.request.img.ImageURIBuilder;
import com.mivaro.tv.ebuy.net.request.json.goodsdetail.ProductDispalyRequest;
import com.mivaro.tv.ebuy.ui.goodsdetail.DetailActivity;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * the class is parse the JSONObject into JAVA Obj
 * 
 * 
 */
public class DetailProcessor implements IJSONParseOverListener,
		IImageParseOverListener {

	private String mProductCode;

	/**
	 * Gallery image count from imageNum; 1 when imageNum was empty or "0" and the first image was
	 * requested. While it is 0, getBitmap returns only the loading bitmap.
	 */
	private int mImageCount;

	private Context mContext;

	private DetailActivity mDetailActivity;

	private DefaultJSONListener mListener;
	private DefaultImageListener mImageListener;

	private Product mProductBean;

	/**
	 * Per image index, true while a download is in flight; set false when the bitmap arrives so
	 * getBitmap will not start a second request.
	 */
	private Map<Integer, Boolean> downloadFlag = new HashMap<Integer, Boolean>();

	private Handler mHandler;

	private DetailActivity.DetailComponent mDetailcomponents;

	public BitmapSoftRefTab mBitmapRefTab;

	/**
	 * init the processor
	 * 
	 * @param context
	 *            ActivityContext
	 */
	public DetailProcessor(Context context, Handler handler, boolean flag) {
		mContext = context;
		mListener = new DefaultJSONListener(this);
		mImageListener = new DefaultImageListener(this);
		// When false no product images are requested at all.
		mBooleanFlag = flag;
		mProductBean = new Product();
		mHandler = handler;
		mBitmapRefTab = new BitmapSoftRefTab();
	}

	/**
	 * constructor function
	 * 
	 * @param detailActivity
	 *            That Activity to call the processor
	 * @param context
	 *            current context
	 * @param handler
	 *            Handler that activity defined
	 * @param detailcomponents
	 *            the structure the details component
	 */
	public DetailProcessor(DetailActivity detailActivity, Context context,
			Handler handler, DetailActivity.DetailComponent detailcomponents) {
		mDetailActivity = detailActivity;
		mContext = context;
		mHandler = handler;
		mDetailcomponents = detailcomponents;
		mBooleanFlag = true;
		mProductBean = new Product();
		mListener = new DefaultJSONListener(this);
		mImageListener = new DefaultImageListener(this);
		// Placeholder shown for any image not yet in the cache; only this constructor sets it, so
		// with the other constructor getBitmap returns null in its place.
		mLoadingBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.product_loading);
		mBitmapRefTab = new BitmapSoftRefTab();

	}

	private Bitmap mLoadingBitmap;

	// 用于判断是否需要获取图片,true获取,false不获取
	private boolean mBooleanFlag;

	/**
	 * loadContent the ProductBean data
	 * 
	 * @param barCode
	 *            barCode
	 * @param cityCode
	 *            cityCode
	 */
	public void loadContent(String barCode, String cityCode) {

		ProductDispalyRequest request = new ProductDispalyRequest(mListener);
		request.setParams(barCode, cityCode);
		request.httpPost(); // 进行网络请求

	}

	public void loadContent(Intent intent) {
		Bundle bundle = intent.getExtras();
		String productCode = bundle.getString("productCode");// prouctCode
		String productId = bundle.getString("productId");
		// Needs the activity constructor, since mDetailActivity is null otherwise.
		loadContent(mDetailActivity.mCityCode, productCode, productId);
	}

	public void loadContent(String cityCode, String productCode, String productId) {
		ProductDispalyRequest request = new ProductDispalyRequest(mListener);
		request.setParams(cityCode, productCode, productId);
		request.httpPost(); // 进行网络请求
	}

	private boolean isRequestFinished;

	/**
	 * handle the Bitmap object that comes from Http request.
	 * 
	 * @param bitmap
	 *            bitmap that response from image add listener
	 * @param bindObj
	 *            pass variable parameters from image add listener
	 */
	@Override
	public void onParseOver(Bitmap bitmap, Object... bindObj) {

		try {
			// bindObj[0] carries the image index set by bindData; the bitmap is cached under that
			// Integer key and message 2 asks the UI to refresh.
			int index = (Integer) bindObj[0];
			downloadFlag.put(index, false);// 开关
			mBitmapRefTab.setBitmap(index, bitmap);
			mHandler.sendEmptyMessage(DetailActivity.MSG_DETAIL_LOAD_IMG_SUCCESS);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		// bindObj中存放图片的下标

	}

	@Override
	public void parserImageError(int errorCode, String why, Object... bindObj) {

		LogX.d(TAG, "parserImageError --- error code =" + errorCode);
		LogX.d(TAG, "parserImageError --- why =" + why);
		downloadFlag.put((Integer) bindObj[0], false);

	}


	private String TAG = "DetailProcessor";

	/**
	 * parse the JSON result, assign the internal Product object from JSON,
	 * notify the activity through Handler, and initialize the ui elements.
	 * 
	 * @param jsonParcel
	 *            parsed JSON data
	 * 
	 */
	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		String errorCode = jsonParcel.get("errorCode").getString();
		if ("404".equals(errorCode)) {
			// 404 means no product; message 11 is sent and the bean is left unchanged.
			mHandler.sendEmptyMessage(DetailActivity.MSG_DETAIL_LOAD_OUT_OF_STOCK);
			LogX.d(this, "404");
		} else {
			Product bean = mProductBean;
			synchronized (this) {
				isRequestFinished = true;
				String mImageNum = jsonParcel.get("imageNum").getString()
						.trim();
				mProductCode = jsonParcel.get("productCode").getString().trim();
				// With no imageNum only the first image is fetched, bound to index 0 but built
				// with URI position 1, and bean.imageNum and mImageCount become 1.
				if (mImageNum.equals("") || mImageNum.equals("0")) {
					// 当 imageNum=0或没值时，只请求第一张商品图片
					if (!TextUtils.isEmpty(mProductCode) && mBooleanFlag) {
						// 构建第一张商品图片地址
						DefaultImageRequest request = new DefaultImageRequest(
								mImageListener,
								ImageURIBuilder.buildOtherTinyImgURI(
										mProductCode, 1));
						// 构建商品缩略图地址
						bean.goodsPictureUrl = ImageURIBuilder
								.buildThumbImgURI(mProductCode);
						
						LogX.d(TAG, "URL ="+bean.goodsPictureUrl);
						request.bindData(0);
						request.httpGet();
						bean.imageNum = 1;
						mImageCount = 1;
					}
				} else {
					// Throws NumberFormatException if imageNum is not an integer, which aborts the
					// whole parse.
					mImageCount = Integer.valueOf(mImageNum);
					bean.imageNum = mImageCount;
				}

				List<Map<String, DefaultJSONParser.JSONDataHolder>> colorItemList = jsonParcel
						.get("colorItemList").getList();
				List<Map<String, DefaultJSONParser.JSONDataHolder>> versionItemList = jsonParcel
						.get("versionItemList").getList();
				List<Map<String, DefaultJSONParser.JSONDataHolder>> colorVersionMap = jsonParcel
						.get("colorVersionMap").getList();
				List<Map<String, String>> colorVersionList = new ArrayList<Map<String, String>>();
				Map<String, String> colorList = new HashMap<String, String>();
				Map<String, String> versionList = new HashMap<String, String>();
				int cItemLength, vItemLength, cVersionMapLength;
				String colorNm, versionNm, colorId, versionId, productId, partNumber;
				if (colorItemList.size() != 0) {
					cItemLength = colorItemList.size();
					for (int i = 0; i < cItemLength; i++) {
						colorNm = colorItemList.get(i).get("colorNm")
								.getString().trim();
						colorId = colorItemList.get(i).get("colorId")
								.getString().trim();
						// Entries with an empty id or name are dropped; a repeated id keeps the
						// last name.
						if (colorNm != null && colorNm.length() > 0
								&& colorId != null && colorId.length() > 0) {
							colorList.put(colorId, colorNm);
						}
					}
				}
				if (versionItemList.size() != 0) {
					vItemLength = versionItemList.size();
					for (int i = 0; i < vItemLength; i++) {
						versionId = versionItemList.get(i).get("versionId")
								.getString().trim();
						versionNm = versionItemList.get(i).get("versionNm")
								.getString().trim();
						if (versionNm != null && versionNm.length() > 0
								&& versionId != null && versionId.length() > 0) {
							versionList.put(versionId, versionNm);
						}
					}
				}
				if (colorVersionMap.size() != 0) {
					cVersionMapLength = colorVersionMap.size();
					Map<String, String> colorVersionItemMap;
					Map<String, DefaultJSONParser.JSONDataHolder> colorVersionItem;
					for (int i = 0; i < cVersionMapLength; i++) {
						colorVersionItemMap = new HashMap<String, String>();
						colorVersionItem = colorVersionMap.get(i);
						versionId = colorVersionItem.get("versionId")
								.getString().trim();
						productId = colorVersionItem.get("productId")
								.getString().trim();
						colorId = colorVersionItem.get("colorId").getString()
								.trim();
						partNumber = colorVersionItem.get("partNumber")
								.getString().trim();
						// Because && binds tighter than ||, any entry with a non-empty versionId
						// is kept even when productId or partNumber is empty; the other three
						// checks only guard entries matched through colorId.
						if ((versionId != null && versionId.length() > 0)
								|| (colorId != null && colorId.length() > 0)
								&& productId != null && productId.length() > 0
								&& partNumber != null && partNumber.length() > 0) {
							colorVersionItemMap.put("versionId", versionId);
							colorVersionItemMap.put("productId", productId);
							colorVersionItemMap.put("colorId", colorId);
							colorVersionItemMap.put("partNumber", partNumber);
							colorVersionList.add(colorVersionItemMap);
						}
					}
				}
				// Null with the first constructor, so the color and version lists are then built
				// but discarded.
				if (mDetailActivity != null) {
					mDetailActivity.setColorList(colorList);
					mDetailActivity.setVersionList(versionList);
					mDetailActivity.setVersionColor(colorVersionList);
				}

				bean.productName = jsonParcel.get("productName").getString();
				bean.productCode = jsonParcel.get("productCode").getString();
				bean.productId = jsonParcel.get("productId").getString();
				bean.colorCur = jsonParcel.get("colorCur").getString();
				bean.versionCur = jsonParcel.get("versionCur").getString();
				bean.versionDesc = jsonParcel.get("versionDesc").getString();
				bean.cityCode = jsonParcel.get("cityCode").getString();
				bean.hasStorage = "Y".equals(jsonParcel.get("hasStorage")
						.getString());
				bean.canTake = "Y".equals(jsonParcel.get("canTake").getString());
				bean.isOldToNew = "Y".equals(jsonParcel.get("isOldToNew")
						.getString());
				bean.canCashOnDelivery = "Y".equals(jsonParcel.get(
						"canCashOnDelivery").getString());
				bean.hasAnnex = "Y".equals(jsonParcel.get("hasAnnex")
						.getString());
				bean.shipOffset = jsonParcel.get("shipOffset").getString();
				bean.marketPrice = SuningFunctionUtils.formatePrice(jsonParcel
						.get("marketPrice").getString());
				bean.suningPrice = SuningFunctionUtils.formatePrice(jsonParcel
						.get("suningPrice").getString());
				bean.productFeature = jsonParcel.get("productFeature")
						.getString();
				bean.packageList = jsonParcel.get("packageList").getString();
				bean.isABook = "true".equals(jsonParcel.get("isABook")
						.getString());
				bean.goodevaluate = jsonParcel.get("goodevaluate").getString();
				bean.midEvaluate = jsonParcel.get("midEvaluate").getString();
				bean.badEvaluate = jsonParcel.get("badEvaluate").getString();
				bean.zixunCount = jsonParcel.get("zixunCount").getString();
				bean.shaidanCount = jsonParcel.get("shaidanCount").getString();
				// The rating is derived after the three evaluation counts are set on the bean.
				bean.rating = this.getScoreOfProduct(bean.goodevaluate,
						bean.midEvaluate, bean.badEvaluate);
				mProductBean = bean;
				// Message 1 tells the activity the bean is filled.
				mHandler.sendEmptyMessage(DetailActivity.MSG_DETAIL_LOAD_SUCCESS);
			}

		}

	}
	public static void addShoppingCart(Product bean, Handler handler,
			int msgWhat, boolean isOneKeyBuy) {
		// do nothing

	}

	/**
	 * calculate the rating of current product
	 * 
	 * @param goodevaluate
	 *            the number of goodevaluate
	 * @param midEvaluate
	 *            the number of midEvaluate
	 * @param badEvaluate
	 *            the number of badEvaluate
	 * @return rating [0..5]
	 */
	public int getScoreOfProduct(String goodevaluate, String midEvaluate,
			String badEvaluate) {
		int gCount = 0;
		int totalCountOfEvaluate = 0, countOfgoodevaluate = 0, countOfMidEvaluate = 0, countOfLackEvaluate = 0;
		try {

			countOfgoodevaluate = Integer.parseInt(goodevaluate);
			countOfMidEvaluate = Integer.parseInt(midEvaluate);
			countOfLackEvaluate = Integer.parseInt(badEvaluate);

			totalCountOfEvaluate = countOfgoodevaluate + countOfMidEvaluate
					+ countOfLackEvaluate;
		} catch (java.lang.NumberFormatException nfe) {
			Log.v(TAG, "getScoreOfProduct java.lang.NumberFormatException");
		} catch (java.lang.NullPointerException npe) {
			LogX.d(TAG, "getScoreOfProduct goodevaluate = " + goodevaluate);
			LogX.d(TAG, "getScoreOfProduct midEvaluate = " + midEvaluate);
			LogX.d(TAG, "getScoreOfProduct badEvaluate = " + badEvaluate);
		}
		// Unparsable or null counts leave the total at 0 and the rating at 0; a failure partway
		// through keeps counts parsed before it.
		if (totalCountOfEvaluate == 0) {
			gCount = 0;
		} else {
			// Weighted mean of 5, 4 and 3 points rounded up, so any rating is at least 3. Example:
			// 2 good, 1 mid, 1 bad gives (10+4+3)/4 = 4.25, which becomes 5.
			gCount = (int) (Math
					.ceil((double) (countOfgoodevaluate * 5
							+ countOfMidEvaluate * 4 + countOfLackEvaluate * 3)
							/ (double) (totalCountOfEvaluate)));
			// With weights of at most 5 the ceiling cannot pass 5; the clamp only bounds it.
			if (gCount > 5)
				gCount = 5;
		}

		return gCount;
	}

	/**
	 * @param location
	 *            index of the image to request; the request is launched
	 *            asynchronously and marked as downloading.
	 */
	public void loadImage(int location) {
		if (mImageCount != 0 && mBooleanFlag && !TextUtils.isEmpty(mProductCode)) {
			// Marked before the request starts, so a second getBitmap for the same index while it
			// loads returns the placeholder instead of fetching again.
			downloadFlag.put(location, true);
			DefaultImageRequest request = new DefaultImageRequest(
					mImageListener,
					ImageURIBuilder.buildOtherTinyImgURI(mProductCode,
							location + 1));
			mProductBean.goodsPictureUrl = ImageURIBuilder
					.buildThumbImgURI(mProductCode);

			request.bindData(location);
			request.httpGet();
		}
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		// Message 17 reports a failed product JSON parse.
		mHandler.sendEmptyMessage(DetailActivity.MSG_DETAIL_INTERT_ERROR);
		LogX.d(TAG, "parserJSONError --- error code =" + errorCode);
		LogX.d(TAG, "parserJSONError ---  why =" + why);
	}


	/**
	 * get the image content to be displayed on DetailActivity ImageGallery.
	 * First, check whether the image is in memory, if no and it is not being
	 * downloaded, launch Http request to get it from server end.
	 * 
	 * @param position
	 *            position of current image, it should be in the range of
	 *            [0..mImageCount-1]
	 * @return the bitmap to be displayed on screen, if required image is not
	 *         available while invoke this method, this method will launch Http
	 *         request asynchronously and return the default bitmap which
	 *         indicates the image is under loading, so the caller should get it
	 *         in next loop.
	 */
	public Bitmap getBitmap(int position) {
		Bitmap bitmap;
		LogX.d(this, "mImageCount ="+mImageCount);
		if(mImageCount==0){
			bitmap = mLoadingBitmap;
		}else{
			Boolean downFlag = downloadFlag.get(position);
			if (mBitmapRefTab.getBitmap(position) == null
					&& (downFlag == null || !downFlag)) {
				// 图片不在内存中且没有在下载，开始下载
				loadImage(position);
				bitmap = mLoadingBitmap;
			} else {
				// Reached with downFlag non-null, since a null flag and a missing bitmap took the
				// first branch.
				if (mBitmapRefTab.getBitmap(position) == null
						&& downFlag.booleanValue()) {// 有人在下载
					bitmap = mLoadingBitmap;
				} else {
					// Fetched again rather than reused, so a reference cleared between the checks
					// can still yield null here.
					bitmap = mBitmapRefTab.getBitmap(position);
				}
			}
		}
		return bitmap;
	}


    public static Bitmap mBitmap;
    // 浏览历史的缩略图
    public static Bitmap mBrowserHistoryBitmap;
    public Bitmap getBitmap() {
        return mBrowserHistoryBitmap;
        
    }



	/**
	 * get the image count of Gallery
	 * 
	 * @return image count
	 */
	public int getCount() {
		return mImageCount;
	}

	/**
	 * @return Product bean of DetailActivity
	 */
	public Product getProductBean() {
		return mProductBean;
	}

	/**
	 * reset the composited objects while the DetailActivity is reports to need
	 * reload the contents
	 */
	public synchronized void reset() {
		// Only resets the finished flag and recycles cached bitmaps; download flags, image count
		// and product bean are kept.
		isRequestFinished = false;
		mBitmapRefTab.clearTable();

	}

}
