/*
 * Adapter that lays out each order supplier as a fixed-size tile showing a picture, product name,
 * item count, price, time, order number and status, and opens the order detail screen when a tile
 * is clicked. Focusing a tile starts a picture slideshow driven by mHandler, which moves through
 * that order's pictures every 2000 ms. The image, counter and name views it updates are held in
 * adapter fields, so only the tile most recently passed to startImage rotates. Losing focus stops
 * the rotation and hides the name, and pressing up on a tile sends message 0 to the handler given
 * to the constructor.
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
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.ebuy.util.ViewUtils;
import com.mivaro.tv.ebuy.util.widget.MyBorderView;
import com.mivaro.tv.ebuy.util.widget.MyTextView;

import java.util.ArrayList;
import java.util.List;

public class NewOrderListAdapter extends BaseAdapter
{
	private List<NewOrderSupplier> mList = null;

	/**
	 * Index of the next picture the slideshow will show; it moves one past the last entry before a
	 * tick resets it to 0.
	 */
	private int imageIndex = 0;

	/**
	 * Views of the tile that is currently rotating, bound by startImage; the handler writes to
	 * them, so message 0 must not arrive before startImage has set them.
	 */
	private ImageView mImageView = null;

	private TextView mTextView = null;

	private TextView mOrderNameTextView = null;

	/**
	 * Copies of the focused order's picture URLs and product names, kept in parallel so one index
	 * selects both a picture and its caption.
	 */
	private List<String> mImageUrls = new ArrayList<String>();

	private List<String> mImageTexts = new ArrayList<String>();

	/**
	 * The last scheduled tick, kept so that startImage and stopImage can cancel it.
	 */
	private Runnable rotateRunnable = null;

	/**
	 * Message 0 shows the picture at imageIndex, advances the index and schedules the next tick;
	 * with three pictures the ticks show 1/3, 2/3 and 3/3, then one tick only resets the index,
	 * and the tick after that shows 1/3 again.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					if (imageIndex < mImageUrls.size())
					{
						String url = mImageUrls.get(imageIndex);
						// mImageTexts is read at the same index, so it needs at least as many
						// entries as mImageUrls.
						String text = mImageTexts.get(imageIndex);
						// The index is incremented before the counter is written, so the counter
						// shows a 1-based position.
						imageIndex++;
						SuningTVEBuyApplication.instance().getImageLoader().loadImage(url, mImageView, R.drawable.bg_default_category);
						if (mImageUrls.size() > 1)
						{
							mTextView.setText(new StringBuilder().append(imageIndex).append("/").append(mImageUrls.size()).toString());
							mTextView.setVisibility(View.VISIBLE);
						}
						else
						{
							mTextView.setVisibility(View.GONE);
						}
						mOrderNameTextView.setText(text);
					}
					else
					{
						imageIndex = 0;
					}
					// Each tick creates a new runnable and stores it in place of the one stopImage
					// would cancel; with a single picture the runnable sends nothing, so the
					// rotation ends after its first tick.
					rotateRunnable = new Runnable()
					{
						@Override
						public void run()
						{
							if (mImageUrls.size() > 1)
							{
								mHandler.sendEmptyMessage(0);
							}
						}
					};
					postDelayed(rotateRunnable, 2000);
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Handler supplied by the caller; it receives message 0 when up is pressed on a tile.
	 */
	private Handler nHandler;

	private NewOrderListPagerItem mOrderListPagerFragment;
	
	/** 布局初始化器 */
	protected LayoutInflater mInflater;
	
	/**
	 * The pager item supplies the activity used for the inflater and the detail intent, and the
	 * resources used for the currency sign.
	 */
	public NewOrderListAdapter(NewOrderListPagerItem pagerFragment, List<NewOrderSupplier> list, Handler mHandler)
	{
		mList = list;
		nHandler = mHandler;
		mOrderListPagerFragment = pagerFragment;
		mInflater = LayoutInflater.from(pagerFragment.getActivity());
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public NewOrderSupplier getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// New rows are inflated and sized once here, while recycled rows reuse the holder stored
		// in their tag, so none of the sizing calls run again on rebinding.
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_new_order_list, null);
			holder.topLayout = (MyBorderView) convertView.findViewById(R.id.toplayout);
			// The position tag is set only when the row is inflated, and a recycled row keeps the
			// tag it already had.
			holder.topLayout.setTag(position);
			holder.orderItemlayout = (RelativeLayout) convertView.findViewById(R.id.orderItemlayout);
			holder.orderPicLayout = (RelativeLayout) convertView.findViewById(R.id.order_pic_layout);
			holder.orderItemName = (MyTextView) convertView.findViewById(R.id.order_item_name);
			holder.order_pic = (ImageView) convertView.findViewById(R.id.order_pic);
			holder.order_item_count = (TextView) convertView.findViewById(R.id.order_item_count);
			holder.item_pic_count = (TextView) convertView.findViewById(R.id.item_pic_count);

			holder.order_price_layout = (LinearLayout) convertView.findViewById(R.id.order_price_layout);
			holder.order_price_lable = (TextView) convertView.findViewById(R.id.order_price_lable);
			holder.order_price = (TextView) convertView.findViewById(R.id.order_price);
			holder.order_time = (TextView) convertView.findViewById(R.id.order_time);

			holder.order_status_layout = (LinearLayout) convertView.findViewById(R.id.order_status_layout);
			holder.order_number = (TextView) convertView.findViewById(R.id.order_number);
			holder.order_status = (TextView) convertView.findViewById(R.id.order_status);

			ViewUtils.setViewSize(406, 754, holder.topLayout);

			ViewUtils.setViewMargin(10, 10, 26, 10, holder.orderItemlayout);
			ViewUtils.setViewSize(Integer.MIN_VALUE, 280, holder.orderPicLayout);
			ViewUtils.setViewMargin(0, 0, 20, 20, holder.orderPicLayout);
			ViewUtils.setViewSize(280, 280, holder.order_pic);
			holder.orderItemName.setPadding((int) TextUtil.formateTextSize(20), (int) TextUtil.formateTextSize(10), (int) TextUtil.formateTextSize(20), (int) TextUtil.formateTextSize(20));
			holder.orderItemName.setLineSpacing(TextUtil.formateTextSize(5));
			ViewUtils.setViewSize(Integer.MAX_VALUE, 100, holder.orderItemName);
			holder.orderItemName.setTextSize(TextUtil.formateTextSize(28));
			holder.orderItemName.setMaxLines(2);
			ViewUtils.setViewMargin(30, 30, 20, 0, holder.order_item_count);
			holder.order_item_count.setTextSize(TextUtil.formateTextSize(30));
			ViewUtils.setViewMargin(10, 10, 0, 0, holder.item_pic_count);
			holder.item_pic_count.setTextSize(TextUtil.formateTextSize(28));
			ViewUtils.setViewPadding(5, 2, 5, 2, holder.item_pic_count);

			ViewUtils.setViewMargin(30, 30, 20, 0, holder.order_price_layout);
			holder.order_price_lable.setTextSize(TextUtil.formateTextSize(28));
			holder.order_price.setTextSize(TextUtil.formateTextSize(48));
			
			ViewUtils.setViewMargin(30, 30, 10, 0, holder.order_time);
			holder.order_time.setTextSize(TextUtil.formateTextSize(24));

			ViewUtils.setViewSize(Integer.MAX_VALUE, 100, holder.order_status_layout);
			ViewUtils.setViewMargin(30, 30, 20, 0, holder.order_number);
			holder.order_number.setTextSize(TextUtil.formateTextSize(28));
			ViewUtils.setViewMargin(0, 0, 0, 10, holder.order_status);
			holder.order_status.setTextSize(TextUtil.formateTextSize(28));

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final NewOrderSupplier order = getItem(position);

		// The name stays hidden until the tile gains focus; showNameBar and hideNameBar toggle it.
		holder.orderItemName.setVisibility(View.INVISIBLE);
		// The price is the currency sign from resources followed by the formatted total.
		String priceAndNum = String.format("%s", FunctionUtils.formatePrice(order.getTotalPrice()));
		holder.order_price.setText(mOrderListPagerFragment.getResources().getString(R.string.chinese_sign) + priceAndNum);
		holder.order_status.setText(order.getSupplierOrderStatus());
		holder.order_item_count.setText("共计" + order.getOrderProductCount() + "件商品");
		holder.order_number.setText("订单号 " + order.getOrderId());
		holder.order_time.setText(order.getLastUpdate());
		// The counter starts at 1/N only when there are several pictures; with one picture or none
		// it is removed from the layout.
		if(order.getOrderPicture().size() > 1)
		{
			holder.item_pic_count.setText("1/" + order.getOrderPicture().size());
			holder.item_pic_count.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.item_pic_count.setVisibility(View.GONE);
		}

		// Listeners are assigned on every bind, so a recycled tile opens and rotates the order now
		// at its position.
		holder.topLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// 跳转到订单详情页面
				Intent intent = new Intent(mOrderListPagerFragment.getActivity(), NewOrderDetailActivity.class);

				intent.putExtra("orderId", order.getOrderId());
				intent.putExtra("supplierCode", order.getSupplierCode());
				// With FLAG_ACTIVITY_CLEAR_TOP, if a detail activity is already in the task, the
				// activities above it are closed and it receives this intent.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mOrderListPagerFragment.startActivity(intent);
			}
		});
		holder.topLayout.setOnKeyListener(new View.OnKeyListener()
		{

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				boolean handle = false;
				// Only the key-down of DPAD_UP is consumed; its key-up and all other keys return
				// false and pass on to default handling.
				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					switch (event.getKeyCode())
					{
						case KeyEvent.KEYCODE_DPAD_UP:
							nHandler.sendMessage(nHandler.obtainMessage(0));
							handle = true;
							break;
						default:
							break;
					}
				}
				return handle;
			}
		});
		// Shows the first picture and name without rotating; rotation starts only on focus.
		setImage(holder.topLayout, order.getOrderPicture(), order.getOrderProductName(), R.drawable.bg_default_category);
		setFocusEvent(holder.topLayout, position);
		return convertView;
	}

	/**
	 * Shows an order's first picture and first product name. With a null or empty picture list the
	 * url stays null, the name is left as it was, and loadImage receives the null url together
	 * with the fallback drawable.
	 */
	protected void setImage(MyBorderView topLayout, List<String> orderPicture, List<String> orderProductName, int bg_default_category)
	{

		ImageView imageview = (ImageView) topLayout.findViewById(R.id.order_pic);
		 // Keeps focus on the tile rather than on its picture.
		 imageview.setFocusable(false);
		MyTextView orderItemName = (MyTextView) topLayout.findViewById(R.id.order_item_name);

		String url = null;
		if (orderPicture != null && orderPicture.size() > 0)
		{
			url = orderPicture.get(0);
			// orderProductName is read at index 0 whenever a picture exists.
			orderItemName.setText(orderProductName.get(0));
		}
		SuningTVEBuyApplication.instance().getImageLoader().loadImage(url, imageview, bg_default_category);
	}

	public void showNameBar(MyBorderView topLayout)
	{
		TextView textView = (TextView) topLayout.findViewById(R.id.order_item_name);
		textView.setVisibility(View.VISIBLE);
	}

	public void hideNameBar(MyBorderView topLayout)
	{
		TextView textView = (TextView) topLayout.findViewById(R.id.order_item_name);
		textView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Binds the slideshow to this tile, copies its pictures and names, resets the index and
	 * removes the pending tick before sending the first one, so the rotation restarts from the
	 * first picture of this tile.
	 */
	public void startImage(MyBorderView topLayout, List<String> picture, List<String> text, int bg_default_category)
	{
		mImageView = (ImageView) topLayout.findViewById(R.id.order_pic);
		mTextView = (TextView) topLayout.findViewById(R.id.item_pic_count);
		mOrderNameTextView = (TextView) topLayout.findViewById(R.id.order_item_name);
		mImageView.setFocusable(false);
		mImageUrls.clear();
		mImageUrls.addAll(picture);
		mImageTexts.clear();
		mImageTexts.addAll(text);
		imageIndex = 0;
		mHandler.removeMessages(0);
		mHandler.removeCallbacks(rotateRunnable);
		// With no pictures nothing is sent and the counter keeps whatever state it had.
		if (mImageUrls != null && mImageUrls.size() > 0)
		{

			if (mImageUrls.size() > 1)
			{
				mTextView.setText("1/" + mImageUrls.size());
				mTextView.setVisibility(View.VISIBLE);
			}
			else
			{
				mTextView.setVisibility(View.GONE);
			}
			// The first tick shows picture 1 at once, and later ticks follow every 2000 ms.
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Cancels the scheduled next tick; the views and lists stay bound until the next startImage.
	 */
	public void stopImage()
	{
		mHandler.removeCallbacks(rotateRunnable);
	}

	/**
	 * Caches a row's child views in its tag so that rebinding skips findViewById.
	 */
	private static class ViewHolder
	{
		/** 顶层布局 */
		MyBorderView topLayout;

		RelativeLayout orderItemlayout;

		RelativeLayout orderPicLayout;

		MyTextView orderItemName;

		/** 商品图片 */
		ImageView order_pic;

		/** 商品个数 */
		TextView order_item_count;

		/** 图片个数 */
		TextView item_pic_count;

		LinearLayout order_price_layout;

		/** 价格标签 */
		TextView order_price_lable;

		/** 商品价格 */
		TextView order_price;

		TextView order_time;

		LinearLayout order_status_layout;

		/** 订单编号 */
		TextView order_number;

		/** 订单状态文字 */
		TextView order_status;

	}

	/**
	 * Starts the slideshow and shows the name when the tile gains focus, and stops it and hides
	 * the name when the tile loses focus.
	 */
	public void setFocusEvent(final MyBorderView mMetroViewOrder, int position)
	{

		// The order is captured at bind time, so the listener uses the order at this position.
		final NewOrderSupplier order = getItem(position);
		mMetroViewOrder.setOnFocusChangeListener2(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					startImage(mMetroViewOrder, order.getOrderPicture(), order.getOrderProductName(), R.drawable.bg_default_category);
					showNameBar(mMetroViewOrder);
				}
				else
				{
					stopImage();
					hideNameBar(mMetroViewOrder);
				}
			}
		});

	}

	/**
	 * Only the first tile of page 0 is focused here; startImage is also called directly, and a
	 * second call from the focus listener just restarts from the first picture.
	 */
	public void setItemFocusBg(MyBorderView mMetroViewOrder, int position)
	{
		if ((NewOrderListFragment.currentPage == 0) && (position == 0))
		{
			 final NewOrderSupplier order = getItem(position);
			mMetroViewOrder.setFocusable(true);
			mMetroViewOrder.requestFocus();
			// requestFocusFromTouch also takes focus in touch mode, where requestFocus alone can
			// fail for views that are not focusable in touch mode.
			mMetroViewOrder.requestFocusFromTouch();

			startImage(mMetroViewOrder, order.getOrderPicture(), order.getOrderProductName(), R.drawable.bg_default_category);
			showNameBar(mMetroViewOrder);
		}
	}
}
