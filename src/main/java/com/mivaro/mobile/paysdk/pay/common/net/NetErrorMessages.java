/*
 * Turns a Volley error into a user-facing message taken from the SDK's string resources.
 * getErrorMessage tests the error type in a fixed order and falls back to a slow-network message
 * for anything unmatched, including null. Server and auth failures report the HTTP status code
 * when a response exists.
 */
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
import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;

public class NetErrorMessages {
    private static final String tag = NetErrorMessages.class.getSimpleName();

    /**
     * In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested first or it
     * would get the generic network message.
     */
    public static String getErrorMessage(Object error) {
        if (error instanceof TimeoutError) {
            return ResourceUtils.getString(ResourceIds.StringIds.paysdk_netWorkTimeOut);
        } else if (error instanceof NoConnectionError) {
            return ResourceUtils.getString(ResourceIds.StringIds.paysdk_no_internet);
        } else if (error instanceof NetworkError) {
            return ResourceUtils.getString(ResourceIds.StringIds.paysdk_networkerror);
        } else if (error instanceof ParseError) {
            return ResourceUtils.getString(ResourceIds.StringIds.paysdk_network_response_parse_error);
        } else if (isServerError(error)) {
            return getServerErrorMessage(error, PayContext.getApplication());
        } else if (isNeedLogonError(error)) {
            Logger.logDebugTagged(tag, "sdk cookie or session lose");
            return "";
        }
        return ResourceUtils.getString(ResourceIds.StringIds.paysdk_slow_network_speed);

    }

    private static String getServerErrorMessage(Object error, Context context) {
        VolleyError err = (VolleyError) error;
        /*
         * 获取服务器响应错误码
		 */
        NetworkResponse networkResponse = err.networkResponse;
        // A response with status 500, for example, yields the generic server-error string
        // formatted with 500. With no response, the plain network-error text is used.
        if (networkResponse != null) {
            return String.format(
                    ResourceUtils.getString(ResourceIds.StringIds.paysdk_generic_server_error),
                    networkResponse.statusCode);
        } else {
            return ResourceUtils.getString(ResourceIds.StringIds.paysdk_networkerror);
        }
    }

    private static boolean isNeedLogonError(Object error) {
        return error instanceof NeedLogonError;
    }

    private static boolean isServerError(Object error) {
        return error instanceof ServerError || error instanceof AuthFailureError;
    }
}
