/*
 * Reads and edits the shopcart table for one user account through one lazily created instance.
 * Both methods treat a null or empty user id as "0".
 */
package com.mivaro.tv.ebuy.database;

import android.database.Cursor;
import android.text.TextUtils;

import com.mivaro.tv.ebuy.util.LogUtil;

/**
 * 购物车数据库访问类
 */
public class ShopCartDao extends DatabaseBase {
	
	public static final String logTag = ShopCartDao.class.getName();
	
	private static ShopCartDao instance = null;
	public static ShopCartDao getInstance() {
		if (instance == null) {
			instance = new ShopCartDao();
		}
		return instance;
	}
	
	/**
	 * 获取购物车中商品数量
	 */
	public int getProductCount(String userId) {
		if(TextUtils.isEmpty(userId)){
			userId = "0";
		}
		int result = 0;
		Cursor cursor = null;
		try {
			// Sums quantities over the user's rows, so rows with quantities 2 and 3 give 5, not a
			// row count.
			String columnQuantity = "SUM(product_quantity)";
			String[] columns = new String[]{
				columnQuantity
			};
			StringBuffer buffer = new StringBuffer();
			buffer.append("user_account_id").append("=?");
			String[] args = {userId};
			cursor = db.query("shopcart", columns, buffer.toString(), args, null, null, null);
			if(cursor == null){
				return result;
			}
			// The aggregate returns one row, so the first row holds the total; any exception
			// leaves result at 0.
			cursor.moveToFirst();
			result = cursor.getInt(0);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * 清空所有选中的商品
	 */
	public void clearChecked(String userId){
		if(TextUtils.isEmpty(userId)){
			userId = "0";
		}
		StringBuffer buffer = new StringBuffer();
		buffer.append("user_account_id").append("=?");
		buffer.append(" and ").append("is_checked").append("=?");
		buffer.append(" and ").append("is_cannt_check").append("=?");
		// Deletes only checked rows (is_checked 1) whose is_cannt_check is 0; checked rows with
		// is_cannt_check 1 stay.
		String[] args = {userId, String.valueOf(1), String.valueOf(0)};
		db.delete("shopcart", buffer.toString(), args); 
		
		LogUtil.infoWithTag(logTag, "清空checked购物车");
	}
	
}
