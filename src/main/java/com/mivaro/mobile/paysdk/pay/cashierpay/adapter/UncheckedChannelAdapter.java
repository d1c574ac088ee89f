/*
 * Renders payment channels as plain rows; tapping a usable row opens the payment screen for that
 * channel. getView binds a row in the order bindLimits, balance line, applyUsableState,
 * bindQpayStamp, tips, so later steps override earlier ones on shared views. Each row's view id is
 * set to its position. channelClickListener reads that id back as the chosen index and passes it,
 * with cashierBean, to a new CashierPayFragment. setCashierBean has to be called before a tap for
 * the bundle to carry the cashier data.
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

import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.cashierpay.BaseDialogActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.fragment.CashierPayFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.fragment.CashierUnCheckedFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.common.support.AmountFormatter;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;

import java.util.ArrayList;

/**
 * 支付方式列表适配器
 */
public class UncheckedChannelAdapter extends ItemListAdapter<PayChannelInfoBean> {


    /**
     * The fragment that owns the list. Its activity supplies the context, and for the click
     * handling it must be a BaseDialogActivity.
     */
    private CashierUnCheckedFragment uncheckedFragment;
    private Context context;
    private LayoutInflater inflater;
    private String balanceFormat;
    private String eppLimitFormat;
    private String stampLimitFormat;
    /**
     * Cashier data forwarded with each tap. It stays null until setCashierBean is called, so a tap
     * before that puts null into the bundle.
     */
    private CashierResponseInfoBean cashierBean;

    /**
     * The context is read from the fragment's activity at construction, so the fragment has to be
     * attached to its activity when the adapter is built.
     */
    public UncheckedChannelAdapter(CashierUnCheckedFragment activity) {
        super();
        this.items = new ArrayList<PayChannelInfoBean>();
        balanceFormat = ResourceUtils.getString(ResourceIds.StringIds.paysdk2_str_format_brace);
        eppLimitFormat = ResourceUtils.getString(ResourceIds.StringIds.paysdk2_str_limit_epp);
        stampLimitFormat = ResourceUtils.getString(ResourceIds.StringIds.paysdk2_str_limit_stamp);
        this.uncheckedFragment = activity;
        this.context = activity.getActivity();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Row child views kept in the row tag. Unlike the checked list, there is no check icon.
     */
    class ViewHolder {
        ImageView salesIcon;
        TextView typeText;
        TextView balanceText;
        TextView bottomBalanceText;
        TextView bankNameText, bankTailText;
        LinearLayout bankLayout;
    }

    /**
     * Clickability and the listener are set in both branches because rows are recycled. An
     * unusable row drops the listener and stops taking taps; a usable one gets
     * channelClickListener back. Texts are hint-coloured when unusable and black otherwise, and
     * the sales icon shows only for a usable channel with a sales stamp.
     */
    private void applyUsableState(final int position, View convertView, ViewHolder holder) {
        if (!getItem(position).isIsUsable()) {//不可用
            setTextColor(context.getResources().getColor(ResourceIds.Color2.paysdk_color_hint),holder.bankNameText);
            setTextColor(context.getResources().getColor(ResourceIds.Color2.paysdk_color_hint),holder.typeText);
            convertView.setClickable(false);
            convertView.setOnClickListener(null);
            holder.balanceText.setTextColor(ResourceUtils.getColor(ResourceIds.Color2.paysdk_color_hint));
            holder.salesIcon.setVisibility(View.INVISIBLE);
        } else {
            setTextColor(context.getResources().getColor(ResourceIds.Color2.paysdk_colorBlack),holder.bankNameText);
            setTextColor(context.getResources().getColor(ResourceIds.Color2.paysdk_colorBlack),holder.typeText);
            convertView.setClickable(true);
            convertView.setOnClickListener(channelClickListener);
            holder.balanceText.setTextColor(ResourceUtils.getColor(ResourceIds.Color2.paysdk_colorBlack));
            if (getItem(position).getSalesStamp() != null) {
                holder.salesIcon.setVisibility(View.VISIBLE);
            } else {
                holder.salesIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setTextColor(int color, TextView text) {
        text.setTextColor(color);
    }

    private void setVisible(boolean isVisible, View dependView) {
        dependView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The limit line pairs the single limit with the daily limit for card channels, or with the
     * monthly sum limit otherwise. It is hidden when the formatted single limit equals "0". The
     * method also sets the title from the bank name or the channel name.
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
     * 判断是否有卡信息
     */
    private void bindQpayStamp(int position, ViewHolder holder) {
        // For a card channel the card section replaces the balance, and the end number is cut
        // after its last "*". "****5678" gives index 3 and tail "5678". A string without "*" is
        // kept whole, because lastIndexOf returns -1.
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
     * v.getId() is the position that getView wrote, so checkedModel is the tapped row's index in
     * items. It travels under the "checkedModel" key together with "cashierBean", and
     * replaceFragment swaps in the payment fragment on the host activity.
     */
    View.OnClickListener channelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int checkedModel = v.getId();
            Bundle params = new Bundle();
            params.putParcelable("cashierBean", cashierBean);
            params.putInt("checkedModel", checkedModel);
            CashierPayFragment cashierPayFragment = new CashierPayFragment();
            cashierPayFragment.setArguments(params);
            ((BaseDialogActivity)uncheckedFragment.getActivity()).replaceFragment(cashierPayFragment,CashierPayFragment.class.getSimpleName(),false);
        }
    };

    public void setCashierBean(CashierResponseInfoBean cashierBean) {
        this.cashierBean = cashierBean;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(ResourceIds.LayoutIds.paysdk2_channel_unchecked_msg_item, null);
            holder.salesIcon = (ImageView) convertView.findViewById(ResourceIds.Id.sdk2_sales_channel);
            holder.typeText = (TextView) convertView.findViewById(ResourceIds.Id.sdk2_channel_msg_type2);
            holder.balanceText = (TextView) convertView.findViewById(ResourceIds.Id.sdk2_channel_msg_balance2);
            holder.bottomBalanceText = (TextView) convertView.findViewById(ResourceIds.Id.sdk2_channel_msg__bottom_balance2);
            holder.bankLayout = (LinearLayout) convertView.findViewById(ResourceIds.Id.sdk2_channel_msg__bank_);
            holder.bankNameText = (TextView) convertView.findViewById(ResourceIds.Id.sdk2_channel_msg_bank_name);
            holder.bankTailText = (TextView) convertView.findViewById(ResourceIds.Id.sdk2_channel_msg_bank_tail);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This must run on every bind, not only at inflation, because a recycled row moves to a
        // new position and the click listener depends on this id.
        convertView.setId(position);//选择方式
        bindLimits(position, holder);
        // If formatting the balance throws, only the message is logged, and the balance text is
        // left as it was for this bind.
        try {
            holder.balanceText.setText(String.format(balanceFormat, AmountFormatter.fenToYuan(getItem(position).getBalance())));
        } catch (Exception e) {
            Logger.logErrorMessage(e.getMessage());
        }
        applyUsableState(position, convertView, holder);
        //判断是否有卡信息
        bindQpayStamp(position, holder);
        //可用且有提示信息时显示提示信息
        if (!TextUtils.isEmpty(getItem(position).getTips())&&getItem(position).isIsUsable()) {
            holder.bottomBalanceText.setText(getItem(position).getTips());
            holder.bottomBalanceText.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
