package com.mivaro.tv.ebuy.ui.shopcart;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.City;
import com.mivaro.tv.ebuy.model.District;
import com.mivaro.tv.ebuy.model.Province;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.CityAdapter;
import com.mivaro.tv.ebuy.ui.adapter.DistrictAdapter;
import com.mivaro.tv.ebuy.ui.adapter.ProvinceAdapter;
import com.mivaro.tv.ebuy.ui.adapter.TownAdapter;
import com.mivaro.tv.ebuy.util.DimenUtil;
import com.mivaro.tv.ebuy.util.LayoutUtil;

/**
 * 选择地址
 * 
 */
public class AddressSelectActivity extends BaseActivity {

	private RelativeLayout provinceBg;
	ListView provinceList;
	ProvinceAdapter provinceAdapter;
	Province province;
	RelativeLayout cityBg;
	ListView cityList;
	CityAdapter cityAdapter;
	City city;
	RelativeLayout districtBg;
	ListView districtList;
	DistrictAdapter districtAdapter;
	District district;
	RelativeLayout townBg;
	ListView townList;
	TownAdapter townAdapter;
	Context context;

	/**
	 * One item listener per level. Choosing an item at one level presumably fills the next level's
	 * list.
	 */
	private AdapterView.OnItemClickListener provinceItemListener = new ProvinceItemClickListener(this);
	private AdapterView.OnItemClickListener cityItemListener = new CityItemClickListener(this);
	private AdapterView.OnItemClickListener districtItemListener = new DistrictItemClickListener2(this);
	private AdapterView.OnItemClickListener townItemListener = new TownItemClickListener(this);

	/**
	 * Static wrapper so helper classes in this package can scale a view without their own
	 * LayoutUtil import.
	 */
	static void scaleView(View view) {
		LayoutUtil.scaleView(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_address_select);
		context = this;

		provinceBg = (RelativeLayout) findViewById(R.id.partProvince);
		// Integer.MIN_VALUE is passed as the height, which appears to tell LayoutUtil to leave the
		// height alone. Only the 370 width is scaled.
		LayoutUtil.setSize(370, Integer.MIN_VALUE, provinceBg);
		TextView provinceTitle = (TextView) findViewById(R.id.provinceTitle);
		provinceTitle.setText("选择省份：");
		setMargins(30, 0, 30, 0, provinceTitle);
		setTextSize(36.0F, provinceTitle);
		provinceList = (ListView) findViewById(R.id.provinceListView);
		// This cast holds only while the list's parent in the layout is a RelativeLayout. Any
		// other parent throws ClassCastException here.
		RelativeLayout.LayoutParams plParams = (RelativeLayout.LayoutParams) provinceList.getLayoutParams();
		// A 341 list centred in a 370 panel leaves about 14.5 scaled units on each side.
		plParams.width = DimenUtil.scale(341);
		plParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		setMargins(0, 0, 60, 0, provinceList);
		provinceList.setOnItemClickListener(provinceItemListener);
		// Adapters are created here but not attached, and they start empty. The region task is
		// expected to fill and attach them.
		provinceAdapter = new ProvinceAdapter(context);

		cityBg = (RelativeLayout) findViewById(R.id.partCity);
		LayoutUtil.setSize(370, Integer.MIN_VALUE, cityBg);
		TextView cityTitle = (TextView) findViewById(R.id.cityTitle);
		cityTitle.setText("选择市：");
		setMargins(30, 0, 30, 0, cityTitle);
		setTextSize(36.0F, cityTitle);
		cityList = (ListView) findViewById(R.id.cityListView);
		RelativeLayout.LayoutParams clParams = (RelativeLayout.LayoutParams) cityList.getLayoutParams();
		clParams.width = DimenUtil.scale(341);
		clParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		setMargins(0, 0, 60, 0, cityList);
		cityList.setOnItemClickListener(cityItemListener);
		cityAdapter = new CityAdapter(context);

		districtBg = (RelativeLayout) findViewById(R.id.partDistrict);
		LayoutUtil.setSize(370, Integer.MIN_VALUE, districtBg);
		TextView districtTitle = (TextView) findViewById(R.id.districtTitle);
		districtTitle.setText("选择区/县：");
		setMargins(30, 0, 30, 0, districtTitle);
		setTextSize(36.0F, districtTitle);
		districtList = (ListView) findViewById(R.id.districtListView);
		setMargins(0, 0, 60, 0, districtList);
		RelativeLayout.LayoutParams dlParams = (RelativeLayout.LayoutParams) districtList.getLayoutParams();
		dlParams.width = DimenUtil.scale(341);
		dlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		districtList.setOnItemClickListener(districtItemListener);
		districtAdapter = new DistrictAdapter(context);

		townBg = (RelativeLayout) findViewById(R.id.partTown);
		LayoutUtil.setSize(370, Integer.MIN_VALUE, townBg);
		TextView townTitle = (TextView) findViewById(R.id.townTitle);
		townTitle.setText("选择乡镇：");
		setMargins(30, 0, 30, 0, townTitle);
		setTextSize(36.0F, townTitle);
		townList = (ListView) findViewById(R.id.townListView);
		setMargins(0, 0, 60, 0, townList);
		RelativeLayout.LayoutParams tlParams = (RelativeLayout.LayoutParams) townList.getLayoutParams();
		tlParams.width = DimenUtil.scale(341);
		tlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		townList.setOnItemClickListener(townItemListener);
		townAdapter = new TownAdapter(context);

		// The region load starts only after every list, listener and adapter exists, since the
		// task works on these fields.
		new AddressRegionTask(this, (byte) 0).execute();
	}

}
