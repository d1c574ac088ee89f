/*
 * Shows each payment mode as an image row the size of the row, with a marker on the row whose
 * index equals selectPosition. Unlike the address and coupon adapters, it has no trailing add row;
 * every entry is a Paymode whose image resource fills the row. Clicks, keys and focus changes go
 * to optional listeners, and the adapter never changes selectPosition itself.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.Paymode;
import com.mivaro.tv.ebuy.utils.TextUtil;

/**
 * 提交订单界面支付方式适配器
 */
public class SubmitPaymodeAdapter extends BaseListAdapter<Paymode> {

	private Context mContext;
	/**
	 * -1 marks no row.
	 */
	private int selectPosition = -1;
	private ItemPaymodeClick itemPaymodeClick;
	private ItemPaymodeKey itemPaymodeKey;
	private ItemPaymodeFocus itemPaymodeFocus;

	public SubmitPaymodeAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	public void setOnItemClick(ItemPaymodeClick itemPaymodeClick) {
		this.itemPaymodeClick = itemPaymodeClick;
	}

	public void setOnItemFocus(ItemPaymodeFocus itemPaymodeFocus) {
		this.itemPaymodeFocus = itemPaymodeFocus;
	}
	
	public void setOnItemKey(ItemPaymodeKey itemPaymodeKey) {
		this.itemPaymodeKey = itemPaymodeKey;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call. Layout params are set explicitly from 490x175
		// design units, because a null parent leaves none.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.item_submit_order_paymode_show, null);
		convertView.setLayoutParams(new AbsListView.LayoutParams(
				TextUtil.getWidthSize(490), TextUtil.getHightSize(175)));
		convertView.setFocusable(true);
		Holder holder = new Holder();
		Paymode paymode = list.get(position);
		holder.paymode = (ImageView) convertView.findViewById(R.id.paymode);
		// The image is given the same 490x175 design size as the row, so it covers the whole row.
		setViewSize(490, 175, holder.paymode);
		// getPaymodeImg is used as a drawable resource id, so it must name an existing resource.
		holder.paymode.setBackgroundResource(paymode.getPaymodeImg());
		holder.paymodeSelect = (ImageView) convertView
				.findViewById(R.id.paymode_select);
		setViewSize(72, 62, holder.paymodeSelect);
		// The marker is set or cleared on every bind to match selectPosition.
		if(selectPosition == position){
			holder.paymodeSelect.setBackgroundResource(R.drawable.bg_submit_order_item_select);
		}else{
			holder.paymodeSelect
			.setBackgroundResource(android.R.color.transparent);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicking only notifies the listener. To move the marker, setSelectPosition must
				// be called and the list redrawn.
				if(itemPaymodeClick != null){
					itemPaymodeClick.onItemClick(v, position);
				}
			}
		});
		convertView.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(itemPaymodeKey != null){
					return itemPaymodeKey.onItemKey(v, keyCode, event,position);
				}
				return false;
			}
		});
		convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(itemPaymodeFocus != null){
					itemPaymodeFocus.onItemFocus(v,hasFocus);
				}
			}
		});
		return convertView;
	}

	private class Holder {
		ImageView paymode;
		ImageView paymodeSelect;
	}

	public interface ItemPaymodeClick {
		void onItemClick(View v, int position);
	}
	
	public interface ItemPaymodeKey{
		boolean onItemKey(View v, int keyCode, KeyEvent event,int position);
	}
	
	public interface ItemPaymodeFocus{
		void onItemFocus(View v, boolean hasFocus);
	}
}
