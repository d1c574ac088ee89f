/*
 * Shows ActivatingSuccessFragment with the Intent extras and turns any exit into an SDK success.
 * exitSdk sends the EXIT broadcast action, records SUCCESS in SDKStateManager, and then notifies
 * the result.
 */
package com.mivaro.mobile.paysdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mivaro.mobile.paysdk.BaseActivity;
import com.mivaro.mobile.paysdk.core.SDKStateManager;
import com.mivaro.mobile.paysdk.core.SDKStateManager$SDKResult;

/**
 * 激活成功界面承载主界面
 * 
 * 
 */
public class EppActivatingSuccessActivity extends BaseActivity {

    /** 
     *  发送退出广播并回传成功结果.
     */
    final void exitSdk() {
        sendBroadcast(new Intent("com.mivaro.mobile.paysdk.intent.action.EXIT"));
        // setResult runs before notifyResult so that the notification carries SUCCESS.
        SDKStateManager.getInstance().setResult(SDKStateManager$SDKResult.SUCCESS);
        SDKStateManager.getInstance().notifyResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivatingSuccessFragment paySuccessFragment = new ActivatingSuccessFragment();
        Bundle arguments = getIntent().getExtras();
        paySuccessFragment.setArguments(arguments);
        replaceFragmentWithoutBackStack(paySuccessFragment, "");
        setBackListener(new ActivatingSuccessListener(this));
    }
    
    /** 
     *  用户点击【返回】键直接退出SDK.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back calls exitSdk and returns false without calling super; every other key goes to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitSdk();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
