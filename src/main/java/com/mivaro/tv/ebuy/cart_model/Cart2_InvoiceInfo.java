/*
 * Carries the invoice details of a combined payment: the invoice title, type and property, the
 * registered address and phone, and the taxpayer's name, number, address, phone, bank and account.
 * Each field is a String read and written through a plain getter and setter with no checks, so
 * every field is null until set.
 */
package com.mivaro.tv.ebuy.cart_model;

/**
 * @describe 合并支付 发票信息
 */
public class Cart2_InvoiceInfo {

//accntBank 开户银行
private String accntBank;
public String getAccntBank() {
    return accntBank;
}
public void setAccntBank(String accntBank) {
    this.accntBank = accntBank;
}
//bankAccntNum 银行账号
private String bankAccntNum;
/**
 * Account numbers are held as text, which keeps leading zeros and long digit runs that a numeric
 * type would lose.
 */
public String getBankAccntNum() {
    return bankAccntNum;
}
public void setBankAccntNum(String bankAccntNum) {
    this.bankAccntNum = bankAccntNum;
}
//invoiceProperty 发票属性
private String invoiceProperty;
public String getInvoiceProperty() {
    return invoiceProperty;
}
public void setInvoiceProperty(String invoiceProperty) {
    this.invoiceProperty = invoiceProperty;
}
//invoiceTitle 发票抬头
private String invoiceTitle;
public String getInvoiceTitle() {
    return invoiceTitle;
}
public void setInvoiceTitle(String invoiceTitle) {
    this.invoiceTitle = invoiceTitle;
}
//invoiceType 发票类型
private String invoiceType;
public String getInvoiceType() {
    return invoiceType;
}
public void setInvoiceType(String invoiceType) {
    this.invoiceType = invoiceType;
}
//regAddr 注册地址
private String regAddr;
public String getRegAddr() {
    return regAddr;
}
public void setRegAddr(String regAddr) {
    this.regAddr = regAddr;
}
//regPhone 注册电话
private String regPhone;
public String getRegPhone() {
    return regPhone;
}
public void setRegPhone(String regPhone) {
    this.regPhone = regPhone;
}
//taxPayerAddr 纳税人地址
private String taxPayerAddr;
public String getTaxPayerAddr() {
    return taxPayerAddr;
}
public void setTaxPayerAddr(String taxPayerAddr) {
    this.taxPayerAddr = taxPayerAddr;
}
//taxPayerName 纳税人名称
private String taxPayerName;
public String getTaxPayerName() {
    return taxPayerName;
}
public void setTaxPayerName(String taxPayerName) {
    this.taxPayerName = taxPayerName;
}
//taxPayerNo 纳税人识别号
private String taxPayerNo;
/**
 * The taxpayer number is text as well. No format or length rule is applied here, so any such rule
 * has to be enforced where the value is built or used.
 */
public String getTaxPayerNo() {
    return taxPayerNo;
}
public void setTaxPayerNo(String taxPayerNo) {
    this.taxPayerNo = taxPayerNo;
}
//taxPayerPhone 纳税人电话
private String taxPayerPhone;
public String getTaxPayerPhone() {
    return taxPayerPhone;
}
public void setTaxPayerPhone(String taxPayerPhone) {
    this.taxPayerPhone = taxPayerPhone;
}

}
