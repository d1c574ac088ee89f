/*
 * Fetches the rush-purchase product for one activity and city, and passes it to the screen as a
 * NewQuickProduct. loadContent records the city and sends a GET through the inner request class,
 * which reads the outer fields activityId, flag and cityId when it builds the URL. The reply
 * reaches onParseOver through DefaultJSONListener. It copies each field into a NewQuickProduct and
 * sends that in a Bundle with GET_RUSH_CITY_INFO. Failures reach parserJSONError and go out as
 * MSG_DETAIL_INTERT_ERROR with the error code in arg1.
 */
package com.mivaro.tv.ebuy.logical.goodsdetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.ui.goodsdetail.ScarePurchaseActivity;
import com.mivaro.tv.sdk.logger.LogX;
import com.mivaro.tv.sdk.network.ISuningHttpConnection;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 描述:按城市请求抢购活动商品信息
 */

public class ScareBuyCityProcessor implements IJSONParseOverListener {
	/**
	 * The constants that follow are the JSON keys read in onParseOver, except QUICK_PRODUCT, which
	 * is the Bundle key for the result.
	 */
	private final String tag = "ScareBuyCityProcessor";//log tag
	public static final String RUSH_PRODUCT_ID = "rushpur_id"; //秒杀ID
	public static final String QUICK_PRODUCT = "quickProduct"; //快速购买
	public static final String PRODUCT_ID = "catentry_id"; //商品ID
	public static final String START_FLAG = "startFlag"; //秒杀开始标志
	public static final String RUSH_BUY_PRICE = "price"; //秒杀价
	public static final String YIGOU_PRICE = "netPrice"; //易购价
	public static final String LIMIT_COUNT = "limit_count"; //限购
	public static final String SUB_COUNT = "subCount"; //已减数量

	public static final String START_TIME = "starttime"; //秒杀开始时间
	public static final String END_TIME = "endtime"; //秒杀结束时间
	public static final String CURRENT_TIME = "currenttime"; //当前时间

	public static final String PARTNUMBER = "partnumber"; //商品编号
	public static final String PRODUCT_NAME = "catenname"; //商品名
	public static final String FEATURE = "catentry_desc"; //详情说明
	public static final String SCALE_FLAG = "isSale"; //秒杀商品标签
	public static final String ERROR_CODE = "errorCode"; //错误码
	public static final String ERROR_MSG = "errorMsg"; //错误信息
	public static final String MSG = "message"; //提示信息

	private DefaultJSONListener mJSONListener;
	/**
	 * Never changed in this class. It is sent as the second request parameter.
	 */
	private String flag = "0";
	private String activityId;
	private Handler mhandler;
	/**
	 * Stays "0" until loadContent stores a real city code.
	 */
	private String cityId = "0";

	public ScareBuyCityProcessor(Handler handler, String activityId) {
		mJSONListener = new DefaultJSONListener(this);
		this.mhandler = handler;
		this.activityId = activityId;
		LogX.d(tag, " activityId = " + activityId);
	}

	/**
	 * 按城市加载抢购信息
	 */
	public void loadContent(String cityCode) {
		LogX.d(tag, "*************loadContent**************");
		LogX.d(tag, "Scare Buy is refulsh!");
		LogX.d(tag, "cityCode =" + cityCode);
		// Must be stored before the request is sent, because getPostParams reads cityId when the
		// URL is assembled.
		this.cityId = cityCode;
		RushBuyValidateRequest r = new RushBuyValidateRequest(mJSONListener);
		r.httpGet();
	}

	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		Log.v("RushBuyValidateProcessor", "onParseOver");
		NewQuickProduct mNewQuickProduct = new NewQuickProduct();
		// quickProduct
		mNewQuickProduct.catentryId = jsonParcel.get(PRODUCT_ID).getString();
		mNewQuickProduct.rushpurId = jsonParcel.get(RUSH_PRODUCT_ID).getString();
		mNewQuickProduct.startTime = jsonParcel.get(START_TIME).getString();
		mNewQuickProduct.endTime = jsonParcel.get(END_TIME).getString();
		mNewQuickProduct.catentryId = jsonParcel.get(PRODUCT_ID).getString();
		mNewQuickProduct.currentTime = jsonParcel.get(CURRENT_TIME).getString();
		mNewQuickProduct.limitCount = jsonParcel.get(LIMIT_COUNT).getString();
		mNewQuickProduct.subCount = jsonParcel.get(SUB_COUNT).getString();
		mNewQuickProduct.partNumber = jsonParcel.get(PARTNUMBER).getString();
		mNewQuickProduct.catenName = jsonParcel.get(PRODUCT_NAME).getString();
		mNewQuickProduct.catentryDesc = jsonParcel.get(FEATURE).getString();
		mNewQuickProduct.startFlag = jsonParcel.get(START_FLAG).getString();
		mNewQuickProduct.netPrice = jsonParcel.get(YIGOU_PRICE).getString();
		mNewQuickProduct.price = jsonParcel.get(RUSH_BUY_PRICE).getString();
		mNewQuickProduct.isSale = jsonParcel.get(SCALE_FLAG).getString();
		mNewQuickProduct.errorCode = jsonParcel.get(ERROR_CODE).getString();
		// If errorMsg is missing, the NullPointerException also skips message, so both stay null.
		try {
			mNewQuickProduct.errorMsg = jsonParcel.get(ERROR_MSG).getString();
			mNewQuickProduct.message = jsonParcel.get(MSG).getString();
		} catch (NullPointerException nullEx) {
			LogX.d(tag, "errorMsg is null");
		}
		Message message = new Message();
		Bundle bundle = new Bundle();
		// The product travels as a Serializable under QUICK_PRODUCT, so the receiver reads it back
		// with that key.
		bundle.putSerializable(QUICK_PRODUCT, mNewQuickProduct);
		message.setData(bundle);
		// 抢购信息获取成功
		message.what = ScarePurchaseActivity.GET_RUSH_CITY_INFO;
		mhandler.sendMessage(message);
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		LogX.d(this, "errorCode = " + errorCode + "\nwhy" + why);
		Message msg = new Message();
		// arg1 carries the parser's error code to the activity.
		msg.arg1 = errorCode;
		// 抢购信息获取失败
		msg.what = ScarePurchaseActivity.MSG_DETAIL_INTERT_ERROR;
		mhandler.sendMessage(msg);
	}

	/**
	 * The class is not static, so its parameters come from the enclosing processor's current
	 * fields.
	 */
	class RushBuyValidateRequest extends JSONRequest implements IStrutsAction {


		public RushBuyValidateRequest(IHttpListener listener) {
			super(listener);
		}

		@Override
		public String getPrefix() {
			return SuningEBuyConfig.getInstance().getQiangGou();
		}

		@Override
		public String getAction() {
			return "showRushPurActForMobile";
		}

		@Override
		public List<NameValuePair> getPostParams() {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("activityId", activityId));
			nameValuePairs.add(new BasicNameValuePair("flag", flag));
			nameValuePairs.add(new BasicNameValuePair("cityId", cityId));
			return nameValuePairs;
		}

		/**
		 * Joins the parameter values with underscores behind a leading underscore and adds ".htm".
		 * Example: values "a1", "0" and "c9" give "_a1_0_c9.htm". If the first value is empty, the
		 * length stays 1 and the next value gets no separator, giving "_0_c9.htm". A null value is
		 * written as "null".
		 */
		@Override
		public String getParamStr(List<NameValuePair> nvps) {
			StringBuffer params = new StringBuffer();
			params.append('_');
			for (NameValuePair nvp : nvps) {
				if (params.length() > 1) {
					params.append('_');
				}
				params.append(nvp.getValue());
			}
			return params.toString() + ".htm";
		}

		/**
		 * HTTP连接方法
		 */
		@Override
		protected void httpConnect(boolean isPost) {
			String prefix = getPrefix();
			String action = getAction();
			int responseCode = -1;
			long startTime = System.currentTimeMillis();
			ISuningHttpConnection conn = null;
			try {
				StringBuffer URL = new StringBuffer();
				// The final GET URL is prefix, then action, then the string from getParamStr.
				URL.append(prefix).append(action);
				//GET请求时把参数拼接到URL中
				List<NameValuePair> nvps = getPostParams();
				// For a GET the parameters go in the URL. For a POST they are sent as a form
				// entity below.
				if (!isPost && nvps != null) {
					URL.append(getParamStr(nvps));
				}
				LogX.d(this,
						"*****("
								+ (isPost ? "Post" : "Get")
								+ ") URL : "
								+ URL.toString());
				conn = mHttpFactory
						.createConnection(URL.toString(), isPost);
				if (conn == null) {
					// A null connection is turned into an IOException so that it goes through the
					// same failure path as a network error.
					throw new IOException("conn is null;");
				}
				if (isPost) {
					if (nvps == null) {
						// This RuntimeException is caught by the Exception handler below and
						// reported as "Exception".
						throw new RuntimeException(
								"Request params may not be null in post method.");
					}
					conn.setUrlEncodedFormEntity(nvps);
				}

				//如果请求不成功，则抛出异常
				responseCode = conn.getResponseCode();
				LogX.e(this, "A" + "*****Response Code : "
						+ responseCode);
				conn.handleResponseStatusCode(responseCode);
				HttpEntity entity = conn.getResponseEntity();
				notifySuccess(entity);
			} catch (SocketTimeoutException ex) {
				notifyFailure(responseCode, "SocketTimeoutException");
				ex.printStackTrace();
			} catch (IOException e) {
				notifyFailure(responseCode, e.toString());
				e.printStackTrace();
			} catch (Exception e) {
				notifyFailure(responseCode, "Exception");
				e.printStackTrace();
			} finally {
				try {
					if (conn != null) {
						conn.close();
					}
				} catch (IOException e) {
					notifyFailure(responseCode, "close IOException");
					e.printStackTrace();
				}
			}
			// The elapsed time is logged for successful and failed attempts alike.
			long endTime = System.currentTimeMillis();
			LogX.d(this, "*****Time Slide : "
					+ (endTime - startTime));
		}
	}

}
