/*
 * Supplies a ViewPager with GoodChildFragment pages held in a list that the caller sets and can
 * read back. With forceRefresh on, getItemPosition returns POSITION_NONE for every page, so
 * notifyDataSetChanged makes the pager destroy and rebuild all pages instead of keeping the
 * existing ones.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mivaro.tv.ebuy.ui.fragment.GoodChildFragment;

import java.util.ArrayList;
import java.util.List;

public class GoodChildPagerAdapter extends FragmentStatePagerAdapter {
    private List<GoodChildFragment> fragments = new ArrayList<GoodChildFragment>();

    private boolean forceRefresh = false;

    public GoodChildPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setForceRefresh(boolean forceRefresh){
        this.forceRefresh = forceRefresh;
    }

    public List<GoodChildFragment> getFragments() {
        return fragments;
    }

    /**
     * Replaces the list reference; the pager shows the new pages only after notifyDataSetChanged.
     */
    public void setFragments(List<GoodChildFragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        if (forceRefresh) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }


}
