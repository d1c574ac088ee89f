/*
 * Keeps the local shopping cart in the SQLite table shopcart, one row per product line, scoped by
 * a user account id that every method taking one turns into "0" when it is empty. Updates, deletes
 * and selection changes find a row by product id, supplier code and account id together, while
 * delSameProduct leaves the account out of that key. insertShopcart for a single product first
 * reads matching rows through getProductList, then calls insertProduct or updateProduct; the list
 * form inserts every product inside one transaction. The three readers map the same thirteen
 * columns onto ShoppingCartProduct fields by position.
 */
package com.mivaro.tv.ebuy.data.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.model.ShoppingCartProduct;
import com.mivaro.tv.ebuy.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ShopcartDAO extends BaseDAO{
	public static final String TAG = ShopcartDAO.class.getName();
	private static ShopcartDAO instance = null;
	
	/**
	 * Created on the first call and reused afterwards; the BaseDAO constructor takes the database
	 * handle at that point.
	 */
	public static ShopcartDAO getInstance(){
		if(instance==null){
			instance = new ShopcartDAO();
		}
		return instance;
	}
	
	/**
	 * 插入商品
	 * @param product
	 * @param userAccountId
	 */
	public void insertProduct(ShoppingCartProduct product, String userAccountId){
		// An empty or null account id is stored as "0", the value that updateSubscription later
		// reassigns to a real account.
		if(TextUtils.isEmpty(userAccountId)){
			userAccountId = "0";
		}
		ContentValues initialValues = new ContentValues();
		initialValues.put("product_id", product.getCatentryId());
		initialValues.put("product_name", product.getProductName());
		initialValues.put("product_number", product.getPartNumber());
		initialValues.put("product_quantity", product.getQuantity());
		initialValues.put("product_price", product.getItemPrice());
		initialValues.put("product_city_id", product.getCityId());
		initialValues.put("user_account_id", userAccountId);
		// Flags are written as 1 or 0 because every reader treats only 1 as true.
		int ischeck = product.isChecked()?1:0;
		initialValues.put("is_checked", ischeck);
		int isCannotCheck = product.isCanntCheck()?1:0;
		initialValues.put("is_cannt_check", isCannotCheck);
		initialValues.put("supplier_code", product.getSupplierCode());
		initialValues.put("act_id", product.getActId());
		initialValues.put("item_id", product.getOrderItemId());
		initialValues.put("special", product.getSpecial());

		// Inserts unconditionally; insertShopcart is the path that first checks for an existing
		// row with the same product, supplier and account.
		mDb.insert("shopcart", null, initialValues);

		StringBuffer sb = new StringBuffer();
		sb.append(String.format("插入商品：商品id=%s,", product.getCatentryId()));
		sb.append(String.format("商品数量=%s,", product.getQuantity()));
		sb.append(String.format("城市id=%s", product.getCityId()));
		sb.append(String.format("用户id=%s", userAccountId));
		sb.append(String.format("供应商编码=%s", product .getSupplierCode()));
		sb.append(String.format("大聚惠活动id=%s", product.getActId()));
		sb.append(String.format("行项目id=%s", product.getOrderItemId()+String.format("特殊活动special=%s", product.getSpecial())));
		String logMessage = sb.toString();
		LogUtil.d(TAG, logMessage);

	}

	/**
	 * 更新商品到数据库
	 * @param product
	 * @param userAccountId
	 */
	public void updateProduct(ShoppingCartProduct product, String userAccountId){
		if(TextUtils.isEmpty(userAccountId)){
			userAccountId = "0";
		}
		// product_id, supplier_code and user_account_id are left out of the values because they
		// form the WHERE key below.
		ContentValues initialValues = new ContentValues();
		initialValues.put("product_name" , product.getProductName());
		initialValues.put("product_number", product.getPartNumber());
		initialValues.put("product_quantity", product.getQuantity());
		initialValues.put("product_price", product.getItemPrice());
		initialValues.put("product_city_id", product.getCityId());
		int ischeck = product.isChecked()?1:0;
		initialValues.put("is_checked", ischeck);
		int isCannotCheck = product.isCanntCheck()?1:0;
		initialValues.put("is_cannt_check", isCannotCheck);
		initialValues.put("act_id", product.getActId());
		String orderItemId = product.getOrderItemId();
		// An empty order item id keeps the stored item_id instead of blanking it.
		if(!TextUtils.isEmpty(orderItemId)){
			initialValues.put("item_id", orderItemId);
		}
		initialValues.put("special", product.getSpecial()); 
		// Every row matching the key is updated; if none matches, nothing changes and no row is
		// added.
		mDb.update("shopcart", initialValues, "product_id"+ "=? and "+
				"supplier_code"+"=? and "+"user_account_id"+"=?",
				new String[]{product.getCatentryId(), product.getSupplierCode(), userAccountId});

		StringBuffer sb = new StringBuffer();
		sb.append(String.format("更新商品：商品id=%s,", product.getCatentryId ()));
		sb.append(String.format("商品数量=%s,", product.getQuantity()));
		sb.append(String.format("城市id=%s", product.getCityId()));
		sb.append(String.format("用户id=%s", userAccountId));
		sb.append(String.format("供应商编码=%s", product.getSupplierCode()));
		sb.append(String.format("大聚惠活动id=%s", product.getActId()));
		sb.append(String.format("行项目id=%s", product.getOrderItemId()));
		sb.append(String.format("特殊活动special=%s", product.getSpecial ()));
		String logMessage = sb.toString();
		LogUtil.d(TAG, logMessage);

	}
	/**
	 * 从数据库中删除一个产品,根据产品Id
	 * @param product
	 * @param userAccountId
	 */
	public ShoppingCartProduct delProduct(ShoppingCartProduct product, String userAccountId){
		if(TextUtils.isEmpty(userAccountId)){
			userAccountId = "0";
		}
		// Removes only this account's line, unlike delSameProduct.
		mDb.delete("shopcart", 
				"product_id"+ "=? and "+"supplier_code"+"=? and "+"user_account_id"+"=?", 
				new String[]{String.valueOf(product.getCatentryId()), product.getSupplierCode(), userAccountId});

		StringBuffer sb = new StringBuffer();
		sb.append(String.format("删除商品：商品id=%s,", product.getCatentryId()));
		sb.append(String.format("商品数量=%s,", product.getQuantity()));
		sb.append(String.format("城市id=%s", product.getCityId()));
		sb.append(String.format("用户id=%s", userAccountId));
		String logMessage = sb.toString();
		LogUtil.d(TAG, logMessage);
		// Returns the argument itself, unchanged.
		return product;
	}
	
	/**
	 * 从数据库中删除与productId对应的产品(包含不同活动及行项目的所有同款商品)
	 * @param product
	 */
	public void delSameProduct(ShoppingCartProduct product){
		// No account id in the filter: every row with this product and supplier is deleted,
		// whichever user it belongs to, including all activity and line-item variants.
		mDb.delete("shopcart", "product_id" + "=? and "+"supplier_code"+"=?", new String[]{String.valueOf(product.getCatentryId()), product.getSupplierCode()});
	}

	/**
	 * 更改选中状态
	 * @param product
	 * @param userAccountId
	 */
	public ShoppingCartProduct checkProduct(ShoppingCartProduct product, String userAccountId){
		if(TextUtils.isEmpty(userAccountId)){
			userAccountId = "0";
		}
		ContentValues initialValues = new ContentValues();
		// Only is_checked changes; the Boolean is put as it is, and the readers count the row as
		// checked only when it reads back as 1.
		initialValues.put("is_checked", product.isChecked());
		// Uses the same three-column key as updateProduct and delProduct.
		mDb.update("shopcart", initialValues, "product_id"+ "=? and "+"supplier_code"+"=? and "+"user_account_id"+"=?", new String[]{product.getCatentryId(), product.getSupplierCode(), userAccountId});

		StringBuffer sb = new StringBuffer();
		sb.append(String.format("更新商品：商品id=%s,", product.getCatentryId()));
		sb.append(String.format("商品数量=%s,", product.getQuantity()));
		sb.append(String.format("城市id=%s", product.getCityId()));
		sb.append(String.format("用户id=%s", userAccountId));
		String logMessage = sb.toString();
		LogUtil.d(TAG, logMessage);

		return product;
	}

	/**
	 * 根据商品id以及供应商编码获取PRODUCT列表(包含不同活动及行项目的所有同款商品)
	 * @param productId 商品id
	 * @param supplierCode 供应商编码
	 * @return
	 */
	public List<ShoppingCartProduct> getProductList(String productId, String supplierCode, String userAccountId){
		// An empty id becomes "0" here too, so the "0" account's rows are matched when no account
		// is given.
		if(TextUtils.isEmpty(userAccountId)){
			userAccountId = "0";
		}
		List<ShoppingCartProduct> shoppingCartProducts = new ArrayList< ShoppingCartProduct>();

		// Column order here must match the index++ reads below: _id is index 0, is_cannt_check
		// index 7, is_checked index 8 and special index 12, so inserting a column shifts every
		// later read.
		String[] columns = new String[]{ "_id",
				"product_id",
				"product_number",
				"product_name",
				"product_quantity",
				"product_price",
				"product_city_id",
				"is_cannt_check",
				"is_checked",
				"supplier_code",
				"act_id",
				"item_id",
				"special"};

		StringBuffer sb = new StringBuffer();
		sb.append("product_id");
		sb.append("=? and ");
		sb.append("supplier_code");
		sb.append("=? and ");
		sb.append("user_account_id");
		sb.append("=?");

		// Argument order follows the three placeholders in the WHERE string built above.
		String[] selectionArgs = new String[]{productId, supplierCode, userAccountId};

		Cursor mCursor = null;
		try {
			// No ORDER BY is given, so rows come back in whatever order SQLite returns them.
			mCursor = mDb.query("shopcart", columns, sb.toString(), selectionArgs, null, null, null);
			if(mCursor != null){
				while (mCursor.moveToNext()) {
					ShoppingCartProduct shopcarProduct = new ShoppingCartProduct();
					int index = 0;
					shopcarProduct.setId(mCursor.getInt(index++));
					shopcarProduct.setCatentryId(mCursor.getString(index++));
					shopcarProduct.setPartNumber(mCursor.getString(index++));
					shopcarProduct.setProductName(mCursor.getString(index++));
					shopcarProduct.setQuantity(mCursor.getInt(index++));
					shopcarProduct.setItemPrice(mCursor.getString(index++));
					shopcarProduct.setCityId(mCursor.getString(index++));
					// Any stored value other than 1 gives false.
					boolean isCannotCheck =(mCursor.getInt(index++)==1)?true:false;
					shopcarProduct.setCanntCheck(isCannotCheck);
					boolean isChecked = (mCursor.getInt(index++)==1)?true:false;
					shopcarProduct.setChecked(isChecked);
					shopcarProduct.setSupplierCode(mCursor.getString(index++));
					shopcarProduct.setActId(mCursor.getString(index++));
					shopcarProduct.setOrderItemId(mCursor.getString(index++));
					shopcarProduct.setSpecial(mCursor.getString(index++));
					shoppingCartProducts.add(shopcarProduct);
				}
			}
		} catch (Exception e) {
			// On a read error the rows gathered so far are still returned, and the cursor is
			// closed in finally.
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return shoppingCartProducts;
	}
	/**
	 * Moves every row saved under the account "0" to the given account; with an empty id it
	 * rewrites "0" as "0", so nothing changes.
	 */
	public void updateSubscription(String userAccountId){
		if(TextUtils.isEmpty(userAccountId)){
			userAccountId = "0";
		}
		ContentValues initialValues = new ContentValues();
		initialValues.put("user_account_id", userAccountId);
		mDb.update("shopcart", initialValues, "user_account_id"+"=?", new String[]{"0"});
	}
	/**
	 * 添加商品购物车
	 * 
	 * @param product
	 */
	public void insertShopcart(ShoppingCartProduct product, String userAccountId){

		if(TextUtils.isEmpty(userAccountId)){
			userAccountId = "0";
		}

		// The lookup uses the already normalised account id, so the existence check and the write
		// that follows hit the same rows.
		List<ShoppingCartProduct> shoppingCartProducts =  getProductList(product.getCatentryId(), product.getSupplierCode(), userAccountId);
		if(shoppingCartProducts.size()==0){
			insertProduct(product, userAccountId);
		}else{
			// When the product is already present, the stored quantity is replaced by the
			// product's quantity rather than added to it: a stored 2 and an incoming 3 leave 3.
			int newQueantity = product.getQuantity();
			product.setQuantity(newQueantity);			//更新数量
			updateProduct(product, userAccountId);
		}

	}
	/**
	 * 同步到本地购物车
	 * @param remoteShopcart
	 * @param userAccountId
	 */
	public void insertShopcart(List<ShoppingCartProduct> remoteShopcart, String userAccountId){
		if(TextUtils.isEmpty(userAccountId)){
			userAccountId = "0";
		}
		// All inserts commit together once setTransactionSuccessful runs; each product becomes a
		// new row without checking the rows already stored.
		mDb.beginTransaction();
		// insertProduct normalises the account again, but the id is already non-empty here.
		for(ShoppingCartProduct product :remoteShopcart){
			insertProduct(product, userAccountId);
		}
		mDb.setTransactionSuccessful();
		// endTransaction commits because setTransactionSuccessful ran first; without that mark the
		// inserts would be rolled back.
		mDb.endTransaction();
	}

	/**
	 * 根据用户Id获取购物车列表
	 * @param userAccountId
	 * @return
	 */
	public List<ShoppingCartProduct> getShopcart(String userAccountId){
		if(TextUtils.isEmpty(userAccountId)){
			userAccountId = "0";
		}
		List<ShoppingCartProduct> shoppingCartProducts = new ArrayList< ShoppingCartProduct>();

		// Same positional mapping as getProductList; keep this array and the reads below in step.
		String[] columns = new String[]{ "_id",
				"product_id",
				"product_number",
				"product_name",
				"product_quantity",
				"product_price",
				"product_city_id",
				"is_cannt_check",
				"is_checked",
				"supplier_code",
				"act_id",
				"item_id",
				"special"};

		// Only the account filters rows, so checked and unchecked lines are all returned.
		StringBuffer sb = new StringBuffer();
		sb.append("user_account_id");
		sb.append("=?");

		String[] selectionArgs = new String[]{userAccountId};

		Cursor mCursor = null;
		try {
			mCursor = mDb.query("shopcart", columns, sb.toString(), selectionArgs, null, null, null);
			if(mCursor != null){
				while (mCursor.moveToNext()) {
					ShoppingCartProduct shopcarProduct = new ShoppingCartProduct();
					int index = 0;
					shopcarProduct.setId(mCursor.getInt(index++));
					shopcarProduct.setCatentryId(mCursor.getString(index++));
					shopcarProduct.setPartNumber(mCursor.getString(index++));
					shopcarProduct.setProductName(mCursor.getString(index++));
					shopcarProduct.setQuantity(mCursor.getInt(index++));
					shopcarProduct.setItemPrice(mCursor.getString(index++));
					shopcarProduct.setCityId(mCursor.getString(index++));
					boolean isCannotCheck =(mCursor.getInt(index++)==1)?true:false;
					shopcarProduct.setCanntCheck(isCannotCheck);
					boolean isChecked = (mCursor.getInt(index++)==1)?true:false;
					shopcarProduct.setChecked(isChecked);
					shopcarProduct.setSupplierCode(mCursor.getString(index++));
					shopcarProduct.setActId(mCursor.getString(index++));
					shopcarProduct.setOrderItemId(mCursor.getString(index++));
					shopcarProduct.setSpecial(mCursor.getString(index++));
					shoppingCartProducts.add(shopcarProduct);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return shoppingCartProducts;
	}


	/**
	 * Returns this account's lines that are checked (is_checked 1) and not marked is_cannt_check
	 * (0); clearCheckedShopcart deletes exactly this set.
	 */
	public List<ShoppingCartProduct> getCheckedShopcart(String userAccountId){
		if(TextUtils.isEmpty(userAccountId)){
			userAccountId = "0";
		}
		List<ShoppingCartProduct> shoppingCartProducts = new ArrayList< ShoppingCartProduct>();

		String[] columns = new String[]{ "_id",
				"product_id",
				"product_number",
				"product_name",
				"product_quantity",
				"product_price",
				"product_city_id",
				"is_cannt_check",
				"is_checked",
				"supplier_code",
				"act_id",
				"item_id",
				"special"};

		StringBuffer sb = new StringBuffer();
		sb.append("user_account_id");
		sb.append("=?");
		sb.append(" and ");
		sb.append("is_checked");
		sb.append("=?");
		sb.append(" and ");
		sb.append("is_cannt_check");
		sb.append("=?");

		// Values bind in order to user_account_id, is_checked and is_cannt_check.
		String[] selectionArgs = new String[]{userAccountId, "1", "0"};

		Cursor mCursor = null;
		try {
			mCursor = mDb.query("shopcart", columns, sb.toString(), selectionArgs, null, null, null);
			if(mCursor != null){
				while (mCursor.moveToNext()) {
					ShoppingCartProduct shopcarProduct = new ShoppingCartProduct();
					int index = 0;
					shopcarProduct.setId(mCursor.getInt(index++));
					shopcarProduct.setCatentryId(mCursor.getString(index++));
					shopcarProduct.setPartNumber(mCursor.getString(index++));
					shopcarProduct.setProductName(mCursor.getString(index++));
					shopcarProduct.setQuantity(mCursor.getInt(index++));
					shopcarProduct.setItemPrice(mCursor.getString(index++));
					shopcarProduct.setCityId(mCursor.getString(index++));
					boolean isCannotCheck =(mCursor.getInt(index++)==1)?true:false;
					shopcarProduct.setCanntCheck(isCannotCheck);
					boolean isChecked = (mCursor.getInt(index++)==1)?true:false;
					shopcarProduct.setChecked(isChecked);
					shopcarProduct.setSupplierCode(mCursor.getString(index++));
					shopcarProduct.setActId(mCursor.getString(index++));
					shopcarProduct.setOrderItemId(mCursor.getString(index++));
					shopcarProduct.setSpecial(mCursor.getString(index++));
					shoppingCartProducts.add(shopcarProduct);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return shoppingCartProducts;
	}

	/**
	 * 获取购物车中产品数量
	 * @param userAccountId
	 * @return
	 */
	public int getShopcartSize(String userAccountId){
		if(TextUtils.isEmpty(userAccountId)){
			userAccountId = "0";
		}
		
		// Adds up product_quantity instead of counting rows: lines of 2 and 3 give 5.
		String[] columns = new String[]{ "SUM(" + "product_quantity" +")"};

		StringBuffer sb = new StringBuffer();
		sb.append("user_account_id");
		sb.append("=?");

		String[] selectionArgs = new String[]{userAccountId};

		Cursor mCursor = null;
		int count = 0;
		try {
			mCursor = mDb.query("shopcart", columns, sb.toString(), selectionArgs, null, null, null);
			if(mCursor != null){
				// An aggregate without GROUP BY yields a single row, so moveToFirst has a row to
				// land on; count stays 0 if the query throws.
				mCursor.moveToFirst();
				count = mCursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return count;
	}

	/**
	 * 清空用户购物车
	 * @param userAccountId
	 */
	public void clearShopcart(String userAccountId){
		if(TextUtils.isEmpty(userAccountId)){
			userAccountId = "0";
		}
		StringBuffer sb = new StringBuffer();
		sb.append("user_account_id");
		sb.append("=?");

		String[] selectionArgs = new String[]{userAccountId};

		// Deletes every line of the account, checked or not.
		mDb.delete("shopcart", sb.toString(), selectionArgs);
		LogUtil.d(TAG, "清空购物车");
	}
	
	/**
	 * 清空选中的商品
	 * @param userAccountId
	 */
	public void clearCheckedShopcart(String userAccountId){
		if(TextUtils.isEmpty(userAccountId)){
			userAccountId = "0";
		}
		StringBuffer sb = new StringBuffer();
		sb.append("user_account_id");
		sb.append("=?");
		sb.append(" and ");
		sb.append("is_checked");
		sb.append("=?");
		sb.append(" and ");
		sb.append("is_cannt_check");
		sb.append("=?");

		// Same filter and argument order as getCheckedShopcart, so it removes exactly the lines
		// that method returns.
		String[] selectionArgs = new String[]{userAccountId, "1", "0"};

		mDb.delete("shopcart", sb.toString(), selectionArgs);
		LogUtil.d(TAG, "清空checked购物车");
	}
}
