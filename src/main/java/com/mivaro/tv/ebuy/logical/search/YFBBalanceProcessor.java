/*
 * Queries a balance for a user id and stores a non-empty balance both on the application singleton
 * and in the "userBean" entry of the config's bean store. It then reports the outcome to the
 * caller's Handler. The balance is saved before errorCode is checked. So a reply carrying both a
 * balance and an error still updates the stored values while reporting failure with what 20.
 * Success sends an empty message with what 10.
 */
package com.mivaro.tv.ebuy.logical.search;

import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.bridge.HttpListenerAdapter;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.shoppingcart.YFBBalanceQueryRequest;

import java.util.Map;

public class YFBBalanceProcessor implements IJSONParseOverListener {
	private HttpListenerAdapter mListener; 
	
	private Handler mHandler;
	
	private String mShowBalance;
	
	private String errorCode;

	private final int QUERY_BALANCE_SUCCESS = 10;
	private final int QUERY_BALANCE_FAILURE = 20;



	public YFBBalanceProcessor(Handler handler) {
		super();
		mListener = new DefaultJSONListener(this);
		mHandler = handler;
	}
	public void sendRequest(String globleUserId){
		YFBBalanceQueryRequest mYFBBalanceQueryRequest = new YFBBalanceQueryRequest(mListener);
		mYFBBalanceQueryRequest.setParams(globleUserId);
		mYFBBalanceQueryRequest.httpPost();
	}

	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		
		mShowBalance = jsonParcel.get("balance").getString();
		errorCode = jsonParcel.get("errorCode").getString();
		// An empty balance becomes "0.00" only in mShowBalance, and the stored balances are left
		// as they were.
		if ("".equals(mShowBalance)) {
			mShowBalance="0.00";
		}else{
			//保存余额
			SuningEBuyApplication.getInstance().yifubaoBalance = mShowBalance.replace(",", "").trim();
			UserBean mUser=(UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean");
			mUser.yifubaoBalance = SuningEBuyApplication.getInstance().yifubaoBalance;
			SuningEBuyConfig.getInstance().getBeanStore()
			.putBean("userBean", mUser);
		}
		
		
		if ("".equals(errorCode)) {
			mHandler. sendEmptyMessage( QUERY_BALANCE_SUCCESS);
		}else{
			Message msg=new Message();
			msg.obj=errorCode;
			msg.what=QUERY_BALANCE_FAILURE;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		mHandler. sendEmptyMessage( QUERY_BALANCE_FAILURE);
	}
	
	
}
