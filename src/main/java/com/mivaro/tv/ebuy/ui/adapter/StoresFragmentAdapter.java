/*
 * Serves a list of store fragments as ViewPager pages in list order. Callers replace the list and
 * set the refresh flag before notifying the pager, so that existing pages are rebuilt.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mivaro.tv.ebuy.ui.fragment.StoreChildFragment;

import java.util.ArrayList;
import java.util.List;

public class StoresFragmentAdapter extends FragmentStatePagerAdapter{
    private List<StoreChildFragment> mFragmentList = new ArrayList<StoreChildFragment>();
    /**
     * The adapter never clears this flag, so callers must reset it themselves.
     */
    private boolean isRefresh = false;

    public void setRefresh(boolean refresh) {
        this.isRefresh = refresh;
    }

    public List<StoreChildFragment> getmFragmentList() {
        return mFragmentList;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setmFragmentList(List<StoreChildFragment> mFragmentList) {
        this.mFragmentList = mFragmentList;
    }


    public StoresFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard each page and fetch it again from getItem.
        return isRefresh ? POSITION_NONE : super.getItemPosition(object);
    }
}
