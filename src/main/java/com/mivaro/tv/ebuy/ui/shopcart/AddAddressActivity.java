/*
 * Shows two 2D code images, one for a delivery address and one for a pickup address. Each image is
 * fetched from UrlConfig.addressUrl with a type value of 1 or 2 and the device's ANDROID_ID
 * appended. The layout is sized in design units, and MqttService is started when the page is
 * created. While the activity is started, a CLOSE broadcast finishes it. onDestroy stops the
 * service unless the stored subscription flag or the goingHome flag says to keep it.
 */
package com.mivaro.tv.ebuy.ui.shopcart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.assistant.AssistantMessageHandler;

public class AddAddressActivity extends BaseActivity {

    private Context context;
    private String shipUrl;
    private ImageView codeShipImage;
    private ImageView codePickupImage;
    private String pickupUrl;
    private RelativeLayout addressLayout;
    private CloseReceiver closeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);

        context = AddAddressActivity.this;

        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // addressUrl is joined directly with "1" or "2", so it must already end at the point where
        // that value belongs. Only the ANDROID_ID after "&d=" varies by device.
        shipUrl = UrlConfig.addressUrl + "1&d=" + android_id;
        pickupUrl = UrlConfig.addressUrl + "2&d=" + android_id;

        // 布局背景页
        addressLayout = (RelativeLayout) findViewById(R.id.add_address);
        addressLayout.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.getBitmap(R.drawable.bg_all_category)));

        // 添加收货地址标题
        TextView address_title = (TextView) this.findViewById(R.id.add_address_title);
        setScaledTextSize(48F, address_title);
        ViewLayoutUtil.setMarginsDp(80, Integer.MIN_VALUE, 60, Integer.MIN_VALUE, address_title);

        LinearLayout addressRootLayout = (LinearLayout) this.findViewById(R.id.address_select_root);
        ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 150, Integer.MIN_VALUE, addressRootLayout);

        // 送货地址二维码
        codeShipImage = (ImageView) findViewById(R.id.add_address_code_ship);
        layoutView(515, 515, codeShipImage);
        layoutViewMargins(0, 138, 0, 0, codeShipImage);
        // The bitmap is requested at 515 design units converted to pixels, matching the layoutView
        // size above. The callback only sets the image, so the field must be assigned before this
        // call.
        new BitmapLoader().loadBitmap(shipUrl, ScreenUtil.toWidthPx(515), ScreenUtil.toHeightPx(515), new BitmapLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                codeShipImage.setImageBitmap(bitmap);
            }
        });

        TextView shipTipView = (TextView) this.findViewById(R.id.add_address_code_ship_tip);
        ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 40, Integer.MIN_VALUE, shipTipView);
        setScaledTextSize(40F, shipTipView);

        ImageView imageView = (ImageView) this.findViewById(R.id.add_address_line);
        // Thin 4 by 511 image between the two code blocks.
        layoutView(4, 511, imageView);

        // 自提地址二维码
        codePickupImage = (ImageView) findViewById(R.id.add_address_code_pickup);
        layoutView(515, 515, codePickupImage);
        // The pickup code is offset by a left margin of 138, where the delivery code uses a top
        // margin.
        layoutViewMargins(138, 0, 0, 0, codePickupImage);
        new BitmapLoader().loadBitmap(pickupUrl, ScreenUtil.toWidthPx(515), ScreenUtil.toHeightPx(515), new BitmapLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                codePickupImage.setImageBitmap(bitmap);
            }
        });
        TextView pickupTipView = (TextView) this.findViewById(R.id.add_address_code_pickup_tip);
        ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 40, Integer.MIN_VALUE, pickupTipView);
        setScaledTextSize(40F, pickupTipView);

        TextView pickupTip2View = (TextView) this.findViewById(R.id.add_address_code_pickup_tip2);
        ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, 10, Integer.MIN_VALUE, pickupTip2View);
        setScaledTextSize(28F, pickupTip2View);

        // The matching stop happens in onDestroy, and only under the conditions checked there.
        MqttService.start(context);

    }

    /**
     * Finishes the activity on any broadcast that passes the CLOSE filter, without reading the
     * intent.
     */
    private class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AddAddressActivity.this.finish();
        }

    }

    @Override
    protected void onDestroy() {
        // The service is stopped only when no MQTT subscription is recorded and the
        // home-navigation flag is false; in every other case it keeps running after this page is
        // gone.
        if (!PreferenceStore.getInstance().isMqttSubscribe()) {
            LogUtil.info("AddAddressActivity", "-------------onDestroy()-------");
            // 未按下home键时停止service
            if (!AssistantMessageHandler.goingHome) {
                LogUtil.info("AddAddressActivity", "---2" +
                        "" +
                        "22222---onDestroy()----ReceiverMessgeUtils.isHomePressed = " + AssistantMessageHandler.goingHome);
                MqttService.stop(context);
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // A fresh receiver is registered on each start and removed in onStop, so CLOSE broadcasts
        // reach this page only between onStart and onStop.
        closeReceiver = new CloseReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mivaro.tv.ebuy.intent.action.CLOSE");
        registerReceiver(closeReceiver, intentFilter);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // The receiver registered in onStart is always the one removed here, because onStart
        // always runs before onStop.
        unregisterReceiver(closeReceiver);
        super.onStop();
    }

}
