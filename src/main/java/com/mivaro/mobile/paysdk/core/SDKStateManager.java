/*
 * Holds the SDK session outcome in one process-wide instance. Setters store the result, the
 * listener and user details, and notifyResult passes the stored result to the listener.
 * setCallback must run before notifyResult, because with no listener callback.onResult throws
 * NullPointerException.
 */
package com.mivaro.mobile.paysdk.core;

import java.util.HashMap;
import java.util.Map;

public final class SDKStateManager {

    /**
     * Built once in the static initialiser, so every getInstance call returns this same object.
     */
    private static SDKStateManager instance = new SDKStateManager();

    /**
     * Replaced on each setCallback call; only the last listener set is notified.
     */
    private SDKResultListener callback;
    private SDKStateManager$SDKResult result;


    private String bindingPhone;
    private String authFlag;
    private String userName;
    private String idCardNum;

    private boolean activated;
    private boolean firstQuickPayment;

    /**
     * Get instance.
     */
    public static SDKStateManager getInstance() {
        return instance;
    }

    /**
     * Set result.
     *
     * @param sdkResult result.
     */
    public final void setResult(SDKStateManager$SDKResult sdkResult) {
        result = sdkResult;
    }

    /**
     * Set call back listener.
     */
    public final void setCallback(SDKResultListener callback) {
        this.callback = callback;
    }

    public final void setBindingPhone(String bindingPhone) {
        this.bindingPhone = bindingPhone;
    }


    public final void setFirstQuickPayment(boolean firstQuickPayment) {
        this.firstQuickPayment = firstQuickPayment;
    }

    public final void notifyResult() {
        // the collected state is gathered here but not handed to the callback
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("bindingCellPhone", bindingPhone);
        map.put("isActivated", activated);
        map.put("isFirstQuickPayment", firstQuickPayment);
        map.put("authFlag", authFlag);
        map.put("userName", userName);
        map.put("idCardNum", idCardNum);
        // Passes whatever setResult last stored, which is null if setResult was never called.
        callback.onResult(result);
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * One-way flag: nothing in this class sets activated back to false.
     */
    public final void setActivated() {
        this.activated = true;
    }

    public final void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    /**
     * Receives the SDK session's result from notifyResult.
     */
    public interface SDKResultListener {
        void onResult(SDKStateManager$SDKResult result);
    }
}
