/*
 * Shows a three-column category browser driven by a TV remote. The top-level list loads on start,
 * a second list loads whenever a top-level row is selected or clicked, and a third list loads
 * whenever a second-level row is. Each level is fetched by its own AsyncTask, which calls
 * getDataManager().requestCategoryList with the parent id and shows a LoadingView over its column.
 * The task fills the matching adapter only when the response code is "0" and the list is
 * non-empty. Picking a higher level first empties the lower adapters, and the banner ad view and
 * the third column's right margin follow the advertisement list of the selected top-level
 * category.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.config2.UrlConfig;
import com.mivaro.tv.ebuy.model.Advt;
import com.mivaro.tv.ebuy.model.Category;
import com.mivaro.tv.ebuy.model.CategoryList;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.FirstCategoryAdapter;
import com.mivaro.tv.ebuy.ui.adapter.FirstCategoryAdapter.FirstCategoryItemListener;
import com.mivaro.tv.ebuy.ui.adapter.SecondCategoryAdapter;
import com.mivaro.tv.ebuy.ui.adapter.SecondCategoryAdapter.SecondCategoryItemListener;
import com.mivaro.tv.ebuy.ui.adapter.ThirdCategoryAdapter;
import com.mivaro.tv.ebuy.util.AppUtils;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

import java.util.List;

/**
 * [全部分类]
 */
public class AllCategoryActivity extends BaseActivity {

	/**
	 * The activity itself, kept so the anonymous listeners and the task classes can build intents
	 * and LoadingViews from it.
	 */
	private Context context;

	private Button searchButton;

	private FirstCategoryAdapter firstCategoryAdapter;
	public static ListView firstCategoryView;
	/**
	 * Top-level row last selected or clicked; it is set before updateAdvt runs, so the banner
	 * always matches this row.
	 */
	public static int firstSelectedPosition;
	/**
	 * Replaced only by a response whose code is "0"; a failed request clears the adapter but
	 * leaves the previous list here.
	 */
	private List<Category> firstCategories;

	private SecondCategoryAdapter secondCategoryAdapter;
	public static ListView secondCategoryView;
	/**
	 * Second-level row last selected or clicked; the banner's left-key handler uses it to send
	 * focus back to that row.
	 */
	public static int secondSelectedPosition;
	private List<Category> secondCategories;

	private ThirdCategoryAdapter thirdCategoryAdapter;
	public static ListView thirdCategoryView;
	private List<Category> thirdCategories;
	
	public static ImageView categoryAdView;
	/**
	 * First advertisement of the selected top-level category, or null when it has none; the banner
	 * click handler reads its link and title.
	 */
	private Advt advt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_category);
		context = this;
		initViews();
		bindListeners();
		// Starts the chain with parent id "1"; the task's onPostExecute then selects row 0 of the
		// top-level list, and that list's selection listener starts the second-level load.
		new FirstCategoryTask().execute("1");
		AppUtils2.reauthIfNeeded(this);
	}

	private void initViews() {
		RelativeLayout categoryParent = (RelativeLayout) findViewById(R.id.category_parent);
		Drawable backgroundResDrawable = new BitmapDrawable(
				BitmapUtil.decodeResource(R.drawable.bg_all_category));
		categoryParent.setBackgroundDrawable(backgroundResDrawable);

		// Sizes are literal px values; Integer.MIN_VALUE fills the dimension and margin slots that
		// a given call does not set.
		int widthPx = 440;
		RelativeLayout firstCategoryParent = (RelativeLayout) findViewById(R.id.first_category_parent);
		layoutView(widthPx, Integer.MIN_VALUE, firstCategoryParent);

		searchButton = (Button) findViewById(R.id.first_category_head);
		searchButton.setFocusable(true);
		widthPx = 260;
		int heightPx = 80;
		layoutView(widthPx, heightPx, searchButton);
		int paddingRightPx = 30;
		layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, paddingRightPx,
				Integer.MIN_VALUE, searchButton);
		// Passes the button's own id for three targets and the first-category list for one, so
		// focus moves from the button only toward that list.
		setNextFocusIds(searchButton, R.id.first_category_head,
				R.id.first_category, R.id.first_category_head,
				R.id.first_category_head);
		// Under this application flag the button is disabled, so its click listener, and with it
		// the search screen, is never reached.
		if (SuningTVEBuyApplication.getInstance().isBizGroupY()) {
			searchButton.setEnabled(false);
		}

		firstCategoryView = (ListView) findViewById(R.id.first_category);
		firstCategoryView.setItemsCanFocus(true);
		// A negative divider height, scaled by ScreenUtil.toWidthPx, pulls adjacent rows together;
		// the third list uses a positive 30 to keep a gap.
		int dividerHeight = -17;
		firstCategoryView.setDividerHeight(ScreenUtil.toWidthPx(dividerHeight));
		paddingRightPx = 30;
		layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, paddingRightPx,
				Integer.MIN_VALUE, firstCategoryView);
		firstCategoryAdapter = new FirstCategoryAdapter(this);

		widthPx = 300;
		RelativeLayout secondCategoryParent = (RelativeLayout) findViewById(R.id.second_category_parent);
		layoutView(widthPx, Integer.MIN_VALUE, secondCategoryParent);

		secondCategoryView = (ListView) findViewById(R.id.second_category);
		secondCategoryView.setItemsCanFocus(true);
		dividerHeight = -17;
		secondCategoryView.setDividerHeight(ScreenUtil
				.toWidthPx(dividerHeight));
		paddingRightPx = 80;
		layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, paddingRightPx,
				Integer.MIN_VALUE, secondCategoryView);
		secondCategoryAdapter = new SecondCategoryAdapter(this);

		widthPx = 7;
		ImageView categoryDivisionView = (ImageView) findViewById(R.id.category_division);
		layoutView(widthPx, Integer.MIN_VALUE, categoryDivisionView);

		RelativeLayout thirdCategoryParent = (RelativeLayout) findViewById(R.id.third_category_parent);
		layoutView(Integer.MIN_VALUE, Integer.MIN_VALUE, thirdCategoryParent);

		categoryAdView = (ImageView) findViewById(R.id.category_ad);
		// The banner starts hidden; only updateAdvt makes it visible, and only when the selected
		// top-level category has an advertisement.
		categoryAdView.setVisibility(View.GONE);
		categoryAdView.setFocusable(true);
		widthPx = 1020;
		heightPx = 120;
		layoutView(widthPx, heightPx, categoryAdView);
		paddingRightPx = 50;
		layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, paddingRightPx,
				Integer.MIN_VALUE, categoryAdView);
		// Down and left are also intercepted by the banner's key listener, which picks a specific
		// row instead of just the list.
		setNextFocusIds(categoryAdView, R.id.category_ad, R.id.third_category,
				R.id.second_category, R.id.category_ad);

		widthPx = 1020;
		FrameLayout thirdCategoryFrameLayout = (FrameLayout) findViewById(R.id.third_category_width);
		layoutView(widthPx, Integer.MIN_VALUE, thirdCategoryFrameLayout);

		thirdCategoryView = (ListView) findViewById(R.id.third_category);
		thirdCategoryView.setItemsCanFocus(true);
		dividerHeight = 30;
		thirdCategoryView.setDividerHeight(ScreenUtil.toWidthPx(dividerHeight));
		thirdCategoryAdapter = new ThirdCategoryAdapter(this);
	}

	private void bindListeners() {
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the search screen and reports a statistics event for the search entry on
				// this page.
				Intent intent = new Intent(context, SearchActivity.class);
				startActivity(intent);
				AppUtils2.sendStatistics("全部分类-搜索", true);
			}
		});

		// Selection and click both go through selectFirstCategory, so merely moving the highlight
		// with the D-pad reloads the lower columns.
		firstCategoryView
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						selectFirstCategory(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		firstCategoryAdapter
				.setItemListener(new FirstCategoryItemListener() {
					@Override
					public void onItemClick(View v, int position) {
						selectFirstCategory(position);
					}
				});

		secondCategoryView
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						selectSecondCategory(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		secondCategoryAdapter
				.setItemListener(new SecondCategoryItemListener() {
					@Override
					public void onItemClick(View v, int position) {
						selectSecondCategory(position);
					}
				});
		
		categoryAdView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The advertisement's image link travels as the "data" extra; advt is non-null
				// whenever updateAdvt has made the banner visible.
				Intent intent = new Intent(context,
						SalesPromotionActivity.class);
				intent.putExtra("data", advt.getImage_link());
				startActivity(intent);
				AppUtils2.sendStatistics("全部分类-横幅广告-" + advt.getTitle(), true);
			}
		});
		categoryAdView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent. ACTION_DOWN) {
					// down
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
						thirdCategoryView.requestFocus();
						thirdCategoryView.setSelection(0);
						return true;
					}

					// left
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
						// Left returns to the second list and then tries to focus the exact row
						// last selected there.
						secondCategoryView.requestFocus();
						// getChildAt indexes visible children, not adapter positions, so the
						// first visible position is taken off; a row scrolled out of view gives
						// null, and then the list itself keeps the focus.
						View view = secondCategoryView.getChildAt(secondSelectedPosition
								- secondCategoryView.getFirstVisiblePosition());
						if (view != null) {
							view.requestFocus();
						}
						return true;
					}
				}
				// Key-up events and any other keys fall through to default handling.
				return false;
			}
		});
		categoryAdView.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// While the banner has focus, AppUtils draws the focus drawable inside
					// category_parent using the given int array; losing focus removes it from that
					// same parent.
					AppUtils.showFocusView(v,
							(ViewGroup) findViewById(R.id.category_parent),
							new int[] { -3, -3, 6, 6 },
							R.drawable.bg_category_ad_focus);
				} else {
					AppUtils.removeFocusView((ViewGroup) findViewById(R.id.category_parent));
				}
			}
		});
	}

	/**
	 * Clears and notifies both lower adapters first, so old rows vanish at once instead of sitting
	 * under the new parent. The new second-level request still runs when the position is out of
	 * range or the category is null. For example, with 5 categories and position 7, categoryId
	 * stays null and null is sent as the parent id.
	 */
	private void selectFirstCategory(int position) {
		firstSelectedPosition = position;
		secondCategoryAdapter.clear();
		secondCategoryAdapter.notifyDataSetChanged();
		thirdCategoryAdapter.clear();
		thirdCategoryAdapter.notifyDataSetChanged();
		updateAdvt();
		String categoryId = null;
		if (firstCategories != null && firstCategories.size() > position) {
			Category category = firstCategories.get(position);
			if (category != null) {
				categoryId = category.getId();
			}
		}
		new SecondCategoryTask().execute(categoryId);
	}

	/**
	 * Only the first advertisement is used. The image URL is UrlConfig.IMAGE_BASE_URL followed by
	 * the advertisement's image_url, loaded into the banner with the normal background resource
	 * passed along. The third list's right margin is 30 px while the banner shows and 80 px while
	 * it is hidden.
	 */
	private void updateAdvt() {
		Category firstCategory = firstCategories.get(firstSelectedPosition);
		List<Advt> advtList = firstCategory.getAdvtList();
		if (advtList != null && advtList.size() > 0) {
			categoryAdView.setVisibility(View.VISIBLE);
			advt = advtList.get(0);
			int paddingRightPx = 30;
			layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE,
					paddingRightPx, Integer.MIN_VALUE, thirdCategoryView);
			SuningTVEBuyApplication.getInstance().getController()
					.loadImage(UrlConfig.IMAGE_BASE_URL + advt.getImage_url(), categoryAdView,
							R.drawable.bg_category_ad_normal);
		} else {
			categoryAdView.setVisibility(View.GONE);
			advt = null;
			int paddingRightPx = 80;
			layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE,
					paddingRightPx, Integer.MIN_VALUE, thirdCategoryView);
		}
	}

	/**
	 * Same pattern one level down: the third adapter is emptied before the request, and an
	 * out-of-range position sends a null id.
	 */
	private void selectSecondCategory(int position) {
		secondSelectedPosition = position;
		thirdCategoryAdapter.clear();
		thirdCategoryAdapter.notifyDataSetChanged();
		String categoryId = null;
		if (secondCategories != null && secondCategories.size() > position) {
			Category category = secondCategories.get(position);
			if (category != null) {
				categoryId = category.getId();
			}
		}
		new ThirdCategoryTask().execute(categoryId);
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread, and doInBackground runs off it, turning
	 * any exception into a null result. Because the adapter is cleared before the result is
	 * checked, a failed or non-"0" response leaves the column empty. The loading view is hidden in
	 * every case.
	 */
	private class FirstCategoryTask extends AsyncTask<String, Void, CategoryList> {

		private LoadingView loadingDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			RelativeLayout firstCategoryParent = (RelativeLayout) findViewById(R.id.first_category_parent);
			loadingDialog = new LoadingView(context, firstCategoryParent);
			loadingDialog.setBackgroundColorRes(R.color.transparent);
			loadingDialog.showLoading();
		}

		@Override
		protected CategoryList doInBackground(String... params) {
			try {
				return getDataManager().requestCategoryList(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(CategoryList list) {
			super.onPostExecute(list);
			firstCategoryAdapter.clear();
			// Only this top-level load moves focus: it focuses the list and selects row 0, which
			// hands control to the selection listener.
			if (list != null && "0".equals(list.getCode())) {
				firstCategories = list.getCategoryList();
				if (firstCategories != null && firstCategories.size() > 0) {
					firstCategoryAdapter.addItems(firstCategories);
					firstCategoryView.setAdapter(firstCategoryAdapter);
					firstCategoryView.requestFocus();
					firstCategoryView.setSelection(0);
				}
			}
			loadingDialog.hideLoading();
		}
	}

	private class SecondCategoryTask extends
			AsyncTask<String, Void, CategoryList> {

		private LoadingView loadingDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			RelativeLayout secondCategoryParent = (RelativeLayout) findViewById(R.id.second_category_parent);
			loadingDialog = new LoadingView(context, secondCategoryParent);
			loadingDialog.setBackgroundColorRes(R.color.transparent);
			loadingDialog.showLoading();
		}

		@Override
		protected CategoryList doInBackground(String... params) {
			try {
				return getDataManager().requestCategoryList(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(CategoryList list) {
			super.onPostExecute(list);
			// Unlike the top-level task, this one does not move focus, so the D-pad stays on the
			// top-level list while the second column refills.
			secondCategoryAdapter.clear();
			if (list != null && "0".equals(list.getCode())) {
				secondCategories = list.getCategoryList();
				if (secondCategories != null && secondCategories.size() > 0) {
					secondCategoryAdapter.addItems(secondCategories);
					secondCategoryView.setAdapter(secondCategoryAdapter);
				}
			}

			loadingDialog.hideLoading();
		}
	}

	private class ThirdCategoryTask extends AsyncTask<String, Void, CategoryList> {

		private LoadingView loadingDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Covers the third column's parent, even though the local variable reuses the second
			// column's name.
			RelativeLayout secondCategoryParent = (RelativeLayout) findViewById(R.id.third_category_parent);
			loadingDialog = new LoadingView(context, secondCategoryParent);
			loadingDialog.setBackgroundColorRes(R.color.transparent);
			loadingDialog.showLoading();
		}

		@Override
		protected CategoryList doInBackground(String... params) {
			try {
				return getDataManager().requestCategoryList(params[0]);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(CategoryList list) {
			super.onPostExecute(list);
			thirdCategoryAdapter.clear();
			if (list != null && "0".equals(list.getCode())) {
				// Assigned on a "0" response even if the list is null or empty; the adapter is set
				// only for a non-empty list.
				thirdCategories = list.getCategoryList();
				if (thirdCategories != null && thirdCategories.size() > 0) {
					thirdCategoryAdapter.addItems(thirdCategories);
					thirdCategoryView.setAdapter(thirdCategoryAdapter);
				}
			}

			loadingDialog.hideLoading();
		}
	}
}
