/*
 * Static helpers for a TV product-detail screen: they turn countdowns and prices into styled text,
 * build a summary of the chosen quantity, version and color, and attach focus listeners that show
 * or remove a highlight through AppUtils. They also set the state of the buy, favorite and arrow
 * controls and open the phone-shopping and coupon activities. initAnimations stores a slide-out
 * animation in static fields, and startSlideAnimation plays it, so initAnimations must run first.
 * Each focus helper replaces the view's single OnFocusChangeListener, so binding two helpers to
 * one view keeps only the last.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.ColorItem;
import com.mivaro.tv.ebuy.model.ProductBDResponse;
import com.mivaro.tv.ebuy.model.PromotionInfoBean;
import com.mivaro.tv.ebuy.model.VersionItem;
import com.mivaro.tv.ebuy.util.AppUtils;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.Logger;

import java.util.List;

public class HomeViewHelper {

	/**
	 * Shared by every caller: initAnimations rebuilds them, and startSlideAnimation plays animSet
	 * on whatever view it is given.
	 */
	static AnimationSet animSet;
	static TranslateAnimation slideAnim;
	static TranslateAnimation dropAnim;

	/**
	 * Splits the seconds into whole days and a remainder, then hours, minutes and seconds. For
	 * example, 90061 gives remainder 3661, which becomes 1 day, 1 hour, 1 minute and 1 second,
	 * shown as "1天01小时01分钟01秒".
	 */
	public static Spanned formatCountdown(long remainingTimeInSec) {
		StringBuffer sb = new StringBuffer("");

		long dayRemainder = remainingTimeInSec % (24 * 3600);
		long dayCount = remainingTimeInSec / (24 * 3600);
		long hourCount = dayRemainder / 3600;
		long minCount = (dayRemainder % 3600) / 60;
		long seconds = ((dayRemainder % 3600) % 60);

		String day = String.valueOf(dayCount);
		String hour = String.valueOf(hourCount);
		String min = String.valueOf(minCount);
		String sec = String.valueOf(seconds);

		// 天数不补零
		hour = padTwoDigits(hour);
		min = padTwoDigits(min);
		sec = padTwoDigits(sec);

		sb.append(day);
		sb.append("天");
		sb.append(hour);
		sb.append("小时");
		sb.append(min);
		sb.append("分钟");
		sb.append(sec);
		sb.append("秒");

		// The built text has no markup, so the indices found in sb are the same positions in the
		// returned Spanned text, which is cast to Spannable so spans can be added.
		Spanned htmlText = Html.fromHtml(sb.toString());
		// Each number runs from just after the previous unit label to the start of the next label.
		// The offsets are +1 after the one-character 天 and +2 after the two-character 小时 and 分钟.
		// Each number gets a white colour span and a 1.5x size span, and the labels keep the
		// default style.
		int dayIndex = sb.indexOf("天");
		int hourIndex = sb.indexOf("小时");
		int minIndex = sb.indexOf("分钟");
		int secIndex = sb.indexOf("秒");
		((Spannable) htmlText).setSpan(new ForegroundColorSpan(Color.WHITE), 0,
				dayIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		((Spannable) htmlText).setSpan(
				new RelativeSizeSpan((float) (1.5)), 0, dayIndex,
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		((Spannable) htmlText).setSpan(new ForegroundColorSpan(Color.WHITE),
				dayIndex + 1, hourIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		((Spannable) htmlText).setSpan(new RelativeSizeSpan((float) (1.5)),
				dayIndex + 1, hourIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		((Spannable) htmlText).setSpan(new ForegroundColorSpan(Color.WHITE),
				hourIndex + 2, minIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		((Spannable) htmlText).setSpan(new RelativeSizeSpan((float) (1.5)),
				hourIndex + 2, minIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		((Spannable) htmlText).setSpan(new ForegroundColorSpan(Color.WHITE),
				minIndex + 2, secIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		((Spannable) htmlText).setSpan(new RelativeSizeSpan((float) (1.5)),
				minIndex + 2, secIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return htmlText;
	}

	/**
	 * 拼接已选择的件数、版本和颜色
	 * @param productBoDetailResponse
	 */
	public static String getSelectString(ProductBDResponse productBoDetailResponse) {
		// A null response gives an empty string. Otherwise it appends the count with 件, then the
		// name of the first version and the first color whose id equals the current id, each after
		// a comma. For example, count 2, version "128G" and color "Red" give "2件,128G,Red".
		// Entries that are null, or have a null id, are skipped, and if nothing matches, that part
		// is left out.
		StringBuilder sb = new StringBuilder();
		if (productBoDetailResponse != null) {
			// 设置件数
			sb.append(productBoDetailResponse.getNumber() + "件");
			// 设置版本
			List<VersionItem> versionItemList = productBoDetailResponse.getVersionItemList();
			if (versionItemList != null && versionItemList.size() > 0) {
				String versionCur = productBoDetailResponse.getVersionCur();
				if (!TextUtils.isEmpty(versionCur)) {
					for (int i = 0; i < versionItemList.size(); i++) {
						VersionItem versionItem = versionItemList.get(i);
						if (versionItem != null && versionItem.getVersionId() != null) {
							if (versionCur.equals(versionItem.getVersionId())) {
								sb.append(",");
								sb.append(versionItem.getVersionNm());
								break;
							}
						}
					}
				}

			}

			// 设置颜色
			List<ColorItem> colorItemList = productBoDetailResponse.getColorItemList();
			if (colorItemList != null && colorItemList.size() > 0) {
				String colorCur = productBoDetailResponse.getColorCur();
				if (!TextUtils.isEmpty(colorCur)) {
					for (int j = 0; j < colorItemList.size(); j++) {
						ColorItem colorItem = colorItemList.get(j);
						if (colorItem != null && colorItem.getColorId() != null) {
							if (colorCur.equals(colorItem.getColorId())) {
								sb.append(",");
								sb.append(colorItem.getColorNm());
								break;
							}
						}
					}
				}

			}
		}
		Logger.debug("getSelectString sb>>>" + sb.toString());
		return sb.toString();
	}

	/**
	 * Pads only one-character strings, so "7" becomes "07" while "12" or "123" stay as they are.
	 * formatCountdown leaves the day count unpadded by not passing it here.
	 */
	private static String padTwoDigits(String n) {
		if (n.length() == 1) {
			n = "0" + n;
		}
		return n;
	}

	/**
	 * While the view has focus, it draws the bg_item_light highlight in focusGroup through
	 * AppUtils, and it removes the highlight when focus leaves.
	 */
	public static void setFocusHighlight(Context mContext, View clickedView, final ViewGroup focusGroup,
			final int[] focusIds) {
		clickedView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					AppUtils.showFocusView(v, focusGroup, focusIds, R.drawable.bg_item_light);
				} else {
					AppUtils.removeFocusView(focusGroup);
				}
			}
		});

	}
	
	/**
	 * 跳转到手机购物页面
	 * 
	 * @param mContext
	 * @param mBoDetailResponse
	 * @param goodsPrice
	 */
	public static void startPhoneShopping(Context mContext,
			ProductBDResponse mBoDetailResponse,String goodsPrice) {
		// The receiving activity has to read the same extra keys, "goodDetail" and "goodsPrice".
		// For this putExtra overload to compile, ProductBDResponse must be Parcelable or
		// Serializable.
		Intent intent = new Intent();
		intent.setClass(mContext, PhoneShoppingActivity.class);
		intent.putExtra("goodDetail", mBoDetailResponse);// 商品详情对象
		intent.putExtra("goodsPrice", goodsPrice);
		mContext.startActivity(intent);

	}
	
	/**
	 * 跳转到商品优惠券页面
	 * 
	 * @param mContext
	 * @param mPromotionBean
	 */
	public static void startGoodsCoupon(Context mContext,PromotionInfoBean mPromotionBean){
		// The coupon activity reads the promotion from the "mPromotionBean" extra key.
		Intent intent = new Intent();
		intent.setClass(mContext, GoodsCouponActivity.class);
		intent.putExtra("mPromotionBean", mPromotionBean);
		mContext.startActivity(intent);
	}
	


	static class EaseOutInterpolator implements Interpolator {
		@Override
		public float getInterpolation(float x) {
			// With doubled = 2x this returns 2x − x²: 0 at x=0, 0.75 at x=0.5 and 1 at x=1, so
			// the curve rises steadily and slows towards the end.
			float doubled = 2.0f * x;
			return doubled - x * x;
		}
	}

	 /**
	  * 初始化动画
	  * @param container
	  */
	 public static void initAnimations(final View container) {
			Logger.info("初始化的方法>>>>>>>>>>>>>>>");
			// With false, each child keeps its own interpolator, so only dropAnim uses
			// EaseOutInterpolator while slideAnim keeps the default.
			animSet = new AnimationSet(false);
			// Offsets are multiples of the view's own width and height. This one moves from 2.4
			// widths left to 0.18 width right, with no vertical movement.
			slideAnim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, -2.4f,
					Animation.RELATIVE_TO_SELF, 0.18f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			slideAnim.setDuration(1000);

			// Both children run together for 1000 ms and their translations add up. At the start
			// the view is 2.9 widths left, and it ends 0.18 width right and 2 heights down.
			dropAnim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, -0.5f,
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 2.0f);
			dropAnim.setDuration(1000);
			dropAnim.setInterpolator(new EaseOutInterpolator());

			animSet.addAnimation(slideAnim);
			animSet.addAnimation(dropAnim);

			// The container is visible only while the set runs: it is shown at the start and set
			// to GONE at the end. The listener keeps the container passed to the latest
			// initAnimations, even if startSlideAnimation plays the set on another view.
			animSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					container.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationStart(Animation animation) {
					container.setVisibility(View.VISIBLE);
			
				}
			});
		}


	 /**
	  * 设置焦点背景
	  * @param view
	  * @param viewGroup 焦点容器
	  * @param drawableIds 焦点id
	  */
	public static void bindFocusBackground(View view,
			final ViewGroup viewGroup, final int[] drawableIds) {

		// If viewGroup or drawableIds is null, the listener does nothing, so neither the
		// bg_btn_small_focus highlight nor its removal happens.
		final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (viewGroup != null && drawableIds != null) {
					if (hasFocus) {
						AppUtils.showFocusView(v, viewGroup,
								drawableIds, R.drawable.bg_btn_small_focus);
					} else {
						AppUtils.removeFocusView(viewGroup);
					}
				}
			}
		};
		// A null view is ignored instead of throwing.
		if (view != null) {
			view.setOnFocusChangeListener(focusChangeListener);
		}
	}

	/**
	 * 设置焦点背景，失去焦点时文字加下划线
	 * @param textView 
	 * @param group 焦点容器
	 * @param ids 焦点id
	 */
	public static void bindTextFocusUnderline(final TextView textView,
			final ViewGroup group, final int[] ids) {
		// Paint.setFlags replaces the whole flag set instead of adding to it. On focus only
		// DEV_KERN_TEXT_FLAG stays, which drops the underline. On blur only UNDERLINE_TEXT_FLAG
		// stays.
		textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					textView.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG);
					AppUtils.showFocusView(v, group, ids, R.drawable.bg_btn_small_focus);
				} else {
					textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					AppUtils.removeFocusView(group);
				}
			}
		});
	}
	
	/**
	 * textview获得焦点时显示指定文字，失去焦点时恢复原文字并加下划线
	 * @param textView
	 * @param group 焦点容器
	 * @param ids 焦点id
	 * @param swapText 显示文字
	 */
	public static void bindFocusSwapText(final TextView textView,
			final ViewGroup group,final int[]ids, final String swapText) {
		// The text is captured once, when the listener is bound. Every blur restores this value,
		// overwriting any text set on the view after binding.
		final String originalText = textView.getText().toString();
		textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					textView.setText(swapText);
					textView.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG);
					com.mivaro.tv.ebuy.util.AppUtils.showFocusView(v, group, ids, R.drawable.bg_btn_small_focus); 
				} else {
					textView.setText(originalText);
					textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					com.mivaro.tv.ebuy.util.AppUtils.removeFocusView(group);
				}
			}
		});
	}
	
	/**
	 * textview获得焦点时显示焦点背景并文字居中，失去焦点时文字居左并加下划线
	 * @param textView
	 * @param group 焦点容器
	 * @param ids 焦点id
	 * @param allCouponSuffixContent 优惠内容，试用或套餐商品为空时不可获得焦点
	 * @param isTryUseProduct 是否是试用商品
	 * @param issetMeal 是否是套餐
	 * @param taketype 类型
	 */
	public static void bindFocusTextState(final TextView textView,
			final ViewGroup group, final int[] ids, final String allCouponSuffixContent,
			final boolean isTryUseProduct,final boolean issetMeal,final int taketype) {
		// A trial or set-meal product with empty coupon text is made unfocusable and gets no
		// listener. Any other case gets the centre-on-focus, left-and-underline-on-blur listener.
		if((isTryUseProduct||issetMeal)&&TextUtils.isEmpty(allCouponSuffixContent)){
			textView.setFocusable(false);
		}else{
			textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						if(taketype==1&&!TextUtils.isEmpty(allCouponSuffixContent)){
							textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
							textView.setFocusable(true);
						}
						//　获得焦点，　设置背景
						textView.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG);
						textView.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL);//居中
						com.mivaro.tv.ebuy.util.AppUtils.showFocusView(v, group, ids, R.drawable.bg_btn_small_focus); 
					} else {
						textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
						textView.setGravity(Gravity.CENTER_VERTICAL| Gravity.LEFT);//居左
						com.mivaro.tv.ebuy.util.AppUtils.removeFocusView(group);
					}
				}
			});
		}
	}
	
	/**
	 * 设置收藏状态
	 * @param favoriteTV
	 * @param favoriteImageView
	 * @param isSelected 是否被选中
	 */
	public static void setFavoriteState(TextView favoriteTV,
			ImageView favoriteImageView, boolean isSelected) {
		// true shows the "已收藏" text with the enabled icon, and false shows "收藏" with the disabled
		// icon.
		int resImg = 0;
		String text = "";

		if (isSelected) {
			text = "已收藏";
			resImg = R.drawable.icon_favaourit_enable;
		} else {
			text = "收藏";
			resImg = R.drawable.icon_favaourit_disable;
		}
		favoriteTV.setText(text);
		favoriteImageView.setImageResource(resImg);
	}

	
	/**
	 * Enlarges the text from index 1 (the first character stays normal) up to the first '.', or to
	 * the end when there is no dot. For example, "¥199.00" has its dot at 4, so "199" is drawn
	 * 2.2x. An empty price, a null view, or a dot at index 0 leaves the TextView unchanged.
	 */
	public static void setPriceText(String showPrice,TextView mTextViewYprice) {
		if(!AppUtils2.isEmpty((CharSequence) showPrice)){
			if(mTextViewYprice!=null){
				int start=0,end=0;
				if(showPrice.contains(".")){
					start = showPrice.indexOf("."); //获得第一个小数点所在位置
					if(start >= 1){
						end = start;
						SpannableString sp1 = new SpannableString(showPrice);
						sp1.setSpan(new RelativeSizeSpan(2.2f), 1, end,
								Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						mTextViewYprice.setText(sp1);
					}else{
						return;
					}	
				}else{
					end = showPrice.length();//获得价格的长度
					// For a one-character price the span is 1..1, which is empty, so the text is
					// set with no enlarged part.
					if(end>=1){
						SpannableString sp1 = new SpannableString(showPrice);
						sp1.setSpan(new RelativeSizeSpan(2.2f), 1, end,
								Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						mTextViewYprice.setText(sp1);
					}else{
						return;
					}		
				}	
			}	
		}
	}
	
	/**
	 * A true flag picks the "_alpha" drawable for that arrow. Only the right arrow also gets
	 * ImageView alpha 80 (on the 0–255 scale).
	 */
	public static void setArrowState(boolean left,boolean right,ImageView left_arrow,ImageView right_arrow){
		left_arrow.setBackgroundResource(left ? R.drawable.up_arrow_alpha : R.drawable.up_arrow);
		if(right){
			right_arrow.setBackgroundResource(R.drawable.down_arrow_alpha);
			right_arrow.setAlpha(80);
		}else{
			right_arrow.setBackgroundResource(R.drawable.down_arrow);
		}
		
	}

	
	/**
	 * 设置购买状态
	 * @param tradeAndAddBtn
	 * @param tradeInBtn
	 * @param mProductBoDetailResponse
	 */
	public static boolean setBuyButtons(Button tradeAndAddBtn,Button tradeInBtn,ProductBDResponse mProductBoDetailResponse) {
		// The response must be non-null because it is read without a check. Status "Y" or empty
		// enables both buttons and returns true. "N" (out of stock) and "Z" (not for sale) grey
		// out and disable both buttons, with different text, and return false. Any other status
		// leaves both buttons as they were and returns false.
		boolean buyBtnIsEnable = false;
		// 有库存
		if ("Y".equals(mProductBoDetailResponse.getInvStatus())||AppUtils2.isEmpty((CharSequence) mProductBoDetailResponse.getInvStatus())) {
			tradeAndAddBtn
					.setBackgroundResource(R.drawable.btn_buy);
			tradeAndAddBtn.setEnabled(true);
			// Logged-in users get the string resource text, and others get the literal "立即购买".
			if(SuningTVEBuyApplication.getInstance().isLoggedIn()){
				tradeAndAddBtn.setText(R.string.immediately_purchase);
			}else{
				tradeAndAddBtn.setText("立即购买");
			}
			tradeInBtn.setEnabled(true);
			tradeInBtn.setBackgroundResource(R.drawable.btn_add);
			
			buyBtnIsEnable = true;
		}else if ("N".equals(mProductBoDetailResponse.getInvStatus())) {//无库存"N"  不可售"Z"
			tradeAndAddBtn.setBackgroundResource(R.drawable.bg_gray);
			tradeAndAddBtn.setEnabled(false);
			tradeAndAddBtn.setText(R.string.no_storage);
			buyBtnIsEnable = false;
			
			tradeInBtn.setEnabled(false);
			tradeInBtn.setBackgroundResource(R.drawable.bg_gray);
		} else if ("Z".equals(mProductBoDetailResponse.getInvStatus())) {
			tradeAndAddBtn.setBackgroundResource(R.drawable.bg_gray);
			tradeAndAddBtn.setEnabled(false);
			tradeAndAddBtn.setText(R.string.no_sale);

			buyBtnIsEnable = false;
			
			tradeInBtn.setEnabled(false);
			tradeInBtn.setBackgroundResource(R.drawable.bg_gray);
		}
		return buyBtnIsEnable;
	}

	/**
	 * 执行动画
	 * @param container
	 */
	public static void startSlideAnimation(View container) {
		// If initAnimations has not yet run, this returns without starting anything.
		if(animSet==null){
			return;
		}
		container.startAnimation(animSet);
	}
	
	
	public static void bindFocusUnderlineNoText(final TextView textView,
			final ViewGroup group, final int[] ids) {
		textView.getText().toString();
		// Same focus behaviour as bindTextFocusUnderline: kerning only with the highlight on
		// focus, and underline only with the highlight removed on blur.
		textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					textView.getPaint().setFlags(Paint.DEV_KERN_TEXT_FLAG);
					AppUtils.showFocusView(v, group, ids, R.drawable.bg_btn_small_focus);
				} else {
					textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
					AppUtils.removeFocusView(group);
				}
			}
		});
	}
	
   
}
