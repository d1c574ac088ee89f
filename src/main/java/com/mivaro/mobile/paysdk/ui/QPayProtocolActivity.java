/*
 * Shows the quick-pay protocol page by handing the Intent extras to a QPayProtocolFragment and
 * replacing the content with it, using an empty tag and no back-stack entry.
 */
package com.mivaro.mobile.paysdk.ui;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.BaseActivity;

/**
 * 快捷支付协议Activity.<br>
 * 快捷支付协议界面承载主界面
 */
public class QPayProtocolActivity extends BaseActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QPayProtocolFragment qPayProtocolFragment = new QPayProtocolFragment();
        qPayProtocolFragment.setArguments(getIntent().getExtras());
        replaceFragmentWithoutBackStack(qPayProtocolFragment,"");
    }
	
}
