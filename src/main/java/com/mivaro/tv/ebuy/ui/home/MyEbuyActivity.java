/*
 * Activity that runs the base activity's setup and then shows the password-change layout as its
 * content.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.os.Bundle;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;

/**
 * 我的易购Activity
 */
public class MyEbuyActivity extends SuningEBuyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypassword);
	}

}
