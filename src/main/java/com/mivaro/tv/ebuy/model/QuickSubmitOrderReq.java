package com.mivaro.tv.ebuy.model;

import com.mivaro.tv.ebuy.cart_model.Head;
import java.util.List;

/**
 * 快捷下单请求
 */
public class QuickSubmitOrderReq {

    /**
     * The list and head are stored as passed, so later changes by the caller show up here.
     */
    private List<QuickSubmitOrderCmmInfo> cmmInfoList;
    private String customerNo;
    private Head head;

    public void setCmmInfoList(List<QuickSubmitOrderCmmInfo> cmmInfoList) {
        this.cmmInfoList = cmmInfoList;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public void setHead(Head head) {
        this.head = head;
    }
}
