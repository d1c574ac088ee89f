/*
 * Shows a product's reviews in three tabs (good, middle, bad) and loads them page by page for a TV
 * remote. onCreate reads the intent extras, sizes the views and wires a PagedListScroller, which
 * calls PraiseScrollListener to start a PraiseLoadTask for each page. The task fetches reviews in
 * the background and, on the main thread, discards its result if the tab or load generation has
 * changed since it started. Otherwise it reports the page to the scroller, filters the reviews by
 * star rating and appends them to the adapter. Tab clicks and left/right keys change praiseType
 * and call refreshPraiseList, which restarts paging from scratch.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.CommodityReviews;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.PraiseAdapter;
import com.mivaro.tv.ebuy.util.DimenUtil;
import com.mivaro.tv.ebuy.util.LayoutUtil;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.scroll.PagedListScroller;

import java.util.ArrayList;
import java.util.List;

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
	 * Incremented on every refresh; each PraiseLoadTask captures it when created and drops its
	 * result on mismatch, so a page requested before a tab switch is never appended.
	 */
	int loadGeneration = 0;

	/**
	 * 中评数目
	 */
	private int middleNum;
	/**
	 * 差评数目
	 */
	private int badNum;

	/**
	 * Tab index from 1 to 3, moved by the list's left/right keys; updateFocusState clamps it and
	 * copies it into praiseType.
	 */
	int focusedIndex = 1;

	/**
	 * Set when a page request starts and cleared when a current result arrives; while it is true,
	 * DPAD_DOWN on the last row is consumed.
	 */
	boolean interceptScroll = true;

	/**
	 * For text 中评 and count 12 this shows 中评（12）: the label keeps its normal size and everything
	 * from the first full-width parenthesis to the end is shrunk to 70%. A label that already
	 * contains that parenthesis would be shrunk from that earlier point.
	 */
	public static void setCountText(TextView tv, String text, String count) {
		String txt = text + "（" + count + "）";
		SpannableString spanString = new SpannableString(txt);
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
	 * loadGeneration is bumped before loadData, so any task still in flight becomes stale before
	 * the first page of the new type is requested.
	 */
	private void refreshPraiseList() {
		adapter.clear();
		currentPage = 0;
		loadGeneration++;
		scrollHelper.reset();
		scrollHelper.loadData();
	}

	/**
	 * Each tab button sets praiseType and focusedIndex together, so key navigation carries on from
	 * the clicked tab, and then moves the focus background to it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_good_praise:
				praiseType = 1;
				focusedIndex = 1;
				refreshPraiseList();
				btnGoodPraise.setBackgroundResource(R.drawable.bg_praise_focus_);
				btnMiddlePraise.setBackgroundDrawable(null);
				btnBadPraise.setBackgroundDrawable(null);
				break;
			case R.id.btn_middle_praise:
				praiseType = 2;
				focusedIndex = 2;
				refreshPraiseList();
				btnGoodPraise.setBackgroundDrawable(null);
				btnMiddlePraise.setBackgroundResource(R.drawable.bg_praise_focus_);
				btnBadPraise.setBackgroundDrawable(null);
				break;
			case R.id.btn_bad_priase:
				praiseType = 3;
				focusedIndex = 3;
				refreshPraiseList();
				btnGoodPraise.setBackgroundDrawable(null);
				btnMiddlePraise.setBackgroundDrawable(null);
				btnBadPraise.setBackgroundResource(R.drawable.bg_praise_focus_);
				break;
		}
	}

	/**
	 * An out-of-range index is only clamped, with no restyle or reload: pressing left on tab 1
	 * makes it 0, which is reset to 1, and nothing else happens. Pressing right on tab 2 makes it
	 * 3, which restyles the tabs and reloads the bad reviews.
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

		// The layout must be set before any of the findViewById calls below.
		setContentView(R.layout.activity_goods_praise);

		// getStringExtra gives null when the extra is absent; the two counts default to 0.
		productId = getIntent().getStringExtra("productId");
		middleNum = getIntent().getIntExtra("middleNum", 0);
		badNum = getIntent().getIntExtra("badNum", 0);

		goodsPraiseLayout = (RelativeLayout) findViewById(R.id.goods_praise_layout);
		praiseTopLayout = (RelativeLayout) findViewById(R.id.praise_top_layout);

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
		// The rows take no focus, so the list itself gets the key events and the key listener can
		// work from the selected position.
		praiseList.setItemsCanFocus(false);

		adapter = new PraiseAdapter(this);

		scrollHelper = new PagedListScroller(this, praiseList);
		scrollHelper.setPageSize(10);
		scrollHelper.init();
		praiseList.setAdapter(adapter);
		praiseOffsets = new int[]{
				DimenUtil.scaleWidth(-25),
				DimenUtil.scaleHeight(-25),
				DimenUtil.scaleWidth(48),
				DimenUtil.scaleHeight(58)};
		// scrollHelper acts both as the list's scroll listener and as the source of the onLoadPage
		// calls that start each fetch.
		scrollHelper.setOnPageLoadListener(new PraiseScrollListener(this));
		praiseList.setOnScrollListener(scrollHelper);

		// These backgrounds match the defaults praiseType = 1 and focusedIndex = 1.
		btnGoodPraise.setBackgroundResource(R.drawable.bg_praise_focus_);
		btnMiddlePraise.setBackgroundDrawable(null);
		btnBadPraise.setBackgroundDrawable(null);

		praiseList.setOnKeyListener(new PraiseListKeyListener(this));
		btnBack.setOnKeyListener(new PraiseBackKeyListener(this));

	}

	/**
	 * This turns focus off in both key and touch modes.
	 */
	public static void setViewFocusable(View view) {
		view.setFocusable(false);
		view.setFocusableInTouchMode(false);
	}

	/**
	 * 按praiseType过滤一页评论：好评4-5星，中评2-3星，差评1星及以下
	 */
	static List<CommodityReviews.CommodityReview> filterByPraiseType(List<CommodityReviews.CommodityReview> reviews,
			int praiseType) {
		List<CommodityReviews.CommodityReview> result = new ArrayList<CommodityReviews.CommodityReview>();
		if (reviews == null) {
			return result;
		}
		for (CommodityReviews.CommodityReview review : reviews) {
			float star = review.getQualityStar();
			int type = star >= 4 ? 1 : (star >= 2 ? 2 : 3);
			if (type == praiseType) {
				result.add(review);
			}
		}
		return result;
	}

	/**
	 * 滚动到底部时加载下一页评论
	 */
	private static class PraiseScrollListener implements PagedListScroller.OnPageLoadListener {
		private final GoodsPraiseActivity activity;

		PraiseScrollListener(GoodsPraiseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onLoadPage(int page, int pageSize) {
			activity.interceptScroll = true;
			new PraiseLoadTask(activity, activity.praiseType, page, pageSize).execute();
		}
	}

	/**
	 * 加载一页评论；返回时若评价类型已切换则丢弃结果
	 */
	private static class PraiseLoadTask extends AsyncTask<Void, Void, CommodityReviews> {
		private final GoodsPraiseActivity activity;
		private final int praiseType;
		private final int page;
		private final int pageSize;
		/**
		 * Snapshot of loadGeneration taken at construction.
		 */
		private final int generation;

		PraiseLoadTask(GoodsPraiseActivity activity, int praiseType, int page, int pageSize) {
			this.activity = activity;
			this.praiseType = praiseType;
			this.page = page;
			this.pageSize = pageSize;
			this.generation = activity.loadGeneration;
		}

		@Override
		protected CommodityReviews doInBackground(Void... params) {
			try {
				return activity.getDataManager().getCommodityReviews("general", activity.productId, "",
						String.valueOf(page), String.valueOf(pageSize));
			} catch (Exception e) {
				LogUtil.error(e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(CommodityReviews result) {
			// A stale result returns before touching interceptScroll, because the newer request
			// owns that flag.
			if (activity.isFinishing() || praiseType != activity.praiseType
					|| generation != activity.loadGeneration) {
				return;
			}
			activity.interceptScroll = false;
			if (result == null) {
				// A failed request reports -1 rather than a count.
				activity.scrollHelper.onPageLoaded(-1);
				return;
			}
			List<CommodityReviews.CommodityReview> all = result.getCommodityReviews();
			// The scroller gets the unfiltered count, but only the matching reviews reach the
			// adapter. With 10 reviews of which 3 are bad, the bad tab tells the scroller 10 and
			// adds 3 rows, so paging continues even when a page adds nothing.
			activity.scrollHelper.onPageLoaded(all == null ? 0 : all.size());
			activity.currentPage = page;
			activity.adapter.addAll(filterByPraiseType(all, praiseType));
			activity.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 列表按键：左右键切换好评/中评/差评，最顶行按上键回到返回按钮，加载下一页时拦截下键
	 */
	private static class PraiseListKeyListener implements View.OnKeyListener {
		private final GoodsPraiseActivity activity;

		PraiseListKeyListener(GoodsPraiseActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only key-down is handled; key-up events go to the default handling.
			if (event.getAction() != KeyEvent.ACTION_DOWN) {
				return false;
			}
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				activity.focusedIndex--;
				activity.updateFocusState();
				return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				activity.focusedIndex++;
				activity.updateFocusState();
				return true;
			case KeyEvent.KEYCODE_DPAD_UP:
				// Both position 0 and INVALID_POSITION (-1, nothing selected) send focus up to the
				// back button.
				if (activity.praiseList.getSelectedItemPosition() <= 0) {
					activity.btnBack.requestFocus();
					return true;
				}
				return false;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Down is consumed only on the last row while a page loads. With an empty adapter
				// the target is -1, which equals the position reported when nothing is selected.
				return activity.interceptScroll
						&& activity.praiseList.getSelectedItemPosition() == activity.adapter.getCount() - 1;
			default:
				return false;
			}
		}
	}

	/**
	 * 返回按钮按下键进入评论列表
	 */
	private static class PraiseBackKeyListener implements View.OnKeyListener {
		private final GoodsPraiseActivity activity;

		PraiseBackKeyListener(GoodsPraiseActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Focus moves into the list only when it has rows; otherwise the key goes to the
			// default focus search.
			if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN
					&& activity.adapter.getCount() > 0) {
				activity.praiseList.requestFocus();
				return true;
			}
			return false;
		}
	}
}
