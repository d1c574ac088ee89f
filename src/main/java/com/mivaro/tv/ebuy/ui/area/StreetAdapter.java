/*
 * Lists the streets of one district and reports a street choice through each row's own click
 * listener. The constructor attaches an empty view if needed, tracks the selected position, and
 * starts a StreetProcessor lookup for the district code. setAreas replaces the list and posts the
 * refresh. getView gives the row at index focus and wires its click to updateButton with type 3.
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
import com.mivaro.tv.ebuy.logical.city.StreetProcessor;
import com.mivaro.tv.ebuy.model.persistent.Area;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class StreetAdapter extends BaseAdapter{

    private List<Area> mAreas;
    private AreaActivity mAreaActivity;
    private LayoutInflater mInflater;
    private int index;
    private Handler mHandler = new Handler();
    private View emptyView;
    private StreetProcessor processor;
    
    /**
     * The ListView is used only for setup here and is not stored; no item click listener is set on
     * it, so row clicks come from the listeners added in getView.
     */
    public StreetAdapter(AreaActivity areaActivity,ListView listView,String distCode) {
         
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
                // Rebinding after each selection change moves the focus request in getView to the
                // selected row.
                index = position;
                notifyDataSetChanged();
             }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                
            }
            
        });
        
        processor = new StreetProcessor(mAreaActivity);
        processor.post(distCode);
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
            TextView streetName = (TextView)view.findViewById(R.id.area_name);
            final Area area = (Area)getItem(position);
            streetName.setText(area.streetName);
            float streetNameSize = TextUtil.formateTextSize("24");
            streetName.setTextSize(streetNameSize);
            
            // Here the row view itself asks for focus, and rows are not made unfocusable, whereas
            // the other area lists focus the ListView.
            if (index == position){
                view.requestFocus();
                

            }
            //每个item自己处理点击事件
             view.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Type 3 marks a street choice; the listener passes the Area captured when
                    // this row was bound.
                    mAreaActivity.updateButton(area, 3);
                    
                }
            });
            return view;
    }
    
    public void setAreas(List<Area> areas) {
        mAreas = areas;
        // Posted so the refresh runs on the thread that created the adapter's Handler.
        mHandler.post(new Runnable() {
            public void run() {
                notifyDataSetChanged();
            }
        });
       
    }
    
}
