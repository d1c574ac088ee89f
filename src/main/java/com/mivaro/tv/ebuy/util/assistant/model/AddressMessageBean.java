package com.mivaro.tv.ebuy.util.assistant.model;

/**
 * Wraps an AddressBean under the field name "data".
 */
public class AddressMessageBean {
	private AddressBean data;

	public AddressBean getData() {
		return data;
	}

	public void setData(AddressBean data) {
		this.data = data;
	}
}
