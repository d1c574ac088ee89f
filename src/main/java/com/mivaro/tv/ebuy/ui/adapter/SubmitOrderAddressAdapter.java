/*
 * Builds the address rows of the submit-order list. Every entry except the last is shown as an
 * address card, and the last entry is drawn as an "add address" row that opens AddAddressActivity
 * for a result with request code 2. The selection is only the index held in selectPosition, which
 * is set from outside. getView marks the row at that index and passes clicks, keys and focus
 * changes to three optional listener interfaces. Each getView call inflates a new view and ignores
 * the recycled one, so the holders are never reused.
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
import com.mivaro.tv.ebuy.utils.TextUtil;

/**
 * 提交订单界面地址适配器
 */
public class SubmitOrderAddressAdapter extends BaseListAdapter<Address> {

	private static final int TYPE_NORMAL = 0;// 地址
	private static final int TYPE_ADD = 1;// 新增地址
	private Context mContext;
	/**
	 * -1 marks no row. A value outside the list also marks nothing, because it never equals a
	 * position.
	 */
	private int selectPosition = -1;
	private ItemAddressClick itemAddressClick;
	private ItemAddressKey itemAddressKey;
	private ItemAddressFocus itemAddressFocus;

	public SubmitOrderAddressAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setSelectPosition(int selectPosition) {
		this.selectPosition = selectPosition;
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	@Override
	public int getItemViewType(int position) {
		// The last list element is kept for the add row. With 3 entries, positions 0 and 1 are
		// TYPE_NORMAL and position 2 is TYPE_ADD. Positions at or past the size return -1, which
		// matches no case in getView's switch.
		if (position + 1 < list.size()) {
			return TYPE_NORMAL;
		} else if (position + 1 == list.size()) {
			return TYPE_ADD;
		}
		return -1;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay equal to the number of type values above, because the list expects view types
		// in the range 0 to count-1.
		return 2;
	}

	public void setOnItemClick(ItemAddressClick itemAddressClick) {
		this.itemAddressClick = itemAddressClick;
	}

	public void setOnItemFocus(ItemAddressFocus itemAddressFocus) {
		this.itemAddressFocus = itemAddressFocus;
	}

	public void setOnItemKey(ItemAddressKey itemAddressKey) {
		this.itemAddressKey = itemAddressKey;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_NORMAL:
			// A new view is inflated on every call. Inflating with a null parent leaves no layout
			// params, so they are set here, scaled by TextUtil from 490x175 design units.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_submit_order_address_show, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(TextUtil
					.getWidthSize(490), TextUtil.getHightSize(175)));
			convertView.setFocusable(true);

			final HolderNormal holderNormal = new HolderNormal();
			final Address address = list.get(position);
			holderNormal.recipient = (TextView) convertView
					.findViewById(R.id.recipient);
			// Concatenating with "" turns the value into a String, so a null recipient is shown as
			// the text "null".
			holderNormal.recipient.setText(address.getRecipient() + "");
			this.setViewMargin(20, 0, 0, 0, holderNormal.recipient);
			setTextSize(30, holderNormal.recipient);
			holderNormal.pickup = (ImageView) convertView
					.findViewById(R.id.pickup);
			setViewSize(50, 24, holderNormal.pickup);
			this.setViewMargin(10, Integer.MIN_VALUE, Integer.MIN_VALUE,
					Integer.MIN_VALUE, holderNormal.pickup);
			final String siteCode = address.getSiteCode();
			// The pickup badge is shown only when the address has a site code. The same siteCode
			// is captured for the click callback.
			if (TextUtils.isEmpty(siteCode)) {
				holderNormal.pickup.setVisibility(View.GONE);
			} else {
				holderNormal.pickup.setVisibility(View.VISIBLE);
			}
			holderNormal.phone = (TextView) convertView
					.findViewById(R.id.phone);
			holderNormal.phone.setText(address.getTel() + "");
			this.setViewMargin(0, 20, 0, 0, holderNormal.phone);
			setTextSize(30, holderNormal.phone);
			holderNormal.detail = (TextView) convertView
					.findViewById(R.id.detail);
			// A null town name is left out of the text. The other parts are joined with no
			// separator: province, city, district, optional town, then the address content.
			if(address.getTownName() != null){
				holderNormal.detail.setText(address.getProvinceName()
						+ address.getCityName() + address.getDistrictName()+address.getTownName()
						+ address.getAddressContent());
			}else{
				holderNormal.detail.setText(address.getProvinceName()
						+ address.getCityName() + address.getDistrictName()
						+ address.getAddressContent());
			}
			this.setViewPadding(20, 0, 100, 0, holderNormal.detail);
			setTextSize(30, holderNormal.detail);
			holderNormal.addressSelect = (ImageView) convertView
					.findViewById(R.id.address_select);
			setViewSize(72, 62, holderNormal.addressSelect);
			// The marker is set or cleared on every bind, so moving selectPosition and redrawing
			// moves the mark.
			if (selectPosition == position) {
				holderNormal.addressSelect
						.setBackgroundResource(R.drawable.bg_submit_order_item_select);
			} else {
				holderNormal.addressSelect
						.setBackgroundResource(android.R.color.transparent);
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (itemAddressClick != null) {
						// The click does not change selectPosition. Only the listener hears about
						// it, with the row's position and site code.
						itemAddressClick.onItemClick(v, position, siteCode);
					}
				}
			});
			break;
		case TYPE_ADD:
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_submit_order_address_add, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(TextUtil
					.getWidthSize(490), TextUtil.getHightSize(100)));
			convertView.setFocusable(true);
			final HolderAdd holderAdd = new HolderAdd();
			holderAdd.addressAdd = (TextView) convertView
					.findViewById(R.id.address_add);
			setTextSize(38, holderAdd.addressAdd);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							AddAddressActivity.class);
					// getItem(position) reads the last list entry, so the add row still needs an
					// Address in the list; that entry's address style is sent as the
					// "addressStyle" extra. The cast requires mContext to be an Activity.
					intent.putExtra("addressStyle", getItem(position).getAddressStyle());
					((Activity) mContext).startActivityForResult(intent, 2);
				}
			});
			break;
		}
		// Key and focus listeners are attached to both row types, so the add row also reports its
		// key events and focus changes to them.
		convertView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (itemAddressKey != null) {
					return itemAddressKey.onItemKey(v, event, position);
				}
				return false;
			}
		});
		convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (itemAddressFocus != null) {
					itemAddressFocus.onItemFocus(v, hasFocus);
				}
			}
		});
		return convertView;
	}

	private class HolderNormal {
		TextView recipient;
		ImageView pickup;
		TextView phone;
		TextView detail;
		ImageView addressSelect;
	}

	private class HolderAdd {
		TextView addressAdd;
	}

	public interface ItemAddressClick {
		void onItemClick(View v, int position, String siteCode);
	}

	public interface ItemAddressKey {
		boolean onItemKey(View v, KeyEvent event, int position);
	}

	public interface ItemAddressFocus {
		void onItemFocus(View v, boolean hasFocus);
	}
}
