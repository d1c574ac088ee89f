/*
 * Reads city and province names from the local city cache through the shared database helper.
 * getCity(code) maps a city code to its name. The no-argument getCity and getProvinceAndCity both
 * take the newest table_city row by datetime whose pro_name is set. When the joined province name
 * is empty, they fall back to any row that has a province name. Every method returns null when
 * nothing matches or an exception is thrown, and closes its cursor in finally.
 */
package com.mivaro.tv.ebuy.logical.city;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.mivaro.tv.ebuy.config.SuningEBuyDBHelper;

public class CityManager implements ICityManager {

	private SuningEBuyDBHelper mDBHelper;
	/**
	 * Province name set as a side effect of the no-argument getCity.
	 */
	private String mProName = null;

	public CityManager(SuningEBuyDBHelper dbHelper) {
		mDBHelper = dbHelper;
	}

	public String getCity(String code) {
		Cursor cursor = null;
		try {
			// sqlEscapeString wraps the code in quotes and escapes embedded quotes, so it is
			// compared as a string literal.
			String sqlCusor = "select * from table_city where citycode="
					+ DatabaseUtils.sqlEscapeString(code);
			cursor = mDBHelper.doQuery(sqlCusor);
			String cityName = null;
			if (cursor != null && cursor.moveToFirst()) {
				cityName = cursor.getString(cursor.getColumnIndex("cityname"));
			}

			return cityName;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	public String getProvinceAndCity() {
		Cursor cursor = null;
		try {
			// The join supplies the province name from table_province, while the filter is on
			// table_city's own pro_name column; only the most recently saved city is returned.
			String sqlCusor = "select a.cityname,b.pro_name from table_city a left join table_province b on b.pro_code=a.pro_code "
					+ " where a.pro_name is not null "
					+ " order by a.datetime desc limit 1";
			cursor = mDBHelper.doQuery(sqlCusor);
			String cityName = null;
			String provName = null;
			if (cursor != null && cursor.moveToFirst()) {
				provName = cursor.getString(cursor.getColumnIndex("pro_name"));
				cityName = cursor.getString(cursor.getColumnIndex("cityname"));

				// Example: if the join finds no matching province, provName is null, and the
				// fallback takes pro_name from the first table_city row that has one.
				if (null == provName || "".equals(provName)) {
					// 如果当前pro_name字段为空，则取表中第一行的pro_name字段
					cursor = null;
					cursor = mDBHelper
							.doQuery("select * from table_city where pro_name is not null");
					if (cursor.moveToFirst()) {
						provName = cursor.getString(cursor.getColumnIndex("pro_name"));
					}
					
				}
				// Result is province then city with no separator; if no province name is found at
				// all, Java concatenation yields the text null followed by the city.
				provName+=cityName;
			}

			return provName;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
	public String getCity() {
		Cursor cursor = null;
		try {
			String sqlCusor = "select a.cityname,b.pro_name from table_city a left join table_province b on b.pro_code=a.pro_code "
					+ " where a.pro_name is not null "
					+ " order by a.datetime desc limit 1";
			cursor = mDBHelper.doQuery(sqlCusor);
			String cityName = null;
			// Only the city name is returned; the province found by the same lookup is kept in
			// mProName.
			if (cursor != null && cursor.moveToFirst()) {
				mProName = cursor.getString(cursor.getColumnIndex("pro_name"));
				cityName = cursor.getString(cursor.getColumnIndex("cityname"));

				if (null == mProName || "".equals(mProName)) {
					// 如果当前pro_name字段为空，则取表中第一行的pro_name字段
					cursor = null;
					cursor = mDBHelper
							.doQuery("select * from table_city where pro_name is not null");
					if (cursor.moveToFirst()) {
						mProName = cursor.getString(cursor.getColumnIndex("pro_name"));
					}
					
				}
			}

			return cityName;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
