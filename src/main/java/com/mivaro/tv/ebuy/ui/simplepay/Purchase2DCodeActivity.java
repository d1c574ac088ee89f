/*
 * Shows a 2D code fetched from UrlConfig.tvDashGouUrl with the device's ANDROID_ID, reloading it
 * on every resume. In onCreate it lays out the page, registers SetResultReceiver and starts
 * MqttService. When a set.result broadcast with code "0" arrives and the page was opened with a
 * non-zero type, the page closes and forwards the same intent under the purchaseorder.show action.
 * onDestroy unregisters the receiver and stops the service unless the subscription or goingHome
 * flag keeps it.
 */
package com.mivaro.tv.ebuy.ui.simplepay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.config2.UrlConfig;
import com.mivaro.tv.ebuy.service.MqttService;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.task.BitmapLoader;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.assistant.AssistantMessageHandler;

public class Purchase2DCodeActivity extends BaseActivity {

    private ImageView codeImage;
    private Context context;
    private SetResultReceiver resultReceiver;
    // 二维码类型
    private int codeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_2dcode);
        this.context = Purchase2DCodeActivity.this;

        Intent intent = getIntent();
        if (intent != null) {
            // Without a type extra, or with no intent, codeType stays 0, and the receiver then
            // ignores every broadcast.
            codeType = intent.getIntExtra("type", 0);
        }

        // loadview 加载背景
        RelativeLayout view = (RelativeLayout) findViewById(R.id.loadview);
        view.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.getBitmap(R.drawable.bg_all_category)));

        // 标题
        TextView titleView = (TextView) this.findViewById(R.id.set_code_title);
        setScaledTextSize(48F, titleView);
        layoutViewMargins(0, 0, 90, 0, titleView);

        // 副标题
        TextView descView = (TextView) this.findViewById(R.id.set_code_des);
        setScaledTextSize(30F, descView);
        layoutViewMargins(0, 0, 30, 0, descView);

        // 增加二维码布局底图
        RelativeLayout purchaseLayout = (RelativeLayout) this.findViewById(R.id.purchase_code_parent);
        purchaseLayout.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.getBitmap(R.drawable.bg_purchase_code)));
        layoutView(808, 763, purchaseLayout);
        layoutViewMargins(0, 0, 55, 0, purchaseLayout);

        codeImage = (ImageView) this.findViewById(R.id.purchase_code);
        layoutViewMargins(0, 0, 50, 0, codeImage);

        // 二维码下方的说明文字
        TextView purchaseDescView = (TextView) this.findViewById(R.id.purchase_desc);
        setScaledTextSize(30F, purchaseDescView);
        layoutViewMargins(0, 0, 0, 160, purchaseDescView);

        resultReceiver = new SetResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivaro.tv.ebuy.intent.action.simplepay.set.result");
        // The receiver is registered in onCreate rather than onStart, so it also handles results
        // while the page is stopped, up to onDestroy.
        registerReceiver(resultReceiver, intentFilter);

        MqttService.start(context);
    }

    /**
     * 设置结果成功后，关闭本页面并通知显示订单
     */
    private class SetResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A codeType of 0 turns this page into display only: results are not acted on.
            if (intent == null || codeType == 0) {
                return;
            }
            String action = intent.getAction();
            if ("com.mivaro.tv.ebuy.intent.action.simplepay.set.result".equals(action)
                    && "0".equals(intent.getStringExtra("code"))) {
                finish();
                // The received Intent is reused, so its extras, including "code", are carried
                // along under the new action.
                intent.setAction("com.mivaro.tv.ebuy.intent.action.purchaseorder.show");
                sendBroadcast(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // resultReceiver is set only in onCreate, and this check skips unregistering if that never
        // happened.
        if (resultReceiver != null) {
            unregisterReceiver(resultReceiver);
        }
        // Same rule as the address page: the service stops only if no subscription is stored and
        // the user is not going home.
        if (!PreferenceStore.getInstance().isMqttSubscribe()) {
            if (!AssistantMessageHandler.goingHome) {
                MqttService.stop(context);
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Built on every onResume, so coming back to this page fetches the image again at 500
        // design units.
        String dashGouUrl = UrlConfig.tvDashGouUrl + "d=" + android_id;
        new BitmapLoader().loadBitmap(dashGouUrl, ScreenUtil.toWidthPx(500), ScreenUtil.toHeightPx(500), new BitmapLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                codeImage.setImageBitmap(bitmap);
            }
        });
    }
}
