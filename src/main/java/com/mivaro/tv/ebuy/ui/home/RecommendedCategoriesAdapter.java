/*
 * Adapter for a paged grid of recommended products for one activity id, built on
 * PrudecttListAdapter. Each getRequest call builds a POST for the next page of 20 items and
 * advances the page counter in mPageInfo. The second slot of mPageInfo holds the total page count
 * derived from resultSetSize. getView draws product cells, or a load-more cell at the last
 * position while pages remain. Parse results and errors go to the supplied handler as message
 * codes 3, 4 and 5.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.request.Request;
import com.mivaro.tv.ebuy.net.request.img.ImageURIBuilder;
import com.mivaro.tv.ebuy.net.request.json.home.RecommendedCategoriesViewRequest;
import com.mivaro.tv.ebuy.ui.home.adapter.PrudecttListAdapter;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.List;
import java.util.Map;

/**
 * 品类推荐Adapter
 */
public class RecommendedCategoriesAdapter extends PrudecttListAdapter {

	private RecommendedCategoriesViewRequest mRecommendedCategoriesRequest;
	private DefaultJSONListener mJSONListener;
	private Context mContext;
	/**
	 * Slot 0 is the next page to request, starting at 1; slot 1 is the total page count, unbounded
	 * until getPageInfo computes it.
	 */
	private final int[] mPageInfo;
	private LayoutInflater mInflater;
	private Handler mHandler;
    public View mEmptyView;
    private String mAllCount;
    private String mActivityId;

    public RecommendedCategoriesAdapter(Context context,GridView gridView,Handler handler,String activityId) {
		super(gridView);
		this.mContext = context;
		this.mActivityId = activityId;
		mHandler = handler;
		mPageInfo = new int[] {1, Integer.MAX_VALUE};
		mInflater = LayoutInflater.from(mContext);
		mEmptyView = mInflater.inflate(R.layout.component_list_empty_view, null);
		// An empty view is attached only when the grid has none. It is added to the grid's parent,
		// which must be a ViewGroup, so the grid can switch to it while empty.
		if (gridView.getEmptyView() == null) {
	        final View emptyView = mEmptyView;
	        ((ViewGroup)gridView.getParent()).addView(emptyView, new ViewGroup.LayoutParams(
	                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	        gridView.setEmptyView(emptyView);
	    }
	}

	@Override
	public Request getRequest() {
		// A new listener and a new request are built on each call, so each page load has its own
		// request object.
		mJSONListener = new DefaultJSONListener(this);
		mRecommendedCategoriesRequest = new RecommendedCategoriesViewRequest(mJSONListener);
		// The page number is read before the increment, e.g. the first call sends page 1 and
		// leaves mPageInfo[0] at 2.
		mRecommendedCategoriesRequest.setPostParams(mActivityId, "" + mPageInfo[0], "20");
		mPageInfo[0]++;
		return mRecommendedCategoriesRequest;
	}

	@Override
	public int[] getPageInfo() {
		// Total pages are recomputed from the resultSetSize field on every call.
		mPageInfo[1] = getTotalPage(this, mPageInfo, "resultSetSize");
		return mPageInfo;
	}
	
	@Override
	public int[] getpage() {
		return mPageInfo;
	}
	
	@Override
	public String getJSONListKeyName() {
		return "productList";
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent,
			StringBuffer imageUrl) {
		String productName = getStringInContentList(position, "productName");
		String productPrice = getStringInContentList(position,"productPrice");
		
		// Null, empty or "0" prices show the sold-out text; any other price gets a currency sign
		// and formatting.
		if (productPrice != null && !productPrice.equals("") && !productPrice.equals("0")) {
			productPrice = "￥" + SuningFunctionUtils.formatePrice(productPrice);
		} else {
			productPrice = mContext.getResources().getString(R.string.product_sale_out);
		}
		ViewHolder holder;
		// Cells are inflated once and then reused through the ViewHolder stored in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mygradviewitem,null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.goodsname);
			holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.price = (TextView) convertView.findViewById(R.id.goodsprice);
			holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.image_goods);
			// 写死父布局GridView选中框的尺寸
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					TextUtil.getWidthSize(305), TextUtil
							.getHightSize(431)));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setTextSize(TextUtil.formateTextSize(30));
		holder.price.setTextSize(TextUtil.formateTextSize(40));
		
		holder.icon.setPadding(TextUtil.getWidthSize(4), TextUtil.getWidthSize(4), 
				TextUtil.getWidthSize(4), TextUtil.getWidthSize(4));
		// mPageInfo[0] is already one past the last requested page, so this holds while pages
		// remain. With 3 total pages, after page 2 it is 3 <= 3 and the last cell reads load more;
		// after page 3 it is 4 > 3 and a normal product is drawn.
		if (position == getCount() - 1 && (mPageInfo[0] <= mPageInfo[1])) {
			holder.price.setVisibility(View.GONE);
			holder.title.setText("加载更多");
			holder.title.setTextSize(TextUtil.formateTextSize(45));
			holder.imageLayout.setVisibility(View.GONE);
		} else {
			holder.imageLayout.setVisibility(View.VISIBLE);
			holder.price.setVisibility(View.VISIBLE);
			// fromHtml runs twice: the first pass turns escaped entities into markup, and the
			// second turns that markup into plain text.
			Spanned spannedFirst = Html.fromHtml(productName);
			if (spannedFirst != null) {
				spannedFirst = Html.fromHtml(spannedFirst.toString());
				holder.title.setText(spannedFirst.toString());
			}
			holder.price.setText(productPrice);

			Bitmap bm = getBitmap(position);

			// Without a cached bitmap, the thumbnail URL for the part number is appended to
			// imageUrl for the caller and a placeholder image is shown.
			if (bm == null) {
				imageUrl.append(ImageURIBuilder.buildThumbImgURI(getStringInContentList(position, "partNumber")));
				holder.icon.setImageResource(R.drawable.product_loading);
			} else {
				holder.icon.setImageBitmap(bm);
			}
		}
		return convertView;
	}
	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		// An empty activity id sends message 4 without touching the list.
		String activityId = jsonParcel.get("activityId").getString();
		if (activityId == null || "".equals(activityId)) {
			mHandler.sendEmptyMessage(4);
		}else {
			List<Map<String, DefaultJSONParser.JSONDataHolder>> iRCList = jsonParcel.get("productList").getList();
			// Only a non-empty product list is passed to the base class and reported with message
			// 3.
			if (iRCList != null && iRCList.size() > 0) {
				super.onParseOver(jsonParcel);
				// 成功
				mHandler.sendEmptyMessage(3);
			}
			//判断是否商品为零
			mAllCount = jsonParcel.get("resultSetSize").getString();
			// A zero resultSetSize sends message 5 with arg1 0, the same code used for errors, so
			// the receiver tells them apart by arg1.
			if ("0".equals(mAllCount)) {
				Message msg = new Message();
				msg.arg1 = 0;
				msg.what = 5;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	@Override
	public void parserJSONError(int errorCode, String why) {
		super.parserJSONError(errorCode, why);
		LogX.d(this, "errorCode = " + errorCode+"\nwhy:"+why);
		// Errors reuse message 5 and carry the error code in arg1.
		Message msg = new Message();
		msg.arg1 = errorCode;
		msg.what = 5;
		mHandler.sendMessage(msg) ;
	}
}
