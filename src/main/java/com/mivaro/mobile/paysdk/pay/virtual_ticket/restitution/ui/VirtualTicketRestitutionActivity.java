/*
 * Shows the coupon granted after a payment and moves on to the final result when the user taps.
 * onCreate sets the layout, then calls readIntentExtras before initViews, because initViews
 * displays the amount and coupon name that readIntentExtras loads. The confirm button and a tap on
 * the page layout both call goToResult. goToResult opens PaySuccessActivity or ends the SDK with
 * success, depending on two password flags in the extras.
 */
package com.mivaro.mobile.paysdk.pay.virtual_ticket.restitution.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.ResourceIds.Id;
import com.mivaro.mobile.paysdk.pay.ResourceIds.LayoutIds;
import com.mivaro.mobile.paysdk.pay.SNPay.SDKResult;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.support.AmountFormatter;
import com.mivaro.mobile.paysdk.pay.common.support.PayNavigator;
import com.mivaro.mobile.paysdk.pay.qpayfirst.PaySuccessActivity;

public class VirtualTicketRestitutionActivity extends BaseActivity {

    private TextView amountView;
    private TextView couponNameView;
    private Button confirmButton;
    private TextView tipView;

    private String amount = "";
    private String couponName = "";
    /**
     * Holds all incoming extras, including the bundle the restitution manager merged in. It is
     * passed on unchanged to PaySuccessActivity.
     */
    private Bundle extras;
    private LinearLayout contentLayout, wholePageLayout;// 用户处理点击屏幕事件

    private void readIntentExtras() {
        amount = getIntent().getStringExtra("amount");
        couponName = getIntent().getStringExtra("couponName");
        extras = getIntent().getExtras();
    }

    private void initViews() {
        amountView = (TextView) findViewById(Id.tv_virtual_ticket_restitution_coupon_amount);
        couponNameView = (TextView) findViewById(Id.tv_virtual_ticket_restitution_coupon_name);
        confirmButton = (Button) findViewById(Id.bt_virtual_ticket_restitution_finish);
        wholePageLayout = (LinearLayout) findViewById(Id.wholepage);
        contentLayout = (LinearLayout) findViewById(Id.contentpage);
        tipView = (TextView) findViewById(Id.tip);

        // The amount goes through AmountFormatter.fenToYuan, the same conversion the coupon list
        // applies to ticket balances.
        amountView.setText(AmountFormatter.fenToYuan(amount));
        couponNameView.setText(couponName);
        // Inline HTML lets the three segments of the tip carry separate colors in one TextView.
        tipView.setText(Html.fromHtml("<font color=\"#999999\">您可以到</font><font color=\"#ffe400\">易付宝-电子券</font><font color=\"#999999\">中查看</font>"));
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToResult();
            }
        });
        wholePageLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                goToResult();
            }
        });

        // The empty listener makes the content area clickable, so it consumes its own taps and
        // they do not pass to a parent view. Only the confirm button and the page layout lead on.
        contentLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    /*
     * 跳到结果页面
     */
    private void goToResult() {
        // The success page opens only when isFirstSimplePwd is explicitly false and isPayPwd is
        // true. A missing isFirstSimplePwd counts as true, so extras holding only isPayPwd=true
        // end the SDK instead.
        if (!extras.getBoolean("isFirstSimplePwd", true) && extras.getBoolean("isPayPwd")) {
            Intent okIt = new Intent(VirtualTicketRestitutionActivity.this, PaySuccessActivity.class);
            okIt.putExtras(extras);
            startActivity(okIt);
        } else {

            PayNavigator.finishSdk(SDKResult.SUCCESS);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.paysdk2_activity_virtual_ticket_restitution_layout);

        readIntentExtras();
        initViews();
    }

}
