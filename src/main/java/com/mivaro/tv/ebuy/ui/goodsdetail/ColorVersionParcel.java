/*
 * Carries a version map, a color map and a list of version-color maps across a Parcel.
 * writeToParcel writes the two maps, the list count, then each list map in order. The Parcel
 * constructor reads them back in the same order, so the two methods must change together. CREATOR
 * is the entry point the platform uses to rebuild instances and arrays.
 */
package com.mivaro.tv.ebuy.ui.goodsdetail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ColorVersionParcel implements Parcelable {
	public Map<String, String> mVersionMap;
	public Map<String, String> mColorMap;
	/**
	 * The reader loops listSize times, while the writer loops over the actual list size. The two
	 * must be equal, or the later reads misalign.
	 */
	public int listSize;
	public List<Map<String, String>> mVersionColorList;

	public static final Parcelable.Creator<ColorVersionParcel> CREATOR 
					= new Parcelable.Creator<ColorVersionParcel>() {

		@Override
		public ColorVersionParcel createFromParcel(Parcel source) {
			return new ColorVersionParcel(source);
		}

		@Override
		public ColorVersionParcel[] newArray(int size) {
			return new ColorVersionParcel[size];
		}
  };

	@SuppressWarnings("unchecked")
	public ColorVersionParcel(Parcel inParcel) {
		// The unchecked cast assumes every key and value in the map is a String.
		mVersionMap = inParcel.readHashMap(Map.class
				.getClassLoader());
		mColorMap = inParcel.readHashMap(Map.class
				.getClassLoader());
		listSize = inParcel.readInt();
		mVersionColorList = new ArrayList<Map<String, String>>();
		for(int location = 0; location < listSize;location++){
			Map<String, String> readHashMap = inParcel.readHashMap(Map.class
					.getClassLoader());
			mVersionColorList.add(readHashMap);
		}
	}
	
	public ColorVersionParcel(Map<String,String> versionMap,
			Map<String,String> colorMap,List<Map<String,String>> versionColor,
			int size){
		this.mVersionMap = versionMap;
		this.mColorMap = colorMap;
		this.mVersionColorList = versionColor;
		this.listSize = size;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(mVersionMap);
		dest.writeMap(mColorMap);
		// The count is written before the maps so that the reading constructor knows how many maps
		// follow.
		dest.writeInt(this.listSize);
		int size = this.mVersionColorList.size();
		for(int location = 0; location <size; location++){
			dest.writeMap(this.mVersionColorList.get(location));
		}
	}

}
