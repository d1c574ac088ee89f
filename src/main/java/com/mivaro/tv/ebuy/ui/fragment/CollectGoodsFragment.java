/*
 * Shows the user's collected goods as pages of a TV view pager, one CollectGoodsGrid view per
 * page, with page-number text and previous/next arrows. Once the views are bound, applyLayout
 * starts FirstPageTask, which asks the data manager for the first page only to learn the page
 * count, then adds one or two grids that each load their own items. While paging,
 * PageChangeListener moves focus into the new grid and appends the next grid when the last loaded
 * one is reached. loadPage re-queries the count and rebuilds the grids from the current page
 * onward. The tasks, listener and adapter all share pageViews and totalPages, and updateArrows
 * reads totalPages, so it must be set before the arrows are updated.
 */
package com.mivaro.tv.ebuy.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.MyCollectList;
import com.mivaro.tv.ebuy.ui.BaseFragment;
import com.mivaro.tv.ebuy.util.Logger;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.widget.CollectGoodsGrid;
import com.mivaro.tv.ebuy.util.widget.LoadingView;
import com.mivaro.tv.ebuy.util.widget.TVViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class CollectGoodsFragment extends BaseFragment {
	private ImageView lastPageIcon, nextPageIcon;
	public TextView pageSizeText;
	private TextView pageLineText,totalPageText;
	private TextView myCollectText;
	private TextView noResultText;
	private RelativeLayout hasResultLayout;
	private LinearLayout pageLayout;
	private TVViewPager viewPager;
	public List<CollectGoodsGrid> pageViews;
	private CollectPagerAdapter pagerAdapter;
	/**
	 * Passed to most grids as their fourth constructor argument; the shown code never changes it
	 * from -1.
	 */
	private int focusIndex = -1;
	private int pagesCount;
	private TextView toastText;
	private int totalPages;
	private LoadingView loadingOverlay;
	/**
	 * Index of the page selected before the current one; onPageSelected compares it with the new
	 * index to tell backward from forward moves.
	 */
	private int lastPosition = 0;
	private Context context;
	private long lastPageChangeTime = 0;
	private FirstPageTask firstPageTask;
	/**
	 * Sent to the data manager as the page size, so each page holds up to four goods.
	 */
	private int rowsPerPage = 4;
	private boolean firstLoad = true;
	
	private void applyLayout(){
		layoutViewMargins(120, Integer.MIN_VALUE, 60, Integer.MIN_VALUE, myCollectText);
		myCollectText.setTextSize(ScreenUtil.scaleWidth("48"));
		myCollectText.getPaint().setFakeBoldText(true);
		
		layoutViewMargins(Integer.MIN_VALUE,50,130,Integer.MIN_VALUE, pageLayout);
		pageSizeText.setTextSize(ScreenUtil.scaleWidth("32"));
		pageLineText.setTextSize(ScreenUtil.scaleWidth("32"));
		totalPageText.setTextSize(ScreenUtil.scaleWidth("32"));		
		
		noResultText.setTextSize(ScreenUtil.scaleWidth("48"));
		
		layoutViewMargins(100, 120, 250, Integer.MIN_VALUE,viewPager);
		toastText.setTextSize(ScreenUtil.scaleWidth("28"));
		layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, 80,toastText);
		
		layoutViewMargins(0, 40, 0, 0, nextPageIcon);
		layoutViewMargins(40, 0, 0, 0, lastPageIcon);
        
		// The load starts here because FirstPageTask's onPreExecute attaches its overlay to
		// hasResultLayout, which bindViews has just set, and the task needs the context set in
		// onCreateView.
		firstPageTask = new FirstPageTask(1,0,context);
		firstPageTask.execute(new Void[0]);
	}
	
	private void bindViews(View v){
		lastPageIcon = (ImageView)v.findViewById(R.id.last_page_icon);
		nextPageIcon = (ImageView)v.findViewById(R.id.nexp_page_icon);
		hasResultLayout = (RelativeLayout)v.findViewById(R.id.rl_has_result);
		noResultText = (TextView)v.findViewById(R.id.tv_no_result);
		myCollectText = (TextView)v.findViewById(R.id.tv_my_collect);
		pageLayout = (LinearLayout)v.findViewById(R.id.ll_page_layout);
		pageSizeText = (TextView)v.findViewById(R.id.tv_page_size);
		pageLineText = (TextView)v.findViewById(R.id.tv_page_line);
		totalPageText = (TextView)v.findViewById(R.id.tv_total_page);
		viewPager = (TVViewPager)v.findViewById(R.id.viewpagerLayout);
		// Keeping the pager itself unfocusable lets key focus land on the grid items that
		// focusItem selects.
		viewPager.setFocusableInTouchMode(false);
		viewPager.setFocusable(false);
		toastText = (TextView)v.findViewById(R.id.tv_toast);
		
		pageViews = new ArrayList<CollectGoodsGrid>();
		pagerAdapter = new CollectPagerAdapter();
		// pageViews must exist before the adapter is attached, because getCount reads its size.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}
	
	/**
	 * Recounts pages after a change and rebuilds the grids from the pager's current index onward.
	 */
	class PageCountTask extends AsyncTask<Void, Void, Integer>{
		private int pageIndex = 0;
		
		public PageCountTask(int page){
			pageIndex = page;
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			try{
				// Always asks for page "1", whatever pageIndex is; only the page count in the
				// reply is used. A null or empty list, or any exception, including a bad count
				// string, yields 0.
				MyCollectList list = SuningTVEBuyApplication.getInstance().getDataManager().getMyCollectList("10052", "1", rowsPerPage+"","1");
			    if(null != list && list.getMyFavoriteList().size() > 0){
			    	pagesCount = Integer.parseInt(list.getPagesCount());
			    	return pagesCount;
			    }else{
			    	return 0;
			    }
			}catch(Exception e){
				e.printStackTrace();
			}
			return 0;			
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(result <= 0){
				noResultText.setVisibility(View.VISIBLE);
				hasResultLayout.setVisibility(View.GONE);
			}
			
			// Set before updateArrows runs below, since updateArrows decides arrow visibility from
			// totalPages.
			totalPages = result;
			
			int pos = viewPager.getCurrentItem();
			int cnt = pageViews.size();
			// drop every page from the current one onwards before rebuilding them
			for(int i = cnt -1;i>pos-1;i--){
				pageViews.remove(i);
			}
			
			// The current page still exists. With pos 1 and result 4, a grid for page 2 is
			// inserted at index 1. needsRecreate makes getItemPosition return POSITION_NONE, so
			// the pager drops and re-instantiates every page, not just the new one.
			if(pos + 1 <= result){	
				
				CollectGoodsGrid grid = new CollectGoodsGrid(context,pos+1,false,pageIndex,hasResultLayout,CollectGoodsFragment.this);
				pageViews.add(pos, grid);
				pagerAdapter.needsRecreate = true;
				pagerAdapter.notifyDataSetChanged();	
				grid.loadCollectItems();
				updateArrows(pos);
				
			}else{
				// The current page no longer exists, as with pos 2 and result 2. Because pos+1 >
				// result >= 1 here, pos is at least 1, so pageViews.get(pos - 1) is in range. The
				// pager steps back to index 1, and the label shows page 2 of 2.
				if(result > 0){
					pageSizeText.setText(pos + "");
					totalPageText.setText(result + "");
					lastPosition = pageViews.size();
					pageViews.get(pos - 1).adapter.selectedItem = 3;
					pagerAdapter.notifyDataSetChanged();	
					viewPager.setCurrentItem(pos - 1);
					if(pageViews.size() > pos){
						pageViews.remove(pageViews.size()-1);
						pagerAdapter.notifyDataSetChanged();
					}
					updateArrows(pos);
				}
			}
			// Preloads the page after the current one. With pos 1 and result 4, a grid for page 3
			// goes in at index 2.
			if(pos + 2 <= result){
				CollectGoodsGrid grid = new CollectGoodsGrid(context,pos+2,false,focusIndex,hasResultLayout,CollectGoodsFragment.this);
				pageViews.add(pos + 1, grid);	
				pagerAdapter.needsRecreate = true;
				pagerAdapter.notifyDataSetChanged();	
				grid.loadCollectItems();
			}
			
			totalPages = result;
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		
		
	}
    
    /**
     * Fetches the first page to get the total page count while a loading overlay covers the result
     * area, then builds the first one or two grids.
     */
    private class FirstPageTask extends AsyncTask<Void, Void, Integer>{
		private int pageIndex = 1;
		private Context context;
		
		public FirstPageTask(int page,int index,Context mContext){
			pageIndex = page;
			this.context = mContext;
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			try{
				MyCollectList list;
				
				list = SuningTVEBuyApplication.getInstance().getDataManager().getMyCollectList("10052", pageIndex + "", rowsPerPage+"","1");
			   
			    if(null != list && list.getMyFavoriteList().size() > 0){
			    	// Written on the background thread so that updateArrows(0) in onPostExecute
			    	// already sees the count.
			    	totalPages = Integer.parseInt(list.getPagesCount());
			    	return totalPages;
			    }else{
			    	return 0;
			    }
			}catch(Exception e){
				e.printStackTrace();
			}
			return 0;			
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			loadingOverlay.hideLoading();
			if(result > 0){
				pageSizeText.setText("1");
				totalPageText.setText(result+"");
				updateArrows(0);
				// Only this grid gets true as its third argument; all later grids get false.
				CollectGoodsGrid grid = new CollectGoodsGrid(context,pageIndex,true,focusIndex,hasResultLayout,CollectGoodsFragment.this);
				
				// Grids are added before notifyDataSetChanged and loaded after it, so the pager
				// knows of both pages before their items arrive. With two or more pages, pages 1
				// and 2 are built.
				if(result < 2){
					pageViews.add(grid);
					pagerAdapter.notifyDataSetChanged();
					grid.loadCollectItems();
				}else if(result >= 2){
					pageViews.add(grid);
					CollectGoodsGrid grid2 = new CollectGoodsGrid(context,pageIndex + 1,false,focusIndex,hasResultLayout,CollectGoodsFragment.this);
					pageViews.add(grid2);
					pagerAdapter.notifyDataSetChanged();
					grid.loadCollectItems();
					grid2.loadCollectItems();
				}
				if(pagerAdapter.getCount() > 0){
					viewPager.setCurrentItem(0);
				}
				
			}else{
				noResultText.setVisibility(View.VISIBLE);
				hasResultLayout.setVisibility(View.GONE);	
				if(firstLoad)
					firstLoad = false;
			}
			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Uses the fragment's context explicitly, because this task's own context field has
			// the same name.
			loadingOverlay = new LoadingView(CollectGoodsFragment.this.context,hasResultLayout);
			loadingOverlay.setBackgroundColorRes(R.color.transparent);
			loadingOverlay.showLoading();
		}
	}
    
	/**
	 * pageNo is zero-based. With totalPages 3: page 0 shows only next, page 2 only previous, page
	 * 1 both. With one page, both arrows are hidden. With totalPages 0, no branch matches and the
	 * arrows are left as they were.
	 */
	public void updateArrows(int pageNo){
		if(pageNo == 0){
			if(totalPages > 1){				
				lastPageIcon.setVisibility(View.INVISIBLE);
				nextPageIcon.setVisibility(View.VISIBLE);
			}else if(totalPages == 1){
				lastPageIcon.setVisibility(View.INVISIBLE);
				nextPageIcon.setVisibility(View.INVISIBLE);
			}
		}else if(pageNo == totalPages - 1){
			lastPageIcon.setVisibility(View.VISIBLE);
			nextPageIcon.setVisibility(View.INVISIBLE);
		}else if(pageNo > 0 && pageNo < totalPages -1){
			lastPageIcon.setVisibility(View.VISIBLE);
			nextPageIcon.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The page views are the adapter's item objects themselves, which is why isViewFromObject
	 * compares by identity.
	 */
	private class CollectPagerAdapter extends PagerAdapter {
		
		public boolean needsRecreate = false;

		@Override
		public void destroyItem(View container, int position, Object object) {
			Log.e( "destroyItem:arg1:", ""+position );
			if(object instanceof View){
				((TVViewPager) container).removeView((View) object);
			}
		}

		@Override
		public void finishUpdate(View container) {			
			
		}

		@Override
		public int getCount() {
			
			Log.e( "getCount:mListViews.size():", "" + pageViews.size() );
			return pageViews.size();
			
		}

		@Override
		public int getItemPosition(Object object) {
			Log.e( "getItemPosition:object:", "" +object );
			// While set, every notifyDataSetChanged rebuilds all pages. Only the preload path in
			// onPageSelected clears it, so appending there keeps the existing pages in place.
			if(needsRecreate){
				return POSITION_NONE;
			}
			
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			Log.e( "instantiateItem:arg1:", ""+position );
			((TVViewPager) container).addView(pageViews.get(position),0);
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			
		}

		@Override
		public Parcelable saveState() {
			
			// Returning null means the pager restores no adapter state.
			return null;
		}

		@Override
		public void startUpdate(View container) {
			
		}
	}
	
	private class PageChangeListener implements TVViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
			Logger.infoWithTag("onPageScrollStateChanged", "" + position);
		}

		@Override
		public void onPageScrolled(int index, float percent, int position) {
			Logger.infoWithTag("onPageScrolled","" + index + percent + position);
		}

		@Override
		public void onPageSelected(int position) {
			// time interval
			long time = System.currentTimeMillis();
			if(time - lastPageChangeTime < 500){
				lastPageChangeTime = time;
				return;
			}	
			
			updateArrows(position);
			
			int oldPos = lastPosition;
			int newPos = position;
			
			try{
				// Moving back focuses cell 3 of the new page; moving forward, or staying put,
				// resets the grid's focusedItem to 0 and focuses the first cell. A missing page or
				// grid is only logged.
				if(newPos < oldPos){
					focusItem(newPos,3);
				}else{
					pageViews.get(newPos).adapter.focusedItem = 0;
					pageViews.get(newPos).adapter.notifyDataSetChanged();
					focusItem(newPos,0);
				}						
			}catch(Exception ex){
				Logger.error(ex);
			}			
			lastPosition = position;

			// preload the following page when the last loaded page is reached
			int cnt = pageViews.size();
			// Needs position >= 1 and a page still to come. With 2 pages loaded, position 1 and
			// totalPages 5, a grid for page 3 is appended.
			if(cnt == position + 1 && position + 1 > 1){
				if(position != totalPages - 1){
					CollectGoodsGrid grid = new CollectGoodsGrid(context,position+2,false,focusIndex,hasResultLayout,CollectGoodsFragment.this);
					pageViews.add(grid);
					pagerAdapter.needsRecreate = false;
					pagerAdapter.notifyDataSetChanged();	
					grid.loadCollectItems();
				}
				
			}	

			// Labels are one-based, while pager positions are zero-based.
			pageSizeText.setText((position+1) + "");
		}
		
	}
	
	public void focusItem(int pageNo,int itemIndex){
		CollectGoodsGrid obj = pageViews.get(pageNo);
		// getChildAt counts visible children only. If that cell is not laid out yet, it is null
		// and focus is left unchanged.
		View view = obj.gridView.getChildAt(itemIndex);
		if(null != view){
			obj.gridView.setSelection(itemIndex);
			view.setSelected(true);
			view.requestFocus();
		}
			
	}
    
	/**
	 * Makes a new task on every call, since an AsyncTask instance can be executed only once.
	 */
	public void loadPage(int page){
		PageCountTask pageTask = new PageCountTask(page);
		pageTask.execute(new Void[0]);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_my_fav, null);
		// Must be set before applyLayout, because the grids and FirstPageTask are built with this
		// context.
		context = getActivity();
		bindViews(view);
		applyLayout();
		
		return view;
	}
	
	
    
}
