/*
 * Popup window for the quick-buy list. The constructor sizes and titles the supplied content view,
 * then binds a ScarePurchaseAdapter to its grid. The adapter is given this window's handler, which
 * reacts to two message codes. Success refreshes and focuses the grid, and an error turns the
 * adapter's empty view into a retry button. The back key on the grid or on the retry button
 * dismisses the window.
 */
package com.mivaro.tv.ebuy.ui.home;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.ui.component.CompButton;
import com.mivaro.tv.ebuy.ui.myebuy.EbuyPopuWindow;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

public class QuickBuyPopupWindow extends EbuyPopuWindow {
	
	/**
	 * Message codes handled by mHandler; the adapter receives that handler.
	 */
	public static final int GET_QUICK_BUY_SUCCESS = 1;
	public static final int GET_QUICK_BUY_ERROR = 2;
	private ScarePurchaseAdapter mScarePurchaseAdapter;
	private GridView mGView;

	public QuickBuyPopupWindow(View contentView, float widthScale) {
		// Width is 1776 scaled by widthScale; height fills the parent.
		super(contentView, (int) (1776 * widthScale),LinearLayout.LayoutParams.MATCH_PARENT, true, "QuickBuyPopupWindow");
		LogX.d("QuickBuyPopupWindow", "************init***********");
		LayoutInflater.from(getContent());
		View mView = contentView;
		LinearLayout scareTitleLayout = (LinearLayout) mView.findViewById(R.id.scare_title_layout);
		// The title bar is 96 design units tall, with left and top margins scaled by TextUtil.
		LinearLayout.LayoutParams titlelp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,TextUtil.getHightSize(96));  
		titlelp.setMargins(TextUtil.getWidthSize(53), TextUtil.getHightSize(33), 0, 0);
		scareTitleLayout.setLayoutParams(titlelp); 
		
		TextView titleCh = (TextView) mView.findViewById(R.id.title_ch);
		TextView titleEn = (TextView) mView.findViewById(R.id.title_en);
		titleCh.setText("抢购");
		LogX.d("popupScareBuyList", "titleEn ="+titleEn);
		titleEn.setText("Scare buying");
		titleCh.setTextSize(TextUtil.formateTextSize(48));
		titleEn.setTextSize(TextUtil.formateTextSize(24));
		
		setAnimationStyle(R.style.GroupListpopwindow_anim_style);
		mGView = (GridView) mView.findViewById(R.id.gridview);
		// Fixed column width of 305 design units; margins and spacing below are scaled the same
		// way.
		mGView.setColumnWidth(TextUtil.getWidthSize(305));
		mGView.setSelector(R.drawable.scare_focus);
		
		
		LinearLayout.LayoutParams lllp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);  
		lllp.setMargins(TextUtil.getWidthSize(53), TextUtil.getHightSize(26), 0, 0);
		mGView.setLayoutParams(lllp);
		mGView.setVerticalSpacing(TextUtil.getWidthSize(40));
		mGView.setHorizontalSpacing(TextUtil.getWidthSize(20));
		mGView.setBackgroundDrawable(new BitmapDrawable());
		//设置adapter
		mScarePurchaseAdapter = new ScarePurchaseAdapter(getContent(),mGView,mHandler);
		mGView.setAdapter(mScarePurchaseAdapter);
		// The adapter itself handles item clicks.
		mGView.setOnItemClickListener(mScarePurchaseAdapter);
		//返回键关闭弹窗
		mGView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false leaves the key event unconsumed even after dismissing.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					dismiss();
				}
				return false;
			}
		});
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_QUICK_BUY_SUCCESS:
				LogX.d("QuickBuyPopupWindow", "GET_QUICK_BUY_SUCCESS");
				mScarePurchaseAdapter.notifyDataSetChanged();
				mGView.requestFocus() ;
				break;
			case GET_QUICK_BUY_ERROR:
				LogX.d("QuickBuyPopupWindow", "GET_QUICK_BUY_ERROR");
				// The error path works on the adapter's empty view: spinner and loading text are
				// hidden, and a retry button of 305 by 160 design units is shown in their place.
				final View progressBar = mScarePurchaseAdapter.emptyView.findViewById(R.id.compListEmptyViewProgressBar);
				progressBar.setVisibility(View.GONE);
				final View loadingText = mScarePurchaseAdapter.emptyView.findViewById(R.id.compListEmptyViewLoadingText);
				((TextView)loadingText).setTextSize(TextUtil.formateTextSize(40));
				loadingText.setVisibility(View.GONE);
				RelativeLayout.LayoutParams switchCitylp=new RelativeLayout.LayoutParams(TextUtil.getWidthSize(305),TextUtil.getWidthSize(160));				
				final CompButton bt = (CompButton) mScarePurchaseAdapter.emptyView.findViewById(R.id.compListEmptyRetryButton);
				bt.setLayoutParams(switchCitylp);
				bt.setVisibility(View.VISIBLE);
				bt.setTextSize(TextUtil.formateTextSize(40));
				LogX.d("TabHomeActivity", "msg.arg1 ="+msg.arg1);
				LogX.d("TabHomeActivity", "msg.arg2 ="+msg.arg2);
				// The text depends on arg1 and arg2. 200 with 0 gives the maintenance notice, and
				// -1 or -1000 with 0 gives the network-error notice. Any other pair leaves the
				// button's current text.
				if (msg.arg1 == 200 && msg.arg2 == 0) {
					bt.setText("抢购正在维护，请稍等！");
				} else if ((msg.arg1 == -1 || msg.arg1 == -1000) && msg.arg2 == 0) {
					bt.setText("网络连接异常");
				}
				// Retry asks the adapter to load again and restores the loading state; the views
				// are final locals so the listener can reach them.
				bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mScarePurchaseAdapter.loadAgain();
						bt.setVisibility(View.GONE);
						progressBar.setVisibility(View.VISIBLE);
						loadingText.setVisibility(View.VISIBLE);
					}
				});
				
				bt.setOnKeyListener(new View.OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if(keyCode== KeyEvent.KEYCODE_BACK){
							dismiss();
						}
						return false;
					}
				});
				bt.requestFocus();
				break;
			
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void loadData() {
		
	}
	@Override
	public void destroy() {
	}
}
