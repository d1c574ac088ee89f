/*
 * Lets the user pick an installment plan and confirm it through a server request. The
 * "installment", "index", "orderInfo" and "amount" arguments fill the list. Tapping a row moves
 * selectedIndex and the adapter's highlight. Confirm shows a progress dialog and sends the amount,
 * the chosen plan's installment count, the pay order id and the merchant order ids through
 * CashierPayRequest. InstallmentResultCallback dismisses the dialog and, if this fragment is still
 * alive, reports the outcome to the CashierPayFragment found by tag and pops back. Leaving the
 * view shows that fragment again and cancels the request.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.cashierpay.BaseDialogActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.adapter.InstallmentAdapter;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.OrderInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentItem;
import com.mivaro.mobile.paysdk.pay.cashierpay.request.CashierPayRequest;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.Strs;
import com.mivaro.mobile.paysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.NetResponse;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityHelper;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.view.ProgressDialogManager;

import java.util.ArrayList;

/**
 * 收银台 分期详情
 */
public class CashierInstallmentDetailFragment extends BaseFragment {

    private ListView installmentListView;
    private Button confirmButton;

    private InstallmentAdapter installmentAdapter;
    private ArrayList<InstallmentItem> installments;
    /**
     * Starts from the "index" argument and follows row taps. It is used for the confirm request
     * and reported back on success, so it must be a valid index into installments.
     */
    private int selectedIndex;
    private OrderInfoBean orderInfo;
    private String amount;

    /**
     * Created once in onCreate and cancelled in onDestroyView.
     */
    private CashierPayRequest<InstallmentItem> requester;
    private InstallmentResultCallback resultCallback;

    private BaseDialogActivity dialogActivity;

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getFragmentManager().popBackStack();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Captured here because onCreateView uses it to set the back icon and the title.
        dialogActivity = (BaseDialogActivity) getActivity();
        requester = new CashierPayRequest<>();
        resultCallback = new InstallmentResultCallback();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActivityHelper.applyWindowSettings(getActivity());
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(ResourceIds.LayoutIds.paysdk2_installment_fragment, container, false);
        dialogActivity.setLeftIcon(ResourceIds.ButtonIds.paysdk2_back, backListener);
        dialogActivity.showTitle(ResourceIds.StringIds.paysdk2_installment_title);
        interceptClicks(rootView);
        bindViews(rootView);
        setupViews();
        return rootView;
    }

    private void bindViews(View rootView) {
        installmentListView = (ListView) rootView.findViewById(ResourceIds.ViewIds.sdk2_installment_listview);
        confirmButton = (Button) rootView.findViewById(ResourceIds.ViewIds.sdk2_installment_confirm_btn);
    }

    private void setupViews() {
        Bundle args = getArguments();
        // Without arguments, every field keeps its default value (null lists and strings, index 0)
        // before the adapter is built.
        if (args != null) {
            installments = args.getParcelableArrayList("installment");
            selectedIndex = args.getInt("index");
            orderInfo = args.getParcelable("orderInfo");
            amount = args.getString("amount");
        }

        installmentAdapter = new InstallmentAdapter(getActivity(), installments, selectedIndex);
        installmentListView.setAdapter(installmentAdapter);
        installmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index and the highlight change here; nothing is sent until confirm is
                // tapped.
                selectedIndex = position;
                installmentAdapter.selectInstallment(position);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays up until InstallmentResultCallback dismisses it.
                ProgressDialogManager.getInstance().showOnContent(getActivity(), ResourceUtils.getString(ResourceIds.StringIds.paysdk_paying_str));
                Bundle params = new Bundle();
                params.putString("amount", amount);
                // The installment count comes from the row chosen at the time confirm is tapped,
                // not at the time the screen opened.
                params.putString("installmentNum", installments.get(selectedIndex).getInstalments());
                params.putString("payOrderId", orderInfo.getPayOrderId());
                params.putStringArray("merchantOrderIds", orderInfo.getMerchantOrderIds());
                // InstallmentItem.class is passed so that the response data can be cast to
                // InstallmentItem in the callback.
                requester.request(params, Strs.NETHELP_INTALLMENTS_REQUEST, resultCallback, InstallmentItem.class);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getFragmentManager().findFragmentByTag(CashierPayFragment.class.getSimpleName()) != null) {
            ((CashierPayFragment) getFragmentManager().findFragmentByTag(CashierPayFragment.class.getSimpleName())).showFragment();
        }
        // Stops the pending request when the view goes away.
        if (requester != null) {
            requester.cancel();
        }
    }

    @Override
    public void onResume() {
        ActivityHelper.applyWindowSettings(getActivity());
        super.onResume();
    }

    /**
     * Callback of the installment request
     */
    public class InstallmentResultCallback implements ResponseCallback<NetResponse> {

        @Override
        public void onResponse(NetResponse response) {
            // The dialog is dismissed before the destroyed check, so it is closed even when this
            // fragment is already gone.
            ProgressDialogManager.getInstance().dismiss();

            // If the activity or this fragment is destroyed, the callback stops before touching
            // the fragment manager.
            if (ActivityUtils.isActivityOrFragmentDestroyed(getActivity(), CashierInstallmentDetailFragment.this)) {
                return;
            }

            // Success needs all three: a non-null response, the code "0000", and a non-empty auth
            // code. A "0000" reply with an empty auth code still takes the failure branch.
            if (response != null && "0000".equals(response.getCode()) && !TextUtils.isEmpty(((InstallmentItem) response.getData()).getAuthCode())) {
                InstallmentItem item = (InstallmentItem) response.getData();
                notifyCashierResult(selectedIndex, item.getAuthCode(), item.getRate());
            } else {
                // An index of -1 with empty strings reports that no installment was confirmed.
                notifyCashierResult(-1, "", "");
            }
        }
    }

    /**
     * The rate from the response arrives as farePicScale. If no CashierPayFragment is found,
     * nothing is reported and this screen stays open.
     */
    private void notifyCashierResult(int installmentIndex, String authCode, String farePicScale) {
        if (getFragmentManager().findFragmentByTag(CashierPayFragment.class.getSimpleName()) != null) {
            final CashierPayFragment fragment = (CashierPayFragment) getFragmentManager().findFragmentByTag(CashierPayFragment.class.getSimpleName());
            fragment.selectInstallment(installmentIndex, authCode, farePicScale);
            // 返回分期序列之前的界面
            getFragmentManager().popBackStack();
        }
    }
}
