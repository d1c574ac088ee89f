/*
 * Requests a product's description and reports the result to the caller's Handler as one of three
 * message codes: success with the body string in obj, no data, or failure. A gzip-encoded body is
 * decompressed before it is read into a string; any other body is read with EntityUtils.
 */
package com.mivaro.tv.ebuy.logical.goodsdetail;

import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.goodsdetail.ProductDescviewRequest;
import com.mivaro.tv.sdk.logger.LogX;
import com.mivaro.tv.ebuy.util.FunctionUtils;

import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

/**
 * 商品介绍
 * 
 */

public class DetailIntroductionsProcessor implements IHttpListener {
	/** 商品介绍获取成功 */
	public static final int MSG_INTRODUCTION_SUCCESS = 0x1800;
	/** 商品介绍获取失败 */
	public static final int MSG_INTRODUCTION_FAIL = 0x1801;
	/** 商品介绍获取没有数据 */
	public static final int MSG_INTRODUCTION_NO_DATA = 0x1802;
	private Handler mHandler = null;

	public DetailIntroductionsProcessor(Handler handler) {
		this.mHandler = handler;
	}

	public void requestContent(String productCode, String productId) {
		ProductDescviewRequest request = new ProductDescviewRequest(this);
		request.setParams(productCode, productId);
		request.httpPost(); // 进行网络请求
	}

	/** 商品介绍失败 */
	@Override
	public void onHttpFailure(int errorCode, String why, Object... bindObj) {
		mHandler.sendEmptyMessage(MSG_INTRODUCTION_FAIL);
	}

	/** 商品介绍成功 */
	@Override
	public void onHttpSuccess(HttpEntity entity, Object... bindObj) {
		// Each path below sets what before this one message is sent.
		Message msg = mHandler.obtainMessage();
		try {
			String entityContent = null;
			Header contentEncoding = entity.getContentEncoding();
			// The encoding header is compared case-insensitively; only gzip is unpacked here.
			if (contentEncoding != null && "gzip".equalsIgnoreCase(contentEncoding.getValue())) {
				GZIPInputStream gis = new GZIPInputStream(entity.getContent());
				entityContent = FunctionUtils.inputStream2String(gis);
			} else {
				entityContent = EntityUtils.toString(entity);
			}
			// 空内容或与特定哈希值相同的内容视为没有数据
			if (entityContent == null || entityContent.hashCode() == 829170944 || entityContent.equals("")) {
				// obj stays unset in this case; only the success branch fills it.
				msg.what = MSG_INTRODUCTION_NO_DATA;
			} else {
				msg.obj = entityContent;
				msg.what = MSG_INTRODUCTION_SUCCESS;
			}
		} catch (ParseException e) {
			LogX.e("ParseException", e.getMessage());
			// A body that cannot be read gets the same code as a transport failure.
			msg.what = MSG_INTRODUCTION_FAIL;
		} catch (IOException e) {
			LogX.e("IOException", e.getMessage());
			msg.what = MSG_INTRODUCTION_FAIL;
		}
		mHandler.sendMessage(msg);
	}

	public final String mimeType = "text/html";
	public final String encoding = "utf-8";

}
