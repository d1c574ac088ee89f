/*
 * Lists the districts of one city and routes a district click to either the store or the street
 * step. The constructor attaches an empty view if needed, installs its own selection and click
 * listeners on the ListView, and starts a DistrictProcessor lookup for the city code. setAreas
 * replaces the list and posts the refresh. The selected position kept in index decides which bound
 * row pulls focus back to the list.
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
import com.mivaro.tv.ebuy.logical.city.DistrictProcessor;
import com.mivaro.tv.ebuy.model.persistent.Area;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class DistrictAdapter extends BaseAdapter {

    private List<Area> mAreas;
    private AreaActivity mAreaActivity;
    private boolean mStreetOrStore = false; 
    private ListView mListView;
    private LayoutInflater mInflater;
    private int index;
    /**
     * Created with no Looper argument, so it posts to the thread that built the adapter; setAreas
     * uses it so the refresh runs there.
     */
    private Handler mHandler = new Handler();
    private View emptyView;
    private DistrictProcessor processor;
    
   public DistrictAdapter(AreaActivity areaActivity,ListView listView,String cityCode,Boolean streetOrStore) {
       mAreaActivity = areaActivity;
       mListView = listView;
       mStreetOrStore = streetOrStore;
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
               // Storing the position and rebinding makes getView call requestFocus while binding
               // the row at index, keeping focus on the list as selection moves.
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
               // Type 2 marks a district choice. mStreetOrStore, fixed at construction, then sends
               // the district code to updateStore when true or to updateStreet when false.
               mAreaActivity.updateButton(area, 2);
               if(mStreetOrStore){
                   //store
                   mAreaActivity.updateStore(area.districtCode);
               }else{
                   mAreaActivity.updateStreet(area.districtCode);
               }
           }
          
       });
       
       processor = new DistrictProcessor(mAreaActivity);
       processor.post(cityCode);//查询该城市下所有的区县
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
    // Row size is 370 by 65, scaled through formateTextSize along width and height.
    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(TextUtil.formateTextSize(370, "WIDTH"),TextUtil.formateTextSize(65, "HEIGHT"));
    view.setLayoutParams(lp);
    view.setBackgroundResource(R.drawable.choose_city_btn);
    view.setFocusable(false);
    
    TextView cityName = (TextView)view.findViewById(R.id.area_name);
    Area area = (Area)getItem(position);
    float cityNameSize = TextUtil.formateTextSize("24");
    
    cityName.setText(area.districtName);
    cityName.setTextSize(cityNameSize);

    // index starts at 0, so the first row pulls focus until a selection event changes it.
    if (index == position){
        mListView.requestFocus();
    }
    return view;
}

public void setAreas(List<Area> areas) {
    mAreas = areas;
    mHandler.post(new Runnable() {

        public void run() {
            notifyDataSetChanged();
        }
    });
}

}
