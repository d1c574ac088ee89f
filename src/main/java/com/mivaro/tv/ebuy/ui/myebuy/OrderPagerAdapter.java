/*
 * Pages a list of orders four at a time, and each page is a new NewOrderListPagerItem fragment
 * whose slice is stored under "datas". The page count comes from the caller through setData and is
 * not derived from the list, and setData must be called before any page is built.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.mivaro.tv.ebuy.model.NewOrderSupplier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderPagerAdapter extends FragmentStatePagerAdapter {
	private List<NewOrderSupplier> orders;
	private int count = 0;

	public OrderPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setData(List<NewOrderSupplier> orders, int count) {
		this.orders = orders;
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Fragment getItem(int position) {
		List<NewOrderSupplier> orderList = new ArrayList<NewOrderSupplier>();
		int pageSize = 4;
		// Example: with 10 orders, page 2 gives endIndex 12, which is clamped to 10, so it holds
		// orders 8 and 9.
		int endIndex = (position * pageSize) + pageSize;

		if (endIndex > orders.size()) {
			endIndex = orders.size();
		}
		for (int i = pageSize * position; i < endIndex; i++) {
			if (i < orders.size()) {
				orderList.add(orders.get(i));
			}
		}
		NewOrderListPagerItem topicDetailPagerItem = new NewOrderListPagerItem();
		Bundle bundle = new Bundle();
		bundle.putSerializable("datas", (Serializable) orderList);
		topicDetailPagerItem.setArguments(bundle);
		return topicDetailPagerItem;
	}

	@Override
	public int getItemPosition(Object object) {
		// Every fragment is reported gone, so that notifyDataSetChanged removes the stale pages
		// and makes them again from the new orders.
		return PagerAdapter.POSITION_NONE;
	}
}
