package com.mivaro.tv.ebuy.logical.category;

import android.content.ContentValues;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.config.SuningEBuyDBHelper;
import com.mivaro.tv.ebuy.model.Category;
import com.mivaro.tv.ebuy.net.bridge.MarkedJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IMarkedJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.category.CategoryL3Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Uses the marked listener so the second-level code bound to the request comes back with the
 * result.
 */
public final class CategoryL3Processor implements IMarkedJSONParseOverListener {
	/**默认JSON监听*/
	private MarkedJSONListener mJSONListener;
	
	/**三级分类网络请求*/
	private CategoryL3Request request;
	
	/**
	 * 二级分类Id
	 */
	private String mSecondCategoryCode;
	
	/** 数据库 */
	private SuningEBuyDBHelper mDBHelper;

	/** 商品目录id */
	private String mCatalogId;
	
	public CategoryL3Processor() {
		mJSONListener = new MarkedJSONListener(this);
		// The helper is shared from config and is never closed here, unlike the first- and
		// second-level processors.
		this.mDBHelper = SuningEBuyConfig.getInstance().getDBHelper();
	}
	/**
	 * post请求
	 * @param secondCategoryCode
	 */
	public void post(final String secondCategoryCode) {
		this.mSecondCategoryCode = secondCategoryCode;
		// Each post gets its own request, and the code is bound to it, so the callback can
		// identify its parent request even when a later post is sent before it returns.
		request = new CategoryL3Request(mJSONListener);
		if (mCatalogId != null) {
			request.setCategoryId(mCatalogId);
		}
		request.bindData(secondCategoryCode);
		request.setParams(secondCategoryCode);
		request.httpPost();
	}
	
	/**
	 * 数据解析
	 */
	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel,
			Object... bindObj) {
		// bindObj, not the field, supplies the parent code, so overlapping posts save rows
		// under their own parent.
		String secondCategoryCode = (String) bindObj[0];
		List<Map<String, DefaultJSONParser.JSONDataHolder>> items = jsonParcel.get("categoryList").getList();
		List<Category> categorys = new ArrayList<Category>();
		int count = items.size();
		 
		 for (int i = 0; i < count; i++) {
			 String categoryName = items.get(i).get("categoryName").getString();
			 String categoryCode = items.get(i).get("categoryCode").getString();
			 
			 // 保存到数据库
			 saveCategory(categoryName, categoryCode, secondCategoryCode);
			 Category category = new Category();
			 category.setCategoryCode(categoryCode);
			 category.setCategoryName(categoryName);
				
			categorys.add(category);
		 }
		return;
	}
	@Override
	public void parserJSONError(int code, String des, Object... bindObj) {
		
	}
	// 保存到数据库
	private void saveCategory(String thirdCategoryName, String thirdCategoryCode, String scondCategoryCode) {
		ContentValues cv = new ContentValues();
		cv.put("thirdCategoryName", thirdCategoryName);//三级名称
		cv.put("thirdCategoryCode", thirdCategoryCode);//三级分类码
		cv.put("scondCategoryCode", scondCategoryCode);//三级父类code
		// Old rows are not removed before insert, so repeated loads can add duplicates.
		mDBHelper.doInsert("table_third_sortcategory_browse", cv);
	}
	
	/**
	 * 设置商品分类code（实际上就是商品目录Id）
	 * @param catalogId 商品目录id
	 */
	public void setCatogeryId(String catalogId) {
		//设置请求核心类中catenlogId
		mCatalogId = catalogId;
	}




}
