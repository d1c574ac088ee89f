/*
 * Popup that lists an advert's products in a grid and fetches them 20 per page. setAdvertData puts
 * the view into a loading state, shows the window and posts a delayed send message to the internal
 * handler. That handler asks HomeAdProductProcessor for the current page. The processor is given
 * the same handler and the result code, and that message reaches upadteAdvertProduct with
 * msg.arg1, where -1 means failure. When a full page arrives, a null entry is appended as a
 * load-more cell; clicking it advances pageNumber and repeats the request, while clicking any
 * other cell opens the product detail screen. Dismissing sets isDismiss, so the handler drops
 * pending messages, and it also clears the list and notifies the outer handler.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.logical.home.HomeAdProductProcessor;
import com.mivaro.tv.ebuy.model.HomeAdProductInfo;
import com.mivaro.tv.ebuy.model.HomeAdvertInfo;
import com.mivaro.tv.ebuy.ui.goodsdetail.DetailActivity;
import com.mivaro.tv.ebuy.ui.home.adapter.HomeAdvertProductAdapter;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.util.ArrayList;

public class HomeAdvertProductPop extends PopupWindow{
	private static final String TAG = "HomeAdvertProductPop";
	private Context context;
	private static final long HOME_ADVERT_DELAY_TIME = 600L ;			//请求发送延时时间
	/**发送请求*/
	protected static final int HOME_ADVERT_SEND_REQUEST = 0 ;
	/**请求返回*/
	protected static final int HOME_ADVERT_GET_RESAULT = 1 ;
	/** 上次选中的位置 **/
	private int mLastPosition;
	/**广告内容列表*/
	private GridView vAdvrtProductGridView;
	/**活动规则标题*/
	private TextView vAdvertRuleName;
	/**等待布局*/
	private LinearLayout vHoldOnLayout;
	/**等待加载提示语*/
	private TextView vToastTextView;
	/**等待加载*/
	private ProgressBar vHoldOnProgressBar;
	/**活动标题布局*/
	private LinearLayout vAdTitleLayout;
	/**
	 * Container for the grid; it stays hidden while the loading or error layout shows, and is
	 * swapped in once a non-empty first page arrives.
	 */
	private LinearLayout vAdProductLayout;
	/**
	 * First shows the advert's own rule, then the rule from the first page's response when that
	 * rule is non-empty.
	 */
	private TextView vAdvertRule;
	private TextView vAdName;
	/**当前广告数据请求返回的广告*/
	private HomeAdvertInfo homeAdvertInfo ;
	private HomeAdvertProductAdapter advertProductAdapter;
	/**
	 * Items shown by the grid; the list may end with a null entry marking the load-more cell. It
	 * is replaced by the processor's list on page one and cleared on dismiss.
	 */
	private ArrayList<HomeAdProductInfo> products = new ArrayList<HomeAdProductInfo>();
	/**
	 * Created on the first request and then reused, so every page is fetched through the same
	 * processor and the same reply handler.
	 */
	private HomeAdProductProcessor productProcessor ;
	//分页
	private int pageNumber = 1;
	
	/**
	 * Design sizes that are passed through TextUtil for scaling; NUM_20 is also the page size,
	 * used both in the request and in the full-page checks.
	 */
	private static final int NUM_50 = 50;
	private static final int NUM_42 = 42;
	private static final int NUM_30 = 30;
	private static final int NUM_40 = 40;
	private static final int NUM_38 = 38;
	private static final int NUM_20 = 20;
	
	/**
	 * Width is 1776 design units scaled by TextUtil. The anchor and the outer handler are kept for
	 * showing the window and for the dismiss notification.
	 */
	public HomeAdvertProductPop(Context context, View showLocation,int imageWidth,int imageHeight,Handler handler){
		super(context, null, 0);
		this.context = context;
		this.vLocationForShow = showLocation ;
		this.mHandler = handler;
		this.setWidth(TextUtil.getWidthSize(1776));
		this.setHeight(LinearLayout.LayoutParams.FILL_PARENT);
		setFocusable(true);
		// A background drawable is set so that, together with outside touchable, a touch outside
		// the window dismisses it.
		setBackgroundDrawable(new BitmapDrawable());
	    setOutsideTouchable(true);
		setAnimationStyle(R.style.GroupListpopwindow_anim_style);
		findView();
		init();
		this.setOnDismissListener(dismissListener);//添加关闭事件
	}
	
	
	
	private void init() {
		advertProductAdapter = new HomeAdvertProductAdapter(context);
		vAdvrtProductGridView.setAdapter(advertProductAdapter);
		vAdvrtProductGridView.setSelector(R.drawable.scare_focus);
		vAdvrtProductGridView.setOnItemClickListener(itemClickListener);
		vAdvrtProductGridView.setOnItemSelectedListener(itemSelectListener);
		
	}
	
	/**初始化控件*/
	private void findView() {
		
		// Inflated without a parent, so sizes are set in code: left and bottom padding, title
		// height and title top margin, all in design units scaled by TextUtil.
		View view = LayoutInflater.from(context).inflate(R.layout.home_advert_product, null);
		view.setPadding(TextUtil.getWidthSize(NUM_42), 0, 0,TextUtil.getHightSize(NUM_40));
		setContentView(view);
		LinearLayout.LayoutParams titlelp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,TextUtil.getHightSize(105));  
		titlelp.setMargins(0, TextUtil.formateTextSize(32, "HEIGHT"), 0, 0);
		vAdvrtProductGridView = (GridView) view.findViewById(R.id.home_adproduct_gv);
		vAdName = (TextView) view.findViewById(R.id.home_product_ad_name_tv);
		vAdvertRule = (TextView) view.findViewById(R.id.home_adproduct_adrule_tv);
		vAdvertRuleName = (TextView) view.findViewById(R.id.home_product_ad_rule_tv);
		vHoldOnLayout = (LinearLayout) view.findViewById(R.id.home_ad_product_error_ll);
		vToastTextView = (TextView) view.findViewById(R.id.home_ad_product_toast_tv);
		vHoldOnProgressBar = (ProgressBar) view.findViewById(R.id.home_ad_product_pb);
		vAdTitleLayout = (LinearLayout) view.findViewById(R.id.layout_ad_title);
		vAdTitleLayout.setLayoutParams(titlelp);
		vAdProductLayout = (LinearLayout) view.findViewById(R.id.home_ad_product_ll);
		
		vAdName.setTextSize(TextUtil.formateTextSize(NUM_50));
		vAdvertRule.setTextSize(TextUtil.formateTextSize(NUM_30));
		vAdvertRuleName.setTextSize(TextUtil.formateTextSize(NUM_50));
		
		vAdvrtProductGridView.setVerticalSpacing(TextUtil.getHightSize(NUM_38));
		vAdvrtProductGridView.setHorizontalSpacing(TextUtil.getWidthSize(NUM_38));
	}
	private View vLocationForShow;
	
	/**设置数据*/
	public void setAdvertData(HomeAdvertInfo homeAdvertModel) {
		// The model must not be null, because initUI reads it straight away.
		homeAdvertInfo = homeAdvertModel ;
		initUI() ;
		// Without an anchor the window is not shown and isDismiss keeps its previous value, which
		// then decides whether the queued request is handled.
		if(vLocationForShow != null){
			showAtLocation(vLocationForShow, Gravity.RIGHT, -1, -1);
			isDismiss = false ;
		}
		//初始化数据
		handler.sendEmptyMessageDelayed(HOME_ADVERT_SEND_REQUEST, 600);
		// Resetting after scheduling is still in time: the request runs 600 ms later and reads
		// pageNumber then, so it asks for page 1.
		pageNumber=1;
	}
	
	/**
	 * 判断是否是关闭状态
	 */
	
	private boolean isDismiss;
	
	/**
	 * Serves both the delayed send message and the processor's reply; after dismissal every
	 * message is ignored, so a late reply cannot refill a closed window.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!isDismiss) {
				switch (msg.what) {
				case HOME_ADVERT_SEND_REQUEST:
					sendRequest();
					break;
				case HOME_ADVERT_GET_RESAULT:
					upadteAdvertProduct(msg.arg1);
					break;
				}
			}

		}
	};

	/**初始化UI*/
	private void initUI() {
		LogX.d(TAG,"homeAdvertInfo.getActRule() = " + homeAdvertInfo.getActRule());
		vAdvertRule.setText(homeAdvertInfo.getActRule());
		vAdName.setText(homeAdvertInfo.getAdName());
		// Starts in the loading state: placeholder layout with spinner and loading text visible,
		// grid hidden.
		vHoldOnLayout.setVisibility(View.VISIBLE);
		vAdProductLayout.setVisibility(View.GONE);
		vHoldOnProgressBar.setVisibility(View.VISIBLE);
		vToastTextView.setText(R.string.loading);
		vToastTextView.setTextSize(TextUtil.formateTextSize(NUM_40));
		mLastPosition = 0;
		advertProductAdapter.notifyDataSetChanged() ;
	}
	
	private void sendRequest() {	
		if (productProcessor == null) {
			productProcessor = new HomeAdProductProcessor(handler,HOME_ADVERT_GET_RESAULT);
		}
		// Requests page pageNumber of the current advert, NUM_20 items per page.
		productProcessor.sendRequest(homeAdvertInfo.getAdId(), pageNumber, NUM_20);
	}
	
	private void upadteAdvertProduct(int arg1) {
		// Only the first page checks for failure or an empty result and swaps the loading layout
		// for the grid; later pages go straight to the load-more check and refresh.
		if(pageNumber<=1){
			// An arg1 of -1 marks a failed request: the spinner stops and the error text stays on
			// screen.
			if (arg1 == -1) {
				vHoldOnProgressBar.setVisibility(View.GONE);
				vToastTextView.setText(context.getResources().getString(R.string.home_msg_ad_http_error));
				return;
			} else {
				products = productProcessor.getAdProductList().getProducts();
				if (products.size() <= 0) {
					vHoldOnProgressBar.setVisibility(View.GONE);
					vToastTextView.setText(context.getResources().getString(R.string.home_msg_ad_over));
					return;
				} else {
					vHoldOnLayout.setVisibility(View.GONE);
					vAdProductLayout.setVisibility(View.VISIBLE);
					advertProductAdapter.setAdvertProductList(products);
					if (!productProcessor.getAdProductList().getActRule().equals("")) 
						vAdvertRule.setText(productProcessor.getAdProductList().getActRule());
				}
			}
		}

		
		// A page counts as full when the list holds at least pageNumber*20 items, e.g. 20 on page
		// 1 or 40 on page 2; a null is then appended as the load-more cell. A short page appends
		// nothing, which ends paging.
		if(products.size()>=pageNumber*NUM_20){
			products.add(null);
		}
		advertProductAdapter.notifyDataSetChanged() ;
		vAdvrtProductGridView.requestFocus() ;
		vAdvrtProductGridView.setSelected(true);
		// Restores the last selected position, e.g. the load-more cell that was clicked, so focus
		// does not jump back to the start.
		vAdvrtProductGridView.setSelection(mLastPosition) ;
	}
	
	/** GridView的条目选中事件 **/
	private AdapterView.OnItemSelectedListener itemSelectListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
			mLastPosition = position;
		
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**item 点击事件 **/
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {			
			// A null at the last position is the load-more cell; any other position within the
			// list opens the detail screen.
			if(position < products.size())
			{
				if(position == products.size() - 1 && products.get(position) == null)
				{
					HomeAdvertProductAdapter.ViewHold holder = (HomeAdvertProductAdapter.ViewHold) view.getTag() ;
					downLoadMore(holder);
				}
				else
				{
					toProductDetail(position);
				}
			}
		}
	};
	
	/**
	 * Acts only while the list still holds full pages, e.g. 21 items with the marker on page 1
	 * passes 21 >= 20. It drops the marker, shows a loading label in the clicked cell and requests
	 * the next page after the same 600 ms delay.
	 */
	private void downLoadMore(HomeAdvertProductAdapter.ViewHold holder) {
		 LogX.d(TAG,"downLoadMore");
		if(products.size()>=pageNumber*NUM_20){
			if(products.get(products.size()-1) == null)
				products.remove(products.size()-1);
			holder.vProductName.setText("加载中...");
			pageNumber++;
			handler.sendEmptyMessageDelayed(HOME_ADVERT_SEND_REQUEST, 600);
			
		}
	}
	
	
	
	/**转到商品详情界面*/
	private void toProductDetail(int possition) {
		// Passes the product's part number and id, plus a fixed city code, to DetailActivity;
		// possition must point at a non-null entry.
		Intent intent = new Intent();		
		intent.setClass(context,DetailActivity.class);
		intent.putExtra("productCode", products.get(possition).getPartNumber());
		intent.putExtra("productId", products.get(possition).getProductId());
		intent.putExtra("cityCode", "9173");
		context.startActivity(intent);
	}
	
	
	/**
	 * Sets isDismiss first so queued messages are dropped, then frees the adapter's bitmaps,
	 * empties the list and posts message 500 to the outer handler after 500 ms.
	 */
	private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
	
	@Override
	public void onDismiss() {	
		//影藏时清除广告内容
		isDismiss = true;
		if (advertProductAdapter != null) {
			advertProductAdapter.clearBitmap();
		}
		products.clear();
		mHandler.sendEmptyMessageDelayed(500, 500) ;
		
		}
	};
    private Handler mHandler;
}
