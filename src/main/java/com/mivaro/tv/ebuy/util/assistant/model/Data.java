/*
 * Holds one private String field, data, with no accessors.
 */
package com.mivaro.tv.ebuy.util.assistant.model;

public class Data {

	private String data;
	
}
