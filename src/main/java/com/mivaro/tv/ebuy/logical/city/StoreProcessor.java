/*
 * Loads the store list for a district, answering from the local table_store cache when it has rows
 * and otherwise fetching it over the network. post records the district code and calls queryStore,
 * and only when that finds nothing does it send a StoreRequest. The parsed reply comes back
 * through the DefaultJSONListener to onParseOver. That method reshapes each store name for
 * display, hands the list to the AreaActivity and writes new stores into table_store through
 * saveStore, so a later post for the same district can be served from the cache. The district code
 * is kept in a field because the reply callback carries no district of its own.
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
import com.mivaro.tv.ebuy.net.request.json.area.StoreRequest;
import com.mivaro.tv.ebuy.ui.area.AreaActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 店铺
 * 
 */
public final class StoreProcessor implements IJSONParseOverListener{
	 /**
	  * Bound to the looper of the thread that builds this processor; queryStore uses it to hand
	  * cached rows to the activity on that thread.
	  */
	 private Handler handler = new Handler();
	 private AreaActivity mAreaActivity;
	 private String distCode;
	 private DefaultJSONListener mJSONListener;
	 private SuningEBuyDBHelper dbHelper ;

	    public StoreProcessor(AreaActivity areaActivity) {
	    	this.mAreaActivity = areaActivity;
	        mJSONListener = new DefaultJSONListener(this);
	        dbHelper = SuningEBuyConfig.getInstance().getDBHelper();
	    }

	    /**
	     * Must run before the reply arrives, since the district set here is the one onParseOver
	     * saves the fetched stores under.
	     */
	    public void post(String cityCode, String distCode) {
	    	this.distCode = distCode;
	    	
	    	boolean isHaveCache =queryStore(distCode);
	    	if(!isHaveCache){
	    		StoreRequest request = new StoreRequest(mJSONListener);
	    		request.setParams(cityCode, distCode);
	    		request.httpPost();
	    	}
	    }
	    
	    /**
	     * Returns true only if the district has at least one cached row and reading them threw
	     * nothing; any exception returns false, so post falls back to the network. The activity
	     * update is posted, so it runs after this method has returned.
	     */
	    private boolean queryStore(String distCode){
			Cursor cursor =null;
			boolean memoryCache = false;
			final List<Area> areas = new ArrayList<Area>();
			Area area;
			// sqlEscapeString quotes the value; a null distCode becomes the text "null" through
			// String.valueOf and matches only that literal.
			String sql = "select * from table_store where district_code="+DatabaseUtils.sqlEscapeString(String.valueOf(distCode));
			try{
				 cursor = dbHelper.doQuery(sql);
				 
				if(cursor!=null && cursor.getCount()>0){
					while(cursor.moveToNext()){
						area = new Area();
						area.shopCode = cursor.getString(cursor.getColumnIndex("store_code"));
						area.shopName = cursor.getString(cursor.getColumnIndex("store_name"));
						areas.add(area);
					}
					handler.post(new Runnable() {
				        @Override
				        public void run() {
				        	mAreaActivity.updateData(areas, 4);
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
			// Each entry of the "shop" list is a map holding shopName and shopCode strings.
			List<Map<String,DefaultJSONParser.JSONDataHolder>> lstData = map.get("shop").getList();
			final List<Area> areas = new ArrayList<Area>();
			String shopName;
			String shopCode;
			int length = lstData.size();
			for(int i=0;i<length;i++){
				shopName = lstData.get(i).get("shopName").getString();
				shopCode = lstData.get(i).get("shopCode").getString();

				Area area = new Area();
				StringBuffer sb = new StringBuffer();
				// A shopName without a space becomes line one whole. The text before the first space becomes line one
				// and the trimmed rest becomes line two, e.g. "A 123" gives "A\n123". The database
				// keeps the untransformed shopName.
				int space = shopName.indexOf(" ");
				// For example "Shop" gives "Shop\n", leaving the second line empty.
				if(space < 0){
					space = shopName.length();
				}
				String name = shopName.substring(0, space);
				sb.append(name+"\n");
				String phone = shopName.substring(space, shopName.length());
				sb.append(phone.trim());
				area.shopCode = shopCode;
				area.shopName = sb.toString();
				areas.add(area);
				// Only codes for which isExist(3, ...) returns false are inserted.
				boolean isExist = mAreaActivity.isExist(3, shopCode);
				if(!isExist){
					saveStore(distCode,shopCode,shopName);
				}
			}
				
			// An empty reply goes to updateEmpty instead of updateData, both with the same 4.
			if(length==0){
				mAreaActivity.updateEmpty(areas, 4);
			}else{
				mAreaActivity.updateData(areas, 4);
			}
			// Closed once, after every insert for this reply.
			if( dbHelper != null){
   	    	 dbHelper.close();
   	        }		
		}
	    
	    /**
	     * Stamps the row with the current local time as yyyy-MM-dd HH:mm:ss, next to the district,
	     * the code and the untransformed name.
	     */
	    private void saveStore(String distCode, String shopCode, String shopName){
  		  SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dateString = formatter.format(new Date());
			ContentValues cv = new ContentValues();
			cv.put("district_code", distCode);
			cv.put("store_code", shopCode);
			cv.put("store_name", shopName);
			cv.put("datetime", dateString);
			dbHelper.doInsert("table_store", cv);
	  }
	    
	    /**
	     * Left empty, so a failed parse sends nothing to the activity and its list stays as it
	     * was.
	     */
	    @Override
	    public void parserJSONError(int errorCode, String msg) {
	       
	    }

}
