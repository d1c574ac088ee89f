/*
 * Serializable flat record for one product entry. It pairs goods identity, name, descriptions and
 * price with picture and link fields. Every field is a string passed through plain getters and
 * setters with no parsing.
 */
package com.mivaro.tv.ebuy.model;

import java.io.Serializable;

public class HangProduct implements Serializable{
	/**
	 * Keeping this at 1 lets streams written before a field is added still deserialize, with the
	 * new field left null.
	 */
	private static final long serialVersionUID = 1L;
	private String goodsid;
	private String goodsname;
	private String goodsdesc;
	/**
	 * description and goodsdesc are separate fields with independent setters; neither is derived
	 * from the other.
	 */
	private String description;
	private String postionid;
	private String picturename;
	private String picturesrc;
	private String goodsimage;
	/**
	 * The price is kept as text; nothing here converts it, so formatting and parsing are up to the
	 * caller.
	 */
	private String goodsprice;
	private String linkurl;
	public String getDescription() {
		return description;
	}
	public String getGoodsdesc() {
		return goodsdesc;
	}
	public String getGoodsid() {
		return goodsid;
	}
	public String getGoodsimage() {
		return goodsimage;
	}
	public String getGoodsname() {
		return goodsname;
	}
	public String getGoodsprice() {
		return goodsprice;
	}
	public String getLinkurl() {
		return linkurl;
	}
	public String getPicturename() {
		return picturename;
	}
	public String getPicturesrc() {
		return picturesrc;
	}
	public String getPostionid() {
		return postionid;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setGoodsdesc(String goodsdesc) {
		this.goodsdesc = goodsdesc;
	}
	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}
	public void setGoodsimage(String goodsimage) {
		this.goodsimage = goodsimage;
	}
	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}
	public void setGoodsprice(String goodsprice) {
		this.goodsprice = goodsprice;
	}
	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}
	public void setPicturename(String picturename) {
		this.picturename = picturename;
	}
	public void setPicturesrc(String picturesrc) {
		this.picturesrc = picturesrc;
	}
	public void setPostionid(String postionid) {
		this.postionid = postionid;
	}
	

}
