/*
 * Defines the contract for cashier network calls: an implementation takes a Bundle of parameters,
 * an int operation code and a target class clazz for the reply, and can be given its own error
 * listener.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.request;

import android.os.Bundle;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.net.BaseErrorListener;
import com.mivaro.mobile.paysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.NetResponse;

public abstract class BaseCashierRequest<T> extends BaseErrorListener {
    public abstract void request(Bundle params, int method, ResponseCallback<NetResponse> responseCallback
            , Response.ErrorListener errorListener, Class<T> clazz);
    public abstract void request(Bundle params, int method, ResponseCallback<NetResponse> responseCallback, Class<T> clazz);

}
