/*
 * Abstract base giving stored beans a public error code and store id.
 */
package com.mivaro.tv.ebuy.model.persistent;

/**
 * 
 * <br>类描述:基础BEAN类
 * <br>功能详细描述:基础BEAN类
 */
public abstract class Bean {
	public String errorCode;
	public String storeId;
}
