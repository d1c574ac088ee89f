/*
 * Queries delivery tracking for an order and hands the result straight to
 * LogisticsDetailActivity.updateData. post sends a LogisticsDetailRequest built with the query
 * type fixed at construction, with or without the order numbers, and the request's listener calls
 * back into onParseOver or parserJSONError here. mDeliveryList is an empty list passed when there
 * is nothing to show, and destroy finishes the activity.
 */
package com.mivaro.tv.ebuy.logical.myebuy;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser.JSONDataHolder;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.LogisticsDetailRequest;
import com.mivaro.tv.ebuy.ui.service.LogisticsDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Descritption:处理物流的流转信息
 */

public final class LogisticsDetailProcessor implements IJSONParseOverListener {
	/** __ 物流监听对象 __ */
	private final DefaultJSONListener mJSONListener = new DefaultJSONListener(
			this);
	/** __ 物流详情界面 __ */
	private final LogisticsDetailActivity mLogisticsDetailActivity;
	/** __ 查询类型 __ */ 
	private final boolean mQueryType;

	/** __ 物流流转信息 __ */
	private final ArrayList<Map<String, JSONDataHolder>> mDeliveryList;

	/**
	 * 初始物流构造器
	 * 
	 * @param activity
	 *            LogisticsDetailActivity
	 * @param queryType
	 *            查询类型
	 */
	public LogisticsDetailProcessor(final LogisticsDetailActivity activity,
			final boolean queryType) {
		super();
		mLogisticsDetailActivity = activity;
		mQueryType = queryType;

		mDeliveryList = new ArrayList<Map<String, JSONDataHolder>>();
	}

	/**
	 * 发送查询运送信息请求
	 * 
	 * @param parentOrderId
	 *            订单编号
	 * @param orderId
	 *            物流信息单号
	 */
	public void post(final String parentOrderId, final String orderId) {
		LogisticsDetailRequest request = new LogisticsDetailRequest(
				mJSONListener, mQueryType);
		request.setParams(parentOrderId, orderId);
		request.httpPost();
	}

	/**
	 * 发送查询运送信息请求
	 * 
	 */
	public void post() {
		LogisticsDetailRequest request = new LogisticsDetailRequest(
				mJSONListener, mQueryType);
		request.httpPost();
	}

	public void onParseOver(final Map<String, JSONDataHolder> jsonParcel) {
		/**
		 * distributionServiceDetailInfoList 流转信息 deliveryDate 预计到达日期
		 */
		List<Map<String, JSONDataHolder>> mList = jsonParcel.get(
				"distributionServiceDetailInfoList").getList();
		// A missing list and an empty list both show the empty mDeliveryList with no date.
		// Otherwise only the first entry is read, for its deliveryDate and its deliveryItemList.
		if (mList == null) {
			mLogisticsDetailActivity.updateData(mDeliveryList, null);
		} else {
			final int size = mList.size();
			if (size > 0) {
				final String predictDate = mList.get(0).get("deliveryDate")
						.getString();
				final List<Map<String, JSONDataHolder>> mChildList = mList
						.get(0).get("deliveryItemList").getList();
				mLogisticsDetailActivity.updateData(mChildList, predictDate);
			} else if (size == 0) {
				mLogisticsDetailActivity.updateData(mDeliveryList, null);
			}
		}
	}

	public void parserJSONError(int errorCode, String why) {
		// A failure passes null for the list, whereas a reply with no entries passes the empty
		// mDeliveryList.
		mLogisticsDetailActivity.updateData(null, null);
	}

	/** __ 销毁资源 __ */
	public void destroy() {
		// destroy ends the activity itself, so call it only when the tracking screen is meant to
		// close.
		if (mLogisticsDetailActivity != null) {
			mLogisticsDetailActivity.finish();
		}
		if (mDeliveryList != null && !mDeliveryList.isEmpty()) {
			 mDeliveryList.clear();
		}
	}
}
