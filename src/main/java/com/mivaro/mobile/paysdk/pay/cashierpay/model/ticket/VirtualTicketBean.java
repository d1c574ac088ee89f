/*
 * Holds the thirteen text fields of a virtual ticket or coupon and lets Android pass it between
 * components as a Parcelable. writeToParcel writes each field as a string. The private Parcel
 * constructor, reached only through CREATOR, reads them back in the same sequence. The no-argument
 * constructor and the setters build an instance by hand. All values, including amounts and dates,
 * are kept as unparsed strings.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket;

import android.os.Parcel;
import android.os.Parcelable;

public class VirtualTicketBean implements Parcelable {

    private String activityDescription;
    private String amount;
    private String balance;
    private String bonusRulesDesc;
    private String couponName;
    private String couponNum;
    private String payChannelCode;
    private String payTypeCode;
    private String providerCode;
    private String rcsCode;
    private String repeatedUse;
    private String validityBeginning;
    private String validityEnding;

    /**
     * The Parcelable contract requires this field: the framework uses it to rebuild instances from
     * a parcel and to allocate typed arrays, so newArray(3) gives an array of three null slots.
     */
    public static final Parcelable.Creator<VirtualTicketBean> CREATOR = new Parcelable.Creator<VirtualTicketBean>() {
        @Override
        public VirtualTicketBean createFromParcel(Parcel source) {
            return new VirtualTicketBean(source);
        }

        @Override
        public VirtualTicketBean[] newArray(int size) {
            return new VirtualTicketBean[size];
        }
    };


    private VirtualTicketBean(Parcel source){
        readFromParcel(source);
    }

    /**
     * Used when the bean is filled through setters rather than read from a parcel; all fields
     * start as null.
     */
    public VirtualTicketBean(){}

    /**
     * Reads the strings in exactly the order writeToParcel writes them, couponNum first and
     * payChannelCode last. Parcel values carry no names, so reordering or adding a field on one
     * side only would shift every later value into the wrong field. Null strings come back as
     * null.
     */
    private void readFromParcel(Parcel source){
        couponNum = source.readString();
        couponName =source.readString();
        balance = source.readString();
        amount = source.readString();
        activityDescription = source.readString();
        bonusRulesDesc = source.readString();
        validityBeginning = source.readString();
        validityEnding = source.readString();
        repeatedUse = source.readString();
        payTypeCode =source.readString();
        rcsCode =source.readString();
        providerCode =source.readString();
        payChannelCode =source.readString();

    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This write order defines the parcel layout and must mirror readFromParcel; flags is
        // ignored because every field is written the same way as a plain string.
        dest.writeString(couponNum);
        dest.writeString(couponName);
        dest.writeString(balance);
        dest.writeString(amount);
        dest.writeString(activityDescription);
        dest.writeString(bonusRulesDesc);
        dest.writeString(validityBeginning);
        dest.writeString(validityEnding);
        dest.writeString(repeatedUse);
        dest.writeString(payTypeCode);
        dest.writeString(rcsCode);
        dest.writeString(providerCode);
        dest.writeString(payChannelCode);

    }


    public String getActivityDescription() {
        return activityDescription;
    }

    public String getAmount() {
        return amount;
    }

    public String getBalance() {
        return balance;
    }

    public String getBonusRulesDesc() {
        return bonusRulesDesc;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponNum() {
        return couponNum;
    }

    public String getPayChannelCode() {
        return payChannelCode;
    }

    public String getPayTypeCode() {
        return payTypeCode;
    }

    public String getProviderCode() {
        return providerCode;
    }

    public String getRcsCode() {
        return rcsCode;
    }

    public String getRepeatedUse() {
        return repeatedUse;
    }

    public String getValidityBeginning() {
        return validityBeginning;
    }

    public String getValidityEnding() {
        return validityEnding;
    }

    public void setActivityDescription(String activityDescription) {
        this.activityDescription = activityDescription;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setBonusRulesDesc(String bonusRulesDesc) {
        this.bonusRulesDesc = bonusRulesDesc;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCouponNum(String couponNum) {
        this.couponNum = couponNum;
    }

    public void setPayChannelCode(String payChannelCode) {
        this.payChannelCode = payChannelCode;
    }

    public void setPayTypeCode(String payTypeCode) {
        this.payTypeCode = payTypeCode;
    }

    public void setProviderCode(String providerCode) {
        this.providerCode = providerCode;
    }

    public void setRcsCode(String rcsCode) {
        this.rcsCode = rcsCode;
    }

    public void setRepeatedUse(String repeatedUse) {
        this.repeatedUse = repeatedUse;
    }

    public void setValidityBeginning(String validityBeginning) {
        this.validityBeginning = validityBeginning;
    }

    public void setValidityEnding(String validityEnding) {
        this.validityEnding = validityEnding;
    }
}
