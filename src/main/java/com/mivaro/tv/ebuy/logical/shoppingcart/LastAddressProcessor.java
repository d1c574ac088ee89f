/*
 * Asks the server for the last used shipping mode and addresses, fills the shared
 * AddressQueryComponent from the reply, then signals the handler with a message code. The
 * component is written before the message is sent, so the handler can read it when the message
 * arrives.
 */
package com.mivaro.tv.ebuy.logical.shoppingcart;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.shoppingcart.LastAddressRequest;
import com.mivaro.tv.ebuy.ui.shoppingcart.ConfirmOrderActivity;

import java.util.Map;

/**
 * 功能描述：配送信息逻辑处理层
 * 
 */
public class LastAddressProcessor implements IJSONParseOverListener {
	
    /**
     * Message codes the handler receives: express mode, pick-up mode, no mode returned, and
     * request failure.
     */
    private final static int SHIPMODE = 210041;
	private final static int PICKMODE = 210042;
	private final static int MODENULL = 210043;
	private final static int MODETIMEOUT = 210044;
	
	private HttpListenerAdapter mListener;
	private Handler mHandler;
	
	private ConfirmOrderActivity.AddressQueryComponent mAddressQueryComponent;

	public LastAddressProcessor(Handler handler, ConfirmOrderActivity.AddressQueryComponent addressQueryComponent, Context context) {
		mListener = new DefaultJSONListener(this);
		mHandler = handler;
		mAddressQueryComponent = addressQueryComponent;
	}

	public void sendRequest() {
		LastAddressRequest mAddressRequest;
		mAddressRequest = new LastAddressRequest(mListener);
		mAddressRequest.httpPost();
		
	}

	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> parcel) {
		mAddressQueryComponent.canTake = parcel.get("canTake").getString();
		mAddressQueryComponent.lastShipMode = parcel.get("lastShipMode").getString();
		// mList holds the info for the returned mode. For "-1" it takes lastShipInfo. For "-2" the
		// two lists are swapped, so mList takes lastPickUpInfo. Any other non-blank value fills
		// neither list and sends no message.
		if(mAddressQueryComponent.lastShipMode.trim().equals("-1")) {//当返回为-1时，是快递，-2是自提
			mAddressQueryComponent.mList = parcel.get("lastShipInfo").getList();
			mAddressQueryComponent.mList1 = parcel.get("lastPickUpInfo").getList();
			mHandler.sendEmptyMessage(SHIPMODE);
		} else if(mAddressQueryComponent.lastShipMode.trim().equals("-2")) {
			mAddressQueryComponent.mList1 = parcel.get("lastShipInfo").getList();
			mAddressQueryComponent.mList = parcel.get("lastPickUpInfo").getList();
			mHandler.sendEmptyMessage(PICKMODE);
		}else if(mAddressQueryComponent.lastShipMode.trim().equals("")) {//没有配送方式
			mHandler.sendEmptyMessage(MODENULL);
		}
	}


	@Override
	public void parserJSONError(int errNo, String errMsg) {
		// String.valueOf of an int is never empty, so every parse error sends MODETIMEOUT.
		if (!TextUtils.isEmpty(String.valueOf(errNo))) {
			mHandler.sendEmptyMessage(MODETIMEOUT);
		}
	}

}
