package com.mivaro.mobile.paysdk.pay.password.simplepwd;

/**
 * Callback for the simple password request.
 */
public interface PasswordCallback {

    /**
     * Callback to handle the success event.
     */
    void onSuccess();

    /**
     * Handle error events callback.
     *
     * @param message Prompt information
     */
    void onFailure(String message);
}
