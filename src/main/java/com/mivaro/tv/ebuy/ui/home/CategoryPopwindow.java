/*
 * Shows one home category's recommended products in a focusable grid popup, with every size scaled
 * from design pixels through TextUtil. The caller builds it, passes the category with
 * setmHomeCategoryInfo, then calls initCategoryValues, which shows the window and starts the
 * adapter's load. The adapter reports back through the private mHandler using the three message
 * codes, which switch the empty view between loading, retry and message states. Clicking the last
 * grid cell asks for more content, and any other cell opens DetailActivity. On dismiss, late
 * messages are ignored, the adapter is destroyed and message 500 reaches the caller's handler
 * after 500 ms.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.HomeCategoryInfo;
import com.mivaro.tv.ebuy.ui.goodsdetail.DetailActivity;
import com.mivaro.tv.ebuy.ui.home.adapter.PrudecttListAdapter;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

public class CategoryPopwindow extends PopupWindow implements AdapterView.OnItemClickListener{

	/**
	 * Values of msg.what that mHandler reacts to; any other value falls through to the default
	 * branch and is ignored.
	 */
	public static final int GET_RECOMMENDED_CATEGORIES_SUCCESS = 3;  
	public static final int GET_RECOMMENDED_CATEGORIES_ERROR = 4;
	public static final int GET_RECOMMENDED_CATEGORIES_EMPTY = 5;

		private View mCategoryView;
		private LinearLayout mActRuleLl;
		private TextView mActRuleName;
		private TextView mActRuleTxt;
		private LinearLayout mScareTitleLayout;
		private TextView mTitleCh;
		private GridView mGView;
		private Context mContext;	
		/**
		 * Set only in onDismiss and never cleared here, so after the first dismiss mHandler drops
		 * every message.
		 */
		private boolean isPopDismiss;
		private Handler handler;
		private HomeCategoryInfo mHomeCategoryInfo;
		private RecommendedCategoriesAdapter mRCAdapter;
		/**
		 * Design-pixel sizes converted with TextUtil.getWidthSize or getHightSize; margnRight1 and
		 * margnRight2 are passed as top margins, not right ones.
		 */
		private final int gridViewHorizontalSpacing = 20;
		private final int gridVerticalSpacing = 40;
		private final int margnLeft = 53;
		private final int margnRight1 = 26;
		private final int margnRight2 = 33;
		private final int gridViewColumnWidth = 305;
		private final int titleTextSize = 48;
		private final int screenWidth = 1776;
		private final int locationX = 144;
		private final int errorCode404 = 404;
		/**
		 * Factor from TextUtil.getWindowScale that turns locationX into the real x offset of the
		 * popup.
		 */
		private final float scale;

		public CategoryPopwindow(final Context context, View view, Handler handler) {
			super(context, null, 0);
			mContext = context;
			mCategoryView = view;
			this.handler= handler;
			scale  =  TextUtil.getWindowScale();
			// 设置弹出窗体的宽
			this.setWidth(TextUtil.getWidthSize(screenWidth));
			// 设置弹出窗体的高
			this.setHeight(LayoutParams.MATCH_PARENT);
			// 设置弹出窗体可点击
			this.setFocusable(true);
			// 设置弹出窗体的背景
			BitmapDrawable bitmap_dw = new BitmapDrawable();

			// A non-null background is what lets a PopupWindow handle outside touches and the back
			// key on older platforms, so the empty drawable is needed even though it draws
			// nothing.
			this.setBackgroundDrawable(bitmap_dw);
			this.setOutsideTouchable(true);
			
			this.setAnimationStyle(R.style.GroupListpopwindow_anim_style);
				
			// Must run in the constructor because initCategoryValues and mHandler use the views it
			// looks up.
			initCategoryPopwindow();
			setOnDismissListener(mOnDismissListener);
		}
		
		private OnDismissListener mOnDismissListener = new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				isPopDismiss = true;
				// Assumes initCategoryValues has already run, since mRCAdapter is only created
				// there.
				mRCAdapter.destory();
				// Tells the caller's handler, with what = 500 after 500 ms, that the popup has
				// closed.
				handler.sendEmptyMessageDelayed(500, 500);
			}
		};
	
		private void initCategoryPopwindow() {
			View view = LayoutInflater.from(mContext).inflate(R.layout.activity_group_list_popup, null);
			this.setContentView(view);
			mScareTitleLayout = (LinearLayout) view.findViewById(R.id.scare_title_layout);
			// Title row is 82 design pixels high with left margin 53 and top margin 33, and stays
			// invisible until the first success message.
			LinearLayout.LayoutParams titlelp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, TextUtil.getHightSize(82));
			titlelp.setMargins(TextUtil.getWidthSize(margnLeft), TextUtil.getHightSize(margnRight2), 0, 0);
			mScareTitleLayout.setLayoutParams(titlelp);
			mScareTitleLayout.setVisibility(View.INVISIBLE);
			
			mActRuleLl = (LinearLayout) view.findViewById(R.id.ll_actRule);
			mActRuleName =(TextView) view.findViewById(R.id.actRule_title);
			mActRuleName.setTextSize(TextUtil.formateTextSize(50));
			mActRuleTxt = (TextView) view.findViewById(R.id.actRule_view);
			mActRuleTxt.setTextSize(TextUtil.formateTextSize(30));
			
			mTitleCh =(TextView) view.findViewById(R.id.title_ch);
			mGView = (GridView) view.findViewById(R.id.gridview);
			mTitleCh.setTextSize(TextUtil.formateTextSize(titleTextSize));
			mGView.setColumnWidth(TextUtil.getWidthSize(gridViewColumnWidth));
			mGView.setSelector(R.drawable.scare_focus);
			
			LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lllp.setMargins(TextUtil.getWidthSize(margnLeft), TextUtil.getHightSize(margnRight1), 0, 0);
			
			mGView.setLayoutParams(lllp);
			mGView.setVerticalSpacing(TextUtil.getWidthSize(gridVerticalSpacing));
			mGView.setHorizontalSpacing(TextUtil.getWidthSize(gridViewHorizontalSpacing));
			mGView.setBackgroundDrawable(new BitmapDrawable());
			mGView.setOnItemClickListener(this);

		}
		
		public void initCategoryValues() {
			if (mCategoryView != null){
				// The window is placed at the left edge with x = scale * 144, so a scale of 0.5
				// gives 72 px; the rest of the method runs even without an anchor view.
				showAtLocation(mCategoryView, Gravity.LEFT, (int)(scale * locationX), 0);
			}
			// mHomeCategoryInfo must already be set through setmHomeCategoryInfo, or this line
			// throws.
			String actRuleStr = mHomeCategoryInfo.actRule;
			if (!TextUtils.isEmpty(actRuleStr)){
				mActRuleLl.setVisibility(View.VISIBLE);
				mActRuleTxt.setText(actRuleStr);
			}
			mTitleCh.setText(mHomeCategoryInfo.name);
			// The adapter receives mHandler so its load results return here as the message codes
			// above.
			mRCAdapter = new RecommendedCategoriesAdapter(mContext, mGView, mHandler, mHomeCategoryInfo.id);
			mGView.setAdapter(mRCAdapter);
			mRCAdapter.loadContent();
		}
		
		private Handler mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Dropping messages after dismiss keeps a closed window's views from being updated
				// or given focus.
				if (!isPopDismiss) {
					LogX.d(CategoryPopwindow.this, "msg.what = " +msg.what);
					super.handleMessage(msg);

					switch (msg.what) {
					case GET_RECOMMENDED_CATEGORIES_SUCCESS:
						if (mRCAdapter != null) {
							// Success hides the progress bar, loading text and retry button before
							// the grid refreshes.
							findEmptyView("", View.GONE , View.GONE, View.GONE, "");
							mRCAdapter.notifyDataSetChanged();
						}
						mScareTitleLayout.setVisibility(View.VISIBLE);
						mGView.requestFocus();
						break;
						
					case GET_RECOMMENDED_CATEGORIES_ERROR:
						if (mRCAdapter != null) {
							// An empty btnStr makes findEmptyView attach the reload listener to
							// the retry button.
							findEmptyView("", View.GONE,
									View.GONE, View.VISIBLE, "");
						}
						break;
						
					case GET_RECOMMENDED_CATEGORIES_EMPTY:
						if (mRCAdapter != null) {
							// arg1 carries a status: 0 shows the "no data" label, 404 or -1 shows
							// the "network connection error" label, and any other value leaves the
							// empty view as it was but still refreshes the grid.
							if (msg.arg1 == 0) {
								findEmptyView("", View.GONE, View.GONE,
										View.VISIBLE, "暂无数据");
							} else if (msg.arg1 == errorCode404 || msg.arg1 == -1) {
								findEmptyView("", View.GONE, View.GONE,
										View.VISIBLE, "网络连接异常");
							}
							mRCAdapter.notifyDataSetChanged();
						}
						break;
						
					default:
						break;

					}
				}
			}
		};
		
		private void showProductInfo(PrudecttListAdapter adapter, int position) {
			// Reads the partNumber and productId fields of the clicked row from the adapter's
			// content list.
			String productCode = adapter.getStringInContentList(position,
					"partNumber");
			String productId = adapter.getStringInContentList(position, "productId");
			
			// bookCode is always "false" and rating "0"; the city code comes from the
			// EbuyPreferences file, falling back to "9173".
			String mCatalogId = "false";
			SharedPreferences mPreferences = mContext.getSharedPreferences(
					"EbuyPreferences", Context.MODE_PRIVATE);
			String city = mPreferences.getString("cityCode", "9173");
			Intent mIntent = new Intent();
			mIntent.setClass(mContext, DetailActivity.class);
			mIntent.putExtra("cityCode", city);
			mIntent.putExtra("bookCode", mCatalogId);
			mIntent.putExtra("productCode", productCode);
			mIntent.putExtra("productId", productId);
			mIntent.putExtra("rating", "0");
			mContext.startActivity(mIntent);

		}
		
		/**
		 * Sets the visibility of the adapter's empty-view progress bar, loading text and retry
		 * button, and resizes the button to 305 by 160 design pixels.
		 */
		private void findEmptyView(String textRes, int pdVisible,
				int txtVisible, int btnVisible, String btnStr) {
			final View progressBar = mRCAdapter.mEmptyView
					.findViewById(R.id.compListEmptyViewProgressBar);
			progressBar.setVisibility(pdVisible);
			final View loadingText = mRCAdapter.mEmptyView
					.findViewById(R.id.compListEmptyViewLoadingText);
			((TextView) loadingText).setTextSize(TextUtil.formateTextSize(40));
			loadingText.setVisibility(txtVisible);
			final Button retryButton = (Button) mRCAdapter.mEmptyView
					.findViewById(R.id.compListEmptyRetryButton);
			RelativeLayout.LayoutParams switchCitylp = new RelativeLayout.LayoutParams(
					TextUtil.getWidthSize(305), TextUtil.getWidthSize(160));
			retryButton.setLayoutParams(switchCitylp);
			retryButton.setVisibility(btnVisible);
			retryButton.setTextSize(TextUtil.formateTextSize(40));
			// With an empty btnStr the button reloads and returns to the loading state; otherwise
			// only its label changes, and a listener attached by an earlier call stays in place.
			if ("".equals(btnStr)) {
				retryButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mRCAdapter.loadContent();
						retryButton.setVisibility(View.GONE);
						progressBar.setVisibility(View.VISIBLE);
						loadingText.setVisibility(View.VISIBLE);
					}
				});
			} else {
				retryButton.setText(btnStr);
			}

			retryButton.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Back on the retry button closes the popup and destroys the adapter;
					// returning false lets other handlers still see the key.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dismiss();
						mRCAdapter.destory();
					}
					return false;
				}
			});

			// Focus moves to the button so its key listener receives remote-control keys.
			retryButton.requestFocus();
		}

		public void setmHomeCategoryInfo(HomeCategoryInfo mHomeCategoryInfo) {
			this.mHomeCategoryInfo = mHomeCategoryInfo;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int[] pages = mRCAdapter.getpage();
			// The last cell serves as a load-more row: with getCount 21 and position 20, pages {2,
			// 3} triggers loadContent, while pages {4, 3} opens that product instead.
			if (position == mRCAdapter.getCount() - 1 && !(pages[0] > pages[1])) {
				mRCAdapter.loadContent();
				PrudecttListAdapter.ViewHolder holder = (PrudecttListAdapter.ViewHolder) view.getTag();
				// Sets the row's title to "Loading..." until the refreshed data redraws it.
				holder.title.setText("加载中...");
			} else {
				showProductInfo(mRCAdapter, position);
			}
		}
}
