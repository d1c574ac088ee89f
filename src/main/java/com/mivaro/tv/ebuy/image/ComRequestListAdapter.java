/*
 * Drives a paged ListView from JSON requests. Scrolling to the last row or pressing a retry button
 * calls loadContent, which posts a Request on a tunnel thread. onParseOver stages the parsed rows
 * in mTempList, and the handler later moves them into mContentList on the thread that built the
 * adapter. Empty-view and footer changes go through updateUi; while the adapter is flagged as in
 * the background, they are queued and then replayed by the next getCount. Each method that touches
 * mContentList, mTempList or mImageRequests takes syncLock. Calling destory nulls the lists, which
 * makes late parser callbacks and handler messages do nothing.
 */
package com.mivaro.tv.ebuy.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.DefaultImageListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.Request;
import com.mivaro.tv.ebuy.net.request.img.DefaultImageRequest;
import com.mivaro.tv.ebuy.ui.component.CompRequestListAdapter;
import com.mivaro.tv.ebuy.ui.component.CompRequestListOptimizer;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;
import com.mivaro.tv.sdk.threadpool.IThreadPool;
import com.mivaro.tv.sdk.threadpool.ITunnelThread;
import com.mivaro.tv.sdk.threadpool.TaskController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ComRequestListAdapter extends BaseAdapter implements IJSONParseOverListener, AbsListView.OnScrollListener{
	private static final String TAG = "CompRequestListAdapter";
	/**
	 * Sentinel for a total page count that is not yet known; getTotalPage replaces it with the
	 * value from the JSON parcel.
	 */
	public static final int UNKNOW_TOTAL_PAGES = Integer.MAX_VALUE;
	/**
	 * Image URLs must be longer than this many characters to be requested again on retry.
	 */
	private static final int MIN_IMG_URL_CHARACTERS = 7;
	private boolean isSendUI = false;

	/** EmptyView adds to SystemList. */
	private View mEmptyView;
	/** SystemList's footview. */
	private View mFootView;
	/** DataAdapter's real fountain. */
	private List<ItemHolder> mContentList;
	/** Temp list to hold data while component is in background. */
	private List<ItemHolder> mTempList;
	/** Map to consist of json collections. */
	private HashMap<String, DefaultJSONParser.JSONDataHolder> mCurrentJsonParcel;

	/**
	 * Image tasks still running, keyed by row. release cancels them and moves their rows into
	 * mErrorImageRequests so that a retry can fetch them again.
	 */
	private HashMap<ItemHolder, TaskController> mImageRequests;
    private CompRequestListOptimizer mOptimizer;
	/** Error list to cache image request which gets trouble. */
	private List<ItemHolder> mErrorImageRequests;
	
	/** SystemList. */
	private ListView mList;
	/** Flag to indicate that network connection problem exists. */
	private boolean isRequestError;
	/** Flag to indicate that protocol loading in premise. */
	private boolean isLoading;
	/** Flag to indicate component background status. */
	private boolean isBackground;
	/** Flag to indicate component loading error info. */
	private boolean mComponentError;

	/**
	 * Thread that runs page requests; ensureTunnelThread replaces it when it has stopped, and
	 * release kills it.
	 */
	private ITunnelThread mITT;
	protected LayoutInflater mInflater;
	
	/**
	 * Non-null from construction until destory. If it is still set when finalize runs, it is
	 * logged and destory is called then.
	 */
	private RuntimeException mLeakedException;
	
	/**
	 * Insertion-ordered queue of UI messages built up while isBackground is true; checkViewStatus
	 * drains it.
	 */
	private Set<Message> backgroundUIMsgs;
	/**
	 * Last page request sent; the retry paths post it again instead of asking getRequest for a new
	 * one.
	 */
	private Request mCurrentReqeust;
	
	private static final int MSG_REFRESH_LIST_VIEW = 0;
	private static final int MSG_JSON_PARSE_OVER_WITHOUT_DATA = 9;//空数据
	private static final int MSG_JSON_PARSE_OVER = 7;
	//update ui
	private static final int MSG_UPDATE_BITMAP = 8;//更新图片
	private static final int MSG_EMPTY_VIEW_TORETRY = 1;//空提示调到异常提示
	private static final int MSG_EMPTY_VIEW_TOLOADING = 2;//空提示调到加载提示
	private static final int MSG_FOOT_VIEW_TOLOADING = 3;//更多提示调到加载提示
	private static final int MSG_FOOT_VIEW_TORETRY = 4;
	private static final int MSG_FOOT_VIEW_TOHIDE = 5;//更多提示隐藏
	private static final int MSG_FOOT_VIEW_REMOVE = 6;
	private static final int MSG_COMPONENT_ERROR = 1000;
 
	/**
	 * Runs on the looper of the thread that constructs the adapter. Every case is skipped once
	 * destory has cleared mList, so late messages are harmless.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			if(mList != null){
			switch(msg.what){
				case MSG_REFRESH_LIST_VIEW:
					notifyDataSetChanged();
					break;
				case MSG_COMPONENT_ERROR:
					updateEmptyView(R.string.comp_list_empty_text, View.GONE, View.VISIBLE);
					mComponentError = true;
					notifyDataSetChanged();
					break;
				case MSG_EMPTY_VIEW_TORETRY:
					updateEmptyView(R.string.comp_list_empty_text, View.GONE, View.VISIBLE);
					break;
				case MSG_EMPTY_VIEW_TOLOADING:
					updateEmptyView(R.string.loading, View.VISIBLE, View.GONE);
					break;
				case MSG_FOOT_VIEW_TOLOADING:
					makeFootToLoading();
					break;
				case MSG_FOOT_VIEW_TORETRY:
					if(mList == null || mFootView == null)
						throw new RuntimeException("mList or mFootView is null in MSG_FOOT_VIEW_TORETRY()");
					FootViewHolder fh = (FootViewHolder)mFootView.getTag();
					if(fh == null)
						throw new RuntimeException("FootViewHolder is null in MSG_FOOT_VIEW_TORETRY()");
                    mFootView.setVisibility(View.VISIBLE);
					fh.pb.setVisibility(View.GONE);
					fh.loadingText.setVisibility(View.GONE);
					fh.retryText.setVisibility(View.VISIBLE);
					fh.btn.setVisibility(View.VISIBLE);
					break;
				case MSG_FOOT_VIEW_TOHIDE:
					if(mFootView != null && mList != null && mList.getFooterViewsCount() > 0)
						mFootView.setVisibility(View.GONE);
					break;
				case MSG_FOOT_VIEW_REMOVE:
					removeFoot();
					break;
				// Moves parsed rows from mTempList into mContentList under syncLock, then
				// refreshes; with an empty temp list it only refreshes.
				case MSG_JSON_PARSE_OVER:
					if(mTempList != null){
						if(!mTempList.isEmpty()){
							synchronized(syncLock){
							if(mContentList != null && mTempList != null){
								mContentList.addAll(mTempList);
								mTempList.clear();
							}
						}
						notifyDataSetChanged();
						}else {
							notifyDataSetChanged();
						}
					}
					break;
				case MSG_JSON_PARSE_OVER_WITHOUT_DATA:
					updateEmptyView(R.string.comp_list_no_data, View.GONE, View.GONE);
					break;
				case MSG_UPDATE_BITMAP:
					ItemHolder ih = (ItemHolder)msg.obj;
					if(ih != null && !onUpdateImage(ih.mPosition, ih.bitmap))notifyDataSetChanged();
					break;
				}
			}
		};
	};

	/**
	 * Child views of the empty view, stored as that view's tag by initEmptyView.
	 */
	static class EmptyViewHolder{
		TextView paddingTopObj;
		ProgressBar pb;
		TextView tv;
		Button btn;
	}
	/**
	 * Child views of the footer, stored as the footer's tag by initFootView.
	 */
	static class FootViewHolder{
		ProgressBar pb;
		TextView loadingText;
		TextView retryText;
		Button btn;
	}

	/**
	 * Guards mContentList, mTempList, mErrorImageRequests, mImageRequests and the JSON parcel
	 * between the request thread and the UI thread.
	 */
	private final Object syncLock = new Object();

	public ComRequestListAdapter(ListView list){
		this(list, false);
	}
	
	public boolean isSendUI() {
		return isSendUI;
	}


	public void setSendUI(boolean isSendUI) {
		this.isSendUI = isSendUI;
	}


	/**
	 * Needs a ListView that already has a parent ViewGroup, because the empty view is added to
	 * that parent. Any existing empty view is removed from the parent and replaced. A footer left
	 * by an earlier adapter, which initFootView records in the list's tag, is removed before a new
	 * one is added.
	 */
	public ComRequestListAdapter(ListView list, boolean needReLayoutEmptyView){
		mList = list;
		if(mList == null)
			throw new RuntimeException("CompRequestListAdapter : list is null!");
		Context context = mList.getContext();
		mInflater = LayoutInflater.from(context);
		mErrorImageRequests = new ArrayList<ItemHolder>();
		mContentList = new ArrayList<ItemHolder>();
		mTempList = new ArrayList<ItemHolder>();
		mImageRequests = new HashMap<ItemHolder, TaskController>();
		mCurrentJsonParcel = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
		backgroundUIMsgs = new LinkedHashSet<Message>();

		if(mList.getEmptyView() == null){
			initEmptyView(mList, needReLayoutEmptyView);
		} else {
			View emptyView = mList.getEmptyView();
			((ViewGroup)mList.getParent()).removeView(emptyView);
			initEmptyView(mList, needReLayoutEmptyView);
		}
		if(mList.getTag() != null)
			mList.removeFooterView((View)mList.getTag());
		initFootView(mList);
		mLeakedException = new IllegalStateException("The CompRequestListAdapter created and never closed, and the tunnel thread will be release after 100s");
		mList.setFadingEdgeLength(0);
	}

	/**
	 * Sets the empty view's message and shows or hides its progress bar and retry button; it
	 * throws if the views were never set up.
	 */
	private void updateEmptyView(int textResId, int pdVisible, int btnVisible){
		if(mList == null || mEmptyView == null)
			throw new RuntimeException("mList or mFootView is null in updateEmptyView()");
		EmptyViewHolder eh = (EmptyViewHolder)mEmptyView.getTag();
		if(eh == null)
			throw new RuntimeException("EmptyViewHolder is null in updateEmptyView()");
		eh.pb.setVisibility(pdVisible);
		eh.tv.setText(mList.getResources().getString(textResId));
		eh.btn.setVisibility(btnVisible);
	}

	/**
	 * Shows the footer with its spinner and loading text, and hides the retry text and button.
	 */
	private void makeFootToLoading(){
		if(mList == null || mFootView == null)
			throw new RuntimeException("mList or mFootView is null in makeFootToLoading()");
		FootViewHolder fh = (FootViewHolder)mFootView.getTag();
		if(fh == null)
			throw new RuntimeException("FootViewHolder is null in makeFootToLoading()");
		mFootView.setVisibility(View.VISIBLE);
		fh.pb.setVisibility(View.VISIBLE);
		fh.loadingText.setVisibility(View.VISIBLE);
		fh.retryText.setVisibility(View.GONE);
		fh.btn.setVisibility(View.GONE);
	}

	/**
	 * Drops the footer from the list for good. mFootView becomes null, so later footer messages do
	 * nothing or throw.
	 */
	private void removeFoot(){
		if(mList != null && mFootView != null && mList.getFooterViewsCount() > 0){
			mList.removeFooterView(mFootView);
			mFootView = null;
		}
	}
	/**
	 * Return the bitmap has been updated or not.
	 */
	public boolean onUpdateImage(int index, Bitmap bm){
		// Returns false when no optimizer is set; the MSG_UPDATE_BITMAP handler then falls back to
		// a full notifyDataSetChanged.
		boolean isUpdate = false;
		if(mOptimizer != null){
			mOptimizer.onUpdateBitmap(index, bm);
			isUpdate = true;
		} 
		return isUpdate;
	}
	
	/**
	 * Default not support prepare get count.
	 */
	protected int preGetCount(){
		return -1;
	}
	public abstract String getJSONListKeyName();

	public abstract int[] getPageInfo();

	/**
	 * Get total pages.
	 */
	public static final int getTotalPage(CompRequestListAdapter adapter, int[] pageInfo, String allPagesKeyName){
		// pageInfo[1] caches the total. When it still holds UNKNOW_TOTAL_PAGES, the total is read
		// from the adapter's current parcel and written back. For example, {2, MAX_VALUE} with the
		// parcel value "5" becomes {2, 5}, and 5 is returned. Invalid arguments or a missing value
		// return UNKNOW_TOTAL_PAGES.
		int defaultTotalPages = UNKNOW_TOTAL_PAGES;
		if(adapter == null
				|| pageInfo == null
				|| pageInfo.length < 2
				|| allPagesKeyName == null
				|| allPagesKeyName.length() <= 0){
			return defaultTotalPages;
		}
		if(pageInfo[1] == ComRequestListAdapter.UNKNOW_TOTAL_PAGES){
			String s = adapter.getStringInJSONPacel(allPagesKeyName);
			if(s != null && s.length() > 0){
				pageInfo[1] = Integer.valueOf(s);
			} else {
				return defaultTotalPages;
			}
		}
		return pageInfo[1];
	}
	public abstract Request getRequest();

	/**
	 * pageInfo is read as {current page, total pages}. isRetry resends failed images and the last
	 * request; otherwise a new request comes from getRequest.
	 */
	public void loadContent(boolean isRetry){
		ensureTunnelThread();
		isLoading = true;
		isRequestError = false;
		int[] pageInfo = getPageInfo();
		if(pageInfo == null || pageInfo.length < 1)
			throw new RuntimeException("Something is wrong with pageInfo[] definition.");
		// A total of zero means there is nothing to load, so no request is sent.
		if(pageInfo[1] == 0)return;
		boolean isOnlyPage = false;
		// A negative current page, or a total of one, treats the list as a single page with no
		// footer.
		if(pageInfo[0] < 0 || pageInfo[1] == 1)isOnlyPage = true;
		
		if(isRetry){
			synchronized(syncLock){
			// Only rows with no bitmap, no request in progress and a long enough URL are requested
			// again. The whole error list is then cleared, including rows that were skipped.
			if(mErrorImageRequests.size() > 0){
				for(ItemHolder ih : mErrorImageRequests){
					if(ih != null && ih.bitmap == null && !ih.isRequestingImg
							&& ih.mImgUrl != null && ih.mImgUrl.length() > MIN_IMG_URL_CHARACTERS){
						ih.isRequestingImg = true;
						DefaultImageRequest imgRequest = new DefaultImageRequest(mImageListener, ih.mImgUrl);
						imgRequest.bindData(ih.mPosition);
						imgRequest.httpGet();
					}
				}
				mErrorImageRequests.clear();
			}
			}
			if(mCurrentReqeust != null)
				mCurrentReqeust.httpPost(mITT);
		} else {
			Request reqeust = getRequest();
			// A single-page list is requested only while the current page is at most 1, so it is
			// fetched at most once.
			if(isOnlyPage && pageInfo[0] <= 1){
				if(reqeust != null){
					mCurrentReqeust = reqeust;
					reqeust.httpPost(mITT);
				}
			} else if(!isOnlyPage && pageInfo[0] <= pageInfo[1]){
				if(reqeust != null){
					if(isInBackground()){
						updateUi(MSG_FOOT_VIEW_TOLOADING);
					} else {
						makeFootToLoading();
					}
					mCurrentReqeust = reqeust;
					reqeust.httpPost(mITT);
				}
			}
		}
		// Once the pages are used up, or for a single page, the footer is removed instead of being
		// hidden.
		if(isOnlyPage || pageInfo[0] > pageInfo[1]){
			updateUi(MSG_FOOT_VIEW_REMOVE);
		}
	}
	
	public void setListOptimizer(CompRequestListOptimizer optimizer){
		mOptimizer = optimizer;
	}

	/**
	 * Stops the tunnel thread and cancels the image tasks, but keeps the data, so
	 * loadContent(true) can resume.
	 */
	public void release(){
		if(mITT != null){
			mITT.kill();
		}
		synchronized(syncLock){
		if(mImageRequests != null && mImageRequests.size() > 0){
		Iterator<Map.Entry<ItemHolder, TaskController>> i = mImageRequests.entrySet().iterator();
		while(i.hasNext()){
			Map.Entry<ItemHolder, TaskController> entry = i.next();
			entry.getValue().cancel();
			// Cancelled rows are kept so that the next retry fetches their images again.
			mErrorImageRequests.add(entry.getKey());
		}
			mImageRequests.clear();
		}
		}
	}
	
	/**
	 * After this call isDead returns true, and the handler ignores messages because mList is null.
	 */
	public void destory(){
		release();
		synchronized(syncLock){
		if(mErrorImageRequests != null){
			mErrorImageRequests.clear();
		}
		mErrorImageRequests = null;
		if(mContentList != null)mContentList.clear();
		mContentList = null;
		if(mTempList != null)mTempList.clear();
		mTempList = null;
		if(mCurrentJsonParcel != null)mCurrentJsonParcel.clear();
		mCurrentJsonParcel = null;
		if(mImageRequests != null)mImageRequests.clear();
		mImageRequests = null;
		mList = null;
		}
		// Clearing this marks the adapter as closed, so finalize does not log it as leaked.
		mLeakedException = null;
	}

	/**
	 * Returns null when the position is out of range or the tag is absent; the
	 * NullPointerException for a missing tag is caught and logged.
	 */
	public String getStringInContentList(int position, String tag){
		String s = null;
		synchronized(syncLock){
		if(position >= 0 && position < mContentList.size()){
			try{
			DefaultJSONParser.JSONDataHolder jsonData = mContentList.get(position).jsonPacel.get(tag);
			s = jsonData.getString();
			}catch(NullPointerException e){LogX.je(this, e);}
		}else{
			LogX.jw(this, new Throwable("IndexOutOfBoundsException in getStringInContentList()!"));
		}
		}
		return s;
	}
	
	/**
	 * Reads the tag as an int and returns it as a decimal string, for example 42 becomes "42";
	 * failures give null as in getStringInContentList.
	 */
	public String getIntInContentList(int position, String tag){
		String s = null;
		synchronized(syncLock){
		if(position >= 0 && position < mContentList.size()){
			try{
			DefaultJSONParser.JSONDataHolder jsonData = mContentList.get(position).jsonPacel.get(tag);
			int i = jsonData.getInt();
			s = new StringBuilder().append(i).toString();
			}catch(NullPointerException e){LogX.je(this, e);}
		}else{
			LogX.jw(this, new Throwable("IndexOutOfBoundsException in getStringInContentList()!"));
		}
		}
		return s;
	}

	/**
	 * Reads a top-level value from the parcel of the most recent response, not from a row.
	 */
	public String getStringInJSONPacel(String tag){
		DefaultJSONParser.JSONDataHolder jsonData = null;
		if(mCurrentJsonParcel != null && mCurrentJsonParcel.get(tag) != null){
			try{
				jsonData = mCurrentJsonParcel.get(tag);
				return jsonData.getString();
			}catch(NullPointerException e){LogX.je(this, e);}
		}
		return null;
	}
	
	public Bitmap getBitmap(int index){
		synchronized(syncLock){
		return mContentList.get(index).bitmap;
		}
	}

	/**
	 * While true, UI changes are queued rather than posted, and parsed data is held in mTempList.
	 */
	public void setBackground(boolean oldState){
		isBackground = oldState;
	}

	public View getFootView(){
		return mFootView;
	}
	
	/**
	 * Sets the height of the spacer at the top of the empty view and makes the empty view fill its
	 * parent; a value of zero changes nothing.
	 */
	public void setEmptyViewPaddingTop(int paddingTop){
		if(paddingTop == 0 || mEmptyView == null || mEmptyView.getTag() == null)return;
		mEmptyView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
		EmptyViewHolder eh = (EmptyViewHolder)mEmptyView.getTag();
		eh.paddingTopObj.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, paddingTop));
	}
	
	@Override
	public final int getCount() {
		synchronized(syncLock){
		// After a component error, the list shows no rows until the empty view's retry button
		// clears the flag.
		if(mComponentError)return 0;
		// Replays UI changes queued while in the background. It runs inside getCount because the
		// list calls getCount again once it is shown.
		checkViewStatus();
		int preTotalCount = preGetCount();
		int size = mContentList == null ? 0 : mContentList.size();
		// A positive preGetCount caps the row count. For example, a cap of 20 with 35 loaded rows
		// gives 20, while 10 loaded rows gives 10.
		if(preTotalCount > 0 && size > 0 && preTotalCount <= size){
			return preTotalCount;
		} else if(mContentList == null){
			return 0;
		} else {
			return size;
		}
		}
	}

	@Override
	public final Object getItem(int position) {
		synchronized(syncLock){
		return mContentList.get(position);
		}
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Loading is blocked while a request is in progress or after an error; the retry buttons
		// are what clear the error state.
		if(!isLoading && !isRequestError){
			// Fires when the last position, which includes the footer, becomes visible.
			if(view.getLastVisiblePosition() == view.getCount() - 1){
				loadContent(false);
			}
		}
	}

    /**
     * Holder to consist of ItemObject and it's tag & position.
     */
    public static class ItemHolder{
        /**
         * Index the row had in mContentList when it was created; it is used when delivering its
         * image.
         */
        public int mPosition;
        public String mImgUrl;
        public boolean isRequestingImg;
        public Bitmap bitmap;
        public Map<String, DefaultJSONParser.JSONDataHolder> jsonPacel;

        public ItemHolder(Map<String, DefaultJSONParser.JSONDataHolder> jsonPacel, int position){
            this.jsonPacel = jsonPacel;
            this.mPosition = position;
        }
    }

    @Override
    protected void finalize() throws Throwable {
    	// Only an adapter that was never destroyed reaches this branch.
    	if(mLeakedException != null){
    		LogX.je(TAG, mLeakedException);
    		destory();
    	}
    	LogX.d(this, "--------------finalize()-------------");
    	super.finalize();
    }

	/**
	 * Gets a tunnel thread from the shared pool when there is none, or when the current one has
	 * stopped running; a stopped thread is killed before it is replaced.
	 */
	private void ensureTunnelThread(){
		IThreadPool tp = SuningEBuyConfig.getInstance().getThreadPool();
		if(mITT == null){
			mITT = tp.forceGetTunnelThread(null);
		} else if(mITT != null && !mITT.isRunning()){
			mITT.kill();
			mITT = tp.forceGetTunnelThread(null);
		}
	}

	private void initEmptyView(ListView list, boolean needReLayoutEmptyView){
		// needReLayoutEmptyView adds the empty view with zero size; otherwise it fills the parent.
		// In both cases it becomes the list's empty view.
		View ev = mInflater.inflate(R.layout.component_list_empty_view, null);
		EmptyViewHolder eh = new EmptyViewHolder();
		eh.paddingTopObj = (TextView)ev.findViewById(R.id.compListEmptyViewPaddingTop);
		eh.pb = (ProgressBar)ev.findViewById(R.id.compListEmptyViewProgressBar);
		eh.tv = (TextView)ev.findViewById(R.id.compListEmptyViewLoadingText);
		eh.tv.setTextSize(TextUtil.formateTextSize(40));
		eh.btn = (Button)ev.findViewById(R.id.compListEmptyRetryButton);
		eh.btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				updateUi(MSG_EMPTY_VIEW_TOLOADING);
				if(mComponentError){
					mComponentError = false;
					loadContent(false);
				}else{
					if(!isLoading)loadContent(true);
				}
			}
		});
		ev.setTag(eh);

		if(needReLayoutEmptyView){
			((ViewGroup)list.getParent()).addView(ev, new ViewGroup.LayoutParams(
					0, 0));
		}else{
			((ViewGroup)list.getParent()).addView(ev, new ViewGroup.LayoutParams(
					-1, -1));
		}
		list.setEmptyView(ev);
		mEmptyView = ev;
	}

	private void initFootView(ListView list){
		mFootView = mInflater.inflate(R.layout.component_list_item_foot_view, null);
		FootViewHolder fh = new FootViewHolder();
		fh.pb = (ProgressBar)mFootView.findViewById(R.id.compListItemProgressBar);
		fh.loadingText = (TextView)mFootView.findViewById(R.id.compListItemLoadingText);
		fh.retryText = (TextView)mFootView.findViewById(R.id.compListRetryViewText);
		fh.btn = (Button)mFootView.findViewById(R.id.compListRetryViewButton);
		fh.btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Retries only when a request has been sent before, and never while one is still
				// loading.
				if(mCurrentReqeust != null){
					updateUi(MSG_FOOT_VIEW_TOLOADING);
					if(!isLoading)loadContent(true);
				}
			}
		});

		if(mFootView != null){
			mFootView.setTag(fh);
			// Records the footer in the list's tag so that a later adapter on the same list can
			// remove it in its constructor.
			mList.setTag(mFootView);
			list.addFooterView(mFootView);
			mFootView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		if(isDead())return;
		synchronized(syncLock){
		isRequestError = false;
		// Replaces the stored parcel with the top-level values of this response, which
		// getStringInJSONPacel and getTotalPage read.
		if(mCurrentJsonParcel == null)mCurrentJsonParcel = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
		mCurrentJsonParcel.clear();
		mCurrentJsonParcel.putAll(jsonParcel);
		// The response must contain the key given by getJSONListKeyName; if it does not, holder is
		// null and getList throws.
		DefaultJSONParser.JSONDataHolder holder = jsonParcel.get(getJSONListKeyName());
		List<Map<String, DefaultJSONParser.JSONDataHolder>> list = holder.getList();
		if(isInBackground()){
			addDataBackground(list);
		} else {
			addDataForeground(list);
		}
		// isLoading is cleared only after the rows are staged, so onScroll cannot start the next
		// page while this one is being added.
		updateUi(MSG_FOOT_VIEW_TOHIDE);
		isLoading = false;
		// Called only for its side effects; the returned array is not used.
		getPageInfo();
		}
	}

	private void addDataForeground(List<Map<String, DefaultJSONParser.JSONDataHolder>> list){
		if(list != null && list.size() > 0){
			if(mTempList != null){
				// New rows are numbered from the current content size. For example, with 20 rows
				// loaded, a page of 10 gets positions 20 to 29.
				int index = mContentList.size();
				for(Map<String, DefaultJSONParser.JSONDataHolder> jsonPacel : list){
					mTempList.add(new ItemHolder(jsonPacel, index++));
				}
				mHandler.sendEmptyMessage(MSG_JSON_PARSE_OVER);
			}
		} else {
			mHandler.sendEmptyMessage(MSG_JSON_PARSE_OVER_WITHOUT_DATA);
		}
	}

	private void addDataBackground(List<Map<String, DefaultJSONParser.JSONDataHolder>> list){
		if(list != null && list.size() > 0){
			if(mTempList!= null){
				// One response's rows must be merged by MSG_JSON_PARSE_OVER before the next
				// response is staged in the background.
				if(!mTempList.isEmpty()){
					throw new RuntimeException("Data in mTempList hasn't been handled since last request. mTempList should be empty!");
				}
				int index = mContentList.size();
				for(Map<String, DefaultJSONParser.JSONDataHolder> jsonPacel : list){
					mTempList.add(new ItemHolder(jsonPacel, index++));
				}
				backgroundUIMsgs.add(obtainEmptyMessage(MSG_JSON_PARSE_OVER));
			}
		} else {
			backgroundUIMsgs.add(obtainEmptyMessage(MSG_JSON_PARSE_OVER_WITHOUT_DATA));
		}
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		if(isDead())return;
		LogX.e(this, "--= errorCode : " + errorCode + " =--  why : " + why);
		isRequestError = true;
		// Shows the error in the empty view if no rows are showing yet; otherwise it shows the
		// error in the footer.
		if(mEmptyView.getVisibility() == View.VISIBLE){
			updateUi(MSG_EMPTY_VIEW_TORETRY);
		} else {
			LogX.e(this, "MSG_FOOT_VIEW_TORETRY : " + why);
			updateUi(MSG_FOOT_VIEW_TORETRY);
		}
		isLoading = false;
	}
	
	/**
	 * In background, messages go to a set and are replayed in the order they came by checkViewStatus.
	 */
	private void updateUi(int what){
		if(!isInBackground()){
			mHandler.sendEmptyMessage(what);
		} else {
			if(backgroundUIMsgs != null)backgroundUIMsgs.add(obtainEmptyMessage(what));
		}
	}
	
	private void forceUpdateUi(Message msg){
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Posts each queued message in insertion order and then empties the queue.
	 */
	private void checkViewStatus(){
		if(backgroundUIMsgs != null){
			Iterator<Message> i = backgroundUIMsgs.iterator();
			Message msg = null;
			while(i.hasNext()){
				msg = i.next();
				forceUpdateUi(msg);
			}
			backgroundUIMsgs.clear();
		}
	}
	
	private Message obtainEmptyMessage(int what){
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.obj = null;
		return msg;
	}
	
	private Message obtainMessage(int what, Object data){
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.obj = data;
		return msg;
	}
	
	private boolean isInBackground(){
		return isBackground;
	}
	
	/**
	 * The content list is null only after destory, so this check stops callbacks that arrive late.
	 */
	private boolean isDead(){
		synchronized(syncLock){
		boolean isDead = false;
		if(mContentList == null){
			isDead = true;
		}
		if(isDead){
			LogX.jw(this, new Throwable("CompRequestListAdapter is dead when handle parser over procedure."));
		}
		return isDead;
		}
	}
	
	/**
	 * Removes one row and refreshes the list. When the list is already empty, it shows the no-data
	 * message instead.
	 */
	protected void removeItem(int possition){
		if(mContentList != null && mContentList.size() > 0){
			mContentList.remove(possition);
			mHandler.sendEmptyMessage(MSG_REFRESH_LIST_VIEW);
		} else {
			notifyDataSetChanged();
			mHandler.sendEmptyMessage(MSG_JSON_PARSE_OVER_WITHOUT_DATA);
		}
	}

	/**
	 * Receives the results of the image requests made in the retry path of loadContent.
	 */
	DefaultImageListener mImageListener;
}
