/*
 * Shows delivery addresses parsed from JSON maps, one row per address with recipient, phone,
 * address text and a checkbox. The constructor trims the caller's list in place: it optionally
 * drops the first entry and removes entries whose usedByEasilyBuy is "1". It then marks each
 * remaining position unchecked. Check state lives in a static position-to-Boolean map shared by
 * every instance, which other code can read or replace through the static accessors.
 */
package com.mivaro.tv.ebuy.ui.shoppingcart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser.JSONDataHolder;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliverAddressListAdapter extends BaseAdapter {
	
	private List<Map<String, JSONDataHolder>> mList;
	private LayoutInflater mInflater;
	/**
	 * Static, so every adapter instance and any outside caller see the same check states, keyed by
	 * row position.
	 */
	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	
	public DeliverAddressListAdapter(Context context, List<Map<String, JSONDataHolder>> list, boolean isQueryAddress){
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mList = list;
		if (isQueryAddress) {
			// mList is the caller's own list, so this removal and those in removeUsed change it
			// for the caller too.
			mList.remove(0);
		}
		
		// Removal must run before initDate so the flags are created for the positions left after
		// trimming.
		removeUsed();
		
		initDate();
	}


    /**
     * 初始化isSelected的数据
     */
    private void initDate(){
        // Writes false for positions 0 to size-1 only; keys beyond that from an earlier, longer
        // list keep their values.
        final int size = mList.size();
        for(int i=0; i<size; i++){
            getIsSelected().put(i,false);
        }
    }
    
    /**
	 * 删除用过的收货地址
	 */
	private void removeUsed(){
		int size = mList.size();
		LogX.e("", "---size--"+size);
		Map<String, JSONDataHolder> map;
    	// After each removal the scan restarts at 0 and the size shrinks. For example, flags at 1
    	// and 2 remove index 1, rescan, then remove the entry now at 1.
    	for(int i=0;i<size;){		
    		map=(Map<String, JSONDataHolder>) mList.get(i);
    		
    		if (map.get("usedByEasilyBuy").getString().equals("1")) {
				mList.remove(i);
				size -= 1;
				i = 0;
				continue;
			}
    		i++;
    	}	
    }
	
	@Override
	public int getCount() {
		LogX.e("", "---mList.size()----"+mList.size());
		return mList.size();
	}
	
	@Override
	public Map<String, JSONDataHolder> getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.list_item_address, null);
			
			viewHolder = new ViewHolder();
			viewHolder.mName = (TextView)convertView.findViewById(R.id.textview01);
			float mNameSize = TextUtil.formateTextSize("30");
			viewHolder.mName.setTextSize(mNameSize);
			
			viewHolder.mPhoneNumber = (TextView)convertView.findViewById(R.id.textview02);
			viewHolder.mPhoneNumber.setTextSize(mNameSize);
			
			viewHolder.mAddress = (TextView)convertView.findViewById(R.id.textview03);
			viewHolder.mAddress.setTextSize(mNameSize);
			
			viewHolder.mCheckBox = (CheckBox)convertView.findViewById(R.id.select_checkbox);
			
			convertView.setTag(viewHolder);	
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}	
		// Check state comes from the shared map rather than the view, so it survives view
		// recycling.
		viewHolder.mCheckBox.setChecked(isSelected.get(position));
		viewHolder.mName.setText(getItem(position).get("recipient").getString());
		viewHolder.mPhoneNumber.setText(getItem(position).get("tel").getString());
		viewHolder.mAddress.setText(getItem(position).get("address").getString());
		return convertView;
	}
	
	public static class ViewHolder{
		public TextView mName;
		public TextView mPhoneNumber;
		public TextView mAddress;
		public CheckBox mCheckBox;
		public Button mButton;
	}
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }
 
    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        DeliverAddressListAdapter.isSelected = isSelected;
    }
}
