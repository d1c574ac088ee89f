package com.mivaro.tv.sdk.persistent.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite 数据库的基类：建表/升级由子类完成，这里提供常用的增删改查。
 * 条件以列名数组和值数组给出，组成 "列1=? and 列2=?" 由参数绑定取值。
 */
public abstract class SQLiteHelper extends SQLiteOpenHelper {

    public SQLiteHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /** 执行查询语句，调用者负责关闭 Cursor */
    public Cursor doQuery(String sql) {
        // No bind arguments, so sql must carry its own values.
        return getReadableDatabase().rawQuery(sql, null);
    }

    /** 执行非查询语句 */
    public void executeSQL(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    /** 插入一行，返回行号，失败返回 -1 */
    public long doInsert(String table, ContentValues values) {
        return getWritableDatabase().insert(table, null, values);
    }

    /**
     * 更新满足条件的行；columns 为 null 时更新所有行。返回更新的行数。
     */
    public int doUpdate(String table, ContentValues values, String[] columns, String[] args) {
        // args is dropped when columns is null. Otherwise each column takes one ?, so args needs
        // one value per column. An empty columns array gives no where clause but still passes
        // args, so args must then be null or empty.
        return getWritableDatabase().update(table, values, where(columns), columns == null ? null : args);
    }

    /**
     * 删除满足条件的行；columns 为 null 时删除所有行。返回删除的行数。
     */
    public int doDelete(String table, String[] columns, String[] args) {
        return getWritableDatabase().delete(table, where(columns), columns == null ? null : args);
    }

    /**
     * Example: {"id", "type"} gives "id=? and type=?"; names are inserted as given.
     */
    private static String where(String[] columns) {
        if (columns == null || columns.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sb.append(" and ");
            }
            sb.append(columns[i]).append("=?");
        }
        return sb.toString();
    }
}
