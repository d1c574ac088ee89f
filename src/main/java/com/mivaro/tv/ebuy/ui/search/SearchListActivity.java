/*
 * Hosts a goods list made of a header fragment and a list fragment, used for search results and
 * category listings. onCreate reads the search keyword and category extras into inherited fields,
 * sizes the header and goods areas, shows a network-error panel instead when there is no
 * connection, and then adds both fragments. A new intent rereads the extras and replaces both
 * fragments with fresh instances, while the views and the network check are not redone.
 */
package com.mivaro.tv.ebuy.ui.search;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.ui.BaseGoodsListActivity;
import com.mivaro.tv.ebuy.ui.fragment.GoodsHeadFragment;
import com.mivaro.tv.ebuy.ui.fragment.GoodsListFragmentNew;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.DateUtils;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 功能描述：搜索列表和分类列表
 */
public class SearchListActivity extends BaseGoodsListActivity {

	private RelativeLayout rootLayout;
	private GoodsHeadFragment headFragment;// 商品列表头部fragment
	private GoodsListFragmentNew listFragment;// 商品列表fragment
	private FrameLayout headLayout;
	private RelativeLayout goodsLayout;

	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_list);
		readIntent();// 读取传入的intent
		initViews();
		initFragments();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come first so that the getIntent calls in readIntent see the new extras
		// rather than the ones from creation.
		setIntent(intent);
		readIntent();// 读取传入的intent
		initFragments();
	}

	private void initFragments() {
		addHeadFragment();
		addListFragment();
	}

	private void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.parent);
		rootLayout.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.loadBitmap(R.drawable.goods_list_layout_bg)));

		headLayout = (FrameLayout) findViewById(R.id.fl_goods_head);
		ViewLayoutUtil.setSizeDp(1920, 95, headLayout);

		goodsLayout = (RelativeLayout) findViewById(R.id.fl_goods);
		ViewLayoutUtil.setSizeDp(1920, 985, goodsLayout);

		LinearLayout networkLayout = (LinearLayout) findViewById(R.id.network_error_layout);
		layoutView(128, 128, (ImageView) findViewById(R.id.goods_list_network_image));

		TextView networkTitle = (TextView) findViewById(R.id.goods_list_network_title);
		setScaledTextSize(36.0f, networkTitle);
		layoutViewMargins(145, 0, 0, 0, networkTitle);

		// The connection is checked only at creation; the fragments are still added afterwards
		// even when their containers are hidden.
		if (!AppUtils2.isNetworkConnected(this)) {
			networkLayout.setVisibility(View.VISIBLE);
			headLayout.setVisibility(View.GONE);
			goodsLayout.setVisibility(View.GONE);
		}
	}

	private void readIntent() {
		if (getIntent() != null) {
			keyword = getIntent().getStringExtra("keyWord");
			brandId = getIntent().getStringExtra("categoryName");
			color = getIntent().getStringExtra("categoryCi");
			startDate = getIntent().getStringExtra("categoryCf");
			type = getIntent().getStringExtra("type");

			// For type "100", one statistics event is sent: a category label with brandId when the
			// keyword is null or empty, otherwise a search label with the keyword.
			if ("100".equals(type)) {// 统计搜索结果页面
				String st;
				if (TextUtils.isEmpty(keyword)) {
					st = "悟空全部分类-" + brandId;
				} else {
					st = "悟空搜索-搜索结果-" + keyword;
				}
				AppUtils2.sendStatistics(st,true);
			}
		}
		// A fresh 14-digit timestamp, precise to the second, is stored on app each time this runs,
		// on creation and on every new intent, even when there is no intent.
		Date date = Calendar.getInstance().getTime();
		String pipnum = DateUtils.formatDate(date, "yyyyMMddHHmmss");
		app.setPipNum(pipnum);
	}

	@Override
	public void loadData() {
	}

	public void addHeadFragment() {
		headFragment = new GoodsHeadFragment();
		// replace is used rather than add, so a repeated call from onNewIntent swaps out the
		// earlier header instead of stacking a second one in the container.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_goods_head, headFragment).commit();
	}

	public void addListFragment() {
		listFragment = new GoodsListFragmentNew();
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_goods_list, listFragment).commit();
	}

	/**
	 * 刷新headfragment
	 */
	public void refreshHeadFragment() {
		// Does nothing until addHeadFragment has run at least once.
		if (headFragment != null) {
			headFragment.updateHeader();
		}
	}
}
