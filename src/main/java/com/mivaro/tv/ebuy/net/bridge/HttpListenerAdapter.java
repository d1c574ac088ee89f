package com.mivaro.tv.ebuy.net.bridge;

import com.mivaro.tv.ebuy.net.parser.Parser;

import org.apache.http.HttpEntity;

/**
 * 把请求的结果交给解析器：成功时解析返回的实体，失败时把错误码和原因转给解析器的 parserError。
 * 解析中出现的异常也作为错误交给 parserError。子类在构造时通过 setParser 设定解析器。
 */
public class HttpListenerAdapter implements IHttpListener {

	/** 解析过程中发生异常时交给 parserError 的错误码 */
	private static final int PARSE_EXCEPTION = -1;

	private Parser mParser;

	public HttpListenerAdapter() {
	}

	public void setParser(Parser parser) {
		mParser = parser;
	}

	@Override
	public void onHttpSuccess(HttpEntity entity, Object... bindObj) {
		// With no parser set, the result is dropped and no error is reported.
		if (mParser == null) {
			return;
		}
		try {
			mParser.parser(entity, bindObj);
		} catch (Exception e) {
			// The code here is PARSE_EXCEPTION and the reason includes the exception's class name.
			// If parserError itself throws, that exception escapes to the caller.
			mParser.parserError(PARSE_EXCEPTION, e.toString(), bindObj);
		}
	}

	@Override
	public void onHttpFailure(int code, String why, Object... bindObj) {
		// Without a parser, the failure is silently ignored.
		if (mParser != null) {
			mParser.parserError(code, why, bindObj);
		}
	}
}
