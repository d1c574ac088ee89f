/*
 * Shows a book's parameter list inside a scroll view. The adapter reads the product code and id
 * from the fragment arguments under KEY_PRODUCT_CODE and KEY_PRODUCT_ID, is attached as both the
 * list adapter and the scroll listener, and starts loading at once. Pressing D-pad left on the
 * scroll view moves focus to a radio button of the host activity. onStop releases the adapter and
 * onDestroy destroys it.
 */
package com.mivaro.tv.ebuy.ui.goodsdetail;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.util.widget.MyListView;

public class BookParameterFragment extends Fragment {
	/**
	 * These argument keys are the ones read back by BooksGoodsParamsForMoreListAdapter.
	 */
	public static final String KEY_PRODUCT_CODE = "productCode";
	public static final String KEY_PRODUCT_ID = "productId";
	private MyListView mListView;
	private BooksGoodsParamsForMoreListAdapter mAdapter;
	private Bundle bundle;
	private RadioButton  rButton;
	private ScrollView mScrollView;
	public BookParameterFragment() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(
				R.layout.activity_bookdetail_params_list, container, false);
		 mListView = (MyListView) mView.findViewById(R.id.listnull);
		 bundle = getArguments();
		mAdapter = new BooksGoodsParamsForMoreListAdapter(mListView,bundle );
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(mAdapter);
		// The first load starts only after the adapter and the scroll listener are attached.
		mAdapter.loadContent(false);
		mListView.setDividerHeight(0);
		 // Looked up in the activity, not the fragment view, so button1 must already exist in the
		 // activity's layout when the view is created.
		 rButton = (RadioButton) getActivity().findViewById(R.id.button1);
		 mScrollView = (ScrollView)mView.findViewById(R.id.scrollview_more);
		 mScrollView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The key code is checked without the action, so this runs for both key down and
				// key up. Returning false lets the event continue to the default handling.
				if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT){
					rButton.requestFocus();
				}			
				return false;
			}
		});
		return mView;
	}

	@Override
	public void onDestroy() {
		// The null check covers the case where onCreateView never ran and no adapter was created.
		if (null != mAdapter)
			mAdapter.destory();
		super.onDestroy();
	}

	@Override
	public void onStop() {
		if (null != mAdapter)
			mAdapter.release();
		super.onStop();
	}
}
