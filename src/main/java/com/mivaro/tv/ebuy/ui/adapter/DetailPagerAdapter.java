package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 商品详情的翻页：每页是 pageViews 里的一个控件（列表由页面填充，填充后 notifyDataSetChanged）
 */
public class DetailPagerAdapter extends PagerAdapter {

	private final List<View> pageViews;

	public DetailPagerAdapter(Context context, List<View> pageViews) {
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		return pageViews == null ? 0 : pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pageViews.get(position);
		// A page still attached from an earlier instantiate is not added again, because addView
		// throws for a view that already has a parent.
		if (page.getParent() == null) {
			container.addView(page);
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
