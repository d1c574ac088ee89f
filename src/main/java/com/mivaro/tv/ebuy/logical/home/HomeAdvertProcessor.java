/*
 * Requests the advert list for one type, builds a HomeAdvertInfo per entry with all of its head
 * products, and keeps only adverts whose adSort is all digits. A non-empty reply replaces the held
 * list and sends an empty message with the constructor's code. An empty reply or a parse error
 * sends that code with arg1 -1 through sendMessage, leaving any earlier list untouched.
 */
package com.mivaro.tv.ebuy.logical.home;

import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.model.HomeAdProductInfo;
import com.mivaro.tv.ebuy.model.HomeAdvertInfo;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser.JSONDataHolder;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.home.HomeAdvertListRequest;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeAdvertProcessor implements IJSONParseOverListener {
	private Handler mHandler;
	private int what = 0;
	/**
	 * Replaced only when a reply has at least one advert; read through getAdList.
	 */
	private ArrayList<HomeAdvertInfo> homeAdverts = new ArrayList<HomeAdvertInfo>();
	private DefaultJSONListener mJSONListener = new DefaultJSONListener(this);

	public HomeAdvertProcessor(Handler handler, int what) {
		this.mHandler = handler;
		this.what = what;
	}

	public void sendRequest(String type) {
		HomeAdvertListRequest request = new HomeAdvertListRequest(mJSONListener);
		request.setParams(type);
		request.httpPost();
	}

	@Override
	public void onParseOver(Map<String, JSONDataHolder> mParcel) {
		List<Map<String, JSONDataHolder>> mList = mParcel.get("adList")
				.getList();
		int listSize = mList.size();
		// The old list is cleared only after a non-empty reply, so an empty one keeps the previous
		// adverts.
		if (listSize != 0) {
			homeAdverts.clear();
			for (int i = 0; i < listSize; i++) {
				Map<String, JSONDataHolder> mAd = mList.get(i);
				HomeAdvertInfo homeAdInfo = new HomeAdvertInfo();
				homeAdInfo.setAdId(mAd.get("adId").getString());
				homeAdInfo.setAdName(mAd.get("adName").getString());
				homeAdInfo.setAdSort(mAd.get("adSort").getString());
				homeAdInfo.setAdStatus(mAd.get("adStatus").getString());
				homeAdInfo.setActRule(mAd.get("actRule").getString());
				homeAdInfo.setAdUrl(mAd.get("adUrl").getString());
				homeAdInfo.seteTime(mAd.get("eTime").getString());
				homeAdInfo.setsTime(mAd.get("sTime").getString());
				// Every entry of HeadThreeProductList is copied; the count is not capped at three
				// here.
				List<Map<String, JSONDataHolder>> subList = mAd
						.get("HeadThreeProductList").getList();
				int subListSize = subList.size();
				for (int j = 0; j < subListSize; j++) {
					HomeAdProductInfo homeAdProductInfo = new HomeAdProductInfo();
					homeAdProductInfo.setProductPrice(subList.get(j)
							.get("productPrice").getString());
					homeAdProductInfo.setProductName(subList.get(j)
							.get("productName").getString());
					homeAdProductInfo.setPartNumber(subList.get(j)
							.get("partNumber").getString());
					homeAdProductInfo.setProductId(subList.get(j)
							.get("productId").getString());
					homeAdProductInfo.setCatentryDesc(subList.get(j)
							.get("catentryDesc").getString());
					homeAdInfo.addHeadThreeProduct(homeAdProductInfo);
				}
				// The advert is fully built before this test; for example adSort "2" is kept while
				// "a1" or "" is dropped.
				if (mAd.get("adSort").getString().matches("[0-9]+"))
					homeAdverts.add(homeAdInfo);

			}
			// 解析完毕通知主线程
			if (mHandler != null)
				mHandler.sendEmptyMessage(what);
		} else {
			// An empty list reports arg1 -1 and arg2 -1 with no reason text.
			sendMessage(-1, -1, null);
		}

	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		LogX.d(this, "parserJSONError:code= " + errorCode + "  why:" + why);
		sendMessage(-1, errorCode, why);
	}

	/**
	 * Shared failure path; does nothing when no Handler was given.
	 */
	private void sendMessage(int arg1, int arg2, Object obj) {
		if (mHandler != null) {
			Message mMsg = new Message();
			mMsg.arg1 = arg1;
			mMsg.arg2 = arg2;
			mMsg.obj = obj;
			mMsg.what = what;
			mHandler.sendMessage(mMsg);
		}
	}

	public ArrayList<HomeAdvertInfo> getAdList() {
		return homeAdverts;
	}
}
