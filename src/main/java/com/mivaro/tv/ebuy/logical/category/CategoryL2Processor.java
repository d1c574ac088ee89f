/*
 * Fetches the second-level categories under a given first-level code and writes each kept one as a
 * row in table_second_sortcategory_browse, linked to that parent code. post builds a fresh request
 * on each call, with an optional catalog id. The wrapping listener routes the result back into
 * onParseOver while holding a lock on this object. Nothing is returned to the caller; the database
 * is the only output.
 */
package com.mivaro.tv.ebuy.logical.category;

import android.content.ContentValues;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.config.SuningEBuyDBHelper;
import com.mivaro.tv.ebuy.model.Category;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.category.CategoryL2Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 获取所有二级分类信息
 */
public final class CategoryL2Processor implements IJSONParseOverListener{

	/** 网络请求获取所有二级分类 */
	private CategoryL2Request request;
	
	/** 一级分类id */
	private String mCategoryCode;
	
	/** 数据库 */
	private SuningEBuyDBHelper mDBHelper;

	/** 商品目录id */
	private String mCatalogId;
	
	/** 建造器 */
	public CategoryL2Processor() {
		// The helper comes from the config singleton, and onParseOver closes it after every
		// response.
		this.mDBHelper = SuningEBuyConfig.getInstance().getDBHelper();
	}

	/**
	 * 请求网络
	 */
	public void post(final String categoryCode) {
		// Each post gets its own listener, which restores its parent code before its rows are saved;
		// responses of the pool's threads are saved one at a time, so none sees another's code.
		request = new CategoryL2Request(new DefaultJSONListener(new IJSONParseOverListener() {
			@Override
			public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
				synchronized (CategoryL2Processor.this) {
					mCategoryCode = categoryCode;
					CategoryL2Processor.this.onParseOver(jsonParcel);
				}
			}

			@Override
			public void parserJSONError(int code, String des) {
				CategoryL2Processor.this.parserJSONError(code, des);
			}
		}));
		// Only a catalog id set earlier through setCatelogId or setCatalogId is sent; with none,
		// setCategoryId is not called at all.
		if (mCatalogId != null) {
			request.setCategoryId(mCatalogId);
		}
		// This value matters only until a response arrives, because the listener assigns the field
		// again inside the lock before saving.
		this.mCategoryCode = categoryCode;
		request.setParams(categoryCode);
		request.httpPost();
		
	}
	/**
	 * 设置商品分类code
	 * @param catalogId 商品目录id
	 */
	public void setCatelogId(String catalogId) {
		// Both setters write the same field, and either one affects only posts sent after it.
		mCatalogId = catalogId;
	}
	/**
	 * 设置商品分类code
	 * @param catalogId 商品目录id
	 */
	public void setCatalogId(String catalogId) {
		mCatalogId = catalogId;
	}
	@Override
	public final void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		List<Map<String, DefaultJSONParser.JSONDataHolder>> items = jsonParcel.get("secondCategory").getList();
		List<Category> categorys = new ArrayList<Category>();
		 int size = items.size();
		 for (int i = 0; i < size; i++) {
			 String categoryName = items.get(i).get("categoryName")
						.getString();
				 String categoryCode = items.get(i).get("categoryCode")
							.getString();
				 
				 // The name filter below is an exact match: a name equal to 机票 is skipped, but a
				 // longer name that merely contains it is saved.
				 Category category = new Category();
					category.setCategoryCode(categoryCode);
					category.setCategoryName(categoryName);
					// 过滤掉彩票、礼品卡、酒店和机票冲值缴费分类
					if("彩票".equals(categoryName) || "礼品卡".equals(categoryName) 
							|| "酒店".equals(categoryName) || "机票".equals(categoryName)) {
						
					} else {
						// 保存到数据库
						saveSortCategory(categoryCode, categoryName, mCategoryCode);
						categorys.add(category);
					}			 
			 }
		 // The close comes after the loop, so every insert of this response runs before it.
		 if(mDBHelper != null) {
			 mDBHelper.close();
		 }
	}
    // 保存到数据库
	private void saveSortCategory(String categoryCode, String categoryName, String scondCategoryCode) {
		ContentValues cv = new ContentValues();
		cv.put("sortCategoryName", categoryName);//二级名称
		cv.put("sortCategoryCode", categoryCode);//二级分类码
		cv.put("categoryCode", scondCategoryCode);//父级分类码
		// Each call inserts a new row, and no lookup is done here first, so posting the same
		// parent again writes its rows again.
		mDBHelper.doInsert("table_second_sortcategory_browse", cv);
	}
	/**
	 * Errors are ignored, so on this path nothing is written.
	 */
	@Override
	public void parserJSONError(int code, String des) {
		
	}



}
