package com.mivaro.tv.ebuy.data;

import android.content.Intent;
import android.os.AsyncTask;

import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.data.dao.ShopcartDAO;

/**
 * 本地数据管理：refresh()在后台重新统计当前账号本地购物车的商品数，
 * 并以SHOPCART广播("size")通知显示购物车数目的页面。
 */
public class DataManager {

	private static DataManager instance = null;

	private DataManager() {
	}

	public static DataManager getInstance() {
		if (instance == null) {
			instance = new DataManager();
		}
		return instance;
	}

	public void refresh() {
		// The count is read on a background thread, and the broadcast is sent from onPostExecute
		// on the main thread.
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				return ShopcartDAO.getInstance().getShopcartSize(PersistentData.getPersistentData().getLogonId());
			}

			@Override
			protected void onPostExecute(Integer size) {
				// Receivers match this action and read the "size" extra, so keep both names in
				// step with them.
				Intent intent = new Intent("com.mivaro.tv.ebuy.intent.action.SHOPCART");
				intent.putExtra("size", size.intValue());
				SuningTVEBuyApplication.getInstance().sendBroadcast(intent);
			}
		}.execute();
	}
}
