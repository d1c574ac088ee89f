/*
 * Shows a product's pack list as plain text in a scrolling page. The text comes from the launching
 * intent's "packList" extra. If the intent, its extras or that extra is missing, a no-data string
 * from resources is shown instead.
 */
package com.mivaro.tv.ebuy.ui.goodsdetail;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;

public class PackListActivity extends SuningEBuyActivity {

	/**
	 * Extra key that callers must use when putting the pack list text into the launching intent.
	 */
	public static final String KEY_PACK_LIST = "packList";
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsdetail_info_text);
        
        ScrollView packagescrollviewLinearLayout = (ScrollView)findViewById(R.id.package_scrollview_root);
        SuningFunctionUtils.backgroundSuitWindow(this,packagescrollviewLinearLayout);
        
        TextView tv = (TextView) findViewById(R.id.goodsDetailInfoText);
        
        // Each link of the chain is null-checked so that a launch without extras falls through to
        // the placeholder text instead of throwing.
        if(null!=getIntent() && null!=getIntent().getExtras() && null!=getIntent().getExtras().getString(KEY_PACK_LIST)){
        	tv.setText(getIntent().getExtras().getString(KEY_PACK_LIST));	
        }else{
        	tv.setText(getResources().getString(R.string.comp_list_no_data));
        }
        
        // 设置标题
        setSubPageTitle(getResources().getString(R.string.goods_detail_pack_list));
    }
    
    @Override
    public void onTabVisibilityChange(boolean isHide) {
        
    }
    
	@Override
    protected void onResume() {
        super.onResume();
    }
}
