/*
 * Carries a token string and a long time value across Android Parcels.
 */
package com.mivaro.tv.ebuy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DfpToken implements Parcelable {
	private String dftToken;
	private long time;
	
	public DfpToken() {
		
	}

	/**
	 * Reads the string and then the long, in the same order writeToParcel writes them; changing
	 * one order without the other corrupts both fields.
	 */
	protected DfpToken(Parcel in) {
		dftToken = in.readString();
		time = in.readLong();
	}

	public int describeContents() {
		return 0;
	}

	

	public String getDftToken() {
		return dftToken;
	}

	public long getTime() {
		return time;
	}

	public void setDftToken(String dftToken) {
		this.dftToken = dftToken;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(dftToken);
		dest.writeLong(time);
	}
	/**
	 * createFromParcel and newArray delegate to createToken and createTokenArray, which build the
	 * instance from the parcel or allocate an empty array.
	 */
	public static final Parcelable.Creator<DfpToken> CREATOR = new Creator() {
		public DfpToken createToken(Parcel in){
			return new DfpToken(in);
		}
		public DfpToken[] createTokenArray(int size){
			return new DfpToken[size];
		}
		public Object createFromParcel(Parcel source) {
			return createToken(source);
		}
		public Object[] newArray(int size) {
			return createTokenArray(size);
		}
	};
	
	

}
