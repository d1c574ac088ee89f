/*
 * Lets the user pick a province, city and district, then a street or, when the launching intent
 * sets "store", a store, all within one shared list view whose adapter is swapped level by level.
 * Tab buttons, the Back key and adapter callbacks (updateData, updateButton) move between levels,
 * and each step clears the codes of the levels below it. The city chosen from the intent's "code"
 * extra is preloaded from table_city, and a newly picked city is written back there. Picking the
 * final street or store packs every name and code into a result intent and finishes.
 */
package com.mivaro.tv.ebuy.ui.area;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.config.SuningEBuyDBHelper;
import com.mivaro.tv.ebuy.model.persistent.Area;
import com.mivaro.tv.ebuy.utils.AlertUtil;
import com.mivaro.tv.ebuy.utils.IDialogAccessor;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 地址设置界面，提供选择地址和选择门店的界面
 */
public class AreaActivity extends SuningEBuyActivity {
	/**
	 * Single list shared by all levels; each update* method replaces its adapter, so only the
	 * latest level's adapter feeds it.
	 */
	protected ListView mListView;
	private TextView choosetip;
	private LinearLayout cityLayout;
	private TextView textTip;
	private ProgressBar progressbar;

	protected Button btn_province;
	private Button btn_street;
	protected Button btn_city;
	private Button btn_district;

	/**
	 * Set from getCityFromDB in onCreate; true only when the intent's city code was found in
	 * table_city.
	 */
	protected boolean hasCity = false;
	
	protected ProvinceAdapter mProvinceAdapter;
	protected CityAdapter cityAdapter;
	private DistrictAdapter districtAdapter;
	private StreetAdapter streetAdapter;
	private StoreAdapter storeAdapter;
	
	/**
	 * Level kinds used by updateData, updateEmpty, updateButton and isExist to select an adapter,
	 * button or table.
	 */
	public static final int PROVINCE=0;
	public static final int CITY=1;
	public static final int DISTRICT=2;
	public static final int STREET=3;
	public static final int STORE=4;
	/**
	 * Handler message codes; the adapters receive mHandler, so these values are how list updates
	 * and empty-view states reach the UI thread.
	 */
	public static final int CITY_NOTIFY_DATA_CHANGE=13;
	public static final int PROVINCE_NOTIFY_DATA_CHANGE=14;
	public static final int INTERNET_ERROR = 15;
	public static final int NOCITY=11;
	private static final int WITH_NO_DATA = 12;

	
	protected String provinceName;
	private String cityName;
	protected String provinceCode;
	protected String cityCode;
	/**
	 * City code preloaded from the database; updateButton compares against it to decide whether a
	 * newly chosen city must be saved.
	 */
	protected String preCityCode;
	private String districtCode;

	private SuningEBuyDBHelper mDBHelper;
	private IDialogAccessor mChooseCityAccessor;

	/**
	 * Read once in onCreate from the "store" extra; it switches the fourth level between streets
	 * and stores and changes the result keys.
	 */
	private boolean bStoreEnable;
	public final static int FOR_STORE_EMPTY =10077;
	public final static int FOR_DIS_EMPTY = 10088;

    /**
     * Width of the city layout comes from TextUtil scaling "700" for width, keeping the panel
     * proportional across screen sizes.
     */
    private void setWindow() {
    	cityLayout = (LinearLayout) findViewById(R.id.city_layout);
    	LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(TextUtil.formateTextSize("700", "WIDTH"), LinearLayout.LayoutParams.FILL_PARENT);
    	cityLayout.setLayoutParams(lp);
    }


	/**
	 * Resets only the province and city labels but all three codes, so the district and street
	 * labels keep their old text; the no-data dialog uses this before returning to provinces.
	 */
	public void restorePro() { 
		btn_province.setText("选择省");
		btn_city.setText("选择市");
		provinceCode = null;
		cityCode = null;
		districtCode = null;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.component_area);
		setWindow();
		// The helper must be assigned before getCityFromDB runs on the next line, since that query
		// uses it.
		mDBHelper = SuningEBuyConfig.getInstance().getDBHelper();
		hasCity = getCityFromDB();
		// Title and fourth-tab label both depend on this flag, so it is read before initData
		// builds the buttons.
		bStoreEnable = this.getIntent().getBooleanExtra("store", false);
		if(bStoreEnable){
			setSubPageTitle(R.string.chooseStore);
		}else{
			setSubPageTitle(R.string.chooseArea);
		}
		initData();
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		initButton();

	}

	/**
	 * 按钮初始化
	 */
	protected void initButton() {
		btn_province = (Button) findViewById(R.id.btn_province);
		btn_city = (Button) findViewById(R.id.btn_city);
		btn_district = (Button) findViewById(R.id.btn_district);
		btn_street = (Button) findViewById(R.id.btn_street);
		choosetip = (TextView) findViewById(R.id.choose_tip);
		LinearLayout.LayoutParams choosetipLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		choosetipLp.setMargins(TextUtil.getWidthSize(27), TextUtil.getHightSize(22), 0, 0);
		choosetip.setLayoutParams(choosetipLp);
		choosetip.setTextSize(TextUtil.formateTextSize(48));
		btn_province.setSelected(true);
		if(bStoreEnable){
			btn_street.setText(R.string.store);
		}

		// Margins and text sizes here are scaled by TextUtil so the layout holds at any
		// resolution; the list opens on provinces with the first row selected.
		mListView = (ListView) findViewById(R.id.item_list);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		ll.setMargins(TextUtil.getWidthSize(162), TextUtil.getHightSize(144), 0, 0);
		mListView.setLayoutParams(ll);
		mListView.setDivider(null);
		mProvinceAdapter = new ProvinceAdapter(AreaActivity.this,mListView,mHandler);
		mListView.setAdapter(mProvinceAdapter);
		mListView.setOnItemClickListener(mProvinceAdapter);
		mListView.setSelector(R.drawable.choose_city_btn_fo);
		mListView.setSelection(0);


		// 省按钮
		btn_province.setOnClickListener(new View.OnClickListener() {
			// Each tab acts only when not already selected, so a repeated press does nothing.
			// Returning to provinces reuses the existing province adapter rather than reloading
			// it.
			public void onClick(View button) {
				if (!button.isSelected()) {
					button.setSelected(true);
					btn_city.setSelected(false);
					btn_district.setSelected(false);
					btn_street.setSelected(false);
					restore();
					flag = 1;
					mListView.setAdapter(mProvinceAdapter);
					mListView.setOnItemClickListener(mProvinceAdapter);
				}
			}
			// Clears every label and code because choosing a province again invalidates all lower
			// levels.
			public void restore(){
				btn_province.setText(getResources().getString(R.string.province));
				btn_city.setText(getResources().getString(R.string.city2));
				btn_district.setText(getResources().getString(R.string.district));
				btn_street.setText(getResources().getString(R.string.street));
				provinceCode = null;
				cityCode = null;
				districtCode = null;
			}
		});
		// 市按钮
		btn_city.setOnClickListener(new View.OnClickListener() {
			// restore runs before the provinceCode check, so city and below are cleared even when
			// no province exists and only a toast is shown; the list is left unchanged in that
			// case.
			public void onClick(View button) {
				if (!button.isSelected()) {
					restore();
					button.setSelected(true);
					btn_province.setSelected(false);
					btn_district.setSelected(false);
					btn_street.setSelected(false);
					if(provinceCode == null){
						displayToast(getResources().getString(R.string.chooseYourProvince));
					} else {
						updateCity(provinceCode);
					}
				}
			}
			private void restore(){
				btn_city.setText(getResources().getString(R.string.city2));
				btn_district.setText(getResources().getString(R.string.district));
				btn_street.setText(getResources().getString(R.string.street));
				cityCode = null;
				districtCode = null;
			}
		});
		// 区按钮
		btn_district.setOnClickListener(new View.OnClickListener() {
			// Clears district and street before checking cityCode; with no city chosen the tab
			// becomes selected but the list keeps showing the previous level.
			public void onClick(View button) {
				if (!button.isSelected()) {
					button.setSelected(true);
						btn_province.setSelected(false);
						btn_city.setSelected(false);
						btn_street.setSelected(false);
						btn_district.setText(getResources().getString(R.string.district));
						btn_street.setText(getResources().getString(R.string.street));
						districtCode = null;
					if (cityCode == null) {
						displayToast(getResources().getString(R.string.chooseYourCity));
					} else {
						updateDistrict(cityCode);
					}
				}
			}
		});
		// 街道按钮
		btn_street.setOnClickListener(new View.OnClickListener() {
			// The street tab loads stores or streets for the chosen district depending on
			// bStoreEnable; with no district it only shows a toast.
			public void onClick(View button) {
				if (!button.isSelected()) {
					button.setSelected(true);
							btn_province.setSelected(false);
							btn_city.setSelected(false);
							btn_district.setSelected(false);
					if (districtCode == null) {
							displayToast(getResources().getString(
									R.string.chooseYourDistrict));
					} else {
						if (bStoreEnable){
							updateStore(districtCode);
						} else {
							updateStreet(districtCode);
						}
					}
				}
			}
		});
	}
	
	/**
	 * 数据更新
	 */
	public void updateData(List<Area> areas, int area) {
		// A null adapter means that level has not been shown yet, so its data is dropped; for
		// example a CITY result arriving before updateCity has run is ignored.
		LogX.d("AreaActivity", "updateData");
		switch (area) {
			case PROVINCE:
				if (mProvinceAdapter != null) {
					mProvinceAdapter.setAreas(areas);
				}
				break;
			case CITY:
				if (cityAdapter != null) {
					cityAdapter.setAreas(areas);	
				}
				break;
			case DISTRICT:
				if (districtAdapter != null) {
					districtAdapter.setAreas(areas);
				}
				break;
			case STREET:
				if (streetAdapter != null) {
					streetAdapter.setAreas(areas);
				}
				break;
			case STORE:
				if (storeAdapter != null) {
					storeAdapter.setAreas(areas);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Same routing as updateData, used when a level has no rows so its adapter receives the empty
	 * list.
	 */
	public void updateEmpty(List<Area> areas, int area) {
		LogX.d("AreaActivity", "updateEmpty");
		switch (area) {
			case PROVINCE:
				if (mProvinceAdapter != null) {
					mProvinceAdapter.setAreas(areas);
				}
				break;
			case CITY:
				if (cityAdapter != null) {
					cityAdapter.setAreas(areas);
				}
				break;
			case DISTRICT:
				if (districtAdapter != null) {
					districtAdapter.setAreas(areas);
				}
				break;
			case STREET:
				if (streetAdapter != null) {
					streetAdapter.setAreas(areas);
				}
				break;
			case STORE:
				if (storeAdapter != null) {
					storeAdapter.setAreas(areas);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Called when a row is picked: stores that level's code, shows its name on its tab and moves
	 * the highlight to the next tab, so after a province pick the city tab is the selected one.
	 */
	public void updateButton(Area area, int kind) {
		LogX.d("AreaActivity", "updateButton");
		switch (kind) {
			case PROVINCE:
				btn_province.setText(area.provinceName);
				provinceCode = area.provinceCode;
				btn_province.setSelected(false);
				btn_city.setSelected(true);
				btn_district.setSelected(false);
				btn_street.setSelected(false);
				break;
			case CITY:
				btn_city.setText(area.cityName);
				cityCode = area.cityCode;
				btn_province.setSelected(false);
				btn_city.setSelected(false);
				btn_district.setSelected(true);
				btn_street.setSelected(false);			
				// Saving is skipped only when a preloaded city code exists and equals the chosen
				// code ignoring case; picking the same city that came from the intent writes
				// nothing, while any other city is upserted into table_city.
				if (preCityCode != null && (preCityCode == null || cityCode.equalsIgnoreCase(preCityCode))) {
					//do nothing
				}else{
					saveCity();
				}
				break;
			case DISTRICT:
				btn_district.setText(area.districtName);
				districtCode = area.districtCode;
				btn_province.setSelected(false);
				btn_city.setSelected(false);
				btn_district.setSelected(false);
				btn_street.setSelected(true);
				break;
			// Street and store are the last level, so picking one ends the activity with a result
			// instead of moving to another tab.
			case STREET:
				btn_street.setText(area.streetName);
				returnData(area);
				break;
			case STORE:
				btn_street.setText(area.shopName);
				returnData(area);
			default:
				break;
		}
	}
	
	/**
	 * Names come from the tab labels, so they reflect whatever each button currently shows; codes
	 * come from the fields. The store branch returns shop and shopCode, and the street branch
	 * returns street and streetCode.
	 */
	private void returnData(Area area) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("province",btn_province.getText().toString());
		bundle.putString("city",btn_city.getText().toString());
		bundle.putString("district",btn_district.getText().toString());
		bundle.putString("provinceCode", provinceCode);
		bundle.putString("cityCode", cityCode);
		bundle.putString("districtCode", districtCode);
		if(bStoreEnable){
			bundle.putString("shop",btn_street.getText().toString());
			bundle.putString("shopCode", area.shopCode);
		} else {
			bundle.putString("street",btn_street.getText().toString());
			bundle.putString("streetCode", area.streetCode);
		}
		
		intent.putExtras(bundle);
		// RESULT_OK with this bundle is the only result set here; Back at the province level
		// finishes without one.
		setResult(RESULT_OK,intent);
		finish();
	}

	/**
	 * Tracks which list is showing: 1 province, 2 city, 3 district, 4 street or store. Only the
	 * update* methods and the province tab set it, so the tab buttons and onKeyDown stay in step with the list.
	 */
	private int flag = 1;

	/**
	 * Builds a fresh province adapter, unlike the province tab, which reuses the existing one.
	 */
	public void updateProvince() {
		choosetip.setText("选择省");
		flag = 1;
		LogX.d(this,"省flag=" + flag);
		mProvinceAdapter = new ProvinceAdapter(AreaActivity.this,mListView,mHandler);
		mListView.setAdapter(mProvinceAdapter);
		mListView.setSelector(R.drawable.choose_city_btn_fo);
		mListView.setOnItemClickListener(mProvinceAdapter);
	}

	public void updateCity(String provinceCode) {
		// 更改头部导航
		choosetip.setText("选择市");
		flag = 2;
		LogX.d(this,"市flag=" + flag);
		// The handler is passed so the adapter can post CITY_NOTIFY_DATA_CHANGE once its data is
		// ready.
		cityAdapter = new CityAdapter(AreaActivity.this,mListView,provinceCode,mHandler,true);
		mListView.setAdapter(cityAdapter);
		mListView.setSelector(R.drawable.choose_city_btn_fo);
		mListView.setOnItemClickListener(cityAdapter);
		LogX.d("AreaActivity", "updateCity end");
	}

	public void updateDistrict(String cityCode) {
		// 更改头部导航
		choosetip.setText("选择区");
		flag = 3;
		LogX.d(this,"区flag=" + flag);
		districtAdapter = new DistrictAdapter(AreaActivity.this,mListView,cityCode,bStoreEnable);
		mListView.setAdapter(districtAdapter);
		mListView.setSelector(R.drawable.choose_city_btn_fo);
		// Shows the loading spinner and text in the list's empty view until the district adapter
		// fills the list.
		mHandler.sendEmptyMessage(FOR_DIS_EMPTY);
	}

	public void updateStreet(String districtCode) {
		// 更改头部导航
		choosetip.setText("选择街道");
		flag = 4;
		LogX.d(this,"街道flag=" + flag);
		streetAdapter = new StreetAdapter(AreaActivity.this,mListView,districtCode);
		mListView.setAdapter(streetAdapter);
	}
	
	/** 更新门店
	 * @param districtCode
	 */
	public void updateStore(String districtCode) {
		// 更改头部导航
		choosetip.setText("选择门店");
		flag = 4;
		LogX.d(this,"门店flag=" + flag);
		// Stores need both city and district codes; the handler lets the adapter post
		// FOR_STORE_EMPTY when the district has no stores.
		storeAdapter = new StoreAdapter(AreaActivity.this,mListView,cityCode,districtCode,mHandler);
		mListView.setAdapter(storeAdapter);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (flag == 4) {
					districtCode = null;
				if(cityCode == null){
					displayToast(getResources().getString(R.string.chooseYourCity));
				} else {
					LogX.d(this,"back区flag=" + flag);
					updateDistrict(cityCode);
				}
			} else if (flag == 3) {
					cityCode = null;
				if (provinceCode == null) {
					displayToast(getResources().getString(R.string.chooseYourProvince));
				} else {
					LogX.d(this,"back市flag=" + flag);
					updateCity(provinceCode);
				}
			} else if (flag == 2) {
				LogX.d(this,"back省flag=" + flag);
				updateProvince();	
			} else if (flag == 1) {
				finish();
			}
			break;
		default:
			bRet = super.onKeyDown(keyCode, event);
			break;
		}
		return bRet;
	}

	//选中市时才保存
	protected void saveCity(){
		String provinceName = btn_province.getText().toString();
		String cityName = btn_city.getText().toString();
		ContentValues cityValues = new ContentValues();
		cityValues.put("citycode", cityCode);
		cityValues.put("cityname", cityName);
		cityValues.put("pro_code", provinceCode);
		cityValues.put("pro_name", provinceName);
		// The timestamp uses the device's default time zone and locale.
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		cityValues.put("datetime", date);

		boolean existCity = isExist(CITY,cityCode);
		if(existCity){
			mDBHelper.doUpdate("table_city", cityValues, new String[]{"citycode"}, new String[]{cityCode});
		} else {
			mDBHelper.doInsert("table_city",cityValues);
		}
	}
	
	
	/**从数据库中获取城市信息*/
	protected boolean getCityFromDB(){
		boolean bFromDB= false;
		Cursor cursor = null;
		String code = getIntent().getStringExtra("code");
		
		if(code != null) {
			// The code is quoted with sqlEscapeString before being placed in the SQL text.
			String sql = "select" + " * " +" from " + "table_city" + " where cityCode" + "=" + DatabaseUtils.sqlEscapeString(code);
			try {
				cursor = mDBHelper.doQuery(sql);
				if(cursor != null && cursor.moveToFirst() ){
					int index = cursor.getColumnIndex("pro_code");
						String pro_code = cursor.getString(index);
						String pro_name = cursor.getString(cursor.getColumnIndex("pro_name"));
						String city_code = cursor.getString(cursor.getColumnIndex("citycode"));
						String city_name = cursor.getString(cursor.getColumnIndex("cityname"));
						provinceCode = pro_code;
						cityCode = city_code;
						preCityCode = cityCode;
						provinceName = pro_name;
						cityName = city_name;
						bFromDB = true;
				} // end if cursor
			} catch (Exception e) {
				e.printStackTrace();
				bFromDB = false;
			} finally {
				if(cursor != null) {
					// The cursor is closed in finally so it is released on success and on error
					// alike.
					cursor.close();
				}
			}
			
		} else {
			displayToast("没有cityCode传过来！");
			bFromDB = false;
		}
		
		return bFromDB;
	}
	
	/**检查table是否已经存在该数据*/
	public boolean isExist(int kind, String code){
		String sql = null;
		Cursor cursor = null;
		boolean bExist = false;
		if(code == null){
			bExist = false;
		} else {
			String quotedCode = DatabaseUtils.sqlEscapeString(code);
			switch (kind) {
			case AreaActivity.PROVINCE:
				sql = "select" + " * " +" from " + "table_province" + " where " + "pro_code" + "=" + quotedCode;
				break;
			case AreaActivity.CITY:
				sql = "select" + " * " +" from " + "table_city" + " where " + "citycode" + "=" + quotedCode;
				break;
			case AreaActivity.DISTRICT:
				sql = "select" + " * " +" from " + "table_district" + " where " + "district_code" + "=" + quotedCode;
				break;
			case AreaActivity.STREET:
				sql = "select" + " * " +" from " + "table_street" + " where " + "street_code" + "=" + quotedCode;
				break;
			case AreaActivity.STORE:
				sql = "select" + " * " +" from " + "table_store" + " where " + "store_code" + "=" + quotedCode;
				break;
			default:
				break;
			}
			
			try {
				cursor = mDBHelper.doQuery(sql);
				// Only the row count matters here; no column is read.
				if(cursor != null && cursor.getCount() > 0){
					bExist = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				bExist = false;	
			}finally{
				if(cursor != null){					
					cursor.close();
				}
			}
			
		}// end else
		return bExist;
	}

	/**
	 * Runs on the main thread, so adapters can post these codes to change the list or its empty
	 * view safely.
	 */
	protected Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case CITY_NOTIFY_DATA_CHANGE:
				// Assumes the matching adapter already exists, which holds once updateCity or the
				// province list has been set up.
				cityAdapter.notifyDataSetChanged();
				break;
			case PROVINCE_NOTIFY_DATA_CHANGE:
				mProvinceAdapter.notifyDataSetChanged();
				break;
			// Shows a one-button dialog whose confirm action resets to province selection, with
			// the province tab highlighted.
			case WITH_NO_DATA:
				View.OnClickListener yesListener = new View.OnClickListener() {
					
					public void onClick(View view) {
						btn_province.setSelected(true);
						btn_city.setSelected(false);
						restorePro();  //重新选择省
						mListView.setAdapter(mProvinceAdapter);
						mListView.setOnItemClickListener(mProvinceAdapter);
					}
				};
				mChooseCityAccessor = AlertUtil.registerMutableDialogAccessor(AreaActivity.this, yesListener, null, null);
				AlertUtil.displayTitleMessageDialog(AreaActivity.this, mChooseCityAccessor, "网上商城","目前西藏省暂时不销售商品，请重新选择！");
				break;
			case INTERNET_ERROR:
				// Assumes the list already has an empty view holding the loading text and progress
				// bar; a network error hides the spinner and shows an error message in place of
				// the list.
				textTip = (TextView) mListView.getEmptyView().findViewById(R.id.compListEmptyViewLoadingText);//获取文本
				progressbar = (ProgressBar) mListView.getEmptyView().findViewById(R.id.compListEmptyViewProgressBar);//获取滚动条
				progressbar.setVisibility(View.GONE);//隐藏进度条
				textTip.setTextSize(TextUtil.formateTextSize(40));//设置文本字体大小
				textTip.setText("网络连接异常");
				break;
			case FOR_DIS_EMPTY:
				textTip = (TextView) mListView.getEmptyView().findViewById(R.id.compListEmptyViewLoadingText);//获取文本
				progressbar = (ProgressBar) mListView.getEmptyView().findViewById(R.id.compListEmptyViewProgressBar);//获取滚动条
				progressbar.setVisibility(View.VISIBLE);//显示进度条
				textTip.setTextSize(TextUtil.formateTextSize(40));//设置文本字体大小
				textTip.setText("正在加载...");
				break;
			// No stores in the district: the spinner is hidden, a notice is shown and the store
			// adapter is refreshed so the list shows as empty.
			case FOR_STORE_EMPTY:
				textTip = (TextView) mListView.getEmptyView().findViewById(R.id.compListEmptyViewLoadingText);//获取文本
				progressbar = (ProgressBar) mListView.getEmptyView().findViewById(R.id.compListEmptyViewProgressBar);//获取滚动条
				progressbar.setVisibility(View.GONE);//隐藏进度条
				textTip.setTextSize(TextUtil.formateTextSize(40));//设置文本字体大小
				textTip.setText("目前该地区没有可供选择的门店");
					storeAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// Drops every adapter reference when the activity is destroyed, before the base class
		// tears down.
		if (mProvinceAdapter != null) {
			mProvinceAdapter = null;
		}
		if (cityAdapter != null) {
			cityAdapter = null;
		}
		if (districtAdapter != null) {
			districtAdapter = null;
		}
		if (streetAdapter != null) {
			streetAdapter = null;
		}
		if (storeAdapter != null) {
			storeAdapter = null;
		}
		super.onDestroy();
	}
}
