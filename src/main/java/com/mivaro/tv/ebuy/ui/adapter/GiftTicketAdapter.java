/*
 * Lists the user's gift tickets as fixed-size cards showing serial number, price, name and
 * validity range. The background and price color are chosen from the ticket's status string. Rows
 * use the inflater and items inherited from ImageAdapter and are recycled through a view holder in
 * the tag. Clicking a card opens MyGiftTicketRuleActivity with that ticket as the "giftTicket"
 * extra. formatDate turns the stored start and end timestamps into a dotted day form for the
 * validity text.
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
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GiftTicketAdapter extends ImageAdapter<GiftTicket> {
    private Context mContext;

    public GiftTicketAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Caches the card's views. ticketContainer is the focus and click target, and ticketLayout
     * carries the status background.
     */
    private class GiftTicketViewHolder {
        private RelativeLayout ticketContainer;
        private RelativeLayout ticketLayout;
        private TextView ticketNumber;
        // 面值（金额）
        private TextView ticketPrice;
        private TextView ticketDesc;
        private TextView ticketValidity;
    }

    @Override
    public int getCount() {
        // items is read with no null check, so the inherited list must exist before the adapter is
        // shown.
        return items.size();
    }

    /**
     * Parses with the pattern yyyy-MM-dd hh:mm:ss and reformats as yyyy.MM.dd, dropping the time.
     * Any failure, including a null or differently shaped string, is caught and gives an empty
     * string, so when both dates fail the validity text is just the hyphen.
     */
    public static String formatDate(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        try {
            Date date = format.parse(time);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd");

            if (date != null) {
                return sdf1.format(date);
            } else {
                return "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GiftTicketViewHolder holder;

        if (convertView == null) {
            holder = new GiftTicketViewHolder();
            convertView = inflater.inflate(R.layout.item_mygift_ticket, null);

            holder.ticketContainer = (RelativeLayout) convertView
                    .findViewById(R.id.my_tickets);
            // The container is made focusable so that the remote's D-pad can land on a card and
            // trigger its click listener.
            holder.ticketContainer.setFocusable(true);
            holder.ticketLayout = (RelativeLayout) convertView
                    .findViewById(R.id.ticket_layout);
            holder.ticketNumber = (TextView) convertView
                    .findViewById(R.id.ticket_number);
            holder.ticketPrice = (TextView) convertView
                    .findViewById(R.id.ticket_price);
            holder.ticketDesc = (TextView) convertView
                    .findViewById(R.id.ticket_desc);
            holder.ticketValidity = (TextView) convertView
                    .findViewById(R.id.ticket_useful_life);

            // Card sizes, margins and text sizes are set once when the row is created, and
            // recycled rows keep them.
            ViewLayoutUtil.setSizeDp(406, 694, holder.ticketContainer);
            ViewLayoutUtil.setSizeDp(406, 692, holder.ticketLayout);
            holder.ticketNumber.setTextSize(ScreenUtil.scaleHeight(36));
            ViewLayoutUtil.setMarginsDp(0, 0, 50, 0, holder.ticketNumber);
            holder.ticketPrice.setTextSize(ScreenUtil.scaleHeight(72));
            ViewLayoutUtil.setMarginsDp(0, 0, 200, 0, holder.ticketPrice);
            holder.ticketDesc.setTextSize(ScreenUtil.scaleHeight(28));
            ViewLayoutUtil.setSizeDp(Integer.MAX_VALUE,
                    100, holder.ticketDesc);
            ViewLayoutUtil.setMarginsDp(40, 40, 85, 0, holder.ticketDesc);
            holder.ticketValidity.setTextSize(ScreenUtil.scaleHeight(24));
            ViewLayoutUtil.setMarginsDp(40, 40, 15, 0, holder.ticketValidity);

            // 为child view设置tag
            convertView.setTag(holder);
        } else {
            holder = (GiftTicketViewHolder) convertView.getTag();
        }

        final GiftTicket ticket = getItem(position);
        holder.ticketNumber.setText(ticket.getSerialNumber());
        // The currency sign resource is put in front of a "%s" pattern, and the par value passes
        // through AppUtils2.formatMoney before it is inserted.
        holder.ticketPrice.setText(String.format(context.getResources()
                .getString(R.string.chinese_sign) + "%s", AppUtils2
                .formatMoney("" + ticket.getStrParValue())));
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        holder.ticketDesc.setText("" + ticket.getName());
        holder.ticketValidity.setText(formatDate(ticket.getStartDate()) + "-"
                + formatDate(ticket.getEndDate()));

        String status = ticket.getStatusName();

        // The status is compared as a string. "3" selects the not-used bitmap and price color, "5"
        // the over-due bitmap, and "4" or "6" the used background resource with the used price
        // color.
        if ("3".equals(status)) {
            holder.ticketLayout
                    .setBackgroundDrawable(new BitmapDrawable(BitmapUtil.getBitmap(R.drawable.bg_myticket_not_used)));
            holder.ticketPrice.setTextColor(mContext.getResources().getColor(
                    R.color.ticket_price_not_use));
        } else if ("5".equals(status)) {
            holder.ticketLayout
                    .setBackgroundDrawable(new BitmapDrawable(BitmapUtil.getBitmap(R.drawable.bg_myticket_over_due)));
            holder.ticketPrice.setTextColor(mContext.getResources().getColor(
                    R.color.ticket_price_used));
        } else if ("4".equals(status) || "6".equals(status)) {
            holder.ticketLayout
                    .setBackgroundResource(R.drawable.bg_myticket_used);
            holder.ticketPrice.setTextColor(mContext.getResources().getColor(
                    R.color.ticket_price_used));
        }
        // A new listener on each bind keeps the captured ticket in step with the recycled row. The
        // extra compiles because GiftTicket is Serializable or Parcelable, as putExtra requires.
        holder.ticketContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        MyGiftTicketRuleActivity.class);
                intent.putExtra("giftTicket", ticket);
                mContext.startActivity(intent);

            }
        });
        return convertView;
    }

}
