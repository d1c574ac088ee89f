package com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay;

import java.util.ArrayList;

/**
 * 分期查询结果: 是否可用分期, 是否有可选的期数, 以及各期数的明细.
 */
public class InstallmentDetail {

    private boolean able;               // 分期是否可用
    private boolean canInstalment;      // 是否有可选分期项
    /**
     * This is null until set. The setter stores the caller's list itself, so later changes to that
     * list show here.
     */
    private ArrayList<InstallmentItem> instalmentInfos;

    public boolean isAble() {
        return able;
    }

    public void setAble(boolean able) {
        this.able = able;
    }

    public boolean isCanInstalment() {
        return canInstalment;
    }

    public void setCanInstalment(boolean canInstalment) {
        this.canInstalment = canInstalment;
    }

    public ArrayList<InstallmentItem> getInstalmentInfos() {
        return instalmentInfos;
    }

    public void setInstalmentInfos(ArrayList<InstallmentItem> instalmentInfos) {
        this.instalmentInfos = instalmentInfos;
    }
}
