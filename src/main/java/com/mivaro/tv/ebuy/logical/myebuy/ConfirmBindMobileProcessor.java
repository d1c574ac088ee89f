/*
 * Confirms a phone number against a verification code and reports through the caller's Handler.
 * confirmMobileAccount posts the request, and the DefaultJSONListener in mListener then calls
 * onParseOver, which sends MSG_CHECK_CODE_SUCCESS for an isSuccess of "1" and otherwise
 * MSG_CHECK_CODE_FAIL with the error code in obj.
 */
package com.mivaro.tv.ebuy.logical.myebuy;

import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser.JSONDataHolder;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.myebuy.ConfirmMobileAccountRequest;

import java.util.Map;

public class ConfirmBindMobileProcessor implements IJSONParseOverListener{
	
	public static final int MSG_CHECK_CODE_SUCCESS = 0x40001;

	public static final int MSG_CHECK_CODE_FAIL = 0x40002;

	private HttpListenerAdapter mListener = new DefaultJSONListener(this);
	
	private Handler mHandler;

	public ConfirmBindMobileProcessor(Handler mHandler) {
		super();
		this.mHandler = mHandler;
	}
	
	public void confirmMobileAccount(String phone,String validCode){
		ConfirmMobileAccountRequest request = new ConfirmMobileAccountRequest(mListener);
		request.setParams(phone, validCode);
		request.httpPost();
	}
	
	@Override
	public void onParseOver(Map<String, JSONDataHolder> jsonParcel) {
		String isSuccess = jsonParcel.get("isSuccess").getString();
		if("1".equals(isSuccess)){
			mHandler.sendEmptyMessage(MSG_CHECK_CODE_SUCCESS);
		}else{
			String errorCode=jsonParcel.get("errorCode").getString();
			Message msg=new Message();
			msg.obj=errorCode;
			msg.what=MSG_CHECK_CODE_FAIL;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		// A parse or network failure reuses AcquireCheckingcodeProcessor's HTTP error code and,
		// unlike that class, passes neither errorCode nor why, so the Handler receives an empty
		// message.
		mHandler.sendEmptyMessage(AcquireCheckingcodeProcessor.MSG_HTTP_ERROR);
	}

}
