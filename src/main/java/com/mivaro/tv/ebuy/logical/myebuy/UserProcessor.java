/*
 * Requests the account balance for the stored user and delivers it to a Handler as a Message.
 * getBalance builds an anonymous parse listener that captures the handler. It then fills the
 * request with the user id and a fixed store id, posts it, and returns the TaskController from
 * httpPost to the caller.
 */
package com.mivaro.tv.ebuy.logical.myebuy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.myebuy.EbuyRequest;
import com.mivaro.tv.sdk.threadpool.TaskController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserProcessor {
	public TaskController getBalance(final Handler handler) {
		DefaultJSONListener mListener = new DefaultJSONListener(
				new IJSONParseOverListener() {

					@Override
					public void parserJSONError(int errorCode, String why) {
						// Errors arrive as what 13 with the reason string in obj.
						Message msg = new Message();
						msg.obj = why;
						msg.what = 13;
						handler.sendMessage(msg);

					}

					@Override
					public void onParseOver(
							Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
						if (handler != null) {
							// Success is sent as what 12 with obj "ACTION_SUCCESS", whatever the
							// server's errorCode says. The errorCode and balance travel as strings
							// in the data Bundle, so the receiver still has to check errorCode.
							Bundle b = new Bundle();
							b.putString("errorCode", jsonParcel.get("errorCode")
									.getString());
							b.putString("balance", jsonParcel.get("balance")
									.getString());
							Message msg = new Message();
							msg.setData(b);
							msg.obj = "ACTION_SUCCESS";
							msg.what = 12;
							handler.sendMessage(msg);
						}
					}

				});
		EbuyRequest request = new EbuyRequest(mListener);
		request.setAction("SNiPhoneAppBalanceView");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		UserBean user = (UserBean) SuningEBuyConfig.getInstance()
				.getBeanStore().getBean("userBean");
		// With no stored user, or a null or empty userId, a fresh UserBean with the fixed id
		// "1000000" is used. That bean is local only and is not saved to the bean store.
		if (user == null || user.userId == null || user.userId.equals("")) {
			user = new UserBean();
			user.userId = "1000000";
		}
		nameValuePairs.add(new BasicNameValuePair("userId", user.userId));
		nameValuePairs.add(new BasicNameValuePair("storeId",
				"10052"));
		request.setParamsList(nameValuePairs);
		return request.httpPost();

	}
}
