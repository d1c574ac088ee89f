/*
 * Hosts quick-pay signing. It marks the extras with signingQpay set to true and shows
 * QPayFirstFragment, QPayBankFragment or QPayAddCardFragment, as named by the "fragment" key.
 */
package com.mivaro.mobile.paysdk.ui;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.BaseActivity;

/**
 * 快捷支付Activity.
 */
public class QPayFirstActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// 快捷支付签约
		extras.putBoolean("signingQpay", true);
		// With no "fragment" key, or a name that matches none of the three TAGs, no fragment is
		// shown. The flag is set first so that whichever fragment is chosen receives it.
		if (extras.containsKey("fragment")) {
			String fragment = extras
					.getString("fragment");
			if (QPayFirstFragment.TAG.equals(fragment)) {
				QPayFirstFragment qPayFirstFragment = new QPayFirstFragment();
				qPayFirstFragment.setArguments(extras);
				showFragment(qPayFirstFragment);
			} else if (QPayBankFragment.TAG.equals(fragment)) {
				QPayBankFragment qPayBankFragment = new QPayBankFragment();
				qPayBankFragment.setArguments(extras);
				showFragment(qPayBankFragment);
			} else if (QPayAddCardFragment.TAG.equals(fragment)) {
				QPayAddCardFragment qPayAddCardFragment = new QPayAddCardFragment();
				qPayAddCardFragment.setArguments(extras);
				showFragment(qPayAddCardFragment);
			}
		}

	}

}
