/*
 * A filter or attribute value with its description, spellings, sort key, click count and checked
 * state, all as text. It implements Parcelable so it can travel between Android components:
 * writeToParcel writes the eight strings in a fixed order and CREATOR reads them back in that same
 * order into a new instance. The two sequences must stay in step; adding a field means adding it
 * at the same position in both.
 */
package com.mivaro.tv.ebuy.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Value implements Parcelable {
	private String value;
	private String valueDesc;
	private String checked;
	private String sort;
	private String valueDescSpell;
	private String valueDescSpellHead;
	private String clickSum;
	private String filterChar;

	public String getChecked() {
		return this.checked;
	}

	public String getClickSum() {
		return this.clickSum;
	}

	public String getFilterChar() {
		return this.filterChar;
	}

	public String getSort() {
		return this.sort;
	}

	public String getValue() {
		return this.value;
	}

	public String getValueDesc() {
		return this.valueDesc;
	}

	public String getValueDescSpell() {
		return this.valueDescSpell;
	}

	public String getValueDescSpellHead() {
		return this.valueDescSpellHead;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}

	public void setClickSum(String clickSum) {
		this.clickSum = clickSum;
	}

	public void setFilterChar(String filterChar) {
		this.filterChar = filterChar;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setValueDesc(String valueDesc) {
		this.valueDesc = valueDesc;
	}

	public void setValueDescSpell(String valueDescSpell) {
		this.valueDescSpell = valueDescSpell;
	}

	public void setValueDescSpellHead(String valueDescSpellHead) {
		this.valueDescSpellHead = valueDescSpellHead;
	}

	/**
	 * Returns 0 because the object carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flag argument is unused; every field is written with writeString, which also accepts
	 * null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeString(value);
		dest.writeString(valueDesc);
		dest.writeString(checked);
		dest.writeString(sort);
		dest.writeString(valueDescSpell);
		dest.writeString(valueDescSpellHead);
		dest.writeString(clickSum);
		dest.writeString(filterChar);
	}

	/**
	 * Android finds this static CREATOR field by name when it rebuilds a Value from a Parcel.
	 */
	public static Parcelable.Creator<Value> CREATOR = new Creator<Value>() {

		@Override
		public Value createFromParcel(Parcel source) {
			return readValueFromParcel(source);
		}

		@Override
		public Value[] newArray(int size) {
			return newValueArray(size);
		}

		// Reads in exactly the order writeToParcel wrote; a swap here would put each string into
		// the wrong field without any error.
		private Value readValueFromParcel(Parcel source) {
			Value vlaue = new Value();
			vlaue.value = source.readString();
			vlaue.valueDesc = source.readString();
			vlaue.checked = source.readString();
			vlaue.sort = source.readString();
			vlaue.valueDescSpell = source.readString();
			vlaue.valueDescSpellHead = source.readString();
			vlaue.clickSum = source.readString();
			vlaue.filterChar = source.readString();

			return vlaue;
		}

		// Gives an array of the requested size filled with nulls, which the Parcel then fills.
		private Value[] newValueArray(int size) {
			return new Value[size];
		}
	};
}
