/*
 * Shows the user's collected goods and collected stores behind two tab buttons, each tab hosting
 * its own fragment in a separate FrameLayout container. onCreate sets the content view and then
 * calls bindViews, layoutViews and bindListeners in that order; the later two rely on the fields
 * bindViews assigns. Clicking a tab replaces that tab's fragment with a fresh one, swaps the two
 * buttons' colours and makes only its container visible. Pressing D-pad down on a tab moves focus
 * into the first cell of the grid on the visible fragment's current pager page. The fragments call
 * back through the implemented listener interfaces to send focus back to a tab or make both tabs
 * unfocusable.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.FavoriteAdapter;
import com.mivaro.tv.ebuy.ui.adapter.StoreChildAdapter;
import com.mivaro.tv.ebuy.ui.fragment.CollectGoodFragment;
import com.mivaro.tv.ebuy.ui.fragment.CollectStoresFragment;
import com.mivaro.tv.ebuy.ui.fragment.GoodChildFragment;
import com.mivaro.tv.ebuy.ui.fragment.StoreChildFragment;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;

/**
 * 我的收藏页面
 */
public class CollectActivity extends BaseActivity implements
		StoreChildAdapter.OnStoreActionListener, FavoriteAdapter.OnUpKeyListener,
		CollectGoodFragment.OnGoodsFocusListener,
		CollectStoresFragment.OnStoresFocusListener {
	private TextView titleView;
	private RelativeLayout headLayout;
	private Button storesButton;
	private Button goodsButton;
	private FrameLayout goodsContainer;
	private FrameLayout storesContainer;
	private ImageView lineView;
	private boolean goodsFirst = true;
	private CollectStoresFragment storeFragment;
	private CollectGoodFragment goodFragment;

	private void initState() {
	}

	private void bindViews() {
		// The root layout's background comes from a bitmap loaded through BitmapUtil rather than
		// from the layout file.
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_parent);
		BitmapDrawable bd = new BitmapDrawable(
				BitmapUtil.loadBitmap(R.drawable.bg_all_category));
		rl.setBackgroundDrawable(bd);
		// Only the goods fragment is created at start, so goods is the initial tab; storeFragment
		// stays null until the stores button is first clicked.
		goodFragment = new CollectGoodFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fl_goods_lists, goodFragment).commit();
		titleView = (TextView) findViewById(R.id.my_collect);
		headLayout = (RelativeLayout) findViewById(R.id.ll_head);
		goodsButton = (Button) findViewById(R.id.btn_goods_collect);
		storesButton = (Button) findViewById(R.id.btn_stores_collect);
		lineView = (ImageView) findViewById(R.id.iv_line);
		goodsContainer = (FrameLayout) findViewById(R.id.fl_goods_lists);
		storesContainer = (FrameLayout) findViewById(R.id.fl_stores_list);

	}

	private void layoutViews() {
		titleView.getPaint().setFakeBoldText(true);
		layoutViewMargins(120, Integer.MIN_VALUE, 60,
				Integer.MIN_VALUE, titleView);
		setScaledTextSize(48.0F, titleView);

		layoutViewMargins(95, Integer.MIN_VALUE,
				Integer.MIN_VALUE,
				Integer.MIN_VALUE, headLayout);
		setScaledTextSize(32.0F, goodsButton);
		// The goods button's id is replaced with 2000 after findViewById has already run; the key
		// handler uses 2000 as its own next-down target, so a down press with no grid to enter
		// resolves back to this button.
		goodsButton.setId(2000);
		setScaledTextSize(32.0F, goodsButton);
		// The goods tab starts in the highlight colour to match the goods fragment added in
		// bindViews.
		goodsButton.setTextColor(this.getResources().getColor(
				R.color.sdk_color_money));

		layoutViewMargins(210, Integer.MIN_VALUE,
				Integer.MIN_VALUE,
				Integer.MIN_VALUE, storesButton);
		setScaledTextSize(32.0F, storesButton);
		// The id 1000 is what setNextFocusRightId and the down-key fallback point to, so those
		// focus moves resolve to the stores button itself.
		storesButton.setId(1000);

		layoutViewMargins(200, Integer.MIN_VALUE,
				Integer.MIN_VALUE,
				Integer.MIN_VALUE, lineView);

	}

	private void bindListeners() {
		goodsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any earlier goods fragment is removed before a new one is added, so each click
				// reloads the list and the container never holds two goods fragments.
				if (goodFragment != null){
		            android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
		            FragmentTransaction transaction = fm.beginTransaction();
		            transaction.remove(goodFragment).commit();
				}
                goodFragment = new CollectGoodFragment();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(R.id.fl_goods_lists, goodFragment).commit();
				// The goods button gets the highlight colour and the stores button goes white,
				// marking goods as the active tab.
				setScaledTextSize(32.0F, goodsButton);
				goodsButton.setTextColor(CollectActivity.this.getResources()
						.getColor(R.color.sdk_color_money));
				setScaledTextSize(32.0F, storesButton);
				storesButton.setTextColor(CollectActivity.this.getResources()
						.getColor(R.color.white));
				// The key handlers read container visibility to decide which grid to enter, so
				// this toggle must stay in step with the active tab.
				goodsContainer.setVisibility(View.VISIBLE);
				storesContainer.setVisibility(View.GONE);
			}
		});

		goodsButton.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only ACTION_DOWN is handled; the matching ACTION_UP falls through to return
				// false.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
						GridView gridView;
						// The visible container picks the fragment, and the ViewPager's current
						// item index picks the page fragment from the pager adapter's list, whose
						// grid is then entered.
						if (goodsContainer.getVisibility() == View.VISIBLE) {
							if (goodFragment.goodsList != null 
									&& goodFragment.goodsList.size() > 0){
								int itemPos = goodFragment.viewPager.getCurrentItem();
								GoodChildFragment fragment = (GoodChildFragment) goodFragment.pagerAdapter.getFragments()
									.get(itemPos);
								gridView = fragment.gridView;
							} else {
								// With an empty or null list, the next-down target is this button
								// itself and false is returned, so the framework's own down search
								// lands on the button and focus stays put.
								goodsButton.setNextFocusDownId(2000);
								return false;
							}
						} else if (storesContainer.getVisibility() == View.VISIBLE) {
							if (storeFragment.stores != null
									&& storeFragment.stores.size() > 0) {
								int itemPos = storeFragment.viewPager.getCurrentItem();
								StoreChildFragment fragment = (StoreChildFragment) storeFragment.adapter.getFragments()
										.get(itemPos);
								gridView = fragment.storesGrid;
							} else {
								goodsButton.setNextFocusDownId(2000);
								return false;
							}
						} else {
							goodsButton.setNextFocusDownId(2000);
							return false;
						}
						// If the grid has no laid-out child at index 0, focusGridItem does nothing
						// and execution falls through to return false.
						focusGridItem(gridView, 0);
						if (gridView.getChildAt(0) != null) {
							return true;
						}
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
						ViewLayoutUtil.focusView(storesButton);
					}
				}
				// Returns false unless a grid cell took focus, so the framework otherwise still runs
				// its own focus search after this handler.
				return false;
			}
		});

		storesButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (storeFragment != null){
		            android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
		            FragmentTransaction transaction = fm.beginTransaction();
		            transaction.remove(storeFragment).commit();
				}
				storeFragment = new CollectStoresFragment();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(R.id.fl_stores_list, storeFragment).commit();
				setScaledTextSize(32.0F, storesButton);
				storesButton.setTextColor(CollectActivity.this.getResources()
						.getColor(R.color.sdk_color_money));
				setScaledTextSize(32.0F, goodsButton);
				goodsButton.setTextColor(CollectActivity.this.getResources()
						.getColor(R.color.white));
				storesContainer.setVisibility(View.VISIBLE);
				goodsContainer.setVisibility(View.GONE);
			}
		});

		// Right from the stores button resolves to itself, so focus cannot move further right.
		storesButton.setNextFocusRightId(1000);
		storesButton.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
						GridView gridView;
						if (goodsContainer.getVisibility() == View.VISIBLE) {
							if (goodFragment.goodsList != null 
									&& goodFragment.goodsList.size() > 0){
								int itemPos = goodFragment.viewPager.getCurrentItem();
								GoodChildFragment fragment = (GoodChildFragment) goodFragment.pagerAdapter.getFragments()
									.get(itemPos);
								gridView = fragment.gridView;
							} else {
								// Mirrors the goods handler: an empty list keeps focus on the
								// stores button through its own id, 1000.
								storesButton.setNextFocusDownId(1000);
								return false;
							}
						} else if (storesContainer.getVisibility() == View.VISIBLE) {
							if (storeFragment.stores != null
									&& storeFragment.stores.size() > 0) {
								int itemPos = storeFragment.viewPager.getCurrentItem();
								StoreChildFragment fragment = (StoreChildFragment) storeFragment.adapter.getFragments()
										.get(itemPos);
								gridView = fragment.storesGrid;
							} else {
								storesButton.setNextFocusDownId(1000);
								return false;
							}
						} else {
							storesButton.setNextFocusDownId(1000);
							return false;
						}
						focusGridItem(gridView, 0);
						if (gridView.getChildAt(0) != null) {
							return true;
						}
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
						ViewLayoutUtil.focusView(goodsButton);
					}
				}
				return false;
			}
		});

	}

	/**
	 * Selects and focuses the grid item at the given position, if it is laid out.
	 */
	public void focusGridItem(GridView gridView, int position) {
		// getChildAt counts only the child views currently attached, so null means nothing is laid
		// out at that index and the method leaves focus unchanged.
		View childView = gridView.getChildAt(position);
		if (childView != null) {
			gridView.setSelection(position);
			childView.setSelected(true);
			childView.requestFocus();
		}
	}

	@Override
	public void onUpPressed() {
		ViewLayoutUtil.focusView(storesButton);
	}

	@Override
	public void focusGoodsTab() {
		ViewLayoutUtil.focusView(goodsButton);
	}

	@Override
	public void disableTabFocus() {
		goodsButton.setFocusable(false);
		storesButton.setFocusable(false);
	}

	@Override
	public void disableTabFocusAgain() {
		goodsButton.setFocusable(false);
		storesButton.setFocusable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		initState();
		bindViews();
		layoutViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void focusTab(int index) {
		ViewLayoutUtil.focusView(index == 2 ? storesButton : goodsButton);
	}

	@Override
	public void focusGoodsButton() {
		// Does the same as focusGoodsTab.
		ViewLayoutUtil.focusView(goodsButton);
	}
}
