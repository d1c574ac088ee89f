/*
 * A blank-layout activity that reads product, shop, city and district codes from its launching
 * intent, starts a CheckPassportTask with them, and then closes itself at once.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.content.Intent;
import android.os.Bundle;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.task.CheckPassportTask;

/**
 * 透明的中间Activity，读取商品参数后执行请求任务并立即关闭
 */
public class TransparentActivity extends BaseActivity {

    /**
     * 从Intent读取商品、店铺及地区编码，执行请求任务后关闭页面
     */
    public void loadStockInfo() {
        Intent intent = getIntent();
        if (intent != null) {
            String partNumber = intent.getStringExtra("partnumber");// 商品编号
            String shopCode = intent.getStringExtra("shopCode");// 店铺编码
            String cityCode = intent.getStringExtra("cityCode");
            String districtCode = intent.getStringExtra("districtCode");
            // Extras missing from the intent reach the task as null codes, and the task holds this
            // activity even after finish().
            new CheckPassportTask(true, cityCode, shopCode, partNumber, districtCode, TransparentActivity.this).execute();
            // The page closes only when an intent is present.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transparent);
        loadStockInfo();
    }
}
