/*
 * One order line made Parcelable so it can be passed between Android components. writeToParcel
 * flattens its ten string fields in a fixed order, and the nested creator rebuilds a bean by
 * reading them back in that same order. Fields are package-private so the creator can assign them
 * directly. All of them are strings, including quantity, price and the flags.
 */
package com.mivaro.tv.ebuy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemListBean implements Parcelable {
	/**订单行*/
	String orderItemId;
	/**产品编码*/
	String productCode;
	/**产品标识*/
	String productId;		
	/**产品名称*/
	String productName;		
	/**产品数量*/
	String quantity;		     
	/**产品价格*/
	String itemPrice;		
	/**状态*/
	String omsStatus;		
	/**安装确认标志*/
	String finishAccept;	
	/**能否评价*/
	String canComment;	
	
	String canShow;
	
	/**
	 * Returns 0 because the parcel carries only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	public String getCanComment() {
		return canComment;
	}
	public String getCanShow() {
		return canShow;
	}
	public String getFinishAccept() {
		return finishAccept;
	}
	public String getItemPrice() {
		return itemPrice;
	}
	public String getOmsStatus() {
		return omsStatus;
	}
	public String getOrderItemId() {
		return orderItemId;
	}
	public String getProductCode() {
		return productCode;
	}
	public String getProductId() {
		return productId;
	}
	public String getProductName() {
		return productName;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setCanComment(String canComment) {
		this.canComment = canComment;
	}
	public void setCanShow(String canShow) {
		this.canShow = canShow;
	}
	public void setFinishAccept(String finishAccept) {
		this.finishAccept = finishAccept;
	}
	public void setItemPrice(String itemPrice) {
		this.itemPrice = itemPrice;
	}
	public void setOmsStatus(String omsStatus) {
		this.omsStatus = omsStatus;
	}
	public void setOrderItemId(String orderItemId) {
		this.orderItemId = orderItemId;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	/**
	 * This write order is the contract with createFromParcel. Adding, removing or reordering a
	 * field must be mirrored there, or every later field is read into the wrong slot. Null fields
	 * round-trip, since writeString and readString both handle null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orderItemId);
		dest.writeString(productCode);
		dest.writeString(productId);	
		dest.writeString(productName);
		dest.writeString(quantity);
		dest.writeString(itemPrice);
		dest.writeString(omsStatus);
		dest.writeString(finishAccept);
		dest.writeString(canComment);
		dest.writeString(canShow);
	}
	/**
	 * Android looks this field up by the name CREATOR when unparcelling, so it must stay public,
	 * static and under that name.
	 */
	public static Parcelable.Creator<ItemListBean> CREATOR = new ItemListBeanCreator();

	/**
	 * Reads the fields back in the order writeToParcel wrote them.
	 */
	static class ItemListBeanCreator implements Parcelable.Creator<ItemListBean> {
		@Override
		public ItemListBean createFromParcel(Parcel source) {
			ItemListBean bean = new ItemListBean();
			bean.orderItemId = source.readString();
			bean.productCode = source.readString();
			bean.productId = source.readString();
			bean.productName = source.readString();
			bean.quantity = source.readString();
			bean.itemPrice = source.readString();
			bean.omsStatus = source.readString();
			bean.finishAccept = source.readString();
			bean.canComment = source.readString();
			bean.canShow = source.readString();
			return bean;
		}

		/**
		 * Returns an array of nulls of the requested size, as Parcelable.Creator requires for
		 * typed arrays.
		 */
		@Override
		public ItemListBean[] newArray(int size) {
			return new ItemListBean[size];
		}
	}
}
