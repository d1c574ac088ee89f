/*
 * Shows the payment success page or forwards to the activation success page, depending on
 * isActivate and jotPayEnabled from the extras. Back calls exitSdk, which runs the controller's
 * handleExit only when isActivate is false, then broadcasts EXIT and reports SUCCESS through
 * SDKStateManager. onDestroy cancels the controller's requests.
 */
package com.mivaro.mobile.paysdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mivaro.mobile.paysdk.BaseActivity;
import com.mivaro.mobile.paysdk.core.SDKStateManager;
import com.mivaro.mobile.paysdk.core.SDKStateManager$SDKResult;
import com.mivaro.mobile.paysdk.core.net.RequestManager;
import com.mivaro.mobile.paysdk.ui.controller.PaySuccessController;

/**
 * 支付成功界面承载主界面
 * 
 * 
 */
public class PaySuccessActivity extends BaseActivity {

    private PaySuccessController payController;
    private Bundle extras;
    private boolean isActivate;
    private boolean jotPayEnabled;
    /** 
     *  发送退出广播并回传支付成功结果.
     */
    final void exitSdk() {
        // handleExit receives the original extras; when isActivate is true it is skipped, whatever
        // jotPayEnabled is.
        if (!isActivate) {
            payController.handleExit(extras);
        }
        sendBroadcast(new Intent("com.mivaro.mobile.paysdk.intent.action.EXIT"));
        SDKStateManager.getInstance().setResult(SDKStateManager$SDKResult.SUCCESS);
        SDKStateManager.getInstance().notifyResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        // Bundle.getBoolean returns false for a missing key, so absent flags lead to the
        // PaySuccessFragment path.
        isActivate = extras.getBoolean("isActivate");
        jotPayEnabled = extras.getBoolean("jotPayEnabled");
        payController = new PaySuccessController();

        setBackListener(new PaySuccessListener(this));
        // 已激活且未启用白条时跳转激活成功页
        if (isActivate && !jotPayEnabled) {
            // Only totalFee is copied to the new Intent. When isActivate is true and jotPayEnabled
            // is false, the activity starts EppActivatingSuccessActivity and finishes itself; when
            // both are true, it shows PaySuccessFragment instead.
            Intent intent = new Intent();
            String totalFee = getIntent().getStringExtra(
                    "totalFee");
            intent.putExtra("totalFee", totalFee);
            intent.setClass(this, EppActivatingSuccessActivity.class);
            startActivity(intent);
            finish();
        } else {
            PaySuccessFragment paySuccessFragment = new PaySuccessFragment();
            paySuccessFragment.setArguments(extras);
            showFragment(paySuccessFragment);
        }
    }
    @Override
    protected void onDestroy() {
        if (payController != null) {
            RequestManager.getInstance().cancel(payController);
        }
        super.onDestroy();
    }
    /** 
     *  用户点击【返回】键直接退出SDK.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitSdk();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
