/*
 * Shows one page of the user's favorite goods in a four-column grid and loads that page off the UI
 * thread. The constructor only builds the views, so the caller must then call loadCollectItems,
 * which starts a LoadCollectTask with mode as the page number and index as the position to focus.
 * The task shows the LoadingView, queries the data manager in the background, and back on the UI
 * thread binds a new CollectGoodsAdapter. Once the grid has laid out, it moves focus to that
 * position unless the grid is editable. An empty or failed result shows an error panel, but only
 * if an earlier load on this instance recorded a page count above zero.
 */
package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.Favorite;
import com.mivaro.tv.ebuy.model.MyCollectList;
import com.mivaro.tv.ebuy.ui.adapter.CollectGoodsAdapter;
import com.mivaro.tv.ebuy.ui.fragment.CollectGoodsFragment;

import java.util.List;

/**
 * 收藏商品网格
 */
public class CollectGoodsGrid extends RelativeLayout {
	public CollectGoodsAdapter adapter;//网格数据的适配器
	/**
	 * Sent as the page size of every query; it matches the four columns set on the grid, so one
	 * page fills one row.
	 */
	private int pageSize = 4;//每页显示的item数量，等于grifview的列数
	/**
	 * Written only after a load that returns at least one favorite, so it stays 0 until then and
	 * keeps onPostExecute from showing the empty or error panel.
	 */
	private int pagesCount;//总页数
	private LoadingView loadingView;//进度条
	private CollectGoodsFragment fragment;
	

	public boolean editable;//是否可编辑状态
	/**
	 * Used both as the page number of the query and as the mode handed to each new adapter.
	 */
	private int mode;//查询页码，同时传给适配器
	private Context context;//应用程序句柄
	private CollectGoodsGrid myCollectItem;//本地对象句柄
	/**
	 * Passed to the task as the grid position to focus after loading.
	 */
	private int index;//本地网格编号
	private LoadCollectTask loadTask;//加载收藏记录的异步处理任务

	public GridView gridView;//商品资源网格
	private RelativeLayout loadingContainer;//加载进度条
	private RelativeLayout gridContainer;//商品楞格空间

	/**
	 * The LoadingView built here adds its hidden wrapper to loadingContainer at once. It casts
	 * context to Activity, so context must be an Activity.
	 */
	public CollectGoodsGrid(Context context, int mode, boolean editable,
			int index, final RelativeLayout loadingContainer, CollectGoodsFragment fragment) {
		super(context);
		this.fragment = fragment;
		this.editable = editable;
		this.index = index;
		this.context = context;
		this.mode = mode;
		//创建和配置网格
		gridView = new GridView(this.context);
		gridView.setSelected(false);
		gridView.setFocusable(false);
		gridView.setNumColumns(4);
		gridView.setHorizontalSpacing(1);
		gridView.setVerticalSpacing(1);
		gridView.setColumnWidth(90);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		//创建加载进度条
		this.loadingContainer = loadingContainer;
		gridContainer = new RelativeLayout(this.context);
		gridContainer.setFocusableInTouchMode(false);
		gridContainer.setFocusable(false);
		gridContainer.addView(gridView);
		//配置进度条
		loadingView = new LoadingView(this.context, this.loadingContainer);
		loadingView.setBackgroundColorRes(R.color.transparent);
		//配置本地布局，主要为网格
		this.addView(gridContainer);
	}

	//读取收藏记录
	public void loadCollectItems() {
		// A new task is made on each call because a single AsyncTask instance can only be executed
		// once.
		loadTask = new LoadCollectTask(mode, index);
		loadTask.execute();
	}

	//商品资源网格焦点移动
	public void focusItem(int position, boolean showTitle) {
		// getChildAt only sees child views that currently exist, so before layout, or for an index
		// out of range such as -1, it returns null and nothing is focused.
		View item = gridView.getChildAt(position);
		if (item != null) {
			if (showTitle) {
				// The item layout must contain R.id.tv_product_name, or this lookup returns null
				// before setVisibility is called.
				item.findViewById(R.id.tv_product_name).setVisibility(
						View.VISIBLE);
			}
			gridView.setSelection(position);
			item.setSelected(true);
			item.requestFocus();
		}
	}

	//收藏记录异步处理任务
	private class LoadCollectTask extends AsyncTask<Void, Void, MyCollectList> {
		private int pageNo;//页码
		/**
		 * A value of -1 means no item is focused: with a non-editable grid it also sets the
		 * adapter's focusedItem to -1.
		 */
		private int position;//默认拖动到的焦点位置

		public LoadCollectTask(int pageNo, int position) {
			super();
			this.pageNo = pageNo;
			this.position = position;
		}

		//显示进度条
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingView.showLoading();
		}

		//异步加载 收藏记录
		@Override
		protected MyCollectList doInBackground(Void... params) {
			// Starts as an empty list instead of null, so a query that throws still returns an
			// object, and onPostExecute takes the empty-list branch rather than the null branch.
			MyCollectList collectItemList = new MyCollectList();
			try {
				collectItemList = SuningTVEBuyApplication.getInstance()
						.getDataManager()
						.queryMyCollectList("10052", "" + pageNo, ""+pageSize, "1");
				// The list is assigned before the page count is parsed, so if getPagesCount is not
				// numeric, parseInt throws but the list already fetched is still returned.
				if (collectItemList != null
						&& collectItemList.getMyFavoriteList().size() > 0) {
					pagesCount = Integer.parseInt(collectItemList.getPagesCount());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
			return collectItemList;
		}

		//结束进度条，显示 收藏记录
		@Override
		protected void onPostExecute(MyCollectList result) {
			super.onPostExecute(result);
			loadingView.hideLoading();
			//如果有收藏记录则显示并配置资源列表和网格
			if (result != null) {
				final List<Favorite> collectItems = result.getMyFavoriteList();
				if (collectItems != null && collectItems.size() > 0) {
					adapter = new CollectGoodsAdapter(
							context, mode, gridContainer, fragment);
					if (!editable && position == -1) {
						adapter.focusedItem = -1;
					}
					adapter.addFavorites(collectItems);
					gridView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					
					// Focus has to wait until the grid has created its child views. The listener
					// removes itself first so that it runs only once.
					gridView.getViewTreeObserver().addOnGlobalLayoutListener(
							new ViewTreeObserver.OnGlobalLayoutListener() {
								
								@SuppressWarnings("deprecation")
								@Override
								public void onGlobalLayout() {
									gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
									//非编辑状态时恢复焦点
									if (!editable) {
										// Clamps the focus to the last item. For example, position
										// 5 with 3 items focuses item 2. Position -1 passes the
										// check (0 <= count) and focusItem(-1) finds no child.
										if ((position + 1) <= adapter.getCount()) {
											focusItem(position, false);
										} else {
											focusItem(adapter.getCount() - 1,false);
										}
									}
								}
							});
					
				} else {// 如果加载到的收藏没有数据
					// 总页数小于等于0时不显示提示
					if(pagesCount <= 0) {
						return;
					}
					// The retry link is hidden, so the task passed below is never attached to it.
					loadingView.setHideRetry(true);
					loadingView.showError(
							getResources().getString(R.string.error_empty),
							R.drawable.icon_expression7, context, new LoadCollectTask(mode, position));
				}
			} else {// 如果加载线程出错
				// 总页数小于等于0时不显示提示
				if(pagesCount <= 0) {
					return;
				}
				loadingView.setHideRetry(true);
				loadingView.showError(
						getResources().getString(R.string.error_empty),
						R.drawable.icon_expression2, context, new LoadCollectTask(mode, position));
			}
		}
	}
	
	/**
	 * This reference is only stored and returned here.
	 */
	public CollectGoodsGrid getMyCollectItem() {
		return myCollectItem;
	}

	public void setMyCollectItem(CollectGoodsGrid myCollectItem) {
		this.myCollectItem = myCollectItem;
	}
	
	
}
