package com.mivaro.tv.ebuy.model;

import java.util.List;

/**
 * 礼品券列表
 */
public class GiftTicketList {

    private List<GiftTicket> ticketDataList;
    /**
     * totlePage is an int, so it reads 0 when the field is absent. Only the list has a setter.
     */
    private int totlePage;

    public List<GiftTicket> getTicketDataList() {
        return ticketDataList;
    }

    public int getTotlePage() {
        return totlePage;
    }

    public void setTicketDataList(List<GiftTicket> ticketDataList) {
        this.ticketDataList = ticketDataList;
    }
}
