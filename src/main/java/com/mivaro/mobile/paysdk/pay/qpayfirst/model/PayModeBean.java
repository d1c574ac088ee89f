/*
 * Holds ten strings for one pay mode and moves them through a Parcel. Every field is a string,
 * payMoney included, so this class does no number parsing or rounding and stores whatever text was
 * set. writeToParcel and readFromParcel walk the fields in the same fixed order, which is the
 * declaration order. CREATOR rebuilds instances through the Parcel constructor.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PayModeBean implements Parcelable {
  private String payMoney, activityName, payChannelCode, payTypeCode, providerCode, rcsCode, quickAuthId, quickPayScene,
  activityCode,couponNumber;

  public String getActivityCode() {
    return activityCode;
  }

  public String getActivityName() {
    return activityName;
  }

  public String getCouponNumber() {
    return couponNumber;
  }

  public String getPayChannelCode() {
    return payChannelCode;
  }

  public String getPayMoney() {
    return payMoney;
  }

  public String getPayTypeCode() {
    return payTypeCode;
  }

  public String getProviderCode() {
    return providerCode;
  }

  public String getQuickAuthId() {
    return quickAuthId;
  }

  public String getQuickPayScene() {
    return quickPayScene;
  }

  public String getRcsCode() {
    return rcsCode;
  }

  public void setActivityCode(String activityCode) {
    this.activityCode = activityCode;
  }

  public void setActivityName(String activityName) {
    this.activityName = activityName;
  }

  public void setCouponNumber(String couponNumber) {
    this.couponNumber = couponNumber;
  }

  public void setPayChannelCode(String payChannelCode) {
    this.payChannelCode = payChannelCode;
  }

  public void setPayMoney(String payMoney) {
    this.payMoney = payMoney;
  }

  public void setPayTypeCode(String payTypeCode) {
    this.payTypeCode = payTypeCode;
  }

  public void setProviderCode(String providerCode) {
    this.providerCode = providerCode;
  }

  public void setQuickAuthId(String quickAuthId) {
    this.quickAuthId = quickAuthId;
  }

  public void setQuickPayScene(String quickPayScene) {
    this.quickPayScene = quickPayScene;
  }

  public void setRcsCode(String rcsCode) {
    this.rcsCode = rcsCode;
  }

  /**
   * The framework uses this to rebuild PayModeBean objects and arrays of them; newArray returns an
   * array of the given size with every slot null.
   */
  public static final Creator<PayModeBean> CREATOR = new Creator<PayModeBean>() {
      public PayModeBean createFromParcel(Parcel p) {
        return new PayModeBean(p);
      }

      public PayModeBean[] newArray(int size) {
        return new PayModeBean[size];
      }
    };
  public PayModeBean() {
  }
  public PayModeBean(Parcel p) {
    readFromParcel(p);
  }

  /**
   * Reads in declaration order to match writeToParcel. Because every field is a string, a
   * misordered read would not fail but would swap values, for example putting the provider code
   * into payTypeCode.
   */
  private void readFromParcel(Parcel p) {
    payMoney = p.readString();
    activityName = p.readString();
    payChannelCode = p.readString();
    payTypeCode = p.readString();
    providerCode = p.readString();
    rcsCode = p.readString();
    quickAuthId = p.readString();
    quickPayScene = p.readString();
    activityCode = p.readString();
    couponNumber = p.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Appending a new field at the end of both this method and readFromParcel keeps every earlier
    // position unchanged.
    dest.writeString(payMoney);
    dest.writeString(activityName);
    dest.writeString(payChannelCode);
    dest.writeString(payTypeCode);
    dest.writeString(providerCode);
    dest.writeString(rcsCode);
    dest.writeString(quickAuthId);
    dest.writeString(quickPayScene);
    dest.writeString(activityCode);
    dest.writeString(couponNumber);
  }
}
