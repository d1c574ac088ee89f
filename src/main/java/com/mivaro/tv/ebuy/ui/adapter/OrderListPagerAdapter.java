/*
 * Serves order-list pages to a ViewPager from a growing cache of OrderListPagerFragment instances
 * created by the owning OrderListFragment. updateCount sets how many pages the pager sees, tells
 * the pager the data changed, and refreshes the fragment of the current page. getItemPosition
 * reports every page as gone once the count reaches zero, so the pager removes them all.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mivaro.tv.ebuy.ui.fragment.OrderListFragment;
import com.mivaro.tv.ebuy.ui.fragment.OrderListPagerFragment;
import com.mivaro.tv.ebuy.util.Logger;

import java.util.ArrayList;

public class OrderListPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments = null;
    private OrderListFragment listFragment = null;
    /**
     * Page count the pager sees; it changes only through updateCount and is never checked against
     * the cache size.
     */
    private int count = 0;

    public OrderListPagerAdapter(OrderListFragment fragment, FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<Fragment>();
        listFragment = fragment;
    }

    public void updateCount(int delta) {
        count += delta;
        Logger.infoWithTag("mFragmentList1", "count:" + count + "  mFragmentList size "
                + fragments.size());

        notifyDataSetChanged();
        Logger.infoWithTag("mFragmentList2", "count:" + count + "  mFragmentList size "
                + fragments.size());

        int index = listFragment.getCurrentPage();
        Logger.infoWithTag("mFragmentList2", "index:" + index);
        // A current page of -1 is skipped; otherwise the index must lie within the cache, or get
        // throws.
        if (index != -1 && fragments.size() > 0) {
            ((OrderListPagerFragment) fragments.get(index)).refreshPage();
        }
    }

    @Override
    public int getCount() {
        return count;

    }

    @Override
    public Fragment getItem(int index) {
        Logger.infoWithTag("mFragmentList.size()", "mFragmentList1.size():" + fragments.size());
        // A new fragment is appended to the list, so the list matches page indices only when pages
        // are requested in increasing order without gaps.
        if (fragments.size() > index) {
            return fragments.get(index);
        } else {
            OrderListPagerFragment fm = listFragment.createPagerFragment(index);
            fragments.add(fm);
            Logger.infoWithTag("mFragmentList.size()", "mFragmentList2.size():" + fragments.size());
            return fm;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        if (getCount() == 0) {
            return POSITION_NONE;
        } else {
            // The base implementation returns POSITION_UNCHANGED, so existing pages are kept while
            // the count is above zero.
            return super.getItemPosition(object);
        }
    }
}
