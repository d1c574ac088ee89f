/*
 * Keeps records in the bi_exc_data table, each an API name paired with a Gson JSON rendering of an
 * object, through the database handle inherited from BaseDAO. Rows come back as one-entry maps,
 * and the same name and JSON pair is the key used to delete a row.
 */
package com.mivaro.tv.ebuy.data.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 程序错误异常数据管理
 *
 */
public class BIExcDataDAO extends BaseDAO{

	private static BIExcDataDAO instance = null;
	
	/**
	 * Builds the instance on the first call and returns that same instance on every later call.
	 */
	public static BIExcDataDAO getInstance(){
		if(instance==null){
			instance = new BIExcDataDAO();
		}
		return instance;
	}
	
	/**
	 * 数据保存
	 * @param biAPIName api名称
	 * @param object 待转为json的对象
	 * @return 插入行的id
	 */
	public long insertBIExcData(String biAPIName, Object object){
		// Stays 0 if serialising or inserting throws; SQLiteDatabase.insert itself returns -1 when
		// no row is written.
		long rowId = 0;
		try{
			Gson gson = new Gson();
			ContentValues initialValues = new ContentValues();
			initialValues.put("biAPIName", biAPIName);
			initialValues.put("json", gson.toJson(object));
			rowId = mDb.insert("bi_exc_data", null, initialValues);
		}catch(Exception e){
			e.printStackTrace();
		}

		return rowId;
	}
	
	/**
	 * 读取所有异常数据
	 * @return
	 */
	public List<Map<String, String>> getBIExcDataList(){
		List<Map<String, String>> excDatas = new ArrayList<Map<String, String>>();
		
		String[] columns = new String[] {"biAPIName", "json"};
		
		Cursor mCursor = null;
        try{
        	mCursor = mDb.query("bi_exc_data", columns, null, null, null, null, null);
	        if(mCursor!=null){
	            while(mCursor.moveToNext()){
	            	Map<String, String> map = new HashMap<String, String>();
	            	// Each row becomes its own map keyed by the API name, so two rows with the
	            	// same name never overwrite each other.
	            	map.put(mCursor.getString(0), mCursor.getString(1));
	            	
	            	excDatas.add(map);
	            }
	        }
        }catch(Exception e){
        	e.printStackTrace();
        }finally{
        	if(mCursor!=null){
            	mCursor.close();
        	}
        }
        
        return excDatas;
	}
	
	/**
	 * 删除异常数据
	 * @param biAPIName
	 * @param json
	 * @return
	 */
	public boolean deleteBIExcData(String biAPIName, String json){
		// Returns true whenever no exception occurs, even if no row matched both values.
		boolean dbSuccess = true;
		try{
			String where = "biAPIName=? and json=?";
			String[] selectionArgs = new String[]{biAPIName, json};
			mDb.delete("bi_exc_data", where, selectionArgs);
		}catch(Exception e){
			e.printStackTrace();
			dbSuccess = false;
		}
		return dbSuccess;
	}
}
