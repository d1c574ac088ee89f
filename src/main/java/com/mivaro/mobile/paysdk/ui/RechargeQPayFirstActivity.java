/*
 * Hosts quick-pay signing for recharge: it sets signingQpay to true in the extras and picks a
 * fragment from the "fragment" key.
 */
package com.mivaro.mobile.paysdk.ui;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.BaseActivity;

/**
 * 快捷支付，充值Activity.
 */
public class RechargeQPayFirstActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// 快捷支付签约
		extras.putBoolean("signingQpay", true);
		if (extras.containsKey("fragment")) {
			String fragment = extras
					.getString("fragment");
			// RechargeQPayFirstFragment replaces the content without a back-stack entry, while
			// RechargeQPayBankFragment goes through showFragment; an unknown name shows nothing.
			if (RechargeQPayFirstFragment.TAG.equals(fragment)) {
				RechargeQPayFirstFragment qPayFirstFragment = new RechargeQPayFirstFragment();
				qPayFirstFragment.setArguments(extras);
				replaceFragmentWithoutBackStack(qPayFirstFragment,
						RechargeQPayFirstFragment.TAG);
			} else if (RechargeQPayBankFragment.TAG.equals(fragment)) {
				RechargeQPayBankFragment rechargeQPayBankFragment = new RechargeQPayBankFragment();
				rechargeQPayBankFragment.setArguments(extras);
				showFragment(rechargeQPayBankFragment);
			}
		}

	}

}
