/*
 * Builds a paged book search request for the SNmobileBookSearch action, by keyword or by category.
 * setParams stores the request state and switches the search mode. getPostParams then turns that
 * state into the body and adds the keyword, sort and category fields only when they are non-null.
 */
package com.mivaro.tv.ebuy.net.request.json.category;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.IHttpListener;
import com.mivaro.tv.ebuy.net.request.json.IStrutsAction;
import com.mivaro.tv.ebuy.net.request.json.JSONRequest;
import com.mivaro.tv.ebuy.utils.SuningNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class SearchBooksRequest extends JSONRequest implements IStrutsAction {

	private String mPage;
	private String mKeyword;
	private String mSort;
	private String mSortType;
	private String mCity;
	private String mCategoryId;
	/**
	 * Works as a pair with mBrand to record the search mode. setParams changes both together, and
	 * both keep their earlier values when neither of its rules applies.
	 */
	private String mIsCatalogSearch = "0";
	private String mBrand = "2";
	
	public static final String SORT_BY_PRICE_DOWN = "1";
	public static final String SORT_BY_PRICE_UP = "0";
	public static final String SORT_BY_SALEVOLUMN = "salevolumn";
	public static final String SORT_BY_TYPE_PRICE = "4";
	public static final String SORT_BY_TYPE_SALENUM = "3";
	public static final String SORT_BY_DEFAULT = "";
	
	public SearchBooksRequest(IHttpListener caller) {
		super(caller);
	}

	@Override
	public String getPrefix() {
		return SuningEBuyConfig.getInstance().http_prefix;
	}

	@Override
	public String getAction() {
		return "SNmobileBookSearch";
	}

	@Override
	public List<NameValuePair> getPostParams() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new SuningNameValuePair("storeId", "10052"));
		nvps.add(new SuningNameValuePair("catalogId", "22001"));
		if (mKeyword != null) {
			try {
				// The keyword is URL-encoded as UTF-8, so "a b" is sent as "a+b". Java always
				// supports UTF-8, so the catch does not run in practice; if it did, the keyword
				// would be left out.
				nvps.add(new SuningNameValuePair("searchKeywords", URLEncoder.encode(mKeyword, "UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		nvps.add(new SuningNameValuePair("currentPage", mPage));
		nvps.add(new SuningNameValuePair("pageSize", "20"));
		if (mSort != null) {
			// sortType is sent only together with sort, and it is sent even when null, because
			// only mSort is checked.
			nvps.add(new SuningNameValuePair("sortType", mSortType));
			nvps.add(new SuningNameValuePair("sort", mSort));
		}
		nvps.add(new SuningNameValuePair("brand", mBrand));
		nvps.add(new SuningNameValuePair("facet", "true"));
		nvps.add(new SuningNameValuePair("cityId", mCity));
		nvps.add(new SuningNameValuePair("isCatalogSearch", mIsCatalogSearch));
		if (mCategoryId != null) {
			nvps.add(new SuningNameValuePair("categoryId", mCategoryId));
		}
		
		return nvps;
	}

	public void setParams(String page, String keyword, String categoryId, String sort, String sortType, String cityId) {
		this.mPage = (page == null ? "0" : page);
		this.mKeyword = keyword;
		this.mCategoryId = categoryId;

		// A null keyword with a category id gives catalog mode ("1", "3"). A keyword with no
		// category gives keyword mode ("0", "2"). When both or neither are given, the mode from
		// the previous call on this instance, or the defaults, stays.
		if (this.mKeyword == null && this.mCategoryId != null) {
			mIsCatalogSearch = "1";
			mBrand = "3";
		} else if (this.mKeyword != null && this.mCategoryId == null) {
			mIsCatalogSearch = "0";
			mBrand = "2";
		}

		this.mSortType = sortType;
		this.mSort = sort;
		// As with page above, a null city is replaced by a fixed default id.
		this.mCity = cityId == null ? "9173" : cityId;
	}

}
