/*
 * Bundles one cashier response into a single Parcelable so it can be passed between Android
 * components: the sales-mode lists, payment channels, account list, order, security data, coupons
 * and default pay mode. writeToParcel writes each list with writeList and each nested object with
 * writeParcelable. readFromParcel, reached from the Parcel constructor through CREATOR, reads them
 * back in the same fixed order using each element class's loader. The nested beans such as
 * AccountInfoBean, PayChannelInfoBean, OrderInfoBean and DefaultPayMode parcel themselves, so a
 * change to their own layout stays within their own read and write methods.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;

import java.util.ArrayList;

public class CashierResponseInfoBean implements Parcelable {

    private ArrayList<SalesModeBean> salesModeStamp;                              // 销售方式记录（以及同销售方式下的支付方式和支付渠道）
    private ArrayList<PayChannelInfoBean> payModeStamp;                         // 支持的支付方式及其支持的支付渠道
    private ArrayList<AccountInfoBean> eppAccountUserInfoList;                    // 易付宝账户信息列表
    private ArrayList<SalesModeBean> channelSalesModeStamp;
    private OrderInfoBean orderInfo;                                            // 订单信息
    private SecurityInfoBean security;                                            // 签名信息
    private ArrayList<VirtualTicketBean> couponInfo;                              // 优惠券信息
    private DefaultPayMode defaultPayMode;                                      // 默认支付方式
    /**
     * isExistCoupon is stored and parcelled on its own; nothing in this class derives it from
     * couponInfo or keeps the two in step.
     */
    private boolean isExistCoupon;
    private ArrayList<SalesModeBean> channelSalesModeOutCardStamp;

    public ArrayList<SalesModeBean> getChannelSalesModeOutCardStamp() {
        return channelSalesModeOutCardStamp;
    }

    public void setChannelSalesModeOutCardStamp(ArrayList<SalesModeBean> channelSalesModeOutCardStamp) {
        this.channelSalesModeOutCardStamp = channelSalesModeOutCardStamp;
    }

    public boolean isIsExistCoupon() {
        return isExistCoupon;
    }

    public void setIsExistCoupon(boolean isExistCoupon) {
        this.isExistCoupon = isExistCoupon;
    }

    public DefaultPayMode getDefaultPayMode() {
        return defaultPayMode;
    }

    public void setDefaultPayMode(DefaultPayMode defaultPayMode) {
        this.defaultPayMode = defaultPayMode;
    }

    /**
     * Leaves every reference field null and isExistCoupon false until the setters fill them.
     */
    public CashierResponseInfoBean() {
    }

    /**
     * 内部解析构造
     *
     * @param in
     */
    public CashierResponseInfoBean(Parcel in) {
        readFromParcel(in);
    }

    /**
     * 用于构造的对象创建
     */
    public static final Parcelable.Creator<CashierResponseInfoBean> CREATOR = new Parcelable.Creator<CashierResponseInfoBean>() {

        @Override
        public CashierResponseInfoBean createFromParcel(Parcel source) {
            return new CashierResponseInfoBean(source);
        }

        @Override
        public CashierResponseInfoBean[] newArray(int size) {
            return new CashierResponseInfoBean[size];
        }
    };

    /**
     * 读取对象
     *
     * @param in
     */
    @SuppressWarnings("unchecked")
    private void readFromParcel(Parcel in) {
        // readArrayList returns a raw ArrayList, hence the unchecked suppression, and element
        // types are not checked on reading. Each loader is the element class's own so the
        // Parcelable class names written by writeList can be resolved. The order here must match
        // writeToParcel and differs from field declaration order: channelSalesModeStamp is second
        // and payModeStamp fifth. A list written as null comes back as null, not as an empty list.
        salesModeStamp = in.readArrayList(SalesModeBean.class.getClassLoader());
        channelSalesModeStamp = in.readArrayList(SalesModeBean.class.getClassLoader());
        // readParcelable returns null where writeParcelable was given null, so orderInfo, security
        // and defaultPayMode may each be null after unparcelling.
        orderInfo = in.readParcelable(OrderInfoBean.class.getClassLoader());
        eppAccountUserInfoList = in.readArrayList(AccountInfoBean.class.getClassLoader());
        payModeStamp = in.readArrayList(PayChannelInfoBean.class.getClassLoader());
        security = in.readParcelable(SecurityInfoBean.class.getClassLoader());
        couponInfo = in.readArrayList(VirtualTicketBean.class.getClassLoader());
        defaultPayMode = in.readParcelable(DefaultPayMode.class.getClassLoader());
        // Written below as 1 or 0; any non-zero int reads as true.
        isExistCoupon = in.readInt() != 0;
        channelSalesModeOutCardStamp = in.readArrayList(SalesModeBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each element through writeValue, so every element must be a type Parcel
        // can write or this method throws partway through the parcel.
        dest.writeList(salesModeStamp);
        dest.writeList(channelSalesModeStamp);
        dest.writeParcelable(orderInfo, flags);
        dest.writeList(eppAccountUserInfoList);
        dest.writeList(payModeStamp);
        dest.writeParcelable(security, flags);
        dest.writeList(couponInfo);
        dest.writeParcelable(defaultPayMode, flags);
        dest.writeInt(isExistCoupon ? 1 : 0);
        dest.writeList(channelSalesModeOutCardStamp);
    }

    public ArrayList<SalesModeBean> getSalesModeStamp() {
        return salesModeStamp;
    }

    public void setSalesModeStamp(ArrayList<SalesModeBean> salesModeStamp) {
        this.salesModeStamp = salesModeStamp;
    }

    public ArrayList<SalesModeBean> getChannelSalesModeStamp() {
        return channelSalesModeStamp;
    }

    public void setChannelSalesModeStamp(ArrayList<SalesModeBean> channelSalesModeStamp) {
        this.channelSalesModeStamp = channelSalesModeStamp;
    }

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public SecurityInfoBean getSecurity() {
        return security;
    }

    public void setSecurity(SecurityInfoBean security) {
        this.security = security;
    }

    public ArrayList<VirtualTicketBean> getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(ArrayList<VirtualTicketBean> couponInfo) {
        this.couponInfo = couponInfo;
    }

    public ArrayList<AccountInfoBean> getEppAccountUserInfoList() {
        return eppAccountUserInfoList;
    }

    public void setEppAccountUserInfoList(ArrayList<AccountInfoBean> eppAccountUserInfoList) {
        this.eppAccountUserInfoList = eppAccountUserInfoList;
    }

    public ArrayList<PayChannelInfoBean> getPayModeStamp() {
        return payModeStamp;
    }

    public void setPayModeStamp(ArrayList<PayChannelInfoBean> payModeStamp) {
        this.payModeStamp = payModeStamp;
    }

}
