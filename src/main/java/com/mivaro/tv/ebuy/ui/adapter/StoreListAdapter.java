/*
 * Lays out store entries as focusable grid tiles inside StoreListActivity, each showing price,
 * shipping fee, shop name, a positive-rating percentage and a star rating. Entries come from the
 * inherited ImageAdapter storage through super.getItem. Star ratings come from a separate review
 * list passed in through setReviewList and matched by shop code in setShopRating. Clicking a tile
 * returns its shopCode to the calling activity as RESULT_OK and finishes it. A focused tile shows
 * an enter-store button that opens the shop detail page. A key listener and a focus listener share
 * the isDownPressed flag, so leaving a tile with the down key does not hide that button.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.StoreInfo;
import com.mivaro.tv.ebuy.model.StoreReviewList;
import com.mivaro.tv.ebuy.ui.home.HomeViewHelper;
import com.mivaro.tv.ebuy.ui.home.StoreListActivity;
import com.mivaro.tv.ebuy.util.ActivityLauncher;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;

import java.util.List;

public class StoreListAdapter extends ImageAdapter {
	/**
	 * One flag for the whole adapter, not per tile. It is true when the last key-down on any tile
	 * was DPAD down.
	 */
	boolean isDownPressed = false;
	/**
	 * Computed once in the constructor: 536 converted by ScreenUtil.toWidthPx, and 536 - 100 = 436
	 * converted by toHeightPx.
	 */
	private int itemWidth;
	private int itemHeight;
	/**
	 * Can stay null. setShopRating then leaves every rating at 0.
	 */
	private List<StoreReviewList.ShopReview> shopReviews;// 店铺评分的集合

	public StoreListAdapter(Context context) {
		super(context);
		// The context must be a StoreListActivity, or the cast throws ClassCastException. The
		// activity supplies resources, receives the result and is finished on click.
		this.activity = (StoreListActivity) context;
		itemWidth = ScreenUtil.toWidthPx(536);
		itemHeight = ScreenUtil.toHeightPx(536 - 100);
	}

	public StoreInfo getStoreInfo(int location) {
		// Reads the inherited ImageAdapter data and assumes every item is a StoreInfo.
		return (StoreInfo) super.getItem(location);
	}

	/**
	 * Expects a decimal string such as String.valueOf(double) returns. It strips trailing zeros
	 * and then a bare dot: "90.0" gives "90", "100.0" gives "100", "97.50" gives "97.5".
	 */
	public String trimTrailingZeros(String num) {
		StringBuilder s = new StringBuilder(num);
		int len = s.length();
		int removeLen = 0;
		for (int i = 0; i < len; i++) {
			if ('0' != s.charAt(len - 1 - i)) {
				break;
			}
			removeLen++;
		}
		// If the character just before the removed zeros is '.', it is removed too. For "90.0"
		// this makes removeLen 2, leaving "90".
		removeLen = (s.charAt(len - removeLen - 1) == '.' ? (removeLen + 1)
				: removeLen);
		return s.substring(0, len - removeLen);
	}

	/**
	 * 根据shopCode设置店铺评分
	 */
	public void setShopRating(String shopCode, RatingBar evaluateBar) {
		float rating;
		List<StoreReviewList.ShopReview> shopReviewList = getShopReviews();
		String code = shopCode;
		// An empty shopCode is replaced by a fixed placeholder code before matching.
		if (AppUtils2.isEmpty(shopCode)) {
			code = "0000000000";
		}
		// Resetting to 0 first means a recycled bar never keeps the previous shop's stars when no
		// review matches. The loop stops at the first review with the same code.
		evaluateBar.setRating(0);
		if (shopReviewList != null && shopReviewList.size() > 0) {
			int size = shopReviewList.size();
			for (int i = 0; i < size; i++) {
				StoreReviewList.ShopReview shopReview = shopReviewList.get(i);
				if (code.equals(shopReview.getShopCode())) {
					String shopStar = shopReview.getShopStar();
					rating = AppUtils2.parseFloatOrZero(shopStar);
					evaluateBar.setRating(rating);
					return;
				}
			}
		}
	}

	public void setReviewList(List<StoreReviewList.ShopReview> shopReviews) {
		// Only the reference is stored. Rows bound earlier keep their rating until they are bound
		// again.
		this.shopReviews = shopReviews;
	}

	public List<StoreReviewList.ShopReview> getShopReviews() {
		return shopReviews;
	}

	@Override
	public Object getItem(int location) {
		return getStoreInfo(location);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StoreViewHolder viewHolder;
		if (convertView == null) {
			// inflater is inherited. Everything below runs only for new views; recycled views
			// reuse the holder.
			convertView = inflater.inflate(
					R.layout.item_good_detail_store_list, null);
			viewHolder = new StoreViewHolder();
			viewHolder.topLayout = (LinearLayout) convertView
					.findViewById(R.id.toplayout);

			// 外边距
			ViewLayoutUtil.setMarginsDp(60, 0, 0, 0, viewHolder.topLayout);

			// Making the top layout focusable lets D-pad focus land on the whole tile.
			viewHolder.topLayout.setFocusable(true);
			// The tile body is itemWidth by itemHeight, inside a cell of itemWidth by 580 height
			// units. The cell uses AbsListView.LayoutParams because its parent is an AbsListView.
			android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
					itemWidth, itemHeight);
			viewHolder.topLayout.setLayoutParams(layoutParams);

			AbsListView.LayoutParams gridParams = new AbsListView.LayoutParams(
					itemWidth, ScreenUtil.toHeightPx(580));
			convertView.setLayoutParams(gridParams);

			viewHolder.goodsPriceText = (TextView) convertView
					.findViewById(R.id.store_goods_price);
			viewHolder.goodsPriceText.setTextSize(ScreenUtil
					.scaleHeight(30));
			// 外边距
			ViewLayoutUtil.setMarginsDp(60, 0, 80, 0,
					viewHolder.goodsPriceText);

			viewHolder.goodsFareText = (TextView) convertView
					.findViewById(R.id.store_goods_fare);
			viewHolder.goodsFareText.setTextSize(ScreenUtil
					.scaleHeight(30));
			// 外边距
			ViewLayoutUtil.setMarginsDp(0, 60, 0, 10, viewHolder.goodsFareText);

			viewHolder.storeNameHintText = (TextView) convertView
					.findViewById(R.id.store_name_hint);
			viewHolder.storeNameText = (TextView) convertView
					.findViewById(R.id.store_name);
			viewHolder.storeNameHintText.setTextSize(ScreenUtil
					.scaleHeight(28));
			viewHolder.storeNameText.setTextSize(ScreenUtil
					.scaleHeight(28));

			// 外边距
			ViewLayoutUtil.setMarginsDp(0, 30, 0, 0,
					viewHolder.storeNameText);
			viewHolder.storeNameLayout = (LinearLayout) convertView
					.findViewById(R.id.store_name_layout);

			// 外边距
			ViewLayoutUtil.setMarginsDp(60, 0, 30, 0,
					viewHolder.storeNameLayout);
			// 填充
			ViewLayoutUtil.setPaddingDp(0, 0, 20, 0,
					viewHolder.storeNameLayout);

			viewHolder.praiseHintText = (TextView) convertView
					.findViewById(R.id.store_goods_praise_hint);
			viewHolder.praiseText = (TextView) convertView
					.findViewById(R.id.store_goods_praise);
			viewHolder.praiseHintText.setTextSize(ScreenUtil
					.scaleHeight(28));
			viewHolder.praiseText.setTextSize(ScreenUtil
					.scaleHeight(28));

			viewHolder.praiseLayout = (LinearLayout) convertView
					.findViewById(R.id.store_goods_praise_layout);
			// 外边距
			ViewLayoutUtil.setMarginsDp(60, 0, 60, 0,
					viewHolder.praiseLayout);

			viewHolder.evaluateHintText = (TextView) convertView
					.findViewById(R.id.store_goods_evaluate_hint);
			viewHolder.evaluateBar = (RatingBar) convertView
					.findViewById(R.id.store_goods_evaluate);
			viewHolder.evaluateHintText.setTextSize(ScreenUtil
					.scaleHeight(28));

			// The star bitmap is decoded only to read its height for the rating bar.
			Bitmap bitmap = BitmapFactory.decodeResource(
					activity.getResources(), R.drawable.ic_start_on);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.evaluateBar.getLayoutParams();
			// When the application instance reports isMiBox, the bar height is fixed at 30 pixels.
			// Otherwise it matches the star bitmap's height.
			if (SuningTVEBuyApplication.getInstance().isMiBox()) {
				params.height = 30;
			} else {
				params.height = bitmap.getHeight();
			}

			viewHolder.goodsLayout = (LinearLayout) convertView
					.findViewById(R.id.store_goods_layout);
			// 外边距
			ViewLayoutUtil.setMarginsDp(60, 0, 48, 0, viewHolder.goodsLayout);

			viewHolder.enterStoreBtn = (Button) convertView
					.findViewById(R.id.enter_store_btn);

			// 尺寸
			ViewLayoutUtil.setSizeDp(itemWidth - 50, 100,
					viewHolder.enterStoreBtn);
			// 外边距
			ViewLayoutUtil.setMarginsDp(0, 0, 30, 0, viewHolder.enterStoreBtn);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (StoreViewHolder) convertView.getTag();
		}

		// When the store at this position is null, texts and listeners are left as the recycled
		// view had them.
		StoreInfo store = getStoreInfo(position);
		if (store != null) {
			HomeViewHelper.setPriceText(
					activity.getResources().getString(R.string.chinese_sign)
							+ store.getProductPrice(),
					viewHolder.goodsPriceText);
			// A positive fee such as "12" becomes "12.0元运费", because concatenating a float adds
			// ".0". Zero or a negative value becomes 免运费. A non-numeric fee stays as the raw
			// string, and empty or null is passed straight to setText.
			String fare = store.getFare();
			if (!TextUtils.isEmpty(fare)) {
				try {
					float mFare = Float.parseFloat(fare);
					if (mFare > 0.0f) {
						fare = mFare + "元运费";
					} else {
						fare = "免运费";
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			viewHolder.goodsFareText.setText(fare);
			viewHolder.storeNameText.setText(store.getShopName());
			String shopGrade = store.getShopGrade();
			if (!TextUtils.isEmpty(shopGrade)) {
				try {
					// Converts a 5-point grade to a floored percentage. For example, 4.5 gives
					// 90.0, shown as "90%", and 4.87 gives about 97.4, floored to "97%". Any
					// exception shows the raw grade instead.
					float shopStar = AppUtils2.parseFloatSafe(shopGrade);
					// 好评百分比
					float percent = (shopStar / 5) * 100;
					viewHolder.praiseText
							.setText(trimTrailingZeros(String.valueOf(Math
									.floor(percent))) + "%");
				} catch (Exception e) {
					e.printStackTrace();
					viewHolder.praiseText.setText(shopGrade);
				}
			} else {
				viewHolder.praiseText.setText(shopGrade);
			}

			// Reviews must be set through setReviewList before rows bind, or the rating is not
			// set.
			setShopRating(store.getShopCode(), viewHolder.evaluateBar);

			// Listeners are set again on every bind, replacing those of the view's previous item.
			// Each click therefore acts on the store captured here.
			viewHolder.topLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The caller reads the chosen shop from the "shopCode" extra.
					intent.putExtra("shopCode", store.getShopCode());
					activity.setResult(Activity.RESULT_OK,intent);
					activity.finish();
				}
			});
			viewHolder.topLayout.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Only key-downs on the tile itself update the flag, and any key other than
					// DPAD down clears it. Returning false lets the key continue to normal focus
					// navigation.
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& v.getId() == R.id.toplayout) {
						if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
							isDownPressed = true;
						} else {
							isDownPressed = false;
						}
					}
					return false;
				}
			});

			// A final copy is made so the anonymous focus listener can reach the holder.
			final StoreViewHolder finalViewHolder = viewHolder;
			viewHolder.topLayout
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// While the flag is set, focus changes are ignored entirely. When the
							// down key moves focus off the tile, the button stays visible and can
							// still take focus.
							if (isDownPressed) {
								return;
							}
							// The button is visible only on a focused tile with a non-empty shop
							// code. Otherwise it is INVISIBLE, which keeps its space in the
							// layout.
							if (hasFocus && (!AppUtils2.isEmpty(store.getShopCode()))) {
								finalViewHolder.enterStoreBtn
										.setVisibility(View.VISIBLE);
							} else {
								finalViewHolder.enterStoreBtn
										.setVisibility(View.INVISIBLE);
							}
						}
					});

			viewHolder.enterStoreBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the shop detail for this tile's shop code, leaving the list activity
					// running.
					ActivityLauncher.openShopDetail(activity,
							store.getShopCode());
				}
			});
		}
		return convertView;
	}

	/**
	 * topLayout receives focus, clicks and keys for the whole tile. The hint texts and the inner
	 * layouts are only sized at inflation.
	 */
	class StoreViewHolder {
		private LinearLayout topLayout;// 最上面的布局，焦点等于整个item

		private TextView goodsPriceText;
		private TextView goodsFareText;

		/* 店铺名称 */
		private TextView storeNameHintText, storeNameText;
		private LinearLayout storeNameLayout;

		/* 好评率 */
		private TextView praiseText, praiseHintText;
		private LinearLayout praiseLayout;

		/* 店铺评分 */
		private RatingBar evaluateBar;
		private TextView evaluateHintText;
		private LinearLayout goodsLayout;

		/* 焦点对应的进入商店按钮 */
		private Button enterStoreBtn;
	}

	/**
	 * Set once in the constructor from the context.
	 */
	private StoreListActivity activity;
}
