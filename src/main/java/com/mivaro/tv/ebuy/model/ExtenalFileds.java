/*
 * Carries four strings plus a nested BigPolys marker across Android Parcels. writeToParcel and the
 * CREATOR's createFields must write and read the fields in the same order, since a Parcel holds
 * values by position, not by name.
 */
package com.mivaro.tv.ebuy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ExtenalFileds implements Parcelable {
	private String mdmGroupId;
	private String bigPartys;
	private String subPartnumber;
	private String subCatentryId;
	private BigPolys bigPolys;
	
	public ExtenalFileds() {
	}

	public String getMdmGroupId() {
		return mdmGroupId;
	}

	public String getBigPartys() {
		return bigPartys;
	}

	public String getSubPartnumber() {
		return subPartnumber;
	}

	public String getSubCatentryId() {
		return subCatentryId;
	}

	public BigPolys getBigPolys() {
		return bigPolys;
	}

	public void setMdmGroupId(String mdmGroupId) {
		this.mdmGroupId = mdmGroupId;
	}

	public void setBigPartys(String bigPartys) {
		this.bigPartys = bigPartys;
	}

	public void setSubPartnumber(String subPartnumber) {
		this.subPartnumber = subPartnumber;
	}

	public void setSubCatentryId(String subCatentryId) {
		this.subCatentryId = subCatentryId;
	}

	public void setBigPolys(BigPolys bigPolys) {
		this.bigPolys = bigPolys;
	}

	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mdmGroupId);
		dest.writeString(bigPartys);
		// Written third, between bigPartys and subPartnumber; a null bigPolys is written as a null
		// marker and read back as null.
		dest.writeParcelable(bigPolys, 0);
		dest.writeString(subPartnumber);
		dest.writeString(subCatentryId);
	}
	
	public static final Parcelable.Creator<ExtenalFileds> CREATOR = new Creator() {
		public ExtenalFileds createFields(Parcel in){
			ExtenalFileds f=new ExtenalFileds();
			f.mdmGroupId=in.readString();
			f.bigPartys=in.readString();
			// The class loader of ExtenalFileds resolves the nested BigPolys class; reading
			// follows the exact write order used in writeToParcel.
			f.bigPolys=in.readParcelable(f.getClass().getClassLoader());
			f.subPartnumber=in.readString();
			f.subCatentryId=in.readString();
			return f;
			
		}
		public ExtenalFileds[] createFieldsArray(int size){
			return new ExtenalFileds[size];
		}
		public Object createFromParcel(Parcel source) {
			return createFields(source);
		}
		public Object[] newArray(int size) {
			return createFieldsArray(size);
		}
	};
	
	

	/**
	 * 大聚惠标记，随商品一起打包传递
	 */
	public static class BigPolys implements Parcelable {

		public int describeContents() {
			return 0;
		}

		/**
		 * BigPolys carries no state: it writes nothing and its CREATOR returns a new empty
		 * instance, so only whether it was present or null survives a parcel.
		 */
		public void writeToParcel(Parcel dest, int flags) {
		}

		public static final Parcelable.Creator<BigPolys> CREATOR = new Parcelable.Creator<BigPolys>() {
			public BigPolys createFromParcel(Parcel source) {
				return new BigPolys();
			}

			public BigPolys[] newArray(int size) {
				return new BigPolys[size];
			}
		};
	}
}
