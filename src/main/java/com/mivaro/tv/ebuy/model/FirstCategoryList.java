/*
 * Holds a list of FirstCategory records together with a success flag kept as a String. Unlike its
 * elements, it does not implement Serializable.
 */
package com.mivaro.tv.ebuy.model;

import java.util.List;

public class FirstCategoryList  {

	private List<FirstCategory> firstCategoryList;

	private String isSuccess;

	public List<FirstCategory> getFirstCategoryList() {
		return firstCategoryList;
	}

	public String getIsSuccess() {
		return isSuccess;
	}

	public void setFirstCategoryList(List<FirstCategory> firstCategoryList) {
		this.firstCategoryList = firstCategoryList;
	}

	public void setIsSuccess(String isSuccess) {
		this.isSuccess = isSuccess;
	}

}
