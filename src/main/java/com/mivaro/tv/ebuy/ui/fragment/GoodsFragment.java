package com.mivaro.tv.ebuy.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.BaseGood;
import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.ui.adapter.GoodsListAdapterNew;
import com.mivaro.tv.ebuy.util.NetworkUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;
import com.mivaro.tv.ebuy.util.widget.pager.PagerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页显示商品（每页两行四列）：宿主（ListCallback + PagerListener）按页取商品，
 * 在最后一行按下键或在最后一个商品按右键翻到下一页，第一个商品按左键回到上一页，第一行按上键回到筛选栏。
 */
public class GoodsFragment extends Fragment {
	private static final int PAGE_SIZE = 8;
	private static final int COLUMNS = 4;

	private final View contentLayout;
	private final Context context;
	private final ListCallback callback;
	private final PagerListener pager;
	private GridView gridView;
	private GoodsListAdapterNew adapter;
	private LoadingView loadingView;
	private int pageIndex = 0;
	private int pageCount = 0;
	private boolean filtered = false;
	private boolean loading = false;

	/**
	 * contentLayout 是宿主页面的内容区，加载出错或没有商品时在它上面提示；宿主须实现 ListCallback 和 PagerListener
	 */
	public GoodsFragment(View contentLayout) {
		this.contentLayout = contentLayout;
		this.context = contentLayout.getContext();
		this.callback = (ListCallback) context;
		this.pager = (PagerListener) context;
		this.adapter = new GoodsListAdapterNew(context);
	}

	/** 系统重建宿主页面时按类名恢复用：宿主的 onCreate 随即换上新建的 GoodsFragment(contentLayout)，这个实例只显示空的列表 */
	public GoodsFragment() {
		this.contentLayout = null;
		this.context = null;
		this.callback = null;
		this.pager = null;
	}

	/** 加载第一页 */
	public void load() {
		loadPage(0);
	}

	/** 筛选条件变了：按筛选从第一页重新加载 */
	public void refresh() {
		filtered = true;
		loadPage(0);
	}

	/** 焦点移到第一个商品 */
	public void focusContent() {
		if (gridView != null && adapter.getCount() > 0) {
			gridView.requestFocus();
			gridView.setSelection(0);
		}
	}

	private void loadPage(int page) {
		if (!loading) {
			new PageLoadTask(page).execute();
		}
	}

	private LoadingView loadingView() {
		if (loadingView == null) {
			loadingView = new LoadingView(context, (ViewGroup) contentLayout);
			loadingView.setBackgroundColorRes(R.color.transparent);
		}
		return loadingView;
	}

	private class PageLoadTask extends AsyncTask<Void, Void, Integer> {
		private final int page;

		PageLoadTask(int page) {
			this.page = page;
		}

		@Override
		protected void onPreExecute() {
			loading = true;
			loadingView().hideError();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return filtered ? pager.loadFilteredGoodsCount(page, PAGE_SIZE, CategoryFilterFragment.selectedFilter())
					: pager.loadGoodsCount(page);
		}

		@Override
		protected void onPostExecute(Integer total) {
			loading = false;
			List<? extends BaseGood> loaded = callback.getLoadedGoods();
			if (loaded == null) {
				loadingView().setHideRetry(false);
				loadingView().showError(context.getString(NetworkUtil.isNetworkAvailable(context)
						? R.string.no_goods_found : R.string.network_exception), 0, context, new PageLoadTask(page));
				return;
			}
			List<Good> goods = new ArrayList<Good>();
			for (BaseGood good : loaded) {
				if (good instanceof Good) {
					goods.add((Good) good);
				}
			}
			adapter.clear();
			adapter.addItems(goods);
			adapter.notifyDataSetChanged();
			pageIndex = page;
			pageCount = (total + PAGE_SIZE - 1) / PAGE_SIZE;
			if (adapter.getCount() == 0) {
				loadingView().setHideRetry(true);
				loadingView().showError(context.getString(R.string.no_goods_found), 0, context, null);
			}
			pager.onPageChanged(pageIndex, pageCount);
			pager.onStartChanged(adapter.getCount() == 0 ? 0 : pageIndex + 1);
			if (gridView != null && gridView.hasFocus()) {
				gridView.setSelection(0);
			}
		}
	}

	private final View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() != KeyEvent.ACTION_DOWN || loading) {
				return false;
			}
			int position = gridView.getSelectedItemPosition();
			int count = adapter.getCount();
			boolean lastRow = position / COLUMNS == (count - 1) / COLUMNS;
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP && position < COLUMNS) {
				callback.returnFocusToFilter();
				return true;
			} else if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN && lastRow)
					|| (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && position == count - 1)) {
				if (pageIndex + 1 < pageCount) {
					loadPage(pageIndex + 1);
				}
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && position == 0 && pageIndex > 0) {
				loadPage(pageIndex - 1);
				return true;
			}
			return false;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		gridView = new GridView(getActivity());
		gridView.setNumColumns(COLUMNS);
		gridView.setAdapter(adapter);
		gridView.setOnKeyListener(keyListener);
		return gridView;
	}
}
