/*
 * Shows an order's coupons as checkable cards, with the last position drawn as an "add coupon" row
 * that opens CouponAddActivity. Selection is kept as a list of item positions. Clicking a card
 * first runs canSelect, which caps the choice at five coupons and checks the new coupon against
 * each coupon already chosen; only when it passes is the click listener told. toggleSelection
 * changes the selection, and getView draws each check mark from it when rows are bound.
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
import com.mivaro.tv.ebuy.cart_model.Coupon_FusionCoupon;
import com.mivaro.tv.ebuy.cart_model.Coupon_Info;
import com.mivaro.tv.ebuy.ui.shopcart.CouponAddActivity;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseItemAdapter<Coupon_Info>{
	private Context context;

	/**
	 * Holds positions into items, not coupon numbers, in the order they were added.
	 * toggleSelection removes an existing entry instead of adding it again, so no position appears
	 * twice.
	 */
	private List<Integer> selectedCoupons;
	private OnCouponClickListener itemClickListener;
	private OnCouponFocusListener focusChangeListener;
	private OnCouponKeyListener keyListener;

	public CouponAdapter(Context context){
		this.context = context;
		selectedCoupons = new ArrayList<Integer>();
	}

	private boolean canSelect(int position, Coupon_Info _coupon) {
		// A coupon not yet chosen is refused once five are chosen (size > 4). A chosen coupon
		// passes this check, so it can still be unchecked.
		if (!selectedCoupons.contains(position) && selectedCoupons.size() > 4) {
			ToastUtil.showShort("非常抱歉，一笔订单最多只能勾选5张易购券");
			return false;
		}
		//有店铺编码的券可直接使用
		if (!TextUtils.isEmpty(_coupon.getShopCode())) {
			return true;
		}

		// errCount starts at -1 and grows by one for each other chosen coupon whose fusion list
		// names this coupon's number. It ends at (others - 1) when every other chosen coupon
		// allows combining.
		int errCount = -1;
		boolean haseCouponNum = false;

		// Each chosen coupon other than this one is checked. One with a null or empty fusion list
		// ends the check at once with a refusal.
		for (Integer index : selectedCoupons) {
			if (position == index) {
				haseCouponNum = true;
				continue;
			}
			Coupon_Info tmpCoupon = items.get(index);
			List<Coupon_FusionCoupon> _fusionCouponList = tmpCoupon.getFusionCouponList();
			if (_fusionCouponList != null && _fusionCouponList.size() > 0) {
				for (int i = 0; i < _fusionCouponList.size(); i++) {
					String couponNo = _fusionCouponList.get(i).getCouponNumber();
					if (!TextUtils.isEmpty(couponNo)) {
						if (_coupon.getCouponNum().equals(couponNo)) {
							errCount++;
							break;
						}
					}
				}
			} else {
				ToastUtil.showShort("您当前选择的券不能和其他已选卷同时使用");
				return false;
			}
		}
		//已选中，或每张已选券都可与当前券同时使用
		if (haseCouponNum || errCount == (selectedCoupons.size() - 1)) {
			// For example, two coupons are chosen, neither is this one, and both list its number:
			// errCount goes -1, 0, 1, which equals 2 - 1, so it passes. With nothing chosen, -1
			// equals 0 - 1 and it also passes.
			return true;
		} else {
			ToastUtil.showShort("您当前选择的券不能和其他已选卷同时使用");
		}
		return false;
	}

	public void toggleSelection(int position){
		// The Integer cast makes remove drop the matching value. A plain int would be taken as an
		// index.
		if(selectedCoupons.contains(position)) selectedCoupons.remove((Integer)position);
		else selectedCoupons.add(position);
	}

	public void setItemClickListener(OnCouponClickListener listener){
		this.itemClickListener = listener;
	}

	public void setFocusChangeListener(OnCouponFocusListener listener){
		this.focusChangeListener = listener;
	}

	public void setKeyListener(OnCouponKeyListener listener){
		this.keyListener = listener;
	}

	public boolean isSelected(int position){
		return selectedCoupons.contains(position);
	}

	/**
	 * Returns the adapter's own list, so changes made by the caller change the selection.
	 */
	public List<Integer> getSelectedCoupons(){
		return selectedCoupons;
	}

	@Override
	public int getItemViewType(int position){
		// Every position except the last is a coupon card (type 0), and the last is the add row
		// (type 1).
		if(position + 1 < items.size()) return 0;
		else if(position + 1 == items.size()) return 1;
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public int getViewTypeCount(){
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		View view = convertView;
		switch(getItemViewType(position)){
		    case 0:
			    view = LayoutInflater.from(context).inflate(R.layout.item_submit_order_coupon_show, null);
			    view.setLayoutParams(new AbsListView.LayoutParams(ScreenUtil.toWidthPx(490), ScreenUtil.toHeightPx(175)));
			    view.setFocusable(true);
			    view.setId(position);
			    final CouponViewHolder holder = new CouponViewHolder();
			    /*余额 Start*/
			    holder.balanceView = (TextView) view.findViewById(R.id.balance);

			    final Coupon_Info coupon = items.get(position);
				// The balance is converted to a string, formatted as money by AppUtils2 and
				// prefixed with the currency sign from resources.
				String balance = String.valueOf(coupon.getBalance());
			    holder.balanceView.setText(String.format(context.getResources().getString(R.string.chinese_sign) + "%s", AppUtils2.formatMoney(""+balance)));
			    setScaledTextSize(42, holder.balanceView);
			    setScaledPadding(20, 0, 0, 0, holder.balanceView);
			    /*余额 End*/

			    /*截止 Start*/
			    holder.dateView = (TextView) view.findViewById(R.id.date);
			    holder.dateView.setText(coupon.getValidityEnding()+"前有效");
			    setScaledTextSize(24, holder.dateView);
			    setScaledPadding(20, 0, 10 , 0, holder.dateView);
			    /*截止 End*/

			    /*名称 Start*/
			    holder.nameView = (TextView) view.findViewById(R.id.name);
			    holder.nameView.setText(""+coupon.getCouponName());
			    setScaledTextSize(28, holder.nameView);
			    setScaledPadding(20, 20, 0, 0, holder.nameView);
			    /*名称 End*/

			    /*选择按钮 Start*/
			    holder.selectIcon = (ImageView) view.findViewById(R.id.coupon_select);
			    setScaledSize(60, 60, holder.selectIcon);
			    setScaledPadding(20, 0, 0, 0, holder.selectIcon);
				// The check icon reflects selectedCoupons only at bind time, so the list must be
				// redrawn after toggleSelection for the icon to change.
				holder.selectIcon.setBackgroundResource(selectedCoupons.contains(position) ? R.drawable.btn_coupon_check_select : R.drawable.btn_coupon_check_normal);
			    /*选择按钮  End*/

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// canSelect never changes the selection. It shows its own toast on refusal
						// and only decides whether the listener hears about the click.
						if (canSelect(position, coupon)) {
							if (itemClickListener!=null) {
								itemClickListener.onItemClick(v, position);
							}
						}
					}
				});
			    break;
		    case 1:
			    view = LayoutInflater.from(context).inflate(R.layout.item_submit_order_coupon_add, null);
			    view.setLayoutParams(new AbsListView.LayoutParams(ScreenUtil.toWidthPx(490), ScreenUtil.toHeightPx(100)));
			    view.setFocusable(true);
			    view.setId(position);
			    final AddViewHolder addHolder = new AddViewHolder();
			    addHolder.addText = (TextView) view.findViewById(R.id.coupon_add);
			    setScaledTextSize(38, addHolder.addText);

			    view.setOnClickListener(new View.OnClickListener() {
				    @Override
				    public void onClick(View v) {
					    // context must be an Activity. The add screen starts with request code 1,
					    // which differs from the address screen's 2.
					    Intent intent = new Intent(context, CouponAddActivity.class);

					    ((Activity) context).startActivityForResult(intent, 1);
				    }
			    });
			    break;
		}

		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (focusChangeListener != null) {
					focusChangeListener.onFocusChange3(v, hasFocus);
				}
			}
		});

		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int i, KeyEvent keyEvent) {
				if (keyListener != null){
					// Unlike the address adapter's key listener, this one also passes the key
					// code.
					return keyListener.onKey4(v, i, keyEvent, position);
				}
				return false;
			}
		});

		return view;
	}

	public interface OnCouponClickListener{
		void onItemClick(View view, int position);
	}

	public interface OnCouponFocusListener{
		void onFocusChange3(View view, boolean hasFocus);
	}

	public interface OnCouponKeyListener{
		boolean onKey4(View view, int keyCode, KeyEvent event, int position);
	}


	private class CouponViewHolder{
		TextView balanceView;
		TextView dateView;
		TextView  nameView;
		ImageView selectIcon;
	}

	private class AddViewHolder{
		TextView addText;
	}
}
