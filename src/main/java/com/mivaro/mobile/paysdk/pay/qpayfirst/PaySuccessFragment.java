/*
 * Shows the payment success page: the paid amount taken from the "totalFee" argument and a tip
 * chosen by whether a "uuid" argument is present. The same uuid test picks where the next button
 * goes. With a uuid, PasswordRestitutionHandler opens the mobile password page; without one,
 * EppActivateActivity starts. All arguments are passed on in both cases.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.ResourceIds.Id;
import com.mivaro.mobile.paysdk.pay.ResourceIds.LayoutIds;
import com.mivaro.mobile.paysdk.pay.ResourceIds.StringIds;
import com.mivaro.mobile.paysdk.pay.activation.EppActivateActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.support.AmountFormatter;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.password.simplepwd.PasswordRestitutionHandler;

/**
 * Payment success page.
 */
public class PaySuccessFragment extends BaseFragment {
    public static final String TAG = PaySuccessFragment.class.getSimpleName();
    private TextView successTitle, successTip;
    private Button nextButton;
    private Bundle arguments;
    private String formattedFee;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(LayoutIds.paysdk_fragment_paysuccess_layout, container, false);
        interceptClicks(fragmentView);
        initViews(fragmentView);
        return fragmentView;
    }

    private void initViews(View convertView) {
        setTitle(ResourceUtils.getString(StringIds.paysdk_small_pay_headtitle));
        arguments = getArguments();

        successTitle = (TextView) convertView.findViewById(Id.tv_pay_success);
        successTip = (TextView) convertView.findViewById(Id.tv_pay_success_tip);
        // totalFee is formatted with AmountFormatter.fenToYuan only when it is present.
        if (!TextUtils.isEmpty(arguments.getString("totalFee"))) {
            formattedFee = AmountFormatter.fenToYuan(arguments.getString("totalFee"));
        }
        // A non-empty uuid picks the mobile password tip; otherwise the password setting tip is
        // used.
        String payTips = ResourceUtils.getString(!TextUtils.isEmpty(arguments.getString("uuid")) ? StringIds.paysdk_mobile_pwd_sucess_tip : StringIds.paysdk_setting_password_tip);

        // The formatted fee is wrapped in a font color tag inside fixed text, and Html.fromHtml
        // renders it as styled text.
        successTitle.setText(Html.fromHtml("成功支付" + "<font color=\"#ff5a00\">" + formattedFee + "</font>" + "元"));
        successTip.setText(payTips);

        nextButton = (Button) convertView.findViewById(Id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads uuid at click time from the same arguments bundle, so the next button's
                // target always matches the tip chosen above.
                if (!TextUtils.isEmpty(arguments.getString("uuid"))) {
                    PasswordRestitutionHandler openHandler = new PasswordRestitutionHandler();
                    openHandler.openMobilePwdPage(arguments, PaySuccessFragment.this);
                } else {
                    Intent activateIntent = new Intent(getActivity(), EppActivateActivity.class);
                    activateIntent.putExtras(arguments);
                    startActivity(activateIntent);
                }
            }
        });
    }

}
