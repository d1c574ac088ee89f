package com.mivaro.tv.ebuy.ui.home;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.PraiseAdapter;
import com.mivaro.tv.ebuy.util.DimenUtil;
import com.mivaro.tv.ebuy.util.LayoutUtil;
import com.mivaro.tv.ebuy.util.scroll.PagedListScroller;

/**
 * 商品评论列表
 */
public class GoodsPraiseActivity extends BaseActivity implements View.OnClickListener {
	RelativeLayout goodsPraiseLayout;
	private RelativeLayout praiseTopLayout;

	ImageView btnBack;
	TextView btnGoodPraise;
	TextView btnMiddlePraise;
	TextView btnBadPraise;

	ListView praiseList;
	PraiseAdapter adapter;

	private int[] praiseOffsets;
	PagedListScroller scrollHelper;

	/**
	 * 产品ID
	 */
	String productId = "";
	String commentSummary;
	String commentDetail;
	String commentTag;

	private int defaultIndex = 1;

	/**
	 * 评价列表请求的参数
	 * 1 - 好评
	 * 2 - 中评
	 * 3 - 差评
	 */
	int praiseType = 1;
	int currentPage = 0;

	/**
	 * 中评数目
	 */
	private int middleNum;
	/**
	 * 差评数目
	 */
	private int badNum;

	int focusedIndex = 1;

	boolean interceptScroll = true;

	/**
	 * Builds "text（count）" with the full-width bracket; the part from the bracket onward is drawn
	 * at 70% size, e.g. "好评（12）" shows "（12）" smaller.
	 */
	public static void setCountText(TextView tv, String text, String count) {
		String txt = text + "（" + count + "）";
		SpannableString spanString = new SpannableString(txt);
		// Ends at the first full-width bracket, so a bracket inside text would shift where the
		// smaller size begins.
		spanString.setSpan(
				new RelativeSizeSpan(1.0f),
				0, txt.indexOf("（"),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanString.setSpan(
				new RelativeSizeSpan(0.7f),
				txt.indexOf("（"), txt.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		tv.setText(spanString);
	}

	/**
	 * Clears items and rewinds to page 0 before reloading, so the new filter's results are not
	 * appended to the old list.
	 */
	private void refreshPraiseList() {
		adapter.clear();
		currentPage = 0;
		scrollHelper.reset();
		scrollHelper.loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_good_praise:
				praiseType = 1;
				refreshPraiseList();
				// praiseType and the refresh are set before the highlight changes; only one of the
				// three buttons keeps the focus background.
				btnGoodPraise.setBackgroundResource(R.drawable.bg_praise_focus_);
				btnMiddlePraise.setBackgroundDrawable(null);
				btnBadPraise.setBackgroundDrawable(null);
				break;
			case R.id.btn_middle_praise:
				praiseType = 2;
				refreshPraiseList();
				btnGoodPraise.setBackgroundDrawable(null);
				btnMiddlePraise.setBackgroundResource(R.drawable.bg_praise_focus_);
				btnBadPraise.setBackgroundDrawable(null);
				break;
			case R.id.btn_bad_priase:
				praiseType = 3;
				refreshPraiseList();
				btnGoodPraise.setBackgroundDrawable(null);
				btnMiddlePraise.setBackgroundDrawable(null);
				btnBadPraise.setBackgroundResource(R.drawable.bg_praise_focus_);
				break;
		}
	}

	/**
	 * Out-of-range indexes are only clamped here, with no refresh or highlight; a second call is
	 * needed to apply the clamped value.
	 */
	public final void updateFocusState() {
		if (focusedIndex <= 0) {
			focusedIndex = 1;
		} else if (focusedIndex > 3) {
			focusedIndex = 3;
		} else if (focusedIndex == 1) {
			btnGoodPraise.setBackgroundResource(R.drawable.bg_praise_focus_);
			btnMiddlePraise.setBackgroundDrawable(null);
			btnBadPraise.setBackgroundDrawable(null);
			praiseType = 1;
			refreshPraiseList();
		} else if (focusedIndex == 2) {
			btnMiddlePraise.setBackgroundResource(R.drawable.bg_praise_focus_);
			btnGoodPraise.setBackgroundDrawable(null);
			btnBadPraise.setBackgroundDrawable(null);
			praiseType = 2;
			refreshPraiseList();
		} else if (focusedIndex == 3) {
			btnBadPraise.setBackgroundResource(R.drawable.bg_praise_focus_);
			btnGoodPraise.setBackgroundDrawable(null);
			btnMiddlePraise.setBackgroundDrawable(null);
			praiseType = 3;
			refreshPraiseList();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_goods_praise);

		// May be null if the extra is absent, replacing the empty default.
		productId = getIntent().getStringExtra("productId");
		middleNum = getIntent().getIntExtra("middleNum", 0);
		badNum = getIntent().getIntExtra("badNum", 0);

		goodsPraiseLayout = (RelativeLayout) findViewById(R.id.goods_praise_layout);
		praiseTopLayout = (RelativeLayout) findViewById(R.id.praise_top_layout);

		// Integer.MAX_VALUE is passed as the width, so only the 110 height is a fixed design
		// value.
		LayoutUtil.setSize(Integer.MAX_VALUE, 110, praiseTopLayout);

		btnBack = (ImageView) findViewById(R.id.btn_back);
		LayoutUtil.setSize(80, 80, btnBack);
		setMargins(50, 20, 0, 0, btnBack);
		btnBack.setOnClickListener(this);

		btnGoodPraise = (TextView) findViewById(R.id.btn_good_praise);
		LayoutUtil.setSize(280, 80, btnGoodPraise);
		setMargins(0, 20, 0, 0, btnGoodPraise);
		btnGoodPraise.setTextSize(DimenUtil.scaleTextSize(40));
		btnGoodPraise.setOnClickListener(this);

		btnMiddlePraise = (TextView) findViewById(R.id.btn_middle_praise);
		LayoutUtil.setSize(280, 80, btnMiddlePraise);
		btnMiddlePraise.setTextSize(DimenUtil.scaleTextSize(40));
		btnMiddlePraise.setOnClickListener(this);

		btnBadPraise = (TextView) findViewById(R.id.btn_bad_priase);
		LayoutUtil.setSize(280, 80, btnBadPraise);
		setMargins(20, 0, 0, 0, btnBadPraise);
		btnBadPraise.setTextSize(DimenUtil.scaleTextSize(40));
		btnBadPraise.setOnClickListener(this);

		praiseList = (ListView) findViewById(R.id.goods_praise_list);
		setMargins(40, 40, 40, 40, praiseList);
		// Rows do not take focus, so key events stay with the list and reach
		// PraiseListKeyListener.
		praiseList.setItemsCanFocus(false);

		adapter = new PraiseAdapter(this);

		scrollHelper = new PagedListScroller(this, praiseList);
		// Pages hold 10 entries each; currentPage is reset to 0 whenever the filter changes.
		scrollHelper.setPageSize(10);
		scrollHelper.init();
		praiseList.setAdapter(adapter);
		// Offsets are scaled from design pixels to the screen, two negative values and two
		// positive ones.
		praiseOffsets = new int[]{
				DimenUtil.scaleWidth(-25),
				DimenUtil.scaleHeight(-25),
				DimenUtil.scaleWidth(48),
				DimenUtil.scaleHeight(58)};
		scrollHelper.setOnPageLoadListener(new PraiseScrollListener(this));
		// The scroller also acts as the list's scroll listener, which lets it load the next page
		// when scrolling.
		praiseList.setOnScrollListener(scrollHelper);

		// Good reviews start selected, matching the praiseType and focusedIndex defaults of 1.
		btnGoodPraise.setBackgroundResource(R.drawable.bg_praise_focus_);
		btnMiddlePraise.setBackgroundDrawable(null);
		btnBadPraise.setBackgroundDrawable(null);

		praiseList.setOnKeyListener(new PraiseListKeyListener(this));
		btnBack.setOnKeyListener(new PraiseBackKeyListener(this));

	}

	public static void setViewFocusable(View view) {
		view.setFocusable(false);
		view.setFocusableInTouchMode(false);
	}
}
