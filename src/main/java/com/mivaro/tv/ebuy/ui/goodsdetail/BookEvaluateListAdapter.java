/*
 * Supplies a paged list of product evaluations to a ListView through the CompRequestListAdapter
 * base. getRequest sends a BookProductEvalViewRequest for the next page together with the stored
 * status, and it advances the page counter that getPageInfo returns with a total refreshed from
 * "numberOfPages". Entries are read from the "appraiseList" key. getView binds the title, rating,
 * author, time and content of each entry into recycled rows. setPosition chooses which row's
 * divider shows the focus drawable.
 */
package com.mivaro.tv.ebuy.ui.goodsdetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.request.Request;
import com.mivaro.tv.ebuy.net.request.json.goodsdetail.BookProductEvalViewRequest;
import com.mivaro.tv.ebuy.ui.component.CompRequestListAdapter;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;

public class BookEvaluateListAdapter extends CompRequestListAdapter {
	public final static String pageSize = "10";
	public final static String modelType = "22";
	/**
	 * Element 0 counts the pages requested so far and element 1 holds the total page count, which
	 * starts at Integer.MAX_VALUE until getPageInfo sets it.
	 */
	private final int[] mPageInfo = { 0, Integer.MAX_VALUE };

	private String mProductCode;
	private String mProductId;
	/**
	 * Sent as the last request parameter, unchanged for every page.
	 */
	private String mStatus;
	private int index;

	public BookEvaluateListAdapter(ListView listView, String productId,
			String productCode, String status) {
		super(listView);
		this.mProductCode = productCode;
		this.mProductId = productId;
		this.mStatus = status;
	}

	@Override
	public Request getRequest() {
		Request request = null;
		// Without both the product code and the product id, no request is built and null is
		// returned.
		if (mProductCode == null || mProductId == null) {
			return null;
		}
		DefaultJSONListener listener = new DefaultJSONListener(this);
		BookProductEvalViewRequest reqeust = new BookProductEvalViewRequest(
				listener);
		// Same one-based paging as the consult adapter: a counter of 0 sends page "1" and then
		// becomes 1. Only the model type and the status differ.
		reqeust.setParams("" + (mPageInfo[0] + 1), pageSize, modelType,
				mProductId, mStatus);
		request = reqeust;
		mPageInfo[0]++;
		return request;
	}

	@Override
	public String getJSONListKeyName() {
		return "appraiseList";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			StringBuffer mStringBuffer) {
		int dp20f, dp10f;
		float fsizf;
		ViewHolder mViewHolder;
		// All sizing and positioning runs once, when the row view is inflated. Recycled rows skip
		// it and take their holder from the tag.
		if (null == convertView) {
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.activity_goodsdetail_evaluate_item, null);
			mViewHolder.zhuti = (TextView) convertView
					.findViewById(R.id.goodszhuti);
			LinearLayout.LayoutParams zhutilp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// dp10f, scaled from "36" on the width axis, is the left margin shared by the title,
			// rating bar, name and content label. dp20f changes from step to step.
			dp10f = TextUtil.formateTextSize("36", "WIDTH");
			dp20f = TextUtil.formateTextSize("74", "HEIGHT");
			fsizf = TextUtil.formateTextSize("40");
			zhutilp.setMargins(dp10f, dp20f, 0, 0);
			mViewHolder.zhuti.setLayoutParams(zhutilp);
			mViewHolder.zhuti.setTextSize(fsizf);

			mViewHolder.star = (RatingBar) convertView
					.findViewById(R.id.goodsstar);
			LinearLayout.LayoutParams starlp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			dp20f = TextUtil.formateTextSize("22", "HEIGHT");
			starlp.setMargins(dp10f, dp20f, 0, 0);
			mViewHolder.star.setLayoutParams(starlp);

			mViewHolder.name = (TextView) convertView
					.findViewById(R.id.goodsDetailEvalerName);
			LinearLayout.LayoutParams namelp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			dp20f = TextUtil.formateTextSize("18", "HEIGHT");
			fsizf = TextUtil.formateTextSize("24");
			namelp.setMargins(dp10f, dp20f, 0, 0);
			mViewHolder.name.setLayoutParams(namelp);
			mViewHolder.name.setTextSize(fsizf);

			mViewHolder.time = (TextView) convertView
					.findViewById(R.id.goodsDetailEvalTime);
			LinearLayout.LayoutParams timelp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// timeLeft is the left margin of both the time and the content text.
			int timeLeft = TextUtil.formateTextSize("20", "WIDTH");
			timelp.setMargins(timeLeft, dp20f, 0, 0);
			mViewHolder.time.setLayoutParams(timelp);
			mViewHolder.time.setTextSize(fsizf);

			mViewHolder.vLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_virtue);
			mViewHolder.lLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_lack);

			mViewHolder.contentName = (TextView) convertView
					.findViewById(R.id.goodsusecontent);
			// The font scaled from "28" is shared by the content label and the content text.
			fsizf = TextUtil.formateTextSize("28");
			LinearLayout.LayoutParams lacktlp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lacktlp.setMargins(dp10f, dp20f, 0, 0);
			mViewHolder.contentName.setLayoutParams(lacktlp);
			mViewHolder.contentName.setTextSize(fsizf);

			mViewHolder.content = (TextView) convertView
					.findViewById(R.id.goodsDetailEvalContent);
			LinearLayout.LayoutParams lacklp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lacklp.setMargins(timeLeft, dp20f, 0, 0);
			mViewHolder.content.setLayoutParams(lacklp);
			mViewHolder.content.setTextSize(fsizf);

			mViewHolder.divder_image = (ImageView) convertView
					.findViewById(R.id.d_line);
			RelativeLayout.LayoutParams dilp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The divider spans the full width and sits below layout_use, with a top margin scaled
			// from "30".
			dilp.addRule(RelativeLayout.BELOW, R.id.layout_use);
			dp20f = TextUtil.formateTextSize("30", "HEIGHT");
			dilp.setMargins(0, dp20f, 0, 0);
			mViewHolder.divder_image.setLayoutParams(dilp);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		/*
		 * 主题评论处理
		 */
		String evaluationTitle = getStringInContentList(position,
				"evaluationTitle");
		mViewHolder.zhuti.setText(SuningFunctionUtils.htmlfrom(evaluationTitle));
		String score = getStringInContentList(position, "score");
		// The score must be a numeric string. Float.parseFloat throws NumberFormatException on
		// other text and NullPointerException on null.
		mViewHolder.star.setRating(Float.parseFloat(score));
		String evaluationPerson = getStringInContentList(position,
				"evaluationPerson");
		mViewHolder.name.setText(evaluationPerson);
		/*
		 * 评论时间处理
		 */
		String evaluationTime = getStringInContentList(position,
				"evaluationTime");
		// Keeps the first 19 characters of the time. Shorter values make substring throw.
		evaluationTime = evaluationTime.substring(0, 19);
		mViewHolder.time.setText(evaluationTime);

		// Both layouts are hidden on every bind, so each row shows only the label and the
		// evaluation content.
		mViewHolder.vLayout.setVisibility(View.GONE);
		mViewHolder.lLayout.setVisibility(View.GONE);
		mViewHolder.contentName.setText("评价:");
		String evaluationContents = getStringInContentList(position,
				"evaluationContents");
		mViewHolder.content.setText(SuningFunctionUtils
				.htmlfrom(evaluationContents));
		// The divider is reset on every bind, so a recycled row never keeps the focus line of the
		// position it showed before.
		if (index == position) {
			mViewHolder.divder_image
					.setBackgroundResource(R.drawable.evaluate_focusline);
		} else {
			mViewHolder.divder_image
					.setBackgroundResource(R.drawable.evaluate_line);
		}
		convertView.setTag(mViewHolder);
		return convertView;
	}

	/**
	 * Records the highlighted row and triggers a rebind of the visible rows.
	 */
	public void setPosition(int position) {
		this.index = position;
		notifyDataSetChanged();
	}

	@Override
	public int[] getPageInfo() {
		mPageInfo[1] = getTotalPage(this, mPageInfo, "numberOfPages");
		return mPageInfo;
	}

	private static class ViewHolder {
		TextView time;
		TextView name;
		TextView zhuti;
		RatingBar star;
		LinearLayout vLayout;
		LinearLayout lLayout;
		TextView contentName;
		TextView content;
		ImageView divder_image;
	}
}
