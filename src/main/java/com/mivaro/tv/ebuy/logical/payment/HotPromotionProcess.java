/*
 * Fetches the recommended products for an advertisement slot and city and hands the product list
 * to a Handler. setHotZoneViewRequest posts the request. The parse callback then sends the list, a
 * no-data signal or a failure code.
 */
package com.mivaro.tv.ebuy.logical.payment;

import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.search.HotZoneViewRequest;

import java.util.List;
import java.util.Map;

public class HotPromotionProcess implements IJSONParseOverListener {

	/**
	 * 1314 carries the product list in obj, 1313 means an empty or missing list, and 1315 means a
	 * parse or network failure.
	 */
	private static final int SUCCESS_GET_RECOMMEND_GOODS = 1314;
	private static final int FAIL_GET_RECOMMEND_GOODS = 1315;
	private static final int MESSAGE_HOT_SALE_NO_DATA = 1313;

	private Handler mHandler;
	private DefaultJSONListener listener = new DefaultJSONListener(this);

	public HotPromotionProcess(Handler handler) {
		this.mHandler = handler;
	}
	public void setHotZoneViewRequest(String advertisementId,String mCity) {
		HotZoneViewRequest  mHotZoneViewRequest = new HotZoneViewRequest(listener);
		mHotZoneViewRequest.setParams(advertisementId, mCity);
		mHotZoneViewRequest.httpPost();
	}

	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {

		List<Map<String, DefaultJSONParser.JSONDataHolder>> list = jsonParcel
				.get("innerProduct").getList();
		// A null list and an empty list are both treated as no data.
		if (list != null && list.size() > 0) {
			Message msg = new Message();
			msg.what = SUCCESS_GET_RECOMMEND_GOODS;
			msg.obj = list;
			mHandler.sendMessage(msg);
		} else {
			mHandler.sendEmptyMessage(MESSAGE_HOT_SALE_NO_DATA);
		}
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		mHandler.sendEmptyMessage(FAIL_GET_RECOMMEND_GOODS);
	}


}
