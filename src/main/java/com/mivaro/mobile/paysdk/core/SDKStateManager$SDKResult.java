package com.mivaro.mobile.paysdk.core;

/**
 * The result of one SDK session that SDKStateManager hands to its listener (the older copy of
 * pay.SNPay.SDKResult).
 */
public enum SDKStateManager$SDKResult {
    /**
     * SUCCESS is the only constant, so this enum cannot express a failure.
     */
    SUCCESS
}
