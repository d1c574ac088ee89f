/*
 * Runs a countdown on a button through Android's CountDownTimer. Each tick shows the remaining
 * whole seconds and sets the button's gray style flag to false. Finishing restores the SMS code
 * label and sets the flag to true, and nothing runs until start() is called.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.os.CountDownTimer;
import android.widget.Button;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.widget.ButtonStyler;

public class TimeCount extends CountDownTimer {

    private Button mTimer;

    /**
     * 倒计时
     * 
     * @param timer
     */
    public TimeCount(long millisInFuture, long countDownInterval, Button timer) {
        super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        mTimer = timer;
    }

    @Override
    public void onFinish() {
        mTimer.setText(ResourceUtils.getString(R.string.paysdk_get_sms_code));
        ButtonStyler.setGrayStyle(mTimer, true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59500 ms remaining shows as 59.
        mTimer.setText(millisUntilFinished / 1000 + "秒");// 设置倒计时时间
        ButtonStyler.setGrayStyle(mTimer, false);
    }
}
