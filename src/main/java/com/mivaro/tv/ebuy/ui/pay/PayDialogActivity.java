/*
 * Shows a payment QR dialog for an order and waits for it to be paid. onCreate sizes the views and
 * reads the amount, QR request and order id from the intent. PayQrTask then fetches the QR link in
 * the background, loads its image and starts two timers. The status timer posts CHECK_PAY_STATUS
 * to the main-thread handler, whose PayStatusTask opens PurchaseFinishActivity once the order is
 * paid. The refresh timer posts REFRESH_QR, which covers the code with the invalid overlay and
 * fetches a new one; after the third refresh tick both timers stop, and onDestroy cancels any that
 * remain.
 */
package com.mivaro.tv.ebuy.ui.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config2.ApiService;
import com.mivaro.tv.ebuy.model.PayStatusRes;
import com.mivaro.tv.ebuy.model.pay.PayQRRequest;
import com.mivaro.tv.ebuy.model.pay.PayQRResult;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.simplepay.PurchaseFinishActivity;
import com.mivaro.tv.ebuy.ui.task.BitmapLoader;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 支付二维码界面
 */
public class PayDialogActivity extends BaseActivity {

    /**
     * Message codes posted by the two timers and handled on the handler's thread.
     */
    private static final int REFRESH_QR = 0;
    private static final int CHECK_PAY_STATUS = 1;


    private Context context;
    private RelativeLayout rootLayout;  //窗口根布局
    private LinearLayout orderTotalLayout; //商品总价LinearLayout
    private TextView orderTotalWarnText;  //商品总价text
    private TextView orderTotalText;  //商品总价text
    private TextView paySelectWarnText;  //支付提示text
    private LinearLayout alipayWxLayout; //支付宝微信LinearLayout
    private ImageView alipayImage, wxImage;
    private ImageView qrImage;          //二维码
    private RelativeLayout invalidLayout;  //覆盖在二维码上面拿个布局，遮罩二维码，二维码失效时显示
    private TextView invalidQrText;  //失效提示text

    private String shouldPay;
    private PayQRRequest payQrRequest;
    private String orderId;
    /**
     * Seconds between QR refreshes, as text from the server, defaulting to "10"; only its value on
     * the first successful fetch schedules the timer.
     */
    private String refreshInterval;
    /**
     * Counts REFRESH_QR ticks; reset in loadIntentData and compared against 3 in handleMessage.
     */
    private int refreshCount;

    /**
     * pollTimer drives QR refresh and statusTimer drives payment checks; each is null until
     * started and set back to null when cancelled, which the start methods test.
     */
    private Timer pollTimer, statusTimer;

    /**
     * Created without a looper argument, so it is bound to the thread that builds the activity;
     * the timer threads only post messages, and all view and task work runs here.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_QR) {
                // Example: ticks 1 and 2 fetch a new code and tick 3 stops both timers, so the
                // code is fetched three times in all and the overlay stays visible afterwards.
                refreshCount++;

                invalidLayout.setVisibility(View.VISIBLE);
                if (refreshCount < 3) {
                    PayQrTask payQrTask = new PayQrTask();
                    payQrTask.execute();
                } else {
                    if (pollTimer != null) {
                        pollTimer.cancel();
                        pollTimer = null;
                    }
                    if (statusTimer != null) {
                        statusTimer.cancel();
                        statusTimer = null;
                    }
                }

            } else if (msg.what == CHECK_PAY_STATUS) {
                PayStatusTask task = new PayStatusTask();
                task.execute();
            }
        }
    };


    private class PayQrTask extends AsyncTask<Void, Void, PayQRResult> {
        private LoadingView loadingDialog;

        @Override
        protected PayQRResult doInBackground(Void... params) {
            PayQRResult payQRResult = null;
            try {
                SuningTVEBuyApplication mApplication = SuningTVEBuyApplication.getInstance();
                ApiService dataManager = mApplication.getDataManager();
                payQRResult = dataManager.getPayQrCode(payQrRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return payQRResult;
        }

        @Override
        protected void onPostExecute(PayQRResult PayResult) {
            // Hidden before any check, so the loading view does not stay up after a failed fetch.
            loadingDialog.hideLoading();

            if (PayResult == null) {
                ToastUtil.showShort("生成二维码失败，请退出重试！");
                return;
            }
            try {
                if ("0".equals(PayResult.getCode())) {
                    String qrLink = PayResult.getUrl();
                    refreshInterval = PayResult.getTime();
                    // Treats both an empty value and the literal text "null" as missing.
                    if (TextUtils.isEmpty(refreshInterval) || "null".equals(refreshInterval)) {
                        // 未返回刷新时间时默认10秒
                        refreshInterval = "10";
                    }
                    if (TextUtils.isEmpty(qrLink)) {
                        ToastUtil.showShort("服务器返回为空，无法生成二维码！");
                        return;
                    }
                    // The overlay is hidden only after a successful response with a non-empty
                    // link; every failure path leaves it as it was.
                    invalidLayout.setVisibility(View.GONE);

                    BitmapLoader bitmapLoader = new BitmapLoader();
                    // Appends the app's tag as a topic parameter and requests the image at 500 by
                    // 500 converted to pixels, matching qrImage.
                    bitmapLoader.loadBitmap(qrLink+"&topic="+ SuningTVEBuyApplication.getInstance().appTag, ScreenUtil.toWidthPx(500), ScreenUtil.toHeightPx(500), new BitmapLoader.BitmapCallback() {
                        @Override
                        public void onBitmapLoaded(final Bitmap bitmap) {
                            qrImage.setImageBitmap(bitmap);
                        }
                    });

                    // Status polling starts before QR refresh, so a refreshInterval that parseInt
                    // rejects throws into the catch below after polling is already running; on
                    // later fetches both start methods do nothing because their timers already
                    // exist.
                    startStatusPolling();
                    startQrRefresh();
                } else {
                    ToastUtil.showShort("生成二维码失败，请退出重试！");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            loadingDialog = new LoadingView(context, rootLayout);
            loadingDialog.showLoading();
        }
    }


    private class PayStatusTask extends AsyncTask<Void, Void, PayStatusRes> {
        PayStatusRes payStatus;
        /**
         * Taken in onPreExecute on the main thread, then read in doInBackground.
         */
        SuningTVEBuyApplication app;

        @Override
        protected PayStatusRes doInBackground(Void... params) {
            try {
                ApiService dataManager = app.getDataManager();
                // Any exception leaves payStatus null, which onPostExecute ignores; the next timer
                // tick tries again.
                payStatus = dataManager.getPayStatus(orderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return payStatus;
        }

        @Override
        protected void onPostExecute(PayStatusRes payStatus) {
            super.onPostExecute(payStatus);

            if (payStatus != null) {
                String code = payStatus.getCode();
                boolean payFlag = payStatus.isPayFlag();
                // Only code "0" together with payFlag true leaves the dialog; any other result
                // waits for the next check.
                if ("0".equals(code) && payFlag == true) {
                    Intent intent = new Intent(PayDialogActivity.this, PurchaseFinishActivity.class);
                    intent.putExtra("isSuccess", true);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    finish();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            app = SuningTVEBuyApplication.getInstance();
        }

    }


    private void initViews() {
        context = this;

        rootLayout = (RelativeLayout)findViewById(R.id.dialogRootLayout);
        ViewLayoutUtil.setSizeDp(600, 965, rootLayout);

        orderTotalLayout = (LinearLayout)findViewById(R.id.orderTotalLayout);
        ViewLayoutUtil.setMarginsDp(0, 0, 110, 0, orderTotalLayout);

        orderTotalWarnText = (TextView) findViewById(R.id.orderTotalWarnTextView);
        orderTotalWarnText.setTextSize(ScreenUtil.scaleWidth("40"));

        orderTotalText = (TextView) findViewById(R.id.orderTotalTextView);
        orderTotalText.setTextSize(ScreenUtil.scaleWidth("54"));

        paySelectWarnText = (TextView) findViewById(R.id.paySelectWarnTextView);
        ViewLayoutUtil.setSizeDp(480, 45, paySelectWarnText);
        paySelectWarnText.setTextSize(ScreenUtil.scaleWidth("32"));
        ViewLayoutUtil.setMarginsDp(0, 0, 8, 0, paySelectWarnText);

        alipayWxLayout = (LinearLayout) findViewById(R.id.alipayWXLayout);
        ViewLayoutUtil.setMarginsDp(0, 0, 25, 0, alipayWxLayout);

        alipayImage = (ImageView)findViewById(R.id.alipayImageView);
        ViewLayoutUtil.setSizeDp(187, 68, alipayImage);

        wxImage = (ImageView)findViewById(R.id.wxImageView);
        ViewLayoutUtil.setSizeDp(220, 61, wxImage);
        ViewLayoutUtil.setMarginsDp(29, 0, 0, 0, wxImage);

        qrImage = (ImageView)findViewById(R.id.QRImageView);
        ViewLayoutUtil.setSizeDp(500, 500, qrImage);
        ViewLayoutUtil.setMarginsDp(0, 0, 93, 0, qrImage);

        invalidLayout = (RelativeLayout) findViewById(R.id.invaildLayout);
        // Same size as the root layout, so the invalid overlay covers the whole dialog.
        ViewLayoutUtil.setSizeDp(600, 965, invalidLayout);

        invalidQrText = (TextView) findViewById(R.id.invaildQRTextView);
        invalidQrText.setTextSize(ScreenUtil.scaleWidth("48"));
        ViewLayoutUtil.setMarginsDp(0, 0, 588, 0, invalidQrText);

        getWindow().getAttributes().gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    }

    private void loadIntentData(){
        Intent intent = getIntent();
        if (intent != null) {
            // "shoudPay" is the extra key as written; if the extra is missing, the amount text
            // shows null.
            shouldPay = intent.getStringExtra("shoudPay");
            payQrRequest = intent.getParcelableExtra("payQRRequest");
            orderId = intent.getStringExtra("orderId");
        }
        refreshCount = 0;

        orderTotalText.setText("\uffe5" + shouldPay + "元");
        // The first QR fetch; later ones come only from REFRESH_QR.
        PayQrTask payQrTask = new PayQrTask();
        payQrTask.execute();
    }


    private void startQrRefresh() {
        if (pollTimer == null) {
            pollTimer = new Timer();
            pollTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = REFRESH_QR;
                    handler.sendMessage(message);
                }
            }, Integer.parseInt(refreshInterval) * 1000, Integer.parseInt(refreshInterval) * 1000);
        }
    }

    private void startStatusPolling() {
        if (statusTimer == null) {
            statusTimer = new Timer();
            statusTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = CHECK_PAY_STATUS;
                    handler.sendMessage(message);
                }
            }, 3000, 5000);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);

        initViews();
        loadIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and nulling both timers stops any further ticks from posting to the handler
        // once the activity is destroyed.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer = null;
        }
    }
}
