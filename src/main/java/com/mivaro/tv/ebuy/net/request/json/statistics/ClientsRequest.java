/*
 * Builds the statistics request that posts device details and one account value to the configured
 * statistics-use URL. The Context constructor does the work: it joins eight device and timing
 * values with '|' into mSysdata and keeps the account string as mTypedata. getPostParams then
 * sends both as the form fields sysdata and typedata.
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
 * 统计
 */
public class ClientsRequest extends JSONRequest {

	private String mSysdata;
	private String mTypedata;
	private static final String SEPARATE = "|";

	public ClientsRequest(Context ctx, String sysTime,
			String TypedataLoginAccount) {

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

		mTypedata = TypedataLoginAccount;
	}

	/**
	 * Sets neither payload field, so both posted values stay null on this path.
	 */
	public ClientsRequest(IHttpListener listener) {
		super(listener);
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().statisticsuseurl;
	}

	@Override
	public String getAction() {
		return "";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("sysdata", mSysdata));
		nvps.add(new SuningNameValuePair("typedata", mTypedata));
		return nvps;
	}

}
