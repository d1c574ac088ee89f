/*
 * Starts cashier preparation. onCreate builds a PrepareCallback and a PrepareListener bound to
 * this activity, hands them to a CashierPrepareController, and calls prepare with the Intent
 * extras. requestCashier asks the controller for cashier data by the order type in prepareBean,
 * and onDestroy cancels the controller's requests through RequestManager.
 */
package com.mivaro.mobile.paysdk.ui;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.BaseActivity;
import com.mivaro.mobile.paysdk.LayoutRes;
import com.mivaro.mobile.paysdk.core.net.NetCallback;
import com.mivaro.mobile.paysdk.core.net.RequestManager;
import com.mivaro.mobile.paysdk.model.CashierPrepareBean;
import com.mivaro.mobile.paysdk.model.CashierPrepareResult;
import com.mivaro.mobile.paysdk.model.cashierprepare.OrderInfo;
import com.mivaro.mobile.paysdk.ui.controller.CashierPrepareController;

/**
 * 收银台准备界面
 * 
 * 
 */
public class CashierPrepareActivity extends BaseActivity {

    private PrepareListener prepareListener;
    /**
     * 收银台准备Bean
     */
    CashierPrepareBean prepareBean;
    /**
     * 收银台准备业务请求控制器
     */
    CashierPrepareController prepareController;

    private NetCallback<CashierPrepareResult> prepareCallback;

    /**
     * 按订单类型请求收银台数据
     * @param activity CashierPrepareActivity
     */
    static void requestCashier(CashierPrepareActivity activity) {
        // prepareBean must already be set, because neither it nor its OrderInfo is checked for
        // null here.
        OrderInfo orderInfo = activity.prepareBean.getOrderInfo();
        activity.prepareController.requestCashier(orderInfo.getOrderType());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.sdk_activity_prepare);
        prepareCallback = new PrepareCallback(this);
        prepareListener = new PrepareListener(this);
        // The callback goes to the constructor and the listener is set right after, so both are in
        // place before prepare runs.
        prepareController = new CashierPrepareController(prepareCallback);
        prepareController.setListener(prepareListener);

        Bundle extras = getIntent().getExtras();
        prepareController.prepare(extras);
    }

    @Override
    protected void onDestroy() {
        if (prepareController != null) {
            // The null check skips cancellation if onCreate never reached the controller's
            // creation; cancelling happens before super.onDestroy.
            RequestManager.getInstance().cancel(prepareController);
        }
        super.onDestroy();
    }

}
