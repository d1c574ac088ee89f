/*
 * Lists all provinces and starts the city step when one is clicked. The constructor attaches an
 * empty view if the ListView has none, tracks the selected position, and starts a
 * ProvinceProcessor lookup with no argument. setAreas replaces the list and signals the activity's
 * handler. A click hands the province to updateButton with type 0 and then asks the activity to
 * load that province's cities.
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
import com.mivaro.tv.ebuy.logical.city.ProvinceProcessor;
import com.mivaro.tv.ebuy.model.persistent.Area;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class ProvinceAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private List<Area> mAreas;
    private AreaActivity mAreaActivity;
    private Handler mMainHandler;
    private ListView mListView;
    private LayoutInflater mInflater;
    private View emptyView;
    private int index;
    private ProvinceProcessor processor;
    public ProvinceAdapter(final AreaActivity areaActivity, ListView listView, final Handler myHandler){ //省份
        mMainHandler = myHandler;
        mAreaActivity = areaActivity;
        mInflater = LayoutInflater.from(mAreaActivity);
        mAreas = new ArrayList<Area>();
        // The loading text in the empty view is set to a scaled size of 40 before the view is
        // attached.
        emptyView = mInflater.inflate(R.layout.component_list_empty_view, null);
        TextView tv = (TextView)emptyView.findViewById(R.id.compListEmptyViewLoadingText);
        tv.setTextSize(TextUtil.formateTextSize(40));
        mListView = listView;
        // The empty view is attached only if the list has none yet; adapters set on the same list
        // later find it and skip this step.
        if (listView.getEmptyView() == null){
            ViewGroup g = (ViewGroup)listView.getParent();
            g.addView(emptyView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listView.setEmptyView(emptyView);
        }
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
             public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Storing the selected position and rebinding lets getView give focus back to the
                // list at the row under the selector.
                index = position;
               notifyDataSetChanged();
             }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                
            }
            
       });
        
        processor = new ProvinceProcessor(mAreaActivity);
        // The lookup starts at construction; the list stays empty, showing the empty view, until
        // setAreas runs.
        processor.post();
        
    
    }
    
    @Override
    public int getCount(){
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

    @SuppressWarnings("deprecation")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
            View view = mInflater.inflate(R.layout.list_item_area, null);
           
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(TextUtil.getWidthSize(370),TextUtil.getHightSize(65));
            view.setLayoutParams(lp);
            view.setBackgroundResource(R.drawable.choose_city_btn);
            
            final TextView provinceName = (TextView)view.findViewById(R.id.area_name);
            final Area area = (Area)getItem(position);
            provinceName.setTextSize(TextUtil.formateTextSize(30));
            provinceName.setText(area.provinceName);
            // Rows stay unfocusable so D-pad focus remains on the ListView.
            view.setFocusable(false);
            
            
            if (position == index){//当前选中项：让listView获取焦点
                
                mListView.requestFocus();
                
            }
            return view;
    }
    
    public void setAreas(List<Area> areas) {
        
        mAreas = areas;

        // PROVINCE_NOTIFY_DATA_CHANGE asks the activity's handler to refresh the list.
        mMainHandler.sendEmptyMessage(AreaActivity.PROVINCE_NOTIFY_DATA_CHANGE);
    }
    /*
     * 根据省份找到对应的该省内城市
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
        Area area = (Area)getItem(position);
        // Order matters: updateButton records provinceCode and changes the title before updateCity
        // replaces this adapter with the city list.
        mAreaActivity.updateButton(area, 0);
        mAreaActivity.updateCity(area.provinceCode);
    }
    
}
