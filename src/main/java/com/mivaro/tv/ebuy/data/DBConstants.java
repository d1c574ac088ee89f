/*
 * Names the SQLite database file, its schema version and, in nested interfaces, each table name
 * and its column names, which DataBase joins into its create and drop statements. Changing VERSION
 * makes the open helper run DataBase.onUpgrade, which drops and recreates every table, so raising
 * it discards all stored rows.
 */
package com.mivaro.tv.ebuy.data;

/**
 * 数据库相关常量定义
 * 
 */
public interface DBConstants {

	/** 数据库名称 */
	public static final String NAME = "SUNINGEBUYTV.DB";

	/** 数据库版本 */
	public static final int VERSION = 22;

	/**
	 * These names feed both the create statements and the DROP TABLE IF EXISTS statements, so
	 * renaming one here leaves a table under the old name untouched on upgrade.
	 */
	interface Table_Names {
		/** 保存用户登录信息的sql变量名 */
		public static final String USER = "user";

		/** 保存历史搜索关键字的sql变量名 */
		public static final String TABLE_HISTORY = "table_history";
		
        /** 保存BI数据的表名 */
        public static final String BI_EXC_DATA = "bi_exc_data";

		/**
		 * 购物车表名
		 */
		String SHOPCART = "shopcart";
	}

	/**
	 * Columns of the user table; ID becomes its text primary key, allowing one row per user ID.
	 */
	interface User {

		/** 会员ID */
		public static final String ID = "user_id";

		/** 用户帐号 */
		public static final String LOGIN_NAME = "login_name";

		/** 用户密码 */
		public static final String LOGIN_PASSWORD = "login_password";

		/** 登陆时间 */
		public static final String LOGIN_TIME = "login_time";

		/** 登陆状态 */
		public static final String IS_LOGIN = "is_login";

		/** 个人首选性别 */
		public static final String LOGIN_SEX = "login_sex";

		/** 登陆客户号 */
		public static final String LOGIN_CUSTNUM = "login_custnum";
	}

	/**
	 * Columns of the search history table; the keyword is the primary key, so each distinct
	 * keyword has at most one row.
	 */
	interface TABLE_HISTORY {

		/** 搜索框历史关键字 */
		String HISTORY_KEYWORD = "keyword";

		/** 搜索框历史类型 */
		String HISTORY_TYPE = "type";

		/** 搜索框历史日期 */
		String HISTORY_DATE = "date";
	}
	
	
	/** BI数据表的列 */
    interface BI_EXC_DATA {

        /** 接口名称 */
        String API_NAME = "biAPIName";

        /** json */
        String API_PARAMETER = "json";
    }

	/**
	 * Columns of the cart table; ID is declared integer primary key, so SQLite fills it in when a
	 * row is inserted without one.
	 */
	interface SHOPCART {

		/** 主键 */
		public static final String ID = "_id";

		/** 商品id */
		public static final String PRODUCT_ID = "product_id";

		/** 商品编码 */
		public static final String PRODUCT_NUMBER = "product_number";

		/** 商品名称 */
		public static final String PRODUCT_NAME = "product_name";

		/** 加入购物车数量 */
		public static final String PRODUCT_QUANTITY = "product_quantity";

		/** 价格 */
		public static final String PRODUCT_PRICE = "product_price";

		/** 配送城市 */
		public static final String PRODUCT_CITY_ID = "product_city_id";

		/** 用户暂时的ID **/
		public static final String USER_ACCOUNT_ID = "user_account_id";

		/** 不能加入计算标示 **/
		public static final String IS_CANNT_CHECK = "is_cannt_check";

		/** 选中的结算标示 **/
		public static final String IS_CHECKED = "is_checked";

		/** 商品提供码 */
		public static final String SUPPLIER_CODE = "supplier_code";

		/** 活动ID */
		public static final String ACT_ID = "act_id";

		/** 商品条目编码 */
		public static final String ITEM_ID = "item_id";
		
		/** special */
		public static final String SPECIAL = "special";
	}
}
