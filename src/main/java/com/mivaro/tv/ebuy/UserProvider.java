/*
 * Exposes the user table of the shared SQLite database through content URIs, where the list URI
 * addresses the whole table and the list URI plus a numeric segment addresses the row whose
 * user_id equals that number. onCreate takes the single writable connection from DatabaseHelper
 * and registers an observer on the list URI and everything below it. Every other call first routes
 * the URI through uriMatcher to pick the table-wide or single-row form. Delete, insert and update
 * then notify the content resolver so that open cursors can reload.
 */
package com.mivaro.tv.ebuy;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.tv.ebuy.account.DatabaseHelper;

import java.util.HashMap;

/**
 * 类说明<BR>
 * 操作User表，实现数据的查询，添加，修改，删除
 * 
 */
public class UserProvider extends ContentProvider {

    /**
     * 数据库对象
     */
    private SQLiteDatabase database;

    /**
     * 操作User表的URI
     */
    public static final Uri contentUri = Uri.parse("content://com.mivaro.tv.ebuy.UserProvider/user");
    /**
     * user表每条记录的匹配码
     */
    private static final int USER_LIST = 1;
    /**
     * user表单条记录的匹配码
     */
    private static final int USER_ID = 2;

    /**
     * 操作user表的URI匹配对象
     */
    private static final UriMatcher uriMatcher;
    static {
        // With NO_MATCH, match() returns -1 for any URI not added below, which sends it to the
        // default branch of each switch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(
                "com.mivaro.tv.ebuy.UserProvider", "user", USER_LIST);
        // The '#' wildcard matches only a numeric segment, so user/7 gives USER_ID while user/abc
        // gives no match.
        uriMatcher.addURI("com.mivaro.tv.ebuy.UserProvider",
                "user/#", USER_ID);
    }

    /**
     * 查询user表时的列别名映射
     */
    private static HashMap<String, String> projectionMap;
    static {
        // SQLiteQueryBuilder accepts only projection columns found in this map and throws for
        // others such as login_time, while a null projection selects just these three columns.
        projectionMap = new HashMap<String, String>();
        projectionMap.put("user_id", "user_id");
        projectionMap.put("login_name", "login_name");
        projectionMap.put("login_password",
                "login_password");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        switch (uriMatcher.match(uri)) {
        case USER_LIST:
            count = database.delete("user", selection,
                    selectionArgs);
            break;
        case USER_ID:
            String userId = uri.getPathSegments().get(1);
            // The id is joined to any caller selection with AND, e.g. selection "is_login=1" gives
            // "user_id=7 AND (is_login=1)", and selectionArgs bind only the placeholders inside
            // the caller's part.
            count = database.delete("user",
                    "user_id="
                            + userId
                            + (!TextUtils.isEmpty(selection) ? " AND ("
                                    + selection + ')' : ""), selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        // Observers are notified with the request URI itself, not with one URI per removed row.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
        case USER_LIST:
            return "vnd.android.cursor.dir/vnd.android.user";
        case USER_ID:
            return "vnd.android.cursor.item/vnd.android.user";
        default:
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Inserts are accepted only on the list URI, so a URI such as user/7 throws here.
        if (uriMatcher.match(uri) != USER_LIST) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        ContentValues values;
        if (initialValues != null) {
            // The caller's values are copied, so the checks and insert below never alter the
            // caller's object.
            values = new ContentValues(initialValues);
            Log.e("UserProviderinsert", "initialValues is not null");
        } else {
            values = new ContentValues();
        }
        // The three checks test only for the keys, so a key stored with putNull passes, while null
        // or empty initialValues fail at this first check.
        if (values.containsKey("user_id") == false)
            throw new SQLException("user_id  is  null");
        if (values.containsKey("login_name") == false)
            throw new SQLException("login_name  is  null");
        if (values.containsKey("login_password") == false)
            throw new SQLException("login_password  is  null");

        // SQLiteDatabase.insert returns -1 on failure, for example when user_id repeats the text
        // primary key. On success it returns the SQLite rowid, not the user_id value.
        long rowId = database.insert("user",
                null, values);

        if (rowId > 0) {
            // The returned URI ends in that rowid, e.g. user/3 for the third row stored.
            Uri userUri = ContentUris.withAppendedId(contentUri, rowId);
            getContext().getContentResolver().notifyChange(userUri, null);
            return userUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        // onCreate reports success only when the shared connection could be obtained.
        database = DatabaseHelper.getDatabase(getContext());
        // Passing true means that changes notified on child URIs such as user/7 also reach this
        // observer.
        getContext().getContentResolver().registerContentObserver(contentUri,
                true,
                new UserChangeObserver(new Handler()));
        return (database == null) ? false : true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("user");

        // The default branch queries the whole table instead of throwing, unlike getType, delete
        // and update.
        switch (uriMatcher.match(uri)) {
        case USER_LIST:
            queryBuilder.setProjectionMap(projectionMap);
            break;
        case USER_ID:
            queryBuilder.setProjectionMap(projectionMap);
            // appendWhere adds the id condition, and the builder ANDs it with the caller's
            // selection.
            queryBuilder.appendWhere("user_id="
                    + uri.getPathSegments().get(1));
            break;
        default:
            queryBuilder.setProjectionMap(projectionMap);
        }

        String orderBy;
        // Without a sort order, rows come back ordered by user_id as text, so "10" comes before
        // "9".
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = "user_id";
        } else {
            orderBy = sortOrder;
        }

        // below is the final sql query string:
        // select [projection.toString] from [TABLES]
        // where [selection.toString] order by [sortOrder]
        Cursor c = queryBuilder.query(database, projection, selection,
                selectionArgs, null, null, orderBy);
        // setNotificationUri also watches URIs below the given one, so a cursor on the list URI is
        // told about the user/3 notice sent by insert.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int count = 0;

        switch (uriMatcher.match(uri)) {
        case USER_LIST:
            count = database.update("user", values,
                    selection, selectionArgs);
            break;
        case USER_ID:
            // The id is taken and combined with the caller's selection in the same way as in
            // delete.
            String userId = uri.getPathSegments().get(1);
            count = database.update("user", values,
                    "user_id="
                            + userId
                            + (!TextUtils.isEmpty(selection) ? " AND ("
                                    + selection + ')' : ""), selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * 类说明<BR>
     * user表内容发生变化时观察的类
     * 
     */
    public class UserChangeObserver extends ContentObserver {

        /**
         * The handler decides which thread receives onChange, and onCreate passes one bound to the
         * thread it runs on.
         */
        public UserChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
        }
    }
}
