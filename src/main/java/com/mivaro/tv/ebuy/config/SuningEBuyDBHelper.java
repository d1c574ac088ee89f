/*
 * Defines the local SQLite schema for this shopping app. On creation, one transaction builds
 * twenty tables: region levels from province to store, users, search and browse history, usage
 * statistics, addresses, one-key purchase, cart, category browsing and phone numbers. It also adds
 * unique indexes on the five region tables and seeds one city row. An upgrade drops those same
 * twenty tables and calls onCreate again, so creation and upgrade share one code path and both
 * reset the static flags. Separately, a static observer list shared by every helper instance
 * receives keyed actions in registration order until one observer claims the action.
 */
package com.mivaro.tv.ebuy.config;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.mivaro.tv.ebuy.utils.ObjectReference;
import com.mivaro.tv.sdk.persistent.database.SQLiteHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * sqlite 辅助类
 */
public class SuningEBuyDBHelper extends SQLiteHelper {

    //数据库创建时置为 defaultBoolean
    public static boolean bIsFirst;
    /**
     * Copied into bIsFirst by onCreate; since onUpgrade ends by calling onCreate, an upgrade sets
     * bIsFirst to this value just as a fresh install does.
     */
    public static boolean defaultBoolean = true;
    /**
     * Set to false by onCreate, on fresh creation and on upgrade alike; nothing in this class sets
     * it to true.
     */
    public static boolean mIsBoot;
    /**
     * 程序内 数据有更新 需要进行通知 <br>
     *
     */
    private static final List<IDataBaseObserver> M_OBSERVERS = new ArrayList<IDataBaseObserver>();

    public SuningEBuyDBHelper(final Context context) {
        // Version 17 is the schema version; raising it makes onUpgrade drop every listed table and
        // rebuild from scratch, so all stored rows are lost. The file is this flow's own: the main
        // version keeps its other schema in SUNINGEBUYTV.DB at version 22 (account.DatabaseHelper).
        super(context, "SUNINGEBUYTV_OLD.DB", 17);
    }

    private static final String CREAT_TABLE_IF_NOT_EXISTS = "create table if not exists ";

    private static final String TEXT_NOT_NULL = " text not null,";

    /**
     * Opens the column list with the autoincrement _id and leaves a trailing comma, so every use
     * must append at least one more column and the closing parenthesis.
     */
    private static final String ID_INTEGER_PRIMARY_KEY_AUTO = "(_id integer primary key autoincrement,";

    private static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS ";

    /**
     * Complete cart statement used as-is by onCreate; all five data columns are text not null, so
     * an insert that omits any of them, quantity included, fails.
     */
    private static final String TABLE_CREATE = "create table if not exists table_shoppingcart (_id integer primary key autoincrement, productId text not null, productquantity text not null, productcitycode text not null, productpackagetype text not null, productspecial text not null);";
    
    @Override
    public void onCreate(final SQLiteDatabase db) {
        // These static flags are set before the transaction begins, so they change even if a later
        // statement fails and everything is rolled back.
        bIsFirst = defaultBoolean;
        mIsBoot = false;
        // Every statement below runs in one transaction: unless the end of the try block is
        // reached, endTransaction rolls back and no table from this call remains.
        db.beginTransaction();
        try {
            String createSql = null;
            // 地图-省份表
            createSql = CREAT_TABLE_IF_NOT_EXISTS + "table_province" + ID_INTEGER_PRIMARY_KEY_AUTO
                    + "pro_code text,"
                    + "pro_name text,"
                    + "datetime datetime" + ")";

            db.execSQL(createSql);

            // 地图-城市表
            createSql = CREAT_TABLE_IF_NOT_EXISTS + "table_city" + ID_INTEGER_PRIMARY_KEY_AUTO
                    + "pro_code text,"
                    + "pro_name text,"
                    + "citycode text,"
                    + "cityname text,"
                    + "datetime datetime"
                    + ")";
            db.execSQL(createSql);

            // 地图-区县表
            createSql = CREAT_TABLE_IF_NOT_EXISTS + "table_district" + ID_INTEGER_PRIMARY_KEY_AUTO
                    + "citycode text,"
                    + "district_code text,"
                    + "district_name text,"
                    + "datetime datetime"
                    + ")";
            db.execSQL(createSql);

            // 地图-乡镇街道表
            createSql = CREAT_TABLE_IF_NOT_EXISTS + "table_street" + ID_INTEGER_PRIMARY_KEY_AUTO
                    + "district_code text,"
                    + "street_code text,"
                    + "street_name text,"
                    + "datetime datetime"
                    + ")";
            db.execSQL(createSql);

            // 地图-门店表
            createSql = CREAT_TABLE_IF_NOT_EXISTS + "table_store" + ID_INTEGER_PRIMARY_KEY_AUTO
                    + "district_code text,"
                    + "store_code text,"
                    + "store_name text,"
                    + "datetime datetime"
                    + ")";
            db.execSQL(createSql);

            // 用户表
            createSql = CREAT_TABLE_IF_NOT_EXISTS + "table_user(userName text primary key,passWord text,lastLoginDate datetime)";
            // userName is the primary key and there is no _id column, so saving a second row for
            // the same name fails unless the insert replaces the old one.
            db.execSQL(createSql);

            // 历史搜索表
            createSql = CREAT_TABLE_IF_NOT_EXISTS + "table_history" + ID_INTEGER_PRIMARY_KEY_AUTO
                    + "keyword text,"
                    + "type integer,"
                    + "date text)";
            // date is plain text with no format enforced here, unlike the datetime columns of the
            // region tables.
            db.execSQL(createSql);

            //商品浏览历史
            createSql = CREAT_TABLE_IF_NOT_EXISTS + "table_browser_history" + ID_INTEGER_PRIMARY_KEY_AUTO + "cityCode text,productCode text,productId text,price text,rating text,bookCode text,productTitle text,productPictureUrl text,force_disable_add_cart boolean)";
            // force_disable_add_cart is declared boolean, a type name SQLite maps to numeric
            // affinity; SQLite has no boolean storage class, so the values are kept as numbers.
            db.execSQL(createSql);


            // 【数据统计保存数据库建表】 ---begin---
            // 用户信息表
            createSql = CREAT_TABLE_IF_NOT_EXISTS
                    + "table_userinfo(logintype text not null,loginname text,startdate datetime not null,enddate datetime not null)";
            // No primary key or _id column is declared, so identical sessions can be stored twice
            // and rows are addressable only by SQLite's implicit rowid.
            db.execSQL(createSql);

            // 关键字搜索次数记录表
            createSql = CREAT_TABLE_IF_NOT_EXISTS + "table_searchinfo" + ID_INTEGER_PRIMARY_KEY_AUTO
                    + "logintype text not null,"
                    + "loginname text,"
                    + "keyword text,"
                    + "count integer not null"
                    + ")";
            // count is not null, so every insert must supply it; nothing makes (loginname,
            // keyword) unique, so one keyword can end up in several rows.
            db.execSQL(createSql);

            // 单页面访问日志表
            createSql = CREAT_TABLE_IF_NOT_EXISTS + "table_pageinfo"
                    + ID_INTEGER_PRIMARY_KEY_AUTO
                    + "loginname text,"
                    + "logintype text not null,"
                    + "pagename text not null,"
                    + "pageorder integer not null,"
                    + "indate datetime not null,"
                    + "outdate numeric"
                    + ")";
            // indate is required but outdate may be null, so a row can exist with no leave time;
            // outdate is declared numeric while indate is datetime.
            db.execSQL(createSql);

            // 崩溃信息表
            createSql = CREAT_TABLE_IF_NOT_EXISTS + "table_crashinfo"
                    + ID_INTEGER_PRIMARY_KEY_AUTO
                    + "loginname text,"
                    + "logintype text not null,"
                    + "errormessage text"
                    + ")";
            db.execSQL(createSql);

            // 【数据统计保存数据库建表】 ---end---

            // 保存收货地址信息表
            createSql = CREAT_TABLE_IF_NOT_EXISTS + "table_address"
                    + ID_INTEGER_PRIMARY_KEY_AUTO
                    + "tel text,"
                    + "userid text,"
                    + "province text,"
                    + "addressno text,"
                    + "town text,"
                    + "addresscontent text,"
                    + "district text,"
                    + "recipient text,"
                    + "city text,"
                    + "provinceName text,"
                    + "cityName text,"
                    + "districtName text,"
                    + "townName text,"
                    + "usedByEasilyBuy text,"
                    + "createtime integer"
                    + ")";
            // createtime is integer here, while table_one_key_buy below declares its createtime as
            // text.
            db.execSQL(createSql);

            // 一键购立即购买信息表
            createSql = CREAT_TABLE_IF_NOT_EXISTS + "table_one_key_buy"
                    + ID_INTEGER_PRIMARY_KEY_AUTO
                    + "userid text,"
                    + "nikename text,"
                    + "username text,"
                    + "tel text,"
                    + "isdefault text,"
                    + "addressno text,"
                    + "payment text,"
                    + "deliverway text,"
                    + "province text,"
                    + "city text,"
                    + "district text,"
                    + "town text,"
                    + "provincecode text,"
                    + "citycode text,"
                    + "districtcode text,"
                    + "towncode text,"
                    + "addresscontent text,"
                    + "createtime text,"
                    + "invoice text"
                    + ")";
            db.execSQL(createSql);

            //购物车
            createSql = TABLE_CREATE;
            db.execSQL(createSql);

            //ext:类别浏览记录
            /** 一级类别 **/
            createSql = CREAT_TABLE_IF_NOT_EXISTS + "table_category_browse(categoryCode text primary key,categoryName text,catalogId text)";
            // categoryCode is the primary key, so recording a category already present fails
            // unless the insert replaces it.
            db.execSQL(createSql);

            /** 二级根据key值排序的类别 **/
            createSql = CREAT_TABLE_IF_NOT_EXISTS + "table_second_sortcategory_browse(sortCategoryCode text primary key,sortCategoryId text,sortCategoryName text,sortCategoryUrl text,categoryCode text)";
            // Keyed on sortCategoryCode, with the parent's categoryCode stored as a plain column.
            db.execSQL(createSql);

            /** 二级brandId类别 **/
            createSql = CREAT_TABLE_IF_NOT_EXISTS + "table_second_brandcategory_browse(_id integer primary key autoincrement,brandCategoryCode text,brandCategoryName text,brandCategoryUrl text,categoryCode text)";
            // This table uses an autoincrement _id instead of a code key, so the same
            // brandCategoryCode can be stored more than once.
            db.execSQL(createSql);

            /** 三级根据key值排序的类别 **/
            createSql = CREAT_TABLE_IF_NOT_EXISTS + "table_third_sortcategory_browse(thirdCategoryCode text primary key,thirdCategoryName text,thirdCategoryId text,scondCategoryCode text)";
            // The parent link column is spelled scondCategoryCode; queries and inserts must use
            // that exact name.
            db.execSQL(createSql);

            // 手机号码表
            createSql = CREAT_TABLE_IF_NOT_EXISTS + "table_phone_number(_id integer primary key autoincrement,usernumber text,phonedate text)";
            // usernumber is not unique and phonedate is text, so the same number can be stored
            // repeatedly with any date format.
            db.execSQL(createSql);

            // These statements lack IF NOT EXISTS, so each throws if its index already exists and
            // rolls back the whole transaction; onUpgrade avoids this because SQLite drops a
            // table's indexes together with the table.
            createSql = "create unique index index_pro on table_province(pro_code)";
            db.execSQL(createSql);

            // Uniqueness is on the (pro_code, citycode) pair, not on citycode alone, so one city
            // code may appear under two provinces.
            createSql = "create unique index index_city on table_city(pro_code,citycode)";
            db.execSQL(createSql);

            createSql = "create unique index index_dist on table_district(citycode,district_code)";
            db.execSQL(createSql);

            createSql = "create unique index index_town on table_street(district_code,street_code)";
            db.execSQL(createSql);

            createSql = "create unique index index_shop on table_store(district_code,store_code)";
            db.execSQL(createSql);

            // SimpleDateFormat uses the device's default time zone, so the seeded datetime is
            // local time in the form yyyy-MM-dd HH:mm:ss.
            final String currentDate = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss").format(new Date());

            // 默认城市
            createSql = "insert into table_city(citycode,cityname,pro_code,pro_name,datetime)values('9173','\u5357\u4eac\u5e02','100','\u6c5f\u82cf\u7701','"
                    + currentDate + "')";
            // Seeds one city row with city code 9173 under province code 100; table_city has just
            // been created here, so index_city does not reject the pair. No matching
            // table_province row is inserted.
            db.execSQL(createSql);

            // Reached only if every statement above succeeded; this mark is what makes
            // endTransaction commit instead of roll back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is printed and not rethrown, so onCreate returns normally even when
            // the rollback has undone every table of this call.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Neither version argument is read: an upgrade from any old version drops the same twenty
        // tables onCreate builds, and these drops run outside any transaction.
        db.execSQL(DROP_TABLE_IF_EXISTS + "table_province");
        db.execSQL(DROP_TABLE_IF_EXISTS + "table_city");
        db.execSQL(DROP_TABLE_IF_EXISTS + "table_district");
        db.execSQL(DROP_TABLE_IF_EXISTS + "table_street");
        db.execSQL(DROP_TABLE_IF_EXISTS + "table_store");
        db.execSQL(DROP_TABLE_IF_EXISTS + "table_history");
        db.execSQL(DROP_TABLE_IF_EXISTS + "table_browser_history");
        db.execSQL(DROP_TABLE_IF_EXISTS + "table_user");
        db.execSQL(DROP_TABLE_IF_EXISTS + "table_userinfo");
        db.execSQL(DROP_TABLE_IF_EXISTS + "table_searchinfo");
        db.execSQL(DROP_TABLE_IF_EXISTS + "table_pageinfo");
        db.execSQL(DROP_TABLE_IF_EXISTS + "table_crashinfo");
        db.execSQL(DROP_TABLE_IF_EXISTS + "table_shoppingcart");
        db.execSQL(DROP_TABLE_IF_EXISTS + "table_address");
        db.execSQL(DROP_TABLE_IF_EXISTS + "table_one_key_buy");
        db.execSQL(DROP_TABLE_IF_EXISTS + "table_category_browse");
        db.execSQL(DROP_TABLE_IF_EXISTS + "table_second_sortcategory_browse");
        db.execSQL(DROP_TABLE_IF_EXISTS + "table_second_brandcategory_browse");
        db.execSQL(DROP_TABLE_IF_EXISTS + "table_third_sortcategory_browse");
        db.execSQL(DROP_TABLE_IF_EXISTS + "table_phone_number");
        // Must follow all the drops: otherwise create if not exists would keep each old table with
        // its old columns, and the index statements would fail and roll onCreate back.
        onCreate(db);
    }

    /**
     * 注册一个监听者进入到列表中
     *
     * @param ob 需要添加的监听者
     * @return 是否添加成功
     */
    public boolean registObserver(final IDataBaseObserver ob) {
        // M_OBSERVERS is static, so an observer registered through any helper instance is notified
        // through every instance. Duplicates are not filtered: ArrayList.add always returns true,
        // so an observer registered twice is asked twice by doAction.
        boolean bRet = false;
        if (null != ob && null != M_OBSERVERS) {
            synchronized (M_OBSERVERS) {
                bRet = M_OBSERVERS.add(ob);
            }
        }
        return bRet;
    }

    /**
     * 清除这个监听者
     *
     * @param ob 需要清除的监听者
     * @return 是否清除成功
     */
    public boolean unRegistObserver(final IDataBaseObserver ob) {
        // ArrayList.remove drops only the first entry equal to ob, so an observer registered twice
        // stays in the list once; the result is false when ob was never registered or is null.
        boolean bRet = false;
        if (null != ob && null != M_OBSERVERS) {
            synchronized (M_OBSERVERS) {
                bRet = M_OBSERVERS.remove(ob);
            }
        }
        return bRet;
    }

    /**
     * A null or empty key does nothing. The list lock is held while each observer runs, so other
     * threads cannot register or unregister in the meantime. An observer that changes the list
     * from inside its action call can make the iterator throw ConcurrentModificationException.
     */
    public void doAction(final String key, final Bundle bundle, final ObjectReference<Cursor> ref) {
        if (null != key && key.length() > 0 && null != M_OBSERVERS) {
            synchronized (M_OBSERVERS) {
                // 第一个处理了该动作的监听者之后不再继续通知
                for (final IDataBaseObserver ob : M_OBSERVERS) {
                    if (ob.action(key, bundle, ref)) {
                        break;
                    }
                }
            }
        }
    }

}
