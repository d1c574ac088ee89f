/*
 * Serves a list of GoodChildFragment pages to a ViewPager, with a switch that makes the pager
 * throw away and rebuild its pages.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mivaro.tv.ebuy.ui.fragment.GoodChildFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:本类根据页数返回不同的fragment
 */
public class GoodFragmentAdapter extends FragmentStatePagerAdapter {
    private boolean isRefresh = false;

    public void setRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    private List<GoodChildFragment> mFragmentList = new ArrayList<GoodChildFragment>();

    public List<GoodChildFragment> getmFragmentList() {
        return mFragmentList;
    }

    /**
     * Replace the list before notifying the pager, since getCount and getItem read it directly.
     */
    public void setmFragmentList(List<GoodChildFragment> mFragmentList) {
        this.mFragmentList = mFragmentList;
    }

    public GoodFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
    
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged and
        // recreate it through getItem. Otherwise the default keeps existing pages.
        if (isRefresh) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
