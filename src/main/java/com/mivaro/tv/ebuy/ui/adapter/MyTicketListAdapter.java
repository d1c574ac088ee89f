/*
 * Shows the user's gift tickets, one card per ticket. Each card holds the serial number, the price
 * with a currency sign, the name and a validity range. The ticket's status code chooses the card
 * background and the price color. Clicking a card opens MyGiftTicketRuleActivity with the ticket
 * passed as an extra. The static formateDate turns "yyyy-MM-dd hh:mm:ss" text into "yyyy.MM.dd"
 * and returns an empty string when parsing fails.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.GiftTicket;
import com.mivaro.tv.ebuy.ui.myebuy.MyGiftTicketRuleActivity;
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.ebuy.util.ViewUtils;
import com.mivaro.tv.ebuy.util.cache.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 我的礼券列表Adapter
 */
public class MyTicketListAdapter extends BaseCachedListAdapter<GiftTicket> {

	/**
	 * Holds the same context passed to the base class, and is used for colors and for starting the
	 * rule screen.
	 */
	private Context con;
	public MyTicketListAdapter(Context context) {
		super(context);
		con = context;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(final int position, View convert, ViewGroup parent) {
		ViewHolder holder;
		View convertView = convert;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_mygift_ticket, null);
			holder.myTickets = (RelativeLayout) convertView.findViewById(R.id.my_tickets);
			holder.myTickets.setFocusable(true);
			holder.ticketLayout = (RelativeLayout) convertView.findViewById(R.id.ticket_layout);
			holder.ticketNumber = (TextView) convertView.findViewById(R.id.ticket_number);
			holder.ticketPrice = (TextView) convertView.findViewById(R.id.ticket_price);
			holder.ticketDescription = (TextView) convertView.findViewById(R.id.ticket_desc);
			holder.ticketUsefulLife = (TextView) convertView.findViewById(R.id.ticket_useful_life);
			
			// Sizes and margins are applied once, when the view is created, so reused views keep
			// them.
			ViewUtils.setViewSize(406, 694, holder.myTickets);
			ViewUtils.setViewSize(406, 692, holder.ticketLayout);
			
			holder.ticketNumber.setTextSize(TextUtil.formateTextSize(36));
			ViewUtils.setViewMargin(0, 0, 50, 0, holder.ticketNumber);
			
			holder.ticketPrice.setTextSize(TextUtil.formateTextSize(72));
			ViewUtils.setViewMargin(0, 0, 200, 0, holder.ticketPrice);
			
			holder.ticketDescription.setTextSize(TextUtil.formateTextSize(28));
			ViewUtils.setViewSize(Integer.MAX_VALUE, 100, holder.ticketDescription);
			ViewUtils.setViewMargin(40, 40, 85, 0, holder.ticketDescription);
			
			holder.ticketUsefulLife.setTextSize(TextUtil.formateTextSize(24));
			ViewUtils.setViewMargin(40, 40, 15, 0, holder.ticketUsefulLife);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The ticket is final so the click listener below opens the ticket bound at this position.
		final GiftTicket ticket = getItem(position);
		holder.ticketNumber.setText(ticket.getSerialNumber());
		// The price text is the currency-sign string resource followed by the par value formatted
		// by FunctionUtils.
		holder.ticketPrice.setText(String.format(mContext.getResources().getString(R.string.chinese_sign)+"%s",FunctionUtils.formatePrice(ticket.getStrParValue()+"")));
		holder.ticketDescription.setText(ticket.getName()+"");
		holder.ticketUsefulLife.setText(formateDate(ticket.getStartDate())+"-"+formateDate(ticket.getEndDate()));
		
		// Status "3" uses the not-used background and "5" the overdue background. "4" and "6"
		// share the used background. Any other value sets neither background nor price color, so a
		// reused view keeps the previous row's look.
		String ticketStatusName = ticket.getStatusName();
		if ("3".equals(ticketStatusName)) {
			holder.ticketLayout.setBackgroundDrawable(new BitmapDrawable(ImageUtils.getCacheBitmap(R.drawable.bg_myticket_not_used)));
			holder.ticketPrice.setTextColor(con.getResources().getColor(R.color.ticket_price_not_use));
		}else if ("5".equals(ticketStatusName)) {
			holder.ticketLayout.setBackgroundDrawable(new BitmapDrawable(ImageUtils.getCacheBitmap(R.drawable.bg_myticket_over_due)));
			holder.ticketPrice.setTextColor(con.getResources().getColor(R.color.ticket_price_used));
		}else if ("4".equals(ticketStatusName) 
				|| "6".equals(ticketStatusName)) {
			holder.ticketLayout.setBackgroundResource(R.drawable.bg_myticket_used);
			holder.ticketPrice.setTextColor(con.getResources().getColor(R.color.ticket_price_used));
		}
		// The listener is replaced on every bind so it always refers to the current ticket.
		holder.myTickets.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(con, MyGiftTicketRuleActivity.class);
				// Passing the ticket as an extra requires GiftTicket to be Serializable or
				// Parcelable.
				intent.putExtra("giftTicket", ticket);
				con.startActivity(intent);
			}
		});
		return convertView; 
	}
	
	private class ViewHolder {
		private RelativeLayout myTickets;
		private RelativeLayout ticketLayout;
		private TextView ticketNumber;
		private TextView ticketPrice;
		private TextView ticketDescription;
		private TextView ticketUsefulLife;
	}
	
	/**
	 * 格式化日期 格式yyyy.MM.dd
	 * @param date
	 *            要格式化的日期
	 * @return 格式化后的日期，解析失败时为空串
	 */
	public static String formateDate(String date) {
		// The input pattern uses hh, the 12-hour hour field, with minutes and seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String strDate = "";
		try {
			// A null or malformed date throws here. The catch below then leaves strDate empty.
			Date dd = sdf.parse(date);
			// The same variable is reused for the output pattern after a successful parse.
			sdf = new SimpleDateFormat("yyyy.MM.dd");
			strDate = dd != null ? sdf.format(dd) : "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strDate;
	}
}
