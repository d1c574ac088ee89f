/*
 * Drives a verification-code button through a countdown started with CountDownTimer.start(). Each
 * tick shows the remaining whole seconds and calls setGrayStyle with false. On finish the get-code
 * label comes back and setGrayStyle is called with true.
 */
package com.mivaro.mobile.paysdk.pay.common.support;

import android.os.CountDownTimer;
import android.widget.Button;

import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.common.support.widget.ButtonStyler;

/**
 * 验证码倒计时类.
 *
 */
public class SmsCountDownTimer extends CountDownTimer {
	
	private Button button;
	
	/**
	 * 构造方法.
	 * 
	 * @param millisInFuture 总时间
	 * @param countDownInterval 每倒数一步的时间间隔
	 * @param button 计时器中的Button
	 */
	public SmsCountDownTimer(long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}
	
	@Override
	public void onFinish() {
		button.setText(ResourceUtils.getString(ResourceIds.StringIds.paysdk_get_sms_code));
		ButtonStyler.setGrayStyle(button,true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59500 ms left shows "59秒".
		button.setText(millisUntilFinished / 1000 + "秒" );
		ButtonStyler.setGrayStyle(button,false);
	}

}
