/*
 * Groups one supplier's part of an order (codes, shop name, status strings and its item list) and
 * lets Android pass it between components as a Parcel. writeToParcel and CREATOR.createFromParcel
 * must handle the same six values in the same order, because a Parcel is read back sequentially
 * with no field names. Adding a field means adding it at the same position in both.
 */
package com.mivaro.tv.ebuy.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SupplierListBean implements Parcelable{
	String supplierCode ; 
	String cShopName ;
	String canConfirmAcceptNew ;
	/**
	 * Starts as an empty list so that createFromParcel can fill it with readList, which adds to an
	 * existing list rather than creating one.
	 */
	List<ItemListBean> itemListBeans = new ArrayList<ItemListBean>() ;
	
	String supplierOrderStatus ;
	
	String vendorOrderStatus ;
	
	public String getCanConfirmAcceptNew() {
		return canConfirmAcceptNew;
	}
	public List<ItemListBean> getItemListBeans() {
		return itemListBeans;
	}
	public String getSupplierCode() {
		return supplierCode;
	}
	
	public String getSupplierOrderStatus() {
		return supplierOrderStatus;
	}
	public String getVendorOrderStatus() {
		return vendorOrderStatus;
	}
	public String getcShopName() {
		return cShopName;
	}
	public void setCanConfirmAcceptNew(String canConfirmAcceptNew) {
		this.canConfirmAcceptNew = canConfirmAcceptNew;
	}
	public void setItemListBeans(List<ItemListBean> itemListBeans) {
		this.itemListBeans = itemListBeans;
	}
	public void setSupplierCode(String supplierCode) {
		this.supplierCode = supplierCode;
	}
	public void setSupplierOrderStatus(String supplierOrderStatus) {
		this.supplierOrderStatus = supplierOrderStatus;
	}
	public void setVendorOrderStatus(String vendorOrderStatus) {
		this.vendorOrderStatus = vendorOrderStatus;
	}
	public void setcShopName(String cShopName) {
		this.cShopName = cShopName;
	}
	public static Parcelable.Creator<SupplierListBean> CREATOR = new Creator<SupplierListBean>() {  
        
        @Override  
        public SupplierListBean createFromParcel(Parcel source) {  
        	SupplierListBean p = new SupplierListBean();  
            p.supplierCode = source.readString();  
            p.cShopName = source.readString();  
            p.canConfirmAcceptNew = source.readString();  
            // The ItemListBean class loader is passed so that entries written by writeList can be
            // rebuilt as that type.
            source.readList(p.itemListBeans, ItemListBean.class.getClassLoader());
            p.supplierOrderStatus = source.readString();  
            p.vendorOrderStatus = source.readString();  
            return p;  
        }  
  
        @Override  
        public SupplierListBean[] newArray(int size) {  
            return new SupplierListBean[size];  
        }  
    };  
  
    @Override  
    public int describeContents() {  
        return 0;  
    }  
    @Override  
    public void writeToParcel(Parcel dest, int flags) {  
    	dest.writeString(supplierCode);
    	dest.writeString(cShopName);
    	dest.writeString(canConfirmAcceptNew);
    	// Written fourth to match the readList call in createFromParcel; each element must be a
    	// type Parcel.writeList can write.
    	dest.writeList(itemListBeans);
    	dest.writeString(supplierOrderStatus);
    	dest.writeString(vendorOrderStatus);   
    }  
}
