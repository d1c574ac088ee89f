package com.mivaro.tv.ebuy.model;

/**
 * 收货地址（送货地址或自提点）
 */
public class Address {

    private String addressContent;
    private String addressNo;
    private String addressStyle;
    /**
     * Each region level (province, city, district, town) has a code field and a matching name
     * field. Keep each pair from the same source.
     */
    private String city;
    private String cityName;
    private String district;
    private String districtName;
    private String province;
    private String provinceName;
    private String recipient;
    private String tel;
    private String town;
    private String townName;
    /**
     * siteCode has a getter but no setter, unlike the other fields, so only the response can fill
     * it.
     */
    private String siteCode;

    public String getAddressContent() {
        return addressContent;
    }

    public String getAddressNo() {
        return addressNo;
    }

    public String getAddressStyle() {
        return addressStyle;
    }

    public String getCity() {
        return city;
    }

    public String getCityName() {
        return cityName;
    }

    public String getDistrict() {
        return district;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getRecipient() {
        return recipient;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getTel() {
        return tel;
    }

    public String getTown() {
        return town;
    }

    public String getTownName() {
        return townName;
    }

    /**
     * Each setter changes one field only. Nothing here keeps codes and names consistent.
     */
    public void setAddressContent(String addressContent) {
        this.addressContent = addressContent;
    }

    public void setAddressNo(String addressNo) {
        this.addressNo = addressNo;
    }

    public void setAddressStyle(String addressStyle) {
        this.addressStyle = addressStyle;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }
}
