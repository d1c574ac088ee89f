package com.mivaro.tv.ebuy.ui.shopcart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.District;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.DistrictAdapter;
import com.mivaro.tv.ebuy.ui.adapter.ShopListAdapter;
import com.mivaro.tv.ebuy.util.ScaleUtil;
import com.mivaro.tv.ebuy.util.ViewScaleUtil;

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
    District district;
    private AdapterView.OnItemClickListener districtClickListener = new DistrictItemClickListener(this), shopClickListener = new ShopItemClickListener(this);

    /**
     * Package-visible helper so the adapters' listeners and the load task can scale views they
     * inflate.
     */
    static void scaleView(View view) {
        ViewScaleUtil.scale(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView so the window flags are applied before the
        // layout is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_shop_select);
        context = this;
        RelativeLayout districtPart = (RelativeLayout) findViewById(R.id.partDistrict);
        // Integer.MIN_VALUE is passed as the height and is meant to leave it unscaled, so only the
        // width becomes 370.
        ViewScaleUtil.setSize(370, Integer.MIN_VALUE, districtPart);
        TextView districtTitle = (TextView)findViewById(R.id.districtTitle);
        districtTitle.setText("选择区/县：");
        setMargins(30, 0, 30, 0, districtTitle);
        setScaledTextSize(36, districtTitle);
        districtListView = (ListView)findViewById(R.id.districtListView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)districtListView.getLayoutParams();
        params.width = ScaleUtil.scalePx(341);
        // Both lists are centered inside their panels and have a narrower fixed width than the
        // panel, 341 of 370 and 410 of 450 design pixels.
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
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)shopListView.getLayoutParams();
        params2.width = ScaleUtil.scalePx(410);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setMargins(0, 0, 60, 0, shopListView);
        shopListView.setOnItemClickListener(shopClickListener);
        shopAdapter = new ShopListAdapter(context);
        Intent intent = getIntent();
        // Shops are loaded only when an intent exists; a missing "cityID" extra still starts the
        // task, with a null city.
        if(intent != null){
            cityId = intent.getStringExtra("cityID");
            new ShopLoadTask(this, cityId).execute();
        }
    }
}
