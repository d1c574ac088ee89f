package com.mivaro.tv.ebuy.logical.version;

import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.version.VersionRequest;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.Map;

/**
 * 查询服务器上客户端的最新版本号：结果以 what 交给 handler，obj 为版本号（versionCode）；
 * 请求失败或应答中没有版本号时 arg1 为 -1。
 */
public final class VersionProcessor implements IJSONParseOverListener {
    private final Handler mHandler;
    private final int mWhat;

    public VersionProcessor(Handler handler, int what) {
        mHandler = handler;
        mWhat = what;
    }

    public void requestVersion() {
        VersionRequest request = new VersionRequest(new DefaultJSONListener(this));
        request.httpPost();
    }

    @Override
    public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
        DefaultJSONParser.JSONDataHolder version = jsonParcel.get("versionCode");
        // obtainMessage leaves arg1 at 0, so success means arg1 is 0 and the version is in obj.
        Message msg = mHandler.obtainMessage(mWhat);
        // A missing key and a null value both count as failure.
        if (version == null || version.getString() == null) {
            msg.arg1 = -1;
        } else {
            msg.obj = version.getString();
        }
        mHandler.sendMessage(msg);
    }

    @Override
    public void parserJSONError(int errorCode, String why) {
        LogX.e(this, "errorCode:" + errorCode + " " + why);
        // Sets arg1 to -1 with obj null, the same signal as a missing version. Receivers must
        // check arg1 before reading obj.
        mHandler.sendMessage(mHandler.obtainMessage(mWhat, -1, 0));
    }
}
