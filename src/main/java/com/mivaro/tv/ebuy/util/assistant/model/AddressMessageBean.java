/*
 * Holds an assistant address payload in data. AddressBean is Serializable with a fixed
 * serialVersionUID and declares no fields here.
 */
package com.mivaro.tv.ebuy.util.assistant.model;

import java.io.Serializable;

public class AddressMessageBean {
	private AddressBean data;

	public AddressBean getData() {
		return data;
	}

	public void setData(AddressBean data) {
		this.data = data;
	}

	/**
	 * 新增的地址，原样放进 Bundle 转给地址页
	 */
	public static class AddressBean implements Serializable {
		private static final long serialVersionUID = 1L;
	}
}
