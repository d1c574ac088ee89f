/*
 * Submits a new delivery address built from Intent extras and reports the outcome to a handler in
 * two stages. onParseOver first records the reply's errorCode. It then posts a Runnable to the
 * handler's thread, which copies the saved address into the NewDeliverAddressComponent or sends
 * OBTAIN_NEWADDRESS_DATA_ERROR. Two seconds later a Timer turns the recorded errorCode into a
 * success or failure message. The delay gives the posted copy time to run before that result
 * arrives.
 */
package com.mivaro.tv.ebuy.logical.shoppingcart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.shoppingcart.NewAddressRequest;
import com.mivaro.tv.ebuy.ui.shoppingcart.EditReceivingAddressActivity;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class NewAddressProcessor implements IJSONParseOverListener {

	private HttpListenerAdapter mListener;
	private Handler mHandler;
	private EditReceivingAddressActivity.NewDeliverAddressComponent mNewDeliverAddressComponent;
	public final static int OBTAIN_NEWADDRESS_DATA_FAILURE = 4;
	public final static int OBTAIN_NEWADDRESS_DATA_SUCCESS = 3;
	public final static int OBTAIN_NEWADDRESS_DATA_ERROR = 5;
	public final static int NET_TIME_OUT = 1001;
	private String mErrorCode;
	/**
	 * Set only by the two-argument constructor. With the one-argument constructor there is no
	 * component, and the copy step is skipped.
	 */
	private boolean isNeedAddressInfo = false;
    
	public NewAddressProcessor(Handler handler) {
		mListener = new DefaultJSONListener(this);
		mHandler = handler;
	}

	public NewAddressProcessor(Handler handler, EditReceivingAddressActivity.NewDeliverAddressComponent e) {
		mListener = new DefaultJSONListener(this);
		mHandler = handler;
		mNewDeliverAddressComponent = e;
		isNeedAddressInfo = true;
	}
	
	/**
	 * Each listed extra must be present: trim is called on every value, so a missing key throws
	 * before any request is sent.
	 */
	public void sendRequest(Intent intent) {
		Bundle bundle = intent.getExtras();
		
		NewAddressRequest mUpdateAddressRequest;
		mUpdateAddressRequest = new NewAddressRequest(mListener);
		mUpdateAddressRequest.setParams(bundle.getString("memberId").trim(),
				bundle.getString("state").trim(),
				bundle.getString("city").trim(),
				bundle.getString("addressField1").trim(),
				bundle.getString("addressField2").trim(),
				bundle.getString("address1").trim(),
				bundle.getString("firstName").trim(),
				bundle.getString("phone1").trim(),
				bundle.getString("nickName").trim());

		mUpdateAddressRequest.httpPost();
		
	}
	
	@Override
	public void onParseOver(final Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		mErrorCode = jsonParcel.get("errorCode").getString();

		(mHandler).post(new Runnable() {
					@Override
					public void run() {
						try
						{
							// Only a non-empty addressNo leads to the copy. The catch sends the
							// same error code as the empty case when a key is missing or any read
							// throws.
							if(!TextUtils.isEmpty(jsonParcel.get("addressNo").getString()))
							{
								if(isNeedAddressInfo){
									mNewDeliverAddressComponent.mName = jsonParcel.get("recipient").getString();
									mNewDeliverAddressComponent.mPhoneNumber = jsonParcel.get("tel").getString();
									mNewDeliverAddressComponent.mAddressContent = jsonParcel.get("addressContent").getString();
									mNewDeliverAddressComponent.mAddressId = jsonParcel.get("addressNo").getString();

									mNewDeliverAddressComponent.mCityCode = jsonParcel.get("city").getString();
									mNewDeliverAddressComponent.mProvinceCode = jsonParcel.get("province").getString();
									mNewDeliverAddressComponent.mDistrictCode = jsonParcel.get("district").getString();
									mNewDeliverAddressComponent.mTownCode = jsonParcel.get("town").getString();
								}
							}
							else
							{
								mHandler.sendEmptyMessage(OBTAIN_NEWADDRESS_DATA_ERROR);
							}
						}
						catch(Exception e)
						{
							mHandler.sendEmptyMessage(OBTAIN_NEWADDRESS_DATA_ERROR);
							e.printStackTrace();
						}
					}

				});
		// An empty errorCode is read as success and "0" as failure. Any other code sends no result
		// message, though the Runnable may already have sent the error code. Each reply starts a
		// new Timer with its own thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				if("".equals(mErrorCode)){
					mHandler.sendEmptyMessage(OBTAIN_NEWADDRESS_DATA_SUCCESS);
				} else if("0".equals(mErrorCode)){
					mHandler.sendEmptyMessage(OBTAIN_NEWADDRESS_DATA_FAILURE);
				}
			}
		}, 2000);

	}

	@Override
	public void parserJSONError(int errNo, String errMsg) {
		// Any parse or network error reaches the handler as NET_TIME_OUT, whatever errNo holds.
		mHandler.sendEmptyMessage(NET_TIME_OUT);
	}

}
