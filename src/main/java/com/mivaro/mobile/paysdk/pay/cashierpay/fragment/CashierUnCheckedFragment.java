/*
 * Lists the pay channels from the "cashierBean" argument with none checked. The adapter is given
 * this fragment and the cashier bean, while the list itself has no item-click listener. The close
 * icon ends the SDK with an ABORT result, and the footer opens QPayFirstActivity with the cashier
 * bean.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.BaseDialogActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.adapter.UncheckedChannelAdapter;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityHelper;
import com.mivaro.mobile.paysdk.pay.common.support.PayNavigator;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPayFirstActivity;

import java.util.ArrayList;

/**
 * 收银台 支付方式选择页面，未选中支付渠道
 */
public class CashierUnCheckedFragment extends CashierChannelFragment implements View.OnClickListener {

    private ArrayList<PayChannelInfoBean> payModes;
    private CashierResponseInfoBean cashierInfo;

    /**
     * fill the list with the pay channels
     */

    private void initFooter() {
        // The adapter receives this fragment itself, not the activity as in the checked screen.
        UncheckedChannelAdapter adapter = new UncheckedChannelAdapter(this);
        adapter.addItems(payModes);
        adapter.setCashierBean(cashierInfo);
        channelListView.setAdapter(adapter);
        // Clears any item listener, so the list itself does nothing when a row is tapped.
        channelListView.setOnItemClickListener(null);
    }

    @Override
    protected void bindEvents() {
        footerView.setOnClickListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        BaseDialogActivity dialogActivity = (BaseDialogActivity) getActivity();
        dialogActivity.setLeftIcon(ResourceIds.ButtonIds.paysdk2_close, this);
        dialogActivity.showTitle(ResourceIds.StringIds.paysdk_pay_select);

        // The arguments are read here, after onCreateView has built the list and before initFooter
        // fills it. Without arguments, payModes and cashierInfo stay null.
        if (this.getArguments() != null) {
            cashierInfo = getArguments().getParcelable("cashierBean");
            payModes = cashierInfo.getPayModeStamp();
        }
        initFooter();
        // super.onActivityCreated runs after the list is filled, unlike the checked screen, which
        // calls it first.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.ViewIds.sdk2_top_img_left) {
            // The close icon ends the whole SDK flow with ABORT instead of popping a screen.
            PayNavigator.finishSdk(SNPay.SDKResult.ABORT);
        }
        if (v == footerView) {
            Intent intent = new Intent(getActivity(), QPayFirstActivity.class);
            intent.putExtra("cashierBean", cashierInfo);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        ActivityHelper.applyWindowSettings(getActivity());
        super.onResume();
    }
}
