/*
 * Fetches one advert's product page over HTTP and copies the parsed JSON into a single
 * HomeAdDetailInfo held by this processor, then signals the caller's Handler. sendRequest posts a
 * request whose DefaultJSONListener is built around this object, so the parse result comes back
 * through onParseOver or parserJSONError. onParseOver overwrites the paging fields and adds each
 * product to the same HomeAdDetailInfo. Both outcomes send the message code given to the
 * constructor, and callers read the data through getAdProductList after that message arrives.
 */
package com.mivaro.tv.ebuy.logical.home;

import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.model.HomeAdDetailInfo;
import com.mivaro.tv.ebuy.model.HomeAdProductInfo;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser.JSONDataHolder;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.home.HomeAdProductListRequest;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.List;
import java.util.Map;

/**
 * 类名： HomeAdProductProcessor 描述： 获取产品详细信息
 */
public class HomeAdProductProcessor implements IJSONParseOverListener {
	private static final String TAG = "HomeAdProductProcessor";
	/**
	 * Message code used for both success and error, so the receiver tells them apart by arg1 (0 on
	 * success, -1 on error).
	 */
	private int what = 0;
	private Handler mHandler = null;
	/**
	 * One instance for the processor's whole life: each onParseOver overwrites its paging fields
	 * and adds products through addProducts, and nothing here clears them.
	 */
	private HomeAdDetailInfo homeAdDetail = new HomeAdDetailInfo();
	/**
	 * Passes this processor in as the IJSONParseOverListener that receives the parsed map or the
	 * error.
	 */
	private DefaultJSONListener mJSONListener = new DefaultJSONListener(this);

	public HomeAdProductProcessor(Handler handler, int what) {
		this.mHandler = handler;
		this.what = what;
	}

	/**
	 * 
	 * 方法名： sendRequest 描述：发送http 请求到服务器
	 * 
	 * @param adID
	 * @param pageNumber
	 * @param pageSize
	 */
	public void sendRequest(String adID, int pageNumber, int pageSize) {
		HomeAdProductListRequest request = new HomeAdProductListRequest(
				mJSONListener);
		// Parameters must be set before httpPost, since the request object is created fresh for
		// each call.
		request.setParams(adID, pageNumber, pageSize);
		request.httpPost();
	}

	@Override
	public void onParseOver(Map<String, JSONDataHolder> mParcel) {
		final String BQS_ADPRODUCT_ACTIVITYID = "activityId";
		final String BQS_ADPRODUCT_ACTRULE = "actRule";
		final String BQS_ADPRODUCT_PAGENUMBER = "pageNumber";
		final String BQS_ADPRODUCT_PAGESCOUNT = "pagesCount";
		final String BQS_ADPRODUCT_PAGESIZE = "pageSize";
		final String BQS_ADPRODUCT_PRDSORTTYPE = "prdSortType";
		final String BQS_ADPRODUCT_RESULTSETSIZE = "resultSetSize";
		final String BQS_ADPRODUCT_PRODUCTLIST = "productList";
		final String BQS_PRODUCT_DES = "catentryDesc";
		final String BQS_PRODUCT_PRICE = "originalPrice";
		final String BQS_PRODUCT_CODE = "partNumber";
		final String BQS_PRODUCT_ID = "productId";
		final String BQS_PRODUCT_NAME = "productName";
		final String BQS_PRODUCT_PRODUCTPRICE = "productPrice";
		final String BQS_PRODUCT_ICON = "promIcon";
		LogX.d(TAG, "size = " + homeAdDetail.getProducts().size());
		// Each lookup is chained straight to getString, so every key listed above must be present
		// in the reply.
		homeAdDetail.setActivityId(mParcel.get(BQS_ADPRODUCT_ACTIVITYID)
				.getString());
		homeAdDetail.setActRule(mParcel.get(BQS_ADPRODUCT_ACTRULE).getString());
		homeAdDetail.setPageNumber(mParcel.get(BQS_ADPRODUCT_PAGENUMBER)
				.getString());
		homeAdDetail.setPagesCount(mParcel.get(BQS_ADPRODUCT_PAGESCOUNT)
				.getString());
		homeAdDetail.setPageSize(mParcel.get(BQS_ADPRODUCT_PAGESIZE)
				.getString());
		homeAdDetail.setPrdSortType(mParcel.get(BQS_ADPRODUCT_PRDSORTTYPE)
				.getString());
		homeAdDetail.setResultSetSize(mParcel.get(BQS_ADPRODUCT_RESULTSETSIZE)
				.getString());
		// An empty productList adds nothing, but the Handler is still notified as a success.
		List<Map<String, JSONDataHolder>> productList = mParcel
				.get(BQS_ADPRODUCT_PRODUCTLIST).getList();
		int listSize = productList.size();
		for (int i = 0; i < listSize; i++) {
			Map<String, JSONDataHolder> mAd = productList.get(i);
			HomeAdProductInfo homeAdProduct = new HomeAdProductInfo();
			homeAdProduct.setCatentryDesc(mAd.get(BQS_PRODUCT_DES).getString());
			homeAdProduct.setOriginalPrice(mAd.get(BQS_PRODUCT_PRICE)
					.getString());
			homeAdProduct.setPartNumber(mAd.get(BQS_PRODUCT_CODE).getString());
			homeAdProduct.setProductId(mAd.get(BQS_PRODUCT_ID).getString());
			homeAdProduct.setProductName(mAd.get(BQS_PRODUCT_NAME).getString());
			homeAdProduct.setProductPrice(mAd.get(BQS_PRODUCT_PRODUCTPRICE)
					.getString());
			homeAdProduct.setPromIcon(mAd.get(BQS_PRODUCT_ICON).getString());
			homeAdDetail.addProducts(homeAdProduct);
		}
		LogX.d(TAG, "size = " + homeAdDetail.getProducts().size());
		// 解析完毕通知主线程
		if (mHandler != null)
			mHandler.sendEmptyMessage(what);
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		LogX.d(this, "parserJSONError:code= " + errorCode + "  why:" + why);
		if (mHandler != null) {
			// arg1 -1 marks failure, arg2 carries the parser's error code and obj the reason text.
			Message mMsg = new Message();
			mMsg.arg1 = -1;
			mMsg.arg2 = errorCode;
			mMsg.obj = why;
			mMsg.what = what;
			mHandler.sendMessage(mMsg);
		}
	}

	/**
	 * Returns the live shared object, which later onParseOver calls keep changing.
	 */
	public HomeAdDetailInfo getAdProductList() {
		return homeAdDetail;
	}
}
