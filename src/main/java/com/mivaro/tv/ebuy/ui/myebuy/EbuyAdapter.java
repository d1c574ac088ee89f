/*
 * Turns paged JSON responses into a ListView adapter with an empty view, a footer view and per-row
 * image loading. loadContent() or loadNextPage() sends the Request that the subclass's
 * getRequest() builds. The parsed response arrives in onParseOver(Map), which picks the row list
 * by getJSONListKeyName(), wraps each row in an ItemHolder staged in mTempList, and posts
 * MSG_JSON_PARSE_OVER so the handler moves the rows into mContentList on the UI thread. getView()
 * lends a shared StringBuffer to the subclass's getView, and a URL written there starts an image
 * request whose bitmap returns through onParseOver(Bitmap, ...). Shared lists are guarded by
 * syncLock, and while setBackground(true) holds, UI messages wait in backgroundUIMsgs until
 * checkViewStatus().
 */
package com.mivaro.tv.ebuy.ui.myebuy;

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
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.net.bridge.DefaultImageListener;
import com.mivaro.tv.ebuy.net.parser.img.IImageParseOverListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser.JSONDataHolder;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.Request;
import com.mivaro.tv.ebuy.net.request.img.DefaultImageRequest;
import com.mivaro.tv.ebuy.ui.component.CompRequestListOptimizer;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;
import com.mivaro.tv.sdk.threadpool.TaskController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 
 * 此类是请求内容封装成List的Adapter，向外部抽象出方法：
 * 抽象出方法getView(int, View, ViewGroup, StringBuffer)。
 * 抽象出方法getPageInfo()。在loadContent()，onParseOver()中被使用
 * 在loadContent()中使用方法抽象出getRequest()，用于获取最新的Request实例。
 * 此类中没有滑动到底自动加载的功能，需要手动调用loadNextPage()方法
 *
 */
public abstract class EbuyAdapter extends BaseAdapter implements IJSONParseOverListener, IImageParseOverListener,
		OnScrollListener {

	/**
	 * Image URLs must be longer than this many characters before any image request is made;
	 * getView(), checkImageRequest() and the retry and error paths all compare against it.
	 */
	private static final int MIN_IMG_URL_CHARACTERS = 7;

	private static final String TAG = "CompRequestListAdapter";

	/**
	 * Sentinel for an unknown page count; getTotalPage() returns it for unusable arguments and
	 * stores it when the JSON lacks the count.
	 */
	public static final int UNKNOW_TOTAL_PAGES = Integer.MAX_VALUE;

	private final String errorException = "IndexOutOfBoundsException in getStringInContentList()!";

	/**
	 * Message codes handled by mHandler; updateUi() either sends them at once or queues them while
	 * the adapter is in the background.
	 */
	private final int MSG_COMPONENT_ERROR = 1000;

	private final int MSG_REFRESH_LIST_VIEW = 0;

	private final int MSG_EMPTY_VIEW_TORETRY = 1;

	private final int MSG_EMPTY_VIEW_TOLOADING = 2;

	private final int MSG_FOOT_VIEW_TOLOADING = 3;

	private final int MSG_FOOT_VIEW_TOHIDE = 5;

	private final int MSG_FOOT_VIEW_REMOVE = 6;

	private final int MSG_JSON_PARSE_OVER = 7;

	private final int MSG_UPDATE_BITMAP = 8;

	private final int MSG_JSON_PARSE_OVER_WITHOUT_DATA = 9;

	/**
	 * Row maps pulled from the latest response; onParseOver() first replaces it with a new empty
	 * list, so a response without the list key stages nothing instead of the previous page.
	 */
	private List<Map<String, JSONDataHolder>> mGetList;

	private CompRequestListOptimizer mOptimizer;

	/**
	 * Request of the page most recently sent; a retry re-posts it, and loadNextPage() does nothing
	 * while it is null.
	 */
	private Request mCurrentReqeust;

	/**
	 * Guards mContentList, mTempList, mImageRequests, mErrorImageRequests and mCurrentJsonParcel
	 * between the UI thread and parser callbacks.
	 */
	private final Object syncLock = new Object();

	/**
	 * Page counters: currentPage grows on each loadContent(false), totalPage is set by
	 * getTotalPage(), and onParseOver() compares them to decide the footer state; recover() resets
	 * all three to zero.
	 */
	private int totalPage = 0;

	private int currentPage = 0;

	/**
	 * Row count before the latest page was appended; MSG_FOOT_VIEW_TOHIDE selects this index,
	 * which is the first new row.
	 */
	private int currentIndex = 0;

	/**
	 * 此Handler处理后台更新UI
	 */
	private final Handler mHandler = new Handler() {

		// Runs on the looper of the thread that created the adapter, since the Handler has no
		// explicit looper, so all view changes go through here. Every message is ignored once
		// destory() has cleared mList.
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
				case MSG_FOOT_VIEW_TOLOADING:
					makeFootToLoading();
					break;
				case MSG_FOOT_VIEW_TOHIDE:
					mList.setSelection(currentIndex);
					makeFootToButton();
					break;
				case MSG_FOOT_VIEW_REMOVE:
					removeFoot();
					break;
				case MSG_JSON_PARSE_OVER:
					addListData();
					break;
				case MSG_JSON_PARSE_OVER_WITHOUT_DATA:
					updateEmptyView(R.string.comp_list_no_data, View.GONE, View.GONE);
					break;
				case MSG_UPDATE_BITMAP:
					ItemHolder ih = (ItemHolder) msg.obj;
					// onUpdateImage() returns true when an optimizer redraws the single row; only
					// without one is the whole list refreshed.
					if (ih != null && !onUpdateImage(ih.mPosition, ih.bitmap)) {
						notifyDataSetChanged();// 但数据或状态发生变化的时候，调用通知数据集改变方法
					}
					break;
				case MSG_COMPONENT_ERROR:
					updateEmptyView(R.string.comp_list_empty_text, View.GONE, View.VISIBLE);
					// Makes getCount() return 0 so the empty view shows with its retry button; the
					// retry click clears the flag and loads again.
					mComponentError = true;
					notifyDataSetChanged();// 但数据或状态发生变化的时候，调用通知数据集改变方法
					break;
				default:
					break;
				}
			}
		}

	};

	/**
	 * Reused buffer that the subclass's getView fills with the row's image URL; it is cleared
	 * before each row and used only under syncLock.
	 */
	private final StringBuffer mImageUrl;

	/**
	 * Rows whose image request failed or was cancelled by release(); loadContent(true) re-requests
	 * the usable ones and then empties this list.
	 */
	private List<ItemHolder> mErrorImageRequests;

	/**
	 * Rows shown by the list in display order; destory() sets it to null, which isDead() treats as
	 * the torn-down state.
	 */
	private List<ItemHolder> mContentList;

	/**
	 * Staging list for a newly parsed page, filled by the parser callback and drained into
	 * mContentList by addListData(); it must be empty when the next page arrives or addData*
	 * throws.
	 */
	private List<ItemHolder> mTempList;

	/**
	 * In-flight image requests keyed by row, so release() can cancel them and the callbacks can
	 * drop finished ones.
	 */
	private HashMap<ItemHolder, TaskController> mImageRequests;

	/**
	 * Top-level fields of the latest response, such as page counts, read by
	 * getStringInJSONPacel().
	 */
	private HashMap<String, JSONDataHolder> mCurrentJsonParcel;

	/**
	 * When true, updateUi() queues messages in backgroundUIMsgs instead of sending them.
	 */
	private boolean isBackground;

	/**
	 * 当loading时，使之变为true，禁止加载下一页，此变量无需实现绑定源阻塞耗时操作，但在此UI中，需要SYNC。
	 */
	private boolean isLoading;

	/**
	 * Set when a subclass getView threw; getCount() then reports no rows.
	 */
	private boolean mComponentError;

	/**
	 * Insertion-ordered set of messages held while in the background; checkViewStatus() sends and
	 * clears them.
	 */
	private final Set<Message> backgroundUIMsgs = Collections.synchronizedSet(new LinkedHashSet<Message>());

	/**
	 * One listener shared by every image request; results come back to the two image callbacks
	 * with the bound ItemHolder as params[0].
	 */
	private final DefaultImageListener mImageListener = new DefaultImageListener(this, 1);

	public EbuyAdapter(ListView list) {
		this(list, false);
	}

	/**
	 * The ListView must already sit in a ViewGroup parent, because the empty view is added to that
	 * parent. An existing empty view is removed and replaced, and a footer stored in the list's
	 * tag by an earlier adapter is removed first, so a second adapter on the same list does not
	 * stack views.
	 */
	public EbuyAdapter(ListView list, boolean needReLayoutEmptyView) {
		this.mList = list;
		if (list == null) {
			throw new RuntimeException(TAG + " : list is null!");
		}
		Context context = this.mList.getContext();
		mInflater = LayoutInflater.from(context);
		mImageUrl = new StringBuffer();
		mErrorImageRequests = new ArrayList<ItemHolder>();
		mContentList = new ArrayList<ItemHolder>();
		mTempList = new ArrayList<ItemHolder>();
		mImageRequests = new HashMap<ItemHolder, TaskController>();
		mCurrentJsonParcel = new HashMap<String, JSONDataHolder>();

		if (list.getEmptyView() == null) {
			initEmptyView(list, needReLayoutEmptyView);
		} else {// 外部调用改变emptyView布局，这里将之取出确保逻辑正常。
			View emptyView = list.getEmptyView();
			((ViewGroup) list.getParent()).removeView(emptyView);// 再次初始化
			initEmptyView(list, needReLayoutEmptyView);
		}
		if (list.getTag() != null) {
			list.removeFooterView((View) list.getTag());
		}
		initFootView(list);
		// The exception is only created, not thrown; finalize() logs it if destory() never ran,
		// since destory() sets it to null.
		String errorMsg = "The " + TAG
				+ " created and never closed, and the tunnel thread will be release after " + 100 + "s";
		mLeakedException = new IllegalStateException(errorMsg);
		list.setFadingEdgeLength(0);

	}

	/**mContentList 按lastUpdate时间排序，新的在前*/
	public void doSort() {
		List<ItemHolder> mContentList = this.mContentList;

		// lastUpdate strings are parsed in this pattern with millisecond precision; a parse
		// failure is only printed.
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		List<ItemHolder> tempList = new ArrayList<ItemHolder>();
		// The first row seeds tempList and is taken out of mContentList before the rest are
		// inserted; an empty mContentList makes get(0) throw.
		if (tempList.size() == 0) {
			
			tempList.add(0, mContentList.get(0));
			mContentList.remove(0);
			
		}
		// Insertion sort on lastUpdate: each row goes in front of the first placed row with an
		// earlier time, or at the end. Example: placed times 10:05 and 10:01 and a row at 10:03
		// give index 1. A row equal to a placed one goes after it.
		for (int i = 0; i < mContentList.size(); i++) {
			Date mContentListDate = null;
			try {
				mContentListDate = simpleDate.parse(mContentList.get(i).jsonPacel.get("lastUpdate").getString());
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			for (int j = 0; j < tempList.size(); j++) {
				Date tempListDate;
				try {
					tempListDate = simpleDate.parse(tempList.get(j).jsonPacel.get("lastUpdate").getString());

					if (mContentListDate.getTime() > tempListDate.getTime()) {

						tempList.add(j, mContentList.get(i));
						break;

					}
					if ((j + 1) == tempList.size()) {
						tempList.add(mContentList.get(i));
						break;
					}
				} catch (ParseException e) {

					e.printStackTrace();
				}
			}
		}
		// Writes the sorted order back into the same list instance; mPosition values are left as
		// they were.
		mContentList.clear();
		for (int j = 0; j < tempList.size(); j++) {
			mContentList.add(tempList.get(j));
		}
		tempList.clear();
	}

	public LayoutInflater mInflater;

	/**
	 * 此对象可能耗费过多资源没有被释放<BR>
	 * 需要强制保存此实例，直到被回收后回收。
	 */
	private RuntimeException mLeakedException;

	private ListView mList;

	private View mEmptyView;

	private View mFootView;

	private void initEmptyView(ListView list, boolean needReLayoutEmptyView) {
		// Inflated without a parent and added to the list's parent below; the ListView shows it
		// whenever the adapter reports no rows.
		View ev = mInflater.inflate(R.layout.component_list_empty_view, null);
		EmptyViewHolder eh = new EmptyViewHolder();
		eh.paddingTopObj = (TextView) ev.findViewById(R.id.compListEmptyViewPaddingTop);
		eh.pb = (ProgressBar) ev.findViewById(R.id.compListEmptyViewProgressBar);
		eh.tv = (TextView) ev.findViewById(R.id.compListEmptyViewLoadingText);
		eh.tv.setTextSize(TextUtil.formateTextSize(40));
		eh.btn = (Button) ev.findViewById(R.id.compListEmptyRetryButton);
		// Retry click: resets the page counters and shows loading. After a component error it
		// builds a new request through loadContent(false); otherwise, if nothing is loading,
		// loadContent(true) re-posts the last request and the failed images.
		eh.btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				recover();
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
		// With needReLayoutEmptyView the view is added at zero size, leaving its sizing to the
		// caller.
		if (needReLayoutEmptyView) {
			((ViewGroup) list.getParent()).addView(ev, new LayoutParams(0, 0));
		} else {
			((ViewGroup) list.getParent()).addView(ev, new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
		}
		list.setEmptyView(ev);
		mEmptyView = ev;
	}

	private void initFootView(ListView list) {
		// The footer starts in its retry-text state; the view is also stored in the list's tag so
		// a later adapter on this list can remove it.
		mFootView = mInflater.inflate(R.layout.ebuy_list_item_foot_view, null);
		FootViewHolder fh = new FootViewHolder();
		fh.pb = (ProgressBar) mFootView.findViewById(R.id.compListItemProgressBar);
		fh.pb.setVisibility(View.GONE);
		fh.loadingText = (TextView) mFootView.findViewById(R.id.compListItemLoadingText);
		fh.loadingText.setVisibility(View.GONE);
		fh.retryText = (TextView) mFootView.findViewById(R.id.compListRetryViewText);
		fh.retryText.setVisibility(View.VISIBLE);
		if (mFootView != null) {
			mFootView.setTag(fh);
			mList.setTag(mFootView);
			list.addFooterView(mFootView);
			mFootView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The footer switches to loading even while a load runs, but a second request is sent only
	 * when none is in flight; nothing happens before the first request exists.
	 */
	public void loadNextPage() {
		if (mCurrentReqeust != null) {
			updateUi(MSG_FOOT_VIEW_TOLOADING);
			if (!isLoading) {
				loadContent(false);
			}
		}
	}

	/**
	 * Both overloads need mList and mEmptyView and throw after destory() cleared mList. This one
	 * also moves focus to the retry button.
	 */
	public void updateEmptyView(int textResId, int pdVisible, int btnVisible) {
		if (mList != null && mEmptyView != null) {
			EmptyViewHolder eh = (EmptyViewHolder) mEmptyView.getTag();
			if (eh != null) {
				eh.pb.setVisibility(pdVisible);
				eh.tv.setText(mList.getResources().getString(textResId));
				eh.btn.setVisibility(btnVisible);
				eh.btn.requestFocus();
			} else {
				throw new RuntimeException("EmptyViewHolder is null in updateEmptyView()");
			}
		} else {
			throw new RuntimeException("mList or mFootView is null in updateEmptyView()");
		}
	}

	/**
	 * Unlike the resource-id overload, the progress bar is always hidden and focus is not moved;
	 * pdVisible is not read.
	 */
	public void updateEmptyView(String textRes, int pdVisible, int btnVisible) {
		if (mList != null && mEmptyView != null) {
			EmptyViewHolder eh = (EmptyViewHolder) mEmptyView.getTag();
			if (eh != null) {
				eh.pb.setVisibility(View.GONE);
				eh.tv.setText(textRes);
				eh.btn.setVisibility(btnVisible);
			} else {
				throw new RuntimeException("EmptyViewHolder is null in updateEmptyView()");
			}
		} else {
			throw new RuntimeException("mList or mFootView is null in updateEmptyView()");
		}
	}

	private void makeFootToLoading() {
		if (mList != null && mFootView != null) {
			FootViewHolder fh = (FootViewHolder) mFootView.getTag();
			if (fh != null) {
				mFootView.setVisibility(View.VISIBLE);
				fh.pb.setVisibility(View.VISIBLE);
				fh.loadingText.setVisibility(View.VISIBLE);
				fh.retryText.setVisibility(View.GONE);
			} else {
				throw new RuntimeException("FootViewHolder is null in makeFootToLoading()");
			}
		} else {
			throw new RuntimeException("mList or mFootView is null in makeFootToLoading()");
		}
	}

	/**
	 * Idle footer state shown after a page loads while more pages remain: progress and loading
	 * text hidden, retry text shown.
	 */
	private void makeFootToButton() {
		if (mList != null && mFootView != null) {
			FootViewHolder fh = (FootViewHolder) mFootView.getTag();
			if (fh != null) {
				mFootView.setVisibility(View.VISIBLE);
				fh.pb.setVisibility(View.GONE);
				fh.loadingText.setVisibility(View.GONE);
				fh.retryText.setVisibility(View.VISIBLE);
			} else {
				throw new RuntimeException("FootViewHolder is null in makeFootToLoading()");
			}
		} else {
			throw new RuntimeException("mList or mFootView is null in makeFootToLoading()");
		}
	}

	/**
	 * Removes the footer once paging ends; the count check keeps a repeated call from acting
	 * again.
	 */
	private void removeFoot() {
		if (mList != null && mFootView != null) {
			if (mList.getFooterViewsCount() > 0) {
				mList.removeFooterView(mFootView);
			}
		}
	}

	/**
	 * 检查pageInfo是否有效，如果有效，返回totalPage<BR>
	 * 无效返回{@value UNKNOW_TOTAL_PAGES }。
	 */
	public final int getTotalPage(EbuyAdapter adapter, int[] pageInfo, String key) {
		// Writes the count back into pageInfo[1] and this.totalPage, which onParseOver() compares.
		// Example: pageInfo {2, UNKNOW_TOTAL_PAGES} and the value "5" under key give pageInfo[1] =
		// 5 and a return of 5; an empty value stores and returns the sentinel. Unusable arguments
		// return the sentinel and leave totalPage alone.
		int totalPage = UNKNOW_TOTAL_PAGES;
		if (adapter != null && pageInfo != null && pageInfo.length >= 2 && key != null && key.length() > 0) {
			if (pageInfo[1] == EbuyAdapter.UNKNOW_TOTAL_PAGES) {
				String pagesStr = adapter.getStringInJSONPacel(key);
				if (pagesStr != null && pagesStr.length() > 0) {
					pageInfo[1] = Integer.valueOf(pagesStr);
					totalPage = this.totalPage = pageInfo[1];
				} else {
					totalPage = this.totalPage = EbuyAdapter.UNKNOW_TOTAL_PAGES;
				}
			} else {
				totalPage = this.totalPage = pageInfo[1];
			}
		}
		return totalPage;
	}

	/**
	 * 将请求按页加载
	 */
	public void loadContent(boolean isRetry) {
		// isLoading stays true until onParseOver() or parserJSONError() clears it; loadNextPage()
		// and the retry button check it before sending.
		isLoading = true;
		boolean isOnlyPage = false;
		int[] pageInfo = getPageInfo();
		LogX.e("", "pageInfo[0]-----------" + pageInfo[0]);
		LogX.e("", "pageInfo[1]-----------" + pageInfo[1]);
		// pageInfo is {current page, total pages}. A total of 0 returns without sending; a
		// negative current page or a total of 1 counts as a single page; nothing is sent once the
		// current page is past the total.
		if (pageInfo != null && pageInfo.length >= 1) {
			if (pageInfo[1] != 0) {
				if (pageInfo[0] < 0 || pageInfo[1] == 1) {
					isOnlyPage = true;
				}
				if (pageInfo[0] <= pageInfo[1]) {
					// Retry path: re-requests failed images first, then re-posts the last page
					// request, without advancing the page counters.
					if (isRetry) {
						// 优先重发失败的图片请求
						synchronized (syncLock) {
							if (mErrorImageRequests.size() > 0) {
								for (Iterator<ItemHolder> iterator = mErrorImageRequests.iterator(); iterator.hasNext();) {
									ItemHolder ih = iterator.next();
									if (ih != null && ih.bitmap == null // 需要添加判定成功获取但200的图片Http错误类型
											&& !ih.isRequestingImg && ih.mImgUrl != null
											&& ih.mImgUrl.length() > MIN_IMG_URL_CHARACTERS) {
										ih.isRequestingImg = true;
										DefaultImageRequest imgRequest = new DefaultImageRequest(mImageListener,
												ih.mImgUrl);
										imgRequest.bindData(ih);
										imgRequest.httpGet();
									}
								}
								mErrorImageRequests.clear();
							}
						}
						if (mCurrentReqeust != null) {
							mCurrentReqeust.httpPost();
						}
					} else {
						// Normal path: counts the page, asks the subclass for a request and keeps
						// it for retries. Example: {1, 1} is a single page, sent only while the
						// current page is at most 1; {3, 5} sends page 3.
						currentPage++;
						Request reqeust = getRequest();
						// 此处判断是否单页。
						if (isOnlyPage && pageInfo[0] <= 1 && reqeust != null) {
							mCurrentReqeust = reqeust;
							reqeust.httpPost();
						} else if (!isOnlyPage && pageInfo[0] <= pageInfo[1] && reqeust != null) {

							mCurrentReqeust = reqeust;
							reqeust.httpPost();
						}
					}
					// For a single-page list the footer is dropped right after sending.
					if (isOnlyPage || pageInfo[0] > pageInfo[1]) {
						updateUi(MSG_FOOT_VIEW_REMOVE);
					}
				}

			} else {
				// 总页数数统计错误，返回
				return;
			}
		} else {
			throw new RuntimeException("Something is wrong with pageInfo[] definition.");
		}
	}

	/**
	 * Returns true when a CompRequestListOptimizer takes the bitmap for one row; false makes the
	 * handler refresh the whole list.
	 */
	public boolean onUpdateImage(int position, Bitmap bm) {
		boolean res = false;
		if (mOptimizer != null) {
			mOptimizer.onUpdateBitmap(position, bm);
			res = true;
		}
		return res;
	}

	public void setListOptimizer(CompRequestListOptimizer optimizer) {
		mOptimizer = optimizer;
	}

	/**
	 * Cancels every in-flight image request and moves its row to mErrorImageRequests with the
	 * requesting flag cleared, so a later retry can request it again.
	 */
	public void release() {
		synchronized (syncLock) {
			if (mImageRequests != null && mImageRequests.size() > 0) {
				Iterator<Entry<ItemHolder, TaskController>> iterator = mImageRequests.entrySet().iterator();
				while (iterator.hasNext()) {
					Entry<ItemHolder, TaskController> entry = iterator.next();
					entry.getValue().cancel();
					entry.getKey().isRequestingImg = false;
					mErrorImageRequests.add(entry.getKey());
				}
				mImageRequests.clear();
			}
		}
	}

	/**
	 * Teardown: cancels images, recycles row bitmaps and nulls the lists and mList. Afterwards
	 * isDead() is true, parser callbacks return early and the handler ignores messages. Clearing
	 * mLeakedException stops finalize() from logging and tearing down again.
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
		System.gc();
	}

	@Override
	public int getCount() {
		synchronized (syncLock) {
			// A component error hides all rows so the empty view shows; a destroyed adapter
			// reports 0.
			return mComponentError || mContentList == null ? 0 : mContentList.size();
		}
	}

	/**
	 * 取得列表内容中对应index的object。
	 * 
	 * @return 返回ItemHolder
	 */
	@Override
	public final ItemHolder getItem(int position) {
		synchronized (syncLock) {
			// Indexes mContentList directly, so an out-of-range position throws, unlike the string
			// helpers below.
			return mContentList.get(position);
		}
	}

	/**
	 * 从列表内容中取得特定key和position的String。<BR>
	 * 
	 * @param key
	 *            jsonList对应的key
	 * @param position
	 *            索引值
	 * @return 索引值溢出，则返回null
	 */
	public String getStringInContentList(int position, String key) {
		// Out-of-range positions are logged and give null; a missing key makes get(key) return
		// null, and the caught NullPointerException also gives null.
		synchronized (syncLock) {
			String val = null;
			if (position >= 0 && position < mContentList.size()) {
				try {
					val = mContentList.get(position).jsonPacel.get(key).getString();
				} catch (NullPointerException e) {
					LogX.je(this, e);
				}
			} else {
				LogX.jw(this, new Throwable(errorException));
			}
			return val;
		}
	}

	/**
	 * Same lookup and null rules as getStringInContentList().
	 */
	public String getFlightOrderStringInContentList(int position, String key) {
		synchronized (syncLock) {
			String val = null;
			if (position >= 0 && position < mContentList.size()) {
				try {
					val = mContentList.get(position).jsonPacel.get(key).getString();
				} catch (NullPointerException e) {
					LogX.je(this, e);
				}
			} else {
				LogX.jw(this, new Throwable(errorException));
			}
			return val;
		}
	}

	/**
	 * Reads the field as an int and returns its decimal text, e.g. 3 gives "3"; a bad position or
	 * missing key gives null.
	 */
	public String getIntInContentList(int position, String key) {
		synchronized (syncLock) {
			String val = null;
			if (position >= 0 && position < mContentList.size()) {
				try {
					val = "" + mContentList.get(position).jsonPacel.get(key).getInt();
				} catch (NullPointerException e) {
					LogX.je(this, e);
				}
			} else {
				LogX.jw(this, new Throwable(errorException));
			}
			return val;
		}
	}

	/**
	 * 航空订单单解析
	 **/

	public String getFlightOrderInContentList(int position, String key) {
		// Same int-to-text read as getIntInContentList().
		synchronized (syncLock) {
			String val = null;
			if (position >= 0 && position < mContentList.size()) {
				try {
					val = "" + mContentList.get(position).jsonPacel.get(key).getInt();
				} catch (NullPointerException e) {
					LogX.je(this, e);
				}
			} else {
				LogX.jw(this, new Throwable(errorException));
			}
			return val;
		}
	}
	/**
	 * 航空订单单解析
	 **/

	public String getFlightOrderDoubleContentList(int position, String key) {
		// Reads the field as a double through string concatenation, so 12.5 gives "12.5" and 12
		// gives "12.0".
		synchronized (syncLock) {
			String val = null;
			if (position >= 0 && position < mContentList.size()) {
				try {
					val = ""+mContentList.get(position).jsonPacel.get(key).getDouble();
				} catch (NullPointerException e) {
					LogX.je(this, e);
				};
			} else {
				LogX.jw(this, new Throwable(errorException));
			}
			return val;
		}
	}


	/**
	 * 从当前列表请求的JSONList中，取得String
	 * 
	 * @param key
	 *            对应的String的key
	 * @return 没有则返回null
	 */
	public String getStringInJSONPacel(String key) {
		// For the "orders" layout the field is read as an int and turned into text, otherwise read
		// as a string; an absent parcel or key gives null.
		String val = null;
		if (mCurrentJsonParcel != null) {
			if (mCurrentJsonParcel.get(key) != null) {
				try {
					if ("orders".equals(getJSONListKeyName())) {
						val = "" + mCurrentJsonParcel.get(key).getInt();
					} else {
						val = mCurrentJsonParcel.get(key).getString();
					}
				} catch (NullPointerException e) {
					LogX.je(this, e);
				}
			}
		}
		return val;
	}

	public Bitmap getBitmap(int position) {
		synchronized (syncLock) {
			// Null until the row's image has arrived through onParseOver(Bitmap, ...).
			return mContentList.get(position).bitmap;
		}
	}

	/**
	 * 设定Adapter是否处于后台，后台时UI更新消息被暂存。
	 * 
	 * @param isBack
	 *            true:Adapter线程依然进行，但不可以线程内部不可更新view<br>
	 *            false:Adapter功能恢复正常，将之前更新加入画面。
	 * @see #checkViewStatus()
	 */
	public void setBackground(boolean isBack) {
		// Only flips the flag; messages queued meanwhile are not sent until checkViewStatus()
		// runs.
		isBackground = isBack;
	}

	public View getFootView() {
		return mFootView;
	}

	/**
	 * 加入方法无法阻塞外部线程。此处设定不去触碰List.mData，使用副本加载，加载完毕的时候，在下一帧UI阻塞改变Content数据。
	 */
	private void addListData() {
		// Runs on the UI thread for MSG_JSON_PARSE_OVER. Appending and clearing happen together
		// under syncLock, so getCount() never sees half a page, and the emptied mTempList lets the
		// next page be staged.
		if (mTempList != null) {
			if (mTempList.isEmpty()) {
				notifyDataSetChanged();
			} else {
				synchronized (syncLock) {
					if (mContentList != null && mTempList != null) {
						mContentList.addAll(mTempList);
						mTempList.clear();
					}
				}
				notifyDataSetChanged();
				mList.requestFocus();
			}
		}
	}

	/**
	 * 重载此方法以自定义表格式。
	 */

	public abstract View getView(int position, View convertView, ViewGroup parent, StringBuffer imgUrl);

	/**
	 * 取得当前请求列表中每一条数据的ListKey。
	 */
	public abstract String getJSONListKeyName();

	/**
	 * 取得当前请求的PageInfo，（当前页和总页数）。
	 * 
	 * @return 返回类型为int[]，且为两项。
	 */
	public abstract int[] getPageInfo();

	public abstract Request getRequest();

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Clears the shared buffer, lets the subclass build the row and write a URL, then starts a
		// load if the URL is long enough. A RuntimeException from the subclass becomes
		// MSG_COMPONENT_ERROR and a blank view, which empties the list.
		synchronized (syncLock) {
			View view = null;
			try {
				if (mImageUrl.length() > 0) {
					mImageUrl.delete(0, mImageUrl.length());
				}
				view = getView(position, convertView, parent, mImageUrl);
				if (mImageUrl.length() > MIN_IMG_URL_CHARACTERS) {
					checkImageRequest(position, mImageUrl.toString());
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(MSG_COMPONENT_ERROR);
				view = new View(mInflater.getContext());
			}
			return view;
		}
	}

	/**
	 * Scroll callbacks do nothing; paging is driven only by loadNextPage().
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	protected void finalize() throws Throwable {
		// mLeakedException is still set only if destory() never ran; it is then logged and
		// teardown runs here.
		if (mLeakedException != null) {
			LogX.je(TAG, mLeakedException);
			destory();
		}
		LogX.d(this, "--------------finalize()-------------");
		super.finalize();
	}

	/**
	 * At most one request per row: rows with a bitmap or a request in flight are skipped. The URL
	 * is kept on the row for retries, and the TaskController from httpGet() is stored so release()
	 * can cancel it.
	 */
	private void checkImageRequest(Integer pos, String imgUrl) {
		synchronized (syncLock) {
			ItemHolder ih = mContentList.get(pos);
			if (ih != null && ih.bitmap == null && !ih.isRequestingImg && // 需要添加判定成功获取但200的图片Http错误类型
					imgUrl != null && imgUrl.length() > MIN_IMG_URL_CHARACTERS) {
				ih.isRequestingImg = true;
				ih.mImgUrl = imgUrl;
				DefaultImageRequest imgRequest = new DefaultImageRequest(mImageListener, imgUrl);
				imgRequest.bindData(ih);
				mImageRequests.put(ih, imgRequest.httpGet());
			}
		}
	}

	@Override
	public void onParseOver(Map<String, JSONDataHolder> jsonParcel) {
		mGetList = new ArrayList<Map<String, JSONDataHolder>>();
		if (!isDead()) {
			synchronized (syncLock) {

				// Rebuilt from each response, so getStringInJSONPacel() only sees the latest
				// page's fields.
				if (mCurrentJsonParcel == null) {
					mCurrentJsonParcel = new HashMap<String, JSONDataHolder>();
				}
				mCurrentJsonParcel.clear();

				// 飞机订单类
				if ("orders".equals(getJSONListKeyName())) {
					// The "orders" branch checks both "orders" and "datas"; the "rows" branch checks
					// the top-level key.
					if (jsonParcel.get("orders") != null) {
						mCurrentJsonParcel.putAll(jsonParcel.get("orders").getJsonObjectMap());
						JSONDataHolder datas = (JSONDataHolder) jsonParcel.get("orders").getJsonObjectMap().get("datas");
						if (datas != null) {
							mGetList = datas.getList();
						}
					}
				}
				// 酒店订单类
				else if ("rows".equals(getJSONListKeyName())) {
					if (jsonParcel.get("rows") != null) {
						mCurrentJsonParcel.putAll(jsonParcel.get("rows").getJsonObjectMap());
						// The "rows" layout expects a "row" entry inside it; without one this line
						// throws.
						mGetList = ((JSONDataHolder) jsonParcel.get("rows").getJsonObjectMap().get("row")).getList();
					}
				}
				// 其他通用类
				else {
					// Other layouts take the whole response as the parcel and the list under the
					// subclass's key.
					if (getJSONListKeyName() != null) {
						mCurrentJsonParcel.putAll(jsonParcel);
						if (jsonParcel.get(getJSONListKeyName()) != null) {
							mGetList = jsonParcel.get(getJSONListKeyName()).getList();
						}
					}
				}
				// Clears the loading flag so the next page can be sent; currentIndex records the
				// old row count for MSG_FOOT_VIEW_TOHIDE.
				isLoading = false;
				currentIndex = mContentList.size();
				if (isInBackground()) {
					addDataBackground(mGetList);
				} else {
					addDataForeground(mGetList);
				}
				// The returned array is discarded; the call matters only for what the subclass
				// does inside it, such as calling getTotalPage(), which sets totalPage.
				getPageInfo();
				LogX.e(this, "1=" + currentPage + "2=" + totalPage);
				if (totalPage == 1) {
					updateUi(MSG_FOOT_VIEW_REMOVE);
				}
				// Example: currentPage 2 and totalPage 5 keep the footer in its retry state, while
				// page 5 of 5 removes it; a totalPage still at 0 also removes it.
				if (currentPage >= totalPage) {
					updateUi(MSG_FOOT_VIEW_REMOVE);
				} else {
					updateUi(MSG_FOOT_VIEW_TOHIDE);
				}
			}
			LogX.d(this, "okor");
		}
	}

	/**
	 * Throws if the previous page is still in mTempList; a null or empty list posts the no-data
	 * state instead.
	 */
	private void addDataForeground(List<Map<String, JSONDataHolder>> list) {
		LogX.i(this, "addDataForeground");
		if (list != null && list.size() > 0) {
			if (mTempList != null) {
				if (mTempList.isEmpty()) {
					int index = mContentList.size();
					for (Iterator<Map<String, JSONDataHolder>> iterator = list.iterator(); iterator.hasNext();) {
						// Each holder's mPosition continues on from the current content size.
						// Example: 20 loaded rows and 10 new ones give positions 20 to 29. The
						// bitmap redraw later uses this as the list index.
						mTempList.add(new ItemHolder(iterator.next(), index++));
					}
					mHandler.sendEmptyMessage(MSG_JSON_PARSE_OVER);
				} else {// 如果mTempList不为空证明上一次请求的数据没有被处理，即没有被加入列表
					throw new RuntimeException(
							"Data in mTempList hasn't been handled since last request. mTempList should be empty!");
				}
			}
		} else {
			mHandler.sendEmptyMessage(MSG_JSON_PARSE_OVER_WITHOUT_DATA);
		}
	}

	/**
	 * Same staging as addDataForeground(), but the message waits in backgroundUIMsgs for
	 * checkViewStatus().
	 */
	private void addDataBackground(List<Map<String, JSONDataHolder>> list) {
		LogX.i(this, "addDataBackground");
		if (list != null && list.size() > 0) {
			if (mTempList != null) {
				if (mTempList.isEmpty()) {
					int index = mContentList.size();
					for (Iterator<Map<String, JSONDataHolder>> iterator = list.iterator(); iterator.hasNext();) {
						mTempList.add(new ItemHolder(iterator.next(), index++));
					}
					backgroundUIMsgs.add(obtainEmptyMessage(MSG_JSON_PARSE_OVER));
				} else {// 如果mTempList不为空证明上一次请求的数据没有被处理，即没有被加入列表
					throw new RuntimeException(
							"Data in mTempList hasn't been handled since last request. mTempList should be empty!");
				}
			}
		} else {
			backgroundUIMsgs.add(obtainEmptyMessage(MSG_JSON_PARSE_OVER_WITHOUT_DATA));
		}
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		// Clears the loading flag; the empty view switches to retry only while it is showing, so
		// rows already on screen stay unchanged.
		if (!isDead()) {
			LogX.e(this, "--= errorCode : " + errorCode + " =--  why : " + why);
			isLoading = false;
			mComponentError = false;
			if (mEmptyView.getVisibility() == View.VISIBLE) {
				updateUi(MSG_EMPTY_VIEW_TORETRY);
			}
		}
	}

	@Override
	public void onParseOver(Bitmap bitmap, Object... params) {
		if (!isDead()) {
			synchronized (syncLock) {
				ItemHolder ih = (ItemHolder) params[0];
				// The row comes from bindData() at request time. The check drops results for rows
				// that no longer exist, for example after deleteItemHolder().
				if (mContentList.contains(ih)) {
					ih.bitmap = bitmap;
					if (mImageRequests != null && mImageRequests.size() > 0) {
						mImageRequests.remove(ih);
					}
					// The flag is cleared after queuing the redraw; the row is not requested again
					// because its bitmap is now set.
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
					// Keeps the row for a later retry only if it still lacks a bitmap and has a
					// usable URL; the flag is then cleared so it can be requested again.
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

	/**
	 * 背景运行时，此queue叠加。漏掉的消息。
	 */
	private void updateUi(int what) {
		// Queued messages are kept apart by identity, so the same code can be queued more than
		// once and all copies are sent.
		if (!isInBackground()) {
			mHandler.sendEmptyMessage(what);

		} else if (backgroundUIMsgs != null) {
			backgroundUIMsgs.add(obtainEmptyMessage(what));
		}
	}

	private void updateUi(Message msg) {
		if (!isInBackground()) {
			mHandler.sendMessage(msg);
		} else if (backgroundUIMsgs != null) {
			backgroundUIMsgs.add(msg);
		}
	}

	private void forceUpdateUi(Message msg) {
		// Skips the background check; only checkViewStatus() uses it.
		mHandler.sendMessage(msg);
	}

	public void checkViewStatus() {
		// Sending does not change isBackground, so updates made afterwards still queue while the
		// flag stays true.
		if (backgroundUIMsgs != null) {
			// backgroundUIMsgs keeps insertion order, so flushed messages are sent in the order they were queued.
			synchronized (backgroundUIMsgs) {
				for (Iterator<Message> iterator = backgroundUIMsgs.iterator(); iterator.hasNext();) {
					forceUpdateUi(iterator.next());
				}
				backgroundUIMsgs.clear();
			}
		}
	}

	private Message obtainEmptyMessage(int what) {
		// Taken from the handler's pool with mHandler as target, so forceUpdateUi() can send it
		// later.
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

	private boolean isDead() {
		synchronized (syncLock) {
			// Only destory() nulls mContentList, so a null list marks the adapter as torn down.
			boolean isDead = mContentList == null ? true : false;
			if (isDead) {
				LogX.jw(this, new Throwable("CompRequestListAdapter is dead when handle parser over procedure."));
			}
			return isDead;
		}
	}

	public final void addItemHolder(ItemHolder item) {
		// Inserts at item.mPosition and renumbers the rows after it; example: inserting at 2 in a
		// 5-row list moves old rows 2 to 4 to positions 3 to 5. Locks on the list itself, not
		// syncLock, and does not refresh the view.
		synchronized (mContentList) {
			mContentList.add(item.mPosition, item);
			for (int i = item.mPosition + 1; i < mContentList.size(); i++)
				mContentList.get(i).mPosition = i;
		}
	}

	public final int deleteItemHolder(int position) {
		// Removes a row, renumbers the rest so mPosition matches the index, refreshes and returns
		// the new size; example: deleting row 1 of 4 renumbers old rows 2 and 3 to 1 and 2.
		synchronized (mContentList) {
			mContentList.remove(position);
			for (int i = position; i < mContentList.size(); i++)
				mContentList.get(i).mPosition = i;
			notifyDataSetChanged();
			return mContentList.size();
		}
	}

	private void recover() {
		// Resets paging so the next loadContent(false) counts from page 1.
		currentIndex = 0;
		currentPage = 0;
		totalPage = 0;
	}

	/**
	 * Per-row state: parsed fields, image URL, loaded bitmap and an in-flight flag. mPosition is
	 * the row index used for image redraws, kept in step by addItemHolder() and
	 * deleteItemHolder().
	 */
	public static final class ItemHolder {
		public Bitmap bitmap;
		public String mImgUrl;
		public boolean isRequestingImg;
		// 对于不同的Json，key为其自定义
		public Map<String, JSONDataHolder> jsonPacel;
		public int mPosition;

		public ItemHolder(Map<String, JSONDataHolder> jsonPacel, int position) {
			this.jsonPacel = jsonPacel;
			mPosition = position;
		}
	}

	/**
	 * View references of the empty view, stored in its tag by initEmptyView().
	 */
	public static final class EmptyViewHolder {
		TextView paddingTopObj;
		ProgressBar pb;
		TextView tv;
		Button btn;
	}

	/**
	 * View references of the footer, stored in its tag by initFootView().
	 */
	public static final class FootViewHolder {
		ProgressBar pb;
		TextView loadingText;
		TextView retryText;
		Button btn;
	}

}
