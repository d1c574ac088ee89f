/*
 * Shows a given list of gift tickets in a four-column grid and binds them to a GiftTicketAdapter
 * at construction. The other fields hold paging state that the caller sets and reads back through
 * the accessors: the page's list bean, the total count, a loaded flag and a link to the previous
 * grid. GiftTicketSource is a provider contract, with getTickets returning the current tickets and
 * loadTickets loading one page by index and size.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.GiftTicket;
import com.mivaro.tv.ebuy.model.GiftTicketList;
import com.mivaro.tv.ebuy.ui.adapter.GiftTicketAdapter;

import java.util.List;

public class GiftTicketGrid extends RelativeLayout {

	public static int defaultColumns = 4;

	/** 每页的红包数 */
	public static final int PAGE_SIZE = 4;
	
	public GiftTicketAdapter adapter;
	private int pageIndex = 0;
	private Context context;
	private RelativeLayout gridContainer;
	private LoadingView loadingView;
	public GridView gridView;

	private GiftTicketList ticketListBean;
	private boolean pageLoaded;//网格所在的页是否已加载数据
	/**
	 * A link to another grid instance, set by the caller; this class only stores it.
	 */
	private GiftTicketGrid preViewPagerItem;//前一页的网格空间
	private int totalCount;//总记录件数
	
	
	public GiftTicketGrid(Context context, RelativeLayout loadingContainer, List<GiftTicket> tickets) {
		super(context);
		this.context = context;
		gridView = new GridView(this.context);
		// Lets ticket item views take focus before the grid itself does.
		gridView.setDescendantFocusability(GridView.FOCUS_AFTER_DESCENDANTS);
		gridView.setNumColumns(4);
		gridView.setHorizontalSpacing(1);
		gridView.setVerticalSpacing(1);
		gridView.setColumnWidth(90);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridContainer = new RelativeLayout(this.context);
		gridContainer.setFocusableInTouchMode(false);
		gridContainer.setFocusable(false);
		gridContainer.addView(gridView);
		// The LoadingView adds its hidden wrapper to loadingContainer as soon as it is built, and
		// it needs context to be an Activity.
		loadingView = new LoadingView(this.context, loadingContainer);
		loadingView.setBackgroundColorRes(R.color.transparent);
		adapter = new GiftTicketAdapter(this.context);
		adapter.addItems(tickets);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		this.addView(gridContainer);
	}
	
	public GiftTicketGrid getPreViewPagerItem() {
		return preViewPagerItem;
	}

	public GiftTicketList getTicketListBean() {
		return ticketListBean;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setPageLoaded(boolean pageLoaded) {
		this.pageLoaded = pageLoaded;
	}

	public void setPreViewPagerItem(GiftTicketGrid preViewPagerItem) {
		this.preViewPagerItem = preViewPagerItem;
	}

	public void setTicketListBean(GiftTicketList ticketListBean) {
		this.ticketListBean = ticketListBean;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public static interface GiftTicketSource {
		List<? extends GiftTicket> getTickets();
		
		GiftTicketList loadTickets(int pageIndex, int pageSize, int totalPageIndex);
	}
}
