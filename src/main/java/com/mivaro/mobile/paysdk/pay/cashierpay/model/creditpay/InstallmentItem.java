/*
 * Describes one installment option for a credit payment as eight strings: per-period amount and
 * fee, totals, count, repayment date, rate and authCode. It travels between pages as a Parcelable.
 * No value is computed or checked, and the totals are not derived from the per-period figures;
 * each is stored exactly as set. writeToParcel and the Parcel constructor share one field order,
 * and CREATOR relies on it.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay;

import android.os.Parcel;
import android.os.Parcelable;

// 分期对象实体类，序列化后可在页面间传递
public class InstallmentItem implements Parcelable {
    // 每期金额
    private String eachWareAmount;
    // 分期总金额
    private String finalAmount;
    // 分期数
    private String instalments;
    // 分期总手续费
    private String totalFee;
    // 每期手续费
    private String eachWareFee;
    // 还款日期
    private String repayDate;
    private String authCode;
    // 费率
    private String rate;


    public InstallmentItem() {
    }

    /**
     * Reads the eight strings directly, without a helper, in the order writeToParcel writes them:
     * eachWareAmount, finalAmount, instalments, totalFee, eachWareFee, repayDate, authCode, rate.
     * This is also the declaration order, and keeping the three aligned is what keeps each value
     * in its slot.
     */
    public InstallmentItem(Parcel in) {
        this.eachWareAmount = in.readString();
        this.finalAmount = in.readString();
        this.instalments = in.readString();
        this.totalFee = in.readString();
        this.eachWareFee = in.readString();
        this.repayDate = in.readString();
        this.authCode = in.readString();
        this.rate = in.readString();
    }

    /**
     * Returns 0 since only strings are parcelled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getEachWareAmount() {
        return eachWareAmount;
    }

    public String getEachWareFee() {
        return eachWareFee;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    /**
     * The installment count is kept as a string, so a value like "12" comes back unchanged and
     * unparsed.
     */
    public String getInstalments() {
        return instalments;
    }

    public String getRate() {
        return rate;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setEachWareAmount(String eachWareAmount) {
        this.eachWareAmount = eachWareAmount;
    }

    public void setEachWareFee(String eachWareFee) {
        this.eachWareFee = eachWareFee;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public void setInstalments(String instalments) {
        this.instalments = instalments;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }


    /**
     * 重写writeToParcel方法，将数据写入外部提供的Parcel中
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A field added to the class must be written here and read in the constructor at the same
        // index. Otherwise rate and the fields before it shift on read.
        dest.writeString(eachWareAmount);
        dest.writeString(finalAmount);
        dest.writeString(instalments);
        dest.writeString(totalFee);
        dest.writeString(eachWareFee);
        dest.writeString(repayDate);
        dest.writeString(authCode);
        dest.writeString(rate);
    }


    /**
     * Rebuilds items through the Parcel constructor. newArray allocates an array of the requested
     * size holding nulls.
     */
    public static final Parcelable.Creator<InstallmentItem> CREATOR = new Creator<InstallmentItem>() {

        @Override
        public InstallmentItem[] newArray(int size) {
            return new InstallmentItem[size];
        }

        @Override
        public InstallmentItem createFromParcel(Parcel source) {
            return new InstallmentItem(source);
        }
    };


}
