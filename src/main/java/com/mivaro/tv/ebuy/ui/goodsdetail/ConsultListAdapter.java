/*
 * Feeds a ListView with paged product consultation entries, each showing the asker, time, question
 * and reply. getRequest, getJSONListKeyName and getPageInfo override the base
 * CompRequestListAdapter to supply the page request, the JSON key of the row array and the page
 * counters. mPageInfo holds the last requested page and the total page count. getView inflates and
 * scales each row's views once per recycled view, then fills them from the content list. It marks
 * the divider of the row whose position setPosition last stored.
 */
package com.mivaro.tv.ebuy.ui.goodsdetail;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.mivaro.tv.ebuy.net.request.json.goodsdetail.ProductConsViewRequest;
import com.mivaro.tv.ebuy.ui.component.CompRequestListAdapter;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;

/**
 * Presents the consult detail list for products.
 */
public class ConsultListAdapter extends CompRequestListAdapter {
	private String mProductCode;
	private String mProductId;

	/**
	 * Element 0 is the last page requested, starting at 0. Element 1 is the total page count,
	 * which starts at Integer.MAX_VALUE so no limit applies before the server reports one.
	 */
	private final int[] mPageInfo = { 0, Integer.MAX_VALUE };

	/**
	 * Defaults to 0, so the first row's divider is highlighted before any selection arrives.
	 */
	private int index;

	public ConsultListAdapter(final ListView listView,
			final String productCode, final String productId) {
		super(listView);
		listView.setDivider(new ColorDrawable(Color.BLACK));
		listView.setDividerHeight(1);
		mProductCode = productCode;
		mProductId = productId;
	}

	@Override
	public Request getRequest() {
		Request request = null;

		// Without both identifiers no request is built and null is returned.
		if (mProductCode != null && mProductId != null) {
			final DefaultJSONListener listener = new DefaultJSONListener(this);
			request = new ProductConsViewRequest(listener);
			((ProductConsViewRequest) request).setParams(
					String.valueOf(mPageInfo[0] + 1), mProductCode, mProductId);
			mPageInfo[0]++;// 后台从1开始
		}

		return request;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent, final StringBuffer imageUrl) {
		ViewHolder vh = null;
		// All sizing and margins are applied only when a new row is inflated; recycled rows keep
		// them through the ViewHolder tag.
		if (convertView == null) {
			vh = new ViewHolder();

			convertView = mInflater.inflate(
					R.layout.activity_goodsdetail_consult_item, null);
			vh.name = (TextView) convertView.findViewById(R.id.goodsquestname);
			LinearLayout.LayoutParams namelp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			int namelpTop = TextUtil.formateTextSize("74", "HEIGHT");
			float namelpSize = TextUtil.formateTextSize("24");
			namelp.setMargins(0, namelpTop, 0, 0);
			vh.name.setLayoutParams(namelp);
			vh.name.setTextSize(namelpSize);
			vh.time = (TextView) convertView.findViewById(R.id.goodsquesttime);
			LinearLayout.LayoutParams timelp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			int timelpLeft = TextUtil.formateTextSize("30", "WIDTH");
			// The time label shares the name's top margin and text size, so both sit on the same
			// line.
			timelp.setMargins(timelpLeft, namelpTop, 0, 0);
			vh.time.setLayoutParams(timelp);
			vh.time.setTextSize(namelpSize);

			vh.question = (TextView) convertView
					.findViewById(R.id.goodsquestion);
			LinearLayout.LayoutParams questionlp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			int questionTop = TextUtil.formateTextSize("18", "HEIGHT");
			float questionlpSize = TextUtil.formateTextSize("28");
			questionlp.setMargins(0, questionTop, 0, 0);
			vh.question.setLayoutParams(questionlp);
			vh.question.setTextSize(questionlpSize);
			vh.answer = (TextView) convertView.findViewById(R.id.goodsanswer);
			int padding = TextUtil.formateTextSize("24", "HEIGHT");
			vh.answer.setTextSize(questionlpSize);
			// Top padding is twice the other sides; with a scaled value of 24 that is 48 on top
			// and 24 elsewhere.
			vh.answer.setPadding(padding, padding * 2, padding, padding);
			vh.divder_image = (ImageView) convertView.findViewById(R.id.c_line);
			android.widget.RelativeLayout.LayoutParams dilp = new android.widget.RelativeLayout.LayoutParams(
					android.widget.RelativeLayout.LayoutParams.MATCH_PARENT,
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Placing the divider below layout_answer keeps it after the reply however tall the
			// reply text grows.
			dilp.addRule(RelativeLayout.BELOW, R.id.layout_answer);
			int dilpTop = TextUtil.formateTextSize("24", "HEIGHT");
			dilp.setMargins(0, dilpTop, 0, 0);
			vh.divder_image.setLayoutParams(dilp);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final String name = getStringInContentList(position, "consultant");
		vh.name.setText("客户" + name + "咨询：");
		vh.time.setText(getStringInContentList(position, "consultantTime")
				.substring(0, 19));
		final String question = getStringInContentList(position,
				"consultantContent");
		// Question and reply are passed through SuningFunctionUtils.htmlfrom before display, not
		// set as plain strings.
		vh.question.setText(SuningFunctionUtils.htmlfrom(question));
		final String answerText = getStringInContentList(position,
				"consultantReply");
		vh.answer.setText(SuningFunctionUtils.htmlfrom(answerText));

		// Each bind re-chooses the divider drawable, so recycled rows drop a highlight that no
		// longer belongs to them.
		if (index == position) {
			vh.divder_image.setBackgroundResource(R.drawable.evaluate_focusline);
		} else {
			vh.divder_image.setBackgroundResource(R.drawable.evaluate_line);
		}
		convertView.setTag(vh);

		return convertView;

	}

	public void setPosition(int position) {
		this.index = position;
		// notifyDataSetChanged makes visible rows rebind, which moves the focus line to the new
		// position.
		notifyDataSetChanged();
	}

	@Override
	public String getJSONListKeyName() {
		return "searchList";
	}

	@Override
	public int[] getPageInfo() {
		// The total is refreshed on every call from the "totlePage" field via getTotalPage,
		// replacing the MAX_VALUE placeholder once data arrives.
		mPageInfo[1] = getTotalPage(this, mPageInfo, "totlePage");
		return mPageInfo;
	}

	private static class ViewHolder {
		TextView name;
		TextView time;
		TextView question;
		TextView answer;
		ImageView divder_image;
	}

}
