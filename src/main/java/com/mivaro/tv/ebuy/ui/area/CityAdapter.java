/*
 * Lists the cities of one province and reports a city click back to the owning AreaActivity. The
 * constructor attaches an empty view if the ListView has none and starts a CityProcessor lookup
 * for the province code. setAreas swaps in a new list and signals the activity's handler to
 * refresh. A click passes the city to updateButton with type 1 and, when mAll is set, asks for
 * that city's districts.
 */
package com.mivaro.tv.ebuy.ui.area;

import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.logical.city.CityProcessor;
import com.mivaro.tv.ebuy.model.persistent.Area;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

    private LayoutInflater mInflater;
    private ListView mListView;
    private List<Area> mAreas;
    private AreaActivity mAreaActivity;
    private Handler mMainHandler;
    private boolean mAll;//mAll=true时点击城市后继续加载该城市下的区县
    private CityProcessor processor;
    
    public View emptyView;
    public ProgressBar mPb;
    public TextView mTv;
    
    public CityAdapter(final AreaActivity areaActivity,ListView listView,String pCode, final Handler myHandler){  //城市
        mMainHandler = myHandler;
        mAreaActivity = areaActivity;
        mInflater = LayoutInflater.from(mAreaActivity);
        mAreas = new ArrayList<Area>();
        mListView = listView;
        
        // The empty view shows while the list has no rows. It is added to the ListView's parent
        // only when no empty view is set yet, so on a list that already has one this inflated view
        // stays unattached.
        emptyView = mInflater.inflate(R.layout.component_list_empty_view, null);
        TextView tv = (TextView)emptyView.findViewById(R.id.compListEmptyViewLoadingText);
        tv.setTextSize(TextUtil.formateTextSize(40));
        if (listView.getEmptyView() == null){
            ViewGroup g = (ViewGroup)listView.getParent();
            g.addView(emptyView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listView.setEmptyView(emptyView);
        }
        
        processor = new CityProcessor(mAreaActivity, mMainHandler);
        // The lookup starts as soon as the adapter is built; rows exist only after setAreas
        // replaces the empty starting list.
        processor.post(pCode);
     
        
    }
    
    /**
     * Same setup as the three-argument form, plus mAll. With all false, or through the other
     * constructor where mAll keeps its default false, a click stops at the city.
     */
    public CityAdapter(final AreaActivity areaActivity,ListView listView,String pCode, final Handler myHandler, boolean all){
        mMainHandler = myHandler;
        mAreaActivity = areaActivity;
        mInflater = LayoutInflater.from(mAreaActivity);
        mAreas = new ArrayList<Area>();
        mListView = listView;
        mAll = all;
        
        emptyView = mInflater.inflate(R.layout.component_list_empty_view, null);
        TextView tv = (TextView)emptyView.findViewById(R.id.compListEmptyViewLoadingText);
        tv.setTextSize(TextUtil.formateTextSize(40));
        if (listView.getEmptyView() == null){
            ViewGroup g = (ViewGroup)listView.getParent();
            g.addView(emptyView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listView.setEmptyView(emptyView);
        }
        
        processor = new CityProcessor(mAreaActivity, mMainHandler);
        processor.post(pCode);
     
        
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

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @SuppressWarnings("deprecation")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call and sized to 370 by 65 in scaled width and height
        // units.
        View view = mInflater.inflate(R.layout.list_item_area, null);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(TextUtil.getWidthSize(370),TextUtil.getHightSize(65));
        view.setLayoutParams(lp);
        view.setBackgroundResource(R.drawable.choose_city_btn);
        
        TextView cityName = (TextView)view.findViewById(R.id.area_name);
        Area area = (Area)getItem(position);
        cityName.setTextSize(TextUtil.formateTextSize(30));
        cityName.setText(area.cityName);
        // Rows are not focusable, so key focus stays on the ListView and its selector marks the
        // current row.
        view.setFocusable(false);
        
        
        // Focus is pulled to the list each time the first row is bound.
        if (position == 0){
            Log.v("CityAdapter", "listview.requestFocus();" + "  listview=" + mListView);
            mListView.requestFocus();
            
        }
        
        return view;
    }
    
    public void setAreas(List<Area> areas) {
        mAreas = areas;
         // CITY_NOTIFY_DATA_CHANGE asks the activity's handler to refresh; this adapter does not
         // call notifyDataSetChanged itself.
         mMainHandler.sendEmptyMessage(AreaActivity.CITY_NOTIFY_DATA_CHANGE);
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
        LogX.d("CityAdapter","onItemClick");
        Area area = (Area)getItem(position);
        // Type 1 tells the activity a city was chosen; in CityActivity that call ends in finish().
        mAreaActivity.updateButton(area, 1);
        // mAll decides whether the click goes on to the district level with the city's code.
        if (mAll){
            mAreaActivity.updateDistrict(area.cityCode);
        }
    }
    

    

}
