/*
 * Supplies the district list for a city to AreaActivity at level 2, first from table_district and
 * otherwise from the server, caching new districts from the reply. post stores the city code and
 * sends a DistrictRequest only when queryDistrict finds nothing or fails. DefaultJSONListener then
 * delivers the parsed reply to onParseOver. No status Handler is taken, so an empty reply passes
 * an empty list to updateData and parse errors have no effect.
 */
package com.mivaro.tv.ebuy.logical.city;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Handler;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.config.SuningEBuyDBHelper;
import com.mivaro.tv.ebuy.model.persistent.Area;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.area.DistrictRequest;
import com.mivaro.tv.ebuy.ui.area.AreaActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class DistrictProcessor implements IJSONParseOverListener{
	
	private AreaActivity mAreaActivity;
	private DefaultJSONListener mJSONListener;
	private Handler handler = new Handler();
	private SuningEBuyDBHelper dbHelper;
	/**
	 * Code of the last requested city, saved with each district the reply adds to the cache.
	 */
	private String cityCode;
	
	public DistrictProcessor(AreaActivity areaActivity) {
		this.mAreaActivity = areaActivity;
		this.mJSONListener = new DefaultJSONListener(this);
		this.dbHelper = SuningEBuyConfig.getInstance().getDBHelper();
	}

	public void post(String cityCode) {
		this.cityCode = cityCode;
		if(!this.queryDistrict(cityCode)){
			DistrictRequest request = new DistrictRequest(this.mJSONListener);
			request.setParams(cityCode);
			request.httpPost();
		}
	}
	
	private boolean queryDistrict(String cityCode){
		Cursor cursor = null;
		boolean bValue = false;
		final List<Area> areas = new ArrayList<Area>();
		try {
			// The query uses cityCode while saveDistrict writes citycode; SQLite column names are
			// case-insensitive, so both name the same column.
			final String sql = "select * from table_district where cityCode="
					+ (cityCode == null ? "null" : DatabaseUtils.sqlEscapeString(cityCode));
			cursor = this.dbHelper.doQuery(sql);
			// One cached row is enough for a hit here, unlike the two-row threshold used for
			// cities.
			if(cursor != null && cursor.getCount() > 0){
				// 数据
				while(cursor.moveToNext()){
					final Area area = new Area();
					area.districtCode = cursor.getString(cursor.getColumnIndex("district_code"));
					area.districtName = cursor.getString(cursor.getColumnIndex("district_name"));
					areas.add(area);
				}
				
				// Queued on the constructing thread's looper, so updateData runs after post
				// returns.
				this.handler.post(new Runnable() {
					@Override
					public void run() {
						mAreaActivity.updateData(areas,2);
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
		List<Map<String, DefaultJSONParser.JSONDataHolder>> items = jsonParcel
				.get("districtList").getList();
		List<Area> areas = new ArrayList<Area>();
		
		int count = items.size();
		for (int i = 0; i < count; i++) {
			Area area;
			String districtName;
			String districtCode;
			
			districtName = items.get(i)
					.get("distName").getString();
			districtCode = items.get(i).get("distNo")
					.getString();
			
			area = new Area();
			area.districtCode = districtCode;
			area.districtName = districtName;
			
			areas.add(area);
			
			// Level 2 asks the activity whether this district code is already known; only unknown
			// codes are inserted.
			boolean isExist = this.mAreaActivity.isExist(2, districtCode);
			if(!isExist){
				// 缓存到本地数据库
				this.saveDistrict(cityCode,districtCode,districtName);
			}
		}
		// Called even for an empty list, since this reply has no separate no-data path.
		this.mAreaActivity.updateData(areas,2);
		
		// Closes the shared helper after caching.
		if(this.dbHelper!=null){
			this.dbHelper.close();
		}
	}
	
	private void saveDistrict(String cityCode,String districtCode,String districtName) {
		final ContentValues cv = new ContentValues();
		// Stored in the same fixed-width text form used for the other area tables.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		final String date = sdf.format(new Date());
		cv.put("citycode", cityCode);
		cv.put("district_code", districtCode);
		cv.put("district_name", districtName);
		cv.put("datetime", date);
		this.dbHelper.doInsert("table_district", cv);
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		
	}
	
}
