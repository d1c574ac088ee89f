/*
 * Holds one account's activation, first-login and login-password flags plus seven identifier
 * strings, and carries them between Android components as a Parcelable. writeToParcel writes the
 * three booleans as ints and then the strings. The Parcel constructor, reached through CREATOR,
 * reads them back in the same order via readFromParcel. The accessors only store and return
 * values, so any string may be null, and a null string comes back as null after parcelling.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountInfoBean implements Parcelable {

    private boolean isActivate;
    private boolean isFirstLogin;
    private boolean isExistLoginPwd;
    private String accountNo;
    private String userName;
    private String nickName;
    private String memberId;
    private String authFlag;
    /**
     * Kept as a String rather than a boolean, so it is parcelled with writeString and not
     * converted to an int like the three flags above.
     */
    private String isFrozen;
    private String aliasType;

    public String getAliasType() {
        return aliasType;
    }

    public void setAliasType(String aliasType) {
        this.aliasType = aliasType;
    }

    public void setIsExistLoginPwd(boolean isExistLoginPwd) {
        this.isExistLoginPwd = isExistLoginPwd;
    }

    public AccountInfoBean() {
    }

    public boolean isIsExistLoginPwd() {
        return isExistLoginPwd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 内部解析构造
     *
     * @param in
     */
    public AccountInfoBean(Parcel in) {
        // The parcel must be positioned at data written by writeToParcel, because every field is
        // read in sequence with no type or length check.
        readFromParcel(in);
    }

    /**
     * 用于构造的对象创建
     */
    public static final Parcelable.Creator<AccountInfoBean> CREATOR = new Parcelable.Creator<AccountInfoBean>() {

        @Override
        public AccountInfoBean createFromParcel(Parcel source) {
            return new AccountInfoBean(source);
        }

        @Override
        public AccountInfoBean[] newArray(int size) {
            return new AccountInfoBean[size];
        }
    };

    /**
     * 读取对象
     *
     * @param in
     */
    private void readFromParcel(Parcel in) {
        // Reads in exactly writeToParcel's order: three ints, then nickName, authFlag, isFrozen,
        // userName, accountNo, memberId, aliasType, which is not the field declaration order. A
        // field added or moved in one method but not the other shifts every later value into the
        // wrong field. Only an int equal to 1 reads as true.
        isActivate = in.readInt() == 1;
        isFirstLogin = in.readInt() == 1;
        this.isExistLoginPwd = in.readInt() == 1;
        this.nickName = in.readString();
        this.authFlag = in.readString();
        this.isFrozen = in.readString();
        this.userName = in.readString();
        this.accountNo = in.readString();
        this.memberId = in.readString();
        this.aliasType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: isActivate true, isFirstLogin false and isExistLoginPwd true are written as the
        // ints 1, 0, 1.
        dest.writeInt(isActivate ? 1 : 0);
        dest.writeInt(isFirstLogin ? 1 : 0);
        dest.writeInt(isExistLoginPwd ? 1 : 0);
        dest.writeString(nickName);
        dest.writeString(authFlag);
        dest.writeString(isFrozen);
        dest.writeString(userName);
        dest.writeString(accountNo);
        dest.writeString(memberId);
        dest.writeString(aliasType);
    }

    public boolean isIsActivate() {
        return isActivate;
    }

    public void setIsActivate(boolean isActivate) {
        this.isActivate = isActivate;
    }

    public boolean isIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(boolean isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAuthFlag() {
        return authFlag;
    }

    public void setAuthFlag(String authFlag) {
        this.authFlag = authFlag;
    }

    public String getIsFrozen() {
        return isFrozen;
    }

    public void setIsFrozen(String isFrozen) {
        this.isFrozen = isFrozen;
    }

}
