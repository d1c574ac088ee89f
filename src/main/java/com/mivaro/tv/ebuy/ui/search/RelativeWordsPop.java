/*
 * Shows keyword suggestions in a popup window and reports the chosen word to an outside handler.
 * The caller sets the width with setWH and the position with setXY, then calls iniPop, which
 * builds the list, its RelativeWordsAdapter and the PopupWindow with that width. setList and
 * showPop rely on that setup having run. setList hands one list object to both this class and the
 * adapter, so clearing it in either place empties both. Picking a row sends message 4097, with the
 * keyword as obj, to the handler given to the constructor, and then dismisses the popup.
 */
package com.mivaro.tv.ebuy.ui.search;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RelativeWordsPop implements PopupWindow.OnDismissListener, View.OnKeyListener {

	private static final int MSG_UPDATE_UI = 0x101;

	private Handler mHandler;
	private PopupWindow relativePop;
	private List<Map<String, DefaultJSONParser.JSONDataHolder>> mKeylist;
	private LayoutInflater mInflater;

	private View relativeView;
	private View searchView;
	private ListView relativeListView;
	private TextView text;

	private int pointx;
	private int pointy;
	private int mWidth;
	private RelativeWordsAdapter mRelativeWordsAdapter;



	public RelativeWordsPop(LayoutInflater mInflater, Handler mHandler) {
		super();
		this.mInflater = mInflater;
		this.mKeylist = new ArrayList<Map<String, DefaultJSONParser.JSONDataHolder>>();
		this.mHandler = mHandler;
	}

	/**
	 * The width is read only when iniPop creates the PopupWindow, so this must be called before
	 * iniPop to take effect.
	 */
	public void setWH(int w, int h) {
		this.mWidth = w;
	}

	public void setXY(int x, int y) {
		this.pointx = x;
		this.pointy = y;
	}

	public void iniPop(View view) {
		this.searchView = view;
		this.relativeView = mInflater.inflate(R.layout.relative_words, null);
		this.relativeListView = (ListView) relativeView
				.findViewById(R.id.relative_words_list);
		this.text = (TextView) relativeView.findViewById(R.id.search_text);
		mRelativeWordsAdapter = new RelativeWordsAdapter(mInflater);

		relativeListView.setAdapter(mRelativeWordsAdapter);
		relativeListView.setLayoutAnimation(SuningFunctionUtils
				.getListAnimationController());
		text.setOnKeyListener(this);
		// Pointing the list's down-focus at itself keeps D-pad focus inside the list at its last
		// row.
		relativeListView.setNextFocusDownId(R.id.relative_words_list);
		relativeListView.setOnItemClickListener(mOnItemClickListener);

		relativePop = new PopupWindow(relativeView, mWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		relativePop.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);  
		relativePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);  
		// A non-null background is what lets setOutsideTouchable dismiss the popup when the user
		// touches outside it.
		relativePop.setBackgroundDrawable(new BitmapDrawable());
		relativePop.setOutsideTouchable(true);
		relativePop.setOnDismissListener(this);
		relativePop.setFocusable(true);
		relativePop.update();
	}

	public final void setList(List<Map<String, DefaultJSONParser.JSONDataHolder>> clist) {
		mKeylist = clist;
		mRelativeWordsAdapter.setKeyList(clist);
	}

	@SuppressWarnings("deprecation")
	public void showPop(View view) {
		// Calls made while the popup is already showing do nothing, so the placement and the
		// delayed input-method switch happen once per show.
		if (!relativePop.isShowing()) {
			relativePop.showAtLocation(view, Gravity.LEFT | Gravity.TOP,
					pointx, pointy);
			// The popup is made non-focusable right after it is shown, so the search view can take
			// focus back and keep receiving typed text.
			relativePop.setFocusable(false);
			searchView.requestFocus();
			relativePop.update();
			// Switch the popup to need the input method shortly after it is shown
			Timer mTimer = new Timer();
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the timer's own thread, so the popup change is posted to
					// myHandler, which handles it on the thread that created this object.
					myHandler.sendEmptyMessage(MSG_UPDATE_UI);
				}
			}, 300);
		}
	}

	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_UI:
				if (relativePop != null) {
					relativePop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
					relativePop.update();
				}
				break;
			default:
				break;
			}
		}
	};

	public void setFouse() {
		// Makes a showing popup focusable again, so its list can take key events after showPop
		// turned focus off.
		if(relativePop != null && relativePop.isShowing()){
			relativePop.setOutsideTouchable(true);
			relativePop.setFocusable(true);
			relativePop.update();
		}
	}
	
	public boolean isShowing(){
		return (relativePop != null ? relativePop.isShowing() : false);
	}
	
	public void dismissPop() {
		if (relativePop != null && relativePop.isShowing()) {
			relativePop.dismiss();
			// dismiss triggers onDismiss, which clears mKeylist. Once setList has been called,
			// that is the same list the adapter holds.
			mRelativeWordsAdapter.clearList();
		}
	}


	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Up from the search text field gives focus back to the search view with the popup
		// non-focusable. Down moves focus into the suggestion list.
		if (v.getId() == text.getId()) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
				relativePop.setFocusable(false);
				relativePop.update();
				searchView.requestFocus();
				
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
				relativeListView.requestFocus();
			}
		}
		// Returning false lets the view still handle the key in its normal way after the focus
		// change.
		return false;
	}

	@Override
	public void onDismiss() {
		mKeylist.clear();
	}

	public void clearData(){
		if(relativePop != null){
			dismissPop();
			// With the popup reference gone, iniPop must run again before showPop is called.
			relativePop = null;
		}
		if(mKeylist != null){
			mKeylist.clear();
			mKeylist = null;
		}
	}
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes mKeylist directly, which matches the adapter because its rows are
			// the first entries of the same list.
			String keyword = mKeylist.get(position).get("keyword").getString();
			Message mMessage = new Message();
			mMessage.what = 4097;
			mMessage.obj = keyword;
			mHandler.sendMessage(mMessage);
			dismissPop();
		}
	};

}
