/*
 * Supplies the article list for one product, page by page, on top of CompRequestListAdapter. The
 * overrides give the base class the next page's request, the "articleList" key of each response,
 * and the current and total page numbers. getView binds author, title and time for each row and
 * draws the focus line under the row last passed to setPosition.
 */
package com.mivaro.tv.ebuy.ui.goodsdetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.request.Request;
import com.mivaro.tv.ebuy.net.request.json.goodsdetail.ShowMonadListRequest;
import com.mivaro.tv.ebuy.ui.component.CompRequestListAdapter;
import com.mivaro.tv.ebuy.utils.TextUtil;

public class ShowMonadListAdapter  extends CompRequestListAdapter {
	private String mProductId;
	
    private int index;
    
	/**
	 * Index 0 counts the pages already requested, and index 1 is the total page count. The total
	 * starts at Integer.MAX_VALUE, so paging is not capped before a response gives a real total.
	 */
	private final int[] mPageInfo = new int[] { 0, Integer.MAX_VALUE };	
	public ShowMonadListAdapter(ListView list,String productId) {
		super(list);
		mProductId=productId;
	}

	@Override
	public int[] getPageInfo() {
		// Refreshes the total from the "totalPage" field through getTotalPage and returns the same
		// array instance.
		mPageInfo[1] = getTotalPage(this, mPageInfo, "totalPage");
		return mPageInfo;
	}

	@Override
	public String getJSONListKeyName() {
        return "articleList";
    }

	@Override
	public Request getRequest() {
		Request request=null;
		// Without a product id there is nothing to ask for, so null is returned instead of a
		// request.
		if(mProductId==null){
			return null;
		}else{
			DefaultJSONListener defaultJSONListener = new DefaultJSONListener(this);
			ShowMonadListRequest mShowMonadListRequest=new ShowMonadListRequest(defaultJSONListener);
			// The page sent is one past the count of pages already requested, and the counter is
			// bumped after the request is built. On a fresh adapter the first call sends "1" and
			// leaves mPageInfo[0] at 1, and the next call sends "2".
			mShowMonadListRequest.setParams(mProductId, (mPageInfo[0] + 1)+"");
			request = mShowMonadListRequest;			
			mPageInfo[0]++;
			return request;
		}
	}
	/**
	 * Records the selected row and redraws, so only that row shows the focus line.
	 */
	public void setPosition(int position) {
		index = position;		
		notifyDataSetChanged();
	}

	@Override
	 public View getView(int position, View convertView, ViewGroup parent,StringBuffer imageUrl) {
		ViewHolder vh=null;
		 if (convertView == null) {			 
			 vh = new ViewHolder();
			 convertView = mInflater.inflate(R.layout.activity_goodshowmonad_list_item, null);
			 vh.showMonadAuthor=(TextView)convertView.findViewById(R.id.showmonadauthor);
			 LinearLayout.LayoutParams showMonadAuthorlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			 int showMonadAuthorlpTop=TextUtil.formateTextSize("18", "HEIGHT");
			 float showMonadAuthorlpSize=TextUtil.formateTextSize("24");
			 showMonadAuthorlp.setMargins(0, showMonadAuthorlpTop, 0, 0);	
			 vh.showMonadAuthor.setLayoutParams(showMonadAuthorlp);
			 vh.showMonadAuthor.setTextSize(showMonadAuthorlpSize);
			 
			 vh.showMonadTitle=(TextView)convertView.findViewById(R.id.showmonadtitle);
			 LinearLayout.LayoutParams showMonadTitlelp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			 int showMonadTitlelpTop=TextUtil.formateTextSize("74", "HEIGHT");
			 float showMonadTitlelpSize=TextUtil.formateTextSize("40");
			 showMonadTitlelp.setMargins(0, showMonadTitlelpTop, 0, 0);	
			 vh.showMonadTitle.setLayoutParams(showMonadTitlelp);
			 vh.showMonadTitle.setTextSize(showMonadTitlelpSize);
			 
			 vh.data=(TextView)convertView.findViewById(R.id.data);
			 LinearLayout.LayoutParams datalp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);	
			 int datalpLeft=TextUtil.formateTextSize("30", "WIDTH");
			 datalp.setMargins(datalpLeft, showMonadAuthorlpTop, 0, 0);	
			 vh.data.setLayoutParams(datalp);
			 vh.data.setTextSize(showMonadAuthorlpSize);
			 
			 vh.divder_image = (ImageView) convertView.findViewById(R.id.s_line);
		     LinearLayout.LayoutParams dilp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		        		ViewGroup.LayoutParams.WRAP_CONTENT);
		     int dilpTop=TextUtil.formateTextSize("24", "HEIGHT");
		     dilp.setMargins(0, dilpTop, 0, 0);
		     vh.divder_image.setLayoutParams(dilp);
			 convertView.setTag(vh);
		 } else {
			 vh = (ViewHolder) convertView.getTag();
		 }	
		 vh.showMonadAuthor.setText(getStringInContentList(position, "nickName"));	
		 vh.showMonadTitle.setText(getStringInContentList(position, "title"));
		 vh.data.setText(getStringInContentList(position, "createTime"));					
		// Rows other than the selected one get the plain line, which resets views recycled from a
		// highlighted row.
		if (index == position) {
			vh.divder_image.setBackgroundResource(R.drawable.evaluate_focusline);
		} else {
			vh.divder_image.setBackgroundResource(R.drawable.evaluate_line);
		}
		 return convertView;
	 }
	
	 private static class ViewHolder {	
		 	TextView showMonadAuthor,data;
			TextView showMonadTitle;
			ImageView divder_image;
		 }		
}
