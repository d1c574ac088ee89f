/*
 * Lists the replies to a buyer-show article. The list it receives has the main article at index 0,
 * which it skips, so row n shows entry n+1 and the row count is one less than the list size.
 */
package com.mivaro.tv.ebuy.ui.goodsdetail;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.List;
import java.util.Map;

public class ShowMonadDetailListAdapter extends BaseAdapter {
	
    protected LayoutInflater mInflater;
	
    private List<Map<String, DefaultJSONParser.JSONDataHolder>>  mReplyList;
	
    /**
     * Row whose divider gets the focus line. It starts at 0, so the first row is highlighted
     * before any selection.
     */
    private int index;
	
	public ShowMonadDetailListAdapter(Context c, List<Map<String, DefaultJSONParser.JSONDataHolder>> mReplyList) {
		mInflater = LayoutInflater.from(c);
		this.mReplyList=mReplyList;
	}
	@Override
	public int getCount() {
		// A list of 4 entries gives 3 rows. An empty list would give -1, and the detail fragment
		// only builds this adapter when there are two or more entries.
		return mReplyList.size()-1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setPosition(int position) {
		index = position;		
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			// New rows get the divider's top margin once, and recycled rows keep it.
			convertView = mInflater.inflate(R.layout.showmonaddetaillist_item, null);					
			vh.name=(TextView)convertView.findViewById(R.id.author);
			vh.time=(TextView)convertView.findViewById(R.id.data);
			vh.content=(TextView)convertView.findViewById(R.id.content);
			convertView.setTag(vh);
			vh.line = (ImageView) convertView.findViewById(R.id.item_line);
	        LinearLayout.LayoutParams dilp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
	        		ViewGroup.LayoutParams.WRAP_CONTENT);
	        int dilpTop=TextUtil.formateTextSize("24", "HEIGHT");
	        dilp.setMargins(0, dilpTop, 0, 0);
	        vh.line.setLayoutParams(dilp);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Each reply needs "nickName", "createTime" and "content" keys, and content is rendered as
		// HTML.
		vh.name.setText(mReplyList.get(position+1).get("nickName").getString());
		vh.time.setText(mReplyList.get(position+1).get("createTime").getString());
		vh.content.setText(Html.fromHtml(mReplyList.get(position+1).get("content").getString()));				
		if (index == position) {
			vh.line.setBackgroundResource(R.drawable.evaluate_focusline);
		} else {
			vh.line.setBackgroundResource(R.drawable.evaluate_line);
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView line;
		TextView name;
        TextView  time;
        TextView content;
	}
}
