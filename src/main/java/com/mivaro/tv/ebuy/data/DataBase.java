/*
 * Opens the app's one SQLite database and defines its four tables from the names in DBConstants.
 * Callers go through getSQLiteDatabase, which lazily builds one helper and one writable database
 * and keeps both in static fields for reuse. Opening the file runs onCreate on a new file or
 * onUpgrade when the stored version differs from DBConstants.VERSION. onUpgrade has no
 * step-by-step migration: it drops every table and runs onCreate again.
 */
package com.mivaro.tv.ebuy.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivaro.tv.ebuy.util.LogUtil;

/**
 * SQLite数据库
 * 
 */
public final class DataBase extends SQLiteOpenHelper {

	/** Log标识符 */
	private static final String TAG = "DataBase";

	/** 数据库 */
	private static SQLiteDatabase mDb = null;

	/**
	 * Sole helper, built on the first getSQLiteDatabase call with that caller's context; the
	 * private constructor leaves no other way to create one.
	 */
	private static DataBase instance = null;

	/** 构造方法 */
	private DataBase(final Context pContext) {
		// The null factory selects the default cursor factory; the version given here is what the
		// framework compares with the version stored in the file.
		super(pContext, DBConstants.NAME, null, DBConstants.VERSION);
	}

	/**
	 * Only the first call uses its context; every later call returns the same cached database
	 * whatever context it passes.
	 */
	public static SQLiteDatabase getSQLiteDatabase(final Context context) {
		if (null == mDb) {
			if (null == instance) {
				instance = new DataBase(context);
			}
			// getWritableDatabase is where the file is created or opened and where onCreate or
			// onUpgrade run, so the first call may do schema work on the calling thread.
			mDb = instance.getWritableDatabase();
		}

		return mDb;
	}

	/**
	 * 进行资源回收
	 * 
	 * @throws Throwable
	 */
	@Override
	protected void finalize() throws Throwable {
		// Closes the database the helper opened before passing on to Object.finalize; an error
		// from the superclass is logged, not rethrown.
		this.close();
		try {
			super.finalize();
		} catch (Throwable pException) {
			LogUtil.logException(pException);
		}
	}

	/**
	 * 此方法为父类重载方法，主要用与建立数据库表
	 * 
	 * @param pDb
	 *            数据库对象
	 */
	@Override
	public void onCreate(final SQLiteDatabase pDb) {

		// The four create statements run in one transaction, so a new file receives the whole
		// schema in a single commit.
		pDb.beginTransaction();
		String strTable;
		// User表
		StringBuilder buffer = new StringBuilder(128);
		// if not exists lets this method run on a file where the table already exists.
		buffer.append("create table if not exists ");
		buffer.append(DBConstants.Table_Names.USER);
		buffer.append("(");
		buffer.append(DBConstants.User.ID);
		buffer.append(" text primary key,");
		buffer.append(DBConstants.User.LOGIN_NAME);
		buffer.append(" text ,");
		buffer.append(DBConstants.User.LOGIN_PASSWORD);
		buffer.append(" text ,");
		buffer.append(DBConstants.User.LOGIN_TIME);
		buffer.append(" text ,");
		buffer.append(DBConstants.User.IS_LOGIN);
		buffer.append(" integer ,");
		buffer.append(DBConstants.User.LOGIN_SEX);
		buffer.append(" text ,");
		buffer.append(DBConstants.User.LOGIN_CUSTNUM);
		buffer.append(" text");

		buffer.append(")");

		strTable = buffer.toString();
		pDb.execSQL(strTable);

		// History表
		buffer = new StringBuilder(128);
		buffer.append("create table if not exists ");
		buffer.append(DBConstants.Table_Names.TABLE_HISTORY);
		buffer.append("(");
		buffer.append(DBConstants.TABLE_HISTORY.HISTORY_KEYWORD);
		buffer.append(" text primary key,");
		buffer.append(DBConstants.TABLE_HISTORY.HISTORY_TYPE);
		buffer.append(" text,");
		buffer.append(DBConstants.TABLE_HISTORY.HISTORY_DATE);
		buffer.append(" text)");
		strTable = buffer.toString();
		pDb.execSQL(strTable);

		// shopcart表
		buffer = new StringBuilder(128);
		buffer.append("create table if not exists ");
		buffer.append(DBConstants.Table_Names.SHOPCART);
		buffer.append("(");
		buffer.append(DBConstants.SHOPCART.ID);
		// In SQLite an integer primary key is an alias for the rowid.
		buffer.append(" integer primary key,");
		buffer.append(DBConstants.SHOPCART.PRODUCT_ID);
		buffer.append(" text,");
		buffer.append(DBConstants.SHOPCART.PRODUCT_NUMBER);
		buffer.append(" text,");
		buffer.append(DBConstants.SHOPCART.PRODUCT_NAME);
		buffer.append(" text,");
		buffer.append(DBConstants.SHOPCART.PRODUCT_QUANTITY);
		buffer.append(" integer,");
		buffer.append(DBConstants.SHOPCART.PRODUCT_PRICE);
		buffer.append(" text,");
		buffer.append(DBConstants.SHOPCART.PRODUCT_CITY_ID);
		buffer.append(" text,");
		buffer.append(DBConstants.SHOPCART.USER_ACCOUNT_ID);
		buffer.append(" text,");
		buffer.append(DBConstants.SHOPCART.IS_CANNT_CHECK);
		buffer.append(" integer,");
		buffer.append(DBConstants.SHOPCART.IS_CHECKED);
		buffer.append(" integer,");
		buffer.append(DBConstants.SHOPCART.SUPPLIER_CODE);
		buffer.append(" text,");
		buffer.append(DBConstants.SHOPCART.ACT_ID);
		buffer.append(" text, ");
		buffer.append(DBConstants.SHOPCART.ITEM_ID);
		buffer.append(" text, ");
		buffer.append(DBConstants.SHOPCART.SPECIAL);
		buffer.append(" text)");
		strTable = buffer.toString();
		pDb.execSQL(strTable);
		
		
		// BI数据表
        buffer = new StringBuilder(128);
        buffer.append("create table if not exists ");
        buffer.append(DBConstants.Table_Names.BI_EXC_DATA);
        buffer.append("(");
        buffer.append(DBConstants.BI_EXC_DATA.API_NAME);
        buffer.append(" text,");
        buffer.append(DBConstants.BI_EXC_DATA.API_PARAMETER);
        buffer.append(" text)");
        strTable = buffer.toString();
        pDb.execSQL(strTable);
        
        
		// Marking success before endTransaction is what commits the statements; ending without it
		// rolls all four tables back.
		pDb.setTransactionSuccessful();
		pDb.endTransaction();

	}

	/**
	 * 此方法为父类的重载方法，此方法主要适用于数据库升级
	 * 
	 * @param pDb
	 *            数据库连接
	 * @param pOldVersion
	 *            旧版本ID
	 * @param pNewVersion
	 *            新版本ID
	 */
	@Override
	public void onUpgrade(final SQLiteDatabase pDb, final int pOldVersion,
			final int pNewVersion) {
		LogUtil.d(TAG,
				"database udpate. oldVersion : " + pOldVersion + ", newVersion : "
						+ pNewVersion);

		// 直接删除所有表单
		pDb.execSQL("DROP TABLE IF EXISTS " + DBConstants.Table_Names.USER);
		// Any version change, for example a stored 21 against VERSION 22, empties the user, cart,
		// history and BI tables, since they are dropped here and recreated empty.
		pDb.execSQL("DROP TABLE IF EXISTS " + DBConstants.Table_Names.SHOPCART);
		pDb.execSQL("DROP TABLE IF EXISTS "
				+ DBConstants.Table_Names.TABLE_HISTORY);
		pDb.execSQL("DROP TABLE IF EXISTS "
                + DBConstants.Table_Names.BI_EXC_DATA);

		// 创建新的数据库
		this.onCreate(pDb);
	}
}
