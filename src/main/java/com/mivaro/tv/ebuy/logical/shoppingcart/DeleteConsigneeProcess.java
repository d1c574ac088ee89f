/*
 * Posts a delete-consignee request and forwards the whole parsed reply to the Handler as a
 * DELETECONSIGNEE message. The handler reads errorCode itself; parse failures are only logged.
 */
package com.mivaro.tv.ebuy.logical.shoppingcart;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.shoppingcart.DeleteConsigneeRequest;
import com.mivaro.tv.ebuy.ui.shoppingcart.ConfirmOrderActivity;

import java.util.Map;

public class DeleteConsigneeProcess implements IJSONParseOverListener {
    private Handler mHandler;

    private DefaultJSONListener mJSONListener;

    /**
     * The activity argument is not kept; only the handler is used.
     */
    public DeleteConsigneeProcess(ConfirmOrderActivity fillConsigneeInformationActivity, Handler handler) {
        mHandler = handler;
        mJSONListener = new DefaultJSONListener(this);
    }

    public void post(String consigneedID) {
        DeleteConsigneeRequest scgr = new DeleteConsigneeRequest(mJSONListener);
        scgr.setParams(consigneedID);
        scgr.httpPost();
    }

    @Override
    public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
        // obj is the raw parsed map, which the handler must cast back to read the reply.
        Message msg = mHandler.obtainMessage(ConfirmOrderActivity.DELETECONSIGNEE, jsonParcel);
        mHandler.sendMessage(msg);
    }

    /**
     * json解析错误
     * 
     * @param: errorCode 错误码
     * @param: why 错误原因
     * @return：void
     */
    @Override
    public void parserJSONError(int errorCode, String why) {
        // Logs with the error code as the tag and sends no message, so the handler gets no reply.
        Log.e(errorCode + "", why);
    }

}
