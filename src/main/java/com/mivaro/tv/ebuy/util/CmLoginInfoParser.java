package com.mivaro.tv.ebuy.util;

import android.util.Xml;

import com.mivaro.tv.ebuy.model.CmLoginInfoResponse;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * 解析运营商单点登录服务返回的用户信息 XML：取 phoneNum 和 userInfo 两个元素的文本。
 */
public final class CmLoginInfoParser {

	private CmLoginInfoParser() {
	}

	/**
	 * @return 解析结果；XML 不合法时为 null
	 */
	public static CmLoginInfoResponse parse(InputStream in) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			CmLoginInfoResponse response = new CmLoginInfoResponse();
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String name = parser.getName();
					// Names match ignoring case. A repeated element overwrites the earlier value;
					// a missing one leaves its field unset.
					if ("phoneNum".equalsIgnoreCase(name)) {
						response.setPhoneNum(parser.nextText().trim());
					} else if ("userInfo".equalsIgnoreCase(name)) {
						response.setUserInfo(parser.nextText().trim());
					}
				}
				// nextText() leaves the parser on the END_TAG, so next() carries on from there.
				event = parser.next();
			}
			return response;
		} catch (Exception e) {
			Logger.error(e);
			return null;
		} finally {
			try {
				// The stream is always closed here, whatever the outcome; callers must not reuse
				// it.
				in.close();
			} catch (Exception e) {
				Logger.error(e);
			}
		}
	}
}
