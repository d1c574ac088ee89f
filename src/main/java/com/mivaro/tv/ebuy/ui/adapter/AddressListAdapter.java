package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.view.View;

/**
 * 提交订单页的收货地址格子（见 AddressAdapter）：selectedPosition 是打勾的地址，点一个地址即选中它并通知监听器。
 */
public class AddressListAdapter extends AddressAdapter {

	/** 打勾的地址，-1 表示没有；刷新列表时生效 */
	public int selectedPosition = -1;
	private AddressSelectListener addressSelectListener;

	public AddressListAdapter(Context context) {
		super(context);
		setItemClickListener(new OnAddressClickListener() {
			@Override
			public void onItemClick(View view, int position, String sitCode) {
				// The position is stored before refreshing so the redraw shows the new tick. The
				// listener is told afterwards.
				selectedPosition = position;
				notifyDataSetChanged();
				if (addressSelectListener != null) {
					addressSelectListener.onAddressSelected(position, getItem(position));
				}
			}
		});
	}

	public void setOnAddressSelectListener(AddressSelectListener listener) {
		this.addressSelectListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		// Pushes the public field into the base adapter, so assigning selectedPosition directly
		// takes effect on the next refresh.
		setSelectedPosition(selectedPosition);
		super.notifyDataSetChanged();
	}
}
