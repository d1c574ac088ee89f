package com.mivaro.mobile.paysdk.pay.cashierpay.net;

import android.os.Bundle;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.net.NetDataHelper;
import com.mivaro.mobile.paysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.paysdk.pay.common.net.model.CashierBean;

/**
 * Subclasses define how a request is sent; T is the response model class passed as classt.
 */
public abstract class SdkNetDataHelperBuilder<T> extends NetDataHelper {

	/**
	 * 功能：网络提交数据
	 * 
	 * @param bundle
	 * @param requestCode
	 *            请求码
	 * @param netDataListener
	 *            成功回调接口
	 * @param classt
	 *            class<T>
	 */
	public abstract void sendNetRequest(Bundle bundle, int requestCode, ResponseCallback<CashierBean> netDataListener, Class<T> classt);

	/**
	 * 功能：网络提交数据
	 * 
	 * @param bundle
	 * @param requestCode
	 *            请求码
	 * @param netDataListener
	 *            成功回调接口
	 * @param errorListene
	 *            失败回调接口
	 * @param classt
	 *            class<T>
	 */
	public abstract void sendNetRequestWithErrorListener(Bundle bundle, int requestCode, ResponseCallback<CashierBean> netDataListener, Response.ErrorListener errorListene, Class<T> classt);

}
