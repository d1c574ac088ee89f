/*
 * Lets the user pick a province, city and district on three cyclic wheels, then hands the chosen
 * city and district back to the caller. The caller's city arrives as the "city" extra. Startup
 * runs a province load and a city load for that city's province, and every city load that gets
 * cities starts a district load. Choosing a province reloads cities, choosing a city reloads
 * districts, and a click on any wheel ends the screen through returnSelection. The wheel listeners
 * and the three AsyncTask subclasses share the list fields and selectedCity/selectedDistrict, so
 * whichever result arrives last decides what is returned.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.City;
import com.mivaro.tv.ebuy.model.CityList;
import com.mivaro.tv.ebuy.model.District;
import com.mivaro.tv.ebuy.model.DistrictList;
import com.mivaro.tv.ebuy.model.Province;
import com.mivaro.tv.ebuy.model.ProvinceList;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;
import com.mivaro.tv.ebuy.util.widget.weelview.WheelAdapter;
import com.mivaro.tv.ebuy.util.widget.weelview.WheelController;
import com.mivaro.tv.ebuy.util.widget.weelview.WheelListView;

import java.util.ArrayList;
import java.util.List;

public class ChooseAddressActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Root of the content view; the load tasks look up their loading-indicator frames through it.
	 */
	private View rootView;
	private TextView cityKeywords, cityLabel;
	private TextView resetButton;
	private WheelListView provinceWheel, cityWheel, districtWheel;
	private LinearLayout placeLayout;
	private FrameLayout titleLineLayout;
	private FrameLayout provinceShade, cityShade, districtShade;
	private FrameLayout topShadow, bottomShadow;
	
	private WheelAdapter provinceAdapter;
	private WheelAdapter cityAdapter;
	private WheelAdapter districtAdapter;
	/**
	 * Each controller drives scrolling and selection for its wheel and reports choices and
	 * left/right keys to the ChoiceListener set on it.
	 */
	private WheelController provinceController;
	private WheelController cityController;
	private WheelController districtController;
	/**
	 * Each model list is paired with the name list after it, built in the same order, so a wheel
	 * position is also an index into the model list.
	 */
	private List<Province> provinceList;
	private List<String> provinceNames;
	private List<City> cityList;
	private List<String> cityNames;
	private List<District> districtList;
	private List<String> districtNames;
	/**
	 * selectedCity is what returnSelection sends back; currentCity is the caller's city, the
	 * reference used whenever cities are reloaded, and ProvinceLoadTask may write a province code
	 * and name into it.
	 */
	private City selectedCity, currentCity;
	private District selectedDistrict;

	private String searchKeyword = "";
	private String filterText = "";
	private String filterHint = "";

	/**
	 * Timing state updated on every wheel choice; totalElapsed sums the gaps between choices and a
	 * province choice with loaded provinces resets it to zero.
	 */
	private long lastClickTime = 0L;
	private long nowTime = 0L;
	private long totalElapsed = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);

		Intent intent = getIntent();
		if (intent != null) {
			// selectedCity starts as the caller's city so it has a value before any load finishes.
			currentCity = (City) intent.getSerializableExtra("city");
			selectedCity = currentCity;
		}

		initViews();
	}
	
	private void initViews() {		
		rootView = this.findViewById(R.id.root_layout);
		
		placeLayout = (LinearLayout) findViewById(R.id.place_layout);
		layoutViewMargins(60, 90, 60, Integer.MIN_VALUE, placeLayout);
		
		cityLabel = (TextView) findViewById(R.id.city_label);
		setScaledTextSize(40.0F, cityLabel);
		
		cityKeywords = (TextView) findViewById(R.id.city_keywords);
		setScaledTextSize(40.0F, cityKeywords);
		layoutViewMargins(15, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, cityKeywords);
		
		// The label shows the caller's city until a city load or a city choice replaces it.
		if (currentCity != null) {
			cityKeywords.setText(currentCity.getCityName());
		}

		resetButton = (TextView) findViewById(R.id.reset);
		setScaledTextSize(36.0F, resetButton);
		layoutView(200, 100, resetButton);
		layoutViewMargins(130, Integer.MIN_VALUE, 200, Integer.MIN_VALUE, resetButton);
		resetButton.setOnClickListener(this);
		
		titleLineLayout = (FrameLayout) findViewById(R.id.title_line_framelayout);
		layoutView(Integer.MIN_VALUE, 80, titleLineLayout);
		layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 210, Integer.MIN_VALUE, titleLineLayout);
		
		FrameLayout choicesLayout = (FrameLayout) findViewById(R.id.choices_framelayout);
		layoutViewMargins(50, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, choicesLayout);
		
		topShadow = (FrameLayout) findViewById(R.id.top_shadow);
		topShadow.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.getBitmap(R.drawable.filter_top_shadow)));
		
		bottomShadow = (FrameLayout) findViewById(R.id.bottom_shadow);
		bottomShadow.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.getBitmap(R.drawable.filter_bottom_shadow)));
		
		// All three shades start visible; a left or right key hides the shade of the wheel focus
		// moves to and shows the shade of the one it leaves.
		provinceShade = (FrameLayout) findViewById(R.id.choice_wheel1_shade);
		provinceShade.setVisibility(View.VISIBLE);
		provinceWheel = (WheelListView) findViewById(R.id.choice_wheel1);
		provinceWheel.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.getBitmap(R.drawable.bg_cities_list)));
		layoutView(305, Integer.MIN_VALUE, provinceWheel);
		layoutView(305, Integer.MIN_VALUE, provinceShade);
		layoutViewMargins(0, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, provinceWheel);
		layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 12, Integer.MIN_VALUE, provinceShade);
		setupProvinceWheel();
		
		cityShade = (FrameLayout) findViewById(R.id.choice_wheel2_shade);
		cityShade.setVisibility(View.VISIBLE);
		cityWheel = (WheelListView) findViewById(R.id.choice_wheel2);
		layoutView(305, Integer.MIN_VALUE, cityWheel);
		layoutView(305, Integer.MIN_VALUE, cityShade);
		layoutViewMargins(160, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, cityWheel);
		layoutViewMargins(160, Integer.MIN_VALUE, 12, Integer.MIN_VALUE, cityShade);
		setupCityWheel();
		
		districtShade = (FrameLayout) findViewById(R.id.choice_wheel3_shade);
		districtShade.setVisibility(View.VISIBLE);
		districtWheel = (WheelListView) findViewById(R.id.choice_wheel3);
		layoutView(305, Integer.MIN_VALUE, districtWheel);
		layoutView(305, Integer.MIN_VALUE, districtShade);
		layoutViewMargins(160, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, districtWheel);
		layoutViewMargins(160, Integer.MIN_VALUE, 12, Integer.MIN_VALUE, districtShade);
		setupDistrictWheel();
		
		// The province load and the city load for the caller's province are both started here; the
		// city load then starts the district load for the chosen city.
		ProvinceLoadTask provinceLoadTask = new ProvinceLoadTask();
		provinceLoadTask.execute();
		CityLoadTask cityLoadTask = new CityLoadTask(currentCity.getProvinceCode());
		cityLoadTask.execute();
	}
	
	private void setupProvinceWheel() {
		// Item height of 100 is converted to pixels against the screen height, the same for all
		// three wheels.
		provinceAdapter = new WheelAdapter(this, ScreenUtil.toHeightPx(100));
		// -1 is the ARGB int for opaque white, used for normal and selected items alike.
		provinceAdapter.setTextColor(-1);
		provinceAdapter.setSelectedTextColor(-1);
		provinceWheel.setAdapter(provinceAdapter);
		
		provinceController = new WheelController(this, provinceWheel);
		provinceController.setCyclic(true);
		// The controller implements both adapter listener interfaces, so clicks and selections on
		// items reach it and it turns them into onItemChosen calls.
		provinceAdapter.setOnItemClickListener((WheelAdapter.ItemClickListener) provinceController);
		provinceAdapter.setOnItemSelectListener((WheelAdapter.ItemSelectListener) provinceController);
		
		provinceController.setChoiceListener(new WheelController.ChoiceListener() {
			@Override
			public void onKey(int keyCode, int action) {
				// Only DPAD_RIGHT on key down is handled, as the province wheel has no wheel to
				// its left.
				if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (action == KeyEvent.ACTION_DOWN) {
						provinceWheel.setBackgroundResource(R.drawable.bg_goods_filter_choiceslist);
						provinceShade.setVisibility(View.VISIBLE);
						cityWheel.setBackgroundResource(R.drawable.bg_cities_list);
						cityShade.setVisibility(View.INVISIBLE);
					}
				}
			}
			
			@Override
			public void onItemChosen(String selectedItem, int position, boolean fromUser, boolean isClicked) {
				nowTime = System.currentTimeMillis();
				long dis = nowTime - lastClickTime;
				lastClickTime = nowTime;
				totalElapsed += dis;
				
				// position indexes provinceList directly, which works because provinceNames was
				// built in the same order. Each choice starts a fresh CityLoadTask; if the chosen
				// province is the caller's, that load restores the caller's city, otherwise it
				// selects the province's first city.
				if (provinceList != null && provinceList.size() > 0) {
					totalElapsed = 0;
					
					String code = provinceList.get(position).getProvinceCode();
					CityLoadTask cityLoadTask = new CityLoadTask(code);
					cityLoadTask.execute();
				}				
				
				// returnSelection runs at once, before the city load started above completes, so
				// it returns the selectedCity and selectedDistrict already held.
				if (isClicked) {
					returnSelection();
				}
			}
		});
	}
	
	private void setupCityWheel() {
		cityAdapter = new WheelAdapter(this, ScreenUtil.toHeightPx(100));
		cityAdapter.setTextColor(-1);
		cityAdapter.setSelectedTextColor(-1);
		cityWheel.setAdapter(cityAdapter);
		
		cityController = new WheelController(this, cityWheel);
		cityController.setCyclic(true);
		cityAdapter.setOnItemClickListener((WheelAdapter.ItemClickListener) cityController);
		cityAdapter.setOnItemSelectListener((WheelAdapter.ItemSelectListener) cityController);
		// The city wheel sits in the middle, so it handles both directions, handing focus right to
		// districts or left to provinces.
		cityController.setChoiceListener(new WheelController.ChoiceListener() {
			@Override
			public void onKey(int keyCode, int action) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (action == KeyEvent.ACTION_DOWN) {
						cityWheel.setBackgroundResource(R.drawable.bg_goods_filter_choiceslist);
						cityShade.setVisibility(View.VISIBLE);
						districtWheel.setBackgroundResource(R.drawable.bg_cities_list);
						districtShade.setVisibility(View.INVISIBLE);
					}
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					if (action == KeyEvent.ACTION_DOWN) {
						cityWheel.setBackgroundResource(R.drawable.bg_goods_filter_choiceslist);
						cityShade.setVisibility(View.VISIBLE);
						provinceWheel.setBackgroundResource(R.drawable.bg_cities_list);
						provinceShade.setVisibility(View.INVISIBLE);
					}
				}
			}

			@Override
			public void onItemChosen(String selectedItem, int position, boolean fromUser, boolean isClicked) {
				nowTime = System.currentTimeMillis();
				long dis = nowTime - lastClickTime;
				lastClickTime = nowTime;
				totalElapsed += dis;

				// The label follows the city wheel on every choice, not only on clicks.
				cityKeywords.setText(selectedItem);
				
				if (cityList != null && cityList.size() > 0) {
					// Starting a district load here means selectedDistrict is cleared and reset to
					// the new city's first district when that load finishes.
					selectedCity = cityList.get(position);

					DistrictLoadTask districtLoadTask = new DistrictLoadTask(cityList.get(position).getCityCode());
					districtLoadTask.execute();
				}				

				// returnSelection runs after selectedCity is updated above, so a click returns
				// this item's city.
				if (isClicked) {
					returnSelection();
				}
			}
		});
	}

	private void setupDistrictWheel() {
		districtAdapter = new WheelAdapter(this, ScreenUtil.toHeightPx(100));
		districtAdapter.setTextColor(-1);
		districtAdapter.setSelectedTextColor(-1);
		districtWheel.setAdapter(districtAdapter);
		
		districtController = new WheelController(this, districtWheel);
		districtController.setCyclic(true);
		districtAdapter.setOnItemClickListener((WheelAdapter.ItemClickListener) districtController);
		districtAdapter.setOnItemSelectListener((WheelAdapter.ItemSelectListener) districtController);
		districtController.setChoiceListener(new WheelController.ChoiceListener() {
			@Override
			public void onKey(int keyCode, int action) {
				// The district wheel is rightmost, so only DPAD_LEFT moves focus back to the city
				// wheel.
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					if (action == KeyEvent.ACTION_DOWN) {
						districtWheel.setBackgroundResource(R.drawable.bg_goods_filter_choiceslist);
						districtShade.setVisibility(View.VISIBLE);
						cityWheel.setBackgroundResource(R.drawable.bg_cities_list);
						cityShade.setVisibility(View.INVISIBLE);
					}
				}
			}

			@Override
			public void onItemChosen(String selectedItem, int position, boolean fromUser, boolean isClicked) {
				nowTime = System.currentTimeMillis();
				long dis = nowTime - lastClickTime;
				lastClickTime = nowTime;
				totalElapsed += dis;

				// selectedDistrict is only taken from a loaded, non-empty list; otherwise it keeps
				// its current value, which a district load may have set to null.
				if (districtList != null && districtList.size() > 0) {
					selectedDistrict = districtList.get(position);
				}

				if (isClicked) {
					returnSelection();
				}
			}
		});
	}
	
	/**
	 * Packs selectedCity and selectedDistrict as the "city" and "district" extras with RESULT_OK
	 * and closes the screen; the district extra is null when the last district load failed or had
	 * no districts.
	 */
	private void returnSelection() {
		Intent i = new Intent();
		i.putExtra("city", selectedCity);
		i.putExtra("district", selectedDistrict);
		setResult(RESULT_OK, i);
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Reset reloads provinces and the caller's province's cities; since that city load
			// matches currentCity's province code, the wheels and label return to the caller's
			// city.
			case R.id.reset:
				ProvinceLoadTask provinceLoadTask = new ProvinceLoadTask();
				provinceLoadTask.execute();
				CityLoadTask cityLoadTask = new CityLoadTask(currentCity.getProvinceCode());
				cityLoadTask.execute();
				break;
			default:
				break;
		}
	}
	
	/**
	 * onPreExecute shows a loading view over frame_wheel1 on the UI thread, doInBackground fetches
	 * provinces off it, and onPostExecute passes the result back to the UI thread.
	 */
	private class ProvinceLoadTask extends AsyncTask<Void, Void, ProvinceList> {
		private LoadingView loadingDialog;

		protected ProvinceList loadProvinces(Void... arg0) {
			// Any exception is logged and becomes a null result, which onProvincesLoaded reports
			// with a toast.
			try {
				return getDataManager().getProvinces();
			} catch (Exception e) {
				Logger.debug(e.getMessage());
			}
			
			return null;
		}
		
		protected void onProvincesLoaded(ProvinceList provinceList) {
			// The loading view is hidden before any check, so it goes away on failure and on empty
			// results too.
			loadingDialog.hideLoading();
			
			if (provinceList != null) {
				ChooseAddressActivity.this.provinceList = provinceList.getProvinceList();
				
				if (ChooseAddressActivity.this.provinceList != null && ChooseAddressActivity.this.provinceList.size() > 0) {
					// Names are rebuilt from scratch in list order so positions keep matching
					// provinceList.
					provinceNames = new ArrayList<String>();
					for (Province province : ChooseAddressActivity.this.provinceList) {
						provinceNames.add(province.getProvinceName());
					}
					
					provinceAdapter.setItems(provinceNames);
					provinceAdapter.notifyDataSetChanged();
					
					int i = 0;
					
					// Finds the index of the caller's province. With no province code, the first
					// province whose name prefixes the city name wins and its code and name are
					// written into currentCity, which later city loads compare against; for
					// example a province named Beijing matches a city named Beijing. With a code,
					// the match is by province name.
					if (currentCity.getProvinceCode() == null || "".equals(currentCity.getProvinceCode())) {
						// No province code: match the province by the city name's prefix
						for (i = 0; i < ChooseAddressActivity.this.provinceList.size(); i++) {							
							Province province = ChooseAddressActivity.this.provinceList.get(i);
							if (currentCity.getCityName().startsWith(province.getProvinceName())) {
								currentCity.setProvinceCode(province.getProvinceCode());
								currentCity.setProvinceName(province.getProvinceName());
								break;
							}
						}
					} else {
						// The loop stops at the matching index, or leaves i at
						// provinceNames.size() when no name matches.
						for (i = 0; i < provinceNames.size(); i++) {
							if (!currentCity.getProvinceName().equals(provinceNames.get(i))) {
								continue;
							} else {
								break;
							}
						}
					}
					
					Logger.debugWithTag("ChooseAddressActivity","i de zhi = " + i);
					
					provinceController.refresh();
					
					// Only a positive index is selected and scrolled to; index 0 scrolls to the
					// top instead, which shows the first province.
					if (i > 0) {
						provinceController.setSelection(i);
						provinceController.scrollToSelection(3);
					}else {
						provinceController.scrollToTop();
					}								
				}
			} else {
				// Shown whenever the fetch returned null, including after a caught exception.
				ToastUtil.showShort("网络请求失败！");
			}
		}
		
		@Override
		protected void onPreExecute() {
			loadingDialog = new LoadingView(ChooseAddressActivity.this, (FrameLayout) rootView.findViewById(R.id.frame_wheel1));
			loadingDialog.showLoading();
		}
		
		@Override
		protected ProvinceList doInBackground(Void... params) {
			return loadProvinces(params);
		}
		
		@Override
		protected void onPostExecute(ProvinceList result) {
			onProvincesLoaded(result);
		}
	}

	/**
	 * Runs the same three-step flow as ProvinceLoadTask for the cities of one province code, which
	 * may be null when the caller's city carries none.
	 */
	private class CityLoadTask extends AsyncTask<Void, Void, CityList> {
		private LoadingView loadingDialog;
		private String provinceCode;

		public CityLoadTask(String provinceCode) {
			this.provinceCode = provinceCode;
		}

		protected CityList loadCities(Void... arg0) {
			try {
				return getDataManager().getCities(provinceCode);
			} catch (Exception e) {
				Logger.debug(e.getMessage());
			}
			
			return null;
		}
		
		protected void onCitiesLoaded(CityList cityList) {
			// The city load also shows its loading view over frame_wheel1, the same frame the
			// province load uses.
			loadingDialog.hideLoading();

			if (cityList != null) {
				ChooseAddressActivity.this.cityList = cityList.getCityList();
				
				if (ChooseAddressActivity.this.cityList != null && ChooseAddressActivity.this.cityList.size() > 0) {
					cityNames = new ArrayList<String>();
					for (City city : ChooseAddressActivity.this.cityList) {
						cityNames.add(city.getCityName());
					}
					// The label first shows the first loaded city; the caller's-province branch
					// below then replaces it.
					cityKeywords.setText(ChooseAddressActivity.this.cityList.get(0).getCityName());

					cityAdapter.setItems(cityNames);
					cityAdapter.notifyDataSetChanged();

					// The controller is checked before refresh even though setupCityWheel has
					// already created it.
					if (cityController != null) {
						cityController.refresh();
					}
					
					DistrictLoadTask districtLoadTask;
					
					// This takes the current-city branch only when the loaded province is the
					// caller's province. A null provinceCode comes from the caller's city having
					// no province code. For any other province, the first city becomes the default.
					if (provinceCode == null || provinceCode.equals(currentCity.getProvinceCode())) {
						// Searches cityNames for the caller's city by exact name equality.
						int i;
						for (i = 0; i < cityNames.size(); i++) {
							if (!currentCity.getCityName().equals(cityNames.get(i))) {
								continue;
							}else {
								break;
							}
						}

						// selectedCity becomes the currentCity object itself rather than the
						// matching list element, and its districts are loaded by currentCity's
						// code.
						selectedCity = currentCity;
						cityKeywords.setText(currentCity.getCityName());

						// When no city name matches, the loop leaves i at cityNames.size(), which
						// setSelection ignores.
						cityController.setSelection(i);
						districtLoadTask = new DistrictLoadTask(currentCity.getCityCode());
					}else {
						// For another province the first city becomes the selection; for example
						// choosing a new province makes selectedCity that province's city at index
						// 0 and loads its districts.
						selectedCity = (City) ChooseAddressActivity.this.cityList.get(0);
						districtLoadTask = new DistrictLoadTask(ChooseAddressActivity.this.cityList.get(0).getCityCode());
					}
					
					// Exactly one district load follows each city load that produced a non-empty
					// list.
					districtLoadTask.execute();
				}
			} else {
				ToastUtil.showShort("网络请求失败！");
			}
		}
		
		@Override
		protected void onPreExecute() {
			loadingDialog = new LoadingView(ChooseAddressActivity.this, (FrameLayout)rootView.findViewById(R.id.frame_wheel1));
			loadingDialog.showLoading();
		}
		
		@Override
		protected CityList doInBackground(Void... params) {
			return loadCities(params);
		}
		
		@Override
		protected void onPostExecute(CityList result) {
			onCitiesLoaded(result);
		}
	}
	
	/**
	 * Loads the districts of one city code with the same flow, showing its loading view over
	 * frame_wheel3.
	 */
	private class DistrictLoadTask extends AsyncTask<Void, Void, DistrictList> {
		private LoadingView loadingDialog;
		private String cityCode;
		
		public DistrictLoadTask(String cityCode) {
			this.cityCode = cityCode;
		}
		
		protected DistrictList loadDistricts(Void... arg0) {
			try {
				return getDataManager().getDistricts(cityCode);
			} catch (Exception e) {
				Logger.debug(e.getMessage());
			}
			
			return null;
		}
		
		protected void onDistrictsLoaded(DistrictList districtList) {
			loadingDialog.hideLoading();
			// Both fields are cleared before the result is checked, so a failed or empty load
			// leaves no district selected.
			ChooseAddressActivity.this.districtList = null;
			selectedDistrict = null;
			
			if (districtList != null) {
				ChooseAddressActivity.this.districtList = districtList.getDistrictList();
				
				if (ChooseAddressActivity.this.districtList != null && ChooseAddressActivity.this.districtList.size() > 0) {
					districtNames = new ArrayList<String>();
					for (District district : ChooseAddressActivity.this.districtList) {
						districtNames.add(district.getDistName());
					}
					
					// The first district is the default until the user picks another on the wheel.
					selectedDistrict = ChooseAddressActivity.this.districtList.get(0);
					
					districtAdapter.setItems(districtNames);
					districtAdapter.notifyDataSetChanged();
					
					if (districtController != null) {					
						districtController.refresh();
					}
				}
			} else {
				// The toast appears only for a null result; an empty district list shows nothing.
				ToastUtil.showShort("网络请求失败！");
			}
		}
		
		@Override
		protected void onPreExecute() {
			loadingDialog = new LoadingView(ChooseAddressActivity.this, (FrameLayout) rootView.findViewById(R.id.frame_wheel3));
			loadingDialog.showLoading();
		}
		
		@Override
		protected DistrictList doInBackground(Void... params) {
			return loadDistricts(params);
		}
		
		@Override
		protected void onPostExecute(DistrictList result) {
			onDistrictsLoaded(result);
		}
	}
}
