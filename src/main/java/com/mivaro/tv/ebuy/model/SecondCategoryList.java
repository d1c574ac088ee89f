/*
 * Holds a list of SecondCategory records with a success flag kept as a String. Like
 * FirstCategoryList, it is not Serializable itself.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

public class SecondCategoryList  {

	private String isSuccess;

	private List<SecondCategory> secondCategory;

	public String getIsSuccess() {
		return isSuccess;
	}

	public List<SecondCategory> getSecondCategory() {
		return secondCategory;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

	public void setSecondCategory(List<SecondCategory> secondCategory) {
		this.secondCategory = secondCategory;
	}

}
