/*
 * Lists payment methods as image cards of a single row type and marks the card at selectedPosition
 * with a select badge. Each getView call inflates a new card, sets the method's image as its
 * background, and passes click, key and focus events to the host's listeners with the row's
 * position. The mark is drawn only when a row is bound, so after setSelectedPosition the list must
 * be redrawn.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.Paymode;
import com.mivaro.tv.ebuy.util.ScreenUtil;

public class PaymodeAdapter extends BaseItemAdapter<Paymode>{
	private Context context;

	/**
	 * -1 means no method is marked, because it matches no position.
	 */
	private int selectedPosition = -1;

	private OnPaymodeClickListener itemClickListener;
	private OnPaymodeFocusListener focusChangeListener;
	private OnPaymodeKeyListener keyListener;

	public PaymodeAdapter(Context context){
		this.context = context;
	}

	public void setSelectedPosition(int position){
		this.selectedPosition = position;
	}

	public void setItemClickListener(OnPaymodeClickListener listener){
		this.itemClickListener = listener;
	}

	public void setFocusChangeListener(OnPaymodeFocusListener listener){
		this.focusChangeListener = listener;
	}

	public void setKeyListener(OnPaymodeKeyListener keyListener){
		this.keyListener = keyListener;
	}

	public int getSelectedPosition(){
		return selectedPosition;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		// There is no getItemViewType override, so every row uses this one layout.
		View view = LayoutInflater.from(context).inflate(R.layout.item_submit_order_paymode_show, null);
		view.setLayoutParams(new AbsListView.LayoutParams(ScreenUtil.toWidthPx(490), ScreenUtil.toHeightPx(175)));
		view.setFocusable(true);
		PaymodeViewHolder holder = new PaymodeViewHolder();
		Paymode paymode = items.get(position);

		/*付款方式图标 Start*/
		holder.paymodeIcon = (ImageView) view.findViewById(R.id.paymode);
		// The method image is sized to the whole 490 by 175 card.
		setScaledSize(490, 175, holder.paymodeIcon);
		// getPaymodeImg supplies the drawable resource id that is used as the background.
		holder.paymodeIcon.setBackgroundResource(paymode.getPaymodeImg());
		/*付款方式图标  End*/

		/*选择标志 Start*/
		holder.selectIcon = (ImageView) view.findViewById(R.id.paymode_select);
		setScaledSize(72, 62, holder.selectIcon);
		// Unmarked rows get a transparent background, so a rebound row loses an old mark.
		holder.selectIcon.setBackgroundResource(selectedPosition == position ? R.drawable.bg_submit_order_item_select : android.R.color.transparent);
		/*选择标志 End*/

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener!=null){
					itemClickListener.onItemClick(v, position);
				}
			}
		});

		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyListener!=null) {
					return keyListener.onKey5(v, keyCode, event, position);
				}
				// With no listener, returning false leaves the key to the list's own handling.
				return false;
			}
		});

		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (focusChangeListener!=null) {
					focusChangeListener.onFocusChange4(v, hasFocus);
				}

			}
		});

		return view;
	}

	public interface OnPaymodeClickListener{
		void onItemClick(View view, int position);
	}

	public interface OnPaymodeFocusListener{
		void onFocusChange4(View view, boolean hasFocus);
	}

	public interface OnPaymodeKeyListener{
		boolean onKey5(View view, int keyCode, KeyEvent event, int position);
	}


	private class PaymodeViewHolder{
		ImageView paymodeIcon;
		ImageView selectIcon;
	}
}
