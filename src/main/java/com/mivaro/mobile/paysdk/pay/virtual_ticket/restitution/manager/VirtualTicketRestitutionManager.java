/*
 * Runs the coupon-restitution step after a payment. It queries the offline coupon, then either
 * shows the coupon screen or falls back to the password result flow. startRestitution wires a
 * CouponQueryCallback into a new OfflineCouponQuery and sends the request with the device id. On
 * success it opens VirtualTicketRestitutionActivity with the coupon values and the caller's
 * bundle, then finishes the host activity. On failure it hands the same bundle to
 * PasswordRestitutionHandler.
 */
package com.mivaro.mobile.paysdk.pay.virtual_ticket.restitution.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.support.DeviceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;
import com.mivaro.mobile.paysdk.pay.password.simplepwd.PasswordRestitutionHandler;
import com.mivaro.mobile.paysdk.pay.virtual_ticket.restitution.ui.VirtualTicketRestitutionActivity;

public class VirtualTicketRestitutionManager {

    private OfflineCouponQuery couponQuery;

    public void startRestitution(final Fragment fragment, String memberId, final String payOrderId, final String payMoney, final Bundle bundle, Response.ErrorListener errorListener) {
        couponQuery = new OfflineCouponQuery();
        couponQuery.setCallback(new OfflineCouponQuery.CouponQueryCallback() {
            @Override
            public void onSuccess(String discountAmount, String couponType) {
                // The reply is asynchronous, so the fragment may be gone by now. In that case
                // nothing is launched.
                if (ActivityUtils.isActivityOrFragmentDestroyed(fragment.getActivity(), fragment)) {
                    return;
                }
                Intent intent = new Intent(fragment.getActivity(), VirtualTicketRestitutionActivity.class);
                intent.putExtra("amount", discountAmount);
                intent.putExtra("couponName", couponType);
                // The caller's bundle is merged in so the coupon screen can later read
                // isFirstSimplePwd and isPayPwd from its extras.
                intent.putExtras(bundle);
                fragment.startActivity(intent);
                fragment.getActivity().finish();
            }

            @Override
            public void onFailure(String message) {
                Logger.logDebugTagged("tomas", "VirtualTicketRestitutionManager--onErrorHappened 失败");
                if (ActivityUtils.isActivityOrFragmentDestroyed(fragment.getActivity(), fragment)) {
                    return;
                }
                // isFirstSimplePwd counts as true when the bundle lacks it, the same default the
                // coupon screen uses.
                new PasswordRestitutionHandler().openSuccessOrFinish(fragment.getActivity(), bundle.getString("uuid"), bundle.getBoolean("isFirstSimplePwd", true), bundle.getBoolean("isPayPwd"), bundle);
            }
        });
        couponQuery.queryCoupon(memberId, payOrderId, payMoney, DeviceUtils.getDeviceId(), errorListener);
    }
}
