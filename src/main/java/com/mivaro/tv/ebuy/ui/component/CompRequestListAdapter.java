/*
 * Pages JSON results from a request into a ListView, downloads one picture per row, and switches
 * an empty view and a footer view between loading, retry and no-data states. Subclasses supply the
 * page info, the request, the JSON list key and the row views. loadContent posts the request, the
 * JSON callbacks turn the returned list into ItemHolder rows in mTempList, and a Handler message
 * moves them into mContentList before notifyDataSetChanged. getView collects each row's picture
 * URL and checkImageRequest starts its download, whose result is stored on the ItemHolder. While
 * the background flag is set, UI messages queue in backgroundUIMsgs until getCount replays them,
 * and destory nulls the containers so late callbacks stop at isDead.
 */
package com.mivaro.tv.ebuy.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.net.bridge.DefaultImageListener;
import com.mivaro.tv.ebuy.net.parser.img.IImageParseOverListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser.JSONDataHolder;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.Request;
import com.mivaro.tv.ebuy.net.request.img.DefaultImageRequest;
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
import java.util.Map.Entry;
import java.util.Set;

/**
 * 组件 带加载器的ListView Adapter<br>
 */
public abstract class CompRequestListAdapter extends BaseAdapter implements
		IJSONParseOverListener, IImageParseOverListener, OnScrollListener {

	/** LogTag */
	private static final String TAG = "CompRequestListAdapter";

	/** 下载图片的 参数长度 */
	private static final int MIN_IMG_URL_CHARACTERS = 7;

	/** 未知的总页数,用于标记从数据中获取到的 总页数信息 为未知标记 */
	public static final int UNKNOW_TOTAL_PAGES = Integer.MAX_VALUE;

	/** 空View 界面更新 消息，用于修改空View 显示 重试模块 */
	private static final int MSG_EMPTY_VIEW_TORETRY = 1;

	/** 空View 界面更新 消息，用于修改空View 显示 加载模块 */
	private static final int MSG_EMPTY_VIEW_TOLOADING = 2;

	/** 底部View 界面更新 消息，用于修改底部View 显示 加载模块 */
	private static final int MSG_FOOT_VIEW_TOLOADING = 3;

	/** 底部View 界面更新 消息，用于修改底部View 显示 重试模块 */
	private static final int MSG_FOOT_VIEW_TORETRY = 4;

	/** 底部View 界面更新 消息，用于隐藏底部View */
	private static final int MSG_FOOT_VIEW_TOHIDE = 5;

	/** 底部View 界面更新 消息，用于移除底部View */
	private static final int MSG_FOOT_VIEW_REMOVE = 6;

	/** Json数据解析完成 消息，用于判断是否刷新ListView */
	private static final int MSG_JSON_PARSE_OVER = 7;

	/** Bitmap 解析完成 消息，用于增量刷新指定Item的图片 */
	private static final int MSG_UPDATE_BITMAP = 8;

	/** 解析完成但没数据 消息 */
	private static final int MSG_JSON_PARSE_OVER_WITHOUT_DATA = 9;

	/** 没有数据(全量刷新 无数据时才执行更新) */
	private static final int MSG_NO_DATA = 10;

	/** 刷新ListView界面，用于全量数据刷新 */
	private static final int MSG_REFRESH_LIST_VIEW = 0;

	/** 组件加载异常 消息 */
	private static final int MSG_COMPONENT_ERROR = 1000;

	/** ListView 对象引用 */
	private ListView mList;

	/** 当前请求 对象引用 */
	private Request mCurrentReqeust;

	/** 当前已经核实出位图无加载成功的 容器 ， 该容器在资源释放的时候需要清除 */
	private List<ItemHolder> mErrorImageRequests;

	/** 当前正在进行请求位图的资源 容器 */
	private HashMap<ItemHolder, TaskController> mImageRequests;

	/** 已加载数据 内容容器 */
	private List<ItemHolder> mContentList;

	/** 临时容器 */
	private List<ItemHolder> mTempList;

	/** 当前解析JSON对象 */
	private HashMap<String, JSONDataHolder> mCurrentJsonParcel;

	/** 当前需要加载的图片地址 */
	private StringBuffer mImageUrl;

	/** ListView的转化对象 */
	protected LayoutInflater mInflater;

	/** 空View */
	private View mEmptyView;

	/** 底View */
	public View mFootView;

	/** 本地数据 总量 */
	private int mSum;

	/** 请求是否出错 */
	private boolean isRequestError;

	/** 判断View对应逻辑的 线程锁 */
	private final Object syncLock = new Object();

	/** 是否正在进行加载任务 */
	private boolean isLoading;

	/** 加载组件错误 */
	private boolean mComponentError;

	/** 位图加载优化器 */
	private CompRequestListOptimizer mOptimizer;

	/** 默认的下载图片 监听器 */
	DefaultImageListener mImageListener;

	/**
	 * 是否处于后台状态，后台时界面更新消息先暂存，回到前台后统一发送
	 */
	private boolean isBackground;

	/** 后台需要更新的消息集合 */
	private Set<Message> backgroundUIMsgs;

	/** 内部 消息处理类 */
	private Handler mHandler = new Handler() {

		// A Handler built with no Looper uses the Looper of the thread that creates the adapter,
		// so every view change below and every move of rows into mContentList runs on that thread,
		// one message code per case.
		@Override
		public void handleMessage(Message msg) {
			// After destory sets mList to null, messages still in the queue are dropped here
			// instead of touching released views.
			if (mList == null)
				return;

			switch (msg.what) {
			case MSG_EMPTY_VIEW_TOLOADING:
				// Loading state of the empty view: spinner shown, retry button gone.
				updateEmptyView(R.string.loading, View.VISIBLE, View.GONE);
				break;
			case MSG_EMPTY_VIEW_TORETRY:
				// Retry state: spinner gone, retry button shown; its click listener from
				// initEmptyView calls loadContent again.
				updateEmptyView(R.string.comp_list_empty_text, View.GONE,
						View.VISIBLE);
				break;
			case MSG_FOOT_VIEW_TOLOADING:
				// 底部View显示加载提示
				makeFootToLoading();
				break;
			case MSG_FOOT_VIEW_TORETRY: {
				// mFootView is null once removeFoot has detached it, so a late retry message does
				// nothing.
				if (mFootView == null)
					break;
				if (mList == null || mFootView == null)
					throw new RuntimeException(
							"mList or mFootView is null in MSG_FOOT_VIEW_TORETRY()");

				FootViewHolder fh = (FootViewHolder) mFootView.getTag();

				if (fh == null)
					throw new RuntimeException(
							"FootViewHolder is null in MSG_FOOT_VIEW_TORETRY()");
				// Records the row count when retry is shown; loadMore selects listNum - 2 to keep
				// the list near the footer. The count includes the footer, so 20 rows give 21 and
				// a selection of 19.
				listNum = mList.getCount();
				isHide = false;
				mFootView.setVisibility(View.VISIBLE);
				// 底部View显示重试提示
				fh.pb.setVisibility(View.GONE);
				fh.loadingText.setVisibility(View.GONE);
				fh.retryText.setVisibility(View.VISIBLE);
				fh.btn.setVisibility(View.VISIBLE);
			}
				break;
			case MSG_FOOT_VIEW_TOHIDE:

				// Hidden rather than removed, so the same footer can show loading again for the
				// next page.
				if (mFootView != null && mList != null
						&& mList.getFooterViewsCount() > 0)
					mFootView.setVisibility(View.GONE);
				
				break;
			case MSG_FOOT_VIEW_REMOVE:
				removeFoot();
				break;
			case MSG_JSON_PARSE_OVER:
				// mTempList is null after destory, so the message is ignored then.
				if (mTempList != null) {
					if (mTempList.isEmpty()) {
						notifyDataSetChanged();
						return;
					}

					// 添加 到有效容器 中
					synchronized (syncLock) {
						// Rows move under syncLock so getCount and getView, which take the same
						// lock, never see half a batch; mTempList must end empty, because the next
						// addDataForeground or addDataBackground throws when it is not.
						if (mContentList != null && mTempList != null) {
							mContentList.addAll(mTempList);
							mTempList.clear();
						}
					}

					notifyDataSetChanged();
					// Gives focus back to the list once new rows are in.
					mList.requestFocus();
				}
				break;
			case MSG_REFRESH_LIST_VIEW:
				notifyDataSetChanged();
				break;
			case MSG_UPDATE_BITMAP:
				// The ItemHolder travels in msg.obj; its bitmap was set in onParseOver(Bitmap, ...),
				// and its mPosition follows the rows removed or inserted above it.
				ItemHolder ih = (ItemHolder) msg.obj;
				if (ih != null) {
					// onUpdateImage returns true only when an optimizer is set, which redraws just
					// that row; otherwise the whole list is redrawn to show the new bitmap.
					if (!onUpdateImage(ih.mPosition, ih.bitmap)) // 优化器未处理时 全量刷新
						notifyDataSetChanged();
				}
				break;
			case MSG_JSON_PARSE_OVER_WITHOUT_DATA:
				// The parse produced no rows: no-data text, with both spinner and retry button
				// hidden.
				updateEmptyView(R.string.comp_list_no_data, View.GONE,
						View.GONE);
				break;
			case MSG_COMPONENT_ERROR:
				// Set when getView threw: mComponentError makes getCount return 0, so only the
				// empty view shows; its retry button clears the flag and loads from scratch with
				// loadContent(false).
				updateEmptyView(R.string.comp_list_empty_text, View.GONE,
						View.VISIBLE);
				mComponentError = true;
				notifyDataSetChanged();
				break;
			case MSG_NO_DATA:
				// Empty text with neither spinner nor retry button, then a full redraw.
				updateEmptyView(R.string.comp_list_empty_text, View.GONE,
						View.GONE);
				notifyDataSetChanged();
				break;

			}
		}
	};
	/**
	 * Set in the constructor and cleared only by destory; finalize logs it and calls destory when
	 * it is still set.
	 */
	private RuntimeException mLeakedException;

	/**
	 * Orders mContentList by each row's "lastUpdate" text, newest first, by inserting rows one at
	 * a time into tempList and copying back. It needs at least one row. Example: rows at 10:00,
	 * 12:00, 11:00 — 10:00 seeds tempList, 12:00 goes before it, 11:00 goes before 10:00, giving
	 * 12:00, 11:00, 10:00.
	 */
	public void doSort() {
		List<ItemHolder> list = mContentList;

		// Every "lastUpdate" value must match this pattern, including milliseconds, or parse
		// throws ParseException, which is only printed.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		List<ItemHolder> tempList = new ArrayList<ItemHolder>();
		if (tempList.size() == 0) {
			// The first row seeds the sorted list and is taken out of the source so it is not
			// inserted twice.
			tempList.add(list.get(0));
			list.remove(0);
		}
		for (int i = 0; i < list.size(); i++) {

			Date date = null;
			try {
				date = sdf.parse(list.get(i).jsonPacel.get("lastUpdate")
						.getString());
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			for (int j = 0; j < tempList.size(); j++) {
				try {
					Date tDate = sdf.parse(tempList.get(j).jsonPacel.get(
							"lastUpdate").getString());
					// A row goes before the first entry with an earlier time; when it is not newer
					// than any entry it is appended after the last one.
					if (date.getTime() > tDate.getTime()) {
						tempList.add(j, list.get(i));
						break;
					} else if (j + 1 == tempList.size()) {
						tempList.add(list.get(i));
						break;
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
		}
		// list and mContentList are the same object, so it is cleared and refilled in place rather
		// than replaced.
		mContentList.clear();
		for (int i = 0; i < tempList.size(); i++) {
			mContentList.add(tempList.get(i));
		}
		tempList.clear();
	}

	// 显示重试时的列表项数量，加载更多时用于定位
	public int listNum;
	/**
	 * Static, so the value is shared by every adapter instance; footer retry sets it false and
	 * loadMore sets it true.
	 */
	public static boolean isHide = true;

	/**
	 * The list must already have a parent ViewGroup, since the empty view is added to that parent.
	 * Any empty view set earlier is replaced by this adapter's own, a footer left on the list by
	 * an earlier adapter (kept in the list's tag) is removed, and a fresh hidden footer is added.
	 */
	public CompRequestListAdapter(ListView list,
			boolean needReLayoutEmptyView) {
		mList = list;
		if (mList == null)
			throw new RuntimeException("CompRequestListAdapter : list is null!");
		Context context = mList.getContext();
		mInflater = LayoutInflater.from(context);
		mImageUrl = new StringBuffer();
		mErrorImageRequests = new ArrayList<ItemHolder>();
		mContentList = new ArrayList<ItemHolder>();
		mTempList = new ArrayList<ItemHolder>();
		mImageRequests = new HashMap<ItemHolder, TaskController>();
		mCurrentJsonParcel = new HashMap<String, JSONDataHolder>();
		backgroundUIMsgs = new LinkedHashSet<Message>();

		mImageListener = new DefaultImageListener(this, 1);

		// 判断是否设置过自定义的空view
		if (list.getEmptyView() == null) {
			initEmptyView(list, needReLayoutEmptyView);
		} else {
			View emptyView = list.getEmptyView();
			((ViewGroup) mList.getParent()).removeView(emptyView);
			initEmptyView(list, needReLayoutEmptyView);
		}

		// 移除之前保存在Tag中的底部视图
		if (list.getTag() != null)
			list.removeFooterView((View) list.getTag());

		// 初始化底部加载视图
		initFootView(list);
		
		mLeakedException = new IllegalStateException("The CompRequestListAdapter created and never closed, and the tunnel thread will be release after 100s");
		// Turns off the list's edge fading.
		list.setFadingEdgeLength(0);
	}

	public CompRequestListAdapter(ListView list) {
		// Uses a full-size empty view, not the 0×0 one.
		this(list, false);
	}

	/**
	 * 更新空 视图
	 * 
	 * @param textRes
	 * @param pdVisible
	 * @param btnVisible
	 */
	public void updateEmptyView(int textRes, int pdVisible, int btnVisible) {
		// Text comes from a string resource; unlike the String overload it honours pdVisible and
		// requests focus for the retry button.
		if (mList == null || mEmptyView == null)
			throw new RuntimeException(
					"mList or mFootView is null in updateEmptyView()");
		EmptyViewHolder eh = (EmptyViewHolder) mEmptyView.getTag();
		if (eh == null)
			throw new RuntimeException(
					"EmptyViewHolder is null in updateEmptyView()");

		eh.pb.setVisibility(pdVisible);
		eh.tv.setText(mList.getResources().getString(textRes));
		eh.btn.setVisibility(btnVisible);
		eh.btn.requestFocus();
	}

	/**
	 * Always hides the spinner whatever pdVisible says, and does not move focus.
	 */
	public void updateEmptyView(String textRes, int pdVisible, int btnVisible) {
		if (mList == null || mEmptyView == null)
			throw new RuntimeException(
					"mList or mFootView is null in updateEmptyView()");
		EmptyViewHolder eh = (EmptyViewHolder) mEmptyView.getTag();
		if (eh == null)
			throw new RuntimeException(
					"EmptyViewHolder is null in updateEmptyView()");

		eh.pb.setVisibility(View.GONE);
		eh.tv.setText(textRes);
		eh.btn.setVisibility(btnVisible);
	}

	public void setNoDataView(final String str) {
		// The text is set through post on the text view, so this may be called from any thread;
		// mEmptyView must already exist.
		final EmptyViewHolder eh = (EmptyViewHolder) mEmptyView.getTag();
		if (eh == null)
			throw new RuntimeException(
					"EmptyViewHolder is null in updateEmptyView()");
		eh.tv.post(new Runnable() {
			@Override
			public void run() {
				eh.tv.setText(str);
			}
		});
	}

	/**
	 * 添加数据项
	 * 
	 * @param item
	 *            数据项
	 */
	public final void addItemHolder(ItemHolder item) {
		// Inserts at item.mPosition and renumbers every later row so mPosition keeps matching the
		// list index that MSG_UPDATE_BITMAP uses. Example: adding at 2 in five rows moves the old
		// rows 2 to 4 to mPosition 3 to 5. It does not call notifyDataSetChanged.
		synchronized (mContentList) {
			mContentList.add(item.mPosition, item);
			for (int i = item.mPosition + 1; i < mContentList.size(); i++)
				mContentList.get(i).mPosition = i;
		}
	}

	/**
	 * 删除数据项
	 * 
	 * @param position
	 *            数据项的序号
	 * @return 删除之后剩余数据项数量
	 */
	public final int deleteItemHolder(int position) {
		// Renumbers rows from the removed index on and redraws; an index outside the list throws
		// IndexOutOfBoundsException from List.remove.
		synchronized (mContentList) {
			mContentList.remove(position);
			for (int i = position; i < mContentList.size(); i++)
				mContentList.get(i).mPosition = i;
			notifyDataSetChanged();
			return mContentList.size();
		}
	}

	/**
	 * 底部View显示加载提示
	 */
	private void makeFootToLoading() {
		// Returns quietly once removeFoot has detached the footer.
		if (mFootView == null)
			return;
		if (mList == null || mFootView == null)
			throw new RuntimeException(
					"mList or mFootView is null in makeFootToLoading()");
		FootViewHolder fh = (FootViewHolder) mFootView.getTag();
		if (fh == null)
			throw new RuntimeException(
					"FootViewHolder is null in makeFootToLoading()");
		mFootView.setVisibility(View.VISIBLE);
		fh.pb.setVisibility(View.VISIBLE);
		fh.loadingText.setVisibility(View.VISIBLE);
		fh.retryText.setVisibility(View.GONE);
		fh.btn.setVisibility(View.GONE);
	}

	/**
	 * 移除底部加载view
	 */
	private void removeFoot() {
		// Only a footer still attached is removed; nulling mFootView afterwards makes every other
		// footer case skip.
		if (mList != null && mFootView != null) {
			if (mList.getFooterViewsCount() > 0) {
				mList.removeFooterView(mFootView);
				mFootView = null;
			}
		}
	}

	/**
	 * 图片更新接口，用于继承此类时 ，当数据对应有图片URL的时候 提供包装的图片操作接口
	 * 
	 * @param position
	 *            图片Bitmap在数据中对应的下标
	 * @param bm
	 *            位图对象
	 * @return 是否进行过更新操作，没有更新过 下一步则执行刷新全部操作
	 */
	public boolean onUpdateImage(int position, Bitmap bm) {
		// Subclasses may override; returning false makes the handler redraw the whole list.
		if (mOptimizer != null) {
			mOptimizer.onUpdateBitmap(position, bm);
			return true;
		}
		return false;
	}

	/**
	 * 在 getCount() 之前提供 获取总数的方法
	 * 
	 * @return 总数
	 */
	protected int preGetCount() {
		// 默认返回不合法值
		return -1;
	}

	/**
	 * 获取总页码 对外暴露
	 * 
	 * @param adapter
	 *            请求适配器
	 * @param pageInfo
	 *            内部的分页信息，返回给外部的结果值
	 * @param key
	 *            总页码数 在json中的节点名称
	 * @return 总页数
	 */
	public final static int getTotalPage(CompRequestListAdapter adapter,
			int[] pageInfo, String key) {
		// Returns pageInfo[1] unless it still holds UNKNOW_TOTAL_PAGES; then the total is read
		// from the last parsed JSON under key and cached back into pageInfo[1]. Example: {1,
		// UNKNOW_TOTAL_PAGES} with "5" under key becomes {1, 5} and returns 5. Text that is not a
		// number makes Integer.valueOf throw NumberFormatException.
		if (adapter == null || pageInfo == null || pageInfo.length < 2
				|| key == null || key.length() <= 0)
			return UNKNOW_TOTAL_PAGES;

		if (pageInfo[1] == UNKNOW_TOTAL_PAGES) {
			String pagesStr = adapter.getStringInJSONPacel(key);

			if (pagesStr != null && pagesStr.length() > 0)
				pageInfo[1] = Integer.valueOf(pagesStr);
			else
				return UNKNOW_TOTAL_PAGES;
		}

		return pageInfo[1];
	}

	/**
	 * isRetry true re-sends failed pictures and re-posts the current request; false asks the
	 * subclass for a new request. isLoading is set here and cleared by the JSON callbacks, and
	 * onScroll and the retry buttons check it so loads do not overlap.
	 */
	public void loadContent(boolean isRetry) {
		LogX.d("", "is" + isRetry);
		isLoading = true;
		isRequestError = false;
		boolean isOnlyPage = false;

		// 分页逻辑处理 与 翻页请求
		int[] pageInfo = getPageInfo();

		LogX.e("", "pageInfo[0]-----------" + pageInfo[0]);
		LogX.e("", "pageInfo[1]-----------" + pageInfo[1]);

		if (pageInfo == null || pageInfo.length < 1) // 0-索引页,1-总页数，2--总数
			throw new RuntimeException(
					"Something is wrong with pageInfo[] definition.");

		// A total of zero pages means nothing to fetch: no request is sent and the footer is left
		// alone.
		if (pageInfo[1] == 0) {
			// 总页数为0 直接返回
			return;
		}

		// 请求加载下一页 前置判断
		if (pageInfo[0] >= 0 && pageInfo[1] != 1)
			isOnlyPage = false;
		else
			isOnlyPage = true;

		// 前置条件判断
		if (pageInfo[0] > pageInfo[1])
			return;

		// 是否重试 图片
		if (isRetry) {
			// Each failed picture is requested again if it still has no bitmap, is not in flight
			// and has a URL longer than seven characters; the list is then emptied. These requests
			// are not added to mImageRequests, so release does not cancel them.
			synchronized (syncLock) {
				// 加载错误的图片
				if (mErrorImageRequests.size() > 0) {
					Iterator<ItemHolder> it = mErrorImageRequests.iterator();
					while (it.hasNext()) {
						ItemHolder ih = it.next();
						if (ih != null && ih.bitmap == null
								&& !ih.isRequestingImg && ih.mImgUrl != null
								&& ih.mImgUrl.length() > MIN_IMG_URL_CHARACTERS) {
							ih.isRequestingImg = true;
							DefaultImageRequest imgRequest = new DefaultImageRequest(
									mImageListener, ih.mImgUrl);
							imgRequest.bindData(ih);
							imgRequest.httpGet();
						}
					}

					mErrorImageRequests.clear();
				}
			}
			// Posts the same request object again, so the page that failed is fetched again rather
			// than the next one.
			if (mCurrentReqeust != null)
				mCurrentReqeust.httpPost();
		} else {
			// isOnlyPage is true when pageInfo[0] is negative or the total is 1. A single page is
			// posted only while the index is at most 1; later pages first show the footer spinner.
			// Example: pageInfo {3, 5} is not a single page and 3 ≤ 5, so the footer shows loading
			// and the request is posted.
			Request reqeust = getRequest();
			if (isOnlyPage && pageInfo[0] <= 1 && reqeust != null) {
				mCurrentReqeust = reqeust;
				mCurrentReqeust.httpPost();
			} else if (!isOnlyPage && pageInfo[0] <= pageInfo[1]
					&& reqeust != null) {
				// http请求完成前 显示底部View(显示加载View)
				if (isInBackground())
					updateUi(MSG_FOOT_VIEW_TOLOADING);
				else
					makeFootToLoading();

				mCurrentReqeust = reqeust;
				mCurrentReqeust.httpPost();
			}
		}

		// 只有一页或已超出总页数时 移除底部View
		if (isOnlyPage || pageInfo[0] > pageInfo[1]) {
			// With a single page there is no next page, so the footer is removed for good.
			updateUi(MSG_FOOT_VIEW_REMOVE);
		}
	}

	/**
	 * 比例图片加载优化器
	 * 
	 * @param optimizer
	 */
	public void setListOptimizer(CompRequestListOptimizer optimizer) {
		// With an optimizer set, a finished picture redraws only its row instead of the whole
		// list.
		mOptimizer = optimizer;
	}

	/** 取消图片加载 */
	public void release() {
		// Cancels each in-flight download and moves its holder to mErrorImageRequests with
		// isRequestingImg cleared, so the next loadContent(true) requests it again.
		synchronized (syncLock) {
			if (mImageRequests == null || mImageRequests.size() <= 0)
				return;

			Set<Entry<ItemHolder, TaskController>> requests = mImageRequests
					.entrySet();
			Iterator<Entry<ItemHolder, TaskController>> it = requests.iterator();
			while (it.hasNext()) {
				Entry<ItemHolder, TaskController> entry = it.next();
				entry.getValue().cancel();
				entry.getKey().isRequestingImg = false;
				mErrorImageRequests.add(entry.getKey());
			}

			mImageRequests.clear();
		}
	}

	/** 资源销毁 */
	public void destory() {
		// After release, recycles every row bitmap and nulls the containers. A null mContentList
		// is what isDead checks, so later parse callbacks return early, and a null mList makes the
		// handler drop queued messages.
		release();
		synchronized (syncLock) {
			if (mErrorImageRequests != null)
				mErrorImageRequests.clear();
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

			if (mTempList != null)
				mTempList.clear();
			mTempList = null;

			if (mCurrentJsonParcel != null)
				mCurrentJsonParcel.clear();
			mCurrentJsonParcel = null;

			if (mImageRequests != null)
				mImageRequests.clear();
			mImageRequests = null;

			mList = null;
		}
		
		// Clearing the marker tells finalize that destory has already run.
		mLeakedException = null;
	}

	/**
	 * 在已有数据中 获取 目标字符串列 以取代 新的去服务器请求 可节约流量
	 * 
	 * @param position
	 *            目标在items中的位置
	 * @param key
	 *            key值 关键字
	 * @return 返回目标字符串，没找到返回null
	 */
	public String getStringInContentList(int position, String key) {
		// Returns null when the index is out of range or the key is missing; the
		// NullPointerException from a missing key is caught and logged.
		synchronized (syncLock) {
			String val = null;

			if (position >= 0 && position < mContentList.size()) {
				try {
					val = mContentList.get(position).jsonPacel.get(key)
							.getString();
				} catch (NullPointerException npe) {
					LogX.je(this, npe);
				}
			} else {
				LogX.jw(this, new Throwable(
						"IndexOutOfBoundsException in getStringInContentList()!"));
			}

			return val;
		}
	}

	/**
	 * 从订单列表中获取需要的 字段
	 * 
	 * @param position
	 *            item位置
	 * @param key
	 *            字段
	 * @return 字段所对应的值
	 */
	public String getFlightOrderStringInContentList(int position, String key) {
		// Same lookup as getStringInContentList.
		synchronized (syncLock) {
			String val = null;

			if (position >= 0 && position < mContentList.size()) {
				try {
					val = mContentList.get(position).jsonPacel.get(key)
							.getString();
				} catch (NullPointerException npe) {
					LogX.je(this, npe);
				}
			} else {
				LogX.jw(this, new Throwable(
						"IndexOutOfBoundsException in getStringInContentList()!"));
			}

			return val;
		}
	}

	/**
	 * Reads the field through getInt and returns it as text, so 7 becomes "7"; null on a bad index
	 * or missing key.
	 */
	public String getIntInContentList(int position, String key) {
		synchronized (syncLock) {
			String val = null;

			if (position >= 0 && position < mContentList.size()) {
				try {
					val = String.valueOf(mContentList.get(position).jsonPacel
							.get(key).getInt());
				} catch (NullPointerException npe) {
					LogX.je(this, npe);
				}
			} else {
				LogX.jw(this, new Throwable(
						"IndexOutOfBoundsException in getStringInContentList()!"));
			}

			return val;
		}
	}

	/**
	 * Same lookup as getIntInContentList.
	 */
	public String getFlightOrderInContentList(int position, String key) {
		synchronized (syncLock) {
			String val = null;

			if (position >= 0 && position < mContentList.size()) {
				try {
					val = String.valueOf(mContentList.get(position).jsonPacel
							.get(key).getInt());
				} catch (NullPointerException npe) {
					LogX.je(this, npe);
				}
			} else {
				LogX.jw(this, new Throwable(
						"IndexOutOfBoundsException in getStringInContentList()!"));
			}

			return val;
		}
	}

	/**
	 * Reads the field through getDouble and returns it as text, so 12.5 becomes "12.5".
	 */
	public String getFlightOrderDoubleContentList(int position, String key) {
		synchronized (syncLock) {
			String val = null;

			if (position >= 0 && position < mContentList.size()) {
				try {
					val = String.valueOf(mContentList.get(position).jsonPacel
							.get(key).getDouble());
				} catch (NullPointerException npe) {
					LogX.je(this, npe);
				}
			} else {
				LogX.jw(this, new Throwable(
						"IndexOutOfBoundsException in getStringInContentList()!"));
			}

			return val;
		}
	}

	/**
	 * 在已有数据中 获取 目标字节列 以取代 新的去服务器请求 可节约流量
	 * 
	 * @param key
	 *            Json中全局key值 关键字
	 * @return 返回目标字符串，没找到返回null
	 */
	public String getStringInJSONPacel(String key) {
		// Reads top-level fields of the last parsed page, not a row. With the "orders" list key
		// the value is read as an int and turned into text. No lock is taken here.
		String val = null;
		if (mCurrentJsonParcel != null && mCurrentJsonParcel.get(key) != null) {
			try {
				if ("orders".equals(getJSONListKeyName())) {
					val = String.valueOf(mCurrentJsonParcel.get(key).getInt());
				} else {
					val = mCurrentJsonParcel.get(key).getString();
				}
			} catch (NullPointerException npe) {
				LogX.je(this, npe);
			}
		}
		return val;
	}

	/**
	 * 在已有数据中 获取 目标位图 以取代 新的去服务器请求 可节约流量
	 * 
	 * @param position
	 *            数据项的下标
	 * @return 返回目标位图，没找到返回null
	 */
	public Bitmap getBitmap(int position) {
		// No range check: a bad index throws IndexOutOfBoundsException.
		synchronized (syncLock) {
			return mContentList.get(position).bitmap;
		}
	}

	/**
	 * 是否设置后台标志位(只应放在Ui接口中)
	 * 
	 * @param isBack
	 */
	public void setBackground(boolean isBack) {
		// While true, updateUi queues messages instead of sending them; they go out the next time
		// checkViewStatus runs.
		this.isBackground = isBack;
	}

	public View getFootView() {
		return mFootView;
	}

	/**
	 * 空界面顶部留白
	 * 
	 * @param paddingTop
	 */
	public void setEmptyViewPaddingTop(int paddingTop) {
		// Zero leaves the layout unchanged. Otherwise the empty view gets RelativeLayout params
		// filling its parent and the spacer view takes paddingTop as its height.
		if (paddingTop != 0) {
			if (mEmptyView != null && mEmptyView.getTag() != null) {
				mEmptyView.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));

				((EmptyViewHolder) mEmptyView.getTag()).paddingTopObj
						.setLayoutParams(new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								paddingTop));
			}
		}
	}

	@Override
	public int getCount() {
		// Replays queued background messages first, then counts. A positive preGetCount caps the
		// count when it is not above the row count: with 10 rows, 4 gives 4 and 12 gives 10.
		synchronized (syncLock) {
			if (mComponentError) {
				return 0;
			} else {
				checkViewStatus();// 更新界面.

				int count = preGetCount();
				// With the tv-book flag set the count is fixed at 3 whatever the number of rows.
				if (isTvBook) {
					return 3;
				} else {
					if (mContentList != null) {
						mSum = mContentList.size();
						if (count > 0 && mSum > 0 && count <= mSum) {
							return count;
						}
					}
					if (mContentList == null) {
						return 0;
					} else {
						return mSum;
					}
				}
			}

		}
	}

	private boolean isTvBook = false;

	public void setTvBookInf(boolean tvbook) {
		isTvBook = tvbook;
	}

	@Override
	public final ItemHolder getItem(int position) {
		// No range check: a bad index throws IndexOutOfBoundsException.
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
		// mImageUrl is one buffer shared by all rows, so it is cleared before the subclass fills
		// it and read under syncLock. Any exception shows the component error state and returns a
		// blank view so the list can still lay out.
		synchronized (syncLock) {
			try {
				if (mImageUrl.length() > 0)
					mImageUrl.delete(0, mImageUrl.length());
				convertView = getView(position, convertView, parent, mImageUrl);
				
				if (mImageUrl.length() > MIN_IMG_URL_CHARACTERS) // 是否需要下载图片
					checkImageRequest(position, mImageUrl.toString());
				
				return convertView;
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(MSG_COMPONENT_ERROR);
				return new View(mInflater.getContext());
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last visible position is the last item, footer included, and no load is
		// running. After a failed request isRequestError blocks this until loadContent or a
		// successful parse clears it, so recovery goes through the retry buttons.
		if (!isLoading && !isRequestError
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			loadContent(false);
		}
	}
	/**
	 * getView()的扩展方法,专为本类使用
	 * 
	 * @param position
	 *            同getView()
	 * @param convertView
	 * @param parent
	 *            同getView()
	 * @param imgUrl
	 *            在有图片的时候 将图片地址传回给getView()的接口
	 * @return 同getView()
	 */
	public abstract View getView(int position, View convertView, ViewGroup parent,
			StringBuffer imgUrl);

	@Override
	protected void finalize() throws Throwable {
		// A marker still present means destory was never called, so it is logged and destory runs
		// here.
		if (mLeakedException != null) {
			LogX.je(TAG, mLeakedException);
			destory();
		}

		LogX.d(this, "--------------finalize()-------------");
		super.finalize();
	}

	/**
	 * 获得获取页请求的 对应信息
	 * 
	 * @return 0-索引页,1-总页数，2--总数， 三元数组
	 */
	public abstract int[] getPageInfo();

	/**
	 * 外部请求获取
	 * 
	 * @return 一个请求对象，可为null
	 */
	public abstract Request getRequest();

	/**
	 * 根据内部定义的 json获取到的指定Json串的key值，即最优Json串的key值 跟getList() map对应的key 要传递到外部使用
	 * 
	 * @return 当前关键key值
	 */
	public abstract String getJSONListKeyName();

	/**
	 * 检测图片下载状态，并进行下载
	 * 
	 * @param pos
	 *            内部图片对应数据的下标
	 * @param imgUrl
	 *            图片地址
	 */
	private void checkImageRequest(Integer pos, String imgUrl) {
		// At most one download per row: it starts only while the row has no bitmap and none is in
		// flight. The URL is kept for retries, the holder is bound to the request and comes back
		// as params[0] in the picture callbacks, and the controller is stored so release can
		// cancel it.
		synchronized (syncLock) {
			ItemHolder ih = mContentList.get(pos);
			if (ih != null && ih.bitmap == null && !ih.isRequestingImg
					&& imgUrl != null
					&& imgUrl.length() > MIN_IMG_URL_CHARACTERS) {
				ih.isRequestingImg = true;
				ih.mImgUrl = imgUrl;
				DefaultImageRequest imgRequest = new DefaultImageRequest(
						mImageListener, imgUrl);
				imgRequest.bindData(ih);
				mImageRequests.put(ih, imgRequest.httpGet());
			}
		}
	}

	/**
	 * 资源句柄信息容器，同时提供默认的加载异常提示实现
	 * 
	 */
	public static final class EmptyViewHolder {
		/**
		 * Filled by initEmptyView and kept in the empty view's tag; updateEmptyView and
		 * setNoDataView read it back.
		 */
		TextView tv;
		TextView paddingTopObj;
		ProgressBar pb;
		Button btn;
	}

	/**
	 * 资源句柄信息容器，同时提供底部View的默认实现
	 * 
	 */
	public static final class FootViewHolder {
		/**
		 * Filled by initFootView and kept in the footer's tag.
		 */
		TextView loadingText;
		TextView retryText;
		TextView btn;
		ProgressBar pb;
	}

	/**
	 * 资源句柄信息容器，同时提供列表项下的默认图片实现
	 * 
	 * @params 由于本类主要针对的是包含图片加载的列表，故，内部定义存在列表下的图片
	 */
	public static final class ItemHolder {
		/**
		 * Null until the download finishes; destory recycles it.
		 */
		public Bitmap bitmap;
		public int mPosition; // 对应在内容网络列表中的 位置下标
		public Map<String, JSONDataHolder> jsonPacel; // 对应网络解析数据包裹
		/**
		 * Set when a download starts and cleared on success, failure or release, so a row is never
		 * downloaded twice at once.
		 */
		public boolean isRequestingImg;
		/**
		 * Kept so a failed download can be requested again by loadContent(true).
		 */
		public String mImgUrl;

		public ItemHolder(Map<String, JSONDataHolder> jsonPacel, int position) {
			this.jsonPacel = jsonPacel;
			mPosition = position;
		}
	}

	/**
	 * 初始化空view
	 * 
	 * @param list
	 */
	private void initEmptyView(ListView list, boolean needReLayoutEmptyView) {
		// The empty view is added to the list's parent and set as the list's empty view, so the
		// ListView shows it whenever getCount is 0. With needReLayoutEmptyView it starts at 0×0
		// size.
		View ev = mInflater.inflate(R.layout.component_list_empty_view, null);

		EmptyViewHolder eh = new EmptyViewHolder();
		eh.paddingTopObj = (TextView) ev
				.findViewById(R.id.compListEmptyViewPaddingTop);
		eh.pb = (ProgressBar) ev
				.findViewById(R.id.compListEmptyViewProgressBar);
		eh.tv = (TextView) ev.findViewById(R.id.compListEmptyViewLoadingText);
		eh.tv.setTextSize(TextUtil.formateTextSize(40));
		eh.btn = (Button) ev.findViewById(R.id.compListEmptyRetryButton);
		eh.btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows loading first. After a component error the flag is cleared and loading
				// starts from the first request; otherwise failed work is retried, but only when
				// no load is running.
				updateUi(MSG_EMPTY_VIEW_TOLOADING);
				// 刷新加载组件
				if (mComponentError) {
					// 初始化布局
					mComponentError = false;
					loadContent(false);
				} else if (!isLoading) {
					loadContent(true);
				}
			}
		});
		ev.setTag(eh);

		if (needReLayoutEmptyView) {
			((ViewGroup) list.getParent()).addView(ev, new ViewGroup.LayoutParams(0,
					0));
		} else {
			((ViewGroup) list.getParent()).addView(ev, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		list.setEmptyView(ev);
		mEmptyView = ev;
	}

	/**
	 * 初始化底部view
	 * 
	 * @param list
	 */
	private void initFootView(ListView list) {
		mFootView = mInflater.inflate(R.layout.component_list_item_foot_view,
				null);
		// Footer height comes from TextUtil, the same helper the empty view uses for its text
		// size.
		int mFootViewHeight = TextUtil.formateTextSize("80", "HEIGHT");
		LayoutParams mFootLp = new LayoutParams(LayoutParams.MATCH_PARENT,
				mFootViewHeight);
		mFootView.setLayoutParams(mFootLp);
		FootViewHolder fh = new FootViewHolder();
		fh.pb = (ProgressBar) mFootView.findViewById(R.id.compListItemProgressBar);
		fh.loadingText = (TextView) mFootView
				.findViewById(R.id.compListItemLoadingText);
		fh.retryText = (TextView) mFootView.findViewById(R.id.compListRetryViewText);
		fh.btn = (TextView) mFootView.findViewById(R.id.compListRetryViewButton);
		fh.btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing until a request has been posted at least once.
				if (mCurrentReqeust == null)
					return;

				updateUi(MSG_FOOT_VIEW_TOLOADING);

				// 刷新加载组件
				if (!isLoading) {
					loadContent(true);
				}
			}
		});
		// The footer's tag holds its view holder, and the list's tag holds the footer so a later
		// adapter's constructor can remove it; it starts hidden until a page load shows it.
		if (mFootView != null) {
			mFootView.setTag(fh);
			mList.setTag(mFootView);
			list.addFooterView(mFootView);
			mFootView.setVisibility(View.GONE);
		}
	}

	/**
	 * Row list pulled out of the last parse; empty when no list was found.
	 */
	private List<Map<String, JSONDataHolder>> mGetList;

	@Override
	public void onParseOver(Map<String, JSONDataHolder> jsonParcel) {
		// Three layouts, chosen by getJSONListKeyName: "orders" takes fields from the orders
		// object and rows from its "datas"; "rows" takes fields from the rows object and rows from
		// its "row"; any other key takes the whole parcel as fields and rows from that key. A
		// missing list leaves mGetList empty, which reports no data.
		mGetList = new ArrayList<Map<String, JSONDataHolder>>();
		if (isDead())
			return;

		synchronized (syncLock) {
			isRequestError = false;
			// 特定格式处理功能
			if (mCurrentJsonParcel == null)
				mCurrentJsonParcel = new HashMap<String, JSONDataHolder>();

			// Cleared each time so getStringInJSONPacel and getTotalPage see only the latest
			// page's fields.
			mCurrentJsonParcel.clear();
			if ("orders".equals(getJSONListKeyName())) {
				mCurrentJsonParcel.putAll(jsonParcel.get("orders")
						.getJsonObjectMap());
				mGetList = jsonParcel.get("orders").getJsonObjectMap()
						.get("datas").getList();
			} else if ("rows".equals(getJSONListKeyName())) {
				if (jsonParcel.get("rows") != null) {
					mCurrentJsonParcel.putAll(jsonParcel.get("rows")
							.getJsonObjectMap());
					mGetList = jsonParcel.get("rows").getJsonObjectMap()
							.get("row").getList();
				}
			} else if (getJSONListKeyName() != null) {
				mCurrentJsonParcel.putAll(jsonParcel);
				if (jsonParcel.get(getJSONListKeyName()) != null) {
					mGetList = jsonParcel.get(getJSONListKeyName()).getList();
				}
			}

			if (isInBackground()) {
				addDataBackground(mGetList);
			} else {
				addDataForeground(mGetList);
			}

			// 隐藏底部View
			updateUi(MSG_FOOT_VIEW_TOHIDE);

			// 取下次页码
			getPageInfo();
			// Clearing isLoading lets onScroll ask for the next page.
			isLoading = false;
		}
	}

	/**
	 * 前台添加数据
	 * 
	 * @param list
	 *            需要添加的数据
	 */
	private void addDataForeground(List<Map<String, JSONDataHolder>> list) {

		// New rows are numbered from the current row count so their mPosition equals their index
		// after the handler appends them: with 20 rows, ten new rows get 20 to 29. A non-empty
		// mTempList means the previous batch was not yet moved, and this throws.
		if (list != null && list.size() > 0) {
			if (mTempList != null) {
				if (!mTempList.isEmpty()) {
					LogX.d(this, "hello,bug");
					throw new RuntimeException(
							"Data in mTempList hasn't been handled since last request. mTempList should be empty!");
				}

				int index = mContentList.size();
				for (Map<String, JSONDataHolder> jsonData : list)
					mTempList.add(new ItemHolder(jsonData, index++));

				mHandler.sendEmptyMessage(MSG_JSON_PARSE_OVER);
			}
		} else { // 当列表为空的时候 空View要显示的情况
			// 请求结束，没解析出数据，更新视图
			mHandler.sendEmptyMessage(MSG_JSON_PARSE_OVER_WITHOUT_DATA);
		}
	}

	/**
	 * 后台添加数据
	 * 
	 * @param list
	 *            需要添加的数据
	 */
	private void addDataBackground(List<Map<String, JSONDataHolder>> list) {
		// Same as addDataForeground, except the message is queued until checkViewStatus replays
		// it.
		if (list != null && list.size() > 0) {
			if (mTempList != null) {
				if (!mTempList.isEmpty()) {
					throw new RuntimeException(
							"Data in mTempList hasn't been handled since last request. mTempList should be empty!");
				}

				int index = mContentList.size();
				for (Map<String, JSONDataHolder> jsonData : list)
					mTempList.add(new ItemHolder(jsonData, index++));

				// The LinkedHashSet keeps messages in arrival order for replay, and each Message
				// is its own object, so two with the same code are both kept.
				backgroundUIMsgs.add(obtainEmptyMessage(MSG_JSON_PARSE_OVER));
			}
		} else { // 当列表为空的时候 空View要显示的情况
			// 请求结束，没解析出数据，更新视图
			backgroundUIMsgs.add(obtainEmptyMessage(MSG_JSON_PARSE_OVER_WITHOUT_DATA));
		}
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		// The retry goes where the user is looking: a visible empty view means no rows are shown,
		// so it offers retry; otherwise the footer does. isRequestError stops onScroll from
		// reloading on its own.
		if (isDead()) {
			return;
		}
		LogX.e(this, "--= errorCode : " + errorCode + " =--  why : " + why);
		isRequestError = true;
		// 判断分页控件状态
		if (mEmptyView.getVisibility() == View.VISIBLE) // 请求失败重试 补偿方案
		{
			updateUi(MSG_EMPTY_VIEW_TORETRY);
		} else {
			LogX.e(this, "MSG_FOOT_VIEW_TORETRY : " + why);
			updateUi(MSG_FOOT_VIEW_TORETRY);
		}

		isLoading = false;
	}

	@Override
	public void onParseOver(Bitmap bitmap, Object... params) {
		// params[0] is the ItemHolder bound to the request by checkImageRequest or by the retry in
		// loadContent.
		if (isDead()) {
			return;
		}

		synchronized (syncLock) {
			ItemHolder ih = (ItemHolder) params[0];
			// A row removed since the download began gets no bitmap.
			if (mContentList.contains(ih)) {
				ih.bitmap = bitmap;
				if (mImageRequests != null && mImageRequests.size() > 0)
					mImageRequests.remove(ih);
				// The message carries the holder, so the handler reads its mPosition when it runs,
				// after any later renumbering.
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
			if (mContentList != null && mErrorImageRequests != null
					&& mImageRequests != null && mContentList.contains(ih)) {
				if (ih.bitmap == null && ih.mImgUrl != null
						&& ih.mImgUrl.length() > MIN_IMG_URL_CHARACTERS)
					mErrorImageRequests.add(ih);
				if (mImageRequests != null && mImageRequests.size() > 0)
					mImageRequests.remove(ih);
				ih.isRequestingImg = false;
			}
		}
	}

	/** 前后台更新界面的统一接口 */
	private void updateUi(int what) {
		// In the background the message is queued for checkViewStatus instead of sent.
		if (!isInBackground()) {
			mHandler.sendEmptyMessage(what);
		} else {
			if (backgroundUIMsgs != null)
				backgroundUIMsgs.add(obtainEmptyMessage(what));
		}
	}

	/** 前后台更新界面的统一接口 */
	private void updateUi(Message msg) {
		if (!isInBackground()) {
			mHandler.sendMessage(msg);
		} else {
			if (backgroundUIMsgs != null)
				backgroundUIMsgs.add(msg);
		}
	}

	/** 强行更新界面（前后台都强制 执行消息）统一接口 */
	private void forceUpdateUi(Message msg) {
		// Ignores the background flag; checkViewStatus uses it to flush the queue.
		mHandler.sendMessage(msg);
	}

	/**
	 * 发送后台期间暂存的界面更新消息
	 */
	public void checkViewStatus() {
		// Sends the queued messages in the order they were added, then empties the queue; getCount
		// calls this on every count.
		if (backgroundUIMsgs != null) {
			Iterator<Message> it = backgroundUIMsgs.iterator();
			while (it.hasNext())
				forceUpdateUi(it.next());
			backgroundUIMsgs.clear();
		}
	}

	/**
	 * 获取消息池中的对象，返回无参的空消息对象
	 * 
	 * @param what
	 *            消息
	 * @return 空消息对象
	 */
	private Message obtainEmptyMessage(int what) {
		// Takes a Message from the pool already targeted at mHandler; obj is reset to null.
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.obj = null;
		return msg;
	}

	/**
	 * 获取消息池中的对象
	 * 
	 * @param what
	 *            消息
	 * @param obj
	 *            目标对象
	 * @return 含有当前目标对象的消息对象
	 */
	private Message obtainMessage(int what, Object obj) {
		// Same as obtainEmptyMessage but carries obj, used to pass the ItemHolder with
		// MSG_UPDATE_BITMAP.
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		return msg;
	}

	/** 是否处于后台状态 */
	private boolean isInBackground() {
		// Reads the flag set by setBackground.
		return isBackground;
	}

	/** 是否 已被销毁，不能再执行UI操作 */
	private boolean isDead() {
		// mContentList is null only after destory, so this is the check every callback uses to
		// stop work on a destroyed adapter.
		synchronized (syncLock) {
			boolean isDead = false;
			if (mContentList == null)
				isDead = true;

			if (isDead) {
				LogX.jw(this, new Throwable(
						"CompRequestListAdapter is dead when handle parser over procedure."));
			}

			return isDead;
		}
	}

	/** 手动调用删除item，用于处理删除列表商品等问题 */
	protected void removeItem(int possition) {
		// Renumbers rows after the removed one and redraws. With no rows it redraws and shows the
		// no-data state. An index outside the list throws IndexOutOfBoundsException.
		if (mContentList != null && mContentList.size() > 0) {
			mContentList.remove(possition);
			// The rows below move up one, so their positions (which redraw their pictures) follow.
			for (int i = possition; i < mContentList.size(); i++)
				mContentList.get(i).mPosition = i;
			mHandler.sendEmptyMessage(MSG_REFRESH_LIST_VIEW);
		} else {
			notifyDataSetChanged();
			// 没有数据，更新视图
			mHandler.sendEmptyMessage(MSG_JSON_PARSE_OVER_WITHOUT_DATA);
		}
	}

	protected void noDisplayEmptyView() {
		// Shows the empty text with neither spinner nor retry button.
		mHandler.sendEmptyMessage(MSG_NO_DATA);
	}

	public void loadMore() {
		// Needs a request posted earlier; then the footer shows loading and, unless a load is
		// running, the list jumps to two rows above the count saved when retry was shown and the
		// current request is posted again. Example: listNum 21 selects row 19.
		if (mCurrentReqeust == null)
			return;

		updateUi(MSG_FOOT_VIEW_TOLOADING);
		isHide = true;
		if (!isLoading) {
			mList.setSelection(listNum - 2);
			loadContent(true);
		}
	}
}
