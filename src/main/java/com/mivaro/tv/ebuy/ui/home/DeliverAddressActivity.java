/*
 * Lets the user pick a delivery address from three side-by-side lists (province, then city, then
 * district) and returns the chosen city and district to the caller. The province list is fetched
 * at the end of onCreate. A province click opens the city panel and fetches that province's
 * cities. A city click opens the district panel and fetches that city's districts. Each fetch runs
 * in its own AsyncTask, which calls the data manager off the main thread and fills the matching
 * adapter when done. The selectedCity field is written by both the city click handler and the city
 * task, so the city sent back always belongs to the districts on screen.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.City;
import com.mivaro.tv.ebuy.model.CityList;
import com.mivaro.tv.ebuy.model.District;
import com.mivaro.tv.ebuy.model.DistrictList;
import com.mivaro.tv.ebuy.model.Province;
import com.mivaro.tv.ebuy.model.ProvinceList;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.CityAdapter;
import com.mivaro.tv.ebuy.ui.adapter.DistrictAdapter;
import com.mivaro.tv.ebuy.ui.adapter.ProvinceAdapter;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

import java.util.List;

/**
 * setResult is called only from the district click handler, so a caller waiting for a result gets
 * RESULT_OK only after a district has been picked.
 */
public class DeliverAddressActivity extends BaseActivity {

    private ListView provinceList,
            cityList,
            districtList;

    /**
     * The city and district panels are made visible by the province and city clicks. The
     * visibility of districtPart also decides whether CityLoadTask loads districts by itself.
     */
    private RelativeLayout provincePart,
            cityPart,
            districtPart;

    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private DistrictAdapter districtAdapter;
    /**
     * Assigned in ProvinceLoadTask.onPreExecute and hidden in its onPostExecute. Unlike the other
     * two tasks, the province task keeps its spinner in the activity rather than in the task.
     */
    private LoadingView provinceLoading;

    /**
     * These defaults are replaced by the codes of the optional "city" extra in onCreate. The city
     * and district fetches take their codes from the clicked rows instead.
     */
    private String provinceCode = "100",
            cityCode = "9173";

    /**
     * Stays null until a city is clicked or CityLoadTask picks the first city. It is sent back as
     * the "city" extra.
     */
    private City selectedCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_address);

        // The extra is optional. Without it, the default codes above are kept.
        City city = (City) getIntent().getSerializableExtra("city");
        if (city != null) {
            cityCode = city.getCityCode();
            LogUtil.infoWithTag("DeliverAddressActivity cityName>>>", city.getCityName());
            provinceCode = city.getProvinceCode();
            LogUtil.infoWithTag("DeliverAddressActivity provinceName>>>", city.getProvinceName());
        }

        provincePart = (RelativeLayout) findViewById(R.id.partProvince);
        layoutView(370, Integer.MIN_VALUE, provincePart);

        TextView provinceTitle = (TextView) findViewById(R.id.provinceTitle);
        provinceTitle.setText("选择省份：");
        layoutViewMargins(30, 0, 30, 0, provinceTitle);
        setScaledTextSize(36.0F, provinceTitle);
        provinceList = (ListView) findViewById(R.id.provinceListView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) provinceList.getLayoutParams();
        params.width = ScreenUtil.toWidthPx(341);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutViewMargins(0, 0, 60, 0, provinceList);

        // Lets the rows take focus themselves, so the adapters' own click and key listeners
        // receive D-pad events. The city and district lists are set up the same way below.
        provinceList.setItemsCanFocus(true);
        provinceAdapter = new ProvinceAdapter(this);
        provinceList.setAdapter(provinceAdapter);

        cityPart = (RelativeLayout) findViewById(R.id.partCity);
        layoutView(370, Integer.MIN_VALUE, cityPart);

        TextView cityTitle = (TextView) findViewById(R.id.cityTitle);
        cityTitle.setText("选择市：");
        layoutViewMargins(30, 0, 30, 0, cityTitle);
        setScaledTextSize(36.0F, cityTitle);
        cityList = (ListView) findViewById(R.id.cityListView);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) cityList.getLayoutParams();
        param.width = ScreenUtil.toWidthPx(341);
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutViewMargins(0, 0, 60, 0, cityList);

        cityList.setItemsCanFocus(true);
        cityAdapter = new CityAdapter(this);
        cityList.setAdapter(cityAdapter);

        districtPart = (RelativeLayout) findViewById(R.id.partDistrict);
        layoutView(370, Integer.MIN_VALUE, districtPart);

        TextView districtTitle = (TextView) findViewById(R.id.districtTitle);
        districtTitle.setText("选择区：");
        layoutViewMargins(30, 0, 30, 0, districtTitle);
        setScaledTextSize(36.0F, districtTitle);
        districtList = (ListView) findViewById(R.id.districtListView);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) districtList.getLayoutParams();
        p.width = ScreenUtil.toWidthPx(341);
        p.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutViewMargins(0, 0, 60, 0, districtList);

        districtList.setItemsCanFocus(true);
        districtAdapter = new DistrictAdapter(this);
        districtList.setAdapter(districtAdapter);

        // listen event handlers
        provinceAdapter.setOnItemClickListener(new ProvinceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                cityPart.setVisibility(View.VISIBLE);

                TextView province = (TextView) view.findViewById(R.id.province);
                TextPaint tp = province.getPaint();

                //1. clear province selection record
                List<Integer> cityPositions = provinceAdapter.getSelectedPositions();
                // Both adapters' selections are cleared first, so earlier province and city
                // highlights are dropped. notifyDataSetChanged redraws the rows that were
                // highlighted.
                if (cityPositions != null) {
                    cityPositions.clear();
                    provinceAdapter.notifyDataSetChanged();
                }

                //2. clear city selection record
                List<Integer> countyPositions = cityAdapter.getSelectedPositions();
                if (countyPositions != null) {
                    countyPositions.clear();
                    cityAdapter.notifyDataSetChanged();
                }

                // The state is read before toggleSelection, so the row is styled for the state it
                // is about to enter: orange and bold if it was not selected, grey and plain if it
                // was.
                if (provinceAdapter.isSelected(position)) {
                    province.setTextColor(Color.parseColor("#666666"));
                    tp.setFakeBoldText(false);
                } else {
                    province.setTextColor(Color.parseColor("#f35935"));
                    tp.setFakeBoldText(true);
                }

                provinceAdapter.toggleSelection(position);

                Province p = (Province) provinceAdapter.getItem(position);

                // CityLoadTask replaces the city list. If the district panel is already open, it
                // also reloads districts for the first city.
                new CityLoadTask().execute(p.getProvinceCode());
            }
        });

        provinceAdapter.setOnItemKeyListener(new ProvinceAdapter.OnItemKeyListener() {
            @Override
            public boolean onKey2(View view, KeyEvent event, int position) {
                // Only ACTION_DOWN is examined. Returning true consumes the key so focus stays
                // put, and false leaves the list's default navigation. For example, pressing up on
                // row 0 returns true, so focus stays on the first province.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        if (position == 0) {//最顶部，不响应上键
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (position == (provinceAdapter.getCount() - 1)) {//最底部，不响应下键
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {//不响应左键
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {//右键向市列表转移
                        // Right only acts once cities are loaded, and then the key is consumed
                        // whether or not a province is selected. With an empty city list it falls
                        // through to false.
                        if (cityAdapter.getCount() > 0) {
                            if (provinceAdapter.getSelectedPositions().size() == 0) {
                                ToastUtil.showShort("请选择省");
                            } else {
                                // Focus always lands on the first city row, not on the city picked
                                // earlier.
                                cityList.requestFocus();
                                cityList.setSelection(0);
                            }
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        cityAdapter.setOnCityClickListener(new CityAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(View view, City city, int position) {
                // Once the district panel is visible, later province changes make CityLoadTask
                // load the first city's districts on its own.
                districtPart.setVisibility(View.VISIBLE);

                TextView city2 = (TextView) view.findViewById(R.id.city);
                TextPaint tp = city2.getPaint();

                //1. clear city selection record
                List<Integer> positions = cityAdapter.getSelectedPositions();
                // Only the city selection is cleared, so the province highlight stays.
                if (positions != null) {
                    positions.clear();
                    cityAdapter.notifyDataSetChanged();
                }

                if (cityAdapter.isSelected(position)) {
                    city2.setTextColor(Color.parseColor("#666666"));
                    tp.setFakeBoldText(false);
                } else {
                    city2.setTextColor(Color.parseColor("#f35935"));
                    tp.setFakeBoldText(true);
                }

                cityAdapter.toggleSelection(position);

                City c = (City) cityAdapter.getItem(position);

                // Districts are fetched by the code of the adapter item at the clicked position.
                new DistrictLoadTask(c.getCityCode()).execute();

                // selectedCity changes on a city click and when the first city's districts are
                // loaded automatically after a province change, so it matches the listed
                // districts.
                selectedCity = city;
            }
        });

        cityAdapter.setOnCityKeyListener(new CityAdapter.OnCityKeyListener() {
            @Override
            public boolean onCityKey(View view, KeyEvent event, int position) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        if (position == 0) {//最顶部，不响应上键
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (position == (cityAdapter.getCount() - 1)) {//最底部，不响应下键
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {//左键向省列表转移
                        // Left sends focus to the first province row rather than to the selected
                        // one, and is consumed only if provinces exist.
                        if (provinceAdapter.getCount() > 0) {
                            provinceList.requestFocus();
                            provinceList.setSelection(0);
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {//向区列表转移
                        // Same rule as right in the province list: the key is consumed whenever
                        // districts exist, and the toast appears if no city is selected.
                        if (districtAdapter.getCount() > 0) {
                            if (cityAdapter.getSelectedPositions().size() == 0) {
                                ToastUtil.showShort("请选择市");
                            } else {
                                districtList.requestFocus();
                                districtList.setSelection(0);
                            }
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        districtAdapter.setOnDistrictClickListener(new DistrictAdapter.OnDistrictClickListener() {
            @Override
            public void onDistrictClick(View view, int position, District
                    district) {
                // The result carries the city of the listed districts under "city" and the clicked district
                // under "district".
                Intent data = new Intent();

                // selectedCity is never null here when a district is listed. Both places that
                // start a DistrictLoadTask set it on the main thread before that task's
                // onPostExecute can run.
                data.putExtra("city", selectedCity);
                data.putExtra("district", district);

                setResult(RESULT_OK, data);

                finish();
            }
        });

        districtAdapter.setOnDistrictKeyListener(new DistrictAdapter.OnDistrictKeyListener() {
            @Override
            public boolean onDistrictKey(View view, KeyEvent event, int position) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        if (position == 0) {//最顶部，不响应上键
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (position == (districtAdapter.getCount() - 1)) {//最底部，不响应下键
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {//左键向市列表转移
                        if (cityAdapter.getCount() > 0) {
                            cityList.requestFocus();
                            cityList.setSelection(0);
                            return true;
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {//未选择区时提示
                        if (districtAdapter.getSelectedPositions().size() == 0) {
                            ToastUtil.showShort("请选择区");
                        }
                        // The district list has nothing to its right, so right is always consumed.
                        return true;
                    }
                }
                return false;
            }
        });

        // Provinces are fetched last, after every adapter and listener exists, so the result can
        // be bound as soon as it arrives.
        new ProvinceLoadTask().execute();
    }

    /**
     * Fetches the cities of the province code in params[0]. A null result means the fetch threw an
     * exception.
     */
    private class CityLoadTask extends AsyncTask<String, Void, CityList> {

        private LoadingView loadingView;

        @Override
        protected CityList doInBackground(String... params) {
            try {

                CityList cities = getDataManager().getCities(params[0]);
                return cities;

            } catch (Exception e) {
                LogUtil.debugWithTag("GetCity", e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(CityList result) {
            super.onPostExecute(result);

            // The spinner is hidden before the result is checked, so it disappears on both success
            // and failure.
            loadingView.hideLoading();

            if (result != null) {
                // The list is cleared only on a non-null result. A failed fetch keeps the previous
                // cities on screen, while an empty list leaves the adapter cleared.
                cityAdapter.clear();

                List<City> cities = result.getCityList();
                if (cities != null && cities.size() > 0) {
                    cityAdapter.setCities(cities);
                    cityAdapter.notifyDataSetChanged();
                    // Example: the user picks a city, which opens the district panel, then
                    // switches province. The new province's first city then has its districts
                    // loaded, and selectedCity follows it.
                    if (districtPart.getVisibility() == View.VISIBLE && cityAdapter.getCount() > 0) {
                        new DistrictLoadTask(((City) cityAdapter.getItem(0)).getCityCode()).execute();
                        selectedCity = (City) cityAdapter.getItem(0);
                    }
                }
            } else {
                ToastUtil.showShort(getResources().getString(R.string.network_error));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The spinner lives in this task's own field, so each city task hides only the spinner
            // it created.
            RelativeLayout root = (RelativeLayout) findViewById(R.id.partCity);
            loadingView = new LoadingView(DeliverAddressActivity.this, root);
            loadingView.showLoading();
        }
    }

    /**
     * Fetches the full province list once, at startup.
     */
    private class ProvinceLoadTask extends AsyncTask<Void, Void, ProvinceList> {

        @Override
        protected ProvinceList doInBackground(Void... params) {
            try {

                ProvinceList result = getDataManager().getProvinces();
                return result;

            } catch (Exception e) {
                LogUtil.debugWithTag("GetProvice", e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(ProvinceList result) {
            super.onPostExecute(result);

            provinceLoading.hideLoading();

            if (result != null) {
                List<Province> provinces = result.getProvinceList();
                // Rows are bound and row 0 is selected only if the list is non-empty. A failure
                // shows the network toast and leaves the list empty.
                if (provinces != null && provinces.size() > 0) {
                    provinceAdapter.setProvinces(provinces);
                    setupView(provinceList);
                    provinceList.setSelection(0);
                    provinceAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.showShort(getResources().getString(R.string.network_error));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            RelativeLayout root = (RelativeLayout) findViewById(R.id.partProvince);
            provinceLoading = new LoadingView(DeliverAddressActivity.this, root);
            provinceLoading.showLoading();
        }
    }

    /**
     * The city code arrives through the constructor, and this field shadows the activity's
     * cityCode inside the task.
     */
    private class DistrictLoadTask extends AsyncTask<Void, Void, DistrictList> {

        private String cityCode;
        private LoadingView loadingDialog;

        public DistrictLoadTask(String cityCode) {
            this.cityCode = cityCode;
        }

        @Override
        protected DistrictList doInBackground(Void... params) {
            try {

                DistrictList districts = getDataManager().getDistricts(cityCode);
                return districts;

            } catch (Exception e) {
                LogUtil.debugWithTag("GetDistrict", e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(DistrictList result) {
            loadingDialog.hideLoading();

            if (result != null) {
                // As with cities, a failed fetch leaves the old districts in place.
                districtAdapter.clear();

                List<District> districts = result.getDistrictList();
                if (districts != null && districts.size() > 0) {
                    districtAdapter.setDistricts(districts);
                    districtAdapter.notifyDataSetChanged();
                }
            } else {
                ToastUtil.showShort(getResources().getString(R.string.network_error));
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The spinner is attached to the district panel, so the city and province lists stay
            // usable while districts load.
            RelativeLayout root = (RelativeLayout) findViewById(R.id.partDistrict);
            loadingDialog = new LoadingView(DeliverAddressActivity.this, root);
            loadingDialog.showLoading();
        }
    }
}
