package com.mivaro.tv.ebuy.config;

/**
 * Shared table and column names for the local database; a changed value must match the schema the
 * helper creates, or queries hit missing columns.
 */
public interface DBConstants {
    String DB_NAME = "SUNINGEBUYTV.DB";

    /**
     * Raising this number makes SQLiteOpenHelper run its upgrade path on devices holding an older
     * schema; lowering it below an installed version makes opening the database fail.
     */
    int DB_VERSION = 17;

    /**
     * Table names; the crash handler writes to TABLE_CRASHINFO.
     */
    interface DBTable {
        String TABLE_SEARCHINFO = "table_searchinfo";

        String TABLE_PAGEINFO = "table_pageinfo";

        /**
         * The constant name says USEINFO while the table is "table_userinfo"; callers must use the
         * name as it stands.
         */
        String TABLE_USEINFO = "table_userinfo";

        String TABLE_HISTORY = "table_history";

        String TABLE_PHONENO = "table_phone_number";

        String TABLE_PROVINCE = "table_province";

        String TABLE_CITY = "table_city";

        String TABLE_DISTRICT = "table_district";

        String TABLE_STORE = "table_store";

        String TABLE_STREET = "table_street";

        String TABLE_SHOPPINGCART = "table_shoppingcart";

        String TABLE_CATEGORY_BROWSE = "table_category_browse";

        String TABLE_THIRD_SORTCATEGORY_BROWSE = "table_third_sortcategory_browse";
       
        String TABLE_SECOND_SORTCATEGORY_BROWSE = "table_second_sortcategory_browse";
        
        String TABLE_SECOND_BRANDCATEGORY_BROWSE = "table_second_brandcategory_browse";
        
        String TABLE_CRASHINFO = "table_crashinfo";
        
        String TABLE_ONE_KEY_BUY = "table_one_key_buy";
        
        String TABLE_ADDRESS = "table_address";
        
        String TABLE_USER = "table_user";

        String TABLE_BROWSER_HISTORY = "table_browser_history";
    }

    /**
     * Columns of the page-visit table; LOGIN_TYPE and LOGIN_NAME use the same column names as the
     * crash and search tables.
     */
    interface PageInfo {
        String PAGE_NAME = "pagename";

        String LOGIN_TYPE = "logintype";

        String LOGIN_NAME = "loginname";

        String PAGE_INDATE = "indate";

        String PAGE_OUTDATE = "outdate";

        String PAGE_ORDER = "pageorder";
    }

    /**
     * Columns of the search table, keyed by keyword with a count column beside it.
     */
    interface SEARCHINFO {
        String LOGIN_TYPE = "logintype";

        String LOGIN_NAME = "loginname";

        String SEARCH_KEYWORD = "keyword";

        String SEARCH_COUNT = "count";
    }

    /**
     * Columns of the app-session table, holding a start and an end date per row.
     */
    interface USERINFO {
        String LOGIN_TYPE = "logintype";

        String LOGIN_NAME = "loginname";

        String APP_STARTDATE = "startdate";

        String APP_ENDDATE = "enddate";
    }

    /**
     * Columns of the history table, holding keyword, date and type.
     */
    interface HISTORY {
        String HISTORY_KEYWORD = "keyword";

        String HISTORY_DATE = "date";
        String HISTORY_TYPE = "type";
    }

    public interface PHONEPAY {
        String USER_PHONE_NUMBER = "usernumber";
        String PHONE_HISTORY_DATE = "phonedate";
    }

    /**
     * Column names for the province, city, district, street and store tables; each level carries a
     * code and a name.
     */
    public interface AREA {
        /** 四级地域之省编码 */
        String AREA_PRO_CODE = "pro_code";

        /** 四级地域之省名称 */
        String AREA_PRO_NAME = "pro_name";

        /** 四级地域之市编码 */
        String AREA_CITYCODE = "citycode";

        /** 四级地域之市名称 */
        String AREA_CITYNAME = "cityname";

        /** 四级地域之区县编码 */
        String AREA_DISTRICT_CODE = "district_code";

        /** 四级地域之区县名称 */
        String AREA_DISTRICT_NAME = "district_name";

        /** 四级地域之街道编码 */
        String AREA_STREET_CODE = "street_code";

        /** 四级地域之街道名称 */
        String AREA_STREET_NAME = "street_name";

        /** 四级地域之门店编码 */
        String AREA_STORE_CODE = "store_code";

        /** 四级地域之门店名称 */
        String AREA_STORE_NAME = "store_name";

        /** 数据时间 */
        String AREA_DATETIME = "datetime";
    }

    /**
     * Cart columns plus the action strings and observer id used to route cart database operations.
     */
    public interface SHOPPINGCART {
        /** Key id */
        public static final String KEY_ID = "_id";

        /** Key product id */
        public static final String KEY_PRODUCT_ID = "productId";

        /** Key product quantity */
        public static final String KEY_PRODUCT_QUANTITY = "productquantity";

        /** Key product special */
        public static final String KEY_PRODUCT_SPECIAL = "productspecial";

        /** Key product city code */
        public static final String KEY_PRODUCT_CITYCODE = "productcitycode";

        /**
         * Unlike the other cart keys, this column name has no comment.
         */
        public static final String KEY_PRODUCT_PACKAGE_TYPE = "productpackagetype";

        // action for query
        /** Used to Shopping Cart Inquiry operation */
        public static final String ACTION_QUERY = "ShoppingCartQuery";

        // Action to implement the insert operation
        /** Used to insert into the shopping cart database operation */
        public static final String ACTION_INSERT = "ShoppingCartInsert";

        // Action delete operation is being implemented
        /** Used to implement operations to delete the Shopping Cart Database */
        public static final String ACTION_DELETE = "ShoppingCartDelete";

        // Observer id
        /** Used to identify the Observer Shopping Cart Operational Database */
        public static final String OBSERVER_ID = "IShoppingCartDataBaseObserver";

    }

    /**
     * Columns of the top-level category browse table.
     */
    public interface CategoryBrowse {
        /** Key id*/  
        public static final String CATEGORY_ID = "catalogId";
        /** Key categoryName*/  
        public static final String CATEGORY_NAME = "categoryName";
        /** Key categoryCode*/  
        public static final String CATEGORY_CODE = "categoryCode";
    }
    
    /**
     * Columns of the second-level sort category table; CATEGORY_CODE links a row to its parent
     * category.
     */
    public interface SortcategoryBrowse {
        /** Key sortCategoryId*/  
        public static final String SORTCATEGORY_ID = "sortCategoryId";
        /** Key sortCategoryName*/  
        public static final String SORTCATEGORY_NAME = "sortCategoryName";
        /** Key categoryCode*/  
        public static final String CATEGORY_CODE = "categoryCode";
        /** Key sortCategoryCode*/  
        public static final String SORTCATEGORY_CODE = "sortCategoryCode";
        /** Key sortCategoryUrl*/  
        public static final String SORTCATEGORY_URL = "sortCategoryUrl";
    }
    
    /**
     * Columns of the second-level brand table, also linked to the parent through CATEGORY_CODE.
     */
    public interface BrandcategoryBrowse {
        /** Key categoryCode*/  
        public static final String CATEGORY_CODE = "categoryCode";
        /** Key brandCategoryCode*/  
        public static final String BRANDCATEGORY_CODE = "brandCategoryCode";
        /** Key brandCategoryName*/  
        public static final String BRANDCATEGORY_NAME = "brandCategoryName";
        /** Key brandCategoryUrl*/  
        public static final String BRANDCATEGORY_URL = "brandCategoryUrl";
    }
    
    
    /**
     * The column value "scondCategoryCode" is spelled as stored; correcting it here alone would
     * stop matching the existing column.
     */
    public interface ThirdsortcategoryBrowse {
        /** Key scondCategoryCode*/  
        public static final String SECONDCATEGORY_CODE = "scondCategoryCode";
        /** Key thirdCategoryId*/  
        public static final String THIRDSORTCATEGORY_ID = "thirdCategoryId";
        /** Key thirdCategoryName*/  
        public static final String THIRDSORTCATEGORY_NAME = "thirdCategoryName";
        /** Key thirdCategoryCode*/  
        public static final String THIRDSORTCATEGORY_CODE = "thirdCategoryCode";
    }
    
    /**
     * Columns written by SuningExceptionHandler; LOGIN_NAME is empty for rows with login type "G".
     */
    public interface PageCrash {
        /** Page Crash Key Login Type*/  
        public static final String LOGIN_TYPE = "logintype";
        /** Page Crash Key Login Name*/  
        public static final String LOGIN_NAME = "loginname";
        /** Page Crash Key Crash Message*/  
        public static final String ERROR_MESSAGE = "errormessage";
    }
    
    /**
     * Address and order defaults for one-key buying; most names match UserAddress, so the two
     * tables share column names.
     */
    public interface OneKeyBuy {
        /** Key userid*/
        public static final String USER_ID = "userid";  
        /** Key username*/
        public static final String USERNAME = "username";
        /** Key nikename*/
        public static final String NAME = "nikename";
        /** Key addressno*/
        public static final String ADDRESSNO = "addressno";
        /** Key tel*/
        public static final String TEL = "tel";
        /** Key province*/
        public static final String PROVINCE = "province";
        /** Key city*/
        public static final String CITY = "city";
        /** Key district*/
        public static final String DISTRICT = "district";
        /** Key town*/
        public static final String TOWN = "town";
        /** Key addresscontent*/
        public static final String ADDRESSCONTENT = "addresscontent";
        /** Key provincecode*/
        public static final String PROVINCECODE = "provincecode";
        /** Key citycode*/
        public static final String CITYCODE = "citycode";
        /** Key districtcode*/
        public static final String DISTRICTCODE = "districtcode";
        /** Key towncode*/
        public static final String TOWNCODE = "towncode";
        /** Key deliverway*/
        public static final String DELIVERWAY = "deliverway";
        /** Key payment*/
        public static final String PAYMENT = "payment";
        /** Key invoice*/
        public static final String INVOICE = "invoice";
        /** Key isdefault*/
        public static final String ISDEFAULT = "isdefault";
        /** Key createtime*/
        public static final String CREATETIME = "createtime";
        
    }
    
    /**
     * Columns of the stored-login table.
     */
    public interface USER {
        /** Login user name*/
        public static final String USER_NAME = "userName";
        /** Key passWord*/
        public static final String USER_PASSWORD = "passWord";
        /** Key lastLoginDate*/
        public static final String USER_LASTLOGINDATE = "lastLoginDate";
    }

    /**
     * Columns of the browse-history table; the PRODECT spelling is only in the constant names, the
     * column values are spelled normally.
     */
    public interface BROWSERHISTORY {
        /** Item product code */
        public static final String KEY_PRODUCTCODE = "productCode";
        /** Item Key productId */
        public static final String KEY_PRODUCT_ID = "productId";
        /** Item name */
        public static final String KEY_PRODECT_TITLE = "productTitle";
        /** Key productPictureUrl */
        public static final String KEY_PRODECT_PICTUREURL = "productPictureUrl";
        /** Key cityCode */
        public static final String KEY_CITY_CODE = "cityCode";
        /** Key force_disable_add_cart */
        public static final String KEY_FORCE_DISABLE_ADD_CART = "force_disable_add_cart";
        /** Key price */
        public static final String KEY_PRICE = "price";
        /** Key book code */
        public static final String KEY_KIND_BOOK_CODE = "bookCode";
        
        public static final String KEY_RATING = "rating";
    }
    
    /**
     * Columns of the address table, holding both region names and region codes for each level.
     */
    public interface UserAddress {
        /** userid*/
        public static final String USER_ID = "userid";  
        /** recipient*/
        public static final String USER_RECIPIENT = "recipient";
        /** usedByEasilyBuy*/
        public static final String USER_USEDBYEASILYBUY = "usedByEasilyBuy";
        /** addressContent*/
        public static final String USER_ADDRESSCONTENT = "addresscontent";
        /** tel*/
        public static final String USER_TEL = "tel";
        /** provinceName*/
        public static final String USER_PROVINCENAME = "provinceName";
        /** cityName*/
        public static final String USER_CITYNAME = "cityName";
        /** districtName*/
        public static final String USER_DISTRICTNAME = "districtName";
        /** townName*/
        public static final String USER_TOWNNAME = "townName";
        /** province*/
        public static final String USER_PROVINCE = "province";
        /** city*/
        public static final String USER_CITY = "city";
        /** district*/
        public static final String USER_DISTRICT = "district";
        /** town*/
        public static final String USER_TOWN = "town";
        /** addressno*/
        public static final String USER_ADDRESSNO = "addressno";
        /** createtime*/
        public static final String USER_CREATETIME = "createtime";
    }
}
