package com.mivaro.tv.ebuy.logical.version;

import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser.JSONDataHolder;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.version.VersionRequest;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.Map;

/**
 * 查询服务器上客户端的最新版本号，结果以消息`what`通知handler：
 * 成功时obj为版本号字符串；失败时arg1为-1，arg2为错误码，obj为原因。
 */
public class VersionProcessor implements IJSONParseOverListener {
	private Handler mHandler;
	private int what = 0;
	private DefaultJSONListener mJSONListener = new DefaultJSONListener(this);

	public VersionProcessor(Handler handler, int what) {
		this.mHandler = handler;
		this.what = what;
	}

	public void requestVersion() {
		VersionRequest request = new VersionRequest(mJSONListener);
		request.httpPost();
	}

	@Override
	public void onParseOver(Map<String, JSONDataHolder> mParcel) {
		JSONDataHolder version = mParcel.get("versionCode");
		if (version == null) {
			sendMessage(-1, -1, null);
			return;
		}
		sendMessage(0, 0, version.getString());
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		LogX.d(this, "parserJSONError:code= " + errorCode + "  why:" + why);
		sendMessage(-1, errorCode, why);
	}

	private void sendMessage(int arg1, int arg2, Object obj) {
		if (mHandler != null) {
			Message mMsg = new Message();
			mMsg.arg1 = arg1;
			mMsg.arg2 = arg2;
			mMsg.obj = obj;
			mMsg.what = what;
			mHandler.sendMessage(mMsg);
		}
	}
}
