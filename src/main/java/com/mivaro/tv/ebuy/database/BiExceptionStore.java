/*
 * Keeps objects as Gson JSON in table bi_exc_data under an API name, so they can be read back and
 * deleted later. Every call uses the database handle inherited from DatabaseBase, through one
 * lazily created instance.
 */
package com.mivaro.tv.ebuy.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BiExceptionStore extends DatabaseBase {
	private static BiExceptionStore instance = null;
	public static BiExceptionStore getInstance() {
		if (instance == null) {
			instance = new BiExceptionStore();
		}
		return instance;
	}
	
	/**
	 * Returns the row id from the insert, -1 if SQLite rejects the row, or 0 if serialization or
	 * the insert throws.
	 */
	public long saveData(String biAPIName, Object data) {
		long result = 0;
		try {
			Gson gson = new Gson();
			ContentValues contentValues = new ContentValues();
			contentValues.put("biAPIName", biAPIName);
			contentValues.put("json", gson.toJson(data));
			result = db.insert("bi_exc_data", null, contentValues);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * Rows match on the exact JSON text, so pass a string read back via getAllData; true only
	 * means no exception was thrown.
	 */
	public boolean deleteData(String biAPIName, String json) {
		boolean result = true;
		try {
			db.delete("bi_exc_data", "biAPIName=? and json=?", new String[] {biAPIName, json});
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		
		return result;
	}

	public List<Map<String, String>> getAllData() {
		List<Map<String, String>> biExcDatas = new ArrayList<Map<String, String>>();
		
		String[] columns = new String[] {
				"biAPIName", "json"
		};
		Cursor cursor = null;
		try {
			cursor = db.query("bi_exc_data", columns, null, null, null, null, null);
			if (cursor != null) {
				while(cursor.moveToNext()) {
					Map<String, String> item = new HashMap<String, String>();
					// Each map holds one entry, API name to JSON, so rows sharing a name stay
					// separate.
					item.put(cursor.getString(0), cursor.getString(1));
					
					biExcDatas.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor!=null)cursor.close();
		}
		
		return biExcDatas;
	}
}
