/*
 * Lets a remote-control user pick a product's colour, version and quantity, then hands the choice
 * back to the calling screen. onCreate reads a PdsRightItems from the "gooddetail" extra into the
 * static pdsItems and productResponse fields, sizes the views and calls initViews. initViews binds
 * price and stock (bindProduct), the purchase limit (applyLimit) and the colour and version grids
 * (bindSelectors). A grid click looks up the colour and version pair in the product's
 * colour–version table and, on a match, runs PdsDetailTask, whose result replaces both static
 * fields and is bound again. The confirm button returns the item and an isChange flag through
 * setResult, while onActivityResult starts an immediate-buy or add-to-cart task instead.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.account.PreferenceStore;
import com.mivaro.tv.ebuy.model.ColorItem;
import com.mivaro.tv.ebuy.model.ColorVersionEntity;
import com.mivaro.tv.ebuy.model.PdsDetailReq;
import com.mivaro.tv.ebuy.model.PdsRightItems;
import com.mivaro.tv.ebuy.model.ProductBDResponse;
import com.mivaro.tv.ebuy.model.VersionItem;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.ui.adapter.ColorAdapter;
import com.mivaro.tv.ebuy.ui.adapter.VersionAdapter;
import com.mivaro.tv.ebuy.ui.cart.AddCartTask;
import com.mivaro.tv.ebuy.ui.cart.ImmediateBuyTask;
import com.mivaro.tv.ebuy.util.AppUtils;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ImageUrlUtils;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.widget.LoadingView;
import com.mivaro.tv.ebuy.util.widget.RoundAngleImageView;

import java.util.List;

/**
 * 选择颜色，版本的页面
 * 
 * */
public class ParamsPdsChooseActivity extends BaseActivity implements View.OnClickListener, View.OnKeyListener{
    
	private ImageView headImage;
	
	private RoundAngleImageView productPic;
	
	
	private TextView productName;
	
	
	private Button increaseButton;
	
	private Button quantityButton;
	
	
	 
	/**
	 * Confirm button: a click returns the selection through submitResult, and it is greyed and
	 * disabled when stock status is N or Z or the chosen pair has no entry.
	 */
	Button addCartButton;
	 
	 
	/**
	 * Shown only while limitBuyNum is above zero.
	 */
	private TextView maxBuyText;
	
	private GridView colorGrid;
	private GridView versionGrid;
	/**
	 * The colour and version grids keep the focus; their rows take focus, so a list does not click
	 * them on OK: the remote's OK clicks the grid's selected row.
	 */
	private final View.OnKeyListener okClicksSelectedRow = new View.OnKeyListener() {
		@Override
		public boolean onKey(View grid, int keyCode, KeyEvent event) {
			// Only the key-up of a confirm key acts, and it returns true only when performClick
			// ran a listener on the selected row; key-downs and other keys fall through to the
			// grid's own handling.
			return KeyEvent.isConfirmKey(keyCode)
					&& event.getAction() == KeyEvent.ACTION_UP && ((GridView) grid).getSelectedView() != null
					&& ((GridView) grid).getSelectedView().performClick();
		}
	};
	
	private TextView priceText;
	
	private TextView fareText;
	
	private LoadingView loadingHelper;
	/**
	 * The current choice; a click on one grid updates one of these and pairs it with the other in
	 * findEntity.
	 */
	private String selectedColor = "";
	
	/**
	 * Starts as the product's current version id, or "0" when that is empty (see onCreate).
	 */
	private String selectedVersion = "";
	/**
	 * Read from the "buyImmediately" extra (default false); decides which task onActivityResult
	 * starts.
	 */
	private boolean buyImmediately;
	private TextView colorLabel;
	
	/**
	 * Kept between 1 and 99 by changeQuantity; each change first re-reads the quantity button's
	 * text, so the field and the text stay in step.
	 */
	private int quantity = 1;
	/**
	 * Static, so these two outlive the activity and are shared by every instance; PdsDetailTask
	 * and submitResult read and replace them.
	 */
	private static ProductBDResponse productResponse;
	private static PdsRightItems pdsItems;
	/**
	 * True until bindSelectors shows a grid. While true, scheduleRefresh posts the focus-frame
	 * repaint and DPAD-up on the confirm button jumps to the increase button.
	 */
	private boolean firstLoad = true;
	
	/**
	 * Set once from the first product in onCreate and used only to build image URLs; PdsDetailTask
	 * results do not change it.
	 */
	private String shopCode = "-1";
	/**
	 * Zero means no limit; bindProduct resets it and applyLimit sets it from the product.
	 */
	private int limitBuyNum = 0;
	
	private boolean hasJuId;
	
	/**
	 * Set by quantity clicks and by a successful detail reload, and returned as the "isChange"
	 * extra.
	 */
	private boolean isChanged = false;//判断用户是否修改了选择
	
	private int[] highlightRect;
	
	ViewGroup rootLayout;
	
	/**
     * 商品标价
     * */
	private String netPrice = "0";
	/**
     * 商品促销价
     * */
	private String promotionPrice = "0";

	private VersionAdapter versionAdapter;
	private ColorAdapter colorAdapter;

	/**
	 * Message 0 arrives 500 ms after scheduleRefresh posts it, so the frame is redrawn after
	 * layout and the initial focus change have settled.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 0:
				AppUtils.removeFocusView(rootLayout);
				// the first load's repaint is asked before a grid takes the focus: the frame only on a focused button
				if (addCartButton.isFocused())
				AppUtils.showFocusView(addCartButton, rootLayout, highlightRect, R.drawable.bg_item_light);
				break;
			}

		};
	};
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_params_choose);
		// Four offsets passed with the button to AppUtils.showFocusView; the first and third are
		// scaled by screen width, the second and fourth by height.
		highlightRect = new int[]{ScreenUtil.toWidthPx(-18), ScreenUtil.toHeightPx(-20), ScreenUtil.toWidthPx(37), ScreenUtil.toHeightPx(47)};
		loadingHelper = new LoadingView(this, (RelativeLayout)findViewById(R.id.layout));
		rootLayout = (RelativeLayout)findViewById(R.id.layout);
		/**
         * 动画
         * */
		AppUtils2.slideIn(rootLayout, this);
		// When the extra is absent, productResponse keeps whatever an earlier instance left in the
		// static field.
		pdsItems = (PdsRightItems) getIntent().getSerializableExtra("gooddetail");
		if(pdsItems!=null)
		{
			productResponse = pdsItems.getProductBDResponse();
		}
		
		shopCode = productResponse.getShopCode();
		selectedVersion = productResponse.getVersionCur();
		
		if(TextUtils.isEmpty(selectedVersion))
		{
			selectedVersion = "0";
		}
		
		selectedColor = productResponse.getColorCur();
		buyImmediately = getIntent().getBooleanExtra("buyImmediately", false);
		headImage = (ImageView) findViewById(R.id.head_image);
		
		
		productPic = (RoundAngleImageView) findViewById(R.id.product_pic);
		// 商品
		ViewLayoutUtil.setSizeDp(840,840,productPic);
		ViewLayoutUtil.setMarginsDp(40, 40,0, 0, productPic);
	

		// Runs after shopCode is read above, because loadImage builds its URL from it.
		loadImage(productResponse.getPartNumber());
		
		productName = (TextView) findViewById(R.id.product_name);
		productName.setTextSize(ScreenUtil.scaleHeight(36));
		ViewLayoutUtil.setMarginsDp(40, 20,53,20,productName);
		ScrollView  scrollView=(ScrollView) findViewById(R.id.scroll);
		ViewLayoutUtil.setMarginsDp(40, 20,Integer.MIN_VALUE,200,scrollView);
		
		RelativeLayout rlyNoChoose=(RelativeLayout) findViewById(R.id.number_layout);
		ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE,Integer.MIN_VALUE,15,rlyNoChoose);
		
		TextView tv_number_choose=(TextView) findViewById(R.id.tv_number_choose);
		tv_number_choose.setTextSize(ScreenUtil.scaleHeight(32));
		ViewLayoutUtil.setMarginsDp(0, 10,Integer.MIN_VALUE,Integer.MIN_VALUE,tv_number_choose);
		
		Button btn_decrease=(Button) findViewById(R.id.btn_decrease);
		ViewLayoutUtil.setSizeDp(80, 80,btn_decrease);
		btn_decrease.setTextSize(ScreenUtil.scaleHeight(48));
		btn_decrease.setOnClickListener(this);
		increaseButton =(Button) findViewById(R.id.btn_increase);
		ViewLayoutUtil.setSizeDp(80, 80,increaseButton);
		increaseButton.setTextSize(ScreenUtil.scaleHeight(48));
		increaseButton.setOnClickListener(this);
		quantityButton =(Button) findViewById(R.id.tv_number);
		quantityButton.setTextSize(ScreenUtil.scaleHeight(48));
		ViewLayoutUtil.setSizeDp(80, 80,quantityButton);
		//限购
		maxBuyText = (TextView) findViewById(R.id.max_buy_num);
		maxBuyText.setTextSize(ScreenUtil.scaleHeight(32));
		layoutViewMargins(20, 0, 0, 0, maxBuyText);

		
		
		LinearLayout buyLayout = (LinearLayout) findViewById(R.id.bottom_layout);
		ViewLayoutUtil.setMarginsDp(50, Integer.MIN_VALUE, Integer.MIN_VALUE, 40, buyLayout);
		
		priceText = (TextView) findViewById(R.id.tv_price);
		priceText.setTextSize(ScreenUtil.scaleHeight(40));
		ViewLayoutUtil.setMarginsDp(10, 0,0,0,priceText);
		
		fareText = (TextView) findViewById(R.id.product_fare);
		fareText.setTextSize(ScreenUtil.scaleHeight(36));
		ViewLayoutUtil.setMarginsDp(20, 0, 20, 0, fareText);
		
		//btn_add_shopcart确定加入购物车
		addCartButton = (Button) findViewById(R.id.btn_add_shopcart);
		addCartButton.setTextSize(ScreenUtil.scaleHeight(48));
		ViewLayoutUtil.setSizeDp(440, 120,addCartButton);
		addCartButton.setOnClickListener(this);
		addCartButton.setOnKeyListener(this);
		
		AppUtils.setFocusState(addCartButton, true);
		
		
		LinearLayout slectLayout=(LinearLayout) findViewById(R.id.buy_layout);
		ViewLayoutUtil.setMarginsDp(60, Integer.MIN_VALUE, Integer.MIN_VALUE, 30, slectLayout);
		
		colorLabel = (TextView) findViewById(R.id.tv_color_choose);
		colorLabel.setTextSize(ScreenUtil.scaleHeight(32));	
		ViewLayoutUtil.setMarginsDp(0, 10, 15, Integer.MIN_VALUE, colorLabel);
		
		TextView versionLabel = (TextView) findViewById(R.id.tv_version_choose);
		versionLabel.setTextSize(ScreenUtil.scaleHeight(32));	
		ViewLayoutUtil.setMarginsDp(0, 10, 15, Integer.MIN_VALUE, versionLabel);
		
		//版本信息
		String versionTitle = productResponse.getVersionDesc();
		// Short titles are padded: a two-character title "ab" becomes "a        b :", a
		// three-character one gets five spaces before the colon, and any other length just gets "
		// :".
		if(!AppUtils2.isEmpty(versionTitle)) {
			if (versionTitle.length() == 2) {
				versionLabel.setText(versionTitle.substring(0, 1) + "        " + versionTitle.substring(versionTitle.length()-1) + " :");
			}
			else if (versionTitle.length() == 3) {
				versionLabel.setText(versionTitle + "     :");
			}
			else {
				versionLabel.setText(productResponse.getVersionDesc() + " :");				
			}
		} 
		
		
		
		// Must run after every view above is found, since the binders write into those fields.
		initViews();
	}
	
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		// Only key-downs are handled; returning false lets every other key reach the default focus
		// search.
		if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		
		switch (view.getId()) {
		case R.id.btn_add_shopcart:
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// With no grid shown, UP from the confirm button is sent to the increase button
				// and consumed.
				if (firstLoad) {
					increaseButton.requestFocus();
					return true;
				}
			}
		}
		
		return false;
	}

	private void loadImage(String partNumber){
  
		// Requests the 800-size first image for the shop and part number, with a default drawable
		// while loading or on failure.
		String url = ImageUrlUtils.buildProductImageUrl(shopCode, partNumber, 1, "800");
		SuningTVEBuyApplication.getInstance().getController().displayImage(url, productPic,R.drawable.ic_params_default_good);
	}
	
	private void bindProduct(ProductBDResponse product) {
		if (product != null) {
			productName.setText(product.getItemName());
			// Starts from the product's stored number, so a reopened item shows its earlier
			// quantity.
			quantity = AppUtils2.parseIntOrZero(product.getNumber());
			quantityButton.setText(String.valueOf(quantity));
		}
		// Cleared first; for a status other than Y, empty, N or Z nothing below runs, so the price
		// stays blank.
		priceText.setText("");
		
		if ("Y".equals(product.getInvStatus()) || AppUtils2.isEmpty(product.getInvStatus())) {
			priceText.setVisibility(View.VISIBLE);
			
			//获取促销价开始 
			promotionPrice = product.getPromotionPrice();
			netPrice = product.getNetPrice();
			// The promotion price wins when non-empty; with promotion "" and net "99" the text is
			// the currency sign followed by 99.
			HomeViewHelper.setPriceText( getResources().getString(R.string.chinese_sign) + (TextUtils.isEmpty(promotionPrice)?netPrice:promotionPrice),priceText);
			
			//获取促销价结束 
			
			String fare = product.getFreightFare();//运费
			try {
				if (!AppUtils2.isEmpty(fare)) {
					// A fare of "12" becomes "+12.0元运费", as a float prints with a decimal; zero,
					// negative or empty fares read "免运费".
					float fareValue = Float.parseFloat(fare);
					if (fareValue > 0) {
						fare = "+" + fareValue + "元运费";						
					} else {
						fare = "免运费";
					}
				}
				else {
					fare = "免运费";
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			fareText.setText(fare);
			fareText.setVisibility(View.VISIBLE);
			
			addCartButton.setBackgroundResource(R.drawable.bg_btn_add_shopcart);
			addCartButton.setEnabled(true);
			addCartButton.setText(R.string.sure_add_shopcart);
			
			TextUtils.isEmpty(product.getShopCode());
			// With the limit reset to 0 this branch always hides maxBuyText; applyLimit, called
			// right after bindProduct in both callers, sets it again.
			limitBuyNum = 0;
			
			if (limitBuyNum > 0) {
				maxBuyText.setText("( 限购" + limitBuyNum + "件 )");
				maxBuyText.setVisibility(View.VISIBLE);
			} else {
				maxBuyText.setVisibility(View.GONE);
			}
			
		} else if ("N".equals(product.getInvStatus())) {
			priceText.setVisibility(View.GONE);
			fareText.setVisibility(View.GONE);
			
			addCartButton.setBackgroundResource(R.drawable.bg_gray);
			addCartButton.setEnabled(false);
			addCartButton.setText(R.string.no_storage);
		} else if ("Z".equals(product.getInvStatus())) {
			showSoldOut();
		}
	}
	
	private void changeQuantity(boolean increase) {
		String quantityString = quantityButton.getText().toString();
		// The button text is the source of truth; Integer.valueOf throws on non-numeric text.
		if (!TextUtils.isEmpty(quantityString)) {
			quantity = Integer.valueOf(quantityString);
		}
		if (increase) {
			// The cap is 99: at 98 a click gives 99, at 99 nothing happens. With a limit of 3 and
			// quantity 3, a toast shows and the value stays 3.
			if (quantity < 99) {
				if (limitBuyNum > 0 && quantity == limitBuyNum) {
					ToastUtil.showShort("限购数量为" + limitBuyNum + "件");
					return;
				}
				quantity++;
			} else {
				return;
			}
		} else {
			// The floor is 1; decreasing at 1 leaves it unchanged.
			if (quantity > 1) {
				quantity--;
			}
		}
		quantityButton.setText(String.valueOf(quantity));
		
	}
	
	
	
	/**
	 * 通过颜色和版本号从商品存在表中取出第一个满足的商品。
	 */
	private ColorVersionEntity findEntity(List<ColorVersionEntity> table, String color, String version) {
		// Returns the first entity in list order that matches, or null for a null or empty table;
		// color and version must be non-null.
		if (table == null || table.size() <= 0)
			return null;
		
		for (ColorVersionEntity entity : table) {
			String v = entity.getVersionId();
			String c = entity.getColorId();
			// An entity with both ids must match both; one with an empty version id is matched on
			// colour alone, and one with only an empty colour id on version alone.
			if (!AppUtils2.isEmpty(c) && !AppUtils2.isEmpty(v)) {
				if (color.equals(c) && version.equals(v))
					return entity;
			} else if (AppUtils2.isEmpty(v)) {	// 只有一种颜色
				if (color.equals(c)) {
					return entity;
				}
			} else if (AppUtils2.isEmpty(c)) {	// 只有一种版本
				if (version.equals(v)) {
					return entity;
				}
			}
		}
		
		return null;
		
	}
	
	public void applyLimit(PdsRightItems pdsProduct) {
		// A product without a juId leaves limitBuyNum as bindProduct set it; with one, a non-empty
		// limit string replaces it.
		if (TextUtils.isEmpty(pdsProduct.getProductBDResponse().getJuId())) {
			hasJuId = false;
		} else {
			hasJuId = true;
			String limitNum = pdsProduct.getProductBDResponse().getLimitBuyNum();
			if (!TextUtils.isEmpty(limitNum)) {
				limitBuyNum = AppUtils2.parseIntOrZero(limitNum);
			}
			
			if (limitBuyNum > 0) {
				maxBuyText.setText("( 限购" + limitBuyNum + "件 )");
				maxBuyText.setVisibility(View.VISIBLE);
			} else {
				maxBuyText.setVisibility(View.GONE);
			}
		}
		// Only posts the repaint while firstLoad is still true, i.e. during initViews.
		scheduleRefresh();
	}
	
	public void refreshDetail(boolean immediately) {
		// Nothing happens when not logged in; the task gets the current static productResponse.
		if (app.isLoggedIn()) {
		    startTask(immediately,productResponse);
		}
	}
		public void startTask(boolean buyImmediately, ProductBDResponse tempData) {
			// The immediate-buy path leaves this screen open, while the add-to-cart path closes it
			// at once after starting its task.
			if(buyImmediately) {
				ImmediateBuyTask immediateBuyTask = new ImmediateBuyTask(this, tempData);
				immediateBuyTask.execute();
			} else {
				AddCartTask addCartTask = new AddCartTask(this, tempData);
				addCartTask.execute();
				if (!buyImmediately) {
					this.finish();
				}
			}
		}
	public void initViews() {
		// Order matters: bindProduct resets the limit that applyLimit then sets, and bindSelectors
		// clears firstLoad after applyLimit's repaint is already posted.
		bindProduct(productResponse);	
		applyLimit(pdsItems);
		bindSelectors();
		addCartButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					AppUtils.showFocusView( view, rootLayout, 
							highlightRect, R.drawable.bg_item_light);
				} else {
					AppUtils.removeFocusView(rootLayout);
				}
			}
		});
		
		// With a grid shown firstLoad is now false and this posts nothing; without one a second
		// repaint is posted.
		scheduleRefresh();
	}
	
	public void scheduleRefresh() {
		if (firstLoad)
			uiHandler.sendEmptyMessageDelayed(0, 500);
	}
	
	public void bindSelectors() {
		// Captured once, so later clicks still search the table of the product first bound here,
		// even after PdsDetailTask replaces productResponse.
		final List<ColorVersionEntity> colorVersionList = productResponse.getColorVersionMap();
		/**
		 * 判断是否有颜色
		 * */

		// 颜色
		RelativeLayout colorLayout = (RelativeLayout) findViewById(R.id.color_layout);
		ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, 15, colorLayout);
		// The colour section shows only for a non-empty colour list; the adapter starts marked
		// with the current colour id.
		if((productResponse.getColorItemList() != null) && (productResponse.getColorItemList().size() > 0)) 
		{
			colorLayout.setVisibility(View.VISIBLE);
			colorGrid = (GridView) findViewById(R.id.gridview_color);
			ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, 30, Integer.MIN_VALUE, Integer.MIN_VALUE, colorGrid);
			colorAdapter = new ColorAdapter(this, productResponse.getColorCur());
			colorAdapter.addItems(productResponse.getColorItemList());
			colorAdapter.setOnParamClickListener(new ColorAdapter.OnParamClickListener() {
				@Override
				public void onParamClick(View v, int position) {
					selectedColor = ((ColorItem)colorAdapter.getItem(position)).getColorId();
					// The pair uses the new colour with the version already chosen; the grid marks
					// the new colour even when no entry matches.
					ColorVersionEntity obj = findEntity(colorVersionList, selectedColor, selectedVersion);
					
					colorAdapter.setColorId(selectedColor);
					colorAdapter.notifyDataSetChanged();
					
					if (obj != null) {
						productResponse.setColorCur(selectedColor);
						productResponse.getShopCode();
						// The shop code is sent empty; the goods number from the matched entry
						// selects the variant.
						new PdsDetailTask(productResponse.getCityCode(), "", obj.getGoodsNumber()).execute();
						
						// A new variant restarts the quantity at 1 before the reload arrives.
						quantity = 1;
						quantityButton.setText(String.valueOf(quantity));
					} else {
						ToastUtil.showShort("没有该型号的商品");
						showSoldOut();
					}
				}

				
			});
			colorGrid.setAdapter(colorAdapter);
			colorGrid.setOnKeyListener(okClicksSelectedRow);
			colorGrid.requestFocus();
			colorGrid.setSelection(0);
			// The colour grid takes focus and clears firstLoad whenever it is shown.
			firstLoad = false;
			
			
			colorGrid.setHorizontalSpacing(ScreenUtil.toWidthPx(20));
			colorGrid.setVerticalSpacing(ScreenUtil.toWidthPx(20));

		} else {
			colorLayout.setVisibility(View.GONE);
		}

		// 尺码
		RelativeLayout versionLayout = (RelativeLayout) findViewById(R.id.version_layout);
		if((productResponse.getVersionItemList() != null) && (productResponse.getVersionItemList().size() > 0)) 
		{
			versionLayout.setVisibility(View.VISIBLE);
			versionGrid = (GridView) findViewById(R.id.gridview_version);
			ViewLayoutUtil.setMarginsDp(Integer.MIN_VALUE, 30, Integer.MIN_VALUE, Integer.MIN_VALUE, versionGrid);
			versionAdapter = new VersionAdapter(this, productResponse.getVersionCur());
			versionAdapter.addItems(productResponse.getVersionItemList());
			versionAdapter.setItemClickListener(new VersionAdapter.VersionClickListener() {
				@Override
				public void onItemClick(View v, int position) {
					
					selectedVersion = ((VersionItem)versionAdapter.getItem(position)).getVersionId();
					ColorVersionEntity obj = findEntity(colorVersionList, selectedColor, selectedVersion);
					
					versionAdapter.setVersionId(selectedVersion);
					versionAdapter.notifyDataSetChanged();
					
					if (obj != null) {
						productResponse.setVersionCur(selectedVersion);
						productResponse.getShopCode();
						new PdsDetailTask(productResponse.getCityCode(), "", obj.getGoodsNumber()).execute();

						quantity = 1;
						quantityButton.setText(String.valueOf(quantity));
					} else {
						ToastUtil.showShort("没有该型号的商品");
						showSoldOut();
					}
				}
				
			});
			versionGrid.setAdapter(versionAdapter);
			versionGrid.setOnKeyListener(okClicksSelectedRow);
			// The version grid takes focus only when no colour grid did, so the colour grid keeps
			// focus when both appear.
			if (firstLoad) {
				versionGrid.requestFocus();
				versionGrid.setSelection(0);
			}
			firstLoad = false;
			
			
			versionGrid.setHorizontalSpacing(ScreenUtil.toWidthPx(20));
			versionGrid.setVerticalSpacing(ScreenUtil.toWidthPx(20));
		} else {
			versionLayout.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 提交结果
	 */
	public void submitResult() {
		Intent intent = new Intent();

		// The quantity travels back inside productResponse's number field.
		productResponse.setNumber(String.valueOf(quantity)); //传送至购物车界面
		pdsItems.setProductBDResponse(productResponse);
		// Sent under "goodDetail", a different key from the "gooddetail" extra read in onCreate.
		intent.putExtra("goodDetail", pdsItems);
		intent.putExtra("isChange", isChanged);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	
	public void showSoldOut() {
		// Hides price and fare and disables the confirm button with the not-for-sale text.
		priceText.setVisibility(View.GONE);
		fareText.setVisibility(View.GONE);
		
		addCartButton.setText(R.string.no_sale);			
		addCartButton.setBackgroundResource(R.drawable.bg_gray);
		addCartButton.setEnabled(false);
	}
	
	@Override
	public void onBackPressed() {
		/**
         * 动画
         * */
		
		AppUtils2.slideOutAndFinish(rootLayout,this);
		
		
		super.onBackPressed();
	}
	
	
	/**
	 *获取商品详情信息
	 */
	private class PdsDetailTask extends AsyncTask<String, Void, PdsRightItems> {
		
		private LoadingView progressDialog;
		
		/**
		 * These shadow the activity's shopCode; callers pass an empty shop code.
		 */
		private String shopCode, goodsNumber, cityCode;
		
		public PdsDetailTask(String cityCode, String shopCode, String goodsNumber) {
			super();
			this.cityCode = cityCode;
			this.shopCode = shopCode;
			this.goodsNumber = goodsNumber;
		}

		@Override
		protected PdsRightItems doInBackground(String... params) {
			
			try {
				PdsDetailReq req = new PdsDetailReq();
				req.setCityCode(cityCode);
				req.setGoodsNumber(goodsNumber);
				req.setShopCode(shopCode);
				// The district code comes from saved preferences rather than the caller.
				req.setDistrictCode(PreferenceStore.getInstance().getDistrictCode());
				
				// Any exception from the query is printed and turned into a null result, which
				// onPostExecute reports as a network error.
				return app.getDataManager().queryPdsDetail(req);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		
		@Override
		protected void onPostExecute(PdsRightItems result) {

			super.onPostExecute(result);
			progressDialog.hideLoading();
			// The loading overlay is hidden before any branch, so it goes away on success and on
			// failure alike.
			if (result == null || result.getProductBDResponse() == null) {
				ToastUtil.showShortRes(R.string.network_error);
			} else {
				// Only error code "0" replaces the static fields, marks the choice changed and
				// rebinds price, limit and image; otherwise the server's error text is shown.
				if(result.getProductBDResponse().getErrCode().equals("0")) {
					pdsItems = result;
					productResponse = result.getProductBDResponse();
					isChanged = true;
					bindProduct(productResponse);
					applyLimit(pdsItems);
					loadImage(productResponse.getPartNumber());
				} else {
					ToastUtil.showShort(result.getProductBDResponse().getErrDesc());
				}
			
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A transparent loading overlay is put over the root layout while the request runs.
			progressDialog = new LoadingView(ParamsPdsChooseActivity.this, (RelativeLayout)findViewById(R.id.layout));
			progressDialog.setBackgroundColorRes(R.color.transparent);
			progressDialog.showLoading();
		}
		
	}
	
	
	
	@Override
	public void onClick(View v) { 
		
		switch (v.getId()) {
		case R.id.btn_decrease:
			// Marked changed even when the value cannot move, such as decreasing at 1.
			isChanged = true;
			changeQuantity(false);
			break;
		case R.id.btn_increase:
			isChanged = true;
			changeQuantity(true);
			break;
		case R.id.btn_add_shopcart:
			
			/**
	         * 防点击操作
	         * */
			 if (AppUtils2.isDoubleClick()) {
	                return;
	         }
			 submitResult();//返回结果		
			break;
		}
	}
	
	@Override
	protected void onActivityResult(final int requestCode,
	        final int resultCode, final Intent data) {
		// Request and result codes are ignored; every returning result starts the purchase task
		// chosen by buyImmediately.
		refreshDetail(buyImmediately);
	}


	
	@Override
	protected void onDestroy()
	{
		// Sends a statistics event each time this screen is destroyed.
		AppUtils2.sendStatistics("购物流程-购物-数量确认", true);
		super.onDestroy();
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Tells the application whether this screen is in the foreground; onResume sets it back to
		// true.
		SuningTVEBuyApplication.getInstance().setForeground(false);
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		SuningTVEBuyApplication.getInstance().setForeground(true);
	}


	@Override
	protected void onStop() {
		super.onStop();
	}
	 
	
}
