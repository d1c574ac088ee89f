/*
 * Plain bean describing one product in a category recommendation: an activity rule, id, part
 * number, name, description, price string, decoded picture and picture URI. Setters store whatever
 * they receive, including null, and getters return it unchanged; nothing validates or converts
 * values.
 */
package com.mivaro.tv.ebuy.model;

import android.graphics.Bitmap;

/*
 * 品类推荐
 */
public class RecommendedCategoriesProduct {
    private String actRule;
    public String getActRule() {
		return actRule;
	}

	public void setActRule(String actRule) {
		this.actRule = actRule;
	}

	private String productId;

    private String partNumber;

    private String productName;

    public String getProductId() {
		return productId;
	}
    
	public String getPartNumber() {
		return partNumber;
	}


	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
	}



	public void setProductId(String productId) {
		this.productId = productId;
	}



	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getCatentryDesc() {
		return catentryDesc;
	}

	public void setCatentryDesc(String catentryDesc) {
		this.catentryDesc = catentryDesc;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public Bitmap getGoodsPicture() {
		return goodsPicture;
	}

	public void setGoodsPicture(Bitmap goodsPicture) {
		this.goodsPicture = goodsPicture;
	}

	private String catentryDesc;

    private String productPrice;

    /**
     * Holds the decoded image in memory, so the Bitmap stays reachable as long as this object is
     * referenced.
     */
    private Bitmap goodsPicture;//商品图片

    private String imgPrudectUri; //商品图片Uri

	public String getImgPrudectUri() {
		return imgPrudectUri;
	}

	public void setImgPrudectUri(String imgPrudectUri) {
		this.imgPrudectUri = imgPrudectUri;
	}
    
    
    
}
