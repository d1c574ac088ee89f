/*
 * Shows a logistics detail screen: onCreate builds a padded page whose list adapter starts the
 * data request and owns the rows. New delivery entries and a predicted date reach the screen
 * through updateData, which hands them straight to the adapter.
 */
package com.mivaro.tv.ebuy.ui.service;

import android.os.Bundle;
import android.widget.ListView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.List;
import java.util.Map;

public class LogisticsDetailActivity extends SuningEBuyActivity {

    private final int num30 = TextUtil.formateTextSize(30, "HEIGHT");

    private final int num50 = TextUtil.formateTextSize(50, "WEIGHT");

    private SalesDetailQueryListAdapter mAdapter;

    private ListView mListView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_detail);

        this.setSubPageTitleWithBitmap(getResources().getString(
                R.string.person_logistics_en), getResources().getString(
                R.string.person_logistics), R.drawable.person_title_image);
        
        // The padding is the values 30 and 50 scaled through TextUtil: 50 on the left and right,
        // 30 on the top and bottom.
        this.findViewById(R.id.logistics_detail_layout).setPadding(num50,
                num30, num50, num30);

        mListView = (ListView) findViewById(R.id.list_logistics_detail);
        // The adapter is built after setContentView because it attaches its empty view to the
        // list's parent and adds a header before setAdapter runs.
        mAdapter = new SalesDetailQueryListAdapter(this, mListView);
        mListView.setLayoutAnimation(SuningFunctionUtils
                .getListAnimationController());
        mListView.setAdapter(mAdapter);
    }
    
    public void updateData(List<Map<String, DefaultJSONParser.JSONDataHolder>> deliveryList, String predictDate) {
        mAdapter.setItems(deliveryList, predictDate);
    }
}
