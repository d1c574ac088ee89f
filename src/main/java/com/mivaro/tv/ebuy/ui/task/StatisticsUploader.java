/*
 * Resends statistics reports cached in BiExceptionStore. uploadCachedReports starts a background
 * thread that reads all stored rows, takes the first key/value entry of each, and passes it to
 * dispatchReport. That method maps the key to a request class, parses the value with Gson and
 * calls the matching report method of the data manager. A row is deleted from the store only when
 * the reply's code is "0", so failed or unknown reports stay cached for the next call.
 */
package com.mivaro.tv.ebuy.ui.task;

import com.google.gson.Gson;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config2.ApiService;
import com.mivaro.tv.ebuy.database.BiExceptionStore;
import com.mivaro.tv.ebuy.util.statistics.model.request.ClickGoodsReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.GoodsDetailReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.LoginModeReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.OrderPayReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.OrderSubmitReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.RegistuserReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.ScanReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.SearchReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.ShoppingCartReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.SystemInfoReq;
import com.mivaro.tv.ebuy.util.statistics.model.request.UpdateReq;
import com.mivaro.tv.ebuy.util.statistics.model.response.GeneralResult;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StatisticsUploader {
	/**
	 * The key chooses both the request type and the API call; an unknown key returns null, so that
	 * row is never deleted. Example: key "sendPageView" parses the value as ScanReq and calls
	 * reportScan.
	 */
	private GeneralResult dispatchReport(String key, String value) {
		ApiService dataManager = SuningTVEBuyApplication.getInstance().getDataManager();
		// A value that does not parse as JSON for the chosen class throws. The exception reaches
		// the catch in run, outside the loop, so the remaining rows are skipped until the next
		// call.
		Gson gson = new Gson();
		if ("postDownloadInfo".equals(key)) {
			return dataManager.reportUpdate(gson.fromJson(value, UpdateReq.class));
		} else if ("sendGoodsToServer".equals(key)) {
			return dataManager.reportClickGoods(gson.fromJson(value, ClickGoodsReq.class));
		} else if ("postLoginMode".equals(key)) {
			return dataManager.reportLoginMode(gson.fromJson(value, LoginModeReq.class));
		} else if ("postOrderPayInfo".equals(key)) {
			return dataManager.reportOrderPay(gson.fromJson(value, OrderPayReq.class));
		} else if ("postOrderSubmitInfo".equals(key)) {
			return dataManager.reportOrderSubmit(gson.fromJson(value, OrderSubmitReq.class));
		} else if ("postRegistuserInfo".equals(key)) {
			return dataManager.reportRegisterUser(gson.fromJson(value, RegistuserReq.class));
		} else if ("sendPageView".equals(key)) {
			return dataManager.reportScan(gson.fromJson(value, ScanReq.class));
		} else if ("getSearchInfo".equals(key)) {
			return dataManager.reportSearch(gson.fromJson(value, SearchReq.class));
		} else if ("addShoppingCart".equals(key)) {
			return dataManager.reportShoppingCart(gson.fromJson(value, ShoppingCartReq.class));
		} else if ("getSystemInfo".equals(key)) {
			return dataManager.reportSystemInfo(gson.fromJson(value, SystemInfoReq.class));
		} else if ("getViewGoodsInfo".equals(key)) {
			return dataManager.reportGoodsDetail(gson.fromJson(value, GoodsDetailReq.class));
		}
		return null;
	}
	
	public void uploadCachedReports(){
		// Runs on a plain thread rather than an AsyncTask, so there is no UI callback and each
		// call starts another thread.
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					/**
					 * 取出本地缓存的上报
					 */
					List<Map<String, String>> allData = BiExceptionStore.getInstance().getAllData();
					if (allData != null && allData.size() > 0) {
						Map<String, String> datum = null;
						Set<Map.Entry<String, String>> entrySet = null;
						Iterator<Map.Entry<String, String>> iter = null;
						Map.Entry<String, String> next = null;
						String key = null;
						String value = null;
						GeneralResult result = null;
						// Rows are handled in order with one network call at a time; null rows,
						// empty maps and null entries are skipped.
						for (int i = 0, len = allData.size(); i < len; i++) {
							datum = allData.get(i);
							if (datum != null) {
								entrySet = datum.entrySet();
								if (entrySet != null) {
									iter = entrySet.iterator();
									if (iter != null && iter.hasNext()) {
										// 只取第一个条目
										next = iter.next();
										if (next != null) {
											key = next.getKey();
											value = next.getValue();
											result = dispatchReport(key, value);
											// Success is the code string "0"; any other code, or a
											// null reply, leaves the row for a later run.
											if (result != null && "0".equals(result.getCode())) {
												//已上报成功，删除数据库中存储的上报
												BiExceptionStore.getInstance().deleteData(key, value);
											}
										}
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}).start();
	}
}
