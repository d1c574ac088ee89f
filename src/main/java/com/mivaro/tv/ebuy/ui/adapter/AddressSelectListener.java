package com.mivaro.tv.ebuy.ui.adapter;

import com.mivaro.tv.ebuy.model.Address;

/**
 * 地址列表里选中了一个收货地址
 */
public interface AddressSelectListener {
	/**
	 * Called after the tick has moved and the list has been refreshed.
	 */
	void onAddressSelected(int position, Address address);
}
