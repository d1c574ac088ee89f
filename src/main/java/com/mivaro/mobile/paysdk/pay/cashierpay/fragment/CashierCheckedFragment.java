/*
 * Lists the pay channels with one marked as checked, starting from the "checkedModel" index and
 * the "cashierBean" arguments. Tapping a usable channel pops this screen and replaces it with a
 * new CashierPayFragment that carries the tapped index and the same cashier bean. The footer opens
 * QPayFirstActivity with the bean, and the back icon pops this screen. When its view is destroyed,
 * it asks a CashierPayFragment found by its class-name tag to show itself again.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.cashierpay.BaseDialogActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.adapter.CheckedChannelAdapter;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.PayChannelInfoBean;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityHelper;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;
import com.mivaro.mobile.paysdk.pay.qpayfirst.QPayFirstActivity;

import java.util.ArrayList;

/**
 * 收银台 支付方式选择页面，展示已选中的支付渠道
 */
public class CashierCheckedFragment extends CashierChannelFragment implements View.OnClickListener {

    /**
     * Index of the channel drawn as checked; it is read from the arguments and passed to the
     * adapter.
     */
    private int checkedIndex;
    private ArrayList<PayChannelInfoBean> payModes;
    private CashierResponseInfoBean cashierInfo;
    /**
     * Assigned in onActivityCreated; initFooter and the item listener both use it, so they must
     * not run before that.
     */
    private BaseDialogActivity dialogActivity;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The count includes the footer the base class adds, so the last position is the
            // footer. With 3 channels the count is 4: positions 0 to 2 are handled and position 3
            // is ignored.
            if (position < parent.getCount() - 1) {// 当position 是最后一项时（底部两个textview），不做处理
                // Taps on channels that are not usable do nothing.
                if (!payModes.get(position).isIsUsable()) {
                    return;
                }

                // This screen is popped first, so the new pay fragment takes its place rather than
                // stacking on top of it.
                getFragmentManager().popBackStack();
                Bundle args = new Bundle();
                args.putInt("checkedModel", position);
                args.putParcelable("cashierBean", cashierInfo);
                CashierPayFragment fragment = new CashierPayFragment();
                fragment.setArguments(args);
                dialogActivity.replaceFragment(fragment, CashierPayFragment.class.getSimpleName(), false);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.logInfoTagged("sam", "checked  onCreate");
        // Without arguments, payModes and cashierInfo stay null and checkedIndex stays 0.
        if (this.getArguments() != null) {
            checkedIndex = getArguments().getInt("checkedModel");
            cashierInfo = getArguments().getParcelable("cashierBean");
            payModes = cashierInfo.getPayModeStamp();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dialogActivity = (BaseDialogActivity) getActivity();
        dialogActivity.setLeftIcon(ResourceIds.ButtonIds.paysdk2_back, this);
        dialogActivity.showTitle(ResourceIds.StringIds.paysdk_pay_select);
        // Runs after onCreateView has found channelListView. This is this class's own private
        // method, separate from the base class's footer setup.
        initFooter();
        Logger.logInfoTagged("sam", "checked  onActivityCreated");
    }

    /**
     * fill the list with the pay channels
     */
    private void initFooter() {
        CheckedChannelAdapter adapter = new CheckedChannelAdapter(dialogActivity);
        adapter.addItems(payModes);
        channelListView.setAdapter(adapter);
        // The checked position is given to the adapter after it is set on the list.
        adapter.setCheckedPosition(checkedIndex);
        channelListView.setOnItemClickListener(itemClickListener);

    }

    @Override
    protected void bindEvents() {
        footerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two checks are independent: one handles the back icon and the other handles the
        // footer view.
        if (v.getId() == ResourceIds.ViewIds.sdk2_top_img_left) {
            getFragmentManager().popBackStack();
        }
        if (v == footerView) {
            Intent intent = new Intent(getActivity(), QPayFirstActivity.class);
            intent.putExtra("cashierBean", cashierInfo);
            startActivity(intent);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logInfoTagged("sam", "checked onDestroyView");
        // Shows the pay fragment again when this list is removed.
        if (getFragmentManager().findFragmentByTag(CashierPayFragment.class.getSimpleName()) != null) {
            ((CashierPayFragment) getFragmentManager().findFragmentByTag(CashierPayFragment.class.getSimpleName())).showFragment();
        }
    }

    @Override
    public void onResume() {
        ActivityHelper.applyWindowSettings(getActivity());
        super.onResume();
    }
}
