/*
 * Drives a paged ListView whose rows and request come from a subclass. loadContent posts the
 * subclass request on a tunnel thread, and onParseOver turns each parsed JSON record into an
 * ItemHolder staged in mTempList; the handler then appends them to mContentList on its own thread
 * and refreshes. getView lets the subclass build the row, then maps up to three image URLs per row
 * to flat item indexes and starts one download per item; the bitmap callbacks store the result or
 * queue the item for a later retry. An empty view and a footer show loading, retry and no-data
 * states. UI messages go straight to the handler, or are queued while setBackground(true) and
 * replayed on the next getCount; most shared state is guarded by syncLock, and destory nulls the
 * lists so later callbacks return early.
 */
package com.mivaro.tv.ebuy.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.DefaultImageListener;
import com.mivaro.tv.ebuy.net.parser.img.IImageParseOverListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser.JSONDataHolder;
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
import java.util.Map.Entry;
import java.util.Set;

/**
 * 该类为ListView请求并展示数据的适配器，会自动展示出正在加载视图，重试机制，暂无数据视图以及文本和图片的异步加载机制。
 */
public abstract class ComHotZoneRequestListAdapter extends BaseAdapter implements IJSONParseOverListener, IImageParseOverListener, OnScrollListener {
    /**
     * 总页数未知时的取值
     */
    public final static int UNKNOW_TOTAL_PAGES = Integer.MAX_VALUE;
    private final static String TAG = "CompRequestListAdapter";
    /**
     * Set once by the constructor and nulled by destory; while it is null the handler ignores
     * every message.
     */
    private ListView mList;
    /**
     * mContentList is the flat item list, one ItemHolder per JSON record, where an item's index
     * equals its mPosition; mTempList holds a freshly parsed batch until the handler merges it.
     */
    private List<ItemHolder> mContentList, mTempList;
    /**
     * Downloads in flight keyed by their item, kept so release can cancel each one.
     */
    private HashMap<ItemHolder, TaskController> mImageRequests;
    protected LayoutInflater mInflater;
    /**
     * Items whose image download failed or was cancelled; loadContent(true) requests them again
     * and then empties this list.
     */
    private List<ItemHolder> mErrorImageRequests;
    /**
     * True from loadContent until a parse result or a parse error arrives; while it is set,
     * onScroll and both retry buttons do not start another load.
     */
    private boolean isLoading;
    /**
     * Set when getView threw; getCount then reports 0 rows until the empty view's retry button
     * clears it.
     */
    private boolean mComponentError;
    /**
     * Blocks onScroll auto-loading after a failed page request, until the next loadContent or a
     * successful parse resets it.
     */
    private boolean isRequestError;
    private ITunnelThread mITT;
    /**
     * The last request posted; a retry posts this same object again instead of asking getRequest
     * for a new one.
     */
    private Request mCurrentReqeust;
    /**
     * Top-level fields of the latest response, replaced on each onParseOver and read by
     * getStringInJSONPacel, for example by getTotalPage.
     */
    private HashMap<String, JSONDataHolder> mCurrentJsonParcel;
    /**
     * When set, new bitmaps are handed to it by onUpdateImage and the whole list is not redrawn.
     */
    private CompRequestListOptimizer mOptimizer;
    /**
     * Items per list row; getCount divides the item count by it and getView clears this many slots
     * of mImageUrl, so it must not exceed that array's length.
     */
    protected int listRow = 1;
    protected String[] mImageUrl; // 假如一页一行显示内容，此数组为一个元素长度；假如两页一行显示内容，此数组为两个页元素长度
    private View mEmptyView;
    private View mFootView;
    private static final int MSG_REFRESH_LIST_VIEW = 0;
    private static final int MSG_EMPTY_VIEW_TORETRY = 1;
    private static final int MSG_EMPTY_VIEW_TOLOADING = 2;
    private static final int MSG_FOOT_VIEW_TOLOADING = 3;
    private static final int MSG_FOOT_VIEW_TORETRY = 4;
    private static final int MSG_FOOT_VIEW_TOHIDE = 5;
    private static final int MSG_FOOT_VIEW_REMOVE = 6;
    private static final int MSG_JSON_PARSE_OVER = 7;
    private static final int MSG_UPDATE_BITMAP = 8;
    private static final int MSG_JSON_PARSE_OVER_WITHOUT_DATA = 9;
    private static final int MSG_COMPONENT_ERROR = 1000;
    /**
     * Handler() binds to the looper of the constructing thread, so every case below runs on that
     * thread; when mList is null after destory, each message is dropped.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (mList != null)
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
            case MSG_FOOT_VIEW_TOLOADING:
                makeFootToLoading();
                break;
            // Retry state of the footer: spinner and loading text hidden, retry text and button
            // shown.
            case MSG_FOOT_VIEW_TORETRY:
            {
                if (mList == null || mFootView == null) {
                    throw new RuntimeException("mList or mFootView is null in MSG_FOOT_VIEW_TORETRY()");
                }
                FootViewHolder fh = (FootViewHolder) mFootView.getTag();
                if (fh == null) {
                    throw new RuntimeException("FootViewHolder is null in MSG_FOOT_VIEW_TORETRY()");
                }
                mFootView.setVisibility(View.VISIBLE);
                fh.pb.setVisibility(View.GONE);
                fh.loadingText.setVisibility(View.GONE);
                fh.retryText.setVisibility(View.VISIBLE);
                fh.btn.setVisibility(View.VISIBLE);
            }
                break;
            // Only hides the footer, so a later page load can make it visible again in the loading
            // state.
            case MSG_FOOT_VIEW_TOHIDE:
                if (mFootView != null && mList != null && mList.getFooterViewsCount() > 0) {
                    mFootView.setVisibility(View.GONE);
                }
                break;
            case MSG_FOOT_VIEW_REMOVE:
                removeFoot();
                break;
            // Merging here keeps mContentList changes on the handler's thread; an empty batch
            // still triggers a refresh.
            case MSG_JSON_PARSE_OVER:
                if (mTempList != null) {
                    if(mTempList.isEmpty()){
                        notifyDataSetChanged();
                    }else{
                        // The lock is needed because the parse callback fills mTempList from
                        // another thread.
                        synchronized (syncLock) {
                            if (mContentList != null && mTempList != null) {
                                mContentList.addAll(mTempList);
                                mTempList.clear();
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
                break;
            case MSG_UPDATE_BITMAP:
                ItemHolder ih = (ItemHolder) msg.obj;
                // onUpdateImage returns false when no optimizer is set, and then the whole list is
                // refreshed to show the bitmap.
                if (ih != null && !onUpdateImage(ih.mPosition, ih.bitmap)) {
                    notifyDataSetChanged();
                }
                break;
            case MSG_JSON_PARSE_OVER_WITHOUT_DATA:
                // No records in the response: text only, with neither spinner nor retry button.
                updateEmptyView(R.string.comp_list_no_data, View.GONE, View.GONE);
                break;
            case MSG_COMPONENT_ERROR:
                // getView failed: the retry button is shown and mComponentError makes getCount
                // return 0, so the empty view takes over.
                updateEmptyView(R.string.comp_list_empty_text, View.GONE, View.VISIBLE);
                mComponentError = true;
                notifyDataSetChanged();
                break;
            }
        }
    };
    
    /**
     * Sets the empty view's text and the visibility of its spinner and retry button; both views
     * and the holder tag must exist or it throws.
     */
    private void updateEmptyView(int textResId, int pdVisible, int btnVisible) {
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
     * Footer loading state; loadContent calls it directly in the foreground and through the
     * handler when in background mode.
     */
    private void makeFootToLoading() {
        if (mList == null || mFootView == null) {
            throw new RuntimeException("mList or mFootView is null in makeFootToLoading()");
        }
        FootViewHolder fh = (FootViewHolder) mFootView.getTag();
        if (fh == null) {
            throw new RuntimeException("FootViewHolder is null in makeFootToLoading()");
        }
        mFootView.setVisibility(View.VISIBLE);
        fh.pb.setVisibility(View.VISIBLE);
        fh.loadingText.setVisibility(View.VISIBLE);
        fh.retryText.setVisibility(View.GONE);
        fh.btn.setVisibility(View.GONE);
    }

    private void removeFoot() {
        // After removal mFootView is null, so later hide messages find no footer and do nothing.
        if (mList != null && mFootView != null && mList.getFooterViewsCount() > 0) {
            mList.removeFooterView(mFootView);
            mFootView = null;
        }
    }

    /**
     * Returns true when an optimizer took the bitmap, telling the handler that no full refresh is
     * needed.
     */
    public boolean onUpdateImage(int position, Bitmap bm) {
        if (mOptimizer != null) {
            mOptimizer.onUpdateBitmap(position, bm);
            return true;
        }
        return false;
    }
    /**
     * Guards mContentList, mTempList, the request maps and the background message set, which
     * network callbacks and the UI both touch.
     */
    private final Object syncLock = new Object();    
    /**
     * An image URL is requested only if it is longer than this, so an eight-character URL passes
     * and a seven-character one is skipped.
     */
    private static final int MIN_IMG_URL_CHARACTERS = 7;
    /**
     * Built with this adapter and passed to every image request created here.
     */
    private DefaultImageListener mImageListener;
    /**
     * Created in the constructor and cleared by destory; if it is still set when finalize runs,
     * destory was never called, so finalize logs it and calls destory.
     */
    private RuntimeException mLeakedException;

    /**
     * 数据集总长度
     * 
     * @return
     */
    protected int preGetCount() {
        return -1;
    }

    /**
     * 获得指定页内容
     * 
     * @param position
     * @param convertView
     * @param parent
     * @param imageUrls ：为数据内容中包含的图片路径，一页对应数据中一张图片路径；注：假如一页一行的列表需要圆角图，必须另通过自身逻辑加载数据内容中的路径进行圆角处理后，再对ImageView
     *            进行赋值
     */
    public abstract View getView(int position, View convertView, ViewGroup parent, String[] imageUrls);

    /**
     * Asked for a new request on every non-retry load; returning null means nothing is posted.
     */
    public abstract Request getRequest();

    /**
     * 获取JSON串中用于获取列表内容的key值
     */
    public abstract String getJSONListKeyName();
    
    /**
     * Read by loadContent as [0] the page to load and [1] the page total: [0] below zero or [1]
     * equal to 1 means a single page, [1] equal to 0 means nothing to load. onParseOver calls it
     * too and ignores the result.
     */
    public abstract int[] getPageInfo();
    
    /**
     * Replaces any existing empty view and any footer left by an earlier adapter on the same list,
     * then adds a hidden footer; the list must already sit inside a ViewGroup parent.
     */
    public ComHotZoneRequestListAdapter(ListView list, boolean needReLayoutEmptyView) {
        mList = list;
        if (list == null) {
            throw new RuntimeException("CompRequestListAdapter : list is null!");
        }
        Context context = list.getContext();
        mInflater = LayoutInflater.from(context);
        mErrorImageRequests = new ArrayList<ItemHolder>();
        mContentList = new ArrayList<ItemHolder>();
        mTempList = new ArrayList<ItemHolder>();
        mImageRequests = new HashMap<ItemHolder, TaskController>();
        mCurrentJsonParcel = new HashMap<String, JSONDataHolder>();
        backgroundUIMsgs = new LinkedHashSet<Message>();
        mImageListener = new DefaultImageListener(this, 1);
        if (list.getEmptyView() == null) {
            initEmptyView(list, needReLayoutEmptyView);
        } else {
            // The old empty view is taken out of the parent first so the new one does not stack on
            // top of it.
            View emptyView = list.getEmptyView();
            ((ViewGroup) list.getParent()).removeView(emptyView);
            initEmptyView(list, needReLayoutEmptyView);
        }
        // initFootView stores the footer as the list's tag, so an adapter built earlier on this
        // list left its footer here.
        if (list.getTag() != null) {
            list.removeFooterView((View) list.getTag());
        }
        initFootView(list);
        mLeakedException = new IllegalStateException("The CompRequestListAdapter created and never closed, and the tunnel thread will be release after 100s");
        list.setFadingEdgeLength(0);
    } 
    public ComHotZoneRequestListAdapter(ListView list) {
        this(list, false);
    }

    /**
     * Fills an unknown page total from the response field named by key and writes it back into
     * pageInfo[1]; for example {1, UNKNOW_TOTAL_PAGES} with the field "5" sets pageInfo[1] to 5
     * and returns 5, while a missing or empty field leaves it unknown.
     */
    public static final int getTotalPage(CompRequestListAdapter adapter, int[] pageInfo, String key) {
        if (adapter != null && pageInfo != null && pageInfo.length >= 2 && key != null && key.length() > 0) {
            if (pageInfo[1] == UNKNOW_TOTAL_PAGES) {
                String pagesStr = adapter.getStringInJSONPacel(key);
                if (pagesStr != null && pagesStr.length() > 0) {
                    pageInfo[1] = Integer.valueOf(pagesStr);
                } else {
                    return UNKNOW_TOTAL_PAGES;
                }
            }
            return pageInfo[1];
        }
        return UNKNOW_TOTAL_PAGES;
    }
    
    /**加载列表中的数据逻辑
     * @param isRetry
     */
    public void loadContent(boolean isRetry) {
        // release may have killed the thread, so a live one is ensured before any request is
        // posted.
        ensureTunnelThread();
        isLoading = true;
        isRequestError = false;
        boolean isOnlyPage = false;
        int[] pageInfo = getPageInfo();
        if (pageInfo == null || pageInfo.length < 1) {
            throw new RuntimeException("Something is wrong with pageInfo[] definition.");
        }
        // A total of zero pages returns at once, posting no request and leaving the footer as it
        // is.
        if (pageInfo[1] == 0) {
            return;
        }
        // For example {-1, 7} and {2, 1} both count as a single page.
        if (pageInfo[0] < 0 || pageInfo[1] == 1) {// 假如没有分页或者只有一页数据
            isOnlyPage = true;
        }
        if (isRetry) {
            synchronized (syncLock) {
                // Each failed item is tried once more only if it still has no bitmap, no request
                // in flight and a usable URL; the rest are dropped when the list is cleared.
                if (mErrorImageRequests.size() > 0) {
                    // 重新请求返回失败的图片
                    Iterator<ItemHolder> it = mErrorImageRequests.iterator();
                    while (it.hasNext()) {
                        ItemHolder ih = it.next();
                        if (ih != null && ih.bitmap == null && !ih.isRequestingImg && ih.mImgUrl != null && ih.mImgUrl.length() > MIN_IMG_URL_CHARACTERS) {
                            ih.isRequestingImg = true;
                            DefaultImageRequest imgRequest = new DefaultImageRequest(mImageListener, ih.mImgUrl);
                            imgRequest.bindData(ih);
                            imgRequest.httpGet();
                        }
                    }
                    mErrorImageRequests.clear();
                }
            }
            if (mCurrentReqeust != null) {
                // 重新发送上一个请求
                mCurrentReqeust.httpPost(mITT);
            }
        } else {
            // 加载下一页
            Request reqeust = getRequest();
            // A single-page list is fetched only while pageInfo[0] is at most 1.
            if (isOnlyPage && pageInfo[0] <= 1 && reqeust != null) {// 假如只有一页数据
                mCurrentReqeust = reqeust;
                reqeust.httpPost(mITT);
            } else if (!isOnlyPage && pageInfo[0] <= pageInfo[1] && reqeust != null) {// 假如不止一页数据
                if (isInBackground()) {
                    updateUi(MSG_FOOT_VIEW_TOLOADING);
                } else {
                    makeFootToLoading();
                }
                mCurrentReqeust = reqeust;
                reqeust.httpPost(mITT);
            }
        }
        // Runs for retries as well: with no paging or once past the last page, such as {6, 5}, the
        // footer is taken off the list.
        if (isOnlyPage || pageInfo[0] > pageInfo[1]) {
            updateUi(MSG_FOOT_VIEW_REMOVE);
        }
    }

    /**
     * @return The footer view
     */
    public View getFootView() {
        return mFootView;
    }

    /**
     * 设置emptyView通过paddingTop的值来调整loading/retry/error/message的位置
     */
    public void setEmptyViewPaddingTop(int paddingTop) {
        // Zero leaves the layout untouched; any other value resizes the empty view and sets the
        // height of its top spacer to this many pixels.
        if (paddingTop == 0) {
            return;
        }
        if (mEmptyView != null && mEmptyView.getTag() != null) {
            mEmptyView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ((EmptyViewHolder) mEmptyView.getTag()).paddingTopObj.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, paddingTop));
        }
    }
    
    public void setListOptimizer(CompRequestListOptimizer optimizer) {
        mOptimizer = optimizer;
    }

    /**
     * Kills the tunnel thread and cancels every image download, moving each item to the failed
     * list so loadContent(true) can request it again; the adapter stays usable because the next
     * load creates a new thread.
     */
    public void release() {
        if (mITT != null) {
            mITT.kill();
        }
        synchronized (syncLock) {
            if (mImageRequests != null && mImageRequests.size() > 0) {
                Iterator<Entry<ItemHolder, TaskController>> it = mImageRequests.entrySet().iterator();
                while (it.hasNext()) {
                    Entry<ItemHolder, TaskController> entry = it.next();
                    entry.getValue().cancel();
                    entry.getKey().isRequestingImg = false;
                    mErrorImageRequests.add(entry.getKey());
                }
                mImageRequests.clear();
            }
        }
    }

    /**
     * release followed by recycling every loaded bitmap and nulling the lists and mList;
     * afterwards isDead is true, parse callbacks return early, getCount reports 0 and handler
     * messages are dropped.
     */
    public void destory() {
        release();
        synchronized (syncLock) {
            if (mErrorImageRequests != null) {
                mErrorImageRequests.clear();
            }
            mErrorImageRequests = null;
            if (mContentList != null) {
                int size = mContentList.size();
                for (int i = 0; i < size; i++) {
                    if (mContentList.get(i).bitmap != null) {
                        mContentList.get(i).bitmap.recycle();
                        mContentList.get(i).bitmap = null;
                    }
                }
                mContentList.clear();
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
     * Returns null both when the position is outside the item list and when the record has no such
     * key, in which case the NullPointerException from the missing entry is caught and logged.
     */
    public String getStringInContentList(int position, String key) {
        synchronized (syncLock) {
            String val = null;
            if (position >= 0 && position < mContentList.size()) {
                try {
                    val = mContentList.get(position).jsonPacel.get(key).getString();
                } catch (NullPointerException e) {
                    LogX.je(this, e);
                }
            }else{
                LogX.jw(this, new Throwable("IndexOutOfBoundsException in getStringInContentList()!"));
            }
            return val;
        }
    }
    
    /**
     * 用这个方法一定要慎重，因为将不知道什么时候&在什么线程中被调用。
     * 
     * @param key
     * @return
     */
    public String getStringInJSONPacel(String key) {
        // Reads mCurrentJsonParcel without taking syncLock, while onParseOver replaces its
        // contents under the lock.
        String val = null;
        if (mCurrentJsonParcel != null && mCurrentJsonParcel.get(key) != null) {
            try {
                val = mCurrentJsonParcel.get(key).getString();
            } catch (NullPointerException e) {
                LogX.je(this, e);
            }
        }
        return val;
    }

    public Bitmap getBitmap(int position) {
        synchronized (syncLock) {
            return mContentList.get(position).bitmap;
        }
    }

    /**
     * While true, updateUi queues messages in backgroundUIMsgs instead of sending them.
     */
    private boolean isBackground;

    public void setBackground(boolean isBack) {
        isBackground = isBack;
    }

    @Override
    public final int getCount() {
        // Queued background messages are sent first through checkViewStatus, so they reach the
        // handler when the list next asks for its size.
        synchronized (syncLock) {
            if (mComponentError) {
                return 0;
            }
            checkViewStatus();
            int count = preGetCount();
            // The float cast keeps a partly filled last row: 5 items with listRow 2 give ceil(2.5)
            // = 3 rows. A preGetCount of 2 then yields 2 rows, while 4 or -1 yield 3.
            int sum = mContentList == null ? 0 : (int) Math.ceil((float) mContentList.size() / listRow);
            if (count <= 0 || sum <= 0 || count > sum) {
                // 假如DataCount为0或无效，或者请求回来的序列小于计算得出来的序列
                count = mContentList == null ? 0 : sum;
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
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Clears the URL slots, lets the subclass build the row and fill them, then starts
        // downloads for the items the URLs belong to. Any exception, including one from mImageUrl
        // not yet being assigned, posts the component error and returns a blank View.
        synchronized (syncLock) {
            View retView = null;
            try {
                for (int i = 0; i < listRow; i++) {
                    mImageUrl[i] = "";
                }
                retView = getView(position, convertView, parent, mImageUrl);
                int length = mImageUrl.length;
                // With one, two or three items per row, row p covers items p*length to
                // p*length+length-1, e.g. row 4 with three per row covers items 12, 13 and 14.
                // Other lengths never trigger image loading here.
                if (length == 1) {
                    if (mImageUrl[0] != null && mImageUrl[0].length() > MIN_IMG_URL_CHARACTERS) {
                        checkImageRequest(position, mImageUrl[0]);
                    }
                } else if (length == 2) {
                    if (mImageUrl[0] != null && mImageUrl[0].length() > MIN_IMG_URL_CHARACTERS) {
                        checkImageRequest(position * 2, mImageUrl[0]);
                    }
                    if (mImageUrl[1] != null && mImageUrl[1].length() > MIN_IMG_URL_CHARACTERS) {
                        checkImageRequest((position * 2) + 1, mImageUrl[1]);
                    }
                } else if (length == 3) {
                    if (mImageUrl[0] != null && mImageUrl[0].length() > MIN_IMG_URL_CHARACTERS) {
                        checkImageRequest(position * 3, mImageUrl[0]);
                    }
                    if (mImageUrl[1] != null && mImageUrl[1].length() > MIN_IMG_URL_CHARACTERS) {
                        checkImageRequest((position * 3) + 1, mImageUrl[1]);
                    }
                    if (mImageUrl[2] != null && mImageUrl[2].length() > MIN_IMG_URL_CHARACTERS) {
                        checkImageRequest((position * 3) + 2, mImageUrl[2]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MSG_COMPONENT_ERROR);
                retView = new View(mInflater.getContext());
            }
            return retView;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // getCount of the view includes the footer, so with 20 rows and a footer the view count is
        // 21 and reaching position 20 loads the next page.
        if (!isLoading && !isRequestError && view.getLastVisiblePosition() == view.getCount() - 1) {
            loadContent(false);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Still set only if destory never ran.
        if (mLeakedException != null) {
            LogX.je(TAG, mLeakedException);
            destory();
        }
        LogX.d(this, "--------------finalize()-------------");
        super.finalize();
    }

    /**
     * The position indexes the flat item list, not the list row; the item is bound to the image
     * request so the listener can find it again.
     */
    private void checkImageRequest(Integer pos, String imgUrl) {
        // Skips items that already have a bitmap or a download in flight, so rebinding a row never
        // starts a duplicate; the controller returned by httpGet is kept for cancelling.
        synchronized (syncLock) {
            ItemHolder ih = mContentList.get(pos);
            if (ih != null && ih.bitmap == null && !ih.isRequestingImg && imgUrl != null && imgUrl.length() > MIN_IMG_URL_CHARACTERS) {
                ih.isRequestingImg = true;
                ih.mImgUrl = imgUrl;
                DefaultImageRequest imgRequest = new DefaultImageRequest(mImageListener, imgUrl);
                imgRequest.bindData(ih);
                mImageRequests.put(ih, imgRequest.httpGet());
            }
        }
    }

    /**
     * Reuses a running tunnel thread and replaces one that has stopped.
     */
    private void ensureTunnelThread() {
        IThreadPool pool = SuningEBuyConfig.getInstance().getThreadPool();
        if (mITT == null) {
            mITT = pool.forceGetTunnelThread(null);
        } else if (mITT != null && !mITT.isRunning()) {
            mITT.kill();
            mITT = pool.forceGetTunnelThread(null);
        }
    }

    private void initEmptyView(ListView list, boolean needReLayoutEmptyView) {
        final View ev = mInflater.inflate(R.layout.component_list_empty_view, null);
        EmptyViewHolder eh = new EmptyViewHolder();
        eh.paddingTopObj = (TextView) ev.findViewById(R.id.compListEmptyViewPaddingTop);
        eh.pb = (ProgressBar) ev.findViewById(R.id.compListEmptyViewProgressBar);
        eh.tv = (TextView) ev.findViewById(R.id.compListEmptyViewLoadingText);
        // 设置文本字体大小
        eh.tv.setTextSize(TextUtil.formateTextSize(40));
        eh.btn = (Button) ev.findViewById(R.id.compListEmptyRetryButton);
        eh.btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // After a component error the flag is cleared and the next page is loaded again,
                // since the retained last request is not what failed; otherwise the last request
                // and failed images are retried unless a load is already running.
                updateUi(MSG_EMPTY_VIEW_TOLOADING);
                if (mComponentError) {
                    mComponentError = false;
                    loadContent(false);
                } else {
                    if (!isLoading) {
                        loadContent(true);
                    }
                }
            }
        });
        ev.setTag(eh);
        // With needReLayoutEmptyView the empty view is added with zero size, and
        // setEmptyViewPaddingTop can later give it full size.
        if (needReLayoutEmptyView) {
            ((ViewGroup) list.getParent()).addView(ev, new LayoutParams(0, 0));
        } else {
            ((ViewGroup) list.getParent()).addView(ev, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        list.setEmptyView(ev);
        mEmptyView = ev;
    }

    private void initFootView(ListView list) {
        mFootView = mInflater.inflate(R.layout.component_list_item_foot_view, null);
        FootViewHolder fh = new FootViewHolder();
        fh.pb = (ProgressBar) mFootView.findViewById(R.id.compListItemProgressBar);
        fh.loadingText = (TextView) mFootView.findViewById(R.id.compListItemLoadingText);
        fh.retryText = (TextView) mFootView.findViewById(R.id.compListRetryViewText);
        fh.btn = (Button) mFootView.findViewById(R.id.compListRetryViewButton);
        fh.btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only acts once a request has been sent, since a retry reposts mCurrentReqeust.
                if (mCurrentReqeust != null) {
                    updateUi(MSG_FOOT_VIEW_TOLOADING);
                    if (!isLoading) {
                        loadContent(true);
                    }
                }
            }
        });

        if (mFootView != null) {
            mFootView.setTag(fh);
            // Stored on the list so that an adapter created later on the same list can find and
            // remove this footer.
            mList.setTag(mFootView);
            list.addFooterView(mFootView);
            mFootView.setVisibility(View.GONE);
        }
    }

    /**
     * Called when an HTTP response has been parsed
     */
    @Override
    public void onParseOver(Map<String, JSONDataHolder> jsonParcel) {
        // Runs on the thread that parsed the response; the lock covers replacing the fields and
        // building the new items, and isLoading is cleared only after the footer has been told to
        // hide.
        if (isDead()) {
            return;
        }
        synchronized (syncLock) {
            isRequestError = false;
            if (mCurrentJsonParcel == null) {
                mCurrentJsonParcel = new HashMap<String, JSONDataHolder>();
            }
            mCurrentJsonParcel.clear();
            mCurrentJsonParcel.putAll(jsonParcel);
            List<Map<String, JSONDataHolder>> list = jsonParcel.get(getJSONListKeyName()).getList();
            if (isInBackground()) {
                addDataBackground(list);
            } else {
                addDataForeground(list);
            }
            updateUi(MSG_FOOT_VIEW_TOHIDE);
            isLoading = false;
            getPageInfo();
        }
    }
    
    /**
     * New items are numbered from the current list size, so 20 loaded items plus 10 new ones get
     * positions 20 to 29; the merge itself is posted to the handler.
     */
    private void addDataForeground(List<Map<String, JSONDataHolder>> list) {
        if (list != null && list.size() > 0) {
            if(mTempList != null){
                int index = mContentList.size();
                for (Map<String, JSONDataHolder> map : list) {
                    mTempList.add(new ItemHolder(map, index++));
                }
                mHandler.sendEmptyMessage(MSG_JSON_PARSE_OVER);
            }
        } else {
            mHandler.sendEmptyMessage(MSG_JSON_PARSE_OVER_WITHOUT_DATA);
        }
    }

    /**
     * Queues the merge instead of sending it, and refuses a new batch while an earlier one is
     * still unmerged, since its numbering starts from the current list size.
     */
    private void addDataBackground(List<Map<String, JSONDataHolder>> list) {
        if (list != null && list.size() > 0) {
            if(mTempList != null){
                if(!mTempList.isEmpty()){
                    throw new RuntimeException("Data in mTempList hasn't been handled since last request. mTempList should be empty!");
                }
                int index = mContentList.size();
                for (Map<String, JSONDataHolder> map : list) {
                    mTempList.add(new ItemHolder(map, index++));
                }
                backgroundUIMsgs.add(obtainEmptyMessage(MSG_JSON_PARSE_OVER));
            }
        } else {
            backgroundUIMsgs.add(obtainEmptyMessage(MSG_JSON_PARSE_OVER_WITHOUT_DATA));
        }
    }

    /**
     * One parsed record: mPosition is its index in mContentList and is passed to onUpdateImage,
     * isRequestingImg prevents duplicate downloads, and mImgUrl is kept so a failed image can be
     * requested again.
     */
    public static class ItemHolder {
        public Bitmap bitmap;
        public Map<String, JSONDataHolder> jsonPacel;
        public boolean isRequestingImg;
        public int mPosition;
        public String mImgUrl;

        public ItemHolder(Map<String, JSONDataHolder> jsonPacel, int position) {
            this.jsonPacel = jsonPacel;
            this.mPosition = position;
        }
    }

    @Override
    public void parserJSONError(int errorCode, String why) {
        if (isDead()) {
            return;
        }
        LogX.e(this, "--= errorCode : " + errorCode + " =--  why : " + why);
        isRequestError = true;
        // The empty view is visible only while the list has no rows, so visibility tells a failed
        // first page apart from a failed later page.
        if (mEmptyView.getVisibility() == View.VISIBLE) {
            // 第一页请求失败
            updateUi(MSG_EMPTY_VIEW_TORETRY);
        } else {
            // 第N页请求失败
            LogX.e(this, "MSG_FOOT_VIEW_TORETRY : " + why);
            updateUi(MSG_FOOT_VIEW_TORETRY);
        }
        isLoading = false;
    }

    @Override
    public void onParseOver(Bitmap bitmap, Object... params) {
        if (isDead()) {
            return;
        }
        synchronized (syncLock) {
            // params[0] is the item bound to the request by bindData in checkImageRequest or
            // loadContent.
            ItemHolder ih = (ItemHolder) params[0];
            // An item removed since the download began gets no bitmap.
            if (mContentList.contains(ih)) {
                ih.bitmap = bitmap;
                mImageRequests.remove(ih);
                updateUi(obtainMessage(MSG_UPDATE_BITMAP, ih));
                ih.isRequestingImg = false;
            }
        }
    }

    @Override
    public void parserImageError(int errorCode, String why, Object... params) {
        if (isDead()) {
            return;
        }
        synchronized (syncLock) {
            ItemHolder ih = (ItemHolder) params[0];
            if (mContentList.contains(ih)) {
                // Kept for loadContent(true), which requests the image again.
                if (ih.bitmap == null && ih.mImgUrl != null && ih.mImgUrl.length() > MIN_IMG_URL_CHARACTERS) {
                    mErrorImageRequests.add(ih);
                }
                mImageRequests.remove(ih);
                ih.isRequestingImg = false;
            }
        }
    }

    /**
     * Being a set, it holds each queued Message object once, and replays them in the order they were queued.
     */
    private Set<Message> backgroundUIMsgs;

    /**
     * Wraps the code in a fresh message with no payload.
     */
    private void updateUi(int what) {
        updateUi(obtainEmptyMessage(what));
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

    /**
     * Sends even in background mode; used when replaying the queue.
     */
    private void forceUpdateUi(Message msg) {
        mHandler.sendMessage(msg);
    }

    /**
     * Called from getCount under syncLock; replays the queue in insertion order and then empties
     * it.
     */
    private void checkViewStatus() {
        if (backgroundUIMsgs != null) {
            Iterator<Message> iterator = backgroundUIMsgs.iterator();
            while (iterator.hasNext()) {
                forceUpdateUi(iterator.next());
            }
            backgroundUIMsgs.clear();
        }
    }

    private Message obtainEmptyMessage(int what) {
        // obj is set to null explicitly so no payload from a recycled message is carried over.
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

    private boolean isInBackground() {
        return isBackground;
    }

    /**
     * If the instance of this class has already been released.
     * @return
     */
    private boolean isDead(){
        // The item list is nulled only by destory, so its absence means the adapter was destroyed.
        synchronized (syncLock) {
            boolean isDead = (mContentList == null);
            if (isDead) {
                LogX.jw(this, new Throwable("CompRequestListAdapter is dead when handle parser over procedure."));
            }
            return isDead;
        }
    }
    
    /**
     * Stored as the empty view's tag so updateEmptyView can reach its children.
     */
    private static final class EmptyViewHolder {
        TextView paddingTopObj;
        ProgressBar pb;
        TextView tv;
        Button btn;
    }

    /**
     * Stored as the footer's tag and read by the handler and makeFootToLoading.
     */
    private static final class FootViewHolder {
        ProgressBar pb;
        TextView loadingText;
        TextView retryText;
        Button btn;
    }
    
    /**
     * Runs without syncLock; the handler refresh redraws the list. For example removing item 3 of
     * 6 renumbers the former items 4 and 5 to 3 and 4.
     */
    protected void removeItem(int possition) {
        if (mContentList != null && mContentList.size() > 0) {
            mContentList.remove(possition);
            // The items below move up one, so their positions (which redraw their pictures) follow.
            for (int i = possition; i < mContentList.size(); i++) {
                mContentList.get(i).mPosition = i;
            }
            mHandler.sendEmptyMessage(MSG_REFRESH_LIST_VIEW);
        } else {
            // With no items left, the list is refreshed and the no-data state is shown.
            notifyDataSetChanged();
            mHandler.sendEmptyMessage(MSG_JSON_PARSE_OVER_WITHOUT_DATA);
        }
    }
    public int getmContentListSize() {
        // Returns 0 after destory, when the list is null.
        return mContentList != null ? mContentList.size() : 0;
    }
}
