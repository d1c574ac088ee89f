/*
 * Shows the soft keyboard for an EditText after a delay. The constructor focuses the field, sets
 * its input type and asks the window to show the keyboard and resize around it. onFinish then
 * shows the keyboard once the countdown, started with start(), runs out.
 */
package com.mivaro.mobile.paysdk.pay.common.support;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputFocusTimer extends CountDownTimer {

	private EditText editText;
	private InputMethodManager inputMethodManager;
	Activity activity;

	public InputFocusTimer(long millisInFuture, long countDownInterval,
			EditText editText,int inputType,Activity activity)
	{
		super(millisInFuture, countDownInterval);
		this.editText = editText;
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		// The field is made focusable in touch mode first so that requestFocus can take effect.
		editText.requestFocus();
		editText.setInputType(inputType);
		this.activity = activity;
		inputMethodManager =(InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The resize mode shrinks the layout to fit instead of letting the keyboard cover it.
		this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	@Override
	public void onFinish() {
		// Flag 0 asks for the keyboard without forcing it.
		inputMethodManager.showSoftInput(editText, 0);
	}

	/**
	 * Ticks need no work; only the end of the countdown matters.
	 */
	@Override
	public void onTick(long arg0) {
	}

}
