/*
 * Binds a list of order lines to rows on an order detail screen. Each row has a full product card
 * with a four-step status timeline and up to three logistics entries, plus a compact product card
 * that shows the shop name. getView inflates and sizes a row once, keeps its views in an
 * OrderItemViewHolder stored as the row's tag, and then fills both cards from the NewOrderDisplay
 * at that position on every call. The order's status string decides how many timeline dots and
 * connecting lines take the highlight colour, and whether the timeline shows at all. Tapping the
 * full card's image opens the goods detail screen for that order line.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.mivaro.tv.ebuy.model.NewOrderDetailLogistic;
import com.mivaro.tv.ebuy.model.NewOrderDisplay;
import com.mivaro.tv.ebuy.ui.home.GoodDetailPdsActivity;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.ViewUtils;
import com.mivaro.tv.ebuy.util.widget.MyTextView;

import java.util.List;

/**
 * Holds the caller's list by reference rather than a copy, so edits to it appear after the usual
 * BaseAdapter refresh; a null list makes getCount throw.
 */
public class OrderProductAdapter extends BaseAdapter {

	private List<NewOrderDisplay> orders;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * The context is used to inflate rows, to look up the currency sign and colours while binding,
	 * and to start the detail activity when a row is tapped.
	 */
	public OrderProductAdapter(Context context, String address,
			List<NewOrderDisplay> orders) {
		this.context = context;
		this.orders = orders;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the list; getItem delegates here.
	 */
	public NewOrderDisplay getOrder(int position) {
		return orders.get(position);
	}

	@Override
	public int getCount() {
		return this.orders.size();
	}

	@Override
	public Object getItem(int position) {
		return getOrder(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is the id, so ids shift whenever items are inserted, removed or
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderItemViewHolder holder;
		final NewOrderDisplay order;
		// All sizing, margins and text sizes are applied here, when a row is inflated. A recycled
		// row keeps them and skips straight to binding, where the timeline's grey starting colours
		// and visibility are set on every bind.
		if (convertView == null) {
			// Inflated with no parent, so the layout's root layout_ attributes are not turned into
			// layout params at this point.
			convertView = inflater.inflate(
					R.layout.item_order_product_detail_new, null);
			holder = new OrderItemViewHolder();

			holder.rootView = (RelativeLayout) convertView
					.findViewById(R.id.root_view);

			holder.orderItemLayout = (RelativeLayout) convertView
					.findViewById(R.id.order_item_layout);
			// The full card starts hidden, and nothing in getView shows it again; it is handed out
			// through the tag_selected key at the end of getView so other code can toggle it.
			ViewLayoutUtil.setSize(1380, 492, holder.orderItemLayout);
			holder.orderItemLayout.setVisibility(View.GONE);

			holder.productImageLayout = (RelativeLayout) convertView
					.findViewById(R.id.order_product_image);
			ViewLayoutUtil.setMargins(40, 0, 40, 40, holder.productImageLayout);
			ViewLayoutUtil.setSize(400, 400, holder.productImageLayout);

			holder.productPic = (ImageView) convertView.findViewById(R.id.order_pic);
			ViewLayoutUtil.setSize(400, 400, holder.productPic);
			ViewLayoutUtil.setMargins(0, 0, 0, 0, holder.productPic);

			holder.productName = (MyTextView) convertView.findViewById(R.id.order_name);
			holder.productName.setTextSize(ScreenUtil.scaleSize(32));
			ViewLayoutUtil.setMargins(0, 0, 10, 0, holder.productName);
			holder.productName.setTextPadding(0, ScreenUtil.scaleSize(20), 0, 0);
			ViewLayoutUtil.setSize(370, Integer.MIN_VALUE, holder.productName);
			// A long product name wraps to at most two lines inside the 370 width set above.
			holder.productName.setMaxLines(2);
			holder.priceLayout = (LinearLayout) convertView
					.findViewById(R.id.order_product_price);
			ViewLayoutUtil.setPadding(15, 10, 15, 0, holder.priceLayout);
			holder.itemPrice = (TextView) convertView.findViewById(R.id.order_item_price);
			holder.itemPrice.setTextSize(ScreenUtil.scaleSize(32));
			holder.itemCount = (TextView) convertView.findViewById(R.id.order_item_count);
			holder.itemCount.setTextSize(ScreenUtil.scaleSize(30));

			holder.detailLayout1 = (LinearLayout) convertView
					.findViewById(R.id.order_detail_layout1);
			ViewLayoutUtil.setMargins(0, 0, 50, 0, holder.detailLayout1);
			// Each of the four timeline steps follows the same pattern: a 42 by 42 dot, then a
			// label, date and time, then connecting lines. line1 and line2 follow step one, line3
			// and line4 step two, line5 and line6 step three, and line7 step four.
			holder.dot1 = (ImageView) convertView.findViewById(R.id.order_dot1);
			ViewLayoutUtil.setSize(42, 42, holder.dot1);
			ViewLayoutUtil.setMargins(88, 0, 40, 0, holder.dot1);
			holder.label1 = (TextView) convertView.findViewById(R.id.order_lable1);
			ViewLayoutUtil.setMargins(0, 0, 15, 0, holder.label1);
			holder.label1.setTextSize(ScreenUtil.scaleSize(30));
			holder.date1 = (TextView) convertView.findViewById(R.id.order_date1);
			ViewLayoutUtil.setMargins(0, 0, 15, 0, holder.date1);
			holder.date1.setTextSize(ScreenUtil.scaleSize(28));
			holder.time1 = (TextView) convertView.findViewById(R.id.order_time1);
			ViewLayoutUtil.setMargins(0, 0, 15, 0, holder.time1);
			holder.time1.setTextSize(ScreenUtil.scaleSize(28));
			holder.line1 = convertView.findViewById(R.id.order_line1);
			ViewLayoutUtil.setMargins(130, 0, 61, 0, holder.line1);
			ViewLayoutUtil.setSize(112, 2, holder.line1);
			holder.line2 = convertView.findViewById(R.id.order_line2);
			ViewLayoutUtil.setMargins(0, 0, 61, 0, holder.line2);
			ViewLayoutUtil.setSize(112, 2, holder.line2);

			holder.dot2 = (ImageView) convertView.findViewById(R.id.order_dot2);
			ViewLayoutUtil.setSize(42, 42, holder.dot2);
			ViewLayoutUtil.setMargins(88, 0, 40, 0, holder.dot2);
			holder.label2 = (TextView) convertView.findViewById(R.id.order_lable2);
			ViewLayoutUtil.setMargins(0, 0, 15, 0, holder.label2);
			holder.label2.setTextSize(ScreenUtil.scaleSize(28));
			holder.date2 = (TextView) convertView.findViewById(R.id.order_date2);
			ViewLayoutUtil.setMargins(0, 0, 15, 0, holder.date2);
			holder.date2.setTextSize(ScreenUtil.scaleSize(28));
			holder.time2 = (TextView) convertView.findViewById(R.id.order_time2);
			ViewLayoutUtil.setMargins(0, 0, 15, 0, holder.time2);
			holder.time2.setTextSize(ScreenUtil.scaleSize(28));
			holder.line3 = convertView.findViewById(R.id.order_line3);
			ViewLayoutUtil.setMargins(130, 0, 61, 0, holder.line3);
			ViewLayoutUtil.setSize(112, 2, holder.line3);
			holder.line4 = convertView.findViewById(R.id.order_line4);
			ViewLayoutUtil.setMargins(0, 0, 61, 0, holder.line4);
			ViewLayoutUtil.setSize(112, 2, holder.line4);

			holder.dot3 = (ImageView) convertView.findViewById(R.id.order_dot3);
			ViewLayoutUtil.setSize(42, 42, holder.dot3);
			ViewLayoutUtil.setMargins(88, 0, 40, 0, holder.dot3);
			holder.label3 = (TextView) convertView.findViewById(R.id.order_lable3);
			ViewLayoutUtil.setMargins(0, 0, 15, 0, holder.label3);
			holder.label3.setTextSize(ScreenUtil.scaleSize(28));
			holder.date3 = (TextView) convertView.findViewById(R.id.order_date3);
			ViewLayoutUtil.setMargins(0, 0, 15, 0, holder.date3);
			holder.date3.setTextSize(ScreenUtil.scaleSize(28));
			holder.time3 = (TextView) convertView.findViewById(R.id.order_time3);
			ViewLayoutUtil.setMargins(0, 0, 15, 0, holder.time3);
			holder.time3.setTextSize(ScreenUtil.scaleSize(28));
			holder.line5 = convertView.findViewById(R.id.order_line5);
			ViewLayoutUtil.setMargins(130, 0, 61, 0, holder.line5);
			ViewLayoutUtil.setSize(112, 2, holder.line5);
			holder.line6 = convertView.findViewById(R.id.order_line6);
			ViewLayoutUtil.setMargins(0, 0, 61, 0, holder.line6);
			ViewLayoutUtil.setSize(112, 2, holder.line6);

			holder.dot4 = (ImageView) convertView.findViewById(R.id.order_dot4);
			ViewLayoutUtil.setSize(42, 42, holder.dot4);
			ViewLayoutUtil.setMargins(88, 0, 40, 0, holder.dot4);
			holder.label4 = (TextView) convertView.findViewById(R.id.order_lable4);
			ViewLayoutUtil.setMargins(0, 0, 15, 0, holder.label4);
			holder.label4.setTextSize(ScreenUtil.scaleSize(28));
			holder.date4 = (TextView) convertView.findViewById(R.id.order_date4);
			ViewLayoutUtil.setMargins(0, 0, 15, 0, holder.date4);
			holder.date4.setTextSize(ScreenUtil.scaleSize(28));
			holder.time4 = (TextView) convertView.findViewById(R.id.order_time4);
			ViewLayoutUtil.setMargins(0, 0, 15, 0, holder.time4);
			holder.time4.setTextSize(ScreenUtil.scaleSize(28));

			holder.line7 = convertView.findViewById(R.id.order_line7);
			ViewLayoutUtil.setMargins(130, 0, 61, 0, holder.line7);
			ViewLayoutUtil.setSize(112, 2, holder.line7);

			holder.detailLayout2 = (LinearLayout) convertView
					.findViewById(R.id.order_detail_layout2);
			ViewLayoutUtil.setMargins(0, 0, 0, 0, holder.detailLayout2);

			// The three time and description pairs show logistics entries in list order; their
			// text is set on each bind further down.
			holder.flowTime1 = (TextView) convertView.findViewById(R.id.order_flow_time1);
			ViewLayoutUtil.setMargins(50, 10, 10, 0, holder.flowTime1);
			holder.flowTime1.setTextSize(ScreenUtil.scaleSize(30));
			holder.flowDesc1 = (TextView) convertView.findViewById(R.id.order_flow_desc1);
			ViewLayoutUtil.setMargins(50, 0, 10, 0, holder.flowDesc1);
			holder.flowDesc1.setTextSize(ScreenUtil.scaleSize(30));
			holder.flowTime2 = (TextView) convertView.findViewById(R.id.order_flow_time2);
			ViewLayoutUtil.setMargins(50, 10, 10, 0, holder.flowTime2);
			holder.flowTime2.setTextSize(ScreenUtil.scaleSize(30));
			holder.flowDesc2 = (TextView) convertView.findViewById(R.id.order_flow_desc2);
			ViewLayoutUtil.setMargins(50, 0, 10, 0, holder.flowDesc2);
			holder.flowDesc2.setTextSize(ScreenUtil.scaleSize(30));
			holder.flowTime3 = (TextView) convertView.findViewById(R.id.order_flow_time3);
			ViewLayoutUtil.setMargins(50, 10, 10, 0, holder.flowTime3);
			holder.flowTime3.setTextSize(ScreenUtil.scaleSize(30));
			holder.flowDesc3 = (TextView) convertView.findViewById(R.id.order_flow_desc3);
			ViewLayoutUtil.setMargins(50, 0, 10, 0, holder.flowDesc3);
			holder.flowDesc3.setTextSize(ScreenUtil.scaleSize(30));

			// Compact card, filled from the same order fields as the full card.
			holder.simpleProduct = (LinearLayout) convertView
					.findViewById(R.id.simple_product);

			holder.productImageLayout1 = (RelativeLayout) convertView
					.findViewById(R.id.order_product_image1);
			ViewLayoutUtil.setMargins(120, 0, 20, 20, holder.productImageLayout1);
			holder.productPic1 = (ImageView) convertView.findViewById(R.id.order_pic1);
			ViewLayoutUtil.setSize(240, 240, holder.productPic1);

			holder.productLayout1 = (LinearLayout) convertView
					.findViewById(R.id.order_product_layout1);
			ViewLayoutUtil.setMargins(125, 0, 60, 0, holder.productLayout1);
			holder.itemName1 = (TextView) convertView.findViewById(R.id.order_item_name1);
			holder.itemName1.setTextSize(ScreenUtil.scaleSize(32));
		
			holder.priceLayout1 = (LinearLayout) convertView
					.findViewById(R.id.order_product_price1);
			ViewLayoutUtil.setMargins(0, 0, 16, 0, holder.priceLayout1);
			holder.itemPrice1 = (TextView) convertView
					.findViewById(R.id.order_item_price1);
			holder.itemPrice1.setTextSize(ScreenUtil.scaleSize(32));
			holder.itemCount1 = (TextView) convertView
					.findViewById(R.id.order_item_count1);
			holder.itemCount1.setTextSize(ScreenUtil.scaleSize(30));
			// Stored as the plain view tag so a recycled row gets its holder back; the keyed tags
			// set at the end of getView use separate slots and do not overwrite it.
			convertView.setTag(holder);
		} else {
			holder = (OrderItemViewHolder) convertView.getTag();
		}

		// Final because the click listener below captures it, so a tap opens the order that was
		// bound when the listener was set.
		order = orders.get(position);

		// Looked up and sized on every bind instead of at inflation, so its text size and margin
		// are applied again each time a row is reused.
		holder.shopName1 = (TextView) convertView.findViewById(R.id.tv_shop_name1);
		holder.shopName1.setTextSize(ScreenUtil.scaleSize(30));
		ViewLayoutUtil.setMargins(0, 0, 16, 0, holder.shopName1);
		
		// Both cards load the same picture, and both show bg_default_category as the placeholder.
		SuningTVEBuyApplication.getInstance().getController().loadImage(order.getGoodPicture(),
				holder.productPic, R.drawable.bg_default_category);
		SuningTVEBuyApplication.getInstance().getController().loadImage(order.getGoodPicture(),
				holder.productPic1, R.drawable.bg_default_category);
		
		holder.itemName1.setText(order.getProductName());
		// The formatMoney result passes through a bare %s format, which leaves it unchanged, and
		// then gets the currency sign resource in front. The count text is " x " plus the integer
		// quantity, so a quantity of 3 reads " x 3".
		String price = String.format("%s",
				AppUtils2.formatMoney(order.getTotalProduct()));
		holder.itemPrice1.setText(context.getResources().getString(R.string.chinese_sign)
				+ price);
		holder.itemCount1.setText(" x "
				+ order.getQuantityInIntValue());
		// 小店名称显示：如果小店名称字段为空显示自营名称
		if (!TextUtils.isEmpty(order.getcShopName())) {
			holder.shopName1.setText(order.getcShopName());
		} else {
			holder.shopName1.setText("优品自营");
		}
		
		// 状态显示
		String status = orders.get(position).getOiStatus();

		// Every bind starts from the grey, visible timeline so a recycled row shows no stale
		// progress.
		holder.detailLayout1.setVisibility(View.VISIBLE);
		// Resets the right margin to zero so the 50 given to hidden-timeline statuses does not
		// carry over to a recycled row.
		ViewLayoutUtil.setMargins(0, 0, 0, 0, holder.detailLayout2);
		ViewUtils.setBackgroundResource(R.drawable.dot03, holder.dot1, holder.dot2, holder.dot3,
				holder.dot4);
		ViewUtils.setBackgroundResource(R.color.gray_line, holder.line1, holder.line2, holder.line3,
				holder.line4, holder.line5, holder.line6);

		// status.equals is never called, only the literal's equals, so a null status matches no
		// branch and falls to the final else instead of throwing.
		if ("已完成".equals(status)) {
			// Completed lights all four dots and line1 through line6; line7 is never recoloured by
			// this adapter.
			holder.dot1.setBackgroundResource(R.drawable.dot01);
			holder.dot2.setBackgroundResource(R.drawable.dot01);
			holder.dot3.setBackgroundResource(R.drawable.dot01);
			holder.dot4.setBackgroundResource(R.drawable.dot01);

			holder.line1.setBackgroundResource(R.color.order_money);
			holder.line2.setBackgroundResource(R.color.order_money);
			holder.line3.setBackgroundResource(R.color.order_money);
			holder.line4.setBackgroundResource(R.color.order_money);
			holder.line5.setBackgroundResource(R.color.order_money);
			holder.line6.setBackgroundResource(R.color.order_money);

		} else if ("待自提".equals(status)
				|| "待收货".equals(status)) {
			// Awaiting pickup and awaiting receipt light the first three dots and the four lines
			// that join them.
			holder.dot1.setBackgroundResource(R.drawable.dot01);
			holder.dot2.setBackgroundResource(R.drawable.dot01);
			holder.dot3.setBackgroundResource(R.drawable.dot01);

			holder.line1.setBackgroundResource(R.color.order_money);
			holder.line2.setBackgroundResource(R.color.order_money);
			holder.line3.setBackgroundResource(R.color.order_money);
			holder.line4.setBackgroundResource(R.color.order_money);
		} else if ("已支付".equals(status)) {
			// Paid lights two dots and the pair of lines between them.
			holder.dot1.setBackgroundResource(R.drawable.dot01);
			holder.dot2.setBackgroundResource(R.drawable.dot01);

			holder.line1.setBackgroundResource(R.color.order_money);
			holder.line2.setBackgroundResource(R.color.order_money);

		} else if ("待支付".equals(status)
				|| "订单处理中".equals(status)) {
			// Awaiting payment and processing light only the first dot, so every line stays grey.
			holder.dot1.setBackgroundResource(R.drawable.dot01);
		} else {
			// Any other status hides the timeline and gives detailLayout2 a right margin of 50.
			// This includes returned, cancelled, an unknown value or null.
			holder.detailLayout1.setVisibility(View.GONE);
			ViewLayoutUtil.setMargins(0, 0, 50, 0, holder.detailLayout2);
		}

		// Same list entry as order, read again through the list.
		List<NewOrderDetailLogistic> logistics = orders.get(position)
				.getLogisticsList();
		// Returned and cancelled orders ignore the logistics list. flowTime1 gets a fixed
		// cancellation message coloured province_select, and the other five fields are blanked so
		// text from a recycled row is cleared.
		if ("已退货".equals(status)
				|| "已取消".equals(status)) {
			holder.flowTime1.setText("尊敬的顾客您好，您的订单已成功取消，欢迎再次光临优品商城！");
			holder.flowTime1.setTextColor(context.getResources().getColor(
					R.color.province_select));
			holder.flowDesc1.setText("");
			holder.flowTime2.setText("");
			holder.flowDesc2.setText("");
			holder.flowTime3.setText("");
			holder.flowDesc3.setText("");
		} else {
			// One, two or three entries fill that many pairs in order, blank the rest, and set
			// flowTime1 back to order_light_gray in place of the cancellation colour. For example,
			// two entries fill the first and second pairs and clear the third.
			if (logistics != null && logistics.size() == 1) {
				holder.flowTime1.setText(logistics.get(0).getTime());
				holder.flowTime1.setTextColor(context.getResources().getColor(
						R.color.order_light_gray));
				holder.flowDesc1.setText(logistics.get(0).getContent());
				holder.flowTime2.setText("");
				holder.flowDesc2.setText("");
				holder.flowTime3.setText("");
				holder.flowDesc3.setText("");
			} else if (logistics != null && logistics.size() == 2) {
				holder.flowTime1.setText(logistics.get(0).getTime());
				holder.flowTime1.setTextColor(context.getResources().getColor(
						R.color.order_light_gray));
				holder.flowDesc1.setText(logistics.get(0).getContent());
				holder.flowTime2.setText(logistics.get(1).getTime());
				holder.flowDesc2.setText(logistics.get(1).getContent());
				holder.flowTime3.setText("");
				holder.flowDesc3.setText("");
			} else if (logistics != null && logistics.size() == 3) {
				holder.flowTime1.setText(logistics.get(0).getTime());
				holder.flowTime1.setTextColor(context.getResources().getColor(
						R.color.order_light_gray));
				holder.flowDesc1.setText(logistics.get(0).getContent());
				holder.flowTime2.setText(logistics.get(1).getTime());
				holder.flowDesc2.setText(logistics.get(1).getContent());
				holder.flowTime3.setText(logistics.get(2).getTime());
				holder.flowDesc3.setText(logistics.get(2).getContent());

			} else {
				// Reached for a null or empty list and for four or more entries, so a longer list
				// shows no logistics at all rather than its first three.
				holder.flowTime1.setText("");
				holder.flowDesc1.setText("");
				holder.flowTime2.setText("");
				holder.flowDesc2.setText("");
				holder.flowTime3.setText("");
				holder.flowDesc3.setText("");
			}
		}

		// The full card is filled the same way as the compact card, with the same name, price and
		// count text.
		holder.productName.setText(order.getProductName());
		String price1 = String.format("%s",
				AppUtils2.formatMoney(order.getTotalProduct()));
		holder.itemPrice.setText(context.getResources().getString(R.string.chinese_sign)
				+ price1);
		holder.itemCount.setText(" x "
				+ order.getQuantityInIntValue());
		// A new listener replaces the old one on each bind, so a recycled row never opens the
		// order it showed before. The order goes into the intent as "good" and its supplier code
		// as "shopCode".
		holder.productImageLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GoodDetailPdsActivity.class);
				intent.putExtra("good", order);
				intent.putExtra("shopCode", order.getSupplierCode());
				context.startActivity(intent);

				// Runs after the start call and passes a fixed order-detail label to the
				// application's setDeviceId.
				SuningTVEBuyApplication.getInstance().setDeviceId(
						"订单详情");
			}
		});

		// Keyed tags let code that holds only the row view reach the hidden full card and the
		// compact card without knowing about the holder.
		convertView.setTag(R.id.tag_selected, holder.orderItemLayout);

		convertView.setTag(R.id.tag_huge, holder.simpleProduct);

		return convertView;
	}

	/**
	 * An inner class, not static, so each holder keeps a reference to its adapter. The fields fall
	 * into two groups: the full card with its timeline and logistics pairs, then the compact card.
	 */
	class OrderItemViewHolder {
		/** 普通商品详情 */
		RelativeLayout rootView, orderItemLayout, productImageLayout;
		ImageView productPic;
		MyTextView productName;
		LinearLayout priceLayout;
		TextView itemPrice, itemCount;
		LinearLayout detailLayout1;
		ImageView dot1;
		TextView label1, date1, time1;
		View line1, line2;
		ImageView dot2;
		TextView label2, date2, time2;
		View line3, line4;
		ImageView dot3;
		TextView label3, date3, time3;
		View line5, line6;
		ImageView dot4;
		TextView label4, date4, time4;
		View line7;
		LinearLayout detailLayout2;
		TextView flowTime1, flowDesc1, flowTime2, flowDesc2, flowTime3, flowDesc3;

		/** 简版商品详情 */
		LinearLayout simpleProduct;
		RelativeLayout productImageLayout1;
		ImageView productPic1;
		TextView itemName1;
		LinearLayout productLayout1, priceLayout1;
		TextView itemPrice1, itemCount1;
		/**
		 * Filled by getView on every bind, not only at inflation like the other fields.
		 */
		TextView shopName1;

	}

}
