/*
 * Requests the full three-level category list and reports the outcome to the caller's Handler as a
 * message code. post sends the request through a DefaultJSONListener bound to this object. The
 * parsed response comes back through onParseOver, which stores the list on the application
 * singleton before signalling, or through parserJSONError. Callers read allThreeList from the
 * application after the success message, since the message itself carries no list.
 */
package com.mivaro.tv.ebuy.logical.category;

import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.category.AllCategoryThreeRequest;

import java.util.Map;

/**
 * 获取三级分类信息
 */
public class AllCategoryThreeProcess implements IJSONParseOverListener{

	/** 获取所有三级分类网络请求数据成功 */
	public static final int MSG_ALL_THREE_CATEGORY_SUCCESS = 257;
	/** 获取所有三级分类网络请求数据失败 */
	public static final int MSG_ALL_THREE_CATEGORY_FAIL = 258;
	/** 获取所有三级分类网络请求数据返回空 */
	public static final int MSG_ALL_THREE_CATEGORY_NO_DATA = 261;
	
	/** 默认JSON监听 */
	private DefaultJSONListener mJSONListener;
	
	/** 异常码 */
	private String mErrorCode;
	
	/** 消息处理器 */
	private Handler mHandler;
	
	/**
	 * 建造器
	 * @param handler	消息处理器
	 */
	public AllCategoryThreeProcess(Handler handler) {
		this.mHandler = handler;
		mJSONListener = new DefaultJSONListener(this);
	}
	
	/**
	 * 请求网络
	 */
	public void post() {
		// 发送网络请求数据
		AllCategoryThreeRequest request = new AllCategoryThreeRequest(mJSONListener);
		request.httpPost();
	}
	
	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		
		// An empty errorCode marks success. Any other value is forwarded unchanged as the obj of a
		// failure message.
		mErrorCode = jsonParcel.get("errorCode").getString();
		
		if("".equals(mErrorCode)) {
			SuningEBuyApplication.getInstance().allThreeList = jsonParcel.get("firstCategoryList").getList();
		
			// The list is assigned before this check, so on the no-data path allThreeList is left
			// null or empty on the application.
			if(SuningEBuyApplication.getInstance().allThreeList == null || SuningEBuyApplication.getInstance().allThreeList.size() <= 0) {  // 数据为空的处理
				mHandler.sendEmptyMessage(MSG_ALL_THREE_CATEGORY_NO_DATA);
			} else {
				mHandler.sendEmptyMessage(MSG_ALL_THREE_CATEGORY_SUCCESS);
			}
			
		} else {//错误信息的处理
			Message mMessage = new Message();
			mMessage.what = MSG_ALL_THREE_CATEGORY_FAIL;
			mMessage.obj = mErrorCode;
			mHandler.sendMessage(mMessage);
		}
	}

	@Override
	public void parserJSONError(int code, String des) {
		// Parse errors use the same failure code as server errors but carry the description
		// instead of an error code, so the what field alone cannot tell the two apart.
		Message mMessage = new Message();
		mMessage.what = MSG_ALL_THREE_CATEGORY_FAIL;
		mMessage.obj = des;
		mHandler.sendMessage(mMessage);
	}

}
