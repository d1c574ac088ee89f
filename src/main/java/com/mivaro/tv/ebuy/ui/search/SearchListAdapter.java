/*
 * Drives the paged search-result grid: getRequest builds a SearchListRequest from the stored
 * search parameters and the next page index, and getPageInfo recomputes the page total from
 * "goodsCount". getView draws each product with a server-rendered price image and a thumbnail,
 * each loaded asynchronously through its own loader and cache. When more pages remain, getView
 * turns the last cell into a "加载更多" cell. onParseOver routes each response: results with goods
 * update the grid and publish category or filter lists through shared static fields. Results
 * without goods hand "subSearchResults" to SubSearchResultsFragment. In every routed case the
 * Handler passed in is sent the message codes the UI reacts to.
 */
package com.mivaro.tv.ebuy.ui.search;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.net.bridge.DefaultJSONListener;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.net.request.Request;
import com.mivaro.tv.ebuy.net.request.img.ImageURIBuilder;
import com.mivaro.tv.ebuy.net.request.json.search.SearchListRequest;
import com.mivaro.tv.ebuy.ui.category.CategoryFulter;
import com.mivaro.tv.ebuy.ui.component.ComRequestListAdapter;
import com.mivaro.tv.ebuy.ui.home.CategoryActivity;
import com.mivaro.tv.ebuy.utils.AsyncImageLoader;
import com.mivaro.tv.ebuy.utils.ImageLoadCallBack;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索列表页的gridview
 */
public class SearchListAdapter extends ComRequestListAdapter {
	public static final String SORT_TYPE_DEFAULT = "0";
	public static final String SORT_TYPE_SHELVES_TIME_UP = "1";
	public static final String SORT_TYPE_SHELVES_TIME_DOWN = "2";
	public static final String SORT_TYPE_SCORE_UP = "3";
	public static final String SORT_TYPE_SCORE_DOWN = "4";
	public static final String SORT_TYPE_COMMENT_COUNT_UP = "5";
	public static final String SORT_TYPE_COMMENT_COUNT_DOWN = "6";
	public static final String SORT_TYPE_SALE_UP = "7";
	public static final String SORT_TYPE_SALE_DOWN = "8";
	public static final String SORT_TYPE_PRICE_UP = "9";
	public static final String SORT_TYPE_PRICE_DOWN = "10";
    public static final String MIX_SEARCH = "5";
    public static final String ELECTRICAL_SEARCH = "6";
    public static final String BOOK_SEARCH = "7";
	/**
	 * Index 0 is the next page number to request and index 1 is the total page count. The total
	 * starts at Integer.MAX_VALUE until getPageInfo replaces it, so getView's load-more check
	 * treats more pages as available before the first total is known.
	 */
	private int[] mPageInfo = new int[] { 0, Integer.MAX_VALUE };
	private static final int MAS_SHOW_HTTP_ERROE = 8194; // 网络请求出错
	private static final int ORAGINALCACHESIZE = 1024;
	private String allCount; // 返回检索结果总数
	private String mKeyWord;
	private String mIfHavaGoods;
	private String mCategoryId;
	private String mPageSize;
	private String mSearchType;
	private String mCondition;
	private Handler myHandler;
	private String mCityId;
	private GridView mGoodsGrid;
	private String mSortType;
	private String mGoodsId;
	private String bt;
	private int point;
	private int passed;
	/**
	 * getView sets these three fields: point is the last rendered position, passed is the highest
	 * position rendered so far, and isfoword is true when a position below passed is drawn.
	 */
	private boolean isfoword = false;
	private AsyncImageLoader mAsyncImageLoader; // 商品图片
	private AsyncImageLoader mAsyncImageLoaders; // 促销图片
	private final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * sizeOf counts bytes, so the capacity of 1024 * 1024 means about 1 MiB of price-image pixels.
	 * For example, a 100x50 ARGB_8888 bitmap has 400 row bytes, so it weighs 400 * 50 = 20000.
	 */
	private LruCache mMemoryCache = new LruCache<String, Bitmap>(ORAGINALCACHESIZE * ORAGINALCACHESIZE) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getRowBytes() * bitmap.getHeight();

		}
	};

	/**
	 * point and passed start at -1, so the first getView call, at position 0, counts as moving
	 * forward. Thumbnails use a loader built with the Activity, while price images use one built
	 * without it.
	 */
	public SearchListAdapter(Activity context, GridView goodsGrid,
			String searchType, String ifHavaGoods, String keyWord,
			String cityId, String categoryId, String pageSize, String sortType,
			String condition, String goodsId, String mBt, Handler handler,
			boolean isFirst) {
		super(goodsGrid);
		mGoodsGrid = goodsGrid;
		mSearchType = searchType;
		mIfHavaGoods = ifHavaGoods;
		mKeyWord = keyWord;
		mCityId = cityId;
		mCategoryId = categoryId;
		mPageSize = pageSize;
		mSortType = sortType;
		mCondition = condition;
		mGoodsId = goodsId;
		bt = mBt;
		myHandler = handler;
		point = -1;
		passed = -1;
		setIsfirst(isFirst);
		mAsyncImageLoader = new AsyncImageLoader(context); // 商品图片图片加载类
		mAsyncImageLoaders = new AsyncImageLoader(); // 促销图片加载类
	}

	@Override
	public Request getRequest() {
		// The page sent is the value before the increment, so the first request asks for page 0
		// and the next one for page 1.
		DefaultJSONListener ls = new DefaultJSONListener(this);
		SearchListRequest rq = new SearchListRequest(ls);
		rq.setParams(mSearchType, mKeyWord, mIfHavaGoods, mCityId, ""
				+ mPageInfo[0], mCategoryId, mCondition, mPageSize, mSortType,
				bt);
		mPageInfo[0]++;
		return rq;
	}

	@Override
	public int[] getPageInfo() {
		// Writes the total into the same array that getRequest and getView read, so the load-more
		// check sees the new total at once.
		mPageInfo[1] = getTotalPage(this, mPageInfo, "goodsCount");
		return mPageInfo;
	}
    @Override
    public int[] getpage() {
        return mPageInfo;
    }

	@Override
	public String getJSONListKeyName() {
		return "goods";
	}

	/**
     * 函数名: clearbitmap 函数描述: 清除缓存

     * 返回类型: void
     */
    public void clearbitmap() {
        if (mAsyncImageLoader != null && imageCache != null) {
            mAsyncImageLoader.recycleBitmap(imageCache);
        }
        if(mMemoryCache != null){
            int len = mMemoryCache.size();
            for(int i = 0; i < len; i++){
                mMemoryCache.evictAll();
            }
        }
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent,
			StringBuffer imageViewUrl) {
		// After positions 0 to 5 are drawn, passed is 5. Drawing position 3 then sets isfoword to
		// true and leaves passed at 5.
		if (passed > position) {
			isfoword = true;
		} else {
			isfoword = false;
			passed = position;
		}
		point = position;
		String price = getStringInContentList(position, "price");
		final String goodsname = getStringInContentList(position, "catentdesc");
		// A null, empty or "0" price becomes the sold-out string. Any other value gets a yen sign
		// and goes through formatePrice.
		if (price != null && !price.equals("0") && !price.equals("")) {
			price = "￥" + SuningFunctionUtils.formatePrice(price);
		} else {
			price = mGoodsGrid.getContext().getResources().getString(R.string.product_sale_out);
		}
		ViewHolders holder;
		// Views are recycled through the holder in the tag. Layout params are set only when a view
		// is inflated, and sizes go through TextUtil.formateTextSize.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.searchgridviewitem, null);
			holder = new ViewHolders();
			holder.title = (TextView) convertView.findViewById(R.id.goodsname);
			holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.price = (ImageView) convertView
					.findViewById(R.id.item_price);
			holder.imageLay = (LinearLayout) convertView
					.findViewById(R.id.image_goods);
			holder.priceLay = (LinearLayout) convertView
					.findViewById(R.id.price_layout);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(TextUtil.formateTextSize("305",
                    "WIDTH"), TextUtil.formateTextSize("431", "HEIGHT"));
            convertView.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolders) convertView.getTag();
		}
		holder.title.setTextSize(TextUtil.formateTextSize("30"));
		holder.icon.setPadding(TextUtil.formateTextSize("4", "WIDTH"),
				TextUtil.formateTextSize("4", "HEIGHT"),
				TextUtil.formateTextSize("4", "WIDTH"),
				TextUtil.formateTextSize("4", "HEIGHT"));
		// With 2 pages requested out of 5, the last cell shows "加载更多" and hides its image and
		// price. Once mPageInfo[0] reaches mPageInfo[1], the last cell shows a normal product.
		if ((position == (getCount() - 1)) && mPageInfo[0] < mPageInfo[1]) {
			holder.priceLay.setVisibility(View.GONE);
			holder.title.setText("加载更多");
			holder.title.setTextSize(TextUtil.formateTextSize("45"));
			holder.imageLay.setVisibility(View.GONE);
		} else {
			holder.imageLay.setVisibility(View.VISIBLE);
			holder.priceLay.setVisibility(View.VISIBLE);
			holder.title.setText(goodsname);
			Bitmap bitqrcode = null;
			final String partNumber = getStringInContentList(position,
					"partnumber");
            // 获取价格
            final StringBuilder priceRequestURLBuilder = new StringBuilder(
                    String.valueOf(SuningEBuyConfig.priceImagUrl))
                    .append(getStringInContentList(position, "catentryId"))
                    .append("_").append(SuningEBuyApplication.getInstance().getCityCode())
                    .append("_").append("10052").append("_").append("10-1.png");
            if (price != null && price.length() <= 0) {
            }
            final String priceimg = priceRequestURLBuilder.toString();
            // The URL is set as the view's tag so the async callback can find the view with
            // findViewWithTag. If the view has since been recycled to another position, its tag
            // has changed and the late bitmap lands nowhere.
            if (priceimg != null && !"".equals(priceimg)) {
                // 以Url标记对应的ImageView
                holder.price.setTag(priceimg);
                // 异步加载图片
                bitqrcode = mAsyncImageLoaders.loadDrawableCache(true,
                        mMemoryCache, priceimg,
                        new ImageLoadCallBack() {
                            @Override
                            public void loaded(Bitmap bitmap,
                                    String imagepath) {
                                final ImageView qriimgc = (ImageView) mGoodsGrid
                                        .findViewWithTag(imagepath);
                                if (bitmap != null && qriimgc != null
                                        && !"".equals(imagepath)) {
                                    qriimgc.setBackgroundDrawable(null);
                                    qriimgc.setImageBitmap(bitmap);
                                    qriimgc.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                }
                            }
                        });
                // 图片存在缓存时直接设置此缓存图片
                if (bitqrcode != null && !"".equals(priceimg)) {
                    holder.price.setBackgroundDrawable(null);
                    holder.price.setImageBitmap(bitqrcode);
                    holder.price.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    holder.price.setBackgroundDrawable(null);
                    holder.price
                            .setBackgroundColor(android.R.color.transparent);
                }
			}
			// 获取图标图片
			 final String imageUrl = ImageURIBuilder.buildThumbImgURI(partNumber );
            String tag = imageUrl;
			holder.icon.setTag(tag);
            // With no URL, no load is started and only the loading placeholder is shown.
            if(!TextUtils.isEmpty(imageUrl)) {
                Bitmap bitmap = mAsyncImageLoader.loadDrawableCache(true,
                        imageCache, imageUrl, new ImageLoadCallBack() {

                            @Override
                            public void loaded(Bitmap bitmap, String imagepath) {
                                ImageView iconiv = (ImageView) mGoodsGrid.findViewWithTag(imagepath); // 通过Tag标签找到对应的IamgeView
                                if (bitmap != null && iconiv != null) {
                                    iconiv.setImageBitmap(bitmap);
                                    iconiv.invalidate();
                                }
                            }
                        });
                if (bitmap != null) {
                    holder.icon.setImageBitmap(bitmap);
                } else {
                    holder.icon.setImageResource(R.drawable.product_loading);
                }
            } else {
                holder.icon.setImageResource(R.drawable.product_loading);
            }
		}
		return convertView;
	}

	/**
	 * 返回检索结果总数
	 * 
	 * @return
	 */
	@Override
	public String getAllCount() {
		return allCount;
	}

	public class ViewHolders {
		public TextView title;
		public ImageView icon;
		public ImageView price;
		public LinearLayout priceLay;
		public LinearLayout imageLay;
	}

	@Override
	public void parserJSONError(int errorCode, String why) {
		super.parserJSONError(errorCode, why);
		myHandler.sendEmptyMessage(MAS_SHOW_HTTP_ERROE);
	}

	/**
	 * JSON数据请求和解析完毕，根据JSONParcel中的content json数组内的数据进行当前需要展示的数据的批量更新操作。
	 * 
	 * @param jsonParcel
	 */
	@Override
	public void onParseOver(Map<String, DefaultJSONParser.JSONDataHolder> jsonParcel) {
		final String error = jsonParcel.get("errorCode").getString();
		if ("".equals(error)) {
			// 列表信息集合
			List<Map<String, DefaultJSONParser.JSONDataHolder>> voList = jsonParcel.get("goods")
					.getList();
			if (voList != null && voList.size() > 0) { // 根据grid中的商品列表获取筛选数据列表
				super.onParseOver(jsonParcel);
				allCount = jsonParcel.get("goodsCount").getString();
				// A keyword search without a category publishes "categories" into the
				// application's typeList. A category browse with no goodsId, and not after a
				// filter, replaces CategoryFulter.mFilterList with "filters" and posts 65537.
				if (mKeyWord != null && mCategoryId == null) {
					SuningEBuyApplication.getInstance().typeList = jsonParcel
							.get("categories").getList();
					myHandler.sendEmptyMessage(MixSearchFragment.DISPLAY_CATEPORY);
				} else if (mCategoryId != null && mGoodsId == null
						&& CategoryActivity.isAfterFilter == false) {
					if (CategoryFulter.mFilterList != null
							&& CategoryFulter.mFilterList.size() > 0) {
						CategoryFulter.mFilterList.clear();
					}
					CategoryFulter.mFilterList = jsonParcel.get("filters")
							.getList();
					myHandler.sendEmptyMessage(65537);
				}
			} else { // 根据subSearchResults中的商品列表进行请求结果判断
				// When sub-results exist, the base onParseOver is not called, so this response
				// leaves the grid unchanged. The Handler then shows the sub-results instead.
				List<Map<String, DefaultJSONParser.JSONDataHolder>> subList = jsonParcel.get(
						"subSearchResults").getList();
				if (subList != null && subList.size() > 0) { // 填充后面几个筛选数据列表
					SubSearchResultsFragment.subSearchResultsList = subList;
					myHandler.sendEmptyMessage(MixSearchFragment.MAS_SHOW_SUB_SEARCHR_RESULTS);
				} else { // 如果subSearchResults的列表中数据为0就跳出，进行updataUI的操作
					super.onParseOver(jsonParcel);
				}
			}
		} else {
			super.onParseOver(jsonParcel);
		}
	}
}
