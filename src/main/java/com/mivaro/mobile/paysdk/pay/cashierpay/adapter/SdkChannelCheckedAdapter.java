/*
 * Binds pay-channel items to rows of the checked-channel list and marks one row as selected.
 * getView reuses rows through a ViewHolder and fills each row in a fixed order: limit text and
 * name, then balance, selected icon, usable colouring, the bank-card section, and last the tips
 * line. When the tips line is shown it overwrites the limit text. Items with a QpayStamp show the
 * bank name, card type and card tail instead of the balance. Other items show their name and
 * balance.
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

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.common.utils.log.LogUtils;

import java.util.ArrayList;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.AmountFormatter;

public class SdkChannelCheckedAdapter extends ItemListAdapter<PayChannelInfoBean> {

    private LayoutInflater inflater;
    private String formatBalance, formatLimitEpp, formatLimitStamp;
    /**
     * Position of the selected row. It defaults to 0, so the first row shows the selected icon
     * until setCheckedItem changes it.
     */
    private int checkedKey;
    private Context context;

    public SdkChannelCheckedAdapter(Context context) {
        this.items = new ArrayList<>();
        formatBalance = ResourceUtils.getString(R.string.paysdk2_str_format_brace);
        formatLimitEpp = ResourceUtils.getString(R.string.paysdk2_str_limit_epp);
        formatLimitStamp = ResourceUtils.getString(R.string.paysdk2_str_limit_stamp);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears the items and drops the inflater. After this, getView must not inflate a new row,
     * because it would call inflate on the null inflater.
     */
    public void destory() {
        items.clear();
        inflater = null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so layout parameters on the item layout's root are not
            // applied.
            convertView = inflater.inflate(R.layout.paysdk2_channel_checked_msg_item, null);
            holder = new ViewHolder();
            holder.salesImageView = (ImageView) convertView.findViewById(R.id.sdk2_sales_channel);
            holder.channelType = (TextView) convertView.findViewById(R.id.sdk2_channel_msg_checked_type2);
            holder.channelBalance = (TextView) convertView.findViewById(R.id.sdk2_channel_msg_checked_balance2);
            holder.channelRestriant = (TextView) convertView.findViewById(R.id.sdk2_channel_msg__bottom_checked_balance2);
            holder.itemImageView = (ImageView) convertView.findViewById(R.id.sdk2_channel_msg_checked_icon2);
            holder.channelBankLayout = (LinearLayout) convertView.findViewById(R.id.sdk2_channel_msg_checked_bank_);
            holder.channelBankType = (TextView) convertView.findViewById(R.id.sdk2_channel_msg_checked_bank_name);
            holder.channelBaknTail = (TextView) convertView.findViewById(R.id.sdk2_channel_msg_checked_bank_tail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs first because the tips branch at the end may replace the limit text and visibility
        // set here. setBankTailNum also sets the channel name again for card channels.
        setChannelLimit(position, holder);
        // A formatting failure is only logged. In a recycled row the balance then keeps the
        // previous item's text.
        try {
            holder.channelBalance.setText(String.format(formatBalance, AmountFormatter.fenToYuan(getItem(position).getBalance())));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        // 设置选中icon
        setChannelSelected(position, holder);
        // 设置可用 不可用 图标可见均在此做
        // 同时也区分了需要显示tail内容的渠道icon展示
        setChannelUseable(position, convertView, holder);
        setBankTailNum(position, holder);

        // （限额和分期限额）和（分期权益）为二选一显示
        if (!TextUtils.isEmpty(getItem(position).getTips()) && getItem(position).isIsUsable()) {
            if (getItem(position).isCanInstallment()) {
                holder.channelRestriant.setText(ResourceUtils.getString(R.string.paysdk2_support_installment));
            } else {
                holder.channelRestriant.setText(getItem(position).getTips());
            }
            holder.channelRestriant.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private void setChannelSelected(int position, ViewHolder holder) {
        // The marker follows the position, not the item, so if the list contents change the same
        // index stays selected.
        if (checkedKey == position) {
            holder.itemImageView.setImageResource(R.drawable.paysdk2_sel_icon);
        } else {
            holder.itemImageView.setImageDrawable(null);
        }
    }

    /**
     * For a card channel the tail keeps only the characters after the last "*" of getEndNum. For
     * example, "6222****1234" becomes "1234". With no "*", lastIndexOf returns -1 and the whole
     * string is used.
     */
    private void setBankTailNum(int position, ViewHolder holder) {
        if (null != getItem(position).getQpayStamp()) {
            holder.channelType.setText(getItem(position).getQpayStamp().getBankName());
            visibilityControl(true, holder.channelBankLayout);
            visibilityControl(false, holder.channelBalance);
            String tailStr = context.getResources().getString(R.string.paysdk2_str_format_tail);
            holder.channelBankType.setText(getItem(position).getQpayStamp().getTypecn());
            String bankEndName=getItem(position).getQpayStamp().getEndNum();
            holder.channelBaknTail.setText(String.format(tailStr,bankEndName.substring(bankEndName.lastIndexOf("*")+1)));
        } else {
            visibilityControl(false, holder.channelBankLayout);
            visibilityControl(true, holder.channelBalance);
        }
    }

    /**
     * Unusable rows turn grey and hide the sales badge. Usable rows turn black and show the badge
     * only when getSalesStamp is not null. Both branches set the text colours and badge
     * visibility, so a recycled row does not keep the previous item's look.
     */
    private void setChannelUseable(int position, View convertView, ViewHolder holder) {
        if (!getItem(position).isIsUsable()) {
            colorControl(ResourceUtils.getColor(R.color.paysdk_color_hint), holder.channelBankType);
            colorControl(ResourceUtils.getColor(R.color.paysdk_color_hint), holder.channelType);
            convertView.setClickable(false);
            holder.channelBalance.setTextColor(ResourceUtils.getColor(R.color.paysdk_color_hint));
            holder.salesImageView.setVisibility(View.INVISIBLE);
        } else {
            colorControl(ResourceUtils.getColor(R.color.paysdk_colorBlack), holder.channelBankType);
            colorControl(ResourceUtils.getColor(R.color.paysdk_colorBlack), holder.channelType);
            holder.channelBalance.setTextColor(ResourceUtils.getColor(R.color.paysdk_colorBlack));
            if (getItem(position).getSalesStamp() != null) {
                holder.salesImageView.setVisibility(View.VISIBLE);
            } else {
                holder.salesImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * When fenToYuanForChannel gives "0" the limit line is hidden. Otherwise card channels fill
     * formatLimitStamp with the single and daily limits, and other channels fill formatLimitEpp
     * with the single and monthly total limits.
     */
    private void setChannelLimit(int position, ViewHolder holder) {
        String otherimit;
        String singLimit = AmountFormatter
                .fenToYuanForChannel(getItem(position).getSingleLimit());
        // 加判断防止0
        if (!"0".equals(singLimit)) {
            holder.channelRestriant.setVisibility(View.VISIBLE);
            if (getItem(position).getQpayStamp() != null) {
                otherimit = AmountFormatter.fenToYuanForChannel(getItem(position)
                        .getDayLimit());
                holder.channelRestriant.setText(String.format(formatLimitStamp,
                        singLimit, otherimit));
            } else {
                otherimit = AmountFormatter.fenToYuanForChannel(getItem(position)
                        .getMonthSumLimit());
                holder.channelRestriant.setText(String.format(formatLimitEpp, singLimit,
                        otherimit));
            }
        } else {
            holder.channelRestriant.setVisibility(View.GONE);
        }
        // The row name is the bank name for card channels and the item name for all others.
        String channelName;
        if (getItem(position).getQpayStamp() != null) {
            channelName = getItem(position).getQpayStamp().getBankName();
        } else {
            channelName = getItem(position).getName();
        }
        holder.channelType.setText(channelName);
    }

    /**
     * Stores the chosen position and redraws the list so the selected icon moves to the new row.
     */
    public void setCheckedItem(int key) {
        checkedKey = key;
        notifyDataSetChanged();
    }

    /**
     * Cached on the row's tag so a recycled row can skip the findViewById lookups.
     */
    class ViewHolder {
        TextView channelType;
        TextView channelBalance;
        TextView channelRestriant;
        ImageView itemImageView;
        ImageView salesImageView;
        LinearLayout channelBankLayout;
        TextView channelBankType;
        TextView channelBaknTail;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden balance or bank section gives up its space in
     * the row.
     */
    private void visibilityControl(boolean isVisible, View view) {
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void colorControl(int color, TextView view) {
        view.setTextColor(color);
    }

}
