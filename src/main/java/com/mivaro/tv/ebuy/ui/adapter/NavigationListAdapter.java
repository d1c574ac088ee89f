/*
 * Binds a list of CategoryBean to Button rows and forwards their events to the hosting context.
 * That context must implement ScrollListener. Focus gain goes to scroll, every key event goes to
 * onItemKey, and clicks go to onClick, each with the row position and its category. Each row view
 * keeps its Holder as the default tag and its button under R.id.tag_selected.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.CategoryBean;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.ebuy.util.ViewUtils;

import java.util.List;

public class NavigationListAdapter extends BaseAdapter {

	/**
	 * Callback the host implements. onItemKey's return value decides whether a key is consumed.
	 */
	public interface ScrollListener {
		public void scroll(View v, boolean hasFocus, int position, CategoryBean category);

		public void onClick(int position, CategoryBean category);

		public boolean onItemKey(View v, int keyCode, KeyEvent event, int position);
	}

	private Context mContext;
	private List<CategoryBean> categList;
	private RelativeLayout mPicAnimator;
	private ScrollListener mListener;

	public NavigationListAdapter(Context context, RelativeLayout animator, List<CategoryBean> categList) {
		this.mContext = context;
		this.mPicAnimator = animator;
		this.categList = categList;
		// The context is cast to the listener, so a context that does not implement ScrollListener
		// fails with ClassCastException at construction.
		this.mListener = (ScrollListener) context;
	}

	@Override
	public int getCount() {
		return categList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list instead of throwing.
		return categList != null && categList.size() > 0 ? categList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_list, null);
			holder = new Holder();
			holder.mRootLayout = (RelativeLayout) convertView.findViewById(R.id.root_view);
			ViewUtils.setViewPadding(5, 5, 5, 5, holder.mRootLayout);

			holder.mTextView = (Button) convertView.findViewById(R.id.category_name);
			// The text size goes through TextUtil's overload that takes a String.
			holder.mTextView.setTextSize(TextUtil.formateTextSize("36"));
			ViewUtils.setViewSize(250,80,holder.mTextView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final CategoryBean category = categList.get(position);
		if(position == 0){
			holder.mTextView.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
			holder.mTextView.setAlpha(1.0f);
		}
		holder.mTextView.setText(category.getCategName());
		holder.mTextView.setAlpha(0.6f);
		holder.mTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Only focus gain is reported. Losing focus calls nothing.
				if (hasFocus && mListener != null) {
					mListener.scroll(view, hasFocus, position, category);
				}
			}
		});

		holder.mTextView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Without a listener the key is not consumed and falls through to default
				// handling.
				boolean result = false;
				if (mListener != null) {
					result = mListener.onItemKey(v, keyCode, event, position);
				}
				return result;
			}
		});

		holder.mTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mListener.onClick(position, category);
			}
		});

		// A keyed tag stores the button next to the Holder tag, so code holding the row view can
		// reach the button directly.
		convertView.setTag(R.id.tag_selected, holder.mTextView);

		return convertView;
	}

	/**
	 * Caches the row's root layout and button so reused views skip findViewById.
	 */
	private class Holder {
		RelativeLayout mRootLayout;
		Button mTextView;
	}

}
