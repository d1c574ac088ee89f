/*
 * Shows an SMS code page chosen by the "fragment" extra, either SmsCheckFragment or
 * SmsVerifyFragment, and gives the chosen fragment all the extras.
 */
package com.mivaro.mobile.paysdk.ui;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.BaseActivity;

/**
 * 验证码Activity
 */
public class SMSCheckActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 展示验证码页
		Bundle extras = getIntent().getExtras();
		// A missing key or an unmatched name leaves the activity with no fragment.
		if (extras.containsKey("fragment")) {
			String fragment = extras
					.getString("fragment");
			if (SmsCheckFragment.TAG.equals(fragment)) {
				SmsCheckFragment smsCheckFragment = new SmsCheckFragment();
				smsCheckFragment.setArguments(extras);
				showFragment(smsCheckFragment);
			}
			else if (SmsVerifyFragment.TAG.equals(fragment)) {
				SmsVerifyFragment smsVerifyFragment = new SmsVerifyFragment();
				smsVerifyFragment.setArguments(extras);
				showFragment(smsVerifyFragment);
			}
		}

	}

}
