package com.mivaro.tv.ebuy.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.Favorite;
import com.mivaro.tv.ebuy.model.MyCollectList;
import com.mivaro.tv.ebuy.ui.BaseFragment;
import com.mivaro.tv.ebuy.ui.adapter.GoodChildPagerAdapter;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;
import com.mivaro.tv.ebuy.util.widget.TVViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的商品：每页四个商品（GoodChildFragment），与 CollectStoresFragment 一样分页加载和删除后重载
 */
public class CollectGoodFragment extends BaseFragment {
	private int startPage = 1;
	private int pageSize = 8;
	private RelativeLayout rootLayout;
	private RelativeLayout contentLayout;
	private LoadingView loading;
	public TVViewPager viewPager;
	private Context context;
	public List<Favorite> goodsList;
	private InitialLoadTask initialTask;
	public GoodChildPagerAdapter pagerAdapter;
	private OnGoodsFocusListener focusListener;
	private int totalGoods;
	private int totalPages = 0;
	private int currentPage = 0;
	private ImageView lastPageIcon;
	private ImageView nextPageIcon;
	private TextView pageSizeText;
	private TextView pageLineText;
	private TextView totalPageText;
	private TextView toastText;
	private LinearLayout pageLayout;
	private boolean firstLoad = true;
	private boolean prefetching = false;

	/** 宿主页面（我的收藏）的标签焦点 */
	public interface OnGoodsFocusListener {
		void focusGoodsTab();

		void disableTabFocus();
	}

	// 每页四个商品
	private int countPages(int count) {
		return count > 0 ? (count + 3) / 4 : 0;
	}

	private void showLoadState(AsyncTask<Void, Void, ?> task, boolean netError) {
		loading.setHideRetry(true);
		loading.setBackgroundColorRes(R.color.transparent);
		if (netError) {
			loading.showError(context.getResources().getString(R.string.network_exception),
					R.drawable.suning_logo_error, context, task);
		} else {
			loading.showError(context.getResources().getString(R.string.no_collect_goods),
					R.drawable.suning_logo_collect, context, task);
		}
	}

	private void updateArrows(int pos) {
		if (pos == 0 && totalPages > 1) {
			nextPageIcon.setVisibility(View.VISIBLE);
			lastPageIcon.setVisibility(View.INVISIBLE);
		} else if (pos == 0 && totalPages == 1) {
			nextPageIcon.setVisibility(View.INVISIBLE);
			lastPageIcon.setVisibility(View.INVISIBLE);
		} else if (pos > 0 && pos < totalPages - 1) {
			nextPageIcon.setVisibility(View.VISIBLE);
			lastPageIcon.setVisibility(View.VISIBLE);
		} else if (pos == totalPages - 1) {
			lastPageIcon.setVisibility(View.VISIBLE);
			nextPageIcon.setVisibility(View.INVISIBLE);
		}
	}

	private void bindViews(View view) {
		rootLayout = (RelativeLayout) view.findViewById(R.id.root);
		contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
		loading = new LoadingView(context, rootLayout);
		viewPager = (TVViewPager) view.findViewById(R.id.viewpager);
		// 页面由 Activity 的 FragmentManager 按容器 id 放入：与收藏店铺的分页区分开
		viewPager.setId(R.id.collect_goods_pager);
		lastPageIcon = (ImageView) view.findViewById(R.id.last_page_icon);
		nextPageIcon = (ImageView) view.findViewById(R.id.next_page_icon);
		pageLayout = (LinearLayout) view.findViewById(R.id.ll_page_layout);
		pageSizeText = (TextView) view.findViewById(R.id.tv_page_size);
		pageLineText = (TextView) view.findViewById(R.id.tv_page_line);
		totalPageText = (TextView) view.findViewById(R.id.tv_total_page);
		toastText = (TextView) view.findViewById(R.id.tv_toast);

		layoutViewMargins(100, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, viewPager);
		layoutViewWithPadding(0, 250, 0, 0, viewPager);
		toastText.setTextSize(ScreenUtil.scaleWidth("28"));
		layoutViewMargins(Integer.MIN_VALUE, 50, 130, Integer.MIN_VALUE, pageLayout);
		pageSizeText.setTextSize(ScreenUtil.scaleWidth("34"));
		pageLineText.setTextSize(ScreenUtil.scaleWidth("34"));
		totalPageText.setTextSize(ScreenUtil.scaleWidth("34"));

		goodsList = new ArrayList<Favorite>();
		pagerAdapter = new GoodChildPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	/** 用已加载的商品建一页；isFirst 为 true 时第一页布局后聚焦其第一个商品 */
	private void addPage(int pageIndex, boolean isFirst) {
		GoodChildFragment child = new GoodChildFragment();
		child.setHost(context, this);
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("GoodsList", (ArrayList<Favorite>) goodsList);
		bundle.putInt("pageIndex", pageIndex);
		bundle.putBoolean("isFirst", isFirst);
		child.setArguments(bundle);
		pagerAdapter.getFragments().add(child);
		pagerAdapter.notifyDataSetChanged();
	}

	private MyCollectList requestGoods(int page, int size) {
		try {
			return SuningTVEBuyApplication.getInstance().getDataManager()
					.getMyCollectList("10052", String.valueOf(page), String.valueOf(size), "1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private class PageChangeListener implements TVViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int pos) {
			Logger.debugWithTag("CollectGoodFragment", "position : " + pos);
			updateArrows(pos);
			pagerAdapter.setForceRefresh(false);
			List<GoodChildFragment> fragments = pagerAdapter.getFragments();
			try {
				GoodChildFragment child = fragments.get(pos);
				focusGridItem(child.gridView, pos < currentPage ? 3 : 0);
			} catch (Exception e) {
				Logger.error(e);
			}
			currentPage = pos;
			// 到达已加载的最后一页时预取下一页（四个）
			if (!prefetching && fragments.size() == pos + 1 && pos != totalPages - 1) {
				prefetching = true;
				new InitialLoadTask(pos + 2, pageSize / 2).execute();
			}
			pageSizeText.setText(String.valueOf(pos + 1));
		}
	}

	private class InitialLoadTask extends AsyncTask<Void, Void, MyCollectList> {
		private int page;
		private int size;

		public InitialLoadTask(int page, int size) {
			this.page = page;
			this.size = size;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading.showLoading();
		}

		@Override
		protected MyCollectList doInBackground(Void... params) {
			return requestGoods(page, size);
		}

		@Override
		protected void onPostExecute(MyCollectList result) {
			super.onPostExecute(result);
			prefetching = false;
			loading.hideLoading();
			if (result != null && result.getMyFavoriteList() != null && result.getMyFavoriteList().size() > 0) {
				List<Favorite> subGoods = result.getMyFavoriteList();
				if (firstLoad) {
					totalGoods = Integer.parseInt(result.getTotal());
					totalPages = countPages(totalGoods);
					pageSizeText.setText("1");
				}
				totalPageText.setText(String.valueOf(totalPages));
				goodsList.addAll(subGoods);
				// 首次请求八个，填满两页；之后每次四个，对应一页
				int firstIndex = size > 4 ? page * 2 - 1 : page;
				addPage(firstIndex, firstLoad);
				if (subGoods.size() > 4) {
					addPage(firstIndex + 1, firstLoad);
				}
				if (page == 1) {
					updateArrows(0);
				}
				firstLoad = false;
			} else if (page == 1) {
				showLoadState(initialTask, !AppUtils2.isNetworkConnected(context));
				pageLayout.setVisibility(View.INVISIBLE);
				toastText.setVisibility(View.INVISIBLE);
				if (firstLoad) {
					// 没有收藏的商品：焦点回到商品标签
					contentLayout.setVisibility(View.INVISIBLE);
					focusListener.focusGoodsTab();
					firstLoad = false;
				}
			}
		}
	}

	/** 删除后从该页起重新加载，reload 为 true 时依次加载其后的页 */
	private class PageLoadTask extends AsyncTask<Void, Void, MyCollectList> {
		private int page;
		private boolean reload;

		public PageLoadTask(int page, boolean reload) {
			this.page = page;
			this.reload = reload;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading.showLoading();
		}

		@Override
		protected MyCollectList doInBackground(Void... params) {
			return requestGoods(page, 4);
		}

		@Override
		protected void onPostExecute(MyCollectList result) {
			super.onPostExecute(result);
			loading.hideLoading();
			if (result != null && result.getMyFavoriteList() != null && result.getMyFavoriteList().size() > 0) {
				goodsList.addAll(result.getMyFavoriteList());
				// 删除后重载的一页如首次加载一样聚焦（与收藏店铺相同）
				addPage(page, reload);
				if (reload) {
					updateArrows(page - 1);
					totalPageText.setText(String.valueOf(totalPages));
					if (page < totalPages) {
						new PageLoadTask(page + 1, false).execute();
					}
				}
			} else if (reload) {
				// 删除使这一页变空：退回上一页，没有商品时显示空页面
				pagerAdapter.notifyDataSetChanged();
				if (goodsList.size() > 0) {
					updateArrows(page - 2);
					totalPageText.setText(String.valueOf(totalPages));
					currentPage--;
					viewPager.setCurrentItem(page - 2);
				} else {
					showLoadState(initialTask, false);
					toastText.setVisibility(View.INVISIBLE);
					pageLayout.setVisibility(View.INVISIBLE);
					contentLayout.setVisibility(View.INVISIBLE);
					focusListener.focusGoodsTab();
				}
			}
		}
	}

	/**
	 * 删除成功后调用：总数减一，保留该页之前的商品和页面，从该页起重新加载
	 */
	public void onDeleteResult(int position, int pageIndex, int count) {
		focusListener.disableTabFocus();
		totalGoods = totalGoods - 1;
		totalPages = countPages(totalGoods);
		List<Favorite> kept = new ArrayList<Favorite>();
		for (int i = 0; i < (pageIndex - 1) * 4 && i < goodsList.size(); i++) {
			kept.add(goodsList.get(i));
		}
		goodsList = kept;
		List<GoodChildFragment> keptPages = new ArrayList<GoodChildFragment>();
		for (int i = 0; i < pageIndex - 1; i++) {
			keptPages.add(pagerAdapter.getFragments().get(i));
		}
		pagerAdapter.setFragments(keptPages);
		pagerAdapter.setForceRefresh(true);
		new PageLoadTask(pageIndex, true).execute();
	}

	public void focusGridItem(GridView gridView, int index) {
		View view = gridView.getChildAt(index);
		if (view != null) {
			gridView.setSelection(index);
			view.setSelected(true);
			view.requestFocus();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_collect_stores, null);
		context = getActivity();
		// 宿主页面必须实现 OnGoodsFocusListener
		focusListener = (OnGoodsFocusListener) context;
		bindViews(rootView);
		initialTask = new InitialLoadTask(startPage, pageSize);
		initialTask.execute();
		return rootView;
	}
}
