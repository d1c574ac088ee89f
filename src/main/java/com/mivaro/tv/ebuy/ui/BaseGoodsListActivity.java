/*
 * Holds a goods list's query state as public fields that can be set before loadData is called to
 * fetch again. This state covers sort codes, keyword, brand, category, shop, price and colour
 * filters, date range and paging counters. Defaults mean no filter: empty strings, "-1" for
 * category and "0" for the sort codes.
 */
package com.mivaro.tv.ebuy.ui;

/**
 * 商品列表基类
 * 
 */
public abstract class BaseGoodsListActivity extends BaseActivity {
	public boolean isLoading;
	/**
	 * 商品排序字段
	 */
	public String sortField = "0";
	public boolean isDescending;
	/**
	 * 关键字搜索
	 */
	public String keyword = "";

	/**
	 * 品牌筛选的ID
	 */
	public String brandId = "";
	/**
	 * 类目筛选的ID
	 */
	public String categoryId = "-1";
	/**
	 * 店铺筛选的ID
	 */
	public String shopId = "";
	/**
	 * 价格排序 id
	 */
	public String priceSort = "0";
	/**
	 * 排序框当前选中的内容
	 */
	public String sortName = "综合排序";
	public String filterTag = "";
	public String priceMin = "";
	public String priceMax = "";
	/**
	 * 品牌筛选
	 */
	public String brand = "";
	/**
	 * 颜色筛选
	 */
	public String color = "";
	/**
	 * Three slots, each null until assigned.
	 */
	public String[] selectedOptions = new String[3];

	public String startDate = "";
	public String endDate = "";

	/**
	 * 分页开始
	 */
	public int pageIndex = 0;
	/**
	 * 分页，每页大小
	 */
	public int pageSize = 0;

	/**
	 * 商品总数
	 */
	public int totalCount = 0;
	public int totalPages = 0;
	/**
	 * Counts from 1, while pageIndex starts at 0.
	 */
	public int currentPage = 1;
	public boolean isRefreshing = false;

	/**
	 * 排序方式
	 */
	public String orderType = "0";

	/**
	 * 刷新数据
	 */
	public abstract void loadData();
}
