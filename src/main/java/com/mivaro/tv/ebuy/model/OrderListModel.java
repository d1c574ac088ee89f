/*
 * Parses one page of an order list from a JSON string. The constructor fixes the OrderType.
 * builder then reads the paging attributes under "rows" and turns each entry of "row" into a
 * PurchasingOrderModel or a ChaseNoOrderModel, depending on that type. builder returns this so it
 * can be chained after construction. code, desc and date are only ever set through their setters,
 * never by parsing.
 */
package com.mivaro.tv.ebuy.model;

import com.mivaro.tv.ebuy.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * OrderListModel
 */
public class OrderListModel {

    private String code;
    private String desc;
    private String date;
    private int recordCount;//总条数
    private int pageNum;//总页数
    private int pageSize;//每页显示
    private int pageIndex;//当前页

    /**
     * Holds PurchasingOrderModel or ChaseNoOrderModel objects depending on type, so readers must
     * cast each element accordingly. It stays null until builder finds "rows".
     */
    private List<Object> orderList;

    private OrderType type;//订单类型

    public OrderListModel(OrderType type) {
        this.type = type;
    }

    /**
     * Throws JSONException when result is not a JSON object, or when a present paging value cannot
     * be read as an int. Without a "rows" key, it changes nothing and returns this. Each paging
     * attribute is copied only if present, so a missing one keeps its earlier value.
     */
    public OrderListModel builder(String result) throws JSONException {
        JSONObject jObjResult = new JSONObject(result);

        if (jObjResult.has("rows")) {
            jObjResult = jObjResult.getJSONObject("rows");
            if (jObjResult.has("@tr")) {
                recordCount = jObjResult.getInt("@tr");
            }
            if (jObjResult.has("@tp")) {
                pageNum = jObjResult.getInt("@tp");
                Logger.infoWithTag("pageNum","pageNum"+pageNum );
            }
            if (jObjResult.has("@ps")) {
                pageSize = jObjResult.getInt("@ps");
                Logger.infoWithTag("pageSize","pageSize"+pageSize );
            }
            if (jObjResult.has("@pn")) {
                pageIndex = jObjResult.getInt("@pn");
            }
            // A fresh list is created on every parse that finds "rows", so repeated calls replace
            // the earlier orders rather than append to them.
            orderList = new ArrayList<>();
            // "row" is an array for several orders and a single object for one
            try {
                JSONArray row = jObjResult.getJSONArray("row");
                int length = row.length();
                for (int i = 0; i < length; i++) {
                    // Only PURCHASE_ORDER is tested, so CHASE_ORDER and a null type both take the
                    // ChaseNoOrderModel branch.
                    if (type == OrderType.PURCHASE_ORDER) {
                        orderList.add(new PurchasingOrderModel().builder(row.getJSONObject(i)));
                    } else {
                        orderList.add(new ChaseNoOrderModel().builder(row.getJSONObject(i)));
                    }
                }
            } catch (JSONException e) {
                // A JSONException raised inside the array loop also lands here, and reading an
                // array as an object then throws again. The same happens when "row" is absent. In
                // both cases the exception leaves builder, and any orders already added remain in
                // orderList.
                JSONObject jObjectRow = jObjResult.getJSONObject("row");
                if (type == OrderType.PURCHASE_ORDER) {
                    orderList.add(new PurchasingOrderModel().builder(jObjectRow));
                } else {
                    orderList.add(new ChaseNoOrderModel().builder(jObjectRow));
                }
            }
        }
        return this;
    }


    /**
     * Chosen once in the constructor or through setType, and read only by builder to pick the
     * model class for each row.
     */
    public enum OrderType {
        PURCHASE_ORDER, CHASE_ORDER
    }

    public String getCode() {
        return code;
    }

    public String getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    public List<Object> getOrderList() {
        return orderList;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getRecordCount() {
        return recordCount;
    }


    public OrderType getType() {
        return type;
    }


    public void setCode(String code) {
        this.code = code;
    }


    public void setDate(String date) {
        this.date = date;
    }


    public void setDesc(String desc) {
        this.desc = desc;
    }


    public void setOrderList(List<Object> orderList) {
        this.orderList = orderList;
    }


    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }


    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }


    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }


    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }


    public void setType(OrderType type) {
        this.type = type;
    }

}
