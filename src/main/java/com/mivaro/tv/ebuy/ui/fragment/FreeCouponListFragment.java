/*
 * Loads the free coupon list once in the background, splits it into pages of nine and shows each
 * page as a CouponGridLayout in a TV pager. CouponLoadTask fills coupons and pageViews, and
 * TicketPagerAdapter then serves those views by index. The arrows and the host's CouponCallback
 * are updated after loading and on every page change. The host activity must implement
 * CouponCallback, which onAttach checks.
 */
package com.mivaro.tv.ebuy.ui.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.FreeCoupon;
import com.mivaro.tv.ebuy.ui.BaseFragment;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.widget.CouponGridLayout;
import com.mivaro.tv.ebuy.util.widget.LoadingView;
import com.mivaro.tv.ebuy.util.widget.TVViewPager;

import java.util.ArrayList;
import java.util.List;

public class FreeCouponListFragment extends BaseFragment {
	private static final String TAG = FreeCouponListFragment.class
			.getSimpleName();
	private TVViewPager viewPager;
	private TicketPagerAdapter adapter;
	/**
	 * One view per page of nine coupons; the adapter's count is the size of this list.
	 */
	private List<CouponGridLayout> pageViews = new ArrayList<CouponGridLayout>();
	private List<FreeCoupon> coupons = new ArrayList<FreeCoupon>();
	private CouponGridLayout currentPageView;
	private LoadingView loadingHelper;
	private CouponCallback callback;
	private RelativeLayout loadingLayout;
	private ImageView lastPageIcon;
	private ImageView nextPageIcon;
	private int pageCount;

	public interface CouponCallback {
		void onPageChanged(int pos, int totalPages);

		void onCouponsLoaded(int pageCount, int couponsCount);
	}

	/**
	 * With pageCount 3, pos 0 shows only next, pos 1 shows both and pos 2 shows only previous.
	 * With 0 or 1 pages both are gone. GONE, unlike INVISIBLE, frees the icons' space.
	 */
	public void updateArrows(int pos) {
		if (pos == 0) {
			lastPageIcon.setVisibility(View.GONE);

			if (pageCount > 1) {
				nextPageIcon.setVisibility(View.VISIBLE);
			} else {
				nextPageIcon.setVisibility(View.GONE);
			}
		} else if (pos > 0 && pos < pageCount - 1) {
			lastPageIcon.setVisibility(View.VISIBLE);
			nextPageIcon.setVisibility(View.VISIBLE);
		} else if (pos == pageCount - 1) {
			lastPageIcon.setVisibility(View.VISIBLE);
			nextPageIcon.setVisibility(View.GONE);
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Fails as soon as the fragment is attached, before any view is built, when the activity
		// isn't a CouponCallback.
		try {
			callback = (CouponCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnGetDataListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_mygift_ticket_list,
				null, false);
		// Looked up in the activity, not in this fragment's view, so the loading overlay and the
		// coupon grids use the activity's layout.
		loadingLayout = (RelativeLayout) getActivity().findViewById(
				R.id.loadview);
		lastPageIcon = (ImageView) rootView.findViewById(R.id.last_page_icon);
		layoutViewMargins(40, 0, 0, 0, lastPageIcon);
		layoutView(43, 72, lastPageIcon);
		nextPageIcon = (ImageView) rootView.findViewById(R.id.nexp_page_icon);
		layoutViewMargins(0, 40, 0, 0, nextPageIcon);
		layoutView(43, 72, nextPageIcon);
		viewPager = (TVViewPager) rootView.findViewById(R.id.ticket_viewpager);
		viewPager.setFocusableInTouchMode(true);
		viewPager.setFocusable(true);

		viewPager.setOnPageChangeListener(new PageListener());
		layoutViewMargins(125, 125, 110, 0, viewPager);
		adapter = new TicketPagerAdapter();
		viewPager.setAdapter(adapter);
		loadingHelper = new LoadingView(getActivity(), loadingLayout);
		loadingHelper.setBackgroundColorRes(R.color.transparent);
		new CouponLoadTask().execute();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		pageViews.clear();
		coupons.clear();
	}

	private class CouponLoadTask extends
			AsyncTask<Void, Void, List<FreeCoupon>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingHelper.showLoading();
		}

		@Override
		protected List<FreeCoupon> doInBackground(Void... params) {
			// Errors are logged and leave null, which is shown as the no-coupon state.
			List<FreeCoupon> coupons = null;

			try {
				coupons = SuningTVEBuyApplication.getInstance()
						.getDataManager().getFreeCoupons();
			} catch (Exception e) {
				Logger.debugWithTag(TAG, e.toString());
			}

			return coupons;
		}

		@Override
		protected void onPostExecute(List<FreeCoupon> result) {
			super.onPostExecute(result);
			loadingHelper.hideLoading();
			// Skips all UI work if the fragment was detached while loading.
			if (getActivity() != null) {

				if (result == null || result.size() == 0) {
					// pageCount is not recomputed here, so the host gets its earlier value, 0 on a
					// first load. Retry is hidden even though a fresh task is passed for it.
					loadingHelper.setHideRetry(true);
					callback.onCouponsLoaded(pageCount, 0);
					updateArrows(0);
					loadingHelper.showError(getResources().getString(
							R.string.no_ticket), R.drawable.suning_logo_ticket,
							getActivity(), new CouponLoadTask());
				} else {
					coupons.addAll(result);
					if (coupons.size() <= 0) {
						loadingHelper.setHideRetry(true);
						callback.onCouponsLoaded(pageCount, 0);
						updateArrows(0);
						loadingHelper.showError(getResources().getString(
								R.string.no_ticket),
								R.drawable.suning_logo_ticket, getActivity(),
								new CouponLoadTask());
					} else {
						// nine coupons per page
						pageCount = (int) Math.ceil(result.size() * 1.0 / 9);
						callback.onCouponsLoaded(pageCount, coupons.size());
						int count = coupons.size();
						List<FreeCoupon> temps = null;
						// A page is closed when the next group of nine starts and after the last
						// coupon. For 20 coupons, i = 0 starts a group, i = 9 and i = 18 close
						// groups of nine, and i = 19 closes the last group with 2 coupons, giving
						// 3 views. A single coupon makes one page at i = 0.
						for (int i = 0; i < count; i++) {
							if (i % 9 == 0) {
								if (temps == null) {
									temps = new ArrayList<FreeCoupon>();
								} else {
									currentPageView = new CouponGridLayout(
											getActivity(), loadingLayout, temps);
									pageViews.add(currentPageView);
									temps = new ArrayList<FreeCoupon>();
								}
								temps.add(coupons.get(i));
								if (i == count - 1) {
									currentPageView = new CouponGridLayout(
											getActivity(), loadingLayout, temps);
									pageViews.add(currentPageView);
									temps = new ArrayList<FreeCoupon>();
								}
							} else {
								temps.add(coupons.get(i));
								if (i == count - 1) {
									currentPageView = new CouponGridLayout(
											getActivity(), loadingLayout, temps);
									pageViews.add(currentPageView);
									temps = new ArrayList<FreeCoupon>();
								}
							}

						}

						// Lets the pager pick up the newly built pages.
						adapter.notifyDataSetChanged();
						updateArrows(0);
					}

				}

			}

			loadingHelper.hideLoading();
		}
	}

	public class TicketPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View container, int position, Object object) {
			if (object instanceof View) {
				((TVViewPager) container).removeView((View) object);
			}
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		/**
		 * Returns POSITION_NONE only when there are no pages, so a refresh drops old pages only
		 * then; otherwise the default position applies.
		 */
		@Override
		public int getItemPosition(Object object) {
			if (getCount() == 0) {
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			try {
				// Adding a view that already has a parent throws, so a page that is still attached
				// is not added again.
				if (pageViews.get(position).getParent() == null) {
					((TVViewPager) container).addView(pageViews.get(position),
							0);
				}
			} catch (Exception e) {
				Logger.debugWithTag(TAG, e.toString());
			}

			// The page view itself is the key, which isViewFromObject compares by identity.
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private class PageListener implements TVViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int pos) {
			callback.onPageChanged(pos, pageCount);
			updateArrows(pos);
		}

	}

}
