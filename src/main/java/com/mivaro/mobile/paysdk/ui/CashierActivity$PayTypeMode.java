/*
 * Lists three payment modes, each tied to the lowercase code passed to its constructor and
 * returned by getType; for example, BANK gives "bank".
 */
package com.mivaro.mobile.paysdk.ui;

/**
 * 支付方式类型(balance(余额支付)/broken(碎片化)/bank(银行卡支付))
 */

public enum CashierActivity$PayTypeMode {

    /**
     * 余额支付
     */
    BALANCE("balance"),
    /**
     * 碎片化支付
     */
    BROKEN("broken"),
    /**
     * 银行卡支付
     */
    BANK("bank");
    
    private String type;

    private CashierActivity$PayTypeMode(String str) {
        this.type = str;
    }

    public final String getType(){
    	return this.type;
    }
}
