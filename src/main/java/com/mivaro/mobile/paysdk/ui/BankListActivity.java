/*
 * Shows the bank list by creating a BankListFragment, giving it the launching Intent's extras
 * unchanged as arguments, and adding it through the base activity's addFragment.
 */
package com.mivaro.mobile.paysdk.ui;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.qpayfirst.BankListFragment;

/**
 * 银行列表Activity.
 */
public class BankListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 展示银行列表页
		Bundle extras = getIntent().getExtras();
		BankListFragment bankListFragment = new BankListFragment();
		bankListFragment.setArguments(extras);
		addFragment(bankListFragment);
	}

}
