/*
 * Requests the hot-goods advertisement list and reports the first entry's advertisementId to the
 * caller's Handler. requestRelativeWords posts the request, and the reply returns through the
 * DefaultJSONListener to onParseOver or parserJSONError. These send 1311 with the id, or an empty
 * 1312 message.
 */
package com.mivaro.tv.ebuy.logical.search;

import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.search.HotGoodsViewRequest;

import java.util.List;
import java.util.Map;

public class HotGoodsProcess implements IJSONParseOverListener{
	private HotGoodsViewRequest request;

	private Handler mHandler;
	
	private DefaultJSONListener listener;
	
	private String advertisementId;
	
	private final static int MESSAGE_SUCCESS_GET_HOT_GOODS = 1311;
	private final static int MESSAGE_FAIL_GET_HOT_GOODS = 1312;
	
	public HotGoodsProcess(Handler handler) {
		mHandler = handler;
		this.listener = new DefaultJSONListener(this);
	}
	
	/**
	 * Takes no parameters and replaces the stored request on each call.
	 */
	public void requestRelativeWords()
	{
		this.request = new HotGoodsViewRequest(this.listener);
		this.request.httpPost();
	}
	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		List<Map<String,DefaultJSONParser.JSONDataHolder>> imgList = jsonParcel.get("advertisements").getList();
		// Only the first advertisement is used, and an empty list is reported with the same
		// failure code a parse error sends.
		if(imgList.size()>0){
 			advertisementId = imgList.get(0).get("advertisementId").getString();
			Message msg = new Message();
			msg.what = MESSAGE_SUCCESS_GET_HOT_GOODS;
			msg.obj = advertisementId;
			this.mHandler.sendMessage(msg);
		}else{
			mHandler.sendEmptyMessage(MESSAGE_FAIL_GET_HOT_GOODS);
		}
		
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		mHandler.sendEmptyMessage(MESSAGE_FAIL_GET_HOT_GOODS);
	}

}
