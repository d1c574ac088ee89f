/*
 * Gives each DAO subclass the SQLiteDatabase handle it uses, fetched once in the constructor.
 */
package com.mivaro.tv.ebuy.data.dao;

import android.database.sqlite.SQLiteDatabase;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.data.DataBase;

/**
 * 所有dao的基层类 ,所有的dao都设计为单例模式
 * 
 * 
 */

public abstract class BaseDAO {
	public SQLiteDatabase mDb;// 数据库
	BaseDAO(){
		mDb=DataBase.getSQLiteDatabase(SuningTVEBuyApplication.instance());
	}
}
