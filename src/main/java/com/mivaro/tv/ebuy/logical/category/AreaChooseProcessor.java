/*
 * Fetches the area list for one payment type and hands it to a PaymentHomeFragment. setParams must
 * run before post for a type to be sent; otherwise the empty default is posted. onParseOver turns
 * each areaList entry into an AreaModel and passes the whole list to updateData.
 */
package com.mivaro.tv.ebuy.logical.category;

import com.mivaro.tv.ebuy.model.AreaModel;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.payment.AreaRequest;
import com.mivaro.tv.ebuy.ui.payment.PaymentHomeFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 地区业务处理类
 */
public class AreaChooseProcessor implements IJSONParseOverListener
{

	/**缴费类型*/
	private String paymentType = "";
	/* 默认JSON监听 */
	private DefaultJSONListener mJSONListener;
	private PaymentHomeFragment mPaymentHome;
	/**
	 * 建造器
	 * 
	 * @param fragment
	 *            付款类根结点
	 */
	public AreaChooseProcessor(PaymentHomeFragment fragment)
	{
		super();
		mJSONListener = new DefaultJSONListener(this);
		mPaymentHome = fragment;
	}

	/**
	 * 请求网络发送数据
	 */
	public final void post()
	{
		AreaRequest request = new AreaRequest(mJSONListener);
		request.setParams(paymentType);
		request.httpPost();
	}
	
	/**
	 * 赋值
	 */
	public final void setParams(String type)
	{
		// The type is only stored here and takes effect on the next post.
		paymentType = type;
	}

	@Override
	public final void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel)
	{
		List<Map<String, DefaultJSONParser.JSONDataHolder>> items = jsonParcel.get(
				"areaList").getList();
		// Response order is kept: areas[i] is built from items[i].
		List<AreaModel> areas = new ArrayList<AreaModel>();
		int count = items.size();
		for (int i = 0; i < count; i++)
		{
			String areaName = items.get(i).get("areaName")
					.getString();
			String areaCode = items.get(i).get("areaCode")
					.getString();
			AreaModel area = new AreaModel();
			area.setAreaCode(areaCode);
			area.setAreaName(areaName);
			areas.add(area);
		}
		// The fragment is called even when the list is empty.
		mPaymentHome.updateData(areas);
	}

	/**
	 * Parse errors are dropped, so the fragment gets neither an update nor any other signal.
	 */
	@Override
	public void parserJSONError(int code, String errorDescription) {
	}
}
