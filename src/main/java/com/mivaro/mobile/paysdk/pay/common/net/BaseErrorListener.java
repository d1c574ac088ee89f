/*
 * Handles a failed Volley request for the SDK. It first dismisses the shared progress dialog. A
 * NeedLogonError is only logged, and any other error is shown as a toast whose text
 * NetErrorMessages picks by error type.
 */
package com.mivaro.mobile.paysdk.pay.common.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.pay.common.support.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;
import com.mivaro.mobile.paysdk.pay.common.view.ProgressDialogManager;

public abstract class BaseErrorListener implements Response.ErrorListener {
    private static final String tag = BaseErrorListener.class.getSimpleName();

    /**
     * Reaches only requests that were queued with this listener as their tag.
     */
    public void cancel() {
        RequestManager.getInstance().cancelAll(this);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ProgressDialogManager.getInstance().dismiss();
        if (error instanceof NeedLogonError) {
            Logger.logDebugTagged(tag, "NeedLogonError:" + error.getMessage());
        } else {
            ToastUtils.showToastMessage(NetErrorMessages.getErrorMessage(error));
        }
    }
}
