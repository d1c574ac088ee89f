/*
 * Binds pay-channel items to the unchecked-channel list of CashierUnCheckedFragment. Rows are laid
 * out much as in the checked adapter, but with no selected icon and no instalment text. Each row's
 * view id is set to its position. Usable rows share one click listener, which reads that id, packs
 * it with the cashier bean from setTransCashierBean into a Bundle, and switches the host activity
 * to a new CashierPayFragment. If setTransCashierBean has not been called before a click, the
 * bundle carries a null bean.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.BaseDialogActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.fragment.CashierPayFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.fragment.CashierUnCheckedFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.common.utils.log.LogUtils;

import java.util.ArrayList;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.AmountFormatter;

public class SdkChannelUnCheckedAdapter extends ItemListAdapter<PayChannelInfoBean> {

    private LayoutInflater inflater;
    private CashierUnCheckedFragment rootFragment;
    private String formatBalance, formatLimitEpp, formatLimitStamp;
    private CashierResponseInfoBean cashierPrepaResponseInfoBean;
    private Context context;

    public SdkChannelUnCheckedAdapter(CashierUnCheckedFragment fragment) {
        this.items = new ArrayList<>();
        formatBalance = ResourceUtils.getString(R.string.paysdk2_str_format_brace);
        formatLimitEpp = ResourceUtils.getString(R.string.paysdk2_str_limit_epp);
        formatLimitStamp = ResourceUtils.getString(R.string.paysdk2_str_limit_stamp);
        this.rootFragment = fragment;
        // The context is the fragment's activity. The fragment must already be attached, because
        // getActivity returns null otherwise and the inflater cannot be created.
        this.context = fragment.getActivity();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.paysdk2_channel_unchecked_msg_item, null);
            holder.salesImageView = (ImageView) convertView.findViewById(R.id.sdk2_sales_channel);
            holder.channelType = (TextView) convertView.findViewById(R.id.sdk2_channel_msg_type2);
            holder.channelBalance = (TextView) convertView.findViewById(R.id.sdk2_channel_msg_balance2);
            holder.channelRestriant = (TextView) convertView.findViewById(R.id.sdk2_channel_msg__bottom_balance2);
            holder.channelBankLayout = (LinearLayout) convertView.findViewById(R.id.sdk2_channel_msg__bank_);
            holder.channelBankType = (TextView) convertView.findViewById(R.id.sdk2_channel_msg_bank_name);
            holder.channelBaknTail = (TextView) convertView.findViewById(R.id.sdk2_channel_msg_bank_tail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The id is how clickListener learns which row was tapped. It is set again on every bind
        // because rows are recycled and change position.
        convertView.setId(position);

        // Runs before the tips branch, which may replace the limit text. It also runs before
        // setBankTailNum, which sets the card channel name again.
        setChannelLimit(position, holder);
        // A formatting failure is only logged. A recycled row then keeps the previous item's
        // balance text.
        try {
            holder.channelBalance.setText(String.format(formatBalance, AmountFormatter.fenToYuan(getItem(position).getBalance())));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        //设置可用 不可用 图标可见均在此做
        //同时也区分了需要显示tail内容的渠道icon展示
        setChannelUseable(position, convertView, holder);
        setBankTailNum(position, holder);

        //（限额和分期限额）和（分期权益）为二选一显示
        if (!TextUtils.isEmpty(getItem(position).getTips()) && getItem(position).isIsUsable()) {
            holder.channelRestriant.setText(getItem(position).getTips());
            holder.channelRestriant.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private void setChannelLimit(int position, ViewHolder holder) {
        String otherimit;
        String singLimit = AmountFormatter
                .fenToYuanForChannel(getItem(position).getSingleLimit());
        // 加判断防止0
        if (!"0".equals(singLimit)) {
            holder.channelRestriant.setVisibility(View.VISIBLE);
            if (getItem(position).getQpayStamp() != null) {
                otherimit = AmountFormatter.fenToYuanForChannel(getItem(position).getDayLimit());
                holder.channelRestriant.setText(String.format(formatLimitStamp, singLimit, otherimit));
            } else {
                otherimit = AmountFormatter.fenToYuanForChannel(getItem(position)
                        .getMonthSumLimit());
                holder.channelRestriant.setText(String.format(formatLimitEpp, singLimit, otherimit));
            }
        } else {
            holder.channelRestriant.setVisibility(View.GONE);
        }
        // Card channels are named by bank and other channels by the item name.
        String channelName;
        if (getItem(position).getQpayStamp() != null) {
            channelName = getItem(position).getQpayStamp().getBankName();
        } else {
            channelName = getItem(position).getName();
        }
        holder.channelType.setText(channelName);
    }

    /**
     * Keeps only the text after the last "*" of getEndNum as the card tail, so "6222****1234"
     * shows "1234". When there is no "*" the whole value is shown.
     */
    private void setBankTailNum(int position, ViewHolder holder) {
        if (null != getItem(position).getQpayStamp()) {
            holder.channelType.setText(getItem(position).getQpayStamp().getBankName());
            visibilityControl(true, holder.channelBankLayout);
            visibilityControl(false, holder.channelBalance);
            String tailStr = context.getResources().getString(R.string.paysdk2_str_format_tail);
            holder.channelBankType.setText(getItem(position).getQpayStamp().getTypecn());
            String bankEndName = getItem(position).getQpayStamp().getEndNum();
            holder.channelBaknTail.setText(String.format(tailStr, bankEndName.substring(bankEndName.lastIndexOf("*") + 1)));
        } else {
            visibilityControl(false, holder.channelBankLayout);
            visibilityControl(true, holder.channelBalance);
        }
    }

    /**
     * Unusable rows lose both clickability and the listener, so tapping them does nothing. Usable
     * rows get both back on every bind, so a recycled row never keeps the previous item's click
     * state.
     */
    private void setChannelUseable(int position, View convertView, ViewHolder holder) {
        if (!getItem(position).isIsUsable()) {
            colorControl(context.getResources().getColor(R.color.paysdk_color_hint), holder.channelBankType);
            colorControl(context.getResources().getColor(R.color.paysdk_color_hint), holder.channelType);
            convertView.setClickable(false);
            convertView.setOnClickListener(null);
            holder.channelBalance.setTextColor(ResourceUtils.getColor(R.color.paysdk_color_hint));
            holder.salesImageView.setVisibility(View.INVISIBLE);
        } else {
            colorControl(context.getResources().getColor(R.color.paysdk_colorBlack), holder.channelBankType);
            colorControl(context.getResources().getColor(R.color.paysdk_colorBlack), holder.channelType);
            convertView.setClickable(true);
            convertView.setOnClickListener(clickListener);
            holder.channelBalance.setTextColor(ResourceUtils.getColor(R.color.paysdk_colorBlack));
            // The sales badge appears only for usable items that have a sales stamp.
            PayChannelInfoBean channelInfo = getItem(position);
            if (channelInfo.getSalesStamp() != null) {
                holder.salesImageView.setVisibility(View.VISIBLE);
            } else {
                holder.salesImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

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

    class ViewHolder {
        TextView channelType;
        TextView channelBalance;
        TextView channelRestriant;
        ImageView itemImageView;
        LinearLayout contenLayout;
        ImageView salesImageView;
        LinearLayout channelBankLayout;
        TextView channelBankType;
        TextView channelBaknTail;
    }

    /**
     * Clicks read this bean when they happen, so a later call changes what the following clicks
     * send under "cashierBean".
     */
    public void setTransCashierBean(CashierResponseInfoBean cashierPrepaResponseInfoBean) {
        this.cashierPrepaResponseInfoBean = cashierPrepaResponseInfoBean;
    }

    /**
     * Shared by all usable rows. v.getId() is the row position assigned in getView.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Passes the bean and the tapped position as arguments to a new CashierPayFragment.
            // The host activity then replaces the current fragment with it, and that activity must
            // be a BaseDialogActivity or the cast throws.
            Bundle bundle = new Bundle();
            bundle.putParcelable("cashierBean", cashierPrepaResponseInfoBean);
            bundle.putInt("checkedModel", v.getId());
            CashierPayFragment cashierPayFragment = new CashierPayFragment();
            cashierPayFragment.setArguments(bundle);
            ((BaseDialogActivity) rootFragment.getActivity()).replaceFragment(cashierPayFragment, CashierPayFragment.class.getSimpleName(), false);
        }
    };
}
