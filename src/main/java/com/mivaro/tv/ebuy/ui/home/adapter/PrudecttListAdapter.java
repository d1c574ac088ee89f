/*
 * Base GridView adapter that loads pages of JSON rows through a Request supplied by a subclass,
 * keeps each row as an ItemHolder and fetches each row's picture when the row is drawn. Parse
 * callbacks can arrive off the UI thread, so each new page is staged in mTempList under syncLock.
 * A Handler message then merges it into mContentList and refreshes the grid. While
 * setBackground(true) is in force, those messages wait in an ordered set until checkViewStatus(),
 * which getCount also calls, sends them. The subclass's four-argument getView fills a shared URL
 * buffer, and that starts at most one image request per row; failures are queued for
 * loadContent(true). An empty view placed beside the grid shows the loading, no-data and retry
 * states, and destory() recycles bitmaps and nulls the lists, after which late callbacks are
 * ignored.
 */
package com.mivaro.tv.ebuy.ui.home.adapter;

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
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser.JSONDataHolder;
import com.mivaro.tv.ebuy.net.parser.json.IJSONParseOverListener;
import com.mivaro.tv.ebuy.net.request.Request;
import com.mivaro.tv.ebuy.net.request.img.DefaultImageRequest;
import com.mivaro.tv.ebuy.ui.component.CompRequestListOptimizer;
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
import java.util.Map.Entry;
import java.util.Set;

/**
 * Subclasses supply the request, the page bookkeeping, the JSON key of the row list and the row
 * views. This class owns the data lists, image fetching and empty-view states, and it receives
 * both JSON and image parse results as their listener.
 */
public abstract class PrudecttListAdapter extends BaseAdapter implements
		IJSONParseOverListener, IImageParseOverListener {

	public static final class FootViewHolder {
		TextView loadingText;
		TextView retryText;
		ProgressBar pb;
		Button btn;
	}

	/**
	 * Views inside the inflated empty view, stored as its tag; paddingTopObj is a spacer whose
	 * height setEmptyViewPaddingTop sets.
	 */
	public static final class EmptyViewHolder {
		Button btn;
		ProgressBar pb;
		TextView tv;
		TextView paddingTopObj;
	}

	/**
	 * One loaded row: its JSON map, its current index in mContentList (used to route bitmap
	 * updates), its fetched bitmap, whether an image request is in flight, and the URL last
	 * requested so a failed fetch can be retried.
	 */
	public static final class ItemHolder {
		public Map<String, DefaultJSONParser.JSONDataHolder> jsonPacel;
		public int mPosition;
		public Bitmap bitmap;
		public boolean isRequestingImg;
		public String mImgUrl;

		public ItemHolder(Map<String, DefaultJSONParser.JSONDataHolder> jsonPacel, int position) {
			this.jsonPacel = jsonPacel;
			this.mPosition = position;
		}
	}

	public class ViewHolder {
		public LinearLayout imageLayout;
		public ImageView icon;
		public TextView title;
		public TextView price;
	}
	protected LayoutInflater mInflater;
	/**
	 * Guards mContentList, mTempList, mImageRequests and mErrorImageRequests, which parser
	 * callbacks touch off the UI thread while the handler and getView touch them on it.
	 */
	private final Object syncLock = new Object();
	private GridView mList;
	/**
	 * Reused for every getView call: it is cleared, then the subclass fills it with the row's
	 * picture URL.
	 */
	private StringBuffer mImageUrl;
	/**
	 * Rows whose picture failed or whose request was cancelled; loadContent(true) re-requests them
	 * and empties the list.
	 */
	private List<ItemHolder> mErrorImageRequests;
	private List<ItemHolder> mContentList;
	/**
	 * Staging list for a freshly parsed page. addData* fills it under syncLock and the
	 * MSG_JSON_PARSE_OVER handler drains it into mContentList, so it must be empty again before
	 * the next page arrives.
	 */
	private List<ItemHolder> mTempList;
	private List<Map<String, JSONDataHolder>> mGetList;
	/**
	 * In-flight image tasks keyed by row, kept so release() can cancel them.
	 */
	private HashMap<ItemHolder, TaskController> mImageRequests;
	/**
	 * Outer JSON object of the latest response, read by getStringInJSONPacel for header values
	 * such as totals.
	 */
	private HashMap<String, DefaultJSONParser.JSONDataHolder> mCurrentJsonParcel;
	DefaultImageListener mImageListener;
	// 自定义的handler 的msg.what值
	private static final int MSG_REFRESH_LIST_VIEW = 0;
	private static final int MSG_EMPTY_VIEW_TORETRY = 1;
	private static final int MSG_EMPTY_VIEW_TOLOADING = 2;
	/**
	 * Sets mComponentError, which makes getCount report zero rows so the empty view shows with its
	 * retry button.
	 */
	private static final int MSG_COMPONENT_ERROR = 1000;
	private static final int MSG_JSON_PARSE_OVER = 7;
	private static final int MSG_UPDATE_BITMAP = 8;
	private static final int MSG_JSON_PARSE_OVER_WITHOUT_DATA = 9;
	private static final String TAG = "CompRequestListAdapter";
	private static final int MSG_NO_DATA = 10;
	// 集合遍历时的越界标识
	private static final String THROWABLE_EXCEPTION = "IndexOutOfBoundsException in getStringInContentList()!";
	/**
	 * Created in the constructor and cleared by destory(); finalize() logs it and tears down when
	 * it is still set.
	 */
	private RuntimeException mLeakedException; // used to check instances that
											// weren't closed
	private CompRequestListOptimizer mOptimizer;
	/* 没有图片时长度 */
	private static final int MIN_IMG_URL_CHARACTERS = 7;
	private View mEmptyView;
	/**
	 * Row count recorded by the last getCount call.
	 */
	private int mSum;
	private boolean isBackground;
	private boolean mComponentError;
	private boolean isRequestError;
	private boolean isLoading;
	/**
	 * Last request sent for a new page; loadContent(true) posts it again.
	 */
	private Request mCurrentReqeust;
	/* 未知总页面数的常量 */
	public static final int UNKNOW_TOTAL_PAGES = Integer.MAX_VALUE;

	/**
	 * UI messages held while in background, kept in arrival order; as a set it keeps the same
	 * Message object only once.
	 */
	private Set<Message> backgroundUIMsgs;

	/**
	 * 如果{@link #getCount()}返回大于0的数，不需要实现这个方法，如果返回-1（未曾定义），则根据自己的定义重写次方法。
	 * 
	 * @return
	 */
	protected int preGetCount() {
		// A value of -1 means no override, and getCount then falls back to the list size plus an
		// optional extra row.
		return -1;
	}

	/**
	 * 按lastUpdate时间从新到旧重新排列已加载的数据
	 */
	public void doSort() {
		// Insertion sort, newest first, on each row's lastUpdate string parsed with the pattern
		// below. Example: rows A at 10:00 and B at 12:00: A seeds the result, and B is newer, so
		// it goes in before A, giving [B, A]. Rows whose own date fails to parse go to the end in
		// their current order.
		List<ItemHolder> oldList = mContentList;
		String times;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		List<ItemHolder> newList = new ArrayList<ItemHolder>();

		// The first row seeds the sorted list and is taken out of the source before the loop, so
		// every comparison has at least one entry to check against.
		if (newList.size() == 0) {
			newList.add(oldList.get(0));
			oldList.remove(0);
		}
		for (int i = 0; i < oldList.size(); i++) {
			Date date = null;
			try {
				times = oldList.get(i).jsonPacel.get("lastUpdate").getString();
				date = sdf.parse(times);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			if (date == null) {
				newList.add(oldList.get(i));
				continue;
			}
			// Scans from the newest end and inserts before the first row that is older; if none is
			// older, the row is appended at the end.
			for (int j = 0; j < newList.size(); j++) {
				Date tDate;
				try {
					tDate = sdf.parse(newList.get(j).jsonPacel.get("lastUpdate")
							.getString());
					if (date.getTime() > tDate.getTime()) {
						newList.add(j, oldList.get(i));
						break;
					} else if (j + 1 == newList.size()) {
						newList.add(oldList.get(i));
						break;
					}
				} catch (ParseException e) {
					e.printStackTrace();
					if (j + 1 == newList.size()) {
						newList.add(oldList.get(i));
						break;
					}
				}
			}

		}
		// The sorted order is copied back into the same list object, so mContentList keeps its
		// identity.
		oldList.clear();
		for (int i = 0; i < newList.size(); i++) {
			oldList.add(newList.get(i));
		}
		newList.clear();

	}

	/**
	 *  
	 * 如果当前的getView（）方法中重用了listView的空白项，需要此方法的参与，保证每次getView()时，imageUrl是空的。
	 * @param position 目标项的Position
	 * @param convertView 被重用的listView空白项(可能曾经有所赋值)
	 * @param parent listView 的上级引用
	 * @param imgUrl 预装有图片地址但是未绑定目标项的 "图片地址引用"，此引用被根据目标地址重新封装后返回 。
	 * 这个变量必然为空，可以通过getLength()方法进行核实。
	 * @return 返回对应项的View
	 */
	public abstract View getView(int position, View convertView,
			ViewGroup parent, StringBuffer imgUrl);

	/**
	 * 需要在其中定义这个方法实现逻辑：<br>
	 * 返回int[2] pageInfo:<br>
	 * pageInfo[0]:请求哪一页的数据；<br>
	 * pageInfo[1]:该请求最多持有的页数
	 * @return
	 */
	public abstract int[] getPageInfo();

	/**
	 * 返回{@link #getCount()}使用的分页信息。实现时有两个注意事项，<br>
	 * 1、返回值不能为null<br>
	 * 2、请维持返回int[2]数组的大小（数组大小与结构在该类中规定）。
	 * 
	 * @return
	 */
	public abstract int[] getpage();

	/**
	 * 定位到要取出数据的字段名称即可，（从外层主键开始定义。）
	 * 
	 * @return 确保返回的对象不能为空
	 */
	public abstract String getJSONListKeyName();

	/**
	 * 一定要返回一个预先构造好的Request对象
	 * 
	 * @return
	 */
	public abstract Request getRequest();

	/**
	 * 创建一个异常以便在finalize时追踪没有关掉的资源。由于依赖GC机制，不能保证执行。
	 * 
	 * @param list
	 * @param needReLayoutEmptyView
	 */
	public PrudecttListAdapter(GridView list, boolean needReLayoutEmptyView) {
		// The grid is required: its context provides the inflater and its parent hosts the empty
		// view.
		mList = list;
		if (mList == null) {
			throw new RuntimeException("CompRequestListAdapter : list is null!");
		}
		Context context = mList.getContext();
		mInflater = LayoutInflater.from(context);
		mImageUrl = new StringBuffer();
		mErrorImageRequests = new ArrayList<ItemHolder>();
		mContentList = new ArrayList<ItemHolder>();
		mTempList = new ArrayList<ItemHolder>();
		mImageRequests = new HashMap<ItemHolder, TaskController>();
		mCurrentJsonParcel = new HashMap<String, JSONDataHolder>();
		backgroundUIMsgs = new LinkedHashSet<Message>();
		/* 适配空View和mList的关系 */
		if (mList.getEmptyView() == null) {
			initEmptyView(list, needReLayoutEmptyView);
		} else {
			// An empty view set earlier is detached from the parent, so only the one built here is
			// left beside the grid.
			View emptyView = mList.getEmptyView();
			((ViewGroup) (mList.getParent())).removeView(emptyView);
			initEmptyView(list, needReLayoutEmptyView);
		}
		// Image requests report through this listener, which is given this adapter.
		mImageListener = new DefaultImageListener(this, 1);
		mLeakedException = new IllegalStateException("The CompRequestListAdapter created and never closed, and the tunnel thread will be release after 100s");
		mList.setFadingEdgeLength(0);
	}

	/**
	 * @param list
	 */
	public PrudecttListAdapter(GridView list) {
		this(list, false);
	}

	/**
	 * 根据key从当前Json对象中取出总条数，按每页20条换算成总页数写入pageInfo[1]后返回。
	 * 
	 * @param adapter
	 * @param pageInfo
	 * @param key
	 * @return 总页数，无法获取时返回{@link #UNKNOW_TOTAL_PAGES}
	 */
	public static final int getTotalPage(PrudecttListAdapter adapter, int[] pageInfo, String key) {
		// The total is computed only while pageInfo[1] still holds UNKNOW_TOTAL_PAGES. After it is
		// stored there, later calls return it unchanged.
		int totalPage = UNKNOW_TOTAL_PAGES;
		if (adapter != null && pageInfo != null && pageInfo.length >= 2 && key != null && key.length() > 0) {
			if (pageInfo[1] == UNKNOW_TOTAL_PAGES) {
				String pagesStr = adapter.getStringInJSONPacel(key);
				if (pagesStr == null || pagesStr.length() <= 0) {
					return totalPage;
				}
				// Rounds the item count up to pages of 20: a count of 45 gives (45 + 19) / 20 = 3,
				// and 40 gives 2. A non-numeric count makes Integer.valueOf throw
				// NumberFormatException.
				pageInfo[1] = (Integer.valueOf(pagesStr).intValue() + 19) / 20;
			}
			totalPage = pageInfo[1];
		}
		return totalPage;
	}

	public void updateEmptyView(int textResId, int btnTextResId, int pdVisible, int btnVisible) {
		if (mList == null || mEmptyView == null) {
			throw new RuntimeException("mList or mFootView is null in updateEmptyView()");
		}
		// The holder was attached as the tag in initEmptyView; without it there is nothing to
		// update, so it throws.
		EmptyViewHolder eh = (EmptyViewHolder) mEmptyView.getTag();
		if (eh == null) {
			throw new RuntimeException("EmptyViewHolder is null in updateEmptyView()");
		}
		eh.pb.setVisibility(pdVisible);
		eh.tv.setText(textResId);
		eh.btn.setVisibility(btnVisible);
		eh.btn.setText(mList.getResources().getString(btnTextResId));
	}
	
	public void updateEmptyView(String textRes, String btnTextRes, int pdVisible, int btnVisible) {
		if (mList == null || mEmptyView == null) {
			throw new RuntimeException("mList or mFootView is null in updateEmptyView()");
		}
		EmptyViewHolder eh = (EmptyViewHolder) mEmptyView.getTag();
		if (eh == null) {
			throw new RuntimeException("EmptyViewHolder is null in updateEmptyView()");
		}
		// In this string variant the progress bar is hidden.
		eh.pb.setVisibility(View.GONE);
		eh.tv.setText(textRes);
		eh.btn.setVisibility(btnVisible);
		eh.btn.setText(btnTextRes);
	}
	
	public void setNoDataView(final String text)  {
		
		final EmptyViewHolder eh = (EmptyViewHolder) mEmptyView.getTag();
		if (eh == null) {
			throw new RuntimeException("EmptyViewHolder is null in updateEmptyView()");
		}
		// Posting to the text view's queue lets this be called from a worker thread.
		eh.tv.post(new Runnable() {
			
			@Override
			public void run() {
				eh.tv.setText(text);
				
			}
		});
	}

	/**
	 * 回调关于光栅的更新方法，返回值：<br>
	 * true 已处理该回调;false 未处理该回调，将可能被刷新ListAdapter<br>
	 * 如果返回值为true，在当前的getView（）中记得增加processImageBitmap(
	 * )的调用，注意：其中的第三个参数--Bitmap的绑定
	 * 
	 * @param position
	 * @param bm
	 * @return 如果返回值为true，在当前的getView（）中记得增加processImageBitmap(
	 *         )的调用，注意：其中的第三个参数--Bitmap的绑定。
	 *         <p>
	 */
	public boolean onUpdateImage(int position, Bitmap bm) {
		// Returns true only when an optimizer was set through setListOptimizer, which then handles
		// the update; otherwise the handler refreshes the whole grid.
		boolean isUpdateBitmap = false;
		if (mOptimizer != null) {
			mOptimizer.onUpdateBitmap(position, bm);
			isUpdateBitmap = true;
		}
		return isUpdateBitmap;
	}

	/**
	 * Built with the no-argument constructor, so messages run on the Looper of the thread that
	 * builds the adapter, and every UI change below goes through it. Messages are ignored once
	 * destory() has nulled mList.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (mList != null) {
				switch (msg.what) {
				case MSG_REFRESH_LIST_VIEW:
					notifyDataSetChanged();
					break;
				case MSG_JSON_PARSE_OVER:
					// Moves the staged page into the visible list under the lock, so parser
					// callbacks never see a half-merged list. It sorts when the OrderListAdapter
					// flag is set, then refreshes and focuses the grid.
					if (mTempList != null) {

						if (mTempList.isEmpty()) {
							notifyDataSetChanged();
						} else {
							synchronized (syncLock) {
								if (mContentList != null && mTempList != null) {
									mContentList.addAll(mTempList);
									mTempList.clear();
									if ( OrderListAdapter.isOrderListAdapter ) {
										doSort();
									}
								}
							}
							notifyDataSetChanged();
							mList.setFocusable(true);
							mList.requestFocus();
						}
					}
					break;
				case MSG_NO_DATA:
					notifyDataSetChanged();
					break;
				case MSG_JSON_PARSE_OVER_WITHOUT_DATA:
					updateEmptyView(R.string.comp_list_no_data, R.string.comp_list_retry_text, View.GONE,
						View.GONE);
					break;
				case MSG_COMPONENT_ERROR:
					mComponentError = true;
					notifyDataSetChanged();
					break;
				case MSG_EMPTY_VIEW_TOLOADING:
					updateEmptyView(R.string.loading, R.string.comp_list_empty_text, View.VISIBLE, View.GONE);
					break;
				case MSG_EMPTY_VIEW_TORETRY:
					// An arg1 of -1 or 404 switches the button label to the network-error string;
					// other codes show the plain retry label.
					if (msg.arg1 == -1 || msg.arg1 == 404) {
						updateEmptyView(R.string.comp_list_empty_text, R.string.detail_internet_error, View.GONE,
							View.VISIBLE);
					} else {
						updateEmptyView(R.string.comp_list_empty_text, R.string.comp_list_retry_text, View.GONE,
							View.VISIBLE);
					}
					break;
				case MSG_UPDATE_BITMAP:
					// msg.obj carries the row whose bitmap has just been set.
					ItemHolder ih = (ItemHolder) msg.obj;
					if (ih != null && !onUpdateImage(ih.mPosition, ih.bitmap)) {
						notifyDataSetChanged();
					}
					break;
				}
			}

		}
	};

	@Override
	protected void finalize() throws Throwable {
		// Runs only when destory() was never called, because destory() clears mLeakedException.
		if (mLeakedException != null) {
			LogX.je(TAG, mLeakedException);
			destory();
		}
		LogX.d(this, "--------------finalize()-------------");
		super.finalize();
	}

	/**
	 * 初始化加载View
	 * 
	 * @param list
	 * @param needReLayoutEmptyView
	 *            主要针对空页面居中的model
	 */
	private void initEmptyView(GridView list, boolean needReLayoutEmptyView) {
		// The view is added to the grid's parent as a sibling and registered as the grid's empty
		// view, so the grid shows it whenever getCount returns zero.
		View ev = mInflater.inflate(R.layout.component_list_empty_view, null);
		EmptyViewHolder eh = new EmptyViewHolder();
		eh.paddingTopObj = (TextView) ev.findViewById(R.id.compListEmptyViewPaddingTop);
		eh.pb = (ProgressBar) ev.findViewById(R.id.compListEmptyViewProgressBar);
		eh.tv = (TextView) ev.findViewById(R.id.compListEmptyViewLoadingText);
		eh.tv.setTextSize(TextUtil.formateTextSize(40));
		eh.btn = (Button) ev.findViewById(R.id.compListEmptyRetryButton);
		// Retry first shows the loading state. After a component error the flag is cleared and a
		// fresh page request is made. Otherwise failed images and the last request are resent, but
		// only when no load is in progress.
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
		// A zero-size layout leaves the real size to be set later, for example by
		// setEmptyViewPaddingTop.
		if (needReLayoutEmptyView) {
			((ViewGroup) (list.getParent())).addView(ev, new ViewGroup.LayoutParams(0, 0));
		} else {
			((ViewGroup) (list.getParent())).addView(ev, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		list.setEmptyView(ev);
		mEmptyView = ev;
	}

	/**
	 * JSON解析完毕后，最先执行到的回调方法。
	 */
	@SuppressWarnings("unchecked")
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		// Starting from an empty list means a response without the expected list falls through to
		// the no-data message.
		mGetList = new ArrayList<Map<String, JSONDataHolder>>();
		
		if (!isDead()) {
			synchronized (syncLock) {
				isRequestError = false;
				if (mCurrentJsonParcel == null) {
					mCurrentJsonParcel = new HashMap<String, JSONDataHolder>();
				}
				mCurrentJsonParcel.clear();
				// The row list is found through the subclass's key. Under "orders" it is the
				// "datas" list inside the orders object, and under "rows" it is the "row" list
				// inside the rows object. These two keep the inner object as the current parcel.
				// Any other key takes the list stored directly under it and keeps the whole
				// response.
				if ("orders".equals(getJSONListKeyName())) {
					mCurrentJsonParcel.putAll(jsonParcel.get("orders").getJsonObjectMap());
					mGetList = (List<Map<String, JSONDataHolder>>) jsonParcel.get("orders").getJsonObjectMap()
							.get("datas").getList();
				} else if ("rows".equals(getJSONListKeyName())) {
					if (jsonParcel.get("rows") != null) {
						mCurrentJsonParcel.putAll(jsonParcel.get("rows").getJsonObjectMap());
						mGetList = (List<Map<String, JSONDataHolder>>) jsonParcel.get("rows").getJsonObjectMap()
								.get("row").getList();
					}
				} else if (getJSONListKeyName() != null){
					mCurrentJsonParcel.putAll(jsonParcel);
					if (jsonParcel.get(getJSONListKeyName()) != null) {
						mGetList = jsonParcel.get(getJSONListKeyName()).getList();
						LogX.e(this, "mGetList.size()  = " + mGetList.size());
					}
				}
				/* 如果正在显示，才经行UIHandler操作 */
				if (isInBackground()) {
					addDataBackground(mGetList);
				} else {
					addDataForeground(mGetList);
				}
				// Clearing isLoading lets the empty view's retry button start a new request.
				isLoading = false;
				getPageInfo();
			}
		}
	}

	/**
	 * New rows get positions that continue from the current list size: with 20 rows loaded, a page
	 * of 20 is numbered 20 to 39. The throw stops a second page from arriving before the handler
	 * has merged the previous one.
	 */
	private void addDataForeground(List<Map<String, JSONDataHolder>> list) {

		if (list != null && list.size() > 0) {
			if (mTempList != null) {
				if (!mTempList.isEmpty()) {
					throw new RuntimeException("Data in mTempList hasn't been handled since last request. mTempList should be empty!");
				}
				int index = mContentList.size();
				for (Map<String, JSONDataHolder> jp : list) {
					mTempList.add(new ItemHolder(jp, index++));
				}
				mHandler.sendEmptyMessage(MSG_JSON_PARSE_OVER);
			}
		} else {
			mHandler.sendEmptyMessage(MSG_JSON_PARSE_OVER_WITHOUT_DATA);
		}

	}

	/**
	 * Stages rows the same way as addDataForeground, but the merge or no-data message is queued
	 * for checkViewStatus() instead of sent.
	 */
	private void addDataBackground(List<Map<String, JSONDataHolder>> list) {
		if (list != null && list.size() > 0) {
			if (mTempList != null) {
				if (!mTempList.isEmpty()) {
					throw new RuntimeException("Data in mTempList hasn't been handled since last request. mTempList should be empty!");
				}
				int index = mContentList.size();
				for (Map<String, JSONDataHolder> jp : list) {
					mTempList.add(new ItemHolder(jp, index++));
				}
				backgroundUIMsgs.add(obtainEmptyMessage(MSG_JSON_PARSE_OVER));
			}
		} else {
			backgroundUIMsgs.add(obtainEmptyMessage(MSG_JSON_PARSE_OVER_WITHOUT_DATA));
		}
	}

	/*
	 * 请求结束，出错的话执行
	 */
	@Override
	public void parserJSONError(int errorCode, String why) {
		// Marks the failure so the next loadContent() call becomes a retry. The retry state is
		// shown only while the empty view is visible; with rows on screen the error is only
		// logged.
		if (!isDead()) {
			isRequestError = true;
			if (mEmptyView.getVisibility() == View.VISIBLE) {
				Message msg = new Message();
				System.out.println("PrudecttListAdapter --> errorCode = " + errorCode );
				msg.arg1 = errorCode;
				msg.what = MSG_EMPTY_VIEW_TORETRY;
				updateUi(msg);
			} else {
				LogX.e(this, "MSG_FOOT_VIEW_TORETRY : " + why);
			}
			isLoading = false;
		}

	}

	@Override
	public void onParseOver(Bitmap bitmap, Object... params) {
		// params[0] is the ItemHolder bound to the request in checkImageRequest or loadContent.
		if (!isDead()) {
			synchronized (syncLock) {
				ItemHolder ih = (ItemHolder) params[0];
				// Bitmaps can arrive after their item was taken out through removeItem(), so the
				// item is looked for before use.
				if (mContentList.contains(ih)) {
					ih.bitmap = bitmap;
					// Once the finished task is removed, release() no longer cancels or requeues
					// this row.
					if (mImageRequests != null && mImageRequests.size() > 0) {
						mImageRequests.remove(ih);
					}
					updateUi(obtainMessage(MSG_UPDATE_BITMAP, ih));
					ih.isRequestingImg = false;
				}
			}
		}

	}

	/**
	 * 加载图片出错的时候在这里存起来，重试时再次请求
	 * 
	 * @param errorCode
	 * @param why
	 * @param params
	 */
	@Override
	public void parserImageError(int errorCode, String why, Object... params) {
		// Queues only rows still in the list, still without a bitmap and with a URL longer than
		// seven characters. The in-flight flag is cleared in any case, so a later getView or retry
		// can request the picture again.
		if (!isDead()) {
			synchronized (syncLock) {
				ItemHolder ih = (ItemHolder) params[0];
				if (mContentList != null && mErrorImageRequests != null && mImageRequests != null
						&& mContentList.contains(ih)) {
					if (ih.bitmap == null) {
						if (ih.mImgUrl != null && ih.mImgUrl.length() > 7) {
							mErrorImageRequests.add(ih);
						}
					}

					if (mImageRequests != null && mImageRequests.size() > 0) {
						mImageRequests.remove(ih);
					}
					ih.isRequestingImg = false;
				}
			}
		}
	}

	/*
	 * 统一的UI更新入口，处于后台时先把消息缓存起来，等checkViewStatus()时再发送
	 */
	private void updateUi(int what) {
		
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
		} else if (backgroundUIMsgs != null) {
			backgroundUIMsgs.add(msg);
		}
	}

	/**
	 * Skips the background check; checkViewStatus is its only caller, and it uses this to flush
	 * queued messages.
	 */
	private void forceUpdateUi(Message msg) {
		mHandler.sendMessage(msg);
	}

	/**
	 * Sends queued messages in the order they were added, then empties the queue. getCount calls
	 * this, so a pending merge goes out as soon as the grid asks for its size, even while the
	 * adapter is still marked as background.
	 */
	public void checkViewStatus() {
		
		if (backgroundUIMsgs != null) {
			for (Message msg : backgroundUIMsgs) {
				forceUpdateUi(msg);
			}
			backgroundUIMsgs.clear();
		}
	}

	private Message obtainEmptyMessage(int what) {
		// Taking messages from the handler sets their target, so they can be held and sent later.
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
	 * A null mContentList marks that destory() has run; each parse callback checks it before
	 * touching state.
	 */
	private boolean isDead() {
		synchronized (syncLock) {
			boolean isDead = mContentList == null ? true : false;
			if (isDead) {
				LogX.jw(this, new Throwable("CompRequestListAdapter is dead when handle parser over procedure."));
			}
			return isDead;
		}
	}

	/**
	 * 供子类调用来删除指定位置的对象
	 * 
	 * @param possition
	 *            要删除的项的索引
	 */
	protected void removeItem(int possition) {
		if (null != mContentList && mContentList.size() > 0) {
			mContentList.remove(possition);
			// The rows below move up one, so their positions (which redraw their pictures) follow.
			for (int i = possition; i < mContentList.size(); i++)
				mContentList.get(i).mPosition = i;
			mHandler.sendEmptyMessage(MSG_REFRESH_LIST_VIEW);
		} else {
			// With nothing to remove, the grid is refreshed and the no-data text is shown.
			notifyDataSetChanged();
			mHandler.sendEmptyMessage(MSG_JSON_PARSE_OVER_WITHOUT_DATA);
		}
	}

	/**
	 * 供子类调用来隐藏ListView的emptyview
	 * 
	 */
	protected void noDisplayEmptyView() {
		// MSG_NO_DATA only refreshes the grid.
		mHandler.sendEmptyMessage(MSG_NO_DATA);
	}

	/**
	 * 开启一轮请求，上次请求出错时按重试处理。
	 * 
	 * @see #loadContent(boolean)
	 * @see #getPageInfo()
	 */
	public void loadContent() {
		if (isRequestError) {
			loadContent(true);
		} else {
			loadContent(false);
		}
	}

	/**
	 * 开启一轮请求。重试时重新请求加载失败的图片并再次发送当前的Request；
	 * 否则调用<code>getRequest()</code>获取预先构造的Request对象，根据pageInfo判断是否发送。
	 * 
	 * @see #getPageInfo()
	 * @see #getRequest()
	 */
	@SuppressWarnings("unchecked")
	public void loadContent(boolean isRetry) {
		// isLoading stays true until a parse result or error arrives, which stops the retry button
		// from starting a second request.
		isLoading = true;
		isRequestError = false;
		boolean isOnlyPage = false;
		int[] pageInfo = getPageInfo();
		LogX.e(this, "pageInfo[0]-----------" + pageInfo[0]);
		LogX.e(this, "pageInfo[1]-----------" + pageInfo[1]);
		if (pageInfo == null || pageInfo.length < 1) {
			throw new RuntimeException("Something is wrong with pageInfo[] definition.");
		}
		// A total of zero pages means there is nothing to fetch.
		if (pageInfo[1] == 0) {
			return;
		}

		// Single-page mode applies when the page index is negative or the total is exactly one
		// page.
		if (pageInfo[0] >= 0 && pageInfo[1] != 1) {
			isOnlyPage = false;
		} else {
			isOnlyPage = true;
		}
		// Only page indexes up to the known total go further. Examples: {1, 1} is single-page and
		// posts, {2, 5} is multi-page and posts, and {2, 1} stops here. With an unknown total the
		// index always passes.
		if (pageInfo[0] <= pageInfo[1]) {
			if (isRetry) {
				synchronized (syncLock) {
					// Each failed picture that is not already loading is requested again, and the
					// retry queue is emptied afterwards.
					if (mErrorImageRequests.size() > 0) {
						for (ItemHolder ih : mErrorImageRequests) {
							if (ih != null && ih.bitmap == null && !ih.isRequestingImg && ih.mImgUrl != null
									&& ih.mImgUrl.length() > 7) {
								ih.isRequestingImg = true;
								DefaultImageRequest imgRequest = new DefaultImageRequest(mImageListener, ih.mImgUrl);
								imgRequest.bindData(ih);
								imgRequest.httpGet();
							}
						}
						mErrorImageRequests.clear();
					}
				}
				// The last page request is posted again as it was; no new request is taken from
				// the subclass.
				if (mCurrentReqeust != null) {
					mCurrentReqeust.httpPost();
				}
			} else {
				// getRequest() supplies a fresh request each time, and it becomes the one a later
				// retry resends.
				Request reqeust = getRequest();
				if (isOnlyPage && pageInfo[0] <= 1) {
					if (reqeust != null) {
						mCurrentReqeust = reqeust;
						reqeust.httpPost();
					}
				} else if (!isOnlyPage && ((pageInfo[0] - 1) <= pageInfo[1])) {
					if (reqeust != null) {
						mCurrentReqeust = reqeust;
						reqeust.httpPost();
					}
				}
			}
		}
	}

	public void setListOptimizer(CompRequestListOptimizer optimizer) {
		mOptimizer = optimizer;
	}

	/**
	 * 释放请求任务列表，取消任务，并将被撤销的Request添加到重试等待队列
	 */
	public void release() {
		// Clearing isRequestingImg is what lets loadContent(true) or a later getView request these
		// rows again.
		synchronized (syncLock) {
			if (mImageRequests != null && mImageRequests.size() > 0) {
				Iterator<Entry<ItemHolder, TaskController>> i = mImageRequests.entrySet().iterator();
				while (i.hasNext()) {
					Entry<ItemHolder, TaskController> entry = i.next();
					entry.getValue().cancel(); // 取消当前任务
					entry.getKey().isRequestingImg = false;
					mErrorImageRequests.add(entry.getKey()); // 添加至重试队列
				}
				mImageRequests.clear();
			}
		}
	}

	/**
	 * Recycles loaded bitmaps and nulls them, so the next getView for each row starts a new image
	 * request; unlike destory(), the rows stay.
	 */
	public void clearImage() {
		int size = mContentList.size();
		for (int i = 0; i < size; i++) {
			if (mContentList.get(i).bitmap != null) {
				if (!mContentList.get(i).bitmap.isRecycled()) {
					mContentList.get(i).bitmap.recycle();
					mContentList.get(i).bitmap = null;
				}
			}
		}
		System.gc();
	}

	/**
	 * Order matters: release() cancels image tasks while mImageRequests still exists, and then the
	 * lists are nulled under the lock. A null mContentList makes later parse callbacks exit
	 * through isDead(), and clearing mLeakedException keeps finalize() from repeating this.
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
						if (!mContentList.get(i).bitmap.isRecycled()) {
							mContentList.get(i).bitmap.recycle();
							mContentList.get(i).bitmap = null;
						}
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
	 * 
	 * 
	 * 返回当前位置的Json对象 特定值
	 * 
	 * @param position
	 * @param key
	 * @return
	 */
	public String getStringInContentList(int position, String key) {
		// Returns null for a position outside the list or a key missing from that row, and logs
		// both cases instead of throwing.
		String val = null;
		synchronized (syncLock) {
			if (position >= 0 && position < mContentList.size()) {
				try {
					val = mContentList.get(position).jsonPacel.get(key).getString();
				} catch (NullPointerException e) {
					LogX.je(this, e);
				}
			} else {
				LogX.jw(this, new Throwable(THROWABLE_EXCEPTION));
				val = null;
			}
			return val;
		}
	}

	/**
	 * 返回当前位置的Json对象 特定值
	 * 
	 * @param position
	 * @param key
	 * @return
	 */
	public String getFlightOrderStringInContentList(int position, String key) {
		// Same lookup and null cases as getStringInContentList.
		String val = null;
		synchronized (syncLock) {
			if (position >= 0 && position < mContentList.size()) {
				try {
					val = mContentList.get(position).jsonPacel.get(key).getString();
				} catch (NullPointerException e) {
					LogX.je(this, e);
				}
			} else {
				LogX.jw(this, new Throwable(THROWABLE_EXCEPTION));
				val = null;
			}
			return val;
		}
	}

	/**
	 * Reads the value as an int and returns its decimal text, or null under the same conditions as
	 * getStringInContentList.
	 */
	public String getIntInContentList(int position, String key) {
		String val = null;
		synchronized (syncLock) {
			if (position >= 0 && position < mContentList.size()) {
				try {
					val = new StringBuilder(String.valueOf(mContentList.get(position).jsonPacel.get(key).getInt()))
							.toString();
				} catch (NullPointerException e) {
					LogX.je(this, e);
				}
			} else {
				LogX.jw(this, new Throwable(THROWABLE_EXCEPTION));
				val = null;
			}
			return val;
		}
	}
	
	// 返回当前位置的Json对象中整数值的字符串
		public String getFlightOrderInContentList(int position, String key) {
			String val = null;
			synchronized (syncLock) {
				if (position >= 0 && position < mContentList.size()) {
					try {
						val = String.valueOf(mContentList.get(position).jsonPacel.get(key).getInt());
					} catch (NullPointerException e) {
						LogX.je(this, e);
					}
				} else {
					LogX.jw(this, new Throwable(THROWABLE_EXCEPTION));
					val = null;
				}
				return val;
			}
		}
		
		// 返回当前位置的Json对象中浮点值的字符串
		public String getFlightOrderDoubleContentList(int position, String key) {
			String val = null;
			synchronized (syncLock) {
				if (position >= 0 && position < mContentList.size()) {
					try {
						val = String.valueOf(mContentList.get(position).jsonPacel.get(key).getDouble());
					} catch (NullPointerException e) {
						LogX.je(this, e);
					}
				} else {
					LogX.jw(this, new Throwable(THROWABLE_EXCEPTION));
					val = null;
				}
				return val;
			}
		}
	/**
	 * 通过key值获取最后一个完整的Json对象的特定值。<br>
	 * 多用于ListTitle（上下文，头注信息的获取）。
	 * 
	 * @param key
	 * @return
	 */
	public String getStringInJSONPacel(String key) {
		String val = null;
		// When the list key is "orders", the value is read as an int and turned into text, which
		// getTotalPage then parses; other keys are read as strings. Returns null when no response
		// has been parsed or the key is absent.
		if (mCurrentJsonParcel != null && mCurrentJsonParcel.get(key) != null) {
			try {
				if ("orders".equals(getJSONListKeyName())) {
					val = String.valueOf(mCurrentJsonParcel.get(key).getInt());
				} else {
				val = mCurrentJsonParcel.get(key).getString();
				}
			} catch (NullPointerException e) {
				LogX.je(this, e);
			}
		}
		return val;
	}

	public Bitmap getBitmap(int position) {
		synchronized (syncLock) {
			// The position must be within the loaded rows; there is no range check here.
			return mContentList.get(position).bitmap;
		}
	}

	/**
	 * 设置是否处于后台，处于后台时UI消息会被缓存，直到{@link #checkViewStatus()}时再发送。
	 * 
	 * @param isBack
	 */
	public void setBackground(boolean isBack) {
		isBackground = isBack;
	}

	/**
	 * 设置空页面顶部留白的高度
	 * 
	 * @param paddingTop
	 */
	public void setEmptyViewPaddingTop(int paddingTop) {
		// A zero value is ignored. The empty view gets full-size RelativeLayout parameters, and
		// its spacer text view takes paddingTop as its height.
		if (paddingTop != 0 && mEmptyView != null && mEmptyView.getTag() != null) {
			mEmptyView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			((EmptyViewHolder) mEmptyView.getTag()).paddingTopObj.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, paddingTop));
		}
	}

	@Override
	public int getCount() {
		// A component error reports zero rows; otherwise queued UI messages are flushed first. A
		// positive preGetCount no larger than the loaded rows wins, so 10 of 20 gives 10.
		// Otherwise one extra row is reported while more pages may remain and the total is known:
		// 20 rows with pages {1, 3} give 21, and with an unknown total give 20.
		synchronized (syncLock) {
			if (mComponentError) {
				return 0;
			}
			checkViewStatus();
			int count = preGetCount();
			if (mContentList != null) {
				mSum = mContentList.size();
				if (count > 0 && mSum > 0 && count <= mSum) {
					return count;
				}
			}
			if (mContentList == null) {
				return 0;
			} else {
				int[] pages = getpage();
				return (pages[0] <= pages[1] && pages[1] != UNKNOW_TOTAL_PAGES) ? mSum + 1 : mSum;
			}
		}

	}

	@Override
	public final Object getItem(int position) {
		synchronized (syncLock) {
			// Only loaded rows have items; the extra row that getCount may add has none.
			return mContentList.get(position);
		}
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Holds the lock for the whole call. The shared URL buffer is emptied, the subclass draws
		// the row and may append the picture URL, and a URL longer than MIN_IMG_URL_CHARACTERS
		// starts a fetch for that row. Row 0 takes focus.
		synchronized (syncLock) {
			try {
				if (mImageUrl.length() > 0) {
					mImageUrl.delete(0, mImageUrl.length());
				}
				View result = getView(position, convertView, parent, mImageUrl);
				if (mImageUrl.length() > MIN_IMG_URL_CHARACTERS) {
					checkImageRequest(position, mImageUrl.toString());
				}
				if (position == 0) {
					result.requestFocus();
				}
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception sends MSG_COMPONENT_ERROR, which makes getCount report zero, and a
				// blank View is returned for this call.
				mHandler.sendEmptyMessage(MSG_COMPONENT_ERROR);
				return new View(mInflater.getContext());
			}
		}

	}

	private void checkImageRequest(Integer pos, String imgUrl) {
		synchronized (syncLock) {
			// Skips rows that already have a bitmap or a request in flight, so repeated getView
			// calls for the same row start only one fetch. The URL is kept on the row for retries,
			// and the TaskController from httpGet is stored so release() can cancel it.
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
}
