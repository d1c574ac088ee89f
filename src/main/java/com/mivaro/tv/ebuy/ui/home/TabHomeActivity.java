package com.mivaro.tv.ebuy.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.model.HomeAdvertInfo;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.ui.home.adapter.HomeAdvertAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页标签（SuningTabActivity的第一个标签）：竖向显示首页联盟广告，广告数据由GetAvdsDataService加载；
 * 选中的广告上显示焦点框，点击广告弹出该活动的商品列表。
 */
public class TabHomeActivity extends SuningEBuyActivity {

	/** 广告焦点框；焦点回到左侧标签栏时由SuningTabActivity隐藏 */
	public static ImageView mHomeAdFoucs;

	private VerticalGallery adGallery;
	private HomeAdvertAdapter adAdapter;
	private List<HomeAdvertInfo> adverts = new ArrayList<HomeAdvertInfo>();
	private HomeAdvertProductPop productPop;

	/** 商品弹层关闭时(消息500)焦点回到广告 */
	private final Handler popHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Focus returns to the gallery only while it still exists.
			if (msg.what == 500 && adGallery != null) {
				adGallery.requestFocus();
			}
		}
	};

	private final BroadcastReceiver advertReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showAdverts();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_home);
		adGallery = (VerticalGallery) findViewById(R.id.tab_home_ad_gallery);
		mHomeAdFoucs = (ImageView) findViewById(R.id.tab_home_ad_focus);
		adAdapter = new HomeAdvertAdapter(this);
		adGallery.setAdapter(adAdapter);
		adGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				moveFocusFrame(view);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				mHomeAdFoucs.setVisibility(View.INVISIBLE);
			}
		});
		adGallery.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					moveFocusFrame(adGallery.getSelectedView());
				} else {
					mHomeAdFoucs.setVisibility(View.INVISIBLE);
				}
			}
		});
		adGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showProducts(position);
			}
		});
		// 左键从广告回到标签栏
		ArrayList<View> views = new ArrayList<View>();
		views.add(adGallery);
		SuningTabActivity.setViewList(views);

		// Registering before the first read means a load that finishes in between still refreshes
		// the list.
		registerReceiver(advertReceiver, new IntentFilter(GetAvdsDataService.ACTION_ADVERTS_LOADED));
		showAdverts();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(advertReceiver);
		if (productPop != null && productPop.isShowing()) {
			productPop.dismiss();
		}
		// Cleared so the static field does not keep a view of a destroyed activity. Other users
		// must check it for null.
		mHomeAdFoucs = null;
	}

	/**
	 * 显示服务已加载的广告
	 */
	private void showAdverts() {
		adverts = GetAvdsDataService.getAdverts();
		// The adapter gets its own copy of the service's list.
		adAdapter.setAdvertList(new ArrayList<HomeAdvertInfo>(adverts));
		adAdapter.notifyDataSetChanged();
	}

	/**
	 * 焦点框移到选中的广告上（广告列表有焦点时才显示）
	 */
	private void moveFocusFrame(View selected) {
		// The frame is hidden when there is no selection or the gallery does not have focus.
		if (selected == null || !adGallery.hasFocus()) {
			mHomeAdFoucs.setVisibility(View.INVISIBLE);
			return;
		}
		ViewGroup.LayoutParams params = mHomeAdFoucs.getLayoutParams();
		params.width = selected.getWidth();
		params.height = selected.getHeight();
		mHomeAdFoucs.setLayoutParams(params);
		// Places the frame in the gallery's parent coordinates, as the gallery offset plus the
		// child offset. The frame must share the gallery's parent.
		mHomeAdFoucs.setX(adGallery.getLeft() + selected.getLeft());
		mHomeAdFoucs.setY(adGallery.getTop() + selected.getTop());
		mHomeAdFoucs.setVisibility(View.VISIBLE);
	}

	/**
	 * 弹出该广告活动的商品列表
	 */
	private void showProducts(int position) {
		// Guards against a position that is no longer valid after the adverts change.
		if (position < 0 || position >= adverts.size()) {
			return;
		}
		// The popup is created on first use and reused after that.
		if (productPop == null) {
			productPop = new HomeAdvertProductPop(this, adGallery, HomeAdvertAdapter.NUM_755,
					HomeAdvertAdapter.NUM_525, popHandler);
		}
		productPop.setAdvertData(adverts.get(position));
	}
}
