/*
 * Cashier screen that decides which payment page to show from the cashierBean parcel in its
 * intent. onCreate checks the bean, the order info and the total fee, and finishes the SDK with
 * FAILURE if any is missing or the fee is not a number. selectPayChannel then marks each channel
 * usable or not against the order amount, and picks a default. The default leads to
 * CashierPayFragment at that channel's index, the CashierUnCheckedFragment list, or
 * QPayFirstActivity. Back closes the protocol dialog, pops the back stack or aborts the SDK.
 * onNewIntent returns to the unselected list.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.fragment.CashierPayFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.fragment.CashierUnCheckedFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.SalesModeBean;
import com.mivaro.mobile.paysdk.pay.common.support.PayNavigator;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;
import com.mivaro.mobile.paysdk.pay.config.ConfigCashier;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPayFirstActivity;

import java.util.ArrayList;

/**
 * 收银台界面
 * 
 */
public class CashierChannelActivity extends BaseDialogActivity {
    private CashierResponseInfoBean responseInfo;
    private ArrayList<PayChannelInfoBean> payChannels;
    /**
     * Total fee parsed in onCreate, then reduced once by the sale amount in updateChannelUsability
     * before being compared with channel balances.
     */
    private long orderAmount;
    private SalesModeBean salesMode;

    private TextView rightTitleView;

    /**
     * A null or empty channel list goes straight to the first quick-pay page. Any exception during
     * the usability pass or the selection finishes the SDK with FAILURE, for example a balance
     * string that is not a number.
     */
    private void selectPayChannel() {
        if (payChannels == null || payChannels.size() == 0) {
            openQPayFirst();
            return;
        }
        try {
            updateChannelUsability();
            selectDefaultChannel();
        } catch (Exception e) {
            PayNavigator.finishSdk(SNPay.SDKResult.FAILURE);
        }
    }

    /**
     * Hands the same cashierBean to QPayFirstActivity. This activity is not finished here.
     */
    private void openQPayFirst() {
        Intent intent = new Intent(this, QPayFirstActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashierBean", responseInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Priority order. First, a channel whose quick-pay stamp's quikAuthId equals the default
     * quickAuthId, with no usability check. Next, a usable channel whose pay type code equals
     * recordPaymode. Next, the first usable channel, except that an EPP_CREDITPAYMENT channel
     * without installments shows the list instead. If no channel is usable, the quick-pay page
     * opens. With no default pay mode at all, the list is shown.
     */
    private void selectDefaultChannel() {
        if (responseInfo.getDefaultPayMode() != null) {
            String quickAuthId = responseInfo.getDefaultPayMode().getQuickAuthId();
            String recordPaymode = responseInfo.getDefaultPayMode().getRecodePayMode();
            Logger.logInfoTagged("cashier", "quickAuthid " + quickAuthId + "  recordPaymode " + recordPaymode);
            if (!TextUtils.isEmpty(quickAuthId)) { // 优先找到quickAuthId作为默认选中
                for (int i = 0; i < payChannels.size(); i++) {
                    PayChannelInfoBean payChannel = payChannels.get(i);
                    if (!TextUtils.isEmpty(responseInfo.getDefaultPayMode().getQuickAuthId())) {
                        String quickAuthId1 = responseInfo.getDefaultPayMode().getQuickAuthId();
                        if (payChannel.getQpayStamp() != null
                                && quickAuthId1.equals(payChannel.getQpayStamp().getQuikAuthId())) {
                            showPayFragment(i);
                            return;
                        }
                    }
                }
            }
            for (int i = 0; i < payChannels.size(); i++) {
                PayChannelInfoBean payChannel = payChannels.get(i);
                if (!TextUtils.isEmpty(recordPaymode)
                        && recordPaymode.equals(payChannel.getPayTypeCode())
                        && payChannel.isIsUsable()) {
                    showPayFragment(i);
                    return;
                }
            }
            for (int i = 0; i < payChannels.size(); i++) {
                PayChannelInfoBean payChannel = payChannels.get(i);
                if (payChannel.isIsUsable()) {
                    if ("EPP_CREDITPAYMENT".equals(payChannel.getPayTypeCode()) && !payChannel.isSupportInstallments()) {
                        showUncheckedFragment(); // 信用支付不支持分期时显示列表
                    } else {
                        showPayFragment(i);
                    }
                    return;
                }
            }
            openQPayFirst();
        } else {
            Logger.logInfo("列表加载");
            showUncheckedFragment(); // 默认显示未选中支付方式的列表
        }
    }

    /**
     * Subtracts the sale amount from orderAmount in place, so it must run only once. An unparsable
     * sale amount is ignored and the full total is kept.
     */
    private void updateChannelUsability() {
        try {
            if (salesMode != null) {
                orderAmount -= Long.parseLong(salesMode.getOrderSaleAmount());
            }
        } catch (NumberFormatException e) {

        }
        // Channels with a quick-pay stamp are always usable. For the others, an empty or literal
        // "null" balance counts as 0. For example, total 10000 minus sale 2000 gives 8000: a
        // balance of "5000" is marked unusable and "8000" is usable, since equality passes.
        for (int i = 0; i < payChannels.size(); i++) {
            PayChannelInfoBean payChannel = payChannels.get(i);
            if (payChannel.getQpayStamp() != null) {
                payChannels.get(i).setIsUsable(true);
            } else {
                long balance = 0;
                if (!TextUtils.isEmpty(payChannel.getBalance()) && !"null".equals(payChannel.getBalance())) {
                    balance = Long.parseLong(payChannel.getBalance());
                }
                if (orderAmount > balance) {
                    payChannels.get(i).setIsUsable(false);
                } else {
                    payChannels.get(i).setIsUsable(true);
                }
            }
        }
    }

    /**
     * 显示未选中支付方式的Fragment
     */
    public void showUncheckedFragment() {
        // Replaces the content without a back stack entry.
        CashierUnCheckedFragment cashierUnCheckedFragment = new CashierUnCheckedFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashierBean", responseInfo);
        cashierUnCheckedFragment.setArguments(bundle);
        replaceFragment(cashierUnCheckedFragment, CashierUnCheckedFragment.class.getSimpleName(), false);
    }

    /**
     * 显示支付Fragment
     * 
     * @param position
     *            默认选中的支付方式标识
     */
    public void showPayFragment(int position) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashierBean", responseInfo);
        // checkedModel is the index into the payModeStamp list of the channel to preselect.
        bundle.putInt("checkedModel", position);
        bundle.putBoolean("isFirst", true);
        CashierPayFragment cashierPayFragment = new CashierPayFragment();
        cashierPayFragment.setArguments(bundle);
        replaceFragment(cashierPayFragment, CashierPayFragment.class.getSimpleName(), false);
    }

    /**
     * 返回键：关闭协议弹框、回退Fragment或退出SDK
     */
    @Override
    public void onBackPressed() {
        // The protocol dialog is closed first, so back never leaves the page while that dialog is
        // open.
        if (getSupportFragmentManager().findFragmentByTag(CashierPayFragment.class.getSimpleName()) != null) {
            CashierPayFragment cashierPayFragment = (CashierPayFragment) getSupportFragmentManager().findFragmentByTag(
                    CashierPayFragment.class.getSimpleName());
            if (cashierPayFragment.isProtocolShowing()) { // 关闭协议弹框
                cashierPayFragment.dismissProtocol();
                return;
            }
        }
        // Both show methods replace content without adding to the back stack, so on those pages
        // the count is 0 and back aborts the SDK.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            PayNavigator.finishSdk(SNPay.SDKResult.ABORT);
            return;
        }
        getSupportFragmentManager().popBackStack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        Logger.logInfoTagged("cashier", "oncreat CashierChannelActivity");
        // Each required piece is checked before use, so later code can assume responseInfo and its
        // order info are present.
        if (bundle == null || bundle.getParcelable("cashierBean") == null) {
            PayNavigator.finishSdk(SNPay.SDKResult.FAILURE);
            return;
        }
        responseInfo = (CashierResponseInfoBean) bundle.getParcelable("cashierBean");
        // Only when cashier config is enabled, the first account's user name is stored as the
        // SNPay message.
        if (ConfigCashier.getInstance().isEnabled() && responseInfo != null
                && responseInfo.getEppAccountUserInfoList() != null
                && responseInfo.getEppAccountUserInfoList().size() > 0) {
            SNPay.getInstance().setMessage(
                    responseInfo.getEppAccountUserInfoList().get(0).getUserName());
        }
        if (responseInfo.getOrderInfo() == null) {
            PayNavigator.finishSdk(SNPay.SDKResult.FAILURE);
            return;
        }
        try {
            orderAmount = Long.parseLong(responseInfo.getOrderInfo().getTotalFee());
        } catch (NumberFormatException e) {
            PayNavigator.finishSdk(SNPay.SDKResult.FAILURE);
            return;
        }
        payChannels = responseInfo.getPayModeStamp();
        // Only the first sales mode is used for the discount.
        if (responseInfo != null && responseInfo.getSalesModeStamp() != null
                && responseInfo.getSalesModeStamp().size() > 0) {
            salesMode = responseInfo.getSalesModeStamp().get(0);
        }
        // Looked up here only so onNewIntent can hide it.
        rightTitleView = (TextView) findViewById(R.id.sdk2_top_text_right);
        selectPayChannel();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Pops at most one entry before showing the unselected list.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
        rightTitleView.setVisibility(View.GONE);
        showUncheckedFragment();
    }

}
