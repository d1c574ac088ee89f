/*
 * Shows a product's review tab: it reads the product id, product code and the good, mid and lack
 * review counts from the fragment arguments, then turns the counts into percentage labels, bar
 * widths and button captions. Sizes and margins come from TextUtil.formateTextSize. Four filter
 * buttons each build a fresh list adapter for one filter string, choosing the book or general
 * adapter from the isbook flag. The adapter field last assigned is the one the list's select,
 * click and lifecycle handlers act on. Clicking the list's last row asks that adapter to load
 * more.
 */
package com.mivaro.tv.ebuy.ui.goodsdetail;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.ui.component.CompRequestListAdapter;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.text.DecimalFormat;

public class EvaluateFragment extends Fragment {

	/**
	 * Argument key for the product id that is passed to every adapter this fragment builds.
	 */
	public static final String KEY_PRODUCT_ID = "productId";

	public static final String KEY_PRODUCT_CODE = "productCode";

	/**
	 * Static, so the list view last inflated by any instance of this fragment is the one every
	 * instance's handlers use.
	 */
	public static ListView mEvaluateListView;

	private TextView goodsGood;
	private TextView textSatify;
	private TextView goodsMid;
	private TextView goodsBad;

	private ImageView evaluateLine;
	private TextView rightTitle;

	private String mProductId;

	private String mProductCode;

	/**
	 * Good-review count as a decimal string; set to "0" when the argument is missing or empty so
	 * Integer.parseInt can read it.
	 */
	private String mGood;

	private String mMid;

	private String mLack;

	private String mAll;

	private Button mAllEvaluate;

	private Button mGoodEvaluate;

	private Button mMidEvaluate;

	private Button mLackEvaluate;

	private View realGood;
	private View realMid;
	private View realBad;

	private TextView goodSatify;
	private TextView textLove;
	private TextView textMid;
	private TextView textBad;
	private RelativeLayout loveLayout;
	private RelativeLayout midLayout;
	private RelativeLayout badLayout;

	private EvaluateListAdapter mEvaluateAdapter;

	private RadioButton rButton;

	/**
	 * Taken from the "isbook" argument, which is false when absent; chooses between
	 * BookEvaluateListAdapter and EvaluateListAdapter in every branch below.
	 */
	private boolean isBook;
	private BookEvaluateListAdapter mBookEvaluateAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_goodsdetail_info_list,
				container, false);

		// getArguments() must be non-null here, so the fragment has to be created with an
		// arguments Bundle.
		Bundle bundle = getArguments();
		mProductId = bundle.getString(KEY_PRODUCT_ID);
		mProductCode = bundle.getString(KEY_PRODUCT_CODE);
		// A null or empty count falls back to "0". A non-numeric string is kept as given and later
		// reaches Integer.parseInt, which throws NumberFormatException on it.
		if (bundle.getString("good") != null
				&& !"".equals(bundle.getString("good"))) {
			mGood = bundle.getString("good");
		} else {
			mGood = "0";
		}
		if (bundle.getString("mid") != null
				&& !"".equals(bundle.getString("mid"))) {
			mMid = bundle.getString("mid");
		} else {
			mMid = "0";
		}
		if (bundle.getString("lack") != null
				&& !"".equals(bundle.getString("lack"))) {
			mLack = bundle.getString("lack");
		} else {
			mLack = "0";
		}
		isBook = bundle.getBoolean("isbook");

		// 本店好评
		textSatify = (TextView) v.findViewById(R.id.text_satify);
		LinearLayout.LayoutParams tslp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The second argument names the axis, and the float result is cast to int for use as a
		// pixel margin. The unscaled sizes below are used directly as text sizes.
		int tslpLeft = (int) TextUtil.formateTextSize("78",
				"WIDTH");
		int tslpTop = (int) TextUtil.formateTextSize("70",
				"HEIGHT");
		float tslpTextSize = TextUtil.formateTextSize("36");
		tslp.setMargins(tslpLeft, tslpTop, 0, 0);
		textSatify.setLayoutParams(tslp);
		textSatify.setTextSize(tslpTextSize);
		
		/**
		 * 好评率
		 */
		goodSatify = (TextView) v.findViewById(R.id.goods_satify);
		LinearLayout.LayoutParams gslp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		float gslpTextSize = TextUtil.formateTextSize("60");
		// Reuses textSatify's left margin so the rate lines up under its title.
		gslp.setMargins(tslpLeft, 0, 0, 0);
		goodSatify.setLayoutParams(gslp);
		goodSatify.setTextSize(gslpTextSize);
		int good = Integer.parseInt(mGood);
		int mid = Integer.parseInt(mMid);
		int lack = Integer.parseInt(mLack);
		// The total is the denominator for every percentage and bar width below. A zero total is
		// handled on its own so nothing is divided by zero.
		int all = good + mid + lack;
		DecimalFormat df = new DecimalFormat("##0.0");
		if (all == 0) {
			goodSatify.setText("0.0%");
		} else {
			// Floating-point division formatted with "##0.0". For example good=3, mid=1, lack=0
			// gives all=4, so 300.0/4 shows "75.0%".
			goodSatify.setText(df.format(good * 100.0 / (all)) + "%");
		}

		// 好评
		goodsGood = (TextView) v.findViewById(R.id.goods_good);
		float ggSize = TextUtil.formateTextSize("30");
		goodsGood.setTextSize(ggSize);
		if (all == 0) {
			goodsGood.setText("0.0%");
		} else {
			goodsGood.setText(df.format(good * 100.0 / (all)) + "%");
		}

		// 中评

		goodsMid = (TextView) v.findViewById(R.id.goods_mid);
		goodsMid.setTextSize(ggSize);
		if (all == 0) {
			goodsMid.setText("0.0%");
		} else {
			goodsMid.setText(df.format(mid * 100.0 / (all)) + "%");
		}

		// 差评

		goodsBad = (TextView) v.findViewById(R.id.goods_bad);
		goodsBad.setTextSize(ggSize);
		if (all == 0) {
			goodsBad.setText("0.0%");
		} else {
			goodsBad.setText(df.format(lack * 100.0 / (all)) + "%");
		}
		
		realGood = v.findViewById(R.id.real_good);
		int lllpWidth = (int) TextUtil.formateTextSize(
				"475", "WIDTH");
		int lllpHeight = (int) TextUtil.formateTextSize(
				"39", "HEIGHT");

		int rg = 0;
		int rm = 0;
		int rb = 0;
		// These are integer percentages and truncate. With counts 1, 1, 1 each gives 33, so the
		// three bars add up to 99 of the 100 parts. With all==0 they stay 0 and the bars get zero
		// width.
		if (all != 0) {
			rg = good * 100 / all;
			rm = mid * 100 / all;
			rb = lack * 100 / all;
		}
		// The bar width is the track width scaled by the truncated percentage, again in integer
		// math. A track of 475 at 75 gives 475*75/100 = 356.
		RelativeLayout.LayoutParams rglp = new RelativeLayout.LayoutParams(
				lllpWidth * rg / 100, lllpHeight);
		realGood.setLayoutParams(rglp);

		realMid = v.findViewById(R.id.real_mid);
		RelativeLayout.LayoutParams rmlp = new RelativeLayout.LayoutParams(
				lllpWidth * rm / 100, lllpHeight);
		realMid.setLayoutParams(rmlp);

		realBad = v.findViewById(R.id.real_bad);
		RelativeLayout.LayoutParams rblp = new RelativeLayout.LayoutParams(
				lllpWidth * rb / 100, lllpHeight);
		realBad.setLayoutParams(rblp);

		loveLayout = (RelativeLayout) v.findViewById(R.id.layout_love);
		// The three bar tracks have the same size as the filled bars' full width, so a bar at 100
		// fills its track.
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(
				lllpWidth, lllpHeight);
		int lllpLeft = (int) TextUtil.formateTextSize("46", "WIDTH");
		lllp.setMargins(lllpLeft, tslpTop, 0, 0);
		loveLayout.setLayoutParams(lllp);

		textLove = (TextView) v.findViewById(R.id.text_love);
		LinearLayout.LayoutParams tllp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int tllpLeft = (int) TextUtil.formateTextSize("18", "WIDTH");
		float tllpTextSize = TextUtil.formateTextSize("30");
		tllp.setMargins(tllpLeft, tslpTop, 0, 0);
		textLove.setLayoutParams(tllp);
		textLove.setTextSize(tllpTextSize);

		midLayout = (RelativeLayout) v.findViewById(R.id.layout_mid);
		LinearLayout.LayoutParams mllp = new LinearLayout.LayoutParams(
				lllpWidth, lllpHeight);
		mllp.setMargins(lllpLeft, 0, 0, 0);
		midLayout.setLayoutParams(mllp);

		textMid = (TextView) v.findViewById(R.id.text_mid);
		LinearLayout.LayoutParams tmlp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tmlp.setMargins(tllpLeft, 0, 0, 0);
		textMid.setLayoutParams(tmlp);
		textMid.setTextSize(tllpTextSize);

		badLayout = (RelativeLayout) v.findViewById(R.id.layout_bad);
		// Shares the mllp object with midLayout, and textBad below shares tmlp with textMid.
		// Changing either params object later moves both views.
		badLayout.setLayoutParams(mllp);

		textBad = (TextView) v.findViewById(R.id.text_bad);
		textBad.setLayoutParams(tmlp);
		textBad.setTextSize(tllpTextSize);

		evaluateLine = (ImageView) v.findViewById(R.id.eva_line);
		LinearLayout.LayoutParams ellp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int ellpLeft = (int) TextUtil.formateTextSize("42", "WIDTH");
		ellp.setMargins(ellpLeft, 0, 0, 0);
		evaluateLine.setLayoutParams(ellp);

		// 指针位置和button的tab选项
		rightTitle = (TextView) v.findViewById(R.id.eva_sel_title);
		LinearLayout.LayoutParams rtlp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int rtlpTop = (int) TextUtil.formateTextSize("76", "HEIGHT");
		rtlp.setMargins(0, rtlpTop, 0, 0);
		rightTitle.setLayoutParams(rtlp);
		rightTitle.setTextSize(tslpTextSize);

		// 所有的评论数
		mAll = String.valueOf(Integer.parseInt(mGood) + Integer.parseInt(mMid)
				+ Integer.parseInt(mLack)).toString();
		LogX.d(getActivity(), "mAll=" + mAll);
		mAllEvaluate = (Button) v.findViewById(R.id.all_evaluate);
		int maelpWidth = (int) TextUtil
				.formateTextSize("245", "WIDTH");
		int maelpHeight = (int) TextUtil.formateTextSize(
				"79", "HEIGHT");
		LinearLayout.LayoutParams maelp = new LinearLayout.LayoutParams(
				maelpWidth, maelpHeight);
		int maelpTop = (int) TextUtil.formateTextSize("18",
				"HEIGHT");
		maelp.setMargins(0, maelpTop, 0, 0);
		mAllEvaluate.setLayoutParams(maelp);
		mAllEvaluate.setTextSize(tllpTextSize);
		mAllEvaluate.setText("全部(" + mAll + ")");

		// 好评
		mGoodEvaluate = (Button) v.findViewById(R.id.good_evaluate);
		LinearLayout.LayoutParams mgelp = new LinearLayout.LayoutParams(
				maelpWidth, maelpHeight);
		// The good, mid and lack buttons all share the mgelp instance. Only the "all" button gets
		// the extra top margin.
		mGoodEvaluate.setLayoutParams(mgelp);
		mGoodEvaluate.setTextSize(tllpTextSize);
		mGoodEvaluate.setText("好评(" + mGood + ")");

		// 中评
		mMidEvaluate = (Button) v.findViewById(R.id.mid_evaluate);
		mMidEvaluate.setLayoutParams(mgelp);
		mMidEvaluate.setTextSize(tllpTextSize);
		mMidEvaluate.setText("中评(" + mMid + ")");

		// 差评
		mLackEvaluate = (Button) v.findViewById(R.id.lack_evaluate);
		mLackEvaluate.setLayoutParams(mgelp);
		mLackEvaluate.setTextSize(tllpTextSize);
		mLackEvaluate.setText("差评(" + mLack + ")");

		// 评论的list
		mEvaluateListView = (ListView) v
				.findViewById(R.id.goodsDetailInfoList);
		LinearLayout.LayoutParams melvlp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		melvlp.setMargins(ellpLeft, 0, 0, 0);
		mEvaluateListView.setLayoutParams(melvlp);

		// Looked up in the hosting activity's view tree rather than in this fragment's layout, so
		// the activity must already contain button2 when this view is created.
		rButton = (RadioButton) getActivity().findViewById(R.id.button2);

		// Shows the "all" filter at start, matching the "all" button being marked selected below.
		// loadContent(false) starts the first load, and the adapter also acts as scroll listener.
		if (isBook) {
			mBookEvaluateAdapter = new BookEvaluateListAdapter(
					mEvaluateListView, mProductId, mProductCode, "all");
			mEvaluateListView.setAdapter(mBookEvaluateAdapter);
			mEvaluateListView.setOnScrollListener(mBookEvaluateAdapter);
			mBookEvaluateAdapter.loadContent(false);
		} else {
			mEvaluateAdapter = new EvaluateListAdapter(mEvaluateListView,
					mProductId, mProductCode, "all");
			mEvaluateListView.setAdapter(mEvaluateAdapter);
			mEvaluateListView.setOnScrollListener(mEvaluateAdapter);
			mEvaluateAdapter.loadContent(false);
		}

		// Pressing D-pad left moves focus to the activity's radio button. Returning false lets the
		// list still handle the key normally.
		mEvaluateListView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					rButton.requestFocus();
				}
				return false;
			}
		});

		// 状态选项全部
		mAllEvaluate.setSelected(true);

		mAllEvaluate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The data is rebuilt on every click, even when this filter is already selected.
				// The new adapter replaces the field, so later select, click and stop handlers act
				// on it.
				if (isBook) {
					mBookEvaluateAdapter = new BookEvaluateListAdapter(
							mEvaluateListView, mProductId, mProductCode, "all");
					mEvaluateListView.setAdapter(mBookEvaluateAdapter);
					mEvaluateListView.setOnScrollListener(mBookEvaluateAdapter);
					mBookEvaluateAdapter.loadContent(false);
				} else {

					mEvaluateAdapter = new EvaluateListAdapter(
							mEvaluateListView, mProductId, mProductCode, "all");
					mEvaluateListView.setAdapter(mEvaluateAdapter);
					mEvaluateListView.setOnScrollListener(mEvaluateAdapter);
					mEvaluateAdapter.loadContent(false);
				}
				// The selected state changes only when this button was not already selected.
				// Exactly one filter button stays selected.
				if (!v.isSelected()) {
					v.setSelected(true);
					mGoodEvaluate.setSelected(false);
					mMidEvaluate.setSelected(false);
					mLackEvaluate.setSelected(false);
				}

			}
		});

		// 状态选项好评
		mGoodEvaluate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same rebuild as the "all" button, with filter string "good".
				if (isBook) {
					mBookEvaluateAdapter = new BookEvaluateListAdapter(
							mEvaluateListView, mProductId, mProductCode, "good");
					mEvaluateListView.setAdapter(mBookEvaluateAdapter);
					mEvaluateListView.setOnScrollListener(mBookEvaluateAdapter);
					mBookEvaluateAdapter.loadContent(false);
				} else {
					mEvaluateAdapter = new EvaluateListAdapter(mEvaluateListView, mProductId, mProductCode,
							"good");
					mEvaluateListView.setAdapter(mEvaluateAdapter);
					mEvaluateListView.setOnScrollListener(mEvaluateAdapter);
					mEvaluateAdapter.loadContent(false);

				}
				if (!v.isSelected()) {
					v.setSelected(true);
					mAllEvaluate.setSelected(false);
					mMidEvaluate.setSelected(false);
					mLackEvaluate.setSelected(false);
				}

			}
		});

		// 中评
		mMidEvaluate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same rebuild, with filter string "mid".
				if (isBook) {
					mBookEvaluateAdapter = new BookEvaluateListAdapter(
							mEvaluateListView, mProductId, mProductCode, "mid");
					mEvaluateListView.setAdapter(mBookEvaluateAdapter);
					mEvaluateListView.setOnScrollListener(mBookEvaluateAdapter);
					mBookEvaluateAdapter.loadContent(false);
				} else {
					mEvaluateAdapter = new EvaluateListAdapter(mEvaluateListView, mProductId, mProductCode,
							"mid");
					mEvaluateListView.setAdapter(mEvaluateAdapter);
					mEvaluateListView.setOnScrollListener(mEvaluateAdapter);
					mEvaluateAdapter.loadContent(false);

				}
				if (!v.isSelected()) {
					v.setSelected(true);
					mAllEvaluate.setSelected(false);
					mGoodEvaluate.setSelected(false);
					mLackEvaluate.setSelected(false);
				}

			}
		});

		// 差评
		mLackEvaluate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same rebuild, with filter string "lack".
				if (isBook) {
					mBookEvaluateAdapter = new BookEvaluateListAdapter(
							mEvaluateListView, mProductId, mProductCode, "lack");
					mEvaluateListView.setAdapter(mBookEvaluateAdapter);
					mEvaluateListView.setOnScrollListener(mBookEvaluateAdapter);
					mBookEvaluateAdapter.loadContent(false);
				} else {
					mEvaluateAdapter = new EvaluateListAdapter(mEvaluateListView, mProductId, mProductCode,
							"lack");
					mEvaluateListView.setAdapter(mEvaluateAdapter);
					mEvaluateListView.setOnScrollListener(mEvaluateAdapter);
					mEvaluateAdapter.loadContent(false);

				}
				if (!v.isSelected()) {
					v.setSelected(true);
					mAllEvaluate.setSelected(false);
					mMidEvaluate.setSelected(false);
					mGoodEvaluate.setSelected(false);
				}
			}
		});
		mEvaluateListView
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0,
							View view, int position, long arg3) {
						// Keeps the active adapter's position in step with the list selection;
						// that adapter is the one matching isBook.
						if (isBook) {
							mBookEvaluateAdapter.setPosition(position);
						} else {
							mEvaluateAdapter.setPosition(position);
						}
						// Landing on the last row while CompRequestListAdapter.isHide is false
						// highlights that row. Moving to an earlier row clears the adapter's
						// footer view background, so only the last row ever shows the highlight.
						if (position == (mEvaluateListView.getCount() - 1)
								&& !CompRequestListAdapter.isHide) {
							view.setBackgroundResource(R.drawable.order_item_select);
						} else if (position < (mEvaluateListView.getCount() - 1)
								&& !CompRequestListAdapter.isHide) {
							if (isBook) {
								mBookEvaluateAdapter.mFootView
										.setBackgroundResource(R.color.transparent);
							} else {
								mEvaluateAdapter.mFootView
										.setBackgroundResource(R.color.transparent);
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
						// With no selection the footer highlight is cleared. This dereferences
						// mFootView of whichever adapter isBook selects.
						if (isBook) {
							mBookEvaluateAdapter.mFootView
									.setBackgroundResource(R.color.transparent);
						} else {
							mEvaluateAdapter.mFootView
									.setBackgroundResource(R.color.transparent);
						}
					}
				});
		mEvaluateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Only the last row reacts to a click, and only while the shared isHide flag is
				// false; it then asks the active adapter to load the next batch.
				if (position == (mEvaluateListView.getCount() - 1)
						&& !CompRequestListAdapter.isHide) {
					if (isBook) {
						mBookEvaluateAdapter.loadMore();
					} else {
						mEvaluateAdapter.loadMore();
					}
				}
			}
		});

		return v;
	}

	/**
	 * Runs after onStop. The EvaluateListAdapter field is null when this fragment used the book
	 * adapter, hence the check.
	 */
	@Override
	public void onDestroy() {
		if (mEvaluateAdapter != null) {
			mEvaluateAdapter.destory();
		}
		super.onDestroy();
	}

	/**
	 * Calls release on the current EvaluateListAdapter, if one was created, before the superclass
	 * stop.
	 */
	@Override
	public void onStop() {
		if (mEvaluateAdapter != null) {
			mEvaluateAdapter.release();
		}
		super.onStop();
	}

}
