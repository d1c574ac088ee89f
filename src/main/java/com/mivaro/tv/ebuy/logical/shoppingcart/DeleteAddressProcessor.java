/*
 * Sends a delete-address request for one consignee id and reports the outcome to a Handler as one
 * of two message ids. The request's listener wraps this object, so the parsed reply returns to
 * onParseOver.
 */
package com.mivaro.tv.ebuy.logical.shoppingcart;

import android.os.Handler;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.shoppingcart.DeleteAddressRequest;

import java.util.Map;

@SuppressWarnings("all")
public class DeleteAddressProcessor implements IJSONParseOverListener{
    private HttpListenerAdapter mListener;
    
    private Handler mHandler;
    
    /**
     * The handler must check these same numbers.
     */
    private static final int DELETE_ADDRESS_SUCCESS = 66;//删除收货地址成功
    
    private static final int DELETE_ADDRESS_FAILURE = 67;//删除收货地址失败
    
    
    public DeleteAddressProcessor (Handler handler) {
        mListener = new DefaultJSONListener(this);
        this.mHandler = handler;
    }
    
    public void sendRequest (String ConsigneeId) {
        DeleteAddressRequest deleteAddressRequest = new DeleteAddressRequest(mListener);
        deleteAddressRequest.setParams(ConsigneeId);
        deleteAddressRequest.httpPost();
    }
    
    @Override
    public void onParseOver(final Map<String, DefaultJSONParser.JSONDataHolder> JsonParcel) {
        String mErrorCode = JsonParcel.get("errorCode").getString();
        // Only an empty errorCode counts as success; any other code, known or not, sends the
        // failure id. A parse failure sends no message at all.
        if("".equals(mErrorCode)) {
            mHandler.sendEmptyMessage(DELETE_ADDRESS_SUCCESS);
        } else {
            mHandler.sendEmptyMessage(DELETE_ADDRESS_FAILURE);
        }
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
    }

}
