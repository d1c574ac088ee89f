/*
 * Lets the user choose a pickup store in the city passed as the "cityID" extra. ShopLoadTask
 * attaches both adapters, fetches the city's districts in the background and fills the left list.
 * Clicking a district posts a store request whose parsed reply ShopListener turns into the store
 * list on the UI thread. Clicking a store returns its code and name, with the last clicked
 * district's number and name, as RESULT_OK and closes the screen. The district field links these
 * steps and is set on every district click.
 */
package com.mivaro.tv.ebuy.ui.shopcart;

import android.content.Context;
import android.app.Activity;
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
import com.mivaro.tv.ebuy.model.District;
import com.mivaro.tv.ebuy.model.DistrictList;
import com.mivaro.tv.ebuy.model.StoreInfo;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.area.StoreRequest;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.DistrictAdapter;
import com.mivaro.tv.ebuy.ui.adapter.ShopListAdapter;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.ScaleUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.ViewScaleUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @category 门店选择
 */
public class ShopSelectActivity extends BaseActivity {
    Context context;
    RelativeLayout shopInfoPart;
    ListView districtListView,shopListView;
    DistrictAdapter districtAdapter;
    ShopListAdapter shopAdapter;
    String cityId;
    /**
     * Set on each district click and read when a store is picked. Stores only appear after a
     * district click, so it is set by the time one is chosen.
     */
    District district;
    private AdapterView.OnItemClickListener districtClickListener = new DistrictItemClickListener(this), shopClickListener = new ShopItemClickListener(this);

    static void scaleView(View view) {
        ViewScaleUtil.scale(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the screen fullscreen, with no status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_shop_select);
        context = this;
        RelativeLayout districtPart = (RelativeLayout) findViewById(R.id.partDistrict);
        ViewScaleUtil.setSize(370, Integer.MIN_VALUE, districtPart);
        TextView districtTitle = (TextView)findViewById(R.id.districtTitle);
        districtTitle.setText("选择区/县：");
        setMargins(30, 0, 30, 0, districtTitle);
        setScaledTextSize(36, districtTitle);
        districtListView = (ListView)findViewById(R.id.districtListView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)districtListView.getLayoutParams();
        params.width = ScaleUtil.scalePx(341);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setMargins(0, 0, 60, 0, districtListView);
        districtListView.setOnItemClickListener(districtClickListener);
        districtAdapter = new DistrictAdapter(context);
        
        shopInfoPart = (RelativeLayout) findViewById(R.id.partShopinfo);
        ViewScaleUtil.setSize(450, Integer.MIN_VALUE, shopInfoPart);
        TextView shopinfoTitle = (TextView)findViewById(R.id.shopinfoTitle);
        shopinfoTitle.setText("选择门店：");
        setMargins(30, 0, 30, 0, shopinfoTitle);
        setScaledTextSize(36, shopinfoTitle);
        shopListView = (ListView)findViewById(R.id.shopinfoListView);
        RelativeLayout.LayoutParams shopListParams = (RelativeLayout.LayoutParams)shopListView.getLayoutParams();
        shopListParams.width = ScaleUtil.scalePx(410);
        shopListParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setMargins(0, 0, 60, 0, shopListView);
        shopListView.setOnItemClickListener(shopClickListener);
        shopAdapter = new ShopListAdapter(context);
        Intent intent = getIntent();
        // Without an intent nothing loads, and both lists stay without adapters.
        if(intent != null){
            cityId = intent.getStringExtra("cityID");
            new ShopLoadTask(this, cityId).execute();
        }
    }

    /**
     * 加载城市下的区/县列表并挂到左侧列表；区/县各行自己处理点击，点击转给列表的条目监听器
     */
    static class ShopLoadTask extends AsyncTask<Void, Void, DistrictList> {
        private final ShopSelectActivity activity;
        private final String cityId;

        ShopLoadTask(ShopSelectActivity activity, String cityId) {
            this.activity = activity;
            this.cityId = cityId;
        }

        @Override
        protected void onPreExecute() {
            final ShopSelectActivity a = activity;
            // Both adapters are attached before any district data arrives.
            a.districtListView.setAdapter(a.districtAdapter);
            a.shopListView.setAdapter(a.shopAdapter);
            // District rows handle their own clicks, so this forwards them through
            // performItemClick to DistrictItemClickListener. The position is also passed as the
            // row id.
            a.districtAdapter.setOnDistrictClickListener(new DistrictAdapter.OnDistrictClickListener() {
                @Override
                public void onDistrictClick(View v, int position, District district) {
                    a.districtListView.performItemClick(v, position, position);
                }
            });
        }

        @Override
        protected DistrictList doInBackground(Void... params) {
            try {
                return SuningTVEBuyApplication.getInstance().getDataManager().getDistricts(cityId);
            } catch (Exception e) {
                LogUtil.debugWithTag("ShopLoadTask", e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(DistrictList result) {
            // A null result or list is reported as a network error and leaves the district list
            // unchanged.
            if (result == null || result.getDistrictList() == null) {
                ToastUtil.showShortRes(R.string.network_error);
                return;
            }
            activity.districtAdapter.setDistricts(result.getDistrictList());
            activity.districtAdapter.notifyDataSetChanged();
            // Focus moves to the districts so the remote can pick one straight away.
            activity.districtListView.requestFocus();
        }
    }

    /**
     * 选中区/县：查询该区/县的门店
     */
    static class DistrictItemClickListener implements AdapterView.OnItemClickListener {
        private final ShopSelectActivity activity;

        DistrictItemClickListener(ShopSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            activity.district = activity.districtAdapter.getItem(position);
            // Clearing first hides the previous district's stores while the new request runs.
            activity.shopAdapter.clear();
            activity.shopAdapter.notifyDataSetChanged();
            // The reply reaches ShopListener through the JSON listener. The request is keyed by
            // the city id and the district's number.
            StoreRequest request = new StoreRequest(new DefaultJSONListener(new ShopListener(activity)));
            request.setParams(activity.cityId, activity.district.getDistNo());
            request.httpPost();
        }
    }

    /**
     * 门店查询的结果（后台线程），在界面线程填入门店列表
     */
    static class ShopListener implements IJSONParseOverListener {
        private final ShopSelectActivity activity;

        ShopListener(ShopSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> map) {
            final List<StoreInfo> shops = new ArrayList<StoreInfo>();
            // Reads the "shop" list from the parsed map; a missing list leaves shops empty. Each
            // item's shopCode and shopName are copied as strings.
            DefaultJSONParser.JSONDataHolder shopList = map.get("shop");
            if (shopList != null && shopList.getList() != null) {
                for (Map<String, DefaultJSONParser.JSONDataHolder> item : shopList.getList()) {
                    StoreInfo shop = new StoreInfo();
                    shop.setShopCode(item.get("shopCode").getString());
                    shop.setShopName(item.get("shopName").getString());
                    shops.add(shop);
                }
            }
            // Parsing runs on the calling thread; only the adapter and view changes are posted to
            // the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When there are no stores, the message is shown and the list stays as cleared
                    // by the district click.
                    if (shops.isEmpty()) {
                        ToastUtil.showShort("该地区暂无可自提的门店");
                        return;
                    }
                    activity.shopAdapter.addAll(shops);
                    activity.shopAdapter.notifyDataSetChanged();
                    activity.shopListView.requestFocus();
                }
            });
        }

        @Override
        public void parserJSONError(int errorCode, String errorMsg) {
            // Parse or request errors show the network error on the UI thread, and the store list
            // stays cleared.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showShortRes(R.string.network_error);
                }
            });
        }
    }

    /**
     * 选中门店：带回门店和所在区/县
     */
    static class ShopItemClickListener implements AdapterView.OnItemClickListener {
        private final ShopSelectActivity activity;

        ShopItemClickListener(ShopSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The chosen store and the district last clicked go back to the caller as extras.
            StoreInfo shop = activity.shopAdapter.getItem(position);
            Intent data = new Intent();
            data.putExtra("shopCode", shop.getShopCode());
            data.putExtra("shopName", shop.getShopName());
            data.putExtra("distNo", activity.district.getDistNo());
            data.putExtra("distName", activity.district.getDistName());
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }
}
