/*
 * Shows the user's gift tickets as horizontal pages of grids in a TVViewPager, with left and right
 * arrows that show whether earlier or later pages exist. onAttach requires the host to provide
 * both the ticket data source and the page callback. onCreateView builds the pager and its
 * adapter, then starts TicketLoadTask, which fetches tickets in the background and, on the UI
 * thread, sorts them into tempTicketList and splits them into GiftTicketGrid pages. When no
 * tickets come back, the load reports the page count and shows a no-ticket message with a retry
 * task instead. PageChangeListener reports each selected page to the host and updates the arrows.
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
import com.mivaro.tv.ebuy.model.CompareTicket;
import com.mivaro.tv.ebuy.model.GiftTicket;
import com.mivaro.tv.ebuy.model.GiftTicketList;
import com.mivaro.tv.ebuy.ui.BaseFragment;
import com.mivaro.tv.ebuy.ui.myebuy.ActivityMyGiftTicket;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.widget.GiftTicketGrid;
import com.mivaro.tv.ebuy.util.widget.LoadingView;
import com.mivaro.tv.ebuy.util.widget.TVViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 红包fragment
 */
public class MyGiftTicketListFragment extends BaseFragment {

	private TVViewPager ticketPager;
	private TicketPagerAdapter pagerAdapter;
	/**
	 * One prebuilt grid per page; the adapter's count is this list's size.
	 */
	private List<GiftTicketGrid> pageViews;
	GiftTicketGrid currentPageView;
	PageChangeListener pageChangeListener;
	private GiftTicketList ticketListBean;

	private GiftTicketGrid.GiftTicketSource ticketDataSource;
	private TicketPageCallback pageCallback;

	private ActivityMyGiftTicket ticketActivity;

	private int selectedIndex = -1;

	private int currentPosition;// 当前页的位置
	private int startPage = 1;

	private int pendingCount = 0;

	/**
	 * Set from the ticket count of a load, rounding up by 4 per page: 9 tickets give ceil(2.25) =
	 * 3.
	 */
	int totalPages;     // 总的页数
	private ImageView lastPageIcon; // 上一页左箭头
	private ImageView nextPageIcon; // 下一页右箭头
	private boolean skipFirstPage;
	TicketLoadTask loadTask;

	private LoadingView loadingView;
	/**
	 * Each load's tickets are appended here and sorted, and pages are cut from this list.
	 */
	public List<GiftTicket> tempTicketList;// 临时数据用

	// Loading
	RelativeLayout loadingLayout;
	// ticket Frame
	RelativeLayout ticketFrame;

	private int ticketsPerPage = 3;

	/**
	 * @param index
	 *            item index
	 */
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	/**
	 * 更新光标位置
	 * 
	 * @param current
	 */
	public void updatePageArrows(int current) {

		// Before the first load returns there is no data, so the arrows are left unchanged.
		if (ticketListBean == null) {
			return;
		}
		// With 3 pages: page 0 shows only the right arrow, page 1 shows both, page 2 shows only
		// the left; with one page, page 0 hides both.
		if (current == 0) {
			lastPageIcon.setVisibility(View.GONE);
			if (totalPages > 1) {
				nextPageIcon.setVisibility(View.VISIBLE);
			} else {
				nextPageIcon.setVisibility(View.GONE);
			}
		} else if (current > 0 && current < totalPages - 1) {
			lastPageIcon.setVisibility(View.VISIBLE);
			nextPageIcon.setVisibility(View.VISIBLE);
		} else if (current == totalPages - 1) {
			nextPageIcon.setVisibility(View.GONE);
			lastPageIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Implemented by the host: onPagesCounted follows each load, onPageChanged follows each page
	 * selection.
	 */
	public interface TicketPageCallback {
		void onPageChanged(int current, int total);

		void onPagesCounted(int total);
	}

	/**
	 * Loads one batch of tickets from the host's source; pageNumber and limit are fixed when the
	 * task is built.
	 */
	private class TicketLoadTask extends AsyncTask<Void, Void, Void> {

		// 页码
		private int pageNumber;
		// 数量
		private int limit;

		public TicketLoadTask(int pageNumber, int limit) {
			this.pageNumber = pageNumber;
			this.limit = limit;
		}

		@Override
		protected Void doInBackground(Void... params) {
			return loadTickets(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingView.showLoading();
		}

		@Override
		protected void onPostExecute(Void result) {
			showTickets(result);
		}

		private Void loadTickets(Void... params) {
			// Runs on a background thread; the result is kept in ticketListBean, which
			// updatePageArrows checks to know data has arrived.
			ticketListBean = ticketDataSource.loadTickets(pageNumber, 3 * 8, 0);
			return null;
		}

		private void showTickets(Void result) {
			super.onPostExecute(result);
			// The fragment is detached, so no resources or pages can be built; only the loading
			// view is hidden.
			if (getActivity() == null) {
				loadingView.hideLoading();
				return;
			}
			// Tickets are read back from the source, since the background step returns null.
			List<? extends GiftTicket> ticketList = ticketDataSource.getTickets();
			// No tickets: retry is hidden, the host gets the current totalPages (0 if none loaded
			// yet) and an error is shown with a new task for startPage.
			if (ticketList == null || ticketList.size() == 0) {
				loadingView.setHideRetry(true);
				pageCallback.onPagesCounted(totalPages);
				updatePageArrows(0);
				loadingView.showError(
						getResources().getString(R.string.no_ticket),
						R.drawable.suning_logo_ticket, getActivity(),
						new TicketLoadTask(startPage, 0));
			} else {
				CompareTicket ticket = new CompareTicket();
				tempTicketList.addAll(ticketList);
				// Sorting runs over the whole accumulated list, so tickets from an earlier load
				// can move between pages.
				Collections.sort(tempTicketList, ticket);
				if (tempTicketList != null) {
					if (tempTicketList.size() > 0) {
						// The page count comes from this load's tickets, while pages below are cut
						// from the accumulated list.
						totalPages = (int) Math.ceil(ticketList.size() / 4.0);

						pageCallback.onPagesCounted(totalPages);

						LogUtil.info("totalPage>>>"
								+ Math.ceil(ticketList.size() / 4.0));
						LogUtil.info("mTempTollTicketList.size()>>>"
								+ tempTicketList.size());
						// 4个红包一页
						int moudls = tempTicketList.size() % GiftTicketGrid.PAGE_SIZE;

						int size = tempTicketList.size();
						int count = 0;

						List<GiftTicket> curPageTicket = null;
						// Groups tickets into pages: with a page size of 4 and 9 tickets, i = 4
						// closes page one, i = 8 closes page two and starts a list with ticket 8,
						// which the last-index check then closes as page three.
						for (int i = 0; i < size; i++) {
							if (i % GiftTicketGrid.PAGE_SIZE == 0) {
								if (curPageTicket == null) {
									curPageTicket = new ArrayList<GiftTicket>();
								} else {
									currentPageView = new GiftTicketGrid(
											getActivity(), loadingLayout,
											curPageTicket);
									pageViews.add(currentPageView);
									count += 1;
									LogUtil.info("mListViews add time >>> "
											+ count);
									curPageTicket = new ArrayList<GiftTicket>();
								}
								curPageTicket.add(tempTicketList.get(i));
								// A ticket that starts a page and is also the last one becomes a
								// page of its own.
								if (i == size - 1) {
									currentPageView = new GiftTicketGrid(
											getActivity(), loadingLayout,
											curPageTicket);
									pageViews.add(currentPageView);
									count += 1;
									LogUtil.info("mListViews add time >>> "
											+ count);
									curPageTicket = new ArrayList<GiftTicket>();
								}

							} else {
								curPageTicket.add(tempTicketList.get(i));
								// The last ticket closes a partial page, so no ticket is left
								// unshown.
								if (i == size - 1) {
									currentPageView = new GiftTicketGrid(
											getActivity(), loadingLayout,
											curPageTicket);
									pageViews.add(currentPageView);
									count += 1;
									LogUtil.info("mListViews add time >>> "
											+ count);
									curPageTicket = new ArrayList<GiftTicket>();
								}

							}

						}
						// Tells the pager about the new pages and resets the arrows to the first
						// page.
						pagerAdapter.notifyDataSetChanged();
						updatePageArrows(0);

					} else {
						loadingView.setHideRetry(true);
						pageCallback.onPagesCounted(totalPages);
						updatePageArrows(0);
						loadingView.showError(
								getResources().getString(R.string.no_ticket),
								R.drawable.suning_logo_ticket, getActivity(),
								new TicketLoadTask(startPage, 0));

					}

				}

			}

			// The loading view is hidden after every branch that gets this far.
			loadingView.hideLoading();
		}
	}

	/**
	 * Serves the prebuilt grids in pageViews; each grid is both the page view and its key.
	 */
	public class TicketPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// With no pages, POSITION_NONE makes the pager drop its stale views on
			// notifyDataSetChanged.
			if (getCount() == 0) {
				return POSITION_NONE;
			} else {
				return super.getItemPosition(object);
			}
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Only removes the view from the pager; the grid stays in pageViews so it can be added
			// again.
			if (object instanceof View) {
				((TVViewPager) container).removeView((View) object);
			}
		}

		@Override
		public Object instantiateItem(View container, int position) {
			try {
				// A view that already has a parent cannot be added a second time, so only
				// unparented grids are added.
				if (pageViews.get(position).getParent() == null) {
					((TVViewPager) container).addView(pageViews.get(position),
							0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return pageViews.get(position);

		}

	}

	private class PageChangeListener implements TVViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Forwards the new page and the known total to the host and redraws the arrows for it.
		 */
		@Override
		public void onPageSelected(int position) {

			LogUtil.debug("position>>" + position);
			if (position == 0) {
				skipFirstPage = false;
			}
			pageCallback.onPageChanged(position, totalPages);
			updatePageArrows(position);

			LogUtil.info("myAdapter.getCount()>>" + pagerAdapter.getCount());
			LogUtil.info("ticketListBean.getTotlePage() - 1>>"
					+ (ticketListBean.getTotlePage() - 1));

			currentPosition = position;

		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Both casts must succeed, or attaching fails with a ClassCastException naming the
			// activity.
			ticketDataSource = (GiftTicketGrid.GiftTicketSource) activity;
			pageCallback = (TicketPageCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnGetDataListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ticketActivity = (ActivityMyGiftTicket) getActivity();

		View view = inflater.inflate(R.layout.fragment_mygift_ticket_list,
				null, false);

		ticketPager = (TVViewPager) view.findViewById(R.id.ticket_viewpager);
		ticketFrame = (RelativeLayout) view.findViewById(R.id.ticket_frag_lay);

		ticketPager.setFocusableInTouchMode(true);
		ticketPager.setFocusable(true);
		layoutViewMargins(100, 100, 150, 0, ticketPager);

		pageChangeListener = new PageChangeListener();
		pageViews = new ArrayList<GiftTicketGrid>();
		pagerAdapter = new TicketPagerAdapter();
		ticketPager.setAdapter(pagerAdapter);
		ticketPager.setOnPageChangeListener(pageChangeListener);

		// The loading layout is looked up in the activity's layout, not this fragment's, and is
		// also handed to every grid.
		loadingLayout = (RelativeLayout) getActivity().findViewById(
				R.id.loadview);

		loadingView = new LoadingView(getActivity(), loadingLayout);
		loadingView.setBackgroundColorRes(R.color.transparent);

		loadTask = new TicketLoadTask(startPage, ticketsPerPage);

		// onPostExecute runs later on the UI thread, after onCreateView returns, so the arrows and
		// tempTicketList assigned below are ready by then.
		loadTask.execute();
		// 向左切换箭头
		lastPageIcon = (ImageView) view.findViewById(R.id.last_page_icon);
		layoutViewMargins(40, 0, 0, 0, lastPageIcon);
		layoutView(43, 72, lastPageIcon);

		// 向右切换箭头
		nextPageIcon = (ImageView) view.findViewById(R.id.nexp_page_icon);
		layoutViewMargins(0, 40, 0, 0, nextPageIcon);
		layoutView(43, 72, nextPageIcon);

		tempTicketList = new ArrayList<GiftTicket>();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping the pages, pager and adapter frees the grid views once the fragment is
		// destroyed.
		pageViews = null;
		ticketPager = null;
		pagerAdapter = null;
	}

}
