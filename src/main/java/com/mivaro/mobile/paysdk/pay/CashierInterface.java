/*
 * Callback that receives the SDK result and the user data map built by SNPay.
 */
package com.mivaro.mobile.paysdk.pay;

import java.util.Map;

public interface CashierInterface {
    void onResult(SNPay.SDKResult result, Map<String, Object> response);
}
