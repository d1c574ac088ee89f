/*
 * Shows the confirmed purchase goods in a TV view pager, three items to a page, with previous and
 * next arrow icons, and reports page counts and page changes to the hosting activity through
 * PageCallback. onAttach must bind the activity as the callback before onCreateView runs, because
 * populateGoods calls it. onCreateView wires the arrows and pager, then builds every page grid at
 * once from the serialized ConfirmGoodsListRes argument. Arrow clicks and PageChangeListener share
 * currentIndex, so both paths agree on the current page. updateArrows hides whichever arrow would
 * point past an end.
 */
package com.mivaro.tv.ebuy.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListCmmdtyInfos;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListData;
import com.mivaro.tv.ebuy.model.ConfirmGoodsListRes;
import com.mivaro.tv.ebuy.ui.BaseFragment;
import com.mivaro.tv.ebuy.util.AppUtils;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.widget.ConfirmGoodsGrid;
import com.mivaro.tv.ebuy.util.widget.TVViewPager;

import java.util.ArrayList;
import java.util.List;

public class PurchaseOrderListFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = PurchaseOrderListFragment.class.getSimpleName();
    /**
     * One ConfirmGoodsGrid per page, built in populateGoods; the adapter hands these same objects
     * to the pager.
     */
    private List<ConfirmGoodsGrid> pageViews = new ArrayList<ConfirmGoodsGrid>();
    private List<ConfirmGoodsListCmmdtyInfos> goodsList = new ArrayList<ConfirmGoodsListCmmdtyInfos>();

    /**
     * Zero-based page shown by the pager, kept in step with swipes by onPageSelected so the next
     * arrow click moves from the right page.
     */
    private int currentIndex = 0;
    private TicketPagerAdapter pagerAdapter;
    private TVViewPager ticketViewPager;
    private ImageView lastPageIcon;
    private ImageView nextPageIcon;
    private PageCallback pageCallback;
    /**
     * Number of three-item pages, zero until populateGoods sees goods; updateArrows and the
     * delayed focus move both compare against pageCount - 1.
     */
    private int pageCount;
    private RelativeLayout loadView;
    /**
     * Holds the most recently built page grid; each new page overwrites it.
     */
    private ConfirmGoodsGrid currentPageView;

    public interface PageCallback {
        void onPageCountUpdated(final int totalPageCnt, final int totalGoodsCnt);

        void onPageChanged(final int currentPageIndex, final int totalPageCnt);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The hosting activity must implement PageCallback; otherwise attaching fails with a
            // ClassCastException.
            pageCallback = (PageCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnGetDataListener");
        }
    }

    @Override
    public void onClick(View v) {
        // Moves the pager one page for each arrow click; other views are ignored without touching
        // currentIndex.
        if (R.id.nexp_page_icon == v.getId()) {
            currentIndex++;
        } else if (R.id.last_page_icon == v.getId()) {
            currentIndex--;
        } else {
            return;
        }
        ticketViewPager.setCurrentItem(currentIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mygift_ticket_list, null, false);
        // The overlay is looked up in the activity, not in this fragment's layout, and is shared
        // by the page grids and the focus highlight.
        loadView = (RelativeLayout) getActivity().findViewById(R.id.loadview);
        lastPageIcon = (ImageView) view.findViewById(R.id.last_page_icon);

        layoutViewMargins(40, 0, 0, 0, lastPageIcon);
        layoutView(60, 120, lastPageIcon);
        lastPageIcon.setOnClickListener(this);
        lastPageIcon.setImageResource(R.drawable.bg_simplepay_good_last);
        lastPageIcon.setFocusable(true);
        setFocusHighlight(lastPageIcon);

        // Left and up from the previous arrow stay on it, and right goes to the next arrow, so
        // D-pad moves between the arrows don't leave the pair.
        lastPageIcon.setNextFocusLeftId(R.id.last_page_icon);
        lastPageIcon.setNextFocusUpId(R.id.last_page_icon);
        lastPageIcon.setNextFocusRightId(R.id.nexp_page_icon);

        nextPageIcon = (ImageView) view.findViewById(R.id.nexp_page_icon);
        layoutViewMargins(0, 40, 0, 0, nextPageIcon);
        layoutView(60, 120, nextPageIcon);
        nextPageIcon.setOnClickListener(this);
        nextPageIcon.setImageResource(R.drawable.bg_simplepay_good_next);
        nextPageIcon.setFocusable(true);
        setFocusHighlight(nextPageIcon);

        // Mirror of the previous arrow: left goes to the previous arrow, while up and right stay
        // on the next arrow.
        nextPageIcon.setNextFocusLeftId(R.id.last_page_icon);
        nextPageIcon.setNextFocusUpId(R.id.nexp_page_icon);
        nextPageIcon.setNextFocusRightId(R.id.nexp_page_icon);

        ticketViewPager = (TVViewPager) view.findViewById(R.id.ticket_viewpager);
        ticketViewPager.setFocusableInTouchMode(true);
        ticketViewPager.setFocusable(true);
        ticketViewPager.setOnPageChangeListener(new PageChangeListener());
        layoutViewMargins(150, 150, 70, 70, ticketViewPager);
        pagerAdapter = new TicketPagerAdapter();
        ticketViewPager.setAdapter(pagerAdapter);

        // Each level of the argument chain is null-checked; if any is missing no pages are built
        // and the arrows stay in their layout defaults.
        Bundle arguments = getArguments();
        if (arguments != null) {
            ConfirmGoodsListRes confirmGoodsListRes = (ConfirmGoodsListRes) arguments.getSerializable("confirmGoodsListRes");
            if (confirmGoodsListRes != null) {
                ConfirmGoodsListData data = confirmGoodsListRes.getData();
                if (data != null) {
                    List<ConfirmGoodsListCmmdtyInfos> cmmdtyInfos = data.getCmmdtyInfos();
                    if (cmmdtyInfos != null) {
                        populateGoods(cmmdtyInfos);
                    }
                }
            }
        }
        return view;
    }

    public class TicketPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Pages are kept in pageViews after removal, so a later instantiateItem can re-add the
            // same grid.
            if (object instanceof View) {
                TVViewPager pViewPager = (TVViewPager) container;
                View view = (View) object;
                pViewPager.removeView(view);
            }
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // With no pages, every old item is reported as gone so notifyDataSetChanged clears the
            // pager; otherwise the PagerAdapter default is kept.
            if (getCount() == 0) {
                return PagerAdapter.POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            try {
                // A page already attached is not added again; the same object is returned either
                // way, so isViewFromObject can compare by identity.
                if (pageViews.get(position).getParent() == null) {
                    ((TVViewPager) container).addView(pageViews.get(position), 0);
                }
            } catch (Exception e) {
                Logger.debugWithTag(TAG, e.toString());
            }
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    // Splits the goods into pages of three items each
    private void populateGoods(List<ConfirmGoodsListCmmdtyInfos> goodsList) {
        this.goodsList.addAll(goodsList);
        if (this.goodsList.size() > 0) {
            // Example: seven goods give ceil(7 / 3) = 3 pages, holding items 0-2, 3-5 and 6.
            pageCount = (int) Math.ceil(1.0 * goodsList.size() / 3);
            pageCallback.onPageCountUpdated(pageCount, this.goodsList.size());
            List<ConfirmGoodsListCmmdtyInfos> cmmdtyInfosList = null;
            int count = this.goodsList.size();
            // A new list starts at every index divisible by three, and the previous list is
            // wrapped in a grid first; whichever branch adds the last item also wraps the final,
            // possibly short, page. With seven goods, i = 3 and i = 6 flush the two full pages and
            // i = 6 also flushes the one-item page.
            for (int i = 0; i < count; i++) {
                if (i % 3 == 0) {
                    if (cmmdtyInfosList == null) {
                        cmmdtyInfosList = new ArrayList<ConfirmGoodsListCmmdtyInfos>();
                    } else {
                        currentPageView = new ConfirmGoodsGrid(getActivity(), loadView, cmmdtyInfosList);
                        pageViews.add(currentPageView);
                        cmmdtyInfosList = new ArrayList<ConfirmGoodsListCmmdtyInfos>();
                    }
                    cmmdtyInfosList.add(this.goodsList.get(i));
                    if (i == (count - 1)) {
                        currentPageView = new ConfirmGoodsGrid(getActivity(), loadView, cmmdtyInfosList);
                        pageViews.add(currentPageView);
                        cmmdtyInfosList = new ArrayList<ConfirmGoodsListCmmdtyInfos>();
                    }
                } else {
                    cmmdtyInfosList.add(this.goodsList.get(i));
                    if (i == (count - 1)) {
                        currentPageView = new ConfirmGoodsGrid(getActivity(), loadView, cmmdtyInfosList);
                        pageViews.add(currentPageView);
                        cmmdtyInfosList = new ArrayList<ConfirmGoodsListCmmdtyInfos>();
                    }
                }

            }
            // Tells the pager that getCount changed now that all pages exist.
            pagerAdapter.notifyDataSetChanged();
        } else {
            // No goods: the reported page count is whatever pageCount already holds, zero on a
            // first call.
            pageCallback.onPageCountUpdated(pageCount, 0);
        }
        // Page 0 is shown first, so the previous arrow is hidden and the next arrow shows only
        // when there is more than one page.
        updateArrows(0);
    }

    private class PageChangeListener implements TVViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            // Runs for arrow clicks and swipes alike, since setCurrentItem also selects a page.
            pageCallback.onPageChanged(position, pageCount);
            updateArrows(position);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs after 500 ms, once the page switch has settled. When the arrow on the
                    // focused side was just hidden, focus moves to the one still shown. It reads
                    // currentIndex, which follows every page selection, arrows and swipes alike.
                    if (currentIndex == pageCount - 1) {
                        lastPageIcon.requestFocus();
                    } else if (currentIndex == 0) {
                        nextPageIcon.requestFocus();
                    }
                }
            }, 500);
        }
    }

    private void setFocusHighlight(final View view) {
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The margins are converted through ScreenUtil so the highlight drawable
                    // extends past the icon on each side at any screen size.
                    int[] marginParams = new int[]{ScreenUtil.toWidthPx(-18), ScreenUtil.toHeightPx(-20), ScreenUtil.toWidthPx(36), ScreenUtil.toHeightPx(45)};
                    AppUtils.showFocusView(view, loadView, marginParams, R.drawable.bg_item_light);
                } else {
                    // Losing focus removes the highlight from the shared overlay.
                    AppUtils.removeFocusView(loadView);
                }
            }
        });
    }

    public ImageView getLastPageIcon() {
        return lastPageIcon;
    }

    public ImageView getNextPageIcon() {
        return nextPageIcon;
    }

    /**
     * Example with three pages: index 0 hides previous, 1 shows both, 2 hides next. With one page,
     * index 0 takes the first branch and hides both. An index outside 0 to pageCount - 1 changes
     * nothing.
     */
    public void updateArrows(int currentPageIndex) {
        if (currentPageIndex == 0) {
            lastPageIcon.setVisibility(View.GONE);
            if (pageCount <= 1) {
                nextPageIcon.setVisibility(View.GONE);
            } else {
                nextPageIcon.setVisibility(View.VISIBLE);
            }
        } else if (currentPageIndex > 0 && currentPageIndex < pageCount - 1) {
            lastPageIcon.setVisibility(View.VISIBLE);
            nextPageIcon.setVisibility(View.VISIBLE);
        } else if (currentPageIndex == pageCount - 1) {
            lastPageIcon.setVisibility(View.VISIBLE);
            nextPageIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the page grids and goods, so building pages again starts from empty lists.
        pageViews.clear();
        goodsList.clear();
    }
}
