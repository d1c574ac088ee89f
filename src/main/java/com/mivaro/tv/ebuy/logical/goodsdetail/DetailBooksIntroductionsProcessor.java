/*
 * Requests a book's description for a product and passes the raw response body to the caller's
 * Handler. As an IHttpListener it receives the HttpEntity directly instead of a parsed JSON map.
 */
package com.mivaro.tv.ebuy.logical.goodsdetail;

import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.goodsdetail.ProductBooksDescviewRequest;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

public class DetailBooksIntroductionsProcessor implements IHttpListener {


	private Handler mHandler;

	public DetailBooksIntroductionsProcessor(Handler mDetailActivityHandler) {
		mHandler = mDetailActivityHandler;
	}

	public void requestContent(String productCode, String productId) {
		ProductBooksDescviewRequest request = new ProductBooksDescviewRequest(this);
		request.setParams(productCode, productId);
		request.httpPost(); // 进行网络请求
	}
	

	@Override
	public void onHttpFailure(int errorCode, String why, Object... bindObj) {
		// A failure sends what 0 with no obj.
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void onHttpSuccess(HttpEntity entity, Object... bindObj) {
		// what stays 0 here too, so the receiver can tell success from failure only by obj; if
		// reading the body throws, obj stays null and the message looks the same as a failure.
		Message msg = mHandler.obtainMessage();
		try {
			String entityContent = EntityUtils.toString(entity);
			msg.obj = entityContent;
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mHandler.sendMessage(msg);
	}

	public final String mimeType = "text/html";
	public final String encoding = "utf-8";

}
