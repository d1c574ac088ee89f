package com.mivaro.tv.ebuy.cart_model;

/**
 * 保存配送信息请求（送货或自提）
 */
public class RecDeliveryInfoBean extends HeadAndCart2No {

    /**
     * Inherits head and cart2No. Set them along with these fields.
     */
    private String addrNum;
    private String cityCode;
    private String deliveryType;
    private String detailAddress;
    private String districtCode;
    /**
     * The pickup code is for self pickup. The address and receiver fields are for home delivery.
     */
    private String pickupCode;
    private String provinceCode;
    private String receiverMobile;
    private String receiverName;
    /**
     * receiverTel is a separate field from receiverMobile, and both can be set.
     */
    private String receiverTel;
    private String townCode;

    public void setAddrNum(String addrNum) {
        this.addrNum = addrNum;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public void setPickupCode(String pickupCode) {
        this.pickupCode = pickupCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setReceiverTel(String receiverTel) {
        this.receiverTel = receiverTel;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }
}
