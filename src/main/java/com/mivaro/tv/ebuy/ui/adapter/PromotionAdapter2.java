/*
 * Builds one coupon card per PromotionBean, sizing and spacing its parts through ViewLayoutUtil
 * and filling in price and description. The Context passed in also serves as the OnCouponListener.
 * It receives key events from each card's button and buy clicks by position. When a button gains
 * focus, the shared focusIcon is animated onto it, so one frame follows focus across all cards.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.PromotionBean;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.widget.IncludeLetterView;

import java.util.ArrayList;
import java.util.List;

public class PromotionAdapter2 extends BaseAdapter {
	private Context context;
	private OnCouponListener listener;
	private ImageView focusIcon;

	public PromotionAdapter2(Context context, ImageView focusIcon, List<PromotionBean> promotions) {
		super();
		this.context = context;
		this.focusIcon = focusIcon;
		// The cast requires the Context to implement OnCouponListener; any other Context makes the
		// constructor throw ClassCastException.
		this.listener = (OnCouponListener) context;
		// The caller's list reference replaces the field's empty default, which is set before this
		// body runs. getCount follows later changes to that list, and a null list makes getCount
		// throw.
		this.promotions = promotions;
	}

	public interface OnCouponListener {
		public boolean onCouponKey(View view, int keyCode, KeyEvent event);

		public void onBuyClick(int position);
	}

	private List<PromotionBean> promotions = new ArrayList<>();

	@Override
	public int getCount() {
		return promotions.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CouponViewHolder holder;
		// All sizing, margins and text sizes are applied once when a card is inflated. A recycled
		// card keeps them and only has its text and listeners rebound.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_coupon, null);

			holder = new CouponViewHolder();
			holder.rootView = (RelativeLayout) convertView.findViewById(R.id.root_view);
			ViewLayoutUtil.setSizeDp(480,160,holder.rootView);

			holder.priceSignView = (TextView) convertView.findViewById(R.id.price_sign);
			ViewLayoutUtil.setMarginsDp(40,5,Integer.MIN_VALUE,Integer.MIN_VALUE,holder.priceSignView);
			holder.priceSignView.setTextSize(ScreenUtil.scaleWidth("40"));

			holder.priceView = (TextView) convertView.findViewById(R.id.price);
			ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE,50,Integer.MIN_VALUE,holder.priceSignView);
			holder.priceView.setTextSize(ScreenUtil.scaleWidth("80"));

			holder.limitDesView = (IncludeLetterView) convertView.findViewById(R.id.limit_des);
			holder.limitDesView.setTextSize(ScreenUtil.scaleWidth("30"));
			holder.limitDesView.setTextColor(context.getResources().getColor(R.color.white));
			ViewLayoutUtil.setSizeDp(320,35,holder.limitDesView);

			holder.buyView = (TextView) convertView.findViewById(R.id.buy);
			holder.buyView.setTextSize(ScreenUtil.scaleWidth("28"));
			ViewLayoutUtil.setMarginsDp(417,Integer.MIN_VALUE,Integer.MIN_VALUE,Integer.MIN_VALUE,holder.buyView);

			holder.buyButton = (Button) convertView.findViewById(R.id.btn);
			// Id 0 is the value the click handler checks before reporting a buy.
			holder.buyButton.setId(0);
			ViewLayoutUtil.setSizeDp(480,160,holder.buyButton);
			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}

		// Price and description are read from the bean at this position on every bind, so a
		// recycled card shows the current promotion.
		holder.priceView.setText(promotions.get(position).getSalesPrice());
		holder.limitDesView.setText(promotions.get(position).getActivityDescription());
		// The focus listener is reassigned on each bind and does nothing on focus loss, so the
		// frame stays where it last moved.
		holder.buyButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(final View v, boolean hasFocus) {
				if (hasFocus) {
					// posted: the first focus comes as the window leaves touch mode, before the
					// button is laid out, when it has no bounds to move the frame to
					v.post(new Runnable() {
						@Override
						public void run() {
							ViewLayoutUtil.animateToView(focusIcon, v);
						}
					});
				}
			}
		});
		holder.buyButton.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (listener != null) {
					// The host receives the button as the view along with the key code. Its result
					// decides whether the event is consumed, and false when no listener is set
					// falls back to default handling.
					return listener.onCouponKey(v, keyCode, event);
				}
				return false;
			}
		});
		holder.buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The buy is reported only while the button's id is still 0, as set at inflation.
				// The captured position tells the host which promotion was chosen.
				if (v.getId() == 0) {
					listener.onBuyClick(position);
				}
			}
		});
		return convertView;
	}

	private class CouponViewHolder {
		RelativeLayout rootView;
		TextView priceSignView;
		TextView priceView;
		IncludeLetterView limitDesView;
		TextView buyView;
		Button buyButton;
	}
}
