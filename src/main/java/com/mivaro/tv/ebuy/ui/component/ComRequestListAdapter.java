/*
 * Abstract GridView adapter that loads paged JSON through a subclass-supplied Request, turns the
 * parsed rows into ItemHolder items and fetches each item's picture asynchronously. loadContent
 * posts the request, and onParseOver copies the top-level fields into mCurrentJsonParcel and
 * stages the rows in mTempList. The Handler then moves the staged rows into mContentList on its
 * thread and refreshes the grid. getView lets the subclass report an image URL, which
 * checkImageRequest turns into a tracked image request; failed requests queue in
 * mErrorImageRequests and are re-sent on a retry. While setBackground(true) is in effect, UI
 * messages are held in backgroundUIMsgs until checkViewStatus (called from getCount) sends them;
 * syncLock guards the shared lists.
 */
package com.mivaro.tv.ebuy.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.net.bridge.DefaultImageListener;
import com.mivaro.tv.ebuy.net.parser.img.IImageParseOverListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.Request;
import com.mivaro.tv.ebuy.net.request.img.DefaultImageRequest;
import com.mivaro.tv.ebuy.ui.order.OrderListAdapter;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;
import com.mivaro.tv.sdk.threadpool.TaskController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class ComRequestListAdapter extends BaseAdapter implements
	IJSONParseOverListener, IImageParseOverListener {
    private static final String TAG = "CompRequestListAdapter";
    private static final int MSG_REFRESH_LIST_VIEW = 0;
    private static final int MSG_EMPTY_VIEW_TORETRY = 1;
    private static final int MSG_EMPTY_VIEW_TOLOADING = 2;
    private static final int MSG_JSON_PARSE_OVER = 7;
    private static final int MSG_UPDATE_BITMAP = 8;
    private static final int MSG_JSON_PARSE_OVER_WITHOUT_DATA = 9;
    private static final int MSG_NO_DATA = 10;
    private static final int MSG_COMPONENT_ERROR = 1000;
    /**
     * An image URL must be longer than this many characters before any image request is made for
     * it.
     */
    private static final int MIN_IMG_URL_CHARACTERS = 7;
    /**
     * Marks the total page count as not yet known; getTotalPage replaces it once the total item
     * count has been parsed.
     */
    public static final int UNKNOW_TOTAL_PAGES = Integer.MAX_VALUE;
    protected LayoutInflater mInflater;
    /**
     * RuntimeException for figuring out the missing of invoking
     * CompRequestListAdapter.release().
     * 
     * @see #destory()
     */
    private RuntimeException mLeakedException;

    /**
     * Guards mContentList, mImageRequests, mErrorImageRequests and mCurrentJsonParcel, which are
     * touched both by parser callbacks and by the Handler and adapter methods.
     */
    private final Object syncLock = new Object();

    /**
     * ImageListener
     */
    DefaultImageListener mImageListener;

    /**
     * 判断是否加载数据
     */
    private boolean isLoading;

    /**
     * 判断是否请求错误
     */

    private boolean isRequestError;

    /**
     * 当前的请求
     */

    private Request mCurrentReqeust;
    private GridView mList;
    /**
     * 存放加载内容的View
     */
    private View mEmptyView;
    /**
     * 当前解析之后的内容
     * <p>
     * 存放数据时请调用addDataForeground() 或 addDataBackground()
     * 
     * @see #addDataForeground(List)
     * @see #addDataBackground(List)
     */
    private List<Map<String, DefaultJSONParser.JSONDataHolder>> mGetList;
    /**
     * 当前列表对应的内容
     */
    private List<ItemHolder> mContentList;
    /**
     * 临时的未生效的内容
     * <p>
     * 该List的解析在非后台状态下只能进行添加操作。
     * <p>
     * 在后台状态下增加列表数据和list数据向页面的更新时的同步在handle Message里。
     * 
     * @see #addDataForeground(List)
     * @see #addDataBackground(List)
     */
    private List<ItemHolder> mTempList;
    /**
     * 正在进行的图片请求
     */
    private HashMap<ItemHolder, TaskController> mImageRequests;
    /**
     * 图片请求失败的条目队列，会存储之前所有发生过错误的条目，
     * 在重试加载时统一进行图片重新请求，而<b>不是</b>单独重新请求一个
     */
    private List<ItemHolder> mErrorImageRequests;

    /**
     * 存储本次加载的所有JSON数据，在getView()的过程中，通过通过getStringInJSONPacel()获取
     * 如果访问失败，该List不发生改变，否则执行clear()操作，然后添加最新一次的JSON中的内容 (mGetList).
     */
    private HashMap<String, DefaultJSONParser.JSONDataHolder> mCurrentJsonParcel;

    /**
     * getView()中由子类填入的当前条目图片地址
     */
    private StringBuffer mImageUrl;
    /**
     * Set when getView throws (via MSG_COMPONENT_ERROR); while true getCount reports zero rows,
     * and the retry button clears it and reloads from scratch.
     */
    private boolean mComponentError;


    /** 当前内容条目数 */
    private int mSum;


    /**
     * 自定义View Holder。本类中用于存储每个list item中的view。减少findViewByID等操作的次数
     */
    public class ViewHolder {
	public ImageView icon;
	public LinearLayout imageLay;
	public TextView title;
	public TextView price;
    }

    /**
     * When true, the grid takes focus each time a parse result is merged into the content.
     */
    private boolean isfirst = true;

    /**
     * 获取总条目数量
     * 
     * @return
     */
    public String getGoodsCount() {

	return getAllCount();
    }

    /**
     * 获得总页数
     * 
     * @param adapter
     *            adapter
     * @param pageInfo
     *            页信息
     * @param totalCount
     *            总数key
     * @return 总页数
     */
    public static final int getTotalPage(ComRequestListAdapter adapter, int[] pageInfo, String totalCount) {
	// Default result is Integer.MAX_VALUE, returned for invalid arguments and while the total
	// count is still unknown.
	int totlePage = Integer.MAX_VALUE;

	if (adapter != null && pageInfo != null && pageInfo.length >= 2 && totalCount != null
		&& totalCount.length() > 0) {

	    // pageInfo[1] still holding MAX_VALUE means the total is unknown; it is computed once and
	    // written back into the caller's array so later calls reuse it.
	    if (pageInfo[1] == Integer.MAX_VALUE) {
		String totalCountStr = adapter.getStringInJSONPacel(totalCount);

		if (totalCountStr != null && totalCountStr.length() > 0) {
		    // 此方法每页20条数据
		    pageInfo[1] = (Integer.valueOf(totalCountStr) + 20 - 1) / 20;
		} else {
		    return totlePage;
		}
	    }

	    totlePage = pageInfo[1];
	}

	return totlePage;
    }

    public static final class FootViewHolder {
	TextView loadingText;
	TextView retryText;
	ProgressBar pb;
	Button btn;
    }

    public static final class EmptyViewHolder {
	TextView paddingTopObj;
	TextView tv;
	ProgressBar pb;
	Button btn;
    }

    /**
     * One row of the grid: its parsed JSON fields, its index in mContentList, and the picture
     * state used to avoid duplicate image requests.
     */
    public static final class ItemHolder {

	public int mPosition;

	public Bitmap bitmap;

	public String mImgUrl;

	public Map<String, DefaultJSONParser.JSONDataHolder> jsonPacel;

	/**
	 * True while an image request for this item is in flight; checkImageRequest and the retry loop
	 * skip items with this set.
	 */
	public boolean isRequestingImg;

	public ItemHolder(Map<String, DefaultJSONParser.JSONDataHolder> jsonPacel,
		int pos) {
	    this.jsonPacel = jsonPacel;
	    this.mPosition = pos;
	}
    }

  //添加排序方法
    public void doSort() {
    	
    	// Sorts mContentList in place by the lastUpdate field, newest first, using insertion into
    	// a new list. Example: times 10:00, 12:00, 11:00 give seed [10:00], then 12:00 is newer so
    	// goes to index 0, then 11:00 lands between them, giving [12:00, 11:00, 10:00].
    	List<ItemHolder> contentList = mContentList; 
    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    	 
    	List<ItemHolder> tempList = new ArrayList<ItemHolder>();
    	if (tempList.size()==0) {
			// The first item seeds the result list and is removed from the source, so the loop
			// below starts from the original second item; the content list must not be empty here.
			tempList.add(contentList.get(0));
			contentList.remove(0);
		}
    	for (int i = 0; i < contentList.size(); i++) {
    		Date date = null;
			try {
				date = simpleDateFormat.parse(contentList.get(i).jsonPacel.get("lastUpdate").getString());
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			// Items whose lastUpdate cannot be parsed are appended to the end without comparison.
			if (date == null) {
				tempList.add(contentList.get(i));
				continue;
			}
    		for (int j = 0; j < tempList.size(); j++) {
    			try {
					Date tDate = simpleDateFormat.parse(tempList.get(j).jsonPacel.get("lastUpdate").getString());
					// Inserted before the first entry that is older; if no entry is older, the j +
					// 1 == size branch appends it at the end.
					if (date.getTime()>tDate.getTime()) {
						tempList.add(j, contentList.get(i));
						break;
					} else if (j+1==tempList.size()) {
						tempList.add(contentList.get(i));
						break;
					}
				} catch (ParseException e) {
					e.printStackTrace();
					// An unparseable date in an already placed entry is skipped over; if it is the
					// last entry the new item is appended.
					if (j+1==tempList.size()) {
						tempList.add(contentList.get(i));
						break;
					}
				}
			}
    		
		}
    	// Copies the sorted order back into the same list object so other references to
    	// mContentList see it; mPosition fields are not renumbered here.
    	mContentList.clear();
    	for (int j = 0; j < tempList.size(); j++) {
    		mContentList.add(tempList.get(j));
		}
    	tempList.clear();
    }
    
    public ComRequestListAdapter(GridView list, boolean needReLayoutEmptyView) {
	mList = list;
	if (list == null) {
	    throw new RuntimeException("CompRequestListAdapter : list is null!");
	}

	Context context = list.getContext();

	mInflater = LayoutInflater.from(context);
	mImageUrl = new StringBuffer();
	mErrorImageRequests = new ArrayList<ItemHolder>();
	mContentList = new ArrayList<ItemHolder>();
	mTempList = new ArrayList<ItemHolder>();
	mImageRequests = new HashMap<ItemHolder, TaskController>();
	mCurrentJsonParcel = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
	backgroundUIMsgs = new LinkedHashSet<Message>();

	mImageListener = new DefaultImageListener(this, 1);
	// An empty view already attached to the grid is detached from its parent and replaced by this
	// adapter's own empty view.
	if (list.getEmptyView() == null) {
	    initEmptyView(list, needReLayoutEmptyView);
	} else {
	    View ev = list.getEmptyView();
	    ((ViewGroup) list.getParent()).removeView(ev);
	    initEmptyView(list, needReLayoutEmptyView);
	}

	Object o = list.getTag();
	// Creating the exception now records the constructor's stack trace, so finalize() can log
	// where an adapter that was never destroyed came from.
	mLeakedException = new IllegalStateException(
		"The CompRequestListAdapter created and never closed, and the tunnel thread will be release after 100s");
	// Remove the fading edge at the list view.
	list.setFadingEdgeLength(0);
    }

    public ComRequestListAdapter(GridView list) {
	this(list, false);
    }

    /**
     * 更换列表尾部的可见内容
     * 
     * @param textResId
     * @param pdVisible
     * @param btnVisible
     */
    public void updateEmptyView(int textResId, int pdVisible, int btnVisible) {
	// Sets the empty view's progress bar and retry button visibility (View.VISIBLE / GONE) and its
	// text from a string resource; must run on the UI thread.
	if (mList == null || mEmptyView == null) {
	    throw new RuntimeException("mList or mFootView is null in updateEmptyView()");
	}

	EmptyViewHolder eh = (EmptyViewHolder) mEmptyView.getTag();
	if (eh == null) {
	    throw new RuntimeException("EmptyViewHolder is null in updateEmptyView()");
	}

	eh.pb.setVisibility(pdVisible);
	eh.tv.setText(mList.getResources().getString(textResId));
	eh.btn.setVisibility(btnVisible);
    }

    /**
     * 更换列表尾部的可见内容
     * 
     * @param textRes
     * @param pdVisible
     * @param btnVisible
     */
    public void updateEmptyView(String textRes, int pdVisible, int btnVisible) {
	if (mList == null || mEmptyView == null) {
	    throw new RuntimeException("mList or mFootView is null in updateEmptyView()");
	}

	EmptyViewHolder eh = (EmptyViewHolder) mEmptyView.getTag();
	if (eh == null) {
	    throw new RuntimeException("EmptyViewHolder is null in updateEmptyView()");
	}

	// Always hides the progress bar, whatever pdVisible is.
	eh.pb.setVisibility(View.GONE);
	eh.tv.setText(textRes);
	eh.btn.setVisibility(btnVisible);
    }

    public void setNoDataView(String text) {
	final String te = text;
	EmptyViewHolder eh = (EmptyViewHolder) mEmptyView.getTag();
	if (eh == null) {
	    throw new RuntimeException("EmptyViewHolder is null in updateEmptyView()");
	}
	final EmptyViewHolder eh1 = eh;
	// Posting to the text view makes the text change run on the UI thread, so this may be called
	// from any thread.
	eh.tv.post(new Runnable() {
	    public void run() {
		eh1.tv.setText(te);
	    }
	});
    }

    /**
     * 更新图片
     * 
     * @param position
     * @param bitmap
     * @return
     */
    public boolean onUpdateImage(int position, Bitmap bitmap) {
	// Returns true only when an optimizer is set and took the bitmap; on false the Handler falls
	// back to notifyDataSetChanged() to redraw the whole grid.
	boolean b = false;
	if (mOptimizer != null) {
	    mOptimizer.onUpdateBitmap(position, bitmap);
	    b = true;
	}
	return b;
    }

    /**
     * 是否有前置数据，当有时将所有数据强制设置为这些数据
     * 
     * @return
     */
    protected int preGetCount() {
	// -1 means no preset count; getCount keeps a preset value only when it is positive and not
	// larger than the number of loaded items.
	return -1;
    }

    public void loadContent() {
	// After a failed request the next load is treated as a retry, which re-sends the current
	// request instead of asking the subclass for a new one.
	if (isRequestError) {
	    loadContent(true);
	} else {
	    loadContent(false);
	}

    }

    /**
     * pageInfo is {current page, total pages}. A total of 0 loads nothing, and nothing is loaded
     * when the current page is past the total. Examples: {1, 1} and {-1, 5} count as a single page
     * and post the request when the current page is at most 1; {3, 5} posts normally; {6, 5} does
     * nothing.
     */
    public void loadContent(boolean isRetry) {
	isLoading = true;
	isRequestError = false;
	boolean isOnlyPage = false;
	int[] pageInfo = getPageInfo();

	LogX.e("", "pageInfo[0]-----------" + pageInfo[0]);
	LogX.e("", "pageInfo[1]-----------" + pageInfo[1]);

	if (pageInfo == null || pageInfo.length < 1) {
	    throw new RuntimeException("Something is wrong with pageInfo[] definition.");
	}
	if (pageInfo[1] != 0) {
	    if (pageInfo[0] < 0 || pageInfo[1] == 1) {
		isOnlyPage = true;
	    }

	    if (pageInfo[0] <= pageInfo[1]) {
		if (isRetry) {
		    // Retry path: every queued failed image whose item still lacks a bitmap and has a
		    // usable URL is requested again, then the queue is emptied.
		    synchronized (syncLock) {
			Iterator<ItemHolder> it;

			if (mErrorImageRequests.size() > 0) {
			    it = mErrorImageRequests.iterator();
			    while (it.hasNext()) {
				ItemHolder ih = it.next();
				if (ih != null && ih.bitmap == null && !ih.isRequestingImg && ih.mImgUrl != null
					&& ih.mImgUrl.length() > MIN_IMG_URL_CHARACTERS) {
				    ih.isRequestingImg = true;
				    DefaultImageRequest imgRequest = new DefaultImageRequest(mImageListener, ih.mImgUrl);
				    imgRequest.bindData(ih);
				    imgRequest.httpGet();
				}
			    }
			    mErrorImageRequests.clear();
			}
		    }

		    // Re-sends the last request object that was posted, if any.
		    if (mCurrentReqeust != null) {
			// refresh the current request.
			mCurrentReqeust.httpPost();
		    }
		} else {
		    // Non-retry path: a fresh request from the subclass becomes mCurrentReqeust only when
		    // it is actually posted.
		    Request reqeust = getRequest();
		    if (isOnlyPage && pageInfo[0] <= 1 && reqeust != null) {
			mCurrentReqeust = reqeust;
			reqeust.httpPost();
		    } else if (!isOnlyPage && pageInfo[0] <= pageInfo[1] && reqeust != null) {
			mCurrentReqeust = reqeust;
			reqeust.httpPost();
		    }
		}
	    }
	}
    }

    public void setIsfirst(boolean isFirst) {
	isfirst = isFirst;
    }

    /**
     * 图片优化类
     */
    private CompRequestListOptimizer mOptimizer;

    /**
     * 设置列表优化器
     * 
     * @param optimizer
     */
    public void setListOptimizer(CompRequestListOptimizer optimizer) {
	mOptimizer = optimizer;
    }

    /**
     * 释放Adapter中网络请求相关的资源
     * <p>
     * 调用该方法使用Adapter的代码应该进一步调用： <li>{@link #destory()}
     * <p>
     * 先调用本方法还是调用destory()方法两者都可行，但释放完需要调用destory<br>
     * 在destory方法中，最终也会调用release()，<b>即不产生任何依赖问题</b>
     * 
     */
    public void release() {
	// Cancels every image request still in flight and moves its item to the failure queue, so a
	// later loadContent(true) fetches those pictures again; the adapter stays usable afterwards.
	synchronized (syncLock) {
	    if (mImageRequests != null && mImageRequests.size() > 0) {
		Iterator<Map.Entry<ItemHolder, TaskController>> it = mImageRequests.entrySet().iterator();
		Map.Entry<ItemHolder, TaskController> e;
		while (it.hasNext()) {
		    e = it.next();
		    e.getValue().cancel();// 取消未完成的网络访问
		    e.getKey().isRequestingImg = false;
		    // 存储到失败队列中，以便以后能够发起重新请求
		    mErrorImageRequests.add(e.getKey());
		}
		mImageRequests.clear();
	    }
	}
    }

    /**
     * 销毁Adapter中存储的数据资源。
     * <p>
     * 调用该方法使用Adapter的代码为了能够使在页面关闭时释放资源，应该在onDestroy里进行调用 <li>
     * {@link #destory()}
     * <p>
     * 取消其中的网络请求，释放所有Item的资源，释放列表中的队列！
     * 
     * @see #release()<b>不需要</b>在本方法前调用release()
     */
    public void destory() {
	// Cancels pending images first, then recycles every item bitmap and drops all lists;
	// afterwards isDead() is true so late parser callbacks are ignored, and the Handler ignores
	// messages because mList is null.
	release();
	synchronized (syncLock) {
	    if (mErrorImageRequests != null) {
		mErrorImageRequests.clear();
	    }
	    mErrorImageRequests = null;

	    if (mContentList != null) {
		int s = mContentList.size();
		for (int i = 0; i < s; i++) {
		    if (mContentList.get(i).bitmap != null && mContentList.get(i).bitmap.isRecycled() == false) {
			mContentList.get(i).bitmap.recycle();
			mContentList.get(i).bitmap = null;
		    }
		}
		mContentList.clear();

		System.gc();
	    }
	    mContentList = null;

	    if (mTempList != null) {
		mTempList.clear();
	    }
	    mTempList = null;

	    if (mCurrentJsonParcel != null) {
		mCurrentJsonParcel.clear();
	    }
	    mCurrentJsonParcel = null;

	    if (mImageRequests != null) {
		mImageRequests.clear();
	    }
	    mImageRequests = null;

	    mList = null;
	}
	mLeakedException = null;
    }
    
    /**
     * 通过key从当前内容中获取string
     * 
     * @param position
     * @param key
     * @return
     */
    public String getStringInContentList(int position, String key) {
	// Returns the string field for the row, or null when the key is missing (the
	// NullPointerException is logged) or the position is outside the loaded items (a warning is
	// logged).
	String val = null;
	synchronized (syncLock) {
	    if (position >= 0 && position < mContentList.size()) {
		try{
		    val = mContentList.get(position).jsonPacel.get(key).getString();
		}catch(NullPointerException e){
		    LogX.je(this, e);
		}
	    } else {
		LogX.jw(this, new Throwable("IndexOutOfBoundsException in getStringInContentList()!"));
	    }
	}
	return val;
    }
    
    /**
     * 通过key从当前内容中获取string
     * 
     * @param position
     * @param key
     * @return
     */
    public String getFlightOrderStringInContentList(int position, String key) {
	// Same lookup as getStringInContentList, returning null on a missing key or an out-of-range
	// position.
	String val = null;
	synchronized (syncLock) {
	    if (position >= 0 && position < mContentList.size()) {
		try{
		    val = mContentList.get(position).jsonPacel.get(key).getString();
		}catch(NullPointerException e){
		    LogX.je(this, e);
		}
	    } else {
		LogX.jw(this, new Throwable("IndexOutOfBoundsException in getStringInContentList()!"));
	    }
	}
	return val;
    }
    
    /**
     * 通过key从当前内容中获取int值，以string返回
     * 
     * @param position
     * @param key
     * @return
     */
    public String getIntInContentList(int position, String key) {
	// Reads the field as an int and returns its decimal text, e.g. 12 becomes "12"; null on a
	// missing key or out-of-range position.
	String val = null;
	synchronized (syncLock) {
	    if (position >= 0 && position < mContentList.size()) {
		try{
		    val = mContentList.get(position).jsonPacel.get(key).getInt()+"";
		}catch(NullPointerException e){
		    LogX.je(this, e);
		}
	    } else {
		LogX.jw(this, new Throwable("IndexOutOfBoundsException in getStringInContentList()!"));
	    }
	}
	return val;
    }
    
    /**
     * 通过key从当前内容中获取int值，以string返回
     * 
     * @param position
     * @param key
     * @return
     */
    public String getFlightOrderInContentList(int position, String key) {
	// Same as getIntInContentList: int field as decimal text, or null.
	String val = null;
	synchronized (syncLock) {
	    if (position >= 0 && position < mContentList.size()) {
		try{
		    val = mContentList.get(position).jsonPacel.get(key).getInt()+"";
		}catch(NullPointerException e){
		    LogX.je(this, e);
		}
	    } else {
		LogX.jw(this, new Throwable("IndexOutOfBoundsException in getStringInContentList()!"));
	    }
	}
	return val;
    }
    
    /**
     * Reads the field as a double and returns Java's text form of it, e.g. 12.5 becomes "12.5";
     * null on a missing key or out-of-range position.
     */
    public String getFlightOrderDoubleContentList(int position, String key) {
    	String val = null;
    	synchronized (syncLock) {
    	    if (position >= 0 && position < mContentList.size()) {
    		try{
    		    val = mContentList.get(position).jsonPacel.get(key).getDouble()+"";
    		}catch(NullPointerException e){
    		    LogX.je(this, e);
    		}
    	    } else {
    		LogX.jw(this, new Throwable("IndexOutOfBoundsException in getStringInContentList()!"));
    	    }
    	}
    	return val;
        }
    /**
     * 从当前解析的JSON对象中根据Key获取String
     * 
     * @see #mCurrentJsonParcel
     * @param key
     * @return
     */
    public String getStringInJSONPacel(String key) {
	// Reads from the top-level fields of the last successful response (used by getTotalPage for
	// the total count); for the "orders" layout values are read as ints and turned into text,
	// otherwise read as strings.
	String val = null;
	if (mCurrentJsonParcel != null && mCurrentJsonParcel.get(key) != null) {
	    try{
		if("orders".equals(getJSONListKeyName())){
		    val = mCurrentJsonParcel.get(key).getInt()+"";
		}else {
		    val = mCurrentJsonParcel.get(key).getString();
		}
	    }catch(NullPointerException e){
		LogX.je(this, e);
	    }
	}
	return val;
    }

    @Override
    public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
	// Starts from an empty row list, so a response lacking the expected list key is reported as
	// "no data" rather than reusing the previous page's rows.
	mGetList = new ArrayList<Map<String, DefaultJSONParser.JSONDataHolder>>();
	if (!isDead()) {
	    synchronized (syncLock) {
		isRequestError = false;
		if (mCurrentJsonParcel == null) {
		    mCurrentJsonParcel = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
		}
		mCurrentJsonParcel.clear();
		// Three response layouts: "orders" takes fields from the orders object and rows from
		// orders.datas; "rows" takes fields from the rows object and rows from rows.row; any other
		// non-null key takes the whole top-level map and the list stored under that key.
		if("orders".equals(getJSONListKeyName())){
		    mCurrentJsonParcel.putAll(jsonParcel.get("orders").getJsonObjectMap());
		    mGetList = ((DefaultJSONParser.JSONDataHolder) jsonParcel.get("orders").getJsonObjectMap()
			    .get("datas")).getList();
		}else if("rows".equals(getJSONListKeyName())){
		    if(jsonParcel.get("rows") != null){
			mCurrentJsonParcel.putAll(jsonParcel.get("rows").getJsonObjectMap());
			mGetList = ((DefaultJSONParser.JSONDataHolder) jsonParcel.get("rows").getJsonObjectMap()
				.get("row")).getList();
		    }
		}else if (getJSONListKeyName() != null) {
		    mCurrentJsonParcel.putAll(jsonParcel);
		    if(jsonParcel.get(getJSONListKeyName()) != null){
			mGetList = jsonParcel.get(getJSONListKeyName()).getList();
		    }
		}

		// In background the parse result is only queued as a message; the rows still go into
		// mTempList and are merged when the message is later sent.
		if (isInBackground()) {
		    addDataBackground(mGetList);// Do not handle mGetList directly
			// in background
		} else {
		    addDataForeground(mGetList);
		}
		isLoading = false;

		getPageInfo();
	    }
	}
    }

    private boolean isBackground;

    /**
     * 后台状态下暂存的界面更新消息，<br>
     * 从后台恢复时在checkViewStatus()中统一发送
     */
    private Set<Message> backgroundUIMsgs;

    /**
     * Stages the new rows in mTempList with positions continuing after the current content, e.g.
     * 20 rows already shown give new positions 20 to 39; the Handler merges them on
     * MSG_JSON_PARSE_OVER. A null or empty list sends the no-data message instead.
     */
    private void addDataForeground(List<Map<String, DefaultJSONParser.JSONDataHolder>> list) {
	if (list != null && list.size() > 0) {
	    if (mTempList != null) {
		if (!mTempList.isEmpty()) {
		    // mTempList must have been merged and cleared by the Handler before the next response
		    // arrives; a second response staged before that throws here.
		    throw new RuntimeException(
			    "Data in mTempList hasn't been handled since last request. mTempList should be empty!");
		} else {
		    Iterator<Map<String, DefaultJSONParser.JSONDataHolder>> it = list.iterator();
		    int index = mContentList.size();
		    while (it.hasNext()) {
			mTempList.add(new ItemHolder(it.next(), index++));
		    }
		    mHandler.sendEmptyMessage(MSG_JSON_PARSE_OVER);
		}
	    }
	} else {
	    mHandler.sendEmptyMessage(MSG_JSON_PARSE_OVER_WITHOUT_DATA);
	}
    }

    /**
     * Same staging as addDataForeground, but the resulting message is stored in backgroundUIMsgs
     * instead of being sent.
     */
    private void addDataBackground(List<Map<String, DefaultJSONParser.JSONDataHolder>> list) {
	if (list != null && list.size() > 0) {
	    if (mTempList != null) {
		if (!mTempList.isEmpty()) {
		    throw new RuntimeException(
			    "Data in mTempList hasn't been handled since last request. mTempList should be empty!");
		} else {
		    Iterator<Map<String, DefaultJSONParser.JSONDataHolder>> it = list.iterator();
		    int index = mContentList.size();
		    while (it.hasNext()) {
			mTempList.add(new ItemHolder(it.next(), index++));
		    }
		    // backgroundUIMsgs is a LinkedHashSet of distinct Message objects, so each parse
		    // result queues its own message, and stored messages are later sent in the order they
		    // came.
		    backgroundUIMsgs.add(obtainEmptyMessage(MSG_JSON_PARSE_OVER));
		}
	    }
	} else {
	    backgroundUIMsgs.add(obtainEmptyMessage(MSG_JSON_PARSE_OVER_WITHOUT_DATA));
	}
    }

    @Override
    public void parserJSONError(int errorCode, String why) {
	if (!isDead()) {
	    LogX.e(this, "--= errorCode : " + errorCode + " =--  why : " + why);
	    // Marks the failure so the next loadContent() or the retry button re-sends the current
	    // request.
	    isRequestError = true;

	    // The retry state is shown only while the empty view is visible, i.e. when the grid has no
	    // rows; with rows present the error is only logged.
	    if (mEmptyView.getVisibility() == View.VISIBLE) {
		updateUi(MSG_EMPTY_VIEW_TORETRY);
	    } else {
		LogX.e(this, "MSG_FOOT_VIEW_TORETRY : " + why);
	    }

	    isLoading = false;
	}
    }

    @Override
    public void onParseOver(Bitmap bitmap, Object... params) {
	if (!isDead()) {
	    synchronized (syncLock) {
		// params[0] is the item bound with bindData() when the request was made, so it must be an
		// ItemHolder.
		ItemHolder ih = (ItemHolder) params[0];

		// A result for an item no longer in the content, for example after removeItem(), is
		// ignored.
		if (mContentList.contains(ih)) {
		    ih.bitmap = bitmap;
		    if (mImageRequests != null && mImageRequests.size() > 0) {
			mImageRequests.remove(ih);
		    }
		    // The message carries the item, whose mPosition tells the optimizer which cell to
		    // redraw.
		    updateUi(obtainMessage(MSG_UPDATE_BITMAP, ih));
		    ih.isRequestingImg = false;
		}
	    }
	}
    }

    @Override
    public void parserImageError(int errorCode, String why, Object... params) {
	if (!isDead()) {
	    synchronized (syncLock) {
		ItemHolder ih = (ItemHolder) params[0];

		if (mContentList != null && mErrorImageRequests != null && mImageRequests != null
			&& mContentList.contains(ih)) {
		    // Only items that still lack a picture and have a usable URL are queued for a later
		    // retry.
		    if (ih.bitmap == null && ih.mImgUrl != null && ih.mImgUrl.length() > MIN_IMG_URL_CHARACTERS) {
			mErrorImageRequests.add(ih);
		    }

		    if (mImageRequests != null && mImageRequests.size() > 0) {
			mImageRequests.remove(ih);
		    }

		    ih.isRequestingImg = false;
		}
	    }
	}
    }

    @Override
    public int getCount() {
	synchronized (syncLock) {
	    int count = 0;

	    if (mComponentError) {
		count = 0;
	    } else {
		// Sends any UI messages queued while in background, so the first getCount after returning
		// to foreground applies them.
		checkViewStatus();

		// This method is expected to be selectively overriden by subclass.
		count = preGetCount();

		if (mContentList != null) {
		    mSum=mContentList.size();
		    if (count > 0 && mSum > 0 && count <= mSum) {
			// Keep the preset count.
		    } else {
			int[] page = getpage();
			// One extra row is reported when more pages remain and the total is known. Examples
			// with 20 loaded items: page {1, 3} gives 21, {3, 3} gives 20, and an unknown total
			// gives 20; the subclass getView must handle the extra position.
			if (page[0] < page[1] && page[1] != UNKNOW_TOTAL_PAGES) {
			    count = mSum+1;
			} else {
			    count = mSum;
			}
		    }
		} else {
		    count = 0;
		}
	    }

	    return count;
	}
    }

    @Override
    public final Object getItem(int position) {
	synchronized (syncLock) {
	    return mContentList.get(position);
	}
    }

    @Override
    public final long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	synchronized (syncLock) {

	    View view = null;

	    try {
		// mImageUrl is one buffer shared by all getView calls, so it is emptied before the
		// subclass writes this row's URL into it.
		if (mImageUrl.length() > 0) {
		    mImageUrl.delete(0, mImageUrl.length());
		}
		view = getView(position, convertView, parent, mImageUrl);

		if (mImageUrl.length() > MIN_IMG_URL_CHARACTERS) {
		    checkImageRequest(position, mImageUrl.toString());
		}

		// Position 0 takes focus each time it is built.
		if (position == 0) {
		    view.requestFocus();
		}
	    } catch (Exception e) {
		e.printStackTrace();
		mHandler.sendEmptyMessage(MSG_COMPONENT_ERROR);
		view = new View(mInflater.getContext());
	    }
	    return view;
	}
    }

    /**
     * Ensure App don't crash for the missing of the function of release.
     */
    @Override
    protected void finalize() throws Throwable {
	// Runs only when destory() was never called: the stack trace of the adapter's creation is
	// logged and the resources are freed here.
	if (mLeakedException != null) {
	    LogX.je(TAG, mLeakedException);
	    destory();// Also calls release().
	}
	LogX.d(this, "--------------finalize()-------------");
	super.finalize();
    }

    /**
     * Starts at most one image request per item: none while one is in flight or once a bitmap
     * exists. The item is bound to the request so it comes back as params[0] in the callbacks, and
     * the controller is kept so release() can cancel it.
     */
    private void checkImageRequest(Integer pos, String imgUrl) {
	synchronized (syncLock) {
	    ItemHolder ih = mContentList.get(pos);
	    if (ih != null && ih.bitmap == null && !ih.isRequestingImg && imgUrl != null
		    && imgUrl.length() > MIN_IMG_URL_CHARACTERS) {
		ih.isRequestingImg = true;

		ih.mImgUrl = imgUrl;

		DefaultImageRequest imgRequest = new DefaultImageRequest(mImageListener, imgUrl);
		imgRequest.bindData(ih);
		mImageRequests.put(ih, imgRequest.httpGet());
	    }
	}
    }

    /**
     * 重要的逻辑代码<br>
     * 创建空视图并添加到列表的父布局中
     * 
     * @param list
     * @param needReLayoutEmptyView
     */
    private void initEmptyView(GridView list, boolean needReLayoutEmptyView) {
	View ev = mInflater.inflate(R.layout.component_list_empty_view, null);
	EmptyViewHolder eh = new EmptyViewHolder();
	eh.paddingTopObj = (TextView) ev.findViewById(R.id.compListEmptyViewPaddingTop);
	eh.pb = (ProgressBar) ev.findViewById(R.id.compListEmptyViewProgressBar);
	eh.tv = (TextView) ev.findViewById(R.id.compListEmptyViewLoadingText);
	eh.btn = (Button) ev.findViewById(R.id.compListEmptyRetryButton);
	eh.tv.setTextSize(TextUtil.formateTextSize("40"));
	// The retry button shows the loading state, then either reloads from scratch after a component
	// error or retries the failed request, but only when no load is already running.
	eh.btn.setOnClickListener(new View.OnClickListener() {
	    public void onClick(View v) {
		updateUi(MSG_EMPTY_VIEW_TOLOADING);
		if (mComponentError) {
		    mComponentError = false;
		    loadContent(false);
		} else if (!isLoading) {
		    loadContent(true);
		}
	    }
	});
	ev.setTag(eh);
	// With needReLayoutEmptyView the empty view starts at zero size, leaving
	// setEmptyViewPaddingTop to give it real layout parameters; otherwise it fills the list's
	// parent.
	if (needReLayoutEmptyView) {
	    ((ViewGroup) list.getParent()).addView(ev, new ViewGroup.LayoutParams(0, 0));
	} else {
	    ((ViewGroup) list.getParent()).addView(ev, new ViewGroup.LayoutParams(
		    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
	// The GridView shows this view instead of itself whenever the adapter reports no rows.
	list.setEmptyView(ev);
	mEmptyView = ev;
    }

    private void updateUi(int what) {
	// In background the message is stored instead of sent; the set keeps insertion order, so
	// checkViewStatus replays messages in the order they came.
	if (!isInBackground()) {
	    mHandler.sendEmptyMessage(what);
	} else {
	    if (backgroundUIMsgs != null) {
		backgroundUIMsgs.add(obtainEmptyMessage(what));
	    }
	}
    }

    private void updateUi(Message msg) {
	if (!isInBackground()) {
	    mHandler.sendMessage(msg);
	} else {
	    if (backgroundUIMsgs != null) {
		backgroundUIMsgs.add(msg);
	    }
	}
    }

    private void forceUpdateUi(Message msg) {
	mHandler.sendMessage(msg);
    }

    /**
     * Sends every stored background message in order, then clears the set so none is sent twice.
     */
    public void checkViewStatus() {
	if (backgroundUIMsgs != null) {
	    Iterator<Message> it = backgroundUIMsgs.iterator();
	    while (it.hasNext()) {
		forceUpdateUi(it.next());
	    }
	    backgroundUIMsgs.clear();
	}
    }

    private Message obtainEmptyMessage(int what) {
	Message msg = mHandler.obtainMessage();
	msg.what = what;
	msg.obj = null;
	return msg;
    }

    private Message obtainMessage(int what, Object obj) {
	Message msg = mHandler.obtainMessage();
	msg.what = what;
	msg.obj = obj;
	return msg;
    }

    /**
     * Created during construction with the no-argument constructor, so messages run on the looper
     * of the thread that built the adapter. After destory() sets mList to null every message is
     * ignored.
     */
    private Handler mHandler = new Handler() {
	public void handleMessage(Message msg) {
	    if (mList != null) {
		switch (msg.what) {
		case MSG_REFRESH_LIST_VIEW:
		    notifyDataSetChanged();
		    break;
		case MSG_EMPTY_VIEW_TORETRY:
		    updateEmptyView(R.string.comp_list_empty_text, View.GONE, View.VISIBLE);
		    break;
		case MSG_EMPTY_VIEW_TOLOADING:
		    updateEmptyView(R.string.loading, View.VISIBLE, View.GONE);
		    break;
		case MSG_JSON_PARSE_OVER_WITHOUT_DATA:
		    // The loading indicator and the retry button are both hidden, leaving only the no-data
		    // text.
		    updateEmptyView(R.string.comp_list_no_data, View.GONE, View.GONE);
		    break;
		case MSG_NO_DATA:
		    updateEmptyView(R.string.comp_list_empty_text, View.GONE, View.GONE);
			notifyDataSetChanged();
		    break;
		case MSG_UPDATE_BITMAP:
		    ItemHolder ih = (ItemHolder) msg.obj;
		    if (ih != null) {
			if (!onUpdateImage(ih.mPosition, ih.bitmap)) {
			    notifyDataSetChanged();
			}
		    }
		    break;
		case MSG_COMPONENT_ERROR:
		    updateEmptyView(R.string.comp_list_empty_text, View.GONE, View.VISIBLE);
		    mComponentError = true;
		    notifyDataSetChanged();
		    break;
		case MSG_JSON_PARSE_OVER:
		    // The merge happens here, under syncLock, so mContentList only grows on the Handler's
		    // thread; parser threads touch only mTempList.
		    if (mTempList != null) {
			if (!mTempList.isEmpty()) {
			    synchronized (syncLock) {
				if(mContentList != null && mTempList != null){
				    mContentList.addAll(mTempList);
				    mTempList.clear();
				    
				    // The static flag from OrderListAdapter decides whether every merge is
				    // followed by sorting the content by lastUpdate.
				    if(OrderListAdapter.isOrderListAdapter){
					doSort();
				    }
				}
			    }
			    notifyDataSetChanged();
			    if (isfirst) {
				mList.requestFocus();
			    }
			} else {
			    notifyDataSetChanged();
			}
		    }
		default:
		    break;
		}
	    }
	}
    };

    private boolean isInBackground() {
	return isBackground;
    }

    private boolean isDead() {
	synchronized (syncLock) {
	    // A destroyed adapter (content list set to null by destory()) counts as dead, and parser
	    // callbacks then do nothing.
	    boolean isDead = (mContentList == null ? true : false);

	    if (isDead) {
		LogX.jw(this, new Throwable("CompRequestListAdapter is dead when handle parser over procedure."));
	    }

	    return isDead;
	}
    }
    
    protected void removeItem(int possition){
	if(mContentList!=null && mContentList.size()>0){
	    // Throws IndexOutOfBoundsException when the position is not below the item count.
	    mContentList.remove(possition);
	    // The rows below move up one, so their positions (which redraw their pictures) follow.
	    for (int i = possition; i < mContentList.size(); i++)
		mContentList.get(i).mPosition = i;
	    mHandler.sendEmptyMessage(MSG_REFRESH_LIST_VIEW);
	}else{
	    // With no items left, the grid is refreshed and the empty view switches to the no-data
	    // text.
	    notifyDataSetChanged();
	    mHandler.sendEmptyMessage(MSG_JSON_PARSE_OVER_WITHOUT_DATA);
	}
    }

    /**
     * No data to display.
     */
    protected void noDisplayEmptyView() {
	mHandler.sendEmptyMessage(MSG_NO_DATA);
    }

    public void setBackground(boolean bg) {
	// While true, parse results and updateUi messages are held back until checkViewStatus runs
	// with this set to false.
	this.isBackground = bg;
    }

    /**
     * 重要的使用方法<br>
     * 设置空视图顶部的留白高度
     * 
     * @param paddingTop
     */
    public void setEmptyViewPaddingTop(int paddingTop) {
	// A zero value is ignored. Otherwise the empty view is given full-size RelativeLayout
	// parameters and its top spacer is made paddingTop pixels tall; the empty view's parent must
	// be a RelativeLayout for these parameters to apply.
	if (paddingTop != 0 && mEmptyView != null && mEmptyView.getTag() != null) {
	    mEmptyView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
		    RelativeLayout.LayoutParams.FILL_PARENT));
	    ((EmptyViewHolder) mEmptyView.getTag()).paddingTopObj.setLayoutParams(new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.WRAP_CONTENT, paddingTop));
	}
    }

    /**
     * Selects how onParseOver reads the response: "orders" and "rows" are nested layouts, any
     * other non-null value names a top-level list, and null yields no rows.
     */
    public abstract String getJSONListKeyName();

    /**
     * 取得总条目数量
     * 
     * @return
     */
    public abstract String getAllCount();

    /**
     * getPageInfo
     * <p>
     * 强制要求返回长度为2的数组<br>
     * 数组的格式为{[当前页], [总共页数]}<br>
     * 将页面相关的内容写于此项
     * 
     * @return
     */
    public abstract int[] getPageInfo();

    /**
     * 此处可能参考getPageInfo重构
     * 
     * @return
     */
    public abstract int[] getpage();

    /**
     * getRequest
     * <p>
     * 将请求类似的内容写于此项
     * 
     * @return
     */
    public abstract Request getRequest();

    /**
     * 获取View, 此方法为常用的方法
     * 
     * @param position
     * @param convertView
     * @param parent
     * @param iUrl
     *            (Out Parameter), the image url of the item; an image request is made if it is long enough.
     * @return
     */
    public abstract View getView(int position, View convertView, ViewGroup parent, StringBuffer iUrl);
}
