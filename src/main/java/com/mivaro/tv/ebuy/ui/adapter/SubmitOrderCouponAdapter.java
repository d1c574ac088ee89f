/*
 * Draws the coupon rows of the submit-order list and decides which coupons may be ticked together.
 * As with addresses, the last entry is an "add coupon" row that opens CouponAddActivity with
 * request code 1. Ticked rows are kept as positions in mCheckPositionList. A click on a coupon
 * first runs canSelect, and the listener is told only if the check passes. setCheckSelectState is
 * the only method that changes the ticked set, and the adapter never calls it itself.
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
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.ebuy.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交订单界面优惠券适配器
 */
public class SubmitOrderCouponAdapter extends BaseListAdapter<Coupon_Info> {

	private static final int TYPE_NORMAL = 0;// 优惠券
	private static final int TYPE_ADD = 1;// 新增优惠券
	private Context mContext;
	private ItemCouponClick itemCouponClick;
	private ItemCouponKey itemCouponKey;
	private ItemCouponFocus itemCouponFocus;
	/**
	 * Holds list positions, not coupons, so the entries match the right coupons only while the
	 * list order stays the same. The toggle in setCheckSelectState keeps the positions unique.
	 */
	private List<Integer> mCheckPositionList;

	public SubmitOrderCouponAdapter(Context mContext) {
		this.mContext = mContext;
		mCheckPositionList = new ArrayList<Integer>();
	}

	public void setCheckSelectState(int position) {
		if (mCheckPositionList.contains(position)) {
			// The Integer cast picks remove(Object), so the value is removed. An int argument
			// would remove by index: with [3, 0], remove(3) would go past the end of the list.
			mCheckPositionList.remove((Integer) position);
		} else {
			mCheckPositionList.add(position);
		}
	}

	public boolean isCheckSelected(int position) {
		return mCheckPositionList.contains(position);
	}
	public List<Integer> getCheckSelectedPositions() {
		// Returns the live list, so any change the caller makes changes the adapter's ticked set.
		return mCheckPositionList;
	}

	/**
	 * Returns false, after showing a toast, when the tick limit or the coupons' fusion lists
	 * forbid toggling this coupon.
	 */
	private boolean canSelect(int chekedPosition, Coupon_Info cardAndCoupon) {
		// Caps the ticks at five. With five positions ticked, size 5 > 4 refuses a sixth coupon,
		// while unticking one of the five passes this check.
		if (!mCheckPositionList.contains(chekedPosition) && mCheckPositionList.size() > 4) {
			ToastUtils.showToastShort("非常抱歉，一笔订单最多只能勾选5张易购券");
			return false;
		}
		String shopCode = cardAndCoupon.getShopCode();
		// A coupon with a shop code skips the compatibility check once it is under the limit.
		if (!TextUtils.isEmpty(shopCode)) {
			return true;
		}
		// Starts at -1 so that, after one hit per ticked coupon, the count equals size - 1 exactly
		// when every ticked coupon lists this one. Example: with [0, 2] ticked and coupon 5
		// clicked, two hits give 1 == 2 - 1, so 5 is allowed. With nothing ticked, -1 == 0 - 1
		// also allows it.
		int containsCount = -1;
		boolean isUncheck = false;
		for (int item : mCheckPositionList) {
			if (chekedPosition == item) {// 点击已勾选的中取消
				isUncheck = true;
				continue;
			}
			Coupon_Info couponCheckd = list.get(item);
			List<Coupon_FusionCoupon> fusionCouponList = couponCheckd
					.getFusionCouponList();
			// A ticked coupon with no fusion list ends the check with a refusal as soon as the
			// loop reaches it.
			if (fusionCouponList == null || fusionCouponList.size() <= 0) {
				ToastUtils.showToastShort("您当前选择的券不能和其他已选卷同时使用");
				return false;
			}
			for (int index = 0; index < fusionCouponList.size(); index++) {
				String fusionCouponNumber = fusionCouponList.get(index)
						.getCouponNumber();
				if (!TextUtils.isEmpty(fusionCouponNumber)
						&& cardAndCoupon.getCouponNum().equals(
								fusionCouponNumber)) {
					containsCount++;
					// The break counts at most one hit for each ticked coupon, even if its fusion
					// list repeats the number.
					break;
				}
			}
		}
		// When the clicked coupon is already ticked, isUncheck skips this count test, so unticking
		// needs no compatibility.
		if (!isUncheck && containsCount != mCheckPositionList.size() - 1) {// 点击未勾选的，必须能与已勾选的券都共用才能选中
			ToastUtils.showToastShort("您当前选择的券不能和其他已选卷同时使用");
			return false;
		}
		return true;
	}

	@Override
	public int getItemViewType(int position) {
		if (position + 1 < list.size()) {
			return TYPE_NORMAL;
		} else if (position + 1 == list.size()) {
			return TYPE_ADD;
		}
		return -1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public void setOnItemClick(ItemCouponClick itemCouponClick) {
		this.itemCouponClick = itemCouponClick;
	}

	public void setOnItemFocus(ItemCouponFocus itemCouponFocus) {
		this.itemCouponFocus = itemCouponFocus;
	}

	public void setOnItemKey(ItemCouponKey itemCouponKey) {
		this.itemCouponKey = itemCouponKey;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_NORMAL:
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_submit_order_coupon_show, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(TextUtil
					.getWidthSize(490), TextUtil.getHightSize(175)));
			convertView.setFocusable(true);
			// The view id equals the row position, so code holding the view can get the index back
			// from getId().
			convertView.setId(position);

			final HolderNormal holderNormal = new HolderNormal();
			holderNormal.balance = (TextView) convertView
					.findViewById(R.id.balance);
			final Coupon_Info cardAndCoupon = list.get(position);
			String balance = String.valueOf(cardAndCoupon.getBalance());
			// The single %s receives the balance formatted by formatePrice, prefixed with the
			// chinese_sign string resource.
			holderNormal.balance.setText(String.format(
					mContext.getResources().getString(R.string.chinese_sign)
							+ "%s", FunctionUtils.formatePrice(balance + "")));
			setTextSize(42, holderNormal.balance);
			this.setViewMargin(20, 0, 0, 0, holderNormal.balance);
			holderNormal.date = (TextView) convertView.findViewById(R.id.date);
			holderNormal.date.setText(cardAndCoupon.getValidityEnding() + "前有效");
			setTextSize(24, holderNormal.date);
			this.setViewMargin(20, 0, 10, 0, holderNormal.date);
			holderNormal.name = (TextView) convertView.findViewById(R.id.name);
			holderNormal.name.setText(cardAndCoupon.getCouponName() + "");
			setTextSize(28, holderNormal.name);
			this.setViewMargin(20, 20, 0, 0, holderNormal.name);
			holderNormal.couponSelect = (ImageView) convertView
					.findViewById(R.id.coupon_select);
			setViewSize(60, 60, holderNormal.couponSelect);
			this.setViewMargin(20, 0, 0, 0, holderNormal.couponSelect);
			// The tick image comes only from mCheckPositionList, so a changed tick shows after the
			// list is redrawn.
			if (mCheckPositionList.contains(position)) {
				holderNormal.couponSelect
						.setBackgroundResource(R.drawable.btn_coupon_check_select);
			} else {
				holderNormal.couponSelect
						.setBackgroundResource(R.drawable.btn_coupon_check_normal);
			}
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// canSelect shows its own toast when it refuses, and a refused click never
					// reaches itemCouponClick.
					if (canSelect(position, cardAndCoupon)) {//检查选择数目共存性
						if (itemCouponClick != null) {
							itemCouponClick.onItemClick(view, position);
						}
					}
				}
			});
			break;
		case TYPE_ADD:
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_submit_order_coupon_add, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(TextUtil
					.getWidthSize(490), TextUtil.getHightSize(100)));
			convertView.setFocusable(true);
			convertView.setId(position);

			final HolderAdd holderAdd = new HolderAdd();
			holderAdd.couponAdd = (TextView) convertView
					.findViewById(R.id.coupon_add);
			setTextSize(38, holderAdd.couponAdd);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							CouponAddActivity.class);
					((Activity) mContext).startActivityForResult(intent, 1);
				}
			});
			break;
		}
		convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (itemCouponFocus != null) {
					itemCouponFocus.onItemFocus(v, hasFocus);
				}
			}
		});
		convertView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (itemCouponKey != null) {
					// Unlike the address key callback, this one also passes keyCode.
					return itemCouponKey.onItemKey(v, keyCode, event, position);
				}
				return false;
			}
		});
		return convertView;
	}

	private class HolderNormal {
		TextView balance;
		TextView date;
		TextView name;
		ImageView couponSelect;
	}

	private class HolderAdd {
		TextView couponAdd;
	}

	public interface ItemCouponClick {
		void onItemClick(View v, int position);
	}

	public interface ItemCouponKey {
		boolean onItemKey(View v, int keyCode, KeyEvent event, int position);
	}

	public interface ItemCouponFocus {
		void onItemFocus(View v, boolean hasFocus);
	}
}
