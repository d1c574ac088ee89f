/*
 * Loads the streets or towns of a district, first from the local table_street cache and, when that
 * holds no rows, from a StreetRequest over the network. post stores the district code and runs
 * queryStreet. The reply reaches onParseOver through the DefaultJSONListener. That method shows
 * every town with updateData and inserts into table_street the ones that isExist does not report.
 * Cached and fetched results both go to the AreaActivity with 3, and an empty reply is still sent
 * through updateData.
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
import com.mivaro.tv.ebuy.net.request.json.area.StreetRequest;
import com.mivaro.tv.ebuy.ui.area.AreaActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 街道、乡镇
 * 
 */
public final class StreetProcessor implements IJSONParseOverListener{
	 /**
	  * Created on the constructing thread, so cached rows are handed to the activity on that
	  * thread's looper.
	  */
	 private Handler handler = new Handler();
	    private AreaActivity mAreaActivity;
	    private DefaultJSONListener mJSONListener;
	    private SuningEBuyDBHelper dbHelper ;
	    private String distCode;

	    public StreetProcessor(AreaActivity areaActivity) {
	    	this.mAreaActivity = areaActivity;
	        mJSONListener = new DefaultJSONListener(this);
	        dbHelper = SuningEBuyConfig.getInstance().getDBHelper();
	    }
	    
	    /**
	     * distCode must be set before the reply arrives, because onParseOver saves the towns under
	     * it.
	     */
	    public void post(String distCode) {
	    	this.distCode = distCode;
	    	boolean isHaveCache =queryStreet(distCode);
	    	if(!isHaveCache){
	    		StreetRequest request = new StreetRequest(mJSONListener);
		    	request.setParams(distCode);
		    	request.httpPost();		    	
	    	}
	    }

	
	    /**
	     * True only when the district has cached rows and reading them threw nothing; on any
	     * exception it returns false and post requests the list instead. The cursor is closed in
	     * finally either way.
	     */
	    private boolean queryStreet(String distCode){
			Cursor cursor =null;
			boolean memoryCache = false;
			final List<Area> areas = new ArrayList<Area>();
			Area area;
			String sql = "select * from table_street where district_code="+DatabaseUtils.sqlEscapeString(String.valueOf(distCode));
			try{
				 cursor = dbHelper.doQuery(sql);
				 
				if(cursor!=null && cursor.getCount()>0){
					while(cursor.moveToNext()){
						area = new Area();
						area.streetCode = cursor.getString(cursor.getColumnIndex("street_code"));
						area.streetName = cursor.getString(cursor.getColumnIndex("street_name"));
						areas.add(area);
					}
					// The list is final so the posted Runnable can read it after this method has
					// returned.
					handler.post(new Runnable() {
				        @Override
				        public void run() {
				        	mAreaActivity.updateData(areas, 3);
				        }
				   });
					memoryCache = true;
				}
			}catch(Exception e){
				e.printStackTrace();
				memoryCache = false;
			}finally{
				if(cursor!=null){
					cursor.close();
				}
			}
			return memoryCache;
		}
	    
	    @Override
	    public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> map) {
			// Each townList entry supplies townNo as the street code and townName as the name.
			List<Map<String,DefaultJSONParser.JSONDataHolder>> lstData = map.get("townList").getList();
			String townName = "";
			String townNo = "";
			final List<Area> areas = new ArrayList<Area>();
			int length = lstData.size();
			for(int i=0;i<length;i++){
				townName = lstData.get(i).get("townName").getString();
				townNo = lstData.get(i).get("townNo").getString();
				Area area = new Area();
				area.streetCode = townNo;
				area.streetName = townName;
				areas.add(area);
				// Insert only codes for which isExist(3, ...) returns false.
				boolean isExist = mAreaActivity.isExist(3, townNo);
				if(!isExist){
					saveStreet(distCode,townNo,townName);
				}
			}
			// Called even when length is 0, passing an empty list.
			mAreaActivity.updateData(areas, 3);
			// Closed after the loop, so every saveStreet insert runs while the helper is still
			// open.
			if( dbHelper != null){
				dbHelper.close();
	        }
		}



	    /**
	     * Writes one table_street row with a yyyy-MM-dd HH:mm:ss timestamp of the current local
	     * time.
	     */
	    private void saveStreet(String distCode, String townNo, String townName){
	    	  SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String dateString = formatter.format(new Date());
				ContentValues cv = new ContentValues();
				cv.put("district_code", distCode);
				cv.put("street_code", townNo);
				cv.put("street_name", townName);
				cv.put("datetime", dateString);
				dbHelper.doInsert("table_street", cv);
		  }
	    
	    /**
	     * Empty, so parse errors reach neither the activity nor the cache.
	     */
	    @Override
	    public void parserJSONError(int errorCode, String msg) {
	        
	    }
	    
}
