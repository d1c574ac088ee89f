/*
 * Posts a request to add a product to the user's favorites and turns the reply into one of three
 * Handler messages for the detail screen. The constructor wraps this object in one
 * DefaultJSONListener, so each addFaver call reports back through onParseOver or parserJSONError.
 */
package com.mivaro.tv.ebuy.logical.goodsdetail;

import android.os.Handler;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.goodsdetail.InterestItemAddRequest;
import com.mivaro.tv.ebuy.ui.goodsdetail.DetailActivity;

import java.util.Map;

/*
 * 详情页添加喜爱逻辑
 */
public class DetailAddFaverProcessor implements IJSONParseOverListener {
	private Handler mHandler;
	private DefaultJSONListener mListener = null;

	public DetailAddFaverProcessor(Handler handler) {
		this.mHandler = handler;
		mListener = new DefaultJSONListener(this);
	}

	// 添加喜爱
	public void addFaver(String productCode, String productId, String cityCode) {
		// Each call builds a new request bound to the shared listener.
		InterestItemAddRequest request = new InterestItemAddRequest(mListener);
		request.setParams(productCode, productId, cityCode);
		request.httpPost();
	}

	/**
	 * 添加或取消喜爱
	 */
	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		// S操作成功D取消成功其他失败
		// userId -1002未登录
		if ("S".equals(jsonParcel.get("errorCode").getString()) && !"-1002".equals(jsonParcel.get("userId").getString())) {
			mHandler.sendEmptyMessage(DetailActivity.MSG_ADD_FAVOR_SUCCESS);
		} else if ("D".equals(jsonParcel.get("errorCode").getString()) && !"-1002".equals(jsonParcel.get("userId").getString())) {
			// An errorCode of "D" from a logged-in user is reported as MSG_ADD_FAVOR_DUPLICATED.
			mHandler.sendEmptyMessage(DetailActivity.MSG_ADD_FAVOR_DUPLICATED);
		} else {// 其他
			// Any other errorCode, or a userId of -1002 with any code, ends here.
			mHandler.sendEmptyMessage(DetailActivity.MSG_ADD_FAVOR_ERROR);
		}
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		// A reply that cannot be parsed gets the same error message as a rejected add.
		mHandler.sendEmptyMessage(DetailActivity.MSG_ADD_FAVOR_ERROR);

	}

}
