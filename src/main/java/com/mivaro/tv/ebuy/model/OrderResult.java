/*
 * Carries the reply to an order list or cancel request: paging counts kept as strings, the list of
 * Order objects, and error and status fields. isOrderCancelSuccess picks which status field to
 * trust based on the request type it is given.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

public class OrderResult {

    private String errorCode;
    private String errorMessage;
    private String msg;
    private String isSuccess;
    /**
     * Paging values are text, so callers parse them before doing arithmetic.
     */
    private String resultSetSize;
    private String numberOfPages;
    private String pageSize;
    private String pageNumber;

    private List<Order> orderList;

    public String getErrorCode() {
        return errorCode;
    }

    public String getNumberOfPages() {
        return numberOfPages;
    }

    public List<Order> getOrderList() {
        return orderList;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getResultSetSize() {
        return resultSetSize;
    }

    /**
     * For type 0, anything but msg "isFail" counts as success, so a null msg is a success. For any
     * other type, success needs isSuccess to be exactly "1"; for example, type 1 with isSuccess
     * "0" or null returns false.
     */
    public boolean isOrderCancelSuccess(int type) {
        if (type == 0) {
            return !"isFail".equals(msg);
        } else {
            if ("1".equals(isSuccess)) return true;
            else return false;
        }
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setNumberOfPages(String numberOfPages) {
        this.numberOfPages = numberOfPages;
    }

    public void setOrderList(List<Order> orderList) {
        this.orderList = orderList;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setResultSetSize(String resultSetSize) {
        this.resultSetSize = resultSetSize;
    }
}
