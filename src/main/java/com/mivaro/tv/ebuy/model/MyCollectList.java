/*
 * Holds one page of a member's favorites with paging counts, and moves it between components as a
 * Parcelable. writeToParcel and createFromParcel must handle the same fields in the same order
 * (errorCode, pagesCount, currentPage, pageSize, the list, then total), or fields come back
 * shifted.
 */
package com.mivaro.tv.ebuy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.tv.ebuy.util.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class MyCollectList implements Parcelable{

	private String currentPage;
	private String errorCode;
	private List<Favorite> myFavoriteList;// 商品列表
	private String pageSize;//每页记录数
	private String pagesCount;//总页数
	private String total;
	
	public String getCurrentPage() {
		return currentPage;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public List<Favorite>  getMyFavoriteList() {
		return myFavoriteList;
	}
	public String getPageSize() {
		return pageSize;
	}
	
	public String getPagesCount() {
		return pagesCount;
	}
	/**
	 * Parses total with parseFloatSafe and keeps only the whole part, so a stored 12.7 is returned
	 * as "12".
	 */
	public  String getTotal() {
		
		return String.valueOf(new Float(AppUtils2.parseFloatSafe(total)).intValue()); 
	}
	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public void setMyFavoriteList(List<Favorite> myFavoriteList) {
		this.myFavoriteList = myFavoriteList;
	}
	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
	
	public void setPagesCount(String pagesCount) {
		this.pagesCount = pagesCount;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(errorCode);
		dest.writeString(pagesCount);
		dest.writeString(currentPage);
		dest.writeString(pageSize);
		// Each Favorite in the list must be a type Parcel.writeList can write, or writing fails at
		// runtime.
		dest.writeList(myFavoriteList);
		dest.writeString(total);

	}
	
	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}
	public static final Creator<MyCollectList > CREATOR = new Creator<MyCollectList >() {

		@Override
		public MyCollectList  createFromParcel(Parcel source) {
			MyCollectList  carts = new MyCollectList ();
			carts.errorCode=source.readString();
			carts.pagesCount=source.readString();
			carts.currentPage=source.readString();
			carts.pageSize=source.readString();
			// readList fills an existing list, so one must be there
			carts.myFavoriteList = new ArrayList<Favorite>();
			// Favorite's class loader is passed so the list elements can be rebuilt as Favorite
			// objects.
			source.readList(carts.myFavoriteList, Favorite.class.getClassLoader());
			carts.total=source.readString();
			return carts;
		}

		@Override
		public MyCollectList [] newArray(int size) {
			return new MyCollectList [size];
		}

	};
}
