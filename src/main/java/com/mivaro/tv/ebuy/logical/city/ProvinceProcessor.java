/*
 * Supplies the province list to AreaActivity at level 0. It reads table_province when that table
 * has any row and otherwise requests the list from the server. The server reply arrives at
 * onParseOver through DefaultJSONListener, which builds the list, caches it and hands it to the
 * activity. Parse errors have no effect. No province code is needed, so post takes no argument.
 */
package com.mivaro.tv.ebuy.logical.city;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.config.SuningEBuyDBHelper;
import com.mivaro.tv.ebuy.model.persistent.Area;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.area.ProvinceRequest;
import com.mivaro.tv.ebuy.ui.area.AreaActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class ProvinceProcessor implements IJSONParseOverListener{
	
	private AreaActivity mAreaActivity;
	private DefaultJSONListener mJSONListener;
	private Handler handler = new Handler();
	private SuningEBuyDBHelper dbHelper;
	
	public ProvinceProcessor(AreaActivity areaActivity) {
		this.mAreaActivity = areaActivity;
		this.mJSONListener = new DefaultJSONListener(this);
		this.dbHelper = SuningEBuyConfig.getInstance().getDBHelper();
	}

	public void post() {
		if(!this.queryProvince()){
			ProvinceRequest request = new ProvinceRequest(this.mJSONListener);
			request.httpPost();
		}
	}
	
	/**
	 * Any single cached row counts as a hit, so a partly filled table is served as is and not
	 * refreshed from the server.
	 */
	private boolean queryProvince(){
		Cursor cursor = null;
		boolean bValue = false;
		final List<Area> areas = new ArrayList<Area>();
		final String sql = "select * from table_province";
		try {
			cursor = this.dbHelper.doQuery(sql);
			// moveToFirst reads the first row here and moveToNext continues after it, so every row
			// is read once.
			if(cursor != null && cursor.moveToFirst()){
				// 数据
				final Area firstArea = new Area();
				firstArea.provinceCode = cursor.getString(cursor.getColumnIndex("pro_code"));
				firstArea.provinceName = cursor.getString(cursor.getColumnIndex("pro_name"));
				areas.add(firstArea);
				while(cursor.moveToNext()){
					final Area area = new Area();
					area.provinceCode = cursor.getString(cursor.getColumnIndex("pro_code"));
					area.provinceName = cursor.getString(cursor.getColumnIndex("pro_name"));
					areas.add(area);
				}
				
				// Posted so the activity receives the list on the constructing thread after post
				// returns.
				this.handler.post(new Runnable() {
					@Override
					public void run() {
						mAreaActivity.updateData(areas,0);
					}
				});
				
				// 成功查询
				bValue = true;
			}
		} catch (Exception e) {
			bValue =  false;
			e.printStackTrace();
		} finally {
			if(cursor != null){
				cursor.close();
			}
		}
		
		return bValue;
	}

	public void onParseOver(
			Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		List<Area> areas = new ArrayList<Area>();
		String provinceName;
		String provinceCode;
		
		List<Map<String, DefaultJSONParser.JSONDataHolder>> items = jsonParcel
				.get("provinceList").getList();
		
		// The list must hold at least one entry, as get(0) is read before the loop; only this
		// first code is checked, so if the activity already has it nothing is saved, otherwise
		// every entry is inserted.
		String testCode = items.get(0)
				.get("provinceCode").getString();
		
		boolean isExist = this.mAreaActivity.isExist(0, testCode);
		int count = items.size();
		for (int i = 0; i < count; i++) {
			Area area;
			provinceName = items.get(i)
					.get("provinceName").getString();
			provinceCode = items.get(i).get("provinceCode")
					.getString();
			
			area = new Area();
			area.provinceCode = provinceCode;
			area.provinceName = provinceName;
			
			areas.add(area);
			
			if(!isExist){
				// 缓存到本地数据库
				this.saveProvince(provinceName,provinceCode);
			}
		}
		this.mAreaActivity.updateData(areas,0);
		
		// Closes the shared helper once the provinces are cached.
		if(this.dbHelper!=null){
			this.dbHelper.close();
		}
	}
	
	private void saveProvince(String provinceName,String provinceCode) {
		final ContentValues cv = new ContentValues();
		// Same fixed-width timestamp text as cities and districts, so rows sort by time as
		// strings.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		final String date = sdf.format(new Date());
		cv.put("pro_code", provinceCode);
		cv.put("pro_name", provinceName);
		cv.put("datetime", date);
		this.dbHelper.doInsert("table_province", cv);
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
	}

}
