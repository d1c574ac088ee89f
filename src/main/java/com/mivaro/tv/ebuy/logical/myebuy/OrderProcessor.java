/*
 * Fetches order counts, order detail and order cancellation for a user, each reporting to a
 * Handler passed with the call. Every method wraps an anonymous parse listener around that
 * Handler, posts an EbuyRequest with an action name and fixed store parameters, and returns the
 * TaskController from httpPost. The TYPE_ constants are the Bundle keys under which getOrderCount
 * stores its four counts.
 */
package com.mivaro.tv.ebuy.logical.myebuy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser.JSONDataHolder;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.myebuy.EbuyRequest;
import com.mivaro.tv.sdk.logger.LogX;
import com.mivaro.tv.sdk.threadpool.TaskController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderProcessor {
	/**
	 * The four count codes are consecutive, 10 to 13, so changing GET_ORDER_COUNT_SUCCESS moves
	 * the other three with it.
	 */
	public static final int GET_ORDER_COUNT_SUCCESS = 10;
	public static final int GET_ORDER_COUNT_FAILURE = GET_ORDER_COUNT_SUCCESS + 1;
	public static final int GET_ORDER_NETWORK_ERROR = GET_ORDER_COUNT_SUCCESS + 2;
    public static final int GET_ORDER_USER_UNONLINE = GET_ORDER_COUNT_SUCCESS + 3;	
	/** C - 待付款的订单 */
	public static final String TYPE_C = "C";
	/** M - 待确认的订单 */
	public static final String TYPE_M = "M";
	/** X - 待收货的订单 */
	public static final String TYPE_X = "X";
	/** R - 退货的订单 */
	public static final String TYPE_R = "R";

	/** 获取用户的订单数 */
	public TaskController getOrderCount(final Handler handler, String userId) {
		DefaultJSONListener mListener = new DefaultJSONListener(
				new IJSONParseOverListener() {

					@Override
					public void parserJSONError(int errorCode, String why) {
						LogX.paint(this,"ResponseCode =" + errorCode);
						Message msg = handler.obtainMessage();
						msg.obj = why;
						msg.what = GET_ORDER_NETWORK_ERROR;
						handler.sendMessage(msg);
					}

					@Override
					public void onParseOver(
							Map<String, JSONDataHolder> jsonParcel) {
						String errorCode = jsonParcel.get("errorCode")
								.getString();
						LogX.paint(this,"errorCode =" + errorCode);
						// An errorCode of "5015" is checked first and sends
						// GET_ORDER_USER_UNONLINE with no data; the orders list is read only for
						// other codes.
						if ("5015".equals(errorCode)) {
							handler.obtainMessage(GET_ORDER_USER_UNONLINE).sendToTarget();
						} else {
							List<Map<String, JSONDataHolder>> mOrderList = jsonParcel
							.get("orders").getList();
					// Success needs errorCode "1" and a list of at least four entries, as the
					// reads below take indices 0 to 3.
					if ("1".equals(errorCode) && mOrderList != null
							&& mOrderList.size() >= 4) {

						// Counts are taken by position: index 0 goes under TYPE_C, 1 under TYPE_M,
						// 2 under TYPE_X and 3 under TYPE_R, so the order of the server's list
						// decides which count lands under which key.
						Bundle data = new Bundle();
						data.putString("errorCode", errorCode);
						data.putString(TYPE_C, mOrderList.get(0).get("orderNum")
								.getString()); // 待付款
						data.putString(TYPE_M, mOrderList.get(1).get("orderNum")
								.getString()); // 待确认
						data.putString(TYPE_X, mOrderList.get(2).get("orderNum")
								.getString()); // 待收货
						data.putString(TYPE_R, mOrderList.get(3).get("orderNum")
								.getString()); // 退货中
						Message msg = handler.obtainMessage();
						msg.setData(data);
						msg.what = GET_ORDER_COUNT_SUCCESS;
						msg.obj = "ACTION_SUCCESS";
						handler.sendMessage(msg);
					} else {
						// Any other errorCode, or fewer than four orders, for example an errorCode
						// of "1" with three entries, ends here with the failure code.
						Message msg = handler.obtainMessage();
						msg.obj = "ACTION_FAILURE";
						msg.what = GET_ORDER_COUNT_FAILURE;
						handler.sendMessage(msg);
					}
						}

				}
						});
		EbuyRequest request = new EbuyRequest(mListener);
		request.setAction("SNiPhoneAppOrderStatusView");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("storeId", "10052"));
		nameValuePairs.add(new BasicNameValuePair("catalogId", "10051"));
		nameValuePairs.add(new BasicNameValuePair("userId", userId));
		nameValuePairs.add(new BasicNameValuePair("selectTime", "all"));
		request.setParamsList(nameValuePairs);

		return request.httpPost();
	}

	/** 获取用户的订单详细内容 */
	public TaskController getOrderDetail(final Handler handler,
			final String mOrderId, final String userId) {
		DefaultJSONListener mListener = new DefaultJSONListener(
				new IJSONParseOverListener() {

					@Override
					public void parserJSONError(int errorCode, String why) {
					}

					@Override
					public void onParseOver(
							Map<String, JSONDataHolder> jsonParcel) {
					}

				});
		EbuyRequest request = new EbuyRequest(mListener);
		request.setAction("SNiPhoneAppOrderDisplayView");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("userId", userId));
		nameValuePairs.add(new BasicNameValuePair("storeId", "10052"));
		nameValuePairs.add(new BasicNameValuePair("orderId", mOrderId));
		request.setParamsList(nameValuePairs);

		return request.httpPost();
	}

	/** 取消订单 */
	public TaskController cancellOrder(final Handler handler,
			final String orderId) {
		DefaultJSONListener mListener = new DefaultJSONListener(
				new IJSONParseOverListener() {

					@Override
					public void parserJSONError(int errorCode, String why) {
						// 网络异常
						Message msg = handler.obtainMessage();
						msg.obj = why;
						// Cancellation uses bare codes: 41 for a parse or network error with why
						// in obj, and 40 for any parsed reply.
						msg.what = 41;
						handler.sendMessage(msg);
					}

					@Override
					public void onParseOver(
							Map<String, JSONDataHolder> jsonParcel) {
						// 订单取消完成
						Bundle b = new Bundle();
						// The reply is passed on unjudged: isSuccess and errorMessage are copied
						// into the Bundle, and code 40 with ACTION_SUCCESS is sent whatever
						// isSuccess holds, so the receiver has to check isSuccess itself.
						b.putString("isSuccess", jsonParcel.get("isSuccess")
								.getString());
						b.putString("errorMessage", jsonParcel
								.get("errorMessage").getString());
						Message msg = handler.obtainMessage();
						msg.setData(b);
						msg.obj = "ACTION_SUCCESS";
						msg.what = 40;
						handler.sendMessage(msg);
					}
				});
		EbuyRequest request = new EbuyRequest(mListener);
		request.setAction("SNiPhoneAppOrderCancel");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("storeId", "10052"));
		nameValuePairs.add(new BasicNameValuePair("orderId", orderId));
		nameValuePairs.add(new BasicNameValuePair("fromFlag", "orderList"));
		request.setParamsList(nameValuePairs);

		return request.httpPost();
	}

}
