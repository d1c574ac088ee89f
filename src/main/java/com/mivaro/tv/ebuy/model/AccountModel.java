package com.mivaro.tv.ebuy.model;

/**
 * 缴费账户信息
 */
public class AccountModel {

    /**
     * The class has setters only and offers no way to read these values back.
     */
    private String accountName;
    private String accountPayMode;
    private String accountaccountTerm;
    /**
     * Balance, amount and dates are all strings. Parse them before doing arithmetic or comparing
     * them.
     */
    private String accountbalance;
    private String accountbeginDate;
    private String accountcontractNo;
    private String accountendDate;
    private String accountpayAmount;

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountPayMode(String accountPayMode) {
        this.accountPayMode = accountPayMode;
    }

    public void setAccountaccountTerm(String accountaccountTerm) {
        this.accountaccountTerm = accountaccountTerm;
    }

    public void setAccountbalance(String accountbalance) {
        this.accountbalance = accountbalance;
    }

    public void setAccountbeginDate(String accountbeginDate) {
        this.accountbeginDate = accountbeginDate;
    }

    public void setAccountcontractNo(String accountcontractNo) {
        this.accountcontractNo = accountcontractNo;
    }

    public void setAccountendDate(String accountendDate) {
        this.accountendDate = accountendDate;
    }

    public void setAccountpayAmount(String accountpayAmount) {
        this.accountpayAmount = accountpayAmount;
    }
}
