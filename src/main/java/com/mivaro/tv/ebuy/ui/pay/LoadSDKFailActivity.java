/*
 * Shows a fallback screen when the payment SDK cannot load, offering a retry button and a QR code
 * while it watches the order's payment status. onCreate reads the order from the
 * "submitOrderResult" extra, sizes the views and builds the cancel dialog. Each onResume loads the
 * QR image and starts a PayStatusPoller for the order once the image arrives, and onPause stops
 * it. On success, onPaySuccess reports the order, clears a cache and moves to PayFinishActivity
 * with the same intent. Back shows the cancel dialog instead of leaving, and finish stops the
 * current poller if one exists.
 */
package com.mivaro.tv.ebuy.ui.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.config2.UrlConfig;
import com.mivaro.tv.ebuy.model.SubmitOrderResult;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.task.BitmapLoader;
import com.mivaro.tv.ebuy.ui.task.ClearCacheTask;
import com.mivaro.tv.ebuy.ui.task.PayStatusPoller;
import com.mivaro.tv.ebuy.ui.task.PaySubmitTask;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.statistics.OrderPayReporter;
import com.mivaro.tv.ebuy.util.widget.CustomDialog2;

public class LoadSDKFailActivity extends BaseActivity implements PayStatusPoller.PayStatusListener{
    private Context context;
    private ImageView qrImageView;
    private CustomDialog2 cancelDialog;

    /**
     * Null when the intent lacks the extra; orderId then stays null, and the poller and the retry
     * task receive null.
     */
    private SubmitOrderResult submitOrderResult;
    private String orderId;
    private String shouldPay;
    /**
     * Replaced on every onResume, so only the newest poller can be cancelled through this field.
     */
    private PayStatusPoller statusPoller;

    private void initCancelDialog() {
        CustomDialog2.CustomDialogBuilder builder = new CustomDialog2.CustomDialogBuilder(
                context);
        // The negative button keeps the user here; the positive one closes the screen through
        // finish, which also stops polling.
        builder.setNegativeButton("继续支付",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("取消支付",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        builder.setTitle("取消支付?");
        builder.setMessage("取消支付后，您可在“我的易购-订单中心”找到并继续支付");
        cancelDialog = builder.create();
        // Not cancelable, so the dialog closes only through one of its two buttons.
        cancelDialog.setCancelable(false);
    }

    @Override
    public void onPaySuccess() {
        ToastUtil.showShort("订单支付成功");
        OrderPayReporter.report(orderId, "-2", "", "", "", "");
        new ClearCacheTask(context).execute();
        // Reuses the launching intent so its extras, including the order, reach PayFinishActivity.
        Intent intent = getIntent();
        intent.setClass(context, PayFinishActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void finish() {
        // Overridden so that every exit path (the cancel dialog, payment success and the retry
        // button) also stops status polling.
        super.finish();
        if (statusPoller != null) {
            statusPoller.cancelPolling();
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly: it only shows the dialog when it is not already
        // showing, and focuses its cancel-payment button.
        if (cancelDialog != null && !cancelDialog.isShowing()){
            cancelDialog.show();
            cancelDialog.findViewById(R.id.positiveButton).requestFocus();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadsdk_fail);
        context = this;

        Intent intent = getIntent();
        if (intent != null) {
            submitOrderResult = (SubmitOrderResult) intent
                    .getSerializableExtra("submitOrderResult");
            if (submitOrderResult != null) {
                orderId = submitOrderResult.getOrderId();
                shouldPay = submitOrderResult.getShouldPay();
            }
        }

        LinearLayout layout = (LinearLayout) findViewById(R.id.payway_online_fail_parent);
        layoutView(800, 640, layout);
        layout.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.readBitmap(R.drawable.sdk_load_fail)));

        ImageView imageView = (ImageView) findViewById(R.id.payway_online_fail);
        setupView(imageView);
        layoutView(497, 127, imageView);
        layoutViewMargins(0, 0, 425, 0, imageView);
        imageView.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.readBitmap(R.drawable.sdk_load_again)));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes first so polling stops, then submits the order again through
                // PaySubmitTask with the saved submitOrderResult.
                LoadSDKFailActivity.this.finish();

                PaySubmitTask paySubmitTask = new PaySubmitTask(context, R.id.loadsdk_fail, submitOrderResult);
                paySubmitTask.execute();
            }
        });

        LinearLayout ll = (LinearLayout) findViewById(R.id.payway_code_parent);
        layoutView(590, 900, ll);
        layoutViewMargins(155, 0, 0, 0, ll);
        ll.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.readBitmap(R.drawable.bg_payway_code_focus)));

        ll = (LinearLayout) findViewById(R.id.payway_code_up);
        layoutView(580, 280, ll);

        qrImageView = (ImageView) findViewById(R.id.payway_code);
        layoutView(420, 420, qrImageView);
        qrImageView.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.readBitmap(R.drawable.bg_payway_code_normal)));

        ll = (LinearLayout) findViewById(R.id.payway_code_down);
        layoutView(580, 200, ll);

        initCancelDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling runs only while visible; onResume creates a new poller, which starts once the
        // bitmap is loaded.
        if (statusPoller != null) {
            statusPoller.cancelPolling();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        String url = UrlConfig.orderListUrl;
        BitmapLoader bitmapLoader = new BitmapLoader();
        // Each resume loads the image again and makes a new poller, replacing the reference to the
        // one stopped in onPause; it is made here, so a finish or pause before the image arrives
        // cancels it.
        final PayStatusPoller poller = new PayStatusPoller(context, orderId);
        statusPoller = poller;
        // The image is requested at 420 by 420 converted to pixels, matching the size given to
        // qrImageView in onCreate.
        bitmapLoader.loadBitmap(url, ScreenUtil.toWidthPx(420), ScreenUtil.toHeightPx(420), new BitmapLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                qrImageView.setImageBitmap(bitmap);
                // Starts the poller captured for this resume rather than the field, so a slow
                // image load from an earlier resume cannot start a later poller.
                poller.schedulePoll();
            }
        });
    }
}
