/*
 * Supplies the city list for a province to AreaActivity, serving it from table_city when cached
 * and otherwise fetching it from the server and caching the reply. post records the province code
 * and tries queryCity. Only on a miss does it send a CityRequest, whose parsed reply reaches
 * onParseOver through DefaultJSONListener. Both paths call updateData with level 1, while an empty
 * reply or a parse error is reported to the supplied Handler instead. A second post before a reply
 * arrives changes the province code saved with the first reply's cities.
 */
package com.mivaro.tv.ebuy.logical.city;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.os.Message;

import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.config.SuningEBuyDBHelper;
import com.mivaro.tv.ebuy.model.persistent.Area;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.json.area.CityRequest;
import com.mivaro.tv.ebuy.ui.area.AreaActivity;
import com.mivaro.tv.sdk.logger.LogX;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class CityProcessor implements IJSONParseOverListener{
	
	private AreaActivity mAreaActivity;
	private DefaultJSONListener mJSONListener;
	/**
	 * Bound to the constructing thread's looper and used to deliver cached results; mhandler is
	 * the caller's channel for status messages.
	 */
	private Handler handler = new Handler();
	private SuningEBuyDBHelper dbHelper;
	private String provinceCode;
	/**
	 * Sent to mhandler when the server returns an empty city list.
	 */
	private final static int WITH_NO_DATA = 12;
	private Handler mhandler;
	public CityProcessor(AreaActivity areaActivity,Handler nHandler) {
		this.mAreaActivity = areaActivity;
		this.mhandler = nHandler;
		this.mJSONListener = new DefaultJSONListener(this);
		this.dbHelper = SuningEBuyConfig.getInstance().getDBHelper();
	}

	public void post(String provinceCode) {
		this.provinceCode = provinceCode;
		// A false result covers both a cache miss and a database error, so either falls through to
		// the network.
		if(!this.queryCity(provinceCode)){
			CityRequest request = new CityRequest(this.mJSONListener);
			request.setParams(provinceCode);
			request.httpPost();
		}
	}

	private boolean queryCity(String proCode){
		Cursor cursor = null;
		boolean bValue = false;
		final List<Area> areas = new ArrayList<Area>();
		try {
			// A null code becomes the SQL text null, which no row matches with '=', so the request
			// goes to the server.
			final String sql = "select * from table_city where pro_code = "
					+ (proCode == null ? "null" : DatabaseUtils.sqlEscapeString(proCode))
					+ " order by citycode";
			cursor = this.dbHelper.doQuery(sql);
			// Needs at least two cached rows; a province with a single cached city is treated as a
			// miss and fetched again.
			if(cursor != null && cursor.getCount() > 1){
				// 数据
				while(cursor.moveToNext()){
					final Area area = new Area();
					area.cityCode = cursor.getString(cursor.getColumnIndex("citycode"));
					area.cityName = cursor.getString(cursor.getColumnIndex("cityname"));
					areas.add(area);
				}
				
				// Posted rather than called directly, so the activity is updated on the handler's
				// thread after this method returns.
				this.handler.post(new Runnable() {
					@Override
					public void run() {
						mAreaActivity.updateData(areas,1);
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
				.get("cityList").getList();
		List<Area> areas = new ArrayList<Area>();
		
		int count = items.size();
		// An empty list sends WITH_NO_DATA and skips both updateData and the helper close.
		if(count > 0){
		for (int i = 0; i < count; i++) {
			Area area;
			String cityName;
			String cityCode;
			String provinceName;
			
			cityName = items.get(i)
					.get("cityName").getString();
			cityCode = items.get(i).get("cityNo")
					.getString();
			provinceName = items.get(i).get("provinceName").getString();
			
			area = new Area();
			area.cityCode = cityCode;
			area.cityName = cityName;
			area.provinceName = provinceName;
			
			areas.add(area);
			
			// Each city is checked on its own, so only codes the activity does not already hold
			// are inserted, tagged with the requested province code.
			boolean isExist = this.mAreaActivity.isExist(1, cityCode);
			if(!isExist){
				// 缓存到本地数据库
				this.saveCity(provinceCode,provinceName,cityCode,cityName);
			}
		}
		this.mAreaActivity.updateData(areas,1);
		
		// Closes the shared helper once this reply has been cached.
		if(this.dbHelper!=null){
			this.dbHelper.close();
		}
		}else{
			mhandler.sendEmptyMessage(WITH_NO_DATA);
		}
	}

	private void saveCity(String proCode,String provinceName,String cityCode,String cityName) {
		final ContentValues cv = new ContentValues();
		// Fixed-width timestamps sort correctly as text, which CityManager's order by datetime
		// desc relies on to find the newest city.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		final String date = sdf.format(new Date());
		cv.put("pro_code", proCode);
		cv.put("pro_name", provinceName);
		cv.put("citycode",cityCode);
		cv.put("cityname", cityName);
		cv.put("datetime", date);
		this.dbHelper.doInsert("table_city", cv);
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		LogX.d(this,"errorCode = "+errorCode+"\n"+"why"+why);
		// The error code and reason are only logged; the handler receives INTERNET_ERROR with arg1
		// set to -1.
		Message msg = new Message();
		msg.arg1 = -1;
		msg.what = AreaActivity.INTERNET_ERROR;
		CityProcessor.this.mhandler.sendMessage(msg);
	}
	
}
