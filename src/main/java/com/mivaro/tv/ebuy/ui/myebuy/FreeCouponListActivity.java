/*
 * Shows the list of claimable coupons: initLayout sizes the header views and puts a
 * FreeCouponListFragment into the content frame, and the fragment reports back through
 * CouponCallback to update the page indicator and title. onCreate must set the content view before
 * initLayout, because initLayout looks up the views.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.fragment.FreeCouponListFragment;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.ScreenUtil;

/**
 * 领取优惠卷列表内容界面
 */
public class FreeCouponListActivity extends BaseActivity implements
		FreeCouponListFragment.CouponCallback {
	private TextView titleView;
	private TextView pageView;
	private FreeCouponListFragment couponFragment = null;

	@Override
	public void onPageChanged(int lastPageIndex, int currentPage) {
		// The first argument is turned into a one-based page number and the second argument is
		// shown after the slash, so onPageChanged(0, 3) displays "1/3".
		int page = lastPageIndex + 1;
		pageView.setText(page + "/" + currentPage);
	}

	@Override
	public void onCouponsLoaded(int count, int status) {
		// A positive count shows "1/count" and puts status inside the title's brackets; for
		// example, count 4 and status 7 give "1/4" with 7 in the title. A count of zero or less
		// hides both views.
		if (count > 0) {
			pageView.setText("1/" + count);
			titleView.setText("可领取的优惠券（" + status + "）");
		} else {
			pageView.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
		}
	}

	public void initLayout() {
		RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.coupon_top_layout);
		layoutViewWithPadding(140, 45, 0, 0, topLayout);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.loadview);
		layout.setBackgroundDrawable(new BitmapDrawable(BitmapUtil
				.loadBitmap(R.drawable.bg_all_category)));
		titleView = (TextView) findViewById(R.id.title);
		titleView.setTextSize(ScreenUtil.scaleTextSize(54));
		layoutViewMargins(10, 10, 10, 10, titleView);
		pageView = (TextView) findViewById(R.id.page);
		pageView.setTextSize(ScreenUtil.scaleTextSize(36));
		layoutViewMargins(0, 140, 20, 0, pageView);
		FrameLayout contentLayout = (FrameLayout) findViewById(R.id.content);
		layoutViewMargins(40, 40, 0, 0, contentLayout);
		couponFragment = new FreeCouponListFragment();
		android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// replace, rather than add, swaps out any fragment already in the content frame.
		transaction.replace(R.id.content, couponFragment).commit();
	}

	@Override
	public void onBackPressed() {
		couponFragment = null;
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freecoupon_list);
		initLayout();
	}
}
