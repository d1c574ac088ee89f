package com.mivaro.tv.ebuy.model;

/**
 * 缴费单位
 */
public class CompanyModel {

    private String company_code;
    private String company_id;
    /**
     * The cpmpany_name spelling is part of the getter and setter names, so renaming the field
     * changes the accessors callers use.
     */
    private String cpmpany_name;

    public String getCompany_code() {
        return company_code;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getCpmpany_name() {
        return cpmpany_name;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public void setCpmpany_name(String cpmpany_name) {
        this.cpmpany_name = cpmpany_name;
    }
}
