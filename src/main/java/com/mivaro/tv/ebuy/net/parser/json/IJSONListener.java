package com.mivaro.tv.ebuy.net.parser.json;

/**
 * 
 * <br>类描述:json listener mark api
 */
public interface IJSONListener{
	
}
