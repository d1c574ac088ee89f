/*
 * Fetches the first-level categories, writes each into table_category_browse and records when the
 * fetch happened. The CategoryActivity given to the constructor supplies the private
 * SharedPreferences file category_clear_data. After all rows are saved, onParseOver sets that
 * file's time key to the current epoch milliseconds. Each post builds a new request that reports
 * back to the same listener.
 */
package com.mivaro.tv.ebuy.logical.category;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.config.SuningEBuyDBHelper;
import com.mivaro.tv.ebuy.model.Category;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.category.CategoryRequest;
import com.mivaro.tv.ebuy.ui.home.CategoryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取所有一级分类信息
 */
public final class CategoryProcessor implements IJSONParseOverListener {
	/** 默认JSON监听 */
	private DefaultJSONListener mJSONListener;

	/** 分类页面 */
	private CategoryActivity mCategoryActivity;
	/** 数据库 */
	private SuningEBuyDBHelper mDBHelper;
	// 清空数据操作需要的变量
	private SharedPreferences mCategoryClearData;

	public CategoryProcessor(CategoryActivity activity) {
		mJSONListener = new DefaultJSONListener(this);
		mCategoryActivity = activity;
		this.mDBHelper = SuningEBuyConfig.getInstance().getDBHelper();
		// 清空数据操作需要的初始化操作
		mCategoryClearData = mCategoryActivity.getSharedPreferences("category_clear_data", Context.MODE_PRIVATE);
	}

	/**
	 * 请求网络
	 */
	public void post() {
		CategoryRequest request = new CategoryRequest(mJSONListener);
        request.httpPost();
	}

	@Override
	public final void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		List<Map<String, DefaultJSONParser.JSONDataHolder>> items = jsonParcel.get("firstCategoryList").getList();
		List<Category> categorys = new ArrayList<Category>();
		int count = items.size();
		 
		for (int i = 0; i < count; i++) {
			String categoryName = items.get(i).get("categoryName").getString();
			// Two combined labels are shortened before saving; for example, 彩票、商旅、充值、缴费 becomes
			// 充值、缴费, and any text around the matched part is kept.
			if (categoryName.contains("彩票、商旅、充值、缴费")){
				categoryName = categoryName.replace("彩票、商旅、充值、缴费", "充值、缴费");
			} 
			// This check runs on the possibly already shortened name, so both replacements can
			// apply to one name.
			if (categoryName.contains("充值、缴费、酒店、机票")) {
				categoryName = categoryName.replace("充值、缴费、酒店、机票", "充值、缴费");
			}
						
			String categoryCode = items.get(i).get("categoryCode").getString();
			// catalogId is read from each item and saved in its own column beside the code.
			String categoryId = items.get(i).get("catalogId").getString();
			
			// 保存到数据库
			saveCategory(categoryName, categoryCode, categoryId);
			Category category = new Category();
			category.setCategoryCode(categoryCode);
			category.setCategoryName(categoryName);
			category.setCategoryId(categoryId);
			categorys.add(category);
		}
		
		// 记录获取所有分类数据的时间
		SharedPreferences.Editor editor = mCategoryClearData.edit();
		// The time is written even when the list is empty. commit writes it synchronously, before
		// the helper is closed.
		editor.putLong("time", System.currentTimeMillis());
		editor.commit();
		
		if(mDBHelper != null) {
			mDBHelper.close();
		}
	}
	
	// 保存到数据库
		private void saveCategory(String categoryName, String categoryCode, String categoryId) {
			ContentValues cv = new ContentValues();
			cv.put("categoryName", categoryName);//一级目录名称
			cv.put("categoryCode", categoryCode);//一级目录码
			cv.put("catalogId", categoryId);//目录码
			mDBHelper.doInsert("table_category_browse", cv);
		}

	/**
	 * Parse errors are ignored: no rows are written and the stored time stays as it was.
	 */
	@Override
	public void parserJSONError(int code, String des) {
	}
}
