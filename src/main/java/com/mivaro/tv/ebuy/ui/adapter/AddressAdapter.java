/*
 * Builds the rows of an address-picker list: every item except the last is drawn as an address
 * card, and the last position is drawn as an "add address" row that opens AddAddressActivity. The
 * host marks one card with setSelectedPosition and registers click, focus and key listeners.
 * getView wires each new row to pass events to those listeners along with the row's position. Card
 * clicks also carry the address's site code, which decides whether the pickup icon is shown.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.Address;
import com.mivaro.tv.ebuy.ui.shopcart.AddAddressActivity;
import com.mivaro.tv.ebuy.util.ScreenUtil;

public class AddressAdapter extends BaseItemAdapter<Address>{
	private Context context;

	/**
	 * Index of the card that gets the select mark. -1 means no card, because no position ever
	 * equals it.
	 */
	private int selectedPosition = -1;

	private OnAddressClickListener itemClickListener;
	private OnAddressFocusListener focusChangeListener;
	private OnAddressKeyListener keyListener;

	public AddressAdapter(Context context){
		this.context = context;
	}

	public void setSelectedPosition(int position){
		this.selectedPosition = position;
	}

	public void setItemClickListener(OnAddressClickListener listener){
		this.itemClickListener = listener;
	}

	public void setFocusChangeListener(OnAddressFocusListener listener){
		this.focusChangeListener = listener;
	}

	public void setKeyListener(OnAddressKeyListener keyListener){
		this.keyListener = keyListener;
	}

	public int getSelectedPosition(){
		return selectedPosition;
	}

	@Override
	public int getItemViewType(int position){
		// Positions before the last item give type 0 (address card) and the last gives type 1 (add
		// row). For example, with 3 items, positions 0 and 1 give 0 and position 2 gives 1.
		// Positions past the list give IGNORE_ITEM_VIEW_TYPE.
		if(position + 1 < items.size()) return 0;
		else if(position + 1 == items.size()) return 1;
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public int getViewTypeCount(){
		// Two, matching the two cases that getItemViewType returns for positions inside the list.
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		View view = convertView;
		switch(getItemViewType(position)){
		    case 0:
			    view = LayoutInflater.from(context).inflate(R.layout.item_submit_order_address_show, null);
			    view.setLayoutParams(new AbsListView.LayoutParams(ScreenUtil.toWidthPx(490), ScreenUtil.toHeightPx(175)));
			    view.setFocusable(true);
			    final AddressViewHolder holder = new AddressViewHolder();
			    final Address address = items.get(position);
			    /*判断是否是自提 Start*/
			    final String siteCode = address.getSiteCode();
			    /*判断是否是自提 End*/
			    /*收货人 Start*/
			    holder.recipientView = (TextView) view.findViewById(R.id.recipient);
			    // Joining with an empty string turns a null recipient into the text "null" instead
			    // of throwing.
			    holder.recipientView.setText(""+address.getRecipient());
			    setScaledPadding(20, 0, 0, 0, holder.recipientView);
			    setScaledTextSize(30, holder.recipientView);
			    /*收货人 End*/

			    /*取货方式 Start*/
			    holder.pickupIcon = (ImageView) view.findViewById(R.id.pickup);
				setScaledSize(50, 24, holder.pickupIcon);
				setScaledPadding(10, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, holder.pickupIcon);
				// A null or empty site code hides the pickup icon with GONE, so it takes no space.
				// Any other value shows it.
				holder.pickupIcon.setVisibility(TextUtils.isEmpty(siteCode) ? View.GONE : View.VISIBLE);
			    /*取货方式 End*/

			    /*电话 Start*/
			    holder.phoneView = (TextView) view.findViewById(R.id.phone);
			    holder.phoneView.setText(""+address.getTel());
			    setScaledPadding(0, 20, 0, 0, holder.phoneView);
			    setScaledTextSize(30, holder.phoneView);
			    /*电话 End*/

			    /*详细地址 Start*/
			    holder.detailView = (TextView) view.findViewById(R.id.detail);
			    // The town name is added only when it is non-null. The parts are joined with no
			    // separator between them.
			    if (address.getTownName()!=null){
				    holder.detailView.setText(""+address.getProvinceName()+address.getCityName()+address.getDistrictName()+address.getTownName()+address.getAddressContent());
			    }else{
				    holder.detailView.setText(""+address.getProvinceName()+address.getCityName()+address.getDistrictName()+address.getAddressContent());
			    }
			    // setScaledMargins applies padding, through ViewLayoutUtil.setPaddingDp, keeping
			    // 100 scaled units clear on the right.
			    setScaledMargins(20, 0, 100, 0, holder.detailView);
			    setScaledTextSize(30, holder.detailView);
			    /*详细地址 End*/

			    /*选择标志 Start*/
			    holder.selectIcon = (ImageView) view.findViewById(R.id.address_select);
			    setScaledSize(72, 62, holder.selectIcon);
			    // Only the card at selectedPosition gets the select background. Every other card
			    // gets a transparent one, so a rebound row loses an old mark.
			    holder.selectIcon.setBackgroundResource(selectedPosition == position ? R.drawable.bg_submit_order_item_select : android.R.color.transparent);
			    /*选择标志 End*/

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (itemClickListener!=null) {
							// The site code goes to the listener so it can tell pickup addresses
							// apart without reading the item again.
							itemClickListener.onItemClick(v, position, siteCode);
						}
					}
				});

			    break;
		    case 1:
			    // The add row has its own layout and is shorter than a card: height 100 instead of
			    // 175.
			    view = LayoutInflater.from(context).inflate(R.layout.item_submit_order_address_add, null);
			    view.setLayoutParams(new AbsListView.LayoutParams(ScreenUtil.toWidthPx(490), ScreenUtil.toHeightPx(100)));
			    view.setFocusable(true);
			    final AddViewHolder addHolder = new AddViewHolder();
			    addHolder.addText = (TextView) view.findViewById(R.id.address_add);
			    setScaledTextSize(38, addHolder.addText);

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// context must be an Activity, because it is cast to start
						// AddAddressActivity with request code 2. The result returns to that
						// activity's onActivityResult.
						Intent intent = new Intent(context, AddAddressActivity.class);
						// getItem(position) reads the last element of items, so the list must end
						// with a real Address whose style is passed on.
						intent.putExtra("addressStyle", getItem(position).getAddressStyle());
						((Activity) context).startActivityForResult(intent, 2);
					}
				});
			    break;
		}

		// Key and focus listeners are attached to both row types. onKey3 receives the event and
		// position but not the key code.
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyListener != null) {
					return keyListener.onKey3(v, event, position);
				}
				// With no listener, returning false leaves the key to the list's own handling.
				return false;
			}
		});

		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (focusChangeListener != null) {
					focusChangeListener.onFocusChange2(v, hasFocus);
				}
			}
		});

		return view;
	}

	/**
	 * sitCode is the raw site code of the clicked address, so it may be null or empty.
	 */
	public interface OnAddressClickListener{
		void onItemClick(View view, int position, String sitCode);
	}

	public interface OnAddressFocusListener{
		void onFocusChange2(View view, boolean hasFocus);
	}

	public interface OnAddressKeyListener{
		boolean onKey3(View view, KeyEvent event, int position);
	}


	/**
	 * Filled on each getView call but never stored as a tag. It only groups the views that were
	 * looked up.
	 */
	private class AddressViewHolder{
		TextView recipientView;
		ImageView pickupIcon;
		TextView phoneView;
		TextView detailView;
		ImageView selectIcon;
	}

	private class AddViewHolder{
		TextView addText;
	}
}
