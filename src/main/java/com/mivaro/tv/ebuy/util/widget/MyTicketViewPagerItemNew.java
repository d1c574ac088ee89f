/*
 * Shows one page of gift tickets in a four-column grid that is filled at construction from the
 * passed list. The constructor also creates a LoadView on the parent layout, so every instance
 * adds its own hidden overlay there. The remaining fields hold page bookkeeping that callers set
 * and read: the total ticket count, the fetched list object, a loaded flag and a link to the
 * previous page item.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.GiftTicket;
import com.mivaro.tv.ebuy.model.GiftTicketList;
import com.mivaro.tv.ebuy.ui.adapter.MyTicketListAdapter;

import java.util.List;

/**
 * 我的资产礼券 分页项
 *
 */
public class MyTicketViewPagerItemNew extends RelativeLayout {

    /**
     * Ticket status filters; the constructor fixes ticketStaus to STATUS_TICKET_ALL.
     */
    public static final int STATUS_TICKET_ALL = 0;// 全部
    public static final int STATUS_TICKET_NOT_USE = 3;// 未使用
    public static final int STATUS_TICKET_USED = 4;// 已使用
    public static final int STATUS_TICKET_OUT_DATE = 5;// 已过期
    public List<GiftTicket> mTempTollTicketList;
    private GiftTicketList ticketListBean;// 从API获取数据bean对象
    /**
     * Static, so one list is shared by every instance.
     */
    public static List<? extends GiftTicket> mpageTicketList;
    private MyTicketViewPagerItemNew mPreViewPagerItem;
    private LoadView mLoadView;
    public MyTicketListAdapter mAdapter;
    public GridView mGridView;
    private int ticketStaus = STATUS_TICKET_ALL;// 默认为查看全部
    private RelativeLayout rlRarent;
    /**
     * Static and mutable, so a change applies to every instance.
     */
    public static int pageSize = 4;
    public static final int GET_COUNT = 24;
    private int totalCount;
    private boolean isPageLoaded;
    private Context mContext;

    /**
     * 设置每一页的数据
     */
    public interface OnLoadTicketListener {
        public GiftTicketList loadDataMethod(int page, int pageSize, int ticketStaus);

        public List<? extends GiftTicket> loadResult();
    }

    public boolean isPageLoaded() {
        return isPageLoaded;
    }

    public void setPageLoaded(boolean isPageLoaded) {
        this.isPageLoaded = isPageLoaded;
    }

    public MyTicketViewPagerItemNew getPreViewPagerItem() {
        return mPreViewPagerItem;
    }

    public void setPreViewPagerItem(MyTicketViewPagerItemNew item) {
        this.mPreViewPagerItem = item;
    }

    public MyTicketViewPagerItemNew(Context context) {
        super(context);
    }

    public MyTicketViewPagerItemNew(Context context, RelativeLayout rlParent, List<GiftTicket> ticketList) {
        super(context);
        // 赋值
        mContext = context;
        ticketStaus = STATUS_TICKET_ALL;// 默认为全部
        // 初始化GridView
        mGridView = new GridView(mContext);
        // FOCUS_AFTER_DESCENDANTS lets item views take focus before the grid itself does.
        mGridView.setDescendantFocusability(GridView.FOCUS_AFTER_DESCENDANTS);
        mGridView.setNumColumns(4);
        mGridView.setHorizontalSpacing(1);
        mGridView.setVerticalSpacing(1);
        mGridView.setColumnWidth(90);
        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        rlRarent = new RelativeLayout(mContext);
        rlRarent.setFocusableInTouchMode(false);
        rlRarent.setFocusable(false);
        rlRarent.addView(mGridView);
        mLoadView = new LoadView(mContext, rlParent);
        mLoadView.setBackGroundRes(R.color.transparent);
        mAdapter = new MyTicketListAdapter(mContext);

        mAdapter.addAll(ticketList);
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        addView(rlRarent);

    }

    /**
     * 设置礼券全部总数量
     *
     * @param totalCount
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public GiftTicketList getTicketListBean() {
        return ticketListBean;
    }

    public void setTicketListBean(GiftTicketList ticketListBean) {
        this.ticketListBean = ticketListBean;
    }

}
