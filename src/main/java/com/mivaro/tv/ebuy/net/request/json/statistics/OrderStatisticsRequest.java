/*
 * Builds the order statistics request from the same '|'-joined device string as the other
 * statistics requests, plus an order line of login type, login account and order number. The
 * five-argument constructor builds both strings once, and getPostParams posts them as sysdata and
 * typedata to the configured order statistics URL.
 */
package com.mivaro.tv.ebuy.net.request.json.statistics;

import android.content.Context;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;
import com.mivaro.tv.ebuy.util.FunctionUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 订单统计
 */
public class OrderStatisticsRequest extends JSONRequest {

	private String mSysdata;
	private String mOrderData;
	private static final String SEPARATE = "|";

	/**
	 * Leaves mSysdata and mOrderData null; only the Context constructor fills them.
	 */
	public OrderStatisticsRequest(IHttpListener listener) {
		super(listener);

	}

	public OrderStatisticsRequest(Context ctx, String sysTime,
			String LoginType, String LoginAccount, String orderNum) {
		mSysdata = FunctionUtils.getAppVersionCode(ctx) // APP版本
				+ SEPARATE
				+ FunctionUtils.getTerminalTypel(ctx)// 设备终端型号
				+ SEPARATE
				+ FunctionUtils.getTelphoneSysVersion(ctx) // 终端操作系统版本
				+ SEPARATE
				+ FunctionUtils.getTelphoneModels(ctx) // 设备型号
				+ SEPARATE
				+ FunctionUtils.getTelphoneIMEI(ctx) // 设备编号
				+ SEPARATE
				+ FunctionUtils.getSourceChannel(ctx) // 下载渠道
				+ SEPARATE
				+ FunctionUtils.getUserIp(ctx) // 设备IP地址
				+ SEPARATE + sysTime; // 系统发送时间

		// Three parts joined by '|': type 'A', account 'u1' and order '100' give 'A|u1|100', and a
		// null part becomes 'null'.
		mOrderData = LoginType // 登录类型
				+ SEPARATE + LoginAccount // 登录账号
				+ SEPARATE + orderNum; // 订单号
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().orderstatisticsurl;
	}

	@Override
	public String getAction() {
		return "";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("sysdata", mSysdata));
		// The order line goes under the key typedata, the same key the other statistics requests
		// use for their second string.
		nvps.add(new SuningNameValuePair("typedata", mOrderData));
		return nvps;
	}

}
