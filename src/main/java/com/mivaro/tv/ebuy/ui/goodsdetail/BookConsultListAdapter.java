/*
 * Supplies a paged list of consultation entries for one product to a ListView through the
 * CompRequestListAdapter base. getRequest builds a BookProductEvalViewRequest for the next page
 * and advances the page counter in mPageInfo. Responses are read from the "consultantList" key,
 * and getPageInfo refreshes the total page count from the "numberOfPages" field through
 * getTotalPage. getView binds each entry's fields into recycled row views, and setPosition picks
 * the one row whose divider gets the focus drawable.
 */
package com.mivaro.tv.ebuy.ui.goodsdetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.request.Request;
import com.mivaro.tv.ebuy.net.request.json.goodsdetail.BookProductEvalViewRequest;
import com.mivaro.tv.ebuy.ui.component.CompRequestListAdapter;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;

public class BookConsultListAdapter extends CompRequestListAdapter {
	public final static String pageSize = "10";
	public final static String modelType = "24";
	/**
	 * Element 0 counts the pages already requested and element 1 holds the total page count. The
	 * total starts at Integer.MAX_VALUE and is replaced each time getPageInfo runs.
	 */
	private final int[] mPageInfo = { 0, Integer.MAX_VALUE };
	
	private String	mProductCode;
	private String	mProductId;
	/**
	 * Row whose divider is drawn with the focus line. It starts at 0, so the first row is
	 * highlighted until setPosition is called.
	 */
	private int index;
	public BookConsultListAdapter(ListView listView, String productId, String productCode) {
		super(listView);
		this.mProductCode = productCode;
		this.mProductId = productId;
	}
	@Override
	public Request getRequest() {
		BookProductEvalViewRequest request = null;
		// Returns null without building a request when either the product code or the product id
		// is missing. mProductCode is only checked here and is not sent with the request.
		if(mProductCode == null || mProductId == null){
			return request;
		}
		DefaultJSONListener listener = new DefaultJSONListener(this);
		request = new BookProductEvalViewRequest(listener);
		// Page numbers sent are one-based. With mPageInfo[0] at 0, the first call asks for page
		// "1" of size 10 and the counter becomes 1, so the next call asks for page "2". The last
		// parameter is empty here, while the evaluate adapter passes a status.
		request.setParams("" + (mPageInfo[0] + 1), pageSize, modelType, mProductId, "");
		mPageInfo[0]++;
		return request;
	}
	@Override
	public String getJSONListKeyName() {
		return "consultantList";
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			StringBuffer mStringBuffer) {
		ViewHolder mViewHolder;
		int dp20f, dp10f;
		float fsizf;
		// Layout params, margins and text sizes are set only when a row is first inflated.
		// Recycled rows keep them and get only new text and a new divider background below.
		if(null==convertView){
			convertView = mInflater.inflate(R.layout.activity_goodsdetail_consult_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.name=(TextView)convertView.findViewById(R.id.goodsquestname);
			LinearLayout.LayoutParams namelp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Sizes are scaled by TextUtil.formateTextSize, with "HEIGHT" or "WIDTH" naming the
			// axis for margins and no axis for font sizes. The name and the time share this top
			// margin and text size.
			dp20f = TextUtil.formateTextSize("74", "HEIGHT");
			fsizf = TextUtil.formateTextSize("24");
			namelp.setMargins(0, dp20f, 0, 0);
			mViewHolder.name.setLayoutParams(namelp);
			mViewHolder.name.setTextSize(fsizf);
			
			mViewHolder.time=(TextView)convertView.findViewById(R.id.goodsquesttime);
			LinearLayout.LayoutParams timelp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			dp10f = TextUtil.formateTextSize("30", "WIDTH");
			timelp.setMargins(dp10f, dp20f, 0, 0);
			mViewHolder.time.setLayoutParams(timelp);
			mViewHolder.time.setTextSize(fsizf);
			
			mViewHolder.question=(TextView)convertView.findViewById(R.id.goodsquestion);
			LinearLayout.LayoutParams questionlp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// dp10f and dp20f are reassigned for several unrelated values, so each margin uses
			// whatever was last assigned just above it.
			dp10f = TextUtil.formateTextSize("18", "HEIGHT");
			fsizf = TextUtil.formateTextSize("28");	
			questionlp.setMargins(0, dp10f, 0, 0);
			mViewHolder.question.setLayoutParams(questionlp);	
			mViewHolder.question.setTextSize(fsizf);
			
			mViewHolder.answer=(TextView)convertView.findViewById(R.id.goodsanswer);
			dp20f = TextUtil.formateTextSize("24", "HEIGHT");
			mViewHolder.answer.setTextSize(fsizf);
			// The answer gets one unit of padding on the left, right and bottom and twice that on
			// top, all from the value scaled from "24".
			mViewHolder.answer.setPadding(dp20f, dp20f*2, dp20f, dp20f);
			
			mViewHolder.divder_image = (ImageView) convertView
					.findViewById(R.id.c_line);
			RelativeLayout.LayoutParams dilp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			dilp.addRule(RelativeLayout.BELOW,R.id.layout_answer);
			dp20f = TextUtil.formateTextSize("24", "HEIGHT");
			dilp.setMargins(0, dp20f, 0, 0);
			mViewHolder.divder_image.setLayoutParams(dilp);
			// The holder is stored as the tag so that a recycled row in the else branch can reuse
			// the views looked up here.
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		String consultant = getStringInContentList(position, "consultant");
		mViewHolder.name.setText("客户" + consultant + "咨询：");
		/*
		 * 问题时间处理
		 */
		String consultantTime = getStringInContentList(position, "consultantTime");
		// Keeps only the first 19 characters of the time string. The value must be at least 19
		// characters long, or substring throws.
		consultantTime = consultantTime.substring(0, 19);
		mViewHolder.time.setText(consultantTime);
		
		String consultantContent = getStringInContentList(position, "consultantContent");
		// Question and answer text pass through SuningFunctionUtils.htmlfrom before display, while
		// the name and the time are set as plain strings.
		mViewHolder.question.setText(SuningFunctionUtils.htmlfrom(consultantContent));
		
		String suningReply = getStringInContentList(position, "suningReply");
		mViewHolder.answer.setText(SuningFunctionUtils.htmlfrom(suningReply));
		if (index == position) {
			mViewHolder.divder_image
					.setBackgroundResource(R.drawable.evaluate_focusline);
		} else {
			mViewHolder.divder_image
					.setBackgroundResource(R.drawable.evaluate_line);
		}
		return convertView;
		
	}
	/**
	 * Stores the highlighted row and calls notifyDataSetChanged so that visible rows rebind and
	 * redraw their dividers.
	 */
	public void setPosition(int position) {
		this.index = position;
		notifyDataSetChanged();
	}
	@Override
	public int[] getPageInfo() {
		// The total is recomputed on every call from the latest response data.
		mPageInfo[1] = getTotalPage(this, mPageInfo, "numberOfPages");
		return mPageInfo;
	}
	private static class ViewHolder {
		TextView time;
		TextView name;
		TextView question;
		TextView answer;
		ImageView divder_image;
	}
}
