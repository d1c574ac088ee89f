/*
 * Drives paged loading for a ListView: as a scroll listener it asks LoadDataListener.loadMoreData
 * for the next page whenever the last row is visible and no load is pending, and reports the page
 * under the last visible row via scrollPageIndex. The caller feeds results back: setTotalCount or
 * setTotalPage records the totals, and update adds the received item count and clears the loading
 * flag so that the next bottom reach can request again. A footer shows either a loading layout or
 * a hint with an optional retry, and clicking retry re-requests the same page. init adds three
 * empty-state views to the list's parent for the setXxxEmptyView methods.
 */
package com.mivaro.tv.ebuy.util.listener;

import android.app.Activity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.ui.adapter.BaseListAdapter;
import com.mivaro.tv.ebuy.util.LogUtil;

/**
 * 垂向实现滚动类
 * @ClassName: VerticalBaseScroll
 */
public class VerticalBaseScroll implements AbsListView.OnScrollListener{
    /**
     * Applied by init, so it is the page size unless the three-argument int constructor or
     * setPageSize changes it.
     */
    public static final int DEFAULT_PAGESIZE = 20;
    
    private Activity mContext;
    
    private ListView mListView;
    
    private BaseListAdapter<?> mAdapter = null;

    //是否已有一次请求成功
    private boolean mIsHaveOneSuccessed;
    
    //当前已加载条目数
    private int mCurrentCount;
    
    //显示记录总数
    private int mTotalCount;
    
    /**
     * A second limit for hasNext: loading continues while mPageIndex is below it, even when the
     * item counts already match.
     */
    private int mTotalPage;
    
    //当前请求页
    private int mPageIndex;
    
    //标记是否有一次是成功响应的
    private boolean mIsSuccessResponse;
    
    /**
     * Set while a request is pending, and also after an empty page, so that scrolling to the
     * bottom triggers no further request until update or a retry click clears it.
     */
    private boolean mIsLoading;
    
    private View mFootView;
    
    private View mHeadView;
    
    /**
     * Each of these three views is added to the list's parent by init and stays GONE until it is
     * attached as the list's empty view.
     */
    private View mNoRecordEmptyView;
    private View mLoadEmptyView;
    private View mErrorEmptyView;
    private View mLoadLayout;
    private View mDisplayTextLayout;
    
    /**
     * 提示信息
     */
    private TextView mHintView;
    
    /**
     * 重试
     */
    private TextView mRetryView;
    
    private int mPageSize;
    
    private LoadDataListener mListener;
    
    /**
     * The last reported zero-based page; onScroll calls scrollPageIndex only when the computed
     * page differs from it.
     */
    private int scrollPageindex=0;
    
    private String loadMsg;
    
    public VerticalBaseScroll(Activity context,ListView listView,int pageSize){
    	this(context,listView);
    	 // Assigned after the delegated constructor, because init sets mPageSize to
    	 // DEFAULT_PAGESIZE and would otherwise overwrite it.
    	 this.mPageSize = pageSize;
    }
    
    public VerticalBaseScroll(Activity context,ListView listView){
    	 this.mContext   = context;
         this.mListView  = listView;
        init();
    }
    public VerticalBaseScroll(Activity context,ListView listView,String msg){
   	 this.mContext   = context;
        this.mListView  = listView;
        // Set before init so that initFootView can put this text into the footer's loading label.
        this.loadMsg=msg;
       init();
   }

    @Override
    public void onScrollStateChanged(AbsListView view,int scrollState) {
        
    }
    @Override
    public void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount,int totalItemCount) {
        // getCount includes header and footer rows, so this holds once the final row, the footer
        // when present, is visible; mIsLoading in scrollProcess keeps repeated onScroll calls from
        // issuing duplicate requests.
        if (view.getLastVisiblePosition() == view.getCount() - 1) {
            scrollProcess();
        }
        // The adapter is resolved on the first scroll, and ListView wraps it in
        // HeaderViewListAdapter once headers or footers are added, so the wrapper is unwrapped;
        // either way it must be a BaseListAdapter.
        if(mAdapter == null){
            ListAdapter adapter = mListView.getAdapter();
            if(adapter instanceof HeaderViewListAdapter){
                mAdapter = (BaseListAdapter<?>)((HeaderViewListAdapter)adapter).getWrappedAdapter();
            }else{
                mAdapter = (BaseListAdapter<?>)adapter; 
            }
        }
            
        //分子表示View一共翻了多少页，分母表示一页的个数
        /**
         * 滚动到新的页时通知当前页码
         */
       int itemChildCount=mAdapter.getItemChildCount();
        // With page size 20 and 4 from getItemChildCount, a last visible position of 12 gives
        // 48/20 = 2, so scrollPageIndex receives 3.
        if(scrollPageindex!=view.getLastVisiblePosition()*itemChildCount / (mPageSize)) {
        	scrollPageindex=view.getLastVisiblePosition()*itemChildCount / (mPageSize);
        	mListener.scrollPageIndex(scrollPageindex + 1);
        }
    }
    
    public void setLoadDataListener(LoadDataListener listener){
        this.mListener = listener;
    }
    
    //重置参数变量
    public void reset(){
        mIsHaveOneSuccessed    = false;
        mCurrentCount          = 0;
        mTotalCount            = 0;
        mPageIndex             = 0;
        mIsSuccessResponse     = false;
        mIsLoading             = false;
        
        // Removing before adding leaves exactly one footer, whether or not scrollProcess removed
        // it earlier.
        mListView.removeFooterView(mFootView);
        mListView.addFooterView(mFootView);
        mDisplayTextLayout.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.VISIBLE);
        
        hideEmptyView();
        // With all counters cleared, hasNext is true through isNoSuccessed, so reset immediately
        // requests page 1.
        scrollProcess();
    }
    
    public void setTotalCount(int totalCount){
        mTotalCount = totalCount;
        // A zero total shows the no-data hint without retry and leaves mIsSuccessResponse false,
        // so scrollProcess keeps the footer with that hint instead of removing it.
        if(mTotalCount == 0){
            displayTextAndSetListener("暂无数据",false);
        }else{
            mIsSuccessResponse = true;
        }
    }
    
    public void setTotalCount(int totalCount,String notRecordStr){
        mTotalCount = totalCount;
        if(mTotalCount == 0){
            displayTextAndSetListener(notRecordStr,false);
        }else{
            mIsSuccessResponse = true;
        }
    }
    
    public void setTotalPage(int totalPage){
    	mTotalPage = totalPage;
    	if(mTotalPage == 0){
            displayTextAndSetListener("暂无数据",false);
        }else{
            mIsSuccessResponse = true;
        }
    }
    
    public void update(int realPageSize){
        addListCount(realPageSize);
        mIsLoading = false;
        
        // A page arriving empty while items are still expected shows the network hint with retry;
        // mIsLoading is set again so that scrolling stays blocked until the footer is clicked.
        if(mTotalCount != 0 && realPageSize == 0){
        	displayTextAndSetListener("网络异常，请检查网络连接!",true);
        	mIsLoading = true;
        }
        
        // After the first update, hasNext relies only on the totals, e.g. total 45 with 40 loaded
        // gives true, and after update(5) gives false unless mTotalPage is still above mPageIndex.
        if(!mIsHaveOneSuccessed){
            mIsHaveOneSuccessed = true;
        }
    }
    
    public void retry(){
        displayTextAndSetListener("网络异常，请检查网络连接!",true);
    }
    
    public void retry(boolean isRetry){
        displayTextAndSetListener("网络异常，请检查网络连接!",isRetry);
    }
    
    public void retry(String content){
        displayTextAndSetListener(content,true);
    }
    
    public void retry(String content,boolean isRetry){
        displayTextAndSetListener(content,isRetry);
    }
    
    public void setPageSize(int pageSize){
        mPageSize = pageSize;
    }
    
    public int getPageSize(){
        return mPageSize;
    }
    
    public int getPageIndex(){
        return mPageIndex;
    }
    
    public void setPageIndex(int pageIndex){
    	mPageIndex=pageIndex;
    }
    
    public int getCurPageSize(){
        return mCurrentCount;
    }
    
    private void init(){
        mLoadEmptyView    = mContext.getLayoutInflater().inflate(R.layout.loading, null);
        mErrorEmptyView   = mContext.getLayoutInflater().inflate(R.layout.loading_error, null);
        mNoRecordEmptyView= mContext.getLayoutInflater().inflate(R.layout.loading_emptyview, null);
        
        ((ViewGroup)mListView.getParent()).removeView(mLoadEmptyView);
        ((ViewGroup)mListView.getParent()).removeView(mErrorEmptyView);
        ((ViewGroup)mListView.getParent()).removeView(mNoRecordEmptyView);
        ((ViewGroup)mListView.getParent()).addView(mLoadEmptyView);
        ((ViewGroup)mListView.getParent()).addView(mErrorEmptyView);
        ((ViewGroup)mListView.getParent()).addView(mNoRecordEmptyView);
        
        mLoadEmptyView.setVisibility(View.GONE);
        mErrorEmptyView.setVisibility(View.GONE);
        mNoRecordEmptyView.setVisibility(View.GONE);
        
        initHeadView();  
        if(isHaveHeadView()){
            mListView.addHeaderView(mHeadView);
        }
        
        initFootView();
        if(isHaveFootView()){   
            mListView.addFooterView(mFootView);
        }
        
        mPageSize = DEFAULT_PAGESIZE;
        mIsHaveOneSuccessed    = false;
        mCurrentCount          = 0;
        mTotalCount            = 0;
        mPageIndex             = 0;
        mIsSuccessResponse     = false;
        mIsLoading             = false;
        
        // Placeholder listener; displayTextAndSetListener replaces it whenever a hint is shown.
        mFootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  
			}
		});
        
    }
    
    public void setLoadEmptyView(){
        mListView.setEmptyView(mLoadEmptyView);
    }
    
    public void setErrorEmptyView(){
        mListView.setEmptyView(mErrorEmptyView);
        // Presumably the retry text inside the error view, underlined here; clicking it runs reset
        // and requests page 1 again.
        TextView textView = (TextView)mErrorEmptyView.findViewById(R.id.errorTx);
        SpannableString content = new SpannableString("重试");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        textView.setText(content);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
        
        // While the error view is not yet showing, the footer also shows the network hint with
        // retry.
        if(mErrorEmptyView.getVisibility() != View.VISIBLE){
            retry();
        }
    }
    
    public void setNoRecordEmptyView(String str){
    	TextView hintTv=(TextView) mNoRecordEmptyView.findViewById(R.id.emptyText);
    	hintTv.setText(str);
        mListView.setEmptyView(mNoRecordEmptyView);
        
    }
    public void setNoRecordEmptyView(int redId){
    	TextView hintTv=(TextView) mNoRecordEmptyView.findViewById(R.id.emptyText);
    	hintTv.setText(redId);
        mListView.setEmptyView(mNoRecordEmptyView);
    	
    }
    /**
     * 设置传递进来的缺省页
     */
    public void setNoRecordView( View view){
    	// Only the reference changes; later hideEmptyView and setNoRecordEmptyView act on the
    	// given view, and the latter looks up R.id.emptyText inside it.
    	mNoRecordEmptyView=view;
     
    }
    
    
    public void hideEmptyView(){
        mLoadEmptyView.setVisibility(View.GONE);
        mErrorEmptyView.setVisibility(View.GONE);
        mNoRecordEmptyView.setVisibility(View.GONE);
        // Detaching the empty view stops ListView from toggling its visibility when the adapter is
        // empty.
        mListView.setEmptyView(null);
    }
    
    private void scrollProcess() {
        // The page index is advanced before loadMoreData, so getPageIndex inside the callback
        // returns the page to fetch.
        if(!mIsLoading){
            if(hasNext()){
                mIsLoading = true;
                pageIncrement();
                mListener.loadMoreData();
            }else if(mIsSuccessResponse){
            	
                LogUtil.i(Thread.currentThread().getName());
                // Removal is posted to the list's queue, so it runs after the current scroll
                // callback returns.
                mListView.post(new Runnable() {
                    public void run() {
                        removeFootView();
                    }
                });
                
                // Cleared so that the footer removal is scheduled once; a later setTotalCount with
                // a non-zero total re-arms it.
                mIsSuccessResponse = false;
            }
        }
    }
    
    /**
     * 
     * @Title: hasNext 
     * @Description: 总条目数大于当前显示条目数、或当前页未到总页数、或尚无一次请求成功
     * @return
     */
    private boolean hasNext(){
    	LogUtil.i("totalCount:" + mTotalCount+";currentCount:"+ mCurrentCount);
    	return isTotalGreatCurCount() || isNoSuccessed();
    }
    
    private boolean isNoSuccessed(){
        return !mIsHaveOneSuccessed;
    }
    
    private boolean isTotalGreatCurCount(){
        return mTotalCount > mCurrentCount || mPageIndex < mTotalPage;
    }
    
    private void initHeadView(){
    }
    
    private void initFootView(){
        mFootView = mContext.getLayoutInflater().inflate(R.layout.loading_footview, null);
        TextView loadText = (TextView) mFootView.findViewById(R.id.load_text);
		if (loadMsg != null) {
			loadText.setText(loadMsg);
        }
        mDisplayTextLayout = mFootView.findViewById(R.id.not_record_layout);
        mLoadLayout        = mFootView.findViewById(R.id.loadLayout);
        mHintView          =(TextView) mFootView.findViewById(R.id.hint_text);
        mRetryView         =(TextView) mFootView.findViewById(R.id.retry_text);
        SpannableString content = new SpannableString("重试");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        mRetryView.setText(content);
    }
    
    private void pageIncrement(){
        mPageIndex++;
    }
    
    private void pageDecreasing(){
        // Floors at 0, so a rollback before any request leaves page 0.
        if(mPageIndex > 0){mPageIndex--;}
    }
    
    private void addListCount(int realPageSize){
        mCurrentCount += realPageSize;
    }

    private boolean isHaveFootView(){
        return this.mFootView != null;
    }
    private boolean isHaveHeadView(){
        return this.mHeadView != null;
    }
    
    private void rollback() {
        mIsLoading = false;
        pageDecreasing();
    }

    
    private void displayTextAndSetListener(String hintText,final boolean isSetListener){
        mHintView.setText(hintText);
        mDisplayTextLayout.setVisibility(View.VISIBLE);
        mLoadLayout.setVisibility(View.GONE);
        
        // The retry label is shown only when the click below will re-request; otherwise the footer
        // is plain text and clicks do nothing.
        if(isSetListener){
            mRetryView.setVisibility(View.VISIBLE);
        }else{
            mRetryView.setVisibility(View.GONE);
        }
  
        mFootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSetListener) {
                    mDisplayTextLayout.setVisibility(View.GONE);
                    mLoadLayout.setVisibility(View.VISIBLE);
                    // rollback undoes the increment from the failed request and clears mIsLoading,
                    // and scrollProcess increments again, so a failed page 3 is requested again as
                    // page 3 if hasNext still holds.
                    rollback();
                    scrollProcess();
                }
            }
        });
    }
    
    /**
     * 
     * @Title: removeFootView 
     * @Description: 移出尾部
     */
    public void removeFootView() {
        mListView.removeFooterView(mFootView);
    }
    
    /**
     * 
     * @Title: removeHeadView 
     * @Description: 移出首部
     */
    public void removeHeadView(){
        mListView.removeFooterView(mHeadView);
    }
    
	public void setProHide() {
		mLoadLayout.setVisibility(View.GONE);
	}
    
	public void setProShow() {
		mLoadLayout.setVisibility(View.VISIBLE);
	}
	
	public void setFootViewNotSee() {
	    // INVISIBLE keeps the footer's space in the list while hiding its content.
	    mFootView.setVisibility(View.INVISIBLE);
	    hideEmptyView();
	}
    
    //interface
    /**
     * 
     * @ClassName: LoadDataListener
     * @Description: 加载更多回调接口
     */
    public interface LoadDataListener{
        /**
         * scrollProcess calls this after setting mIsLoading and incrementing mPageIndex; loading
         * stays blocked until update or a retry click clears the flag.
         */
        public void loadMoreData();
        /**
         * Receives the one-based page computed in onScroll each time the page under the last
         * visible row changes.
         */
        public void scrollPageIndex(int index);
    }
}
