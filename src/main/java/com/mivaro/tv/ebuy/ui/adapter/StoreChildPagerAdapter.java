/*
 * Serves StoreChildFragment pages to a ViewPager through FragmentStatePagerAdapter, which saves
 * state for pages it removes. The needsRefresh flag makes getItemPosition return POSITION_NONE, so
 * the next notifyDataSetChanged rebuilds the shown pages instead of keeping them.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mivaro.tv.ebuy.ui.fragment.StoreChildFragment;

import java.util.ArrayList;
import java.util.List;

public class StoreChildPagerAdapter extends FragmentStatePagerAdapter {
	
	private boolean needsRefresh = false;
	private List<StoreChildFragment> fragments;
	
	public StoreChildPagerAdapter(FragmentManager fm) {
		super(fm);
		fragments = new ArrayList<StoreChildFragment>();
	}

	public List<StoreChildFragment> getFragments() {
		return fragments;
	}

	/**
	 * Replaces the list reference. Call notifyDataSetChanged afterwards, with needsRefresh set if
	 * the pages already shown must be replaced.
	 */
	public void setFragments(List<StoreChildFragment> fragments) {
		this.fragments = fragments;
	}

	public void setNeedsRefresh(boolean needsRefresh) {
		this.needsRefresh = needsRefresh;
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
		// POSITION_NONE tells ViewPager the page is gone, so it is destroyed and recreated. The
		// flag stays set until setNeedsRefresh(false) is called.
		if(needsRefresh) return POSITION_NONE;
		else return super.getItemPosition(object);
	}
}
