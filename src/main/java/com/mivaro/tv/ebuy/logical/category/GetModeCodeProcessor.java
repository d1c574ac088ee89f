/*
 * Queries the mode code for a payment type, area and operator. It writes the result into a shared
 * PaymentHomeFragment.ModeCode holder and signals the caller's Handler with 10, 20 or 30.
 * setParams fills the four request fields, post sends them, and onParseOver picks the signal from
 * errorCode. On success the holder is filled inside a Runnable posted to the same Handler, ahead
 * of the success message.
 */
package com.mivaro.tv.ebuy.logical.category;

import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.payment.GetModeCodeRequest;
import com.mivaro.tv.ebuy.ui.payment.PaymentHomeFragment;

import java.util.List;
import java.util.Map;

/**
 * 查询编码业务处理类
 */
public class GetModeCodeProcessor implements IJSONParseOverListener
	{
	/*** 查询编码FAILURE */
	private static final int QUERY_MODECODE_FAILURE = 20;
	/*** 查询编码SUCCESS */
	private static final int QUERY_MODECODE_SUCCESS = 10;
	/*** 查询编码FAILURE_BUSY */
	private static final int QUERY_MODECODE_FAILURE_BUSY = 30;
	/* 默认JSON监听 */
	private DefaultJSONListener mJSONListener;
	private Handler mHandler;
	private PaymentHomeFragment.ModeCode mModeCode;

	/**
	 * 缴费类型
	 */
	private String strType = "";
	/**
	 * 地区
	 */
	private String strAreaCode = "";
	/**
	 * 运营商id
	 */
	private String strCompanyid = "";
	/**
	 * 运营商code
	 */
	private String strCompanycode = "";

	/**
	 * 建造器
	 */
	public GetModeCodeProcessor(PaymentHomeFragment.ModeCode pModeCode, Handler pHandler)
		{
			super();
			mJSONListener = new DefaultJSONListener(this);
			mHandler = pHandler;
			mModeCode = pModeCode;
		}

	/**
	 * 请求网络发送数据
	 */
	public void post()
		{
			GetModeCodeRequest request = new GetModeCodeRequest(mJSONListener);
			request.setParams(strType, strAreaCode, strCompanyid, strCompanycode);
			request.httpPost();
		}

	/**
	 * 赋值
	 */
	public final void setParams(String type, String areaCode,
			String pCompanyid, String pCompanycode)
		{
			strType = type;
			strAreaCode = areaCode;
			strCompanyid = pCompanyid;
			strCompanycode = pCompanycode;
		}

	/**
	 * Holds the errorCode of the latest response and is read only within onParseOver.
	 */
	private String mErrorCode;

	@Override
	public final void onParseOver(final Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel)
		{

			mErrorCode = jsonParcel.get("errorCode").getString();
			if ("".equals(mErrorCode))
				{
					// The Runnable is queued before the success message on the same Handler, so
					// the holder is filled before the handler processes message 10.
					mHandler.post(new Runnable()
						{
							@Override
							public void run()
								{
									mModeCode.mModeCode = jsonParcel.get(
											"modeCode").getString();
									// modeName is read only when a non-empty modeCode came back,
									// and it comes from the first modeList entry; otherwise
									// mModeName keeps its earlier value.
									if (!TextUtils.isEmpty(mModeCode.mModeCode))
										{
											List<Map<String, DefaultJSONParser.JSONDataHolder>> modeList = jsonParcel
													.get("modeList")
													.getList();
											mModeCode.mModeName = modeList
													.get(0)
													.get("modeName")
													.getString();
										}

								}
						});
					mHandler.sendEmptyMessage(QUERY_MODECODE_SUCCESS);
				}
			else if (mErrorCode.length() > 4)
				{
					// A non-empty errorCode longer than four characters, such as a five-character
					// code, gives the busy signal 30; a code of one to four characters gives 20.
					mHandler.sendEmptyMessage(QUERY_MODECODE_FAILURE_BUSY);
				}
			else
				{
					mHandler.sendEmptyMessage(QUERY_MODECODE_FAILURE);
				}
		}

	@Override
	public final void parserJSONError(int code, String errorDescription)
		{
			// Parse errors send the plain failure code, never the busy one.
			mHandler.sendEmptyMessage(QUERY_MODECODE_FAILURE);
		}
	}
