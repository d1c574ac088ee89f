/*
 * Holds one ordered item as seven strings: id, item number, name, price, quantity, supplier code
 * and special flag. It can travel through an Android Parcel: writeToParcel writes the seven
 * strings in a fixed order, and CREATOR reads them back in that same order into a new instance.
 * OrderSubmitReq carries a list of these.
 */
package com.mivaro.tv.ebuy.util.statistics.model.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ 功能描述：订单中所有商品列表对象,商品列表
 */
public class DetailReq implements Parcelable {

	/**
	 * Reads must follow writeToParcel's order exactly, because Parcel strings carry no names.
	 * Swapping two lines here would silently exchange those fields, for example name and price.
	 */
	public static Parcelable.Creator<DetailReq> CREATOR = new Parcelable.Creator<DetailReq>() {
		@Override
		public DetailReq createFromParcel(Parcel source) {
			DetailReq detailReq = new DetailReq();
			detailReq.goodsid = source.readString();
			detailReq.goodsnumber = source.readString();
			detailReq.goodsname = source.readString();
			detailReq.goodsprice = source.readString();
			detailReq.goodsnum = source.readString();
			detailReq.supplierCode = source.readString();
			detailReq.special = source.readString();
			return detailReq;
		}

		@Override
		public DetailReq[] newArray(int size) {
			// Returns an array of nulls of the requested size for the framework to fill.
			return new DetailReq[size];
		}
	};

	/** 商品Id */
	private String goodsid;
	/** 商品货号 */
	private String goodsnumber;
	/** 商品名称 */
	private String goodsname;
	/** 商品价格 */
	private String goodsprice;
	/** 商品购买数量 */
	private String goodsnum;
	/** 商品供应商 */
	private String supplierCode;
	/** 商品标记 */
	private String special;

	@Override
	public int describeContents() {
		// 0 means the parcel holds no special contents such as file descriptors.
		return 0;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public String getGoodsnum() {
		return goodsnum;
	}

	public String getGoodsnumber() {
		return goodsnumber;
	}

	public String getGoodsprice() {
		return goodsprice;
	}

	public String getSpecial() {
		return special;
	}

	public String getSupplierCode() {
		return supplierCode;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public void setGoodsnum(String goodsnum) {
		this.goodsnum = goodsnum;
	}

	public void setGoodsnumber(String goodsnumber) {
		this.goodsnumber = goodsnumber;
	}

	public void setGoodsprice(String goodsprice) {
		this.goodsprice = goodsprice;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public void setSupplierCode(String supplierCode) {
		this.supplierCode = supplierCode;
	}

	/**
	 * Adding, removing or reordering a write here needs the same change in
	 * CREATOR.createFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(goodsid);
		dest.writeString(goodsnumber);
		dest.writeString(goodsname);
		dest.writeString(goodsprice);
		dest.writeString(goodsnum);
		dest.writeString(supplierCode);
		dest.writeString(special);
	}

}
