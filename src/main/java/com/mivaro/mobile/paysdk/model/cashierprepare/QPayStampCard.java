package com.mivaro.mobile.paysdk.model.cashierprepare;

import com.mivaro.mobile.paysdk.pay.common.net.model.ModelBean;

import java.io.Serializable;

import org.json.JSONObject;
import com.mivaro.mobile.paysdk.pay.common.support.JsonUtils;

/**
 * A bound card inside a QPayStamp; parentStamp is fixed in the constructor.
 */
public class QPayStampCard extends ModelBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String authPK;

    private String bankRescId;

    private String endNum;

    private String bankName;

    private String type;

    private String typecn;

    private boolean isSameEppAndBank;

    private boolean isReqSmsCheck;

    /**
     * Package-private and final, and set after super(o), so it is still null while json2Bean runs
     * inside the base constructor.
     */
    final QPayStamp parentStamp;

    public QPayStampCard(QPayStamp parent, JSONObject o) {
        // If ModelBean(JSONObject) calls json2Bean, parsing happens before parentStamp is
        // assigned.
        super(o);
        parentStamp = parent;
    }

    /**
     * @return the authPK
     */
    public String getAuthPK() {
        return authPK;
    }

    /**
     * @return the bankName
     */
    public String getBankName() {
        return bankName;
    }

    /**
     * @return the bankRescId
     */
    public String getBankRescId() {
        return bankRescId;
    }

    /**
     * @return the endNum
     */
    public String getEndNum() {
        return endNum;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * @return the typecn
     */
    public String getTypecn() {
        return typecn;
    }

    /**
     * @return the isReqSmsCheck
     */
    public boolean isReqSmsCheck() {
        return isReqSmsCheck;
    }

    /**
     * @return the isSameEppAndBank
     */
    public boolean isSameEppAndBank() {
        return isSameEppAndBank;
    }

    @Override
    protected void json2Bean(JSONObject jObject) {

        // Keys that are missing leave the string fields null and the flags false.
        if (jObject.has("authPK")) {
            authPK = JsonUtils.getJsonString(jObject, "authPK");
        }
        if (jObject.has("bankRescId")) {
            bankRescId = JsonUtils.getJsonString(jObject, "bankRescId");
        }
        if (jObject.has("isSameEppAndBank")) {
            isSameEppAndBank = JsonUtils.getJsonBoolean(jObject, "isSameEppAndBank");
        }
        if (jObject.has("isReqSmsCheck")) {
            isReqSmsCheck = JsonUtils.getJsonBoolean(jObject, "isReqSmsCheck");
        }
        if (jObject.has("endNum")) {
            endNum = JsonUtils.getJsonString(jObject, "endNum");
        }
        if (jObject.has("bankName")) {
            bankName = JsonUtils.getJsonString(jObject, "bankName");
        }
        if (jObject.has("type")) {
            type = JsonUtils.getJsonString(jObject, "type");
        }
        if (jObject.has("typecn")) {
            typecn = JsonUtils.getJsonString(jObject, "typecn");
        }
    }

    /**
     * @param authPK the authPK to set
     */
    public void setAuthPK(String authPK) {
        this.authPK = authPK;
    }

    /**
     * @param bankName the bankName to set
     */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /**
     * @param bankRescId the bankRescId to set
     */
    public void setBankRescId(String bankRescId) {
        this.bankRescId = bankRescId;
    }

    /**
     * @param endNum the endNum to set
     */
    public void setEndNum(String endNum) {
        this.endNum = endNum;
    }

    /**
     * @param isReqSmsCheck the isReqSmsCheck to set
     */
    public void setReqSmsCheck(boolean isReqSmsCheck) {
        this.isReqSmsCheck = isReqSmsCheck;
    }

    /**
     * @param isSameEppAndBank the isSameEppAndBank to set
     */
    public void setSameEppAndBank(boolean isSameEppAndBank) {
        this.isSameEppAndBank = isSameEppAndBank;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @param typecn the typecn to set
     */
    public void setTypecn(String typecn) {
        this.typecn = typecn;
    }

}
