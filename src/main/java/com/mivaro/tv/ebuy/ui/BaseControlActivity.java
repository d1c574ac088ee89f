/*
 * Base activity that runs the initViews and then initData hooks each time a layout is set through
 * either overridden setContentView overload, so subclasses look up views in those hooks. The find
 * helpers only cast findViewById results.
 */
package com.mivaro.tv.ebuy.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseControlActivity extends BaseActivity {
	protected final TextView findTextView(int id) {
		return (TextView) findViewById(id);
	}

	protected final ImageView findImageView(int id) {
		return (ImageView) findViewById(id);
	}

	protected void initViews() {
	}

	protected void initData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The hooks run after super so findViewById can already see the new layout; both overloads
		// keep this order.
		initViews();
		initData();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initViews();
		initData();
	}

}
