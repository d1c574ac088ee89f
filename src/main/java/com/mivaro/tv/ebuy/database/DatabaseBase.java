/*
 * Gives each subclass instance a database handle fetched from DatabaseHelper at construction; the
 * constructor is package-private.
 */
package com.mivaro.tv.ebuy.database;

import android.database.sqlite.SQLiteDatabase;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.DatabaseHelper;

public abstract class DatabaseBase {
	public SQLiteDatabase db;
	
	DatabaseBase() {
		db = DatabaseHelper.getDatabase(SuningTVEBuyApplication.getInstance());
	}
}
