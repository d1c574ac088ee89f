/*
 * Lets the user drill down province, city, district and town in four side-by-side lists and hands
 * the chosen region back to the caller. Provinces, cities and districts come from the app's
 * ApiService through AddressRegionTask, one level per run. Towns come from a StreetRequest whose
 * JSON answer reaches TownListener. The current picks live in the province, city and district
 * fields; each pick clears everything below it and starts loading the next level. The screen ends
 * through finishWithRegion on a town pick, or when a district has no towns or their lookup fails,
 * returning Serializable extras that AddressAddActivity reads.
 */
package com.mivaro.tv.ebuy.ui.shopcart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config2.ApiService;
import com.mivaro.tv.ebuy.model.City;
import com.mivaro.tv.ebuy.model.CityList;
import com.mivaro.tv.ebuy.model.District;
import com.mivaro.tv.ebuy.model.DistrictList;
import com.mivaro.tv.ebuy.model.Province;
import com.mivaro.tv.ebuy.model.ProvinceList;
import com.mivaro.tv.ebuy.model.Town;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.area.StreetRequest;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.CityAdapter;
import com.mivaro.tv.ebuy.ui.adapter.DistrictAdapter;
import com.mivaro.tv.ebuy.ui.adapter.ProvinceAdapter;
import com.mivaro.tv.ebuy.ui.adapter.TownAdapter;
import com.mivaro.tv.ebuy.util.DimenUtil;
import com.mivaro.tv.ebuy.util.LayoutUtil;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
	 * These item listeners sit on the ListViews; rows reach them through the performItemClick
	 * forwarding that the level-0 task wires into the adapters.
	 */
	private AdapterView.OnItemClickListener provinceItemListener = new ProvinceItemClickListener(this);
	private AdapterView.OnItemClickListener cityItemListener = new CityItemClickListener(this);
	private AdapterView.OnItemClickListener districtItemListener = new DistrictItemClickListener2(this);
	private AdapterView.OnItemClickListener townItemListener = new TownItemClickListener(this);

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
		LayoutUtil.setSize(370, Integer.MIN_VALUE, provinceBg);
		TextView provinceTitle = (TextView) findViewById(R.id.provinceTitle);
		provinceTitle.setText("选择省份：");
		setMargins(30, 0, 30, 0, provinceTitle);
		setTextSize(36.0F, provinceTitle);
		provinceList = (ListView) findViewById(R.id.provinceListView);
		RelativeLayout.LayoutParams plParams = (RelativeLayout.LayoutParams) provinceList.getLayoutParams();
		plParams.width = DimenUtil.scale(341);
		plParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		setMargins(0, 0, 60, 0, provinceList);
		provinceList.setOnItemClickListener(provinceItemListener);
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

		// Level 0 must run first: besides loading provinces, its onPreExecute attaches all four
		// adapters and the row click forwarding that later levels rely on.
		new AddressRegionTask(this, (byte) 0).execute();
	}

	/**
	 * 选定地区后带回省、市、区/县和乡镇（可为空），结束本页
	 */
	static void finishWithRegion(AddressSelectActivity activity, Town town) {
		// The keys "province", "city", "district" and "town" are the ones AddressAddActivity reads
		// with getSerializableExtra; a null town reaches it as a missing level.
		Intent data = new Intent();
		data.putExtra("province", activity.province);
		data.putExtra("city", activity.city);
		data.putExtra("district", activity.district);
		data.putExtra("town", town);
		// RESULT_OK is required, since AddressAddActivity ignores any other result code.
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	/**
	 * 按级别加载地区列表：0 省，1 所选省的市，2 所选市的区/县。加载省时先把各列表的适配器挂上，
	 * 省、市、区/县各行自己处理点击，点击转给列表的条目监听器。
	 */
	static class AddressRegionTask extends AsyncTask<Void, Void, List<?>> {
		private final AddressSelectActivity activity;
		/**
		 * 0 loads provinces, 1 loads the cities of activity.province, and any other value loads
		 * the districts of activity.city.
		 */
		private final byte level;

		AddressRegionTask(AddressSelectActivity activity, byte level) {
			this.activity = activity;
			this.level = level;
		}

		@Override
		protected void onPreExecute() {
			// Later levels reuse the adapters and forwarding attached by the first run, so only
			// level 0 wires them.
			if (level != 0) {
				return;
			}
			final AddressSelectActivity a = activity;
			a.provinceList.setAdapter(a.provinceAdapter);
			a.cityList.setAdapter(a.cityAdapter);
			a.districtList.setAdapter(a.districtAdapter);
			a.townList.setAdapter(a.townAdapter);
			a.provinceAdapter.setOnItemClickListener(new ProvinceAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					// performItemClick invokes the ListView's OnItemClickListener, so a row click
					// lands in ProvinceItemClickListener; the position doubles as the id.
					a.provinceList.performItemClick(view, position, position);
				}
			});
			a.cityAdapter.setOnCityClickListener(new CityAdapter.OnCityClickListener() {
				@Override
				public void onCityClick(View v, City city, int position) {
					a.cityList.performItemClick(v, position, position);
				}
			});
			a.districtAdapter.setOnDistrictClickListener(new DistrictAdapter.OnDistrictClickListener() {
				@Override
				public void onDistrictClick(View v, int position, District district) {
					a.districtList.performItemClick(v, position, position);
				}
			});
		}

		@Override
		protected List<?> doInBackground(Void... params) {
			// Runs off the main thread and reads activity.province or activity.city, set by the
			// item click that started this task, so level 1 needs a province and level 2 a city
			// chosen first.
			try {
				ApiService dataManager = SuningTVEBuyApplication.getInstance().getDataManager();
				if (level == 0) {
					ProvinceList provinces = dataManager.getProvinces();
					return provinces == null ? null : provinces.getProvinceList();
				} else if (level == 1) {
					CityList cities = dataManager.getCities(activity.province.getProvinceCode());
					return cities == null ? null : cities.getCityList();
				} else {
					DistrictList districts = dataManager.getDistricts(activity.city.getCityCode());
					return districts == null ? null : districts.getDistrictList();
				}
			} catch (Exception e) {
				LogUtil.debugWithTag("AddressRegionTask", e.toString());
			}
			return null;
		}

		/**
		 * The cast matches because the same level value chose which service call produced the
		 * list.
		 */
		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(List<?> result) {
			if (result == null) {
				ToastUtil.showShortRes(R.string.network_error);
				return;
			}
			if (level == 0) {
				activity.provinceAdapter.setProvinces((List<Province>) result);
				activity.provinceAdapter.notifyDataSetChanged();
				// Focus moves to the freshly filled list so the D-pad user can pick from it at
				// once.
				activity.provinceList.requestFocus();
			} else if (level == 1) {
				activity.cityAdapter.setCities((List<City>) result);
				activity.cityAdapter.notifyDataSetChanged();
				activity.cityList.requestFocus();
			} else {
				activity.districtAdapter.setDistricts((List<District>) result);
				activity.districtAdapter.notifyDataSetChanged();
				activity.districtList.requestFocus();
			}
		}
	}

	/**
	 * 选中省：清空下级列表，加载该省的市
	 */
	static class ProvinceItemClickListener implements AdapterView.OnItemClickListener {
		private final AddressSelectActivity activity;

		ProvinceItemClickListener(AddressSelectActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The province is stored before the task starts because AddressRegionTask reads it in
			// doInBackground.
			activity.province = activity.provinceAdapter.getItem(position);
			// Nulling city and district keeps an old pick from being returned, and makes a pending
			// TownListener for an earlier district drop its answer, since its snapshot no longer
			// matches.
			activity.city = null;
			activity.district = null;
			activity.cityAdapter.clear();
			activity.cityAdapter.notifyDataSetChanged();
			activity.districtAdapter.clear();
			activity.districtAdapter.notifyDataSetChanged();
			activity.townAdapter.clear();
			activity.townAdapter.notifyDataSetChanged();
			new AddressRegionTask(activity, (byte) 1).execute();
		}
	}

	/**
	 * 选中市：清空区/县和乡镇，加载该市的区/县
	 */
	static class CityItemClickListener implements AdapterView.OnItemClickListener {
		private final AddressSelectActivity activity;

		CityItemClickListener(AddressSelectActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Same pattern one level down: the province stays, and the district and town lists are
			// emptied before this city's districts load.
			activity.city = activity.cityAdapter.getItem(position);
			activity.district = null;
			activity.districtAdapter.clear();
			activity.districtAdapter.notifyDataSetChanged();
			activity.townAdapter.clear();
			activity.townAdapter.notifyDataSetChanged();
			new AddressRegionTask(activity, (byte) 2).execute();
		}
	}

	/**
	 * 选中区/县：查询其下的乡镇；没有乡镇或查询失败时直接带回到区/县为止的地区
	 */
	static class DistrictItemClickListener2 implements AdapterView.OnItemClickListener {
		private final AddressSelectActivity activity;

		DistrictItemClickListener2(AddressSelectActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The district must be stored before TownListener is built, because its constructor
			// snapshots activity.district to recognise its own answer later.
			activity.district = activity.districtAdapter.getItem(position);
			activity.townAdapter.clear();
			activity.townAdapter.notifyDataSetChanged();
			StreetRequest request = new StreetRequest(new DefaultJSONListener(new TownListener(activity)));
			request.setParams(activity.district.getDistNo());
			request.httpPost();
		}
	}

	/**
	 * 乡镇查询的结果（后台线程），在界面线程填入乡镇列表
	 */
	static class TownListener implements IJSONParseOverListener {
		private final AddressSelectActivity activity;
		private final District district;

		TownListener(AddressSelectActivity activity) {
			this.activity = activity;
			this.district = activity.district;
		}

		@Override
		public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> map) {
			// A missing or null "townList" leaves the list empty, which ends the screen at
			// district level.
			final List<Town> towns = new ArrayList<Town>();
			DefaultJSONParser.JSONDataHolder townList = map.get("townList");
			if (townList != null && townList.getList() != null) {
				for (Map<String, DefaultJSONParser.JSONDataHolder> item : townList.getList()) {
					Town town = new Town();
					// Each entry is read from its "townNo" and "townName" keys.
					town.setTownNo(item.get("townNo").getString());
					town.setTownName(item.get("townName").getString());
					towns.add(town);
				}
			}
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Identity check against the snapshot: if another district was picked, or a
					// higher level re-picked and nulled it, this answer is stale and ignored. For
					// example, picking district A then B quickly lets A's reply arrive and be
					// dropped, so only B's towns show.
					if (activity.district != district) {
						return;
					}
					// A district without towns returns straight away with a null town, so
					// AddressAddActivity stores codes down to the district only.
					if (towns.isEmpty()) {
						finishWithRegion(activity, null);
						return;
					}
					// townAdapter was cleared on the district click, so this fills it with just
					// this district's towns.
					activity.townAdapter.addAll(towns);
					activity.townAdapter.notifyDataSetChanged();
					activity.townList.requestFocus();
				}
			});
		}

		@Override
		public void parserJSONError(int errorCode, String errorMsg) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The same staleness check applies to errors, so a failed lookup for an
					// abandoned district cannot close the screen.
					if (activity.district != district) {
						return;
					}
					// A failed town lookup still lets the user finish with the region down to the
					// district.
					finishWithRegion(activity, null);
				}
			});
		}
	}

	/**
	 * 选中乡镇：带回完整地区
	 */
	static class TownItemClickListener implements AdapterView.OnItemClickListener {
		private final AddressSelectActivity activity;

		TownItemClickListener(AddressSelectActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The town comes from the adapter at the clicked position; province, city and district
			// come from the fields.
			finishWithRegion(activity, activity.townAdapter.getItem(position));
		}
	}
}
