package com.mivaro.mobile.paysdk.pay.common.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.pay.CashierApplication;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.utils.log.LogUtils;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;

/**
 * Volley错误消息帮助类
 */
public class VolleyErrorHelper {

    private static final String TAG = VolleyErrorHelper.class.getSimpleName();//帮助类的tag

    /**
     * Returns appropriate message which is to be displayed to the user
     * against the specified error object
     *
     * @param error
     * @return
     */
    public static String getMessage(Object error) {
        String message = "";
        // Error handling
        if (error instanceof TimeoutError) {
            message = ResourceUtils.getString(R.string.paysdk_netWorkTimeOut);
        } else if (error instanceof NoConnectionError) {
            message = ResourceUtils.getString(R.string.paysdk_no_internet);
        } else if (error instanceof NetworkError) {
            message = ResourceUtils.getString(R.string.paysdk_networkerror);
        }else if (error instanceof ParseError) {
            // 客户端解析失败
            message = ResourceUtils.getString(R.string.paysdk_network_response_parse_error);
        } else if (isServerProblem(error)) {
            message = handleServerError(error, CashierApplication.getInstance());
        } else if (isCookieorSessionProblem(error)) {
            // The message stays empty for a need-login error, so any caller showing it displays
            // nothing.
            LogUtils.d(TAG, "sdk cookie or session lose");
        } else {
            message = ResourceUtils.getString(R.string.paysdk_slow_network_speed);
        }

        return message;
    }

    private static boolean isCookieorSessionProblem(Object error) {
        return error instanceof NeedLogonError;
    }

    /**
     * Determines whether the error is related to server
     *
     * @param error
     * @return
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError
                || error instanceof AuthFailureError);
    }

    /**
     * Handles the server error: shows the status code when a response is
     * present, otherwise a generic network error message.
     *
     * @param err
     * @param context
     * @return
     */
    private static String handleServerError(Object err, Context context) {
        // The cast holds because isServerProblem only passes ServerError or AuthFailureError, both
        // VolleyError subclasses.
        VolleyError error = (VolleyError) err;

        String result = "";
        NetworkResponse response = error.networkResponse;

        if (response != null) {
            // The server-error string is a format pattern that takes the HTTP status code as its
            // argument.
            result = String.format(ResourceUtils.getString(R.string.paysdk_generic_server_error), response.statusCode);
        } else {
            // Without a response, for example on an AuthFailureError raised before sending, the
            // generic network message is used.
            result = ResourceUtils.getString(R.string.paysdk_networkerror);
        }
        return result;
    }
}
