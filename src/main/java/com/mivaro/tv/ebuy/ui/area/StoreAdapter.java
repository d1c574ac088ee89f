/*
 * Lists the stores for a city and district and reports a store click to the activity with type 4.
 * The constructor attaches an empty view if needed, installs selection and click listeners, and
 * starts a StoreProcessor lookup with both codes. setAreas either reports an empty result through
 * the caller's handler or replaces the list and posts a refresh through a handler bound to the
 * building thread.
 */
package com.mivaro.tv.ebuy.ui.area;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.logical.city.StoreProcessor;
import com.mivaro.tv.ebuy.model.persistent.Area;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreAdapter extends BaseAdapter {
    /**
     * Message id sent to the caller's handler when setAreas receives no rows.
     */
    public static final int FOR_STORE_EMPTY  = 10077;
    private List<Area> mAreas;
    private AreaActivity mAreaActivity;
    private ListView mListView;
    private LayoutInflater mInflater;
    /**
     * There are two handlers. mHandler is created here and only reposts refreshes to this thread,
     * while mHandle is the caller's handler and receives FOR_STORE_EMPTY.
     */
    private Handler mHandler = new Handler();
    private Handler mHandle;
    private int index;
    private View emptyView;
    private StoreProcessor processor;
    public StoreAdapter(AreaActivity areaActivity,ListView listView,String cityCode,String distCode, Handler handler){
            
            mHandle = handler;
            mListView = listView;
            mAreaActivity = areaActivity;
            mInflater = LayoutInflater.from(mAreaActivity);
            mAreas = new ArrayList<Area>();
            
            emptyView = mInflater.inflate(R.layout.component_list_empty_view, null);
            if (listView.getEmptyView() == null){
                ViewGroup g = (ViewGroup)listView.getParent();
                g.addView(emptyView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listView.setEmptyView(emptyView);
            }
            listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                 public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                     // Keeping the selected position and rebinding lets getView hand focus back to
                     // the list at that row.
                     index = position;
                   notifyDataSetChanged();
                 }
                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    
                }
                
           });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    Area area = (Area) getItem(position);
                    // Type 4 marks a store choice; no further level is loaded from here.
                    mAreaActivity.updateButton(area, 4);
                    
                }
               
            });
            processor =  new StoreProcessor(mAreaActivity);
            // Rows appear only after setAreas supplies a non-empty list; until then the empty view
            // is shown.
            processor.post(cityCode, distCode);
            
    }
    
    @Override
    public int getCount() {
        return mAreas.size();
    }

    @Override
    public Object getItem(int position) {
        return mAreas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            View view = mInflater.inflate(R.layout.list_item_area, null);
                       
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(TextUtil.formateTextSize(370, "WIDTH"),TextUtil.formateTextSize(65, "HEIGHT"));
           
            view.setLayoutParams(lp);
            view.setBackgroundResource(R.drawable.choose_city_btn);
            
            view.setFocusable(false);
            TextView streetName = (TextView)view.findViewById(R.id.area_name);
            Area area = (Area)getItem(position);
            float streetNameSize = TextUtil.formateTextSize("24");
            // The row text is the Area's shopName.
            streetName.setText(area.shopName);
            streetName.setTextSize(streetNameSize);
            // With index at its starting value 0, the first row requests focus for the list until
            // a selection moves it.
            if (index == position){
                
                mListView.requestFocus();
                

            }
        

           return view;
    }
    
    public void setAreas(List<Area> areas) {
        // Null and empty are handled alike: the caller is told, and the old rows stay because the
        // list is not replaced.
        if(areas == null || areas.size() == 0){
        	 mHandle.sendEmptyMessage(FOR_STORE_EMPTY);
        }else{
        	 mAreas = areas;
        	 // Posting keeps notifyDataSetChanged on the thread that built the adapter, even if
        	 // setAreas is called from another thread.
        	 mHandler.post(new Runnable() {
                 public void run() {
                     notifyDataSetChanged();
                 }
             });
        }
        
       
    }
    
}
