/*
 * Lets the user pick coupons against an order and then confirm payment with or without them. The
 * order total is read once from cashierBean. Each check or uncheck in the list updates a running
 * remainder, a count and a sum. Once the remainder reaches zero, the adapter enters restricted
 * mode and no further coupon can be added. Tapping the hint bar confirms with the chosen coupons
 * and the abandon button confirms without them; both send a confirm request and show a progress
 * dialog. A successful reply opens CashierChannelActivity with the returned cashier data, adjusted
 * to the remainder and selection when coupons were used.
 */
package com.mivaro.mobile.paysdk.pay.virtual_ticket.use_coupon.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.pay.ResourceIds.Color2;
import com.mivaro.mobile.paysdk.pay.ResourceIds.Id;
import com.mivaro.mobile.paysdk.pay.ResourceIds.LayoutIds;
import com.mivaro.mobile.paysdk.pay.SNPay.SDKResult;
import com.mivaro.mobile.paysdk.pay.cashierpay.CashierChannelActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierPayRequest;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.Strs;
import com.mivaro.mobile.paysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.NetResponse;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.support.AmountFormatter;
import com.mivaro.mobile.paysdk.pay.common.support.PayNavigator;
import com.mivaro.mobile.paysdk.pay.common.support.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;
import com.mivaro.mobile.paysdk.pay.common.view.ProgressDialogManager;
import com.mivaro.mobile.paysdk.pay.virtual_ticket.use_coupon.ui.custom_view.ImageViewCheckBox;
import com.mivaro.mobile.paysdk.pay.virtual_ticket.use_coupon.ui.custom_view.ImageViewCheckBox.OnCheckStateChangedListener;

import java.util.List;

public class VirtualTicketSelectFragment extends BaseFragment {

    private CashierResponseInfoBean cashierBean;
    private List<VirtualTicketBean> couponList;
    private VirtualTicketAdapter couponAdapter;
    private ListView couponListView;
    private TextView hintView;
    private Button abandonButton;
    private CashierPayRequest<CashierResponseInfoBean> requestHelper;
    /**
     * Records which button started the current request, so PayResponseListener knows whether to
     * rewrite the returned order.
     */
    private boolean useCoupon = false;

    /**
     * All amounts share the unit of the order's totalFee string and the tickets' balance strings,
     * since they are added and subtracted directly.
     */
    private long totalFee;
    /**
     * What is still to pay after the checked coupons; updateSelection never lets it go below zero.
     */
    private long remainingFee;
    private long selectedBalanceSum;
    private int selectedCount;
    private View rootView;

    public VirtualTicketSelectFragment() {
    }

    /**
     * A fragment rebuilt by the system uses the no-argument constructor; cashierBean is then taken
     * from the saved state.
     */
    public VirtualTicketSelectFragment(CashierResponseInfoBean bean) {
        this.cashierBean = bean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the system rebuilds the fragment, the bean comes back from the key written in
        // onSaveInstanceState.
        if (cashierBean == null && savedInstanceState != null) {
            cashierBean = savedInstanceState.getParcelable("cashierBean");
        }
        // Amounts are set up before super.onCreate and before onCreateView, which builds the
        // adapter from couponList.
        initAmounts();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cashierBean", cashierBean);
    }

    private void initAmounts() {
        selectedCount = 0;
        // Without order info there is no total to work from, so the SDK ends here and couponList
        // is not assigned.
        if (cashierBean.getOrderInfo() == null) {
            PayNavigator.finishSdk(SDKResult.FAILURE);
            return;
        }
        // The total must be a whole-number string; anything else makes Long.valueOf throw
        // NumberFormatException.
        totalFee = Long.valueOf(cashierBean.getOrderInfo().getTotalFee());
        remainingFee = totalFee;
        couponList = cashierBean.getCouponInfo();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.paysdk2_fragment_virtual_ticket_select_layout, null);
        initViews();
        setupListView();

        return rootView;
    }

    private void initViews() {
        couponListView = (ListView) rootView.findViewById(Id.lv_virtual_ticket_select);
        hintView = (TextView) rootView.findViewById(Id.tv_virtual_ticket_select_hint);
        abandonButton = (Button) rootView.findViewById(Id.bt_virtual_ticket_select_abandon);

        hintView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                requestPay(true);
            }
        });

        abandonButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                requestPay(false);
            }
        });

        refreshHint();
    }

    private void requestPay(boolean useCoupon) {
        this.useCoupon = useCoupon;
        requestHelper = new CashierPayRequest<CashierResponseInfoBean>();
        ResponseCallback<NetResponse> callBack = new PayResponseListener();
        Bundle bundle = new Bundle();
        bundle.putString("payOrderId", cashierBean.getOrderInfo().getPayOrderId());
        bundle.putString("builderVersion", Strs.BUILDER_VERSION);
        bundle.putStringArray("merchantOrderIds", cashierBean.getOrderInfo().getMerchantOrderIds());
        // couponInfo is sent only when coupons were chosen and at least one is checked. Otherwise
        // the request carries just the order fields.
        if (useCoupon && couponAdapter.getSelectedTickets() != null && couponAdapter.getSelectedTickets().size() > 0) {
            bundle.putParcelableArrayList("couponInfo", couponAdapter.getSelectedTickets());
        }
        // A transport error hides the progress dialog and ends the SDK.
        requestHelper.requestConfirmCoupon(bundle, callBack, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogManager.getInstance().dismiss();
                // If the activity is already gone, the SDK is not ended from this listener.
                if (ActivityUtils.isActivityDestroyed(getActivity())) {
                    return;
                }
                PayNavigator.finishSdk(SDKResult.FAILURE);
            }
        }, CashierResponseInfoBean.class);
        // The dialog is shown after the request is queued. Both the response listener and the
        // error listener dismiss it.
        ProgressDialogManager.getInstance().showOnContent(getActivity(), null);
    }

    private void setupListView() {
        couponAdapter = new VirtualTicketAdapter(getActivity(), couponList);
        couponListView.setAdapter(couponAdapter);
        couponListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final VirtualTicketBean ticket = (VirtualTicketBean) parent.getItemAtPosition(position);
                final ImageViewCheckBox checkBox = (ImageViewCheckBox) view.findViewById(Id.iv_virtual_ticket_select_check_box);
                // The listener is attached before toggle, so the state change that toggle reports
                // reaches the adapter and updateSelection for this row's position and ticket.
                checkBox.setOnCheckStateChangedListener(new OnCheckStateChangedListener() {

                    @Override
                    public void onCheckStateChanged(boolean checked) {
                        couponAdapter.setItemChecked(position, checked);
                        updateSelection(checked, ticket);
                    }
                });
                // Once the remainder is zero, an unchecked row cannot be added, but a checked one
                // can still be cleared.
                if (remainingFee == 0 && !checkBox.isChecked()) {
                    return;
                }
                checkBox.toggle();
            }
        });
    }

    /**
     * Worked example with totalFee 1000: checking a 300 ticket leaves 700. Checking an 800 ticket
     * exceeds that, so the remainder becomes 0 and restricted mode turns on. Unchecking the 800
     * ticket gives a sum of 300 and a remainder of 1000 - 300 = 700, so restricted mode turns off.
     */
    private void updateSelection(boolean isChecked, VirtualTicketBean ticket) {

        if (isChecked) {
            selectedCount++;
            // The balance must parse as a long in the same unit as totalFee, or Long.parseLong
            // throws.
            long balance = Long.parseLong(ticket.getBalance());
            selectedBalanceSum += balance;
            // A balance equal to the remainder also lands in the else branch, clearing the
            // remainder and restricting the list.
            if (remainingFee > balance) {
                remainingFee -= balance;
            } else {
                remainingFee = 0;
                couponAdapter.setRestrictedMode(true);
            }
        } else {
            selectedCount--;
            long balance = Long.parseLong(ticket.getBalance());
            selectedBalanceSum -= balance;
            // Unchecking recomputes from the total rather than adding the balance back. The check
            // step may have clipped the remainder at zero and dropped the excess.
            remainingFee = totalFee - selectedBalanceSum;
            if (remainingFee > 0) {
                couponAdapter.setRestrictedMode(false);
            } else {
                remainingFee = 0;
                couponAdapter.setRestrictedMode(true);
            }

        }
        refreshHint();
    }

    private void refreshHint() {
        // Colors invert while something is picked, so the bar stands out as the active choice.
        if (selectedCount > 0) {
            hintView.setTextColor(getResources().getColor(Color2.paysdk_colorWhite));
            hintView.setBackgroundColor(getResources().getColor(Color2.paysdk_link_blue));
        } else if (selectedCount == 0) {
            hintView.setTextColor(getResources().getColor(Color2.paysdk_link_blue));
            hintView.setBackgroundColor(getResources().getColor(Color2.paysdk_colorWhite));
        }
        // For example, two checked tickets with a remainder of 700 show a count of 2 and the
        // fenToYuan form of "700".
        hintView.setText("已选(" + selectedCount + ")，还需支付" + AmountFormatter.fenToYuan(String.valueOf(remainingFee)) + "元 >");
    }

    private class PayResponseListener implements ResponseCallback<NetResponse> {

        @Override
        public void onResponse(NetResponse response) {
            // The dialog is dismissed before the destroyed check, so it is removed even when the
            // rest is skipped.
            ProgressDialogManager.getInstance().dismiss();
            if (ActivityUtils.isActivityDestroyed(getActivity())) {
                return;
            }

            if (response == null) {
                PayNavigator.finishSdk(SDKResult.FAILURE);
                return;
            }

            // "0000" is the only code handled as success. Any other code ends the SDK with ERROR
            // and shows the server message as a toast.
            if ("0000".equals(response.getCode())) {
                CashierResponseInfoBean bean = (CashierResponseInfoBean) response.getData();
                if (useCoupon) {
                    // The next screen sees the remainder as the order total and only the checked
                    // coupons, not the full offered list.
                    bean.getOrderInfo().setTotalFee(String.valueOf(remainingFee));
                    bean.setCouponInfo(couponAdapter.getSelectedTickets());
                }
                Intent intent = new Intent(getActivity(), CashierChannelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("cashierBean", bean);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing the host removes coupon selection from the back stack once the channel
                // screen is open.
                getActivity().finish();
                Logger.logInfo("start acitivity CashierChannelActivity");
            } else {
                PayNavigator.finishSdk(SDKResult.ERROR);
                ToastUtils.showToastMessage(response.getMessage());
            }
        }
    }
}
