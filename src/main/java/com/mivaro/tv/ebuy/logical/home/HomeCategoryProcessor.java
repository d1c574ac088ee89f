/*
 * Builds one flat list of display slots for the home page, using null entries as placeholders so
 * every item lands at a fixed index. The call order is fixed: sendQuickBuyRequest runs first, and
 * its success or error always chains into the private sendAdRequest("-2"), whose completion
 * notifies the Handler. The isQuickBuyRequest flag is the shared state that tells onParseOver and
 * parserJSONError which reply they are handling. The layout is slot 0 null, then 3 quick-buy
 * slots, then 4 slots per kept advert (advert plus three products), padded to at least two
 * adverts. With zero to two adverts kept that gives 1 + 3 + 8 = 12 entries.
 */
package com.mivaro.tv.ebuy.logical.home;

import android.os.Handler;

import com.mivaro.tv.ebuy.model.HomeCategoryInfo;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser.JSONDataHolder;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.home.HomeAdvertListRequest;
import com.mivaro.tv.ebuy.net.request.json.home.QuickbuyViewRequest;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeCategoryProcessor implements IJSONParseOverListener {
	private static final String TAG = "HomeCategoryProcessor";
	private Handler mHandler;
	private int what = 0;
	/**
	 * Only ever appended to, never cleared, so each new request sequence adds slots after the
	 * earlier ones.
	 */
	private ArrayList<HomeCategoryInfo> homeCategorys = new ArrayList<HomeCategoryInfo>();
	private DefaultJSONListener mJSONListener = new DefaultJSONListener(this);
	/**
	 * Slot counts: 3 quick-buy or product slots, 4 per advert group, and 8 for two empty advert
	 * groups.
	 */
	private final int num3 = 3;
	private final int num4 = 4;
	private final int num8 = 8;
	/**
	 * Set just before each request goes out and read when its callback arrives, so only one
	 * request may be in flight at a time.
	 */
	private boolean isQuickBuyRequest;

	public HomeCategoryProcessor(Handler handler, int what) {
		this.mHandler = handler;
		this.what = what;
		// Reserves index 0 so the first quick-buy item sits at index 1.
		homeCategorys.add(null);
	}

	public ArrayList<HomeCategoryInfo> getHomeCategorys() {
		return homeCategorys;
	}

	/**
	 * Entry point of the chain; sendAdRequest can only be reached from this request's callbacks.
	 */
	public void sendQuickBuyRequest() {
		isQuickBuyRequest = true;
		QuickbuyViewRequest mQucikRequest = new QuickbuyViewRequest(mJSONListener);
		mQucikRequest.httpPost();
	}

	private void sendAdRequest(String type) {
		isQuickBuyRequest = false;
		HomeAdvertListRequest request = new HomeAdvertListRequest(mJSONListener);
		request.setParams(type);
		request.httpPost();
	}

	@Override
	public void onParseOver(Map<String, JSONDataHolder> mParcel) {
		if (isQuickBuyRequest) {
			parseOverQuickBuy(mParcel);
			// The advert request starts only after the three quick-buy slots are filled, which
			// keeps the advert slots after them.
			sendAdRequest("-2");
		} else {
			parserOverAd(mParcel);
			if (mHandler != null)
				mHandler.sendEmptyMessage(what);
		}
	}

	private void parserOverAd(Map<String, JSONDataHolder> mParcel) {
		List<Map<String, JSONDataHolder>> mList = mParcel.get("adList")
				.getList();
		int listSize = mList.size();
		int keptSize = 0;
		LogX.d(TAG, "Ad size = " + listSize);
		for (int i = 0; i < listSize; i++) {
			Map<String, JSONDataHolder> mAd = mList.get(i);
			String adSort = mAd.get("adSort").getString();
			LogX.d(TAG, "AdSort = " + adSort);
			// Adverts with a null or non-numeric adSort add no slots at all, so they do not shift
			// the layout.
			if (adSort != null && adSort.matches("[0-9]+")) {
				HomeCategoryInfo homeAdInfo = new HomeCategoryInfo();
				homeAdInfo.id = mAd.get("adId").getString();
				homeAdInfo.name = mAd.get("adName").getString();
				homeAdInfo.adSort = mAd.get("adSort").getString();
				homeAdInfo.adStatus = mAd.get("adStatus").getString();
				homeAdInfo.actRule = mAd.get("actRule").getString();
				homeAdInfo.adUrl = mAd.get("adUrl").getString();
				homeAdInfo.endtime = mAd.get("eTime").getString();
				homeAdInfo.starttime = mAd.get("sTime").getString();
				homeCategorys.add(homeAdInfo);
				keptSize++;
				List<Map<String, JSONDataHolder>> subList = mAd
						.get("HeadThreeProductList").getList();
				int subListSize = subList.size();

				// Always adds exactly three entries, for example one product followed by two
				// nulls; products past the third are ignored.
				for (int j = 0; j < num3; j++) {
					if (j >= subListSize) {
						homeCategorys.add(null);
					} else {
						HomeCategoryInfo homeAdProductInfo = new HomeCategoryInfo();
						homeAdProductInfo.price = subList.get(j)
								.get("productPrice").getString();
						homeAdProductInfo.name = subList.get(j)
								.get("productName").getString();
						homeAdProductInfo.partNumber = subList.get(j)
								.get("partNumber").getString();
						homeAdProductInfo.id = subList.get(j)
								.get("productId").getString();
						homeAdProductInfo.describe = subList.get(j)
								.get("catentryDesc").getString();
						homeCategorys.add(homeAdProductInfo);
					}
				}
			}
		}
		// Pads up to two adverts of 4 slots each: keptSize 0 adds 8 nulls, 1 adds 4, and 2 or more
		// adds none. keptSize counts only adverts kept above, not those skipped for a
		// non-numeric adSort.
		int adSize = 2 - keptSize;
		for (int i = 0; i < adSize; i++) {
			for (int j = 0; j < num4; j++) {
				homeCategorys.add(null);
			}
		}
	}

	private void parseOverQuickBuy(Map<String, JSONDataHolder> mParcel) {
		List<Map<String, JSONDataHolder>> iQuickList = mParcel.get("quickBuy")
				.getList();
		int quickListSize = iQuickList.size();
		LogX.d(TAG, "QuickBuy size = " + quickListSize);
		// Always adds exactly three entries: 5 quick-buy items keep the first 3, and 0 items give
		// 3 nulls.
		for (int i = 0; i < num3; i++) {
			if (i >= quickListSize) {
				homeCategorys.add(null);
			} else {
				HomeCategoryInfo mQuickProduct = new HomeCategoryInfo();
				Map<String, JSONDataHolder> map = iQuickList.get(i);
				mQuickProduct.partNumber = map.get("partnumber").getString();// 商品条码
				mQuickProduct.id = map.get("catentry_id").getString();// 商品Id
				mQuickProduct.xgrppuId = map.get("xgrppu_id").getString(); // 专柜组Id
				mQuickProduct.starttime = map.get("starttime").getString(); // 秒杀活动开始时间
				mQuickProduct.endtime = map.get("endtime").getString();
				mQuickProduct.currenttime = map.get("currenttime").getString();// 系统时间
				mQuickProduct.price = map.get("price").getString();
				mQuickProduct.limitCount = map.get("limit_count").getString();
				mQuickProduct.subCount = map.get("subCount").getString();
				mQuickProduct.name = map.get("catenname").getString(); // 商品名字
				mQuickProduct.describe = map.get("catentry_desc").getString();// 商品描述
				mQuickProduct.netPrice = map.get("netPrice").getString();
				mQuickProduct.rushPurActScope = map.get("rushPurActScope")
						.getString();// 秒杀活动范围
				mQuickProduct.boughtQty = map.get("boughtQty").getString();// 秒杀已购买件数
				mQuickProduct.cartQty = map.get("cartQty").getString();// 秒杀未下单件数
				mQuickProduct.startFlag = map.get("startFlag").getString();// 活动状态

				homeCategorys.add(mQuickProduct);
			}
		}
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		LogX.d(this, "parserJSONError:code= " + errorCode + "  why:" + why);
		if (isQuickBuyRequest) {
			// A failed quick-buy request still fills its three slots and goes on to the advert
			// request, so later indices do not move.
			for (int i = 0; i < num3; i++) {
				homeCategorys.add(null);
			}
			sendAdRequest("-2");
		} else {
			// A failed advert request adds 8 nulls, the same layout as keeping no adverts.
			for (int i = 0; i < num8; i++) {
				homeCategorys.add(null);
			}
			if (mHandler != null)
				mHandler.sendEmptyMessage(what);
		}
	}
}
