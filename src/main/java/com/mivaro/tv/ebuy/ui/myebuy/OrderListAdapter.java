/*
 * Shows a page of order cards, one per NewOrderSupplier, and plays a picture slideshow on
 * whichever card has focus. getView inflates and sizes each card's views once per new view, then
 * refills its text, first picture, click, key and focus listeners on every bind. When a card gains
 * focus, setPictureSlides points the shared fields (picView, picCountView, nameView, picUrls,
 * itemNames, position) at that card and starts scrollHandler, which shows the next picture and
 * name every 2 seconds. Because that state is shared, only one card slides at a time. Losing focus
 * or detaching the owning card stops the loop. Pressing up on a card is passed on through
 * callbackHandler, and a click opens the order detail screen.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.NewOrderSupplier;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.widget.MyBorderView;
import com.mivaro.tv.ebuy.util.widget.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	private List<NewOrderSupplier> supplierList = null;

	private NewOrderListPagerItem pagerItem;

	protected LayoutInflater inflater;

	private Handler callbackHandler;

	/**
	 * Index of the next picture the slideshow will show, not an adapter position; it is reset to 0
	 * whenever a new slideshow starts.
	 */
	private int position = 0;

	/**
	 * Views and data of the single card whose slideshow is running, shared by all cards and
	 * rebound by setPictureSlides.
	 */
	private ImageView picView = null;
	private TextView picCountView = null;
	private TextView nameView = null;
	private List<String> picUrls = new ArrayList<String>();
	private List<String> itemNames = new ArrayList<String>();
	private Runnable scrollTask = null;

	/**
	 * Each message 0 shows picUrls[position] and itemNames[position], advances position, and
	 * schedules the next message 2 seconds later. For 3 URLs the badge reads 1/3, 2/3, 3/3. The
	 * next tick only resets position to 0 without changing the picture, so the first picture
	 * returns after one extra 2-second wait. itemNames must be at least as long as picUrls.
	 */
	private Handler scrollHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				if (position < picUrls.size()) {
					String picUrl = picUrls.get(position);
					String picName = itemNames.get(position);
					position++;
					SuningTVEBuyApplication.getInstance().getController()
							.displayImage(picUrl, picView, R.drawable.bg_default_category);
					if (picUrls.size() > 1) {
						picCountView.setText(position + "/" + picUrls.size());
						picCountView.setVisibility(View.VISIBLE);
					} else {
						picCountView.setVisibility(View.GONE);
					}
					nameView.setText(picName);
				} else {
					position = 0;
				}
				// The task is replaced on every tick so stopScroll can remove the most recent one.
				// With a single picture the task runs once and sends nothing, which ends the loop.
				scrollTask = new Runnable() {
					public void run() {
						if (picUrls.size() > 1) {
							scrollHandler.sendEmptyMessage(0);
						}
					}
				};
				// This is the handler's own postDelayed, so the task runs on this handler's thread
				// and re-enters handleMessage through sendEmptyMessage.
				postDelayed(scrollTask, 2000);
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Removes both the pending task and any queued message 0, so the loop does not reschedule.
	 */
	public void stopScroll() {
		scrollHandler.removeMessages(0);
		scrollHandler.removeCallbacks(scrollTask);
	}

	private static class ViewHolder {
		MyBorderView borderView;
		RelativeLayout itemLayout;
		RelativeLayout picLayout;
		ImageView picView;
		MyTextView nameView;
		TextView itemCountView;
		TextView picCountView;
		LinearLayout priceLayout;
		TextView priceLabelView;
		TextView priceView;
		TextView timeView;
		LinearLayout statusLayout;
		TextView orderNumberView;
		TextView statusView;
	}

	/**
	 * INVISIBLE rather than GONE keeps the name's space in the card, so showing and hiding it does
	 * not move the other views.
	 */
	public void showItemName(MyBorderView borderView) {
		TextView nameTxt = (TextView) borderView.findViewById(R.id.order_item_name);
		nameTxt.setVisibility(View.VISIBLE);
	}

	public void hideItemName(MyBorderView borderView) {
		TextView nameTxt = (TextView) borderView.findViewById(R.id.order_item_name);
		nameTxt.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows only the first picture and name, without starting the slideshow. When picUrls is null
	 * or empty, null is passed as the URL and the name text keeps its previous value. picNames
	 * must have an entry whenever picUrls does.
	 */
	protected void loadPicture(MyBorderView borderView, List<String> picUrls, List<String> picNames, int defDrawable) {
		ImageView picView = (ImageView) borderView.findViewById(R.id.order_pic);
		picView.setFocusable(false);
		String picUrl = null;
		MyTextView nameView = (MyTextView) borderView.findViewById(R.id.order_item_name);
		if (picUrls != null && picUrls.size() > 0) {
			picUrl = picUrls.get(0);
			nameView.setText(picNames.get(0));
		}
		SuningTVEBuyApplication.getInstance().getController().displayImage(picUrl, picView, defDrawable);
	}

	/**
	 * 鼠标聚焦,绑定事件
	 */
	public void bindFocusListener(final MyBorderView borderView, int position) {
		// The supplier is captured for this binding. Since getView calls this method on every
		// bind, a recycled card is given a listener for its current supplier.
		final NewOrderSupplier supplier = getSupplier(position);

		borderView.setOnFocusChangeListener2(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (hasFocus) {
					setPictureSlides(borderView, supplier.getOrderPicture(), supplier.getOrderProductName(),
							R.drawable.bg_default_category);
					showItemName(borderView);
				} else {
					stopScroll();
					hideItemName(borderView);
				}

			}
		});
	}

	/**
	 * Copies the lists into the shared fields instead of keeping the caller's lists. Clearing
	 * pending messages and tasks first stops any slideshow running on another card before this one
	 * takes over the shared views. The "1/n" badge is set here, and the immediate message 0 shows
	 * picture 1 without waiting 2 seconds.
	 */
	public void setPictureSlides(MyBorderView borderView, List<String> picUrls, List<String> picNames, int defDrawable) {
		picView = (ImageView) borderView.findViewById(R.id.order_pic);
		picCountView = (TextView) borderView.findViewById(R.id.item_pic_count);
		nameView = (TextView) borderView.findViewById(R.id.order_item_name);
		picView.setFocusable(false);

		this.picUrls.clear();
		this.picUrls.addAll(picUrls);
		itemNames.clear();
		itemNames.addAll(picNames);
		position = 0;
		scrollHandler.removeMessages(0);
		scrollHandler.removeCallbacks(scrollTask);
		if (this.picUrls != null && this.picUrls.size() > 0) {
			if (this.picUrls.size() > 1) {
				picCountView.setText("1/" + this.picUrls.size());
				picCountView.setVisibility(View.VISIBLE);
			} else {
				picCountView.setVisibility(View.GONE);
			}
			scrollHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * The pager item must already be attached to an activity, since the inflater is taken from
	 * getActivity().
	 */
	public OrderListAdapter(NewOrderListPagerItem pagerItem, List<NewOrderSupplier> supplierList, Handler handler) {
		this.supplierList = supplierList;
		this.callbackHandler = handler;
		this.pagerItem = pagerItem;
		inflater = LayoutInflater.from(this.pagerItem.getActivity());
	}

	public NewOrderSupplier getSupplier(int position) {
		return supplierList.get(position);
	}

	@Override
	public int getCount() {
		return supplierList.size();
	}

	@Override
	public Object getItem(int position) {
		return getSupplier(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Sizes, margins and text sizes are applied only when a view is inflated; a recycled view
	 * keeps them and gets only its data rebound.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_new_order_list, null);
			holder.borderView = (MyBorderView) convertView.findViewById(R.id.toplayout);
			// This tag is set only at inflation, so after recycling it still holds the first
			// position the view was made for.
			holder.borderView.setTag(position);

			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.orderItemlayout);

			holder.picLayout = (RelativeLayout) convertView.findViewById(R.id.order_pic_layout);

			holder.nameView = (MyTextView) convertView.findViewById(R.id.order_item_name);
			holder.picView = (ImageView) convertView.findViewById(R.id.order_pic);
			holder.itemCountView = (TextView) convertView.findViewById(R.id.order_item_count);
			holder.picCountView = (TextView) convertView.findViewById(R.id.item_pic_count);

			holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.order_price_layout);

			holder.priceLabelView = (TextView) convertView.findViewById(R.id.order_price_lable);
			holder.priceView = (TextView) convertView.findViewById(R.id.order_price);
			holder.timeView = (TextView) convertView.findViewById(R.id.order_time);

			holder.statusLayout = (LinearLayout) convertView.findViewById(R.id.order_status_layout);

			holder.orderNumberView = (TextView) convertView.findViewById(R.id.order_number);
			holder.statusView = (TextView) convertView.findViewById(R.id.order_status);

			ViewLayoutUtil.setSizeDp(406, 754, holder.borderView);
			ViewLayoutUtil.setMarginsDp(10, 10, 26, 10, holder.itemLayout);
			ViewLayoutUtil.setSizeDp(Integer.MIN_VALUE, 280, holder.picLayout);
			ViewLayoutUtil.setMarginsDp(0, 0, 20, 20, holder.picLayout);

			ViewLayoutUtil.setSizeDp(280, 280, holder.picView);

			holder.nameView.setTextPadding(ScreenUtil.scaleHeight(20), ScreenUtil.scaleHeight(10), ScreenUtil.scaleHeight(20),
					ScreenUtil.scaleHeight(20));
			holder.nameView.setLineSpacing(ScreenUtil.scaleHeight(5));
			ViewLayoutUtil.setSizeDp(Integer.MAX_VALUE, 100, holder.nameView);
			holder.nameView.setTextSize(ScreenUtil.scaleHeight(28));
			holder.nameView.setMaxLines(2);

			ViewLayoutUtil.setMarginsDp(30, 30, 20, 0, holder.itemCountView);
			holder.itemCountView.setTextSize(ScreenUtil.scaleHeight(30));

			ViewLayoutUtil.setMarginsDp(10, 10, 0, 0, holder.picCountView);
			holder.picCountView.setTextSize(ScreenUtil.scaleHeight(28));
			ViewLayoutUtil.setPaddingDp(5, 2, 5, 2, holder.picCountView);

			ViewLayoutUtil.setMarginsDp(30, 30, 20, 0, holder.priceLayout);

			holder.priceLabelView.setTextSize(ScreenUtil.scaleHeight(28));

			holder.priceView.setTextSize(ScreenUtil.scaleHeight(48));

			ViewLayoutUtil.setMarginsDp(30, 30, 10, 0, holder.timeView);
			holder.timeView.setTextSize(ScreenUtil.scaleHeight(24));

			ViewLayoutUtil.setSizeDp(Integer.MAX_VALUE, 100, holder.statusLayout);

			ViewLayoutUtil.setMarginsDp(30, 30, 20, 0, holder.orderNumberView);
			holder.orderNumberView.setTextSize(ScreenUtil.scaleHeight(28));

			ViewLayoutUtil.setMarginsDp(0, 0, 0, 10, holder.statusView);
			holder.statusView.setTextSize(ScreenUtil.scaleHeight(28));

			convertView.setTag(holder);
			holder.borderView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

				@Override
				public void onViewAttachedToWindow(View v) {
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					// Only the card that owns the running slideshow ends it when it leaves the window.
					if (v.findViewById(R.id.order_pic) == picView) {
						stopScroll();
					}
				}
			});
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final NewOrderSupplier supplier = getSupplier(position);
		// The name stays hidden on every bind until the card gains focus.
		holder.nameView.setVisibility(View.INVISIBLE);

		String price = String.format("%s", AppUtils2.formatMoney(supplier.getTotalPrice()));
		holder.priceView.setText(pagerItem.getResources().getString(R.string.chinese_sign) + price);
		holder.statusView.setText(supplier.getSupplierOrderStatus());
		holder.itemCountView.setText("共计" + supplier.getOrderProductCount() + "件商品");
		holder.orderNumberView.setText("订单号 " + supplier.getOrderId());
		holder.timeView.setText(supplier.getLastUpdate());

		// The badge starts at "1/n" only when there is more than one picture, matching what the
		// slideshow shows first.
		if (supplier.getOrderPicture().size() > 1) {
			holder.picCountView.setText("1/" + supplier.getOrderPicture().size());
			holder.picCountView.setVisibility(View.VISIBLE);
		} else {
			holder.picCountView.setVisibility(View.GONE);
		}
		// Opens NewOrderDetailActivity for this order and supplier, with FLAG_ACTIVITY_CLEAR_TOP
		// so an existing instance above the stack is cleared instead of stacked again.
		holder.borderView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(pagerItem.getActivity(), NewOrderDetailActivity.class);
				intent.putExtra("orderId", supplier.getOrderId());
				intent.putExtra("supplierCode", supplier.getSupplierCode());
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				pagerItem.startActivity(intent);

			}
		});
		// Only a DPAD_UP key-down is consumed and reported to callbackHandler as message 0. Every
		// other key returns false, so normal focus movement still happens.
		holder.borderView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent event) {
				if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
					switch (event.getKeyCode()) {
					case KeyEvent.KEYCODE_DPAD_UP:
						callbackHandler.sendMessage(callbackHandler.obtainMessage(0));
						return true;
					}
				}
				return false;
			}
		});
		loadPicture(holder.borderView, supplier.getOrderPicture(), supplier.getOrderProductName(), R.drawable.bg_default_category);
		bindFocusListener(holder.borderView, position);
		return convertView;
	}
}
