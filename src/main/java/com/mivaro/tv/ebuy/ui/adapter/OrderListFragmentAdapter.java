/*
 * Feeds a ViewPager of order list pages whose total is set only by the caller: addPager raises it
 * and clearPager drops it to zero. getItem builds page fragments lazily through the owning
 * OrderListFragment's createPagerFragment and keeps them in mFragmentList, so a page asked for
 * again gets the same fragment back. After each change the pager is notified, and addPager also
 * asks the fragment at the owner's current page to refresh.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mivaro.tv.ebuy.ui.fragment.OrderListFragment;
import com.mivaro.tv.ebuy.ui.fragment.OrderListPagerFragment;
import com.mivaro.tv.ebuy.util.LogUtil;

import java.util.ArrayList;

/**
 * 订单列表分页的适配器,按需生成Page对应的Fragment并缓存
 */

public class OrderListFragmentAdapter extends FragmentStatePagerAdapter{

    private ArrayList<Fragment> mFragmentList = null;
    private OrderListFragment mOrderListFragment = null;
    /**
     * Number of pages reported to the pager; it starts at zero, so nothing shows until addPager
     * runs.
     */
    private int count = 0;

    public OrderListFragmentAdapter(OrderListFragment fragment, FragmentManager fm) {
        super(fm);
        mFragmentList = new ArrayList<>();
        mOrderListFragment = fragment;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getItemPosition(Object object) {
        // With zero pages every shown page is reported as POSITION_NONE, so the pager removes them
        // after clearPager; otherwise the default keeps them in place.
        return getCount() == 0 ? POSITION_NONE : super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
        LogUtil.d("mFragmentList.size()", "mFragmentList1.size():"+ String.valueOf(mFragmentList.size()));
        if (mFragmentList.size() > position) {
            return mFragmentList.get(position);
        } else {
            OrderListPagerFragment fragment = mOrderListFragment.createPagerFragment(position);
            mFragmentList.add(fragment);
            LogUtil.d("mFragmentList.size()", "mFragmentList2.size():"+ String.valueOf(mFragmentList.size()));
            return fragment;
        }
    }

    /**
     * @see 更新多少个Page
     * @param addCount
     */
    public void addPager(int addCount) {
        // Adds to the current total rather than replacing it, e.g. count 2 then addPager(3) gives
        // 5 pages.
        count += addCount;
        LogUtil.d("mFragmentList1", "count:"+String.valueOf(count) + "  mFragmentList size " + String.valueOf(mFragmentList.size()));
        notifyDataSetChanged();
        LogUtil.d("mFragmentList2", "count:"+String.valueOf(count) + "  mFragmentList size " + String.valueOf(mFragmentList.size()));

        // 更新后刷新当前Page的数据
        int index = mOrderListFragment.getCurrentPage();
        LogUtil.d("mFragmentList2", "index:"+String.valueOf(index));
        // The owner returns -1 when no page is current; the size check also skips the refresh
        // while no fragment has been built yet.
        if (index != -1 && mFragmentList.size() > 0) {
            OrderListPagerFragment mOrderListPagerFragment = (OrderListPagerFragment)mFragmentList.get(index);
            mOrderListPagerFragment.refreshPage();
        }
    }

    /**
     * 清空
     */
    public void clearPager() {
        // Resetting count before notifying makes getItemPosition return POSITION_NONE, so all
        // pages are dropped and later getItem calls build fresh fragments.
        count = 0;
        if (mFragmentList != null) {
            mFragmentList.clear();
            mFragmentList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

}
