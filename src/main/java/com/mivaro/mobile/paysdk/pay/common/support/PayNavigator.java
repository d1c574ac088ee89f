/*
 * Common steps for moving through or leaving the payment flow. finishSdk closes every activity on
 * the ActivityStack, stores the result on SNPay and then notifies the cashier. The forget-password
 * paths send an app-wide broadcast and then exit with ABORT. reportPayResult sends a statistics
 * record only when the cashier config is enabled.
 */
package com.mivaro.mobile.paysdk.pay.common.support;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.mivaro.mobile.paysdk.pay.ActivityStack;
import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.CashierChannelActivity;
import com.mivaro.mobile.paysdk.pay.config.ConfigCashier;
import com.mivaro.statistics.StatisticsProcessor;

import java.util.HashMap;
import java.util.Map;

/** 支付流程通用操作集合. */
public class PayNavigator {

    /** 支付完成后退出. */
    public static void finishSdk(SNPay.SDKResult payStatus) {
        ActivityStack.getInstance().finishAll();
        // The result is stored before notifyCashier runs, so the notification sees the given
        // status.
        SNPay.getInstance().setResult(payStatus);
        SNPay.getInstance().notifyCashier();
    }
    
    public static void reportPayResult(String result, String consumeTime) {
    	// When the config is disabled, nothing is reported.
    	if (ConfigCashier.getInstance().isEnabled()) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("username", SNPay.getInstance().getMessage());
            params.put("time", ActivityHelper.getCurrentTime());
            params.put("sdkVersion", "2.0");
            params.put("isSuccess", result);
            params.put("ConsumeTime", consumeTime);
            // The trace from ActivityStack is sent along with the result and the time taken.
            params.put("fstream", ActivityStack.getInstance().getTrace());
            try {
                // Both sampling rates are set to 100 before each send. The empty catch keeps any
                // exception from the statistics calls from reaching the caller.
                StatisticsProcessor.setNoResUrlSamplingRate(100);
                StatisticsProcessor.setResUrlSamplingRate(100);
                StatisticsProcessor.setCustomData("biz", "paysdk2_0", params);
            } catch (Exception e) {
            }
        }
    }
    

    /** 支付中心进入支付渠道选择页. */
    public static void startCashierChannel(FragmentActivity activity) {
        // No flags are added, so the channel page opens on top of the caller in the same task.
        Intent intent = new Intent(activity, CashierChannelActivity.class);
        activity.startActivity(intent);
    }

    /** 忘记支付密码. 退出支付. */
    public static void onForgetPayPwd() {
        // The broadcast is sent through the application context before the flow ends with ABORT.
        PayContext.getApplication().sendBroadcast(
                new Intent("com.mivaro.mobile.paysdk.intent.action.FORGETPAYPWD"));

        finishSdk(SNPay.SDKResult.ABORT);
    }

    /** 忘记手机密码. 退出支付. */
    public static void onForgetMobilePwd() {
        PayContext.getApplication().sendBroadcast(
                new Intent("com.mivaro.mobile.paysdk.intent.action.FORGETMOBILEPWD"));

        finishSdk(SNPay.SDKResult.ABORT);
    }

}
