/*
 * Lets the user pick a city and then moves on to the home screen. Clicking the city text opens
 * DeliverAddressActivity with request code 10, and onActivityResult stores the returned City in
 * the shared field city and shows its name. Clicking confirm copies that city's province and city
 * codes and names into PreferenceStore if one was chosen, then starts ActivityHome and closes this
 * screen. A confirm with no city chosen goes on without saving anything.
 */
package com.mivaro.tv.ebuy.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.model.City;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.home.ActivityHome;
import com.mivaro.tv.ebuy.ui.home.DeliverAddressActivity;
import com.mivaro.tv.ebuy.util.TextSizeUtil;
import com.mivaro.tv.ebuy.util.ViewUtil;

/**
 * 城市选择页面
 *
 */
public class CityChooseActivity extends BaseActivity {
	private TextView sureView; // 确认文字
	TextView cityView;// 城市文字
	private TextView logoView; // 标题
	private TextView toastView; // 提示文字
	private LinearLayout cityLayout; // 城市布局
	/**
	 * Last City returned by the picker, read by both click listeners; it stays null until the
	 * first result arrives.
	 */
	City city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_city);
		// 隐藏首页顶部
		findViewById(R.id.search).setVisibility(View.INVISIBLE);
		findViewById(R.id.my_ebuy).setVisibility(View.INVISIBLE);
		findViewById(R.id.shop).setVisibility(View.INVISIBLE);
		findViewById(R.id.top_fragment_all_type).setVisibility(View.INVISIBLE);
		findViewById(R.id.shopcart_size).setVisibility(View.INVISIBLE);

		logoView = (TextView) findViewById(R.id.logo);
		toastView = (TextView) findViewById(R.id.tv_toast1);
		cityView = (TextView) findViewById(R.id.tv_city);
		setTextSize(48f, cityView);
		sureView = (TextView) findViewById(R.id.tv_sure);
		setTextSize(48f, sureView);
		cityLayout = (LinearLayout) findViewById(R.id.ll_city);
		// 设置标题
		logoView.setText("城市选择");
		logoView.setTextColor(getResources().getColor(R.color.white));
		logoView.getPaint().setFakeBoldText(true);
		logoView.setTextSize(TextSizeUtil.getTextSize("54"));
		logoView.setBackgroundDrawable(null);

		setViewMargins(555, 0, 330, 0, toastView);
		toastView.setTextSize(TextSizeUtil.getTextSize("40"));
		setViewMargins(680, 0, 70, 0, cityLayout);
		
		ViewUtil.setSize(560, 110, cityView);
		setViewPadding(35, 0, 0, 0, cityView);
		cityView.setGravity(Gravity.CENTER_VERTICAL);
		// Focus starts on the city field, so it is the focused view when the screen opens.
		cityView.requestFocus();
		ViewUtil.setSize(560, 110, sureView);
		setViewMargins(0, 0, 35, 0, sureView);
		sureView.setGravity(Gravity.CENTER);

		cityView.setOnClickListener(new CityViewClickListener(this));
		sureView.setOnClickListener(new SureClickListener(this));

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 10 matches the one used by CityViewClickListener; results for other request codes
		// are ignored here.
		if (requestCode == 10) {
			if (resultCode == RESULT_OK) {
				// A cancelled result or a null intent leaves the previous city and its text
				// unchanged.
				if (data != null) {
					city = (City) data.getSerializableExtra("city");
					cityView.setText(city.getCityName());
				}
			}

		}
	}

	/**
	 * 点击城市：打开省市区选择页，选择结果在onActivityResult(10)中返回
	 */
	private static class CityViewClickListener implements View.OnClickListener {
		private final CityChooseActivity activity;

		CityViewClickListener(CityChooseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, DeliverAddressActivity.class);
			// The current city is sent to the picker only after one has been chosen; on the first
			// open the extra is omitted.
			if (activity.city != null) {
				intent.putExtra("city", activity.city);
			}
			activity.startActivityForResult(intent, 10);
		}
	}

	/**
	 * 点击确认：保存所选城市后进入首页
	 */
	private static class SureClickListener implements View.OnClickListener {
		private final CityChooseActivity activity;

		SureClickListener(CityChooseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			City city = activity.city;
			// With no city chosen, nothing is written and the values already in PreferenceStore
			// are kept.
			if (city != null) {
				PreferenceStore store = PreferenceStore.getInstance();
				store.setProvinceCode(city.getProvinceCode());
				store.setProvinceName(city.getProvinceName());
				store.setCityCode(city.getCityCode());
				store.setCityName(city.getCityName());
			}
			activity.startActivity(new Intent(activity, ActivityHome.class));
			// Finishing removes this screen, so going back from the home screen does not return
			// here.
			activity.finish();
		}
	}
}
