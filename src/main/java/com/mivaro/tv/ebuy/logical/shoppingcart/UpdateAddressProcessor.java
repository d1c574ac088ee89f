/*
 * Sends an edited delivery address and copies the server's saved version back into the address
 * component. onParseOver first posts a copy of the reply fields to the handler's thread. A Timer
 * then sends OBTAIN_DATA_SUCCESS or OBTAIN_DATA_FAILURE two seconds later, depending on whether
 * the error code is empty.
 */
package com.mivaro.tv.ebuy.logical.shoppingcart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.shoppingcart.UpdateAddressRequest;
import com.mivaro.tv.ebuy.ui.shoppingcart.EditReceivingAddressActivity;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateAddressProcessor implements IJSONParseOverListener {
	/**
	 * Message codes sent to the handler: 0 for a reply with an empty error code, and 1 otherwise
	 * or when copying the reply fails.
	 */
	private static final int OBTAIN_DATA_SUCCESS = 0;
	private static final int OBTAIN_DATA_FAILURE = 1;

	private HttpListenerAdapter mListener;
	private Handler mHandler;
	private EditReceivingAddressActivity.NewDeliverAddressComponent mNewDeliverAddressComponent;
	private String mErrorCode;

	public UpdateAddressProcessor(Handler handler,
			EditReceivingAddressActivity.NewDeliverAddressComponent newDeliverAddressComponent) {
		mListener = new DefaultJSONListener(this);
		mHandler = handler;
		mNewDeliverAddressComponent = newDeliverAddressComponent;
	}

	public void sendRequest(Intent i) {
		Bundle b = i.getExtras();
		UpdateAddressRequest mUpdateAddressRequest = new UpdateAddressRequest(mListener);
		// The argument order must match UpdateAddressRequest.setParams. Each value is read from
		// the intent extras by key, and a missing key passes null.
		mUpdateAddressRequest.setParams(b.getString("addressId"), b.getString("state"),
				b.getString("city"), b.getString("addressField1"), b.getString("addressField2"),
				b.getString("address1"), b.getString("firstNames"), b.getString("phone1"));
		mUpdateAddressRequest.httpPost();
	}

	@Override
	public void onParseOver(final Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		// 接收状态码
		mErrorCode = jsonParcel.get("errorCode").getString();
		// 解析接收的每一条数据
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					mNewDeliverAddressComponent.mName = jsonParcel.get("recipient").getString();
					mNewDeliverAddressComponent.mPhoneNumber = jsonParcel.get("tel").getString();
					mNewDeliverAddressComponent.mAddressContent = jsonParcel.get("addressContent")
							.getString();
					mNewDeliverAddressComponent.mAddressId = jsonParcel.get("addressNo")
							.getString();
					mNewDeliverAddressComponent.mProvinceCode = jsonParcel.get("province")
							.getString();
					mNewDeliverAddressComponent.mCityCode = jsonParcel.get("city").getString();
					mNewDeliverAddressComponent.mDistrictCode = jsonParcel.get("district")
							.getString();
					mNewDeliverAddressComponent.mTownCode = jsonParcel.get("town").getString();
				} catch (Exception e) {
					// A failed copy does not stop the timer, so the handler can still get
					// OBTAIN_DATA_SUCCESS afterwards when the error code was empty.
					mHandler.sendEmptyMessage(OBTAIN_DATA_FAILURE);
					e.printStackTrace();
				}

			}
		});

		// The timer's message is queued two seconds after the posted copy, so on the same handler
		// the copy runs before the result message is handled.
		Timer mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// 接收成功状态码
				if ("".equals(mErrorCode)) {
					mHandler.sendEmptyMessage(OBTAIN_DATA_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(OBTAIN_DATA_FAILURE);
				}

			}
		}, 2000);
	}

	@Override
	public void parserJSONError(int errorCode, String errorMessage) {
		// Parse errors use message code 1001, which differs from both result codes.
		mHandler.sendEmptyMessage(1001);
	}
}
