package com.mivaro.tv.ebuy.net.parser.json;

import java.util.Map;

/**
 * 
 * <br>类描述:马克抽象listener
 *
 */
public interface IMarkedJSONParseOverListener extends IJSONListener{
	/**
	 * <br>功能简述:解析结束
	 * <br>功能详细描述:解析完成后的通知
	 * @param paresDataMap 解析完成后的包含数据的map;
	 * @param bindObj 和请求一致
	 */
	void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> paresDataMap, Object... bindObj);
	
	/**
	 * <br>功能简述:解析失败
	 * <br>功能详细描述:解析发生异常时的通知
	 * @param errorCode 错误码
	 * @param errorMsg 错误信息
	 * @param bindObj 和请求一致
	 */
	void parserJSONError(int errorCode, String errorMsg, Object... bindObj);
}
