/*
 * Creates and upgrades the schema of one app database with four tables and hands out one shared
 * writable connection. getDatabase builds the helper and opens the connection on first use, then
 * returns the cached object on later calls, so the context of the first caller is the one the
 * helper keeps. When the stored schema version differs from the one given here, onUpgrade drops
 * all four tables and rebuilds them through onCreate, which discards every stored row.
 */
package com.mivaro.tv.ebuy.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivaro.tv.ebuy.util.Logger;

/**
 * 数据库帮助类,主要用于创建或更新数据库的表结构
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * 当前数据库实例
     */
    private static SQLiteDatabase database = null;

    /**
     * 数据库帮助类实例
     */
    private static DatabaseHelper instance;

    /**
     * 构造函数
     * 
     * @param context 上下文
     */
    private DatabaseHelper(final Context context) {
        // SQLiteOpenHelper compares version 22 with the version stored in the file on open and
        // calls onCreate for a new file or onUpgrade when they differ. The null factory selects
        // the default cursors.
        super(
                context,
                "SUNINGEBUYTV.DB",
                null,
                22);
    }

    /**
     * 获取数据库实例
     * 
     * @param context
     *            上下文
     * @return 可写的数据库实例
     */
    public static SQLiteDatabase getDatabase(final Context context) {
        // Once a connection is cached, later calls return it without using the context they pass.
        if (database == null) {
            if (instance == null) {
                instance = new DatabaseHelper(context);
            }

            // The first getWritableDatabase call opens or creates the file, running onCreate or
            // onUpgrade as needed.
            database = instance.getWritableDatabase();
        }

        return database;
    }

    @Override
    protected void finalize() {
        // Closing the helper closes its open connection before normal finalization runs, and any
        // error from that step is only logged.
        close();
        try {
            super.finalize();
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // The four creates commit as one transaction. Because each uses "if not exists", running
        // onCreate again over existing tables leaves them and their rows unchanged.
        db.beginTransaction();

        // user_id is the text primary key, so a second row with the same user_id is rejected.
        db.execSQL("create table if not exists "
                + "user" + "("
                + "user_id" + " text primary key,"
                + "login_name" + " text ,"
                + "login_password" + " text ,"
                + "login_time" + " text ,"
                + "is_login" + " integer ,"
                + "login_sex" + " text ,"
                + "login_custnum" + " text)");

        db.execSQL(new StringBuilder(128)
                .append("create table if not exists ").append("table_history")
                .append("(")
                .append("keyword").append(" text primary key,")
                .append("type").append(" text,")
                .append("date").append(" text)").toString());
        // An integer primary key _id serves as the rowid, so SQLite numbers new rows itself when
        // _id is omitted.
        db.execSQL(new StringBuilder(128)
                .append("create table if not exists ").append("shopcart")
                .append("(")
                .append("_id").append(" integer primary key,")
                .append("product_id").append(" text,")
                .append("product_number").append(" text,")
                .append("product_name").append(" text,")
                .append("product_quantity").append(" integer,")
                .append("product_price").append(" text,")
                .append("product_city_id").append(" text,")
                .append("user_account_id").append(" text,")
                .append("is_cannt_check").append(" integer,")
                .append("is_checked").append(" integer,")
                .append("supplier_code").append(" text,")
                .append("act_id").append(" text, ")
                .append("item_id").append(" text, ")
                .append("special").append(" text)").toString());

        // This table has no primary key, so identical rows can be stored more than once.
        db.execSQL(new StringBuilder(128)
                .append("create table if not exists ").append("bi_exc_data")
                .append("(")
                .append("biAPIName").append(" text,")
                .append("json").append(" text)")
                .toString());

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        Logger.infoWithTag("DataBase",
                "database udpate. oldVersion : " + oldVersion + ", newVersion : " + newVersion);

        // All four tables are dropped before onCreate rebuilds them, so a move from version 21 to
        // 22 starts with empty tables.
        db.execSQL("DROP TABLE IF EXISTS user");
        db.execSQL("DROP TABLE IF EXISTS shopcart");
        db.execSQL("DROP TABLE IF EXISTS table_history");
        db.execSQL("DROP TABLE IF EXISTS bi_exc_data");
        onCreate(db);
    }
}
