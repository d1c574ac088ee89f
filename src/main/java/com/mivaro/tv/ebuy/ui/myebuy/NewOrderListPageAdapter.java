/*
 * Pager adapter that splits a list of order suppliers into pages of four, each shown by a
 * NewOrderListPagerItem fragment. setData must be called before paging starts, and the page count
 * comes from its caller rather than from the list size.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mivaro.tv.ebuy.model.NewOrderSupplier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewOrderListPageAdapter extends FragmentStatePagerAdapter
{
	private int count = 0;
	
	private List<NewOrderSupplier> list;

	public NewOrderListPageAdapter(FragmentManager fm)
	{
		super(fm);
	}

	public void setData(List<NewOrderSupplier> newList, int totalCount)
	{
		list = newList;
		
		this.count = totalCount;
		
	}

	@Override
	public int getCount()
	{
		return count;
	}

	@Override
	public int getItemPosition(Object object)
	{
		// With zero pages every fragment is reported as gone, so the pager removes them.
		return getCount() == 0 ? FragmentStatePagerAdapter.POSITION_NONE : super.getItemPosition(object);
	}

	@Override
	public Fragment getItem(int position)
	{
		List<NewOrderSupplier> sublist = new ArrayList<NewOrderSupplier>();
		
		// For page 2 with ten orders: begin is 8, end 12 is clamped to 10, giving orders 8 and 9.
		int begin = position * 4;
		
		int end = begin + 4;
		if(end > list.size())
		{
			end = list.size();
		}
		for(int i = begin; i < end; i++)
		{
			if(i < list.size())
			{
				sublist.add(list.get(i));
			}
		}
		
		NewOrderListPagerItem fragment = new NewOrderListPagerItem();
		Bundle args = new Bundle();
		// The sublist is an ArrayList, so the cast to Serializable holds.
		args.putSerializable("datas", (Serializable) sublist);
		fragment.setArguments(args);
		return fragment;
	}
}
