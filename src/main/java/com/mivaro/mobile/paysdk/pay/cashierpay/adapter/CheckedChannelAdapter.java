/*
 * Renders each payment channel as a list row and marks one chosen position with a check icon.
 * getView inflates a row or reuses a recycled one, then runs bindLimits, the balance line,
 * updateCheckIcon, applyUsableState and bindQpayStamp in that order, and handles tips last. Later
 * steps win where they touch the same view: bindQpayStamp sets the title again and hides the
 * balance for card channels, and tips replace the limit line. Rows are recycled, so each step sets
 * both the shown and the hidden state of the views it touches. Selection changes only through
 * setCheckedPosition, which triggers a full rebind.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.common.support.AmountFormatter;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;

import java.util.ArrayList;

/**
 * 支付方式列表适配器
 */
public class CheckedChannelAdapter extends ItemListAdapter<PayChannelInfoBean> {
    /**
     * Position that gets the selected icon. As an int field it starts at 0, so the first row shows
     * as checked until setCheckedPosition is called.
     */
    private int selectedPosition;
    private Context context;
    private LayoutInflater inflater;
    /**
     * These format strings are read once here and reused for every row; bindLimits fills each
     * limit format with two amounts.
     */
    private String balanceFormat;
    private String eppLimitFormat;
    private String stampLimitFormat;

    public CheckedChannelAdapter(Context context) {
        super();
        this.items = new ArrayList<>();
        balanceFormat = ResourceUtils.getString(ResourceIds.StringIds.paysdk2_str_format_brace);
        eppLimitFormat = ResourceUtils.getString(ResourceIds.StringIds.paysdk2_str_limit_epp);
        stampLimitFormat = ResourceUtils.getString(ResourceIds.StringIds.paysdk2_str_limit_stamp);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Holds the row's child views in the row's tag, so a recycled row skips findViewById.
     */
    class ViewHolder {
        ImageView salesIcon, checkIcon;
        TextView typeText, balanceText, bottomBalanceText,
		bankNameText, bankTailText;
        LinearLayout bankLayout;
    }

    /**
     * The icon is cleared on every other row because a recycled row may still show the icon from
     * the position it held before.
     */
    private void updateCheckIcon(int position, ViewHolder holder) {
        if (selectedPosition == position) {
            holder.checkIcon.setImageResource(ResourceIds.ButtonIds.paysdk2_sel_icon);
        } else {
            holder.checkIcon.setImageDrawable(null);
        }
    }

    /**
     * An unusable channel gets hint-coloured texts, a non-clickable row and a hidden sales icon. A
     * usable channel gets black texts and shows the sales icon only when it has a sales stamp.
     */
    private void applyUsableState(int position, View convertView, ViewHolder holder) {
        if (!getItem(position).isIsUsable()) {
            setTextColor(ResourceUtils.getColor(ResourceIds.Color2.paysdk_color_hint),holder.bankNameText);
            setTextColor(ResourceUtils.getColor(ResourceIds.Color2.paysdk_color_hint),holder.typeText);
            convertView.setClickable(false);
            holder.balanceText.setTextColor(ResourceUtils.getColor(ResourceIds.Color2.paysdk_color_hint));
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // between usable and unusable rows.
            holder.salesIcon.setVisibility(View.INVISIBLE);
        } else {
            setTextColor(ResourceUtils.getColor(ResourceIds.Color2.paysdk_colorBlack),holder.bankNameText);
            setTextColor(ResourceUtils.getColor(ResourceIds.Color2.paysdk_colorBlack),holder.typeText);
            holder.balanceText.setTextColor(ResourceUtils.getColor(ResourceIds.Color2.paysdk_colorBlack));
            if (getItem(position).getSalesStamp() != null) {
                holder.salesIcon.setVisibility(View.VISIBLE);
            } else {
                holder.salesIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setTextColor(int color,TextView text) {
        text.setTextColor(color);
    }

    private void setVisible(boolean isVisible, View dependView) {
        dependView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 钱包balance替换卡信息
     */
    private void bindQpayStamp(int position, ViewHolder holder) {
        // For a card channel the title becomes the bank name and the card section replaces the
        // balance. The tail keeps only what follows the last "*" of the end number: "****1234"
        // gives lastIndexOf 3 and substring "1234". With no "*", lastIndexOf is -1 and the whole
        // string is kept.
        if (getItem(position).getQpayStamp() != null) {
            holder.typeText.setText(getItem(position).getQpayStamp().getBankName());
            setVisible(true, holder.bankLayout);
            setVisible(false, holder.balanceText);
            String tailFormat = context.getResources().getString(ResourceIds.StringIds.paysdk2_str_format_tail);
            holder.bankNameText.setText(getItem(position).getQpayStamp().getTypecn());
            final String endNum = getItem(position).getQpayStamp().getEndNum();
            holder.bankTailText.setText(String.format(tailFormat, endNum.substring(endNum.lastIndexOf("*") + 1)));
        } else {
            setVisible(false, holder.bankLayout);
            setVisible(true, holder.balanceText);
        }
    }

    /**
     * Shows the single-payment limit together with a second cap: the daily limit for card
     * channels, the monthly sum limit otherwise. The line is hidden when the formatted single
     * limit is exactly "0". The method also sets the title, which bindQpayStamp sets again for
     * card channels.
     */
    private void bindLimits(int position, ViewHolder holder) {
        String singleLimit = AmountFormatter.fenToYuanForChannel(getItem(position).getSingleLimit());
        if (!"0".equals(singleLimit)) {
            holder.bottomBalanceText.setVisibility(View.VISIBLE);
            if (getItem(position).getQpayStamp() != null) {
                String dayLimit = AmountFormatter.fenToYuanForChannel(getItem(position).getDayLimit());
                holder.bottomBalanceText.setText(String.format(stampLimitFormat, singleLimit, dayLimit));
            } else {
                String monthLimit = AmountFormatter.fenToYuanForChannel(getItem(position).getMonthSumLimit());
                holder.bottomBalanceText.setText(String.format(eppLimitFormat, singleLimit, monthLimit));
            }
        } else {
            holder.bottomBalanceText.setVisibility(View.GONE);
        }
        String title = getItem(position).getQpayStamp()!=null?getItem(position).getQpayStamp().getBankName():getItem(position).getName();
        holder.typeText.setText(title);
    }

    /**
     * notifyDataSetChanged makes the list call getView again for the visible rows, so
     * updateCheckIcon moves the mark to the new position.
     */
    public void setCheckedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(ResourceIds.LayoutIds.paysdk2_channel_checked_msg_item, null);
            holder = new ViewHolder();
            holder.salesIcon = (ImageView) convertView.findViewById(ResourceIds.Id.sdk2_sales_channel);
            holder.typeText = (TextView) convertView.findViewById(ResourceIds.Id.sdk2_channel_msg_checked_type2);
            holder.balanceText = (TextView) convertView.findViewById(ResourceIds.Id.sdk2_channel_msg_checked_balance2);
            holder.bottomBalanceText = (TextView) convertView.findViewById(ResourceIds.Id.sdk2_channel_msg__bottom_checked_balance2);
            holder.checkIcon = (ImageView) convertView.findViewById(ResourceIds.Id.sdk2_channel_msg_checked_icon2);
            holder.bankLayout = (LinearLayout) convertView.findViewById(ResourceIds.Id.sdk2_channel_msg_checked_bank_);
            holder.bankNameText = (TextView) convertView.findViewById(ResourceIds.Id.sdk2_channel_msg_checked_bank_name);
            holder.bankTailText = (TextView) convertView.findViewById(ResourceIds.Id.sdk2_channel_msg_checked_bank_tail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindLimits(position, holder);
        // If formatting the balance throws, only the message is logged, and the balance text is
        // left unchanged for this bind.
        try {
            holder.balanceText.setText(String.format(balanceFormat, AmountFormatter.fenToYuan(getItem(position).getBalance())));
        } catch (Exception e) {
            Logger.logErrorMessage(e.getMessage());
        }
        //更新选中
        updateCheckIcon(position, holder);
        //不可用支付
        applyUsableState(position, convertView, holder);
        //判断是否有卡信息
        bindQpayStamp(position, holder);
        //判断是否有提示信息
        if (!TextUtils.isEmpty(getItem(position).getTips()) && getItem(position).isIsUsable()) {
            // Tips apply only to usable channels and run last. They overwrite the limit text and
            // make the line visible even when bindLimits hid it. A channel that can pay in
            // installments shows the fixed installment string instead of its own tip text.
            if (getItem(position).isCanInstallment()) {
                holder.bottomBalanceText.setText(ResourceUtils.getString(ResourceIds.StringIds.paysdk2_support_installment));
            } else {
                holder.bottomBalanceText.setText(getItem(position).getTips());
            }
            holder.bottomBalanceText.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
