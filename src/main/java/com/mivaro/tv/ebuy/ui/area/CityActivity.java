/*
 * Runs a two-step area picker on one list: provinces first, then the cities of the chosen
 * province. initButton fills the list with a ProvinceAdapter. A province click goes through
 * updateButton with type 0 and then updateCity, which swaps a CityAdapter into the same ListView.
 * A city click goes through updateButton with type 1, which stores cityCode and calls comeBack to
 * hand back or announce the choice and close. provinceCode, cityCode and preCityCode are inherited
 * fields shared by these steps.
 */
package com.mivaro.tv.ebuy.ui.area;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.persistent.Area;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

public class CityActivity extends AreaActivity {
    private LinearLayout chooseCityLayout;
    private TextView cityTitle;
    private float scale;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        Log.v("CityActivity", "onCreate");
        
        // The superclass setup runs first, then the layout is set. setWindow and initButton look
        // views up by id, so they must come after setContentView or findViewById would find
        // nothing.
        super.onCreate(savedInstanceState);

        scale = TextUtil.getWindowScale();
        setContentView(R.layout.activity_choose_city);
        setWindow();
        setSubPageTitle(R.string.chooseArea);
        initButton();
    }
    
    private void setWindow() {
        chooseCityLayout = (LinearLayout)findViewById(R.id.choose_city_layout);
        // Width is the value 700 scaled by TextUtil along the width axis, so the panel keeps its
        // share of the screen at other resolutions; height fills the parent.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(TextUtil.formateTextSize("700", "WIDTH"), LinearLayout.LayoutParams.MATCH_PARENT);
        chooseCityLayout.setLayoutParams(lp);
    }

    @Override
    public void initData() {
        
    }

    /*
     * 初始化 省份选择
     */
    @Override
    protected void initButton() {
        Log.v("CityActivity", "initButton --> hasCity = " + hasCity);
        btn_province=(Button)findViewById(R.id.btn_province);
        
        btn_city=(Button)findViewById(R.id.btn_city);
        
        mListView=(ListView)findViewById(R.id.item_list);
        cityTitle = (TextView)findViewById(R.id.cityname_text);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(TextUtil.getWidthSize(48), TextUtil.getHightSize(42), 0, 0);
        cityTitle.setText(this.getResources().getString(R.string.chooseProvince));
        cityTitle.setTextColor(this.getResources().getColor(R.color.good_detail_choose_city_title));
        cityTitle.setTextSize(TextUtil.formateTextSize(48));
        cityTitle.setLayoutParams(lp);
        
        // Cleared so that no province counts as chosen until a province row is clicked.
        provinceCode = null;
        
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        listParams.setMargins(TextUtil.getWidthSize(162), TextUtil.getHightSize(20), 0, 0);
        mListView.setLayoutParams(listParams);
        mListView.setSelector(R.drawable.detail_citychoose_listview_item);
        mProvinceAdapter = new ProvinceAdapter(CityActivity.this, mListView, mHandler);
        mListView.setAdapter(mProvinceAdapter);
        mListView.setDivider(null);
        // The province adapter is its own click listener; updateCity later replaces both adapter
        // and listener on this same ListView.
        mListView.setOnItemClickListener(mProvinceAdapter);
        
    }
    
    /*
     * 根据省份编号查询该省份的所有城市
     */
    @Override
    public void updateCity(String provinceCode){
    	// The new adapter starts the city lookup for this province code in its constructor. The
    	// ListView already has an empty view from the province adapter, so no second one is
    	// attached.
    	cityAdapter = new CityAdapter(CityActivity.this,mListView,provinceCode,mHandler);
        mListView.setAdapter(cityAdapter);
       
        mListView.setOnItemClickListener(cityAdapter);       
       LogX.d("CityActivity","updateCity end");
    }

    @Override
    public void updateButton(Area area, int type) {
        LogX.d("CityActivity","updateButton");
        // Type 0 is a province row and type 1 a city row; any other type value has no effect in
        // this screen.
        switch(type){
        case 0:
            LogX.d("CityActivity","updateButton---->PROVINCE");
            btn_province.setText(area.provinceName);
            provinceCode = area.provinceCode;
            cityTitle.setText(this.getResources().getString(R.string.chooseYourCity));
            break;
        case 1:
            LogX.d("CityActivity","updateButton---->CITY");
            btn_city.setText(area.cityName);
            cityCode = area.cityCode;
            comeBack();
            break;
        }
    }
    
    /*
     * 城市：所有选择城市结果后返回逻辑
     */
    private void comeBack(){
        
        // Result data is set when no earlier city is known or the chosen code differs, ignoring
        // case. Example: preCityCode "a1" with cityCode "A1" skips this block, while "b2" saves
        // and returns province, city and both codes.
        if(preCityCode == null || preCityCode != null && !cityCode.equalsIgnoreCase(preCityCode)) {
            saveCity();     
            Intent intent = new Intent();
            Bundle bundle = new Bundle();        
            bundle.putString("province", btn_province.getText().toString());
            bundle.putString("provinceCode", provinceCode);
            bundle.putString("city", btn_city.getText().toString());
            bundle.putString("cityCode", cityCode);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);

        }
        
        // The broadcast goes out when no earlier city is known or the same city was picked again.
        // With preCityCode null both blocks run, so the result is set and the broadcast is sent.
        if(preCityCode == null || preCityCode != null && cityCode.equalsIgnoreCase(preCityCode)) {
            Intent intent = new Intent("com.mivaro.mobile.ebuy.tv.city_change");
            sendBroadcast(intent);
        }
        
        finish();
    }
    
    @Override
    public void updateDistrict(String cityCode){     
        
    }
}
