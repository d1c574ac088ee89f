/*
 * Builds the registration statistics request, posted to the configured statistics URL. The
 * five-argument constructor joins the device data into one '|'-separated string, and login type,
 * login account and registered account into another. getPostParams sends the two strings as
 * sysdata and typedata.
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
 * 注册统计
 */
public class RegisterStatisticsRequest extends JSONRequest {

	private String mSysdata;
	private String mRegisterData;
	private static final String SEPARATE = "|";

	/**
	 * Leaves mSysdata and mRegisterData null; only the Context constructor fills them.
	 */
	public RegisterStatisticsRequest(IHttpListener listener) {
		super(listener);

	}

	public RegisterStatisticsRequest(Context ctx, String sysTime,
			String LoginType, String LoginAccount, String RegistrAccount) {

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

		// Same layout as the order line but ending in the registered account, e.g. 'A|u1|u2'.
		mRegisterData = LoginType // 登录类型
				+ SEPARATE + LoginAccount // 登录账号
				+ SEPARATE + RegistrAccount; // 注册账号

	}

	@Override
	public String getPrefix() {
		// Uses statisticsurl, not the statisticsuseurl of ClientsRequest or the order statistics
		// URL.
		return SuningEBuyConfig.getInstance().statisticsurl;
	}

	@Override
	public String getAction() {
		return "";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("sysdata", mSysdata));
		nvps.add(new SuningNameValuePair("typedata", mRegisterData));
		return nvps;
	}
}
