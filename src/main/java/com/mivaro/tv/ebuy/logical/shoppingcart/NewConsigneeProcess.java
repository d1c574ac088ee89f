/*
 * Sends a new consignee address with ten fields, including a store id, to the server. One
 * NewConsigneeRequest is built in the constructor and reused by every post, which sets its
 * parameters and sends it. A successful reply is ignored, and errors are only logged.
 */
package com.mivaro.tv.ebuy.logical.shoppingcart;

import android.os.Handler;
import android.util.Log;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.shoppingcart.NewConsigneeRequest;

import java.util.Map;

public class NewConsigneeProcess implements IJSONParseOverListener{

	private DefaultJSONListener mJSONListener;
	private Handler mHandler;
	private NewConsigneeRequest ncr;
	
	public NewConsigneeProcess(Handler h) {
		mHandler = h;
		mJSONListener = new DefaultJSONListener(this);
		ncr = new NewConsigneeRequest(mJSONListener);
	}
	
	public void post(String memberId,String state,String city,
			String addressField1,String addressField2,String address1,
			String firstName,String phone1,String nickName,String storeId){
		// Parameters are set on the shared request just before sending, so each post replaces
		// those of the previous call.
		ncr.setParams(memberId, state, city, addressField1, addressField2, address1, firstName, phone1, nickName, storeId);
		ncr.httpPost();
	}
	
	
	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> parcel) {
	}

	@Override
	public void parserJSONError(int errNo, String errMsg) {
		Log.e(""+errNo,errMsg);
	}

}
