/*
 * Logs the current user out on the server and, on success, wipes the login state held locally.
 * logoff posts a LogoffRequest through a DefaultJSONListener wrapping this object. onParseOver
 * treats an empty errorCode as success and anything else as failure. parserJSONError reports a
 * network error. Each outcome goes to the Handler as one of the LOG_OFF_* codes.
 */
package com.mivaro.tv.ebuy.logical.logon;

import android.os.Handler;

import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.LogoffRequest;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.Map;

public final class LogoffProcessor implements IJSONParseOverListener{
    public static final int LOG_OFF_SUCCESS = 1989;
    public static final int LOG_OFF_FAILURE = 1990;
    public static final int LOG_OFF_NETWORK_ERROR = 1991;// 网络错误
    public static final int LOG_OFF_USER_UNONLINE = 1992;// 用户暂未登录
    private final Handler mHandler;
    private final HttpListenerAdapter mListener;

    public LogoffProcessor(Handler handler) {
        mHandler = handler;
        mListener = new DefaultJSONListener(this);
    }

    public void logoff() {
        LogoffRequest request = new LogoffRequest(mListener);
        request.httpPost();
    }

    @Override
    public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
        String errorCode = jsonParcel.get("errorCode").getString();
        // An empty errorCode string signals success. Any non-empty value, such as an error number,
        // leaves the stored user untouched and reports LOG_OFF_FAILURE.
        if ("".equals(errorCode)) {
        	 // 清空登录用户信息
            SuningEBuyConfig.getInstance().getBeanStore().putBean("userBean", null);
            SuningEBuyApplication.getInstance().globleUserId = null;
            SuningEBuyApplication.getInstance().globleUserNickName = null;
            SuningEBuyConfig.getInstance().getConnectionFactory().setLogin(false); //网络层设为未登录
            // The message is sent only after all user state is cleared, so the Handler already
            // sees a logged-out application when it runs.
            mHandler.sendEmptyMessage(LOG_OFF_SUCCESS);
        }else{
        	mHandler.sendEmptyMessage(LOG_OFF_FAILURE);
        }
        LogX.e(this, "onParseOver");
    }

    @Override
    public void parserJSONError(int errorCode, String why) {
    	mHandler.sendEmptyMessage(LOG_OFF_NETWORK_ERROR);
       LogX.e(this, "errorCode:" + errorCode);
    }

}
