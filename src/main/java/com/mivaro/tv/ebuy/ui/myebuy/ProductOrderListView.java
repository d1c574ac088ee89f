/*
 * Shows the user's order list, with four header labels, the list itself and four status filter
 * buttons placed in an action menu passed in from outside. loadData and each filter button call
 * dealData, which builds a fresh ProductOrderListAdapter for one status code and installs it after
 * destroying the previous adapter. Clicking an order opens a detail popup that is registered with
 * the application under "ProductListPopuWindow". A click at or past the adapter's count loads the
 * next page instead. init reads the labels filled by initData, and dealData reads the user bean
 * that initData also loads.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

/**
 * <p>
 *      我的订单页面的商品列表页
 */
public class ProductOrderListView extends EbuyView {
	private ListView mListView;//商品订单的listview列表
	private ProductOrderListAdapter mAdapter;//商品订单的listview的adapter

    private LayoutInflater inflater = null ;
    /**
     * dealData reads userId from this bean, so it fails if the bean store held no "userBean".
     */
    public UserBean mUser;//用户bean，主要设置userId的值

    private TextView orderIdText;//订单号lable
    private TextView orderAmountText;//订单金额lable
    private TextView orderTimeText;//订单时间lable
    private TextView orderStateText;//订单状态lable 
    
    private Button finishButton;//已支付界面button
    private Button waitButton;//未支付界面button
    private Button cancellButton;//已取消界面button
    private Button quitButton;//退货界面button
    
    private Resources resources;
    /**
     * Holds four nulls until initData swaps in the resource array; init reads indexes 0 to 3, so
     * that resource needs at least four entries.
     */
    private String[] labelArray = new String[4];//label的数组

    private EbuyPopuWindow popuWindow;//所有popuwindow父类
    
    /**
     * May be null; in that case no filter buttons are wired and only the initial status C list is
     * shown.
     */
    private final View actionMenu;//订单活动菜单
    private final View mParent;//弹窗的父布局
    public ProductOrderListView(Context context, Handler handler, int layoutID,View action,View layoutParent) {
        super(context, handler, layoutID);
        this.actionMenu = action;
        this.mParent = layoutParent;
    }

	@Override
	public void initData() {
		mUser = (UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean");
        inflater = LayoutInflater.from(this.getContext());
        resources = this.getView().getResources();
        labelArray = resources.getStringArray(R.array.order_product_label);
	}

	/**
	 * 更新adapter
	 */
	@Override
    public void updataAdapter(){
		super.updataAdapter();
		// Gives the list focus again after the parent refreshes the adapter.
		mListView.requestFocus();
	}

	@Override
	public void init() {
		mListView = (ListView) getView()
				.findViewById(R.id.person_order_goods_list);

		if (null != actionMenu) {
			// One LayoutParams instance, scaled through TextUtil, sizes all four buttons.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					TextUtil.formateTextSize(158, "WIDTH"), 
					TextUtil.formateTextSize(74,"HEIGHT")); 
			finishButton = (Button) actionMenu
					.findViewById(R.id.order_pay_over);
			finishButton.setVisibility(View.VISIBLE);
			finishButton.setTextSize(TextUtil.formateTextSize(30));
			finishButton.setLayoutParams(layoutParams);
			// Each button carries its status code: C, M, X or R, which cheakType in the adapter
			// maps to a label.
			finishButton.setOnClickListener(new MyOnClickListener("C"));
			
			waitButton = (Button) actionMenu.findViewById(R.id.order_pay_wait);
			waitButton.setVisibility(View.VISIBLE);
			waitButton.setTextSize(TextUtil.formateTextSize(30));
			waitButton.setLayoutParams(layoutParams);
			waitButton.setOnClickListener(new MyOnClickListener("M"));
			
			cancellButton = (Button) actionMenu
					.findViewById(R.id.order_pay_cancell);
			cancellButton.setVisibility(View.VISIBLE);
			cancellButton.setTextSize(TextUtil.formateTextSize(30));
			cancellButton.setLayoutParams(layoutParams);
			cancellButton.setOnClickListener(new MyOnClickListener("X"));
			
			quitButton = (Button) actionMenu.findViewById(R.id.order_pay_quit);
			quitButton.setVisibility(View.VISIBLE);
			quitButton.setTextSize(TextUtil.formateTextSize(30));
			quitButton.setLayoutParams(layoutParams);
			quitButton.setOnClickListener(new MyOnClickListener("R"));
		}
		int formateTextSize = TextUtil.formateTextSize(10, "WEIGHT");
		getView().findViewById(R.id.person_order_list_line1_title).setPadding(formateTextSize, 0, formateTextSize, 0);
		orderIdText = (TextView) getView().findViewById(R.id.person_order_list_label_number);
		orderIdText.setTextSize(TextUtil.formateTextSize(36));
		orderIdText.setText(labelArray[0]);
		orderAmountText = (TextView) getView().findViewById(R.id.person_order_list_label_cash);
		orderAmountText.setTextSize(TextUtil.formateTextSize(36));
		orderAmountText.setText(labelArray[1]);
		orderTimeText = (TextView) getView().findViewById(R.id.person_order_list_label_ordertime);
		orderTimeText.setTextSize(TextUtil.formateTextSize(36));
		orderTimeText.setText(labelArray[2]);
		orderStateText = (TextView) getView().findViewById(R.id.person_order_list_label_state);
		orderStateText.setTextSize(TextUtil.formateTextSize(36));
		orderStateText.setText(labelArray[3]);
	}

	@Override
	public void register() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position at or past getCount, for example position 20 when 20 orders are
				// loaded, triggers loadNextPage instead of opening a popup.
				if(position < mAdapter.getCount()){
					// Drops the popup registered under this key before the new one is registered
					// at the end of this branch.
					SuningEBuyApplication.getInstance().removeItem("ProductListPopuWindow");
					
					//返回订单号
					String orderId = mAdapter.getStringInContentList(position,"orderId");
					//订单状态
					String oiStatus = mAdapter.getStringInContentList(position,"oiStatus");
					//REF号
					String ormOrder = mAdapter.getStringInContentList(position,"ormOrder");
					
					LogX.e(this,"orderId = "+orderId);
					LogX.e(this,"oiStatus = "+oiStatus);
					LogX.e(this,"ormOrder = "+ormOrder);
					// The popup width is the screen width minus the same scaled 250 that is used
					// as the x offset when show is called below.
					popuWindow = new ProductListPopuWindow(
							inflater.inflate(
									R.layout.activity_person_list_product,
									null), 
									SuningTabActivity.wWidth-TextUtil.formateTextSize(250,null),
									LinearLayout.LayoutParams.FILL_PARENT, 
									true,orderId,oiStatus,ormOrder);
					
					popuWindow.initPopuWindow();
					// The listener dismisses whatever popup the field holds when it fires, which
					// is the most recently created one.
					popuWindow.setOnDismissListener(new MyOnDismissListener());
					popuWindow.show(mParent, Gravity.TOP, TextUtil.formateTextSize(250,null),0);
					SuningEBuyApplication.getInstance().add("ProductListPopuWindow", popuWindow);
				}else{
					mAdapter.loadNextPage();
				}
			}
		});
	}

	@Override
	public void loadData() {
		// The first list shown filters on status C.
		dealData("C");//initview结束后，调用获取订单列表
	}
	
	class MyOnDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			popuWindow.dismiss();
		}
	}
	
	class MyOnClickListener implements View.OnClickListener{
		/**
		 * The default is always overwritten by the constructor argument.
		 */
		String state = "C";//默认状态为C，即已支付状态C：已支付  M：待支付 X：已取消 R：退货成功 
		MyOnClickListener(String state){
			this.state = state;
		}
		@Override
		public void onClick(View v) {
			dealData(state);
		}
	}
	
	private void dealData(String state){
		// A new adapter per status keeps its page counter and contents apart from the previous
		// query, so each switch starts again at page 1.
		ProductOrderListAdapter adapter = new ProductOrderListAdapter(mListView);
		// Asks for every time range by passing "all" as selectTime.
		adapter.setParam(mUser.userId,state,"all");//设置查询参数
		updateAdapter(adapter);
	}
	
	private void updateAdapter(ProductOrderListAdapter adapter) {
		if (mAdapter != null) {
			// The old adapter is destroyed before the list switches to the new one.
			mAdapter.destory();
		}
		mAdapter = adapter;
		mListView.setAdapter(mAdapter);
		// The adapter also receives the list's scroll events.
		mListView.setOnScrollListener(mAdapter);
		mAdapter.loadContent(false);
	}

	@Override
	public String setTag() {
		// The tag is the simple class name, ProductOrderListView.
		return this.getClass().getSimpleName();
	}

	@Override
	public void destroy() {
		// Releases the current adapter and clears the label array; the list view and any open
		// popup are left as they are.
		if (mAdapter != null)
			mAdapter.destory();
		if(labelArray != null){
			labelArray = null;
		}
	}
}
