package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.ShoppingCartProduct;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.listener.OnItemActionListener;
import com.mivaro.tv.ebuy.util.widget.ShopcartListView;

import java.util.List;

/**
 * 购物车商品行：勾选、名称、单价、数量加减和删除。点勾选/加/减/删除时把控件和商品交给页面的
 * OnItemActionListener（控件 id 区分操作）；不可选的商品只显示、不能操作。
 * 结算按钮只在有勾选的可选商品时可用。
 */
public class ShopcartAdapter extends BaseListAdapter<ShoppingCartProduct> {

	private final Context context;
	private final ShopcartListView listView;
	private final Button balanceButton;

	public ShopcartAdapter(Context context, ShopcartListView listView, Button balanceButton) {
		this.context = context;
		this.listView = listView;
		this.balanceButton = balanceButton;
	}

	public void setData(List<ShoppingCartProduct> products) {
		// Appends. Call clearData first to replace the cart.
		addAll(products);
	}

	public void clearData() {
		clear();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The button is updated only while the list shows this adapter, so an adapter that has
		// been swapped out cannot change it.
		if (balanceButton != null && listView != null && listView.getAdapter() == this) {
			balanceButton.setEnabled(hasCheckedProduct());
		}
	}

	private boolean hasCheckedProduct() {
		for (ShoppingCartProduct product : list) {
			// Null products and products that cannot be selected never enable checkout.
			if (product != null && product.isChecked() && !product.isCanntCheck()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ShoppingCartProduct product = getItem(position);
		// A new row is built on every call and convertView is ignored, so each row reflects the
		// product's current state.
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				ScreenUtil.toHeightPx(120)));
		boolean operable = !product.isCanntCheck();

		TextView check = actionView(R.id.checkbox_metro_layout, product.isChecked() ? "\u2611" : "\u2610", product, operable);
		row.addView(check);
		TextView name = text(product.getProductName());
		row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		row.addView(text(product.getItemPrice()));
		row.addView(actionView(R.id.minus_btn, "-", product, operable));
		row.addView(text(String.valueOf(product.getQuantity())));
		row.addView(actionView(R.id.plus_btn, "+", product, operable));
		row.addView(actionView(R.id.firm_del, "\u00d7", product, operable));
		return row;
	}

	private TextView text(String value) {
		TextView view = new TextView(context);
		view.setTextColor(Color.WHITE);
		view.setSingleLine(true);
		setTextSize(32, view);
		setViewPadding(15, 0, 15, 0, view);
		view.setText(value);
		return view;
	}

	private TextView actionView(int id, String label, final ShoppingCartProduct product, boolean operable) {
		TextView view = text(label);
		// The view id tells the listener which action was taken: tick, minus, plus or delete.
		view.setId(id);
		view.setGravity(Gravity.CENTER);
		view.setFocusable(operable);
		view.setEnabled(operable);
		if (operable) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks reach the page only if the context implements OnItemActionListener.
					// Otherwise they do nothing.
					if (context instanceof OnItemActionListener) {
						((OnItemActionListener) context).onItemAction(v, product);
					}
				}
			});
		}
		return view;
	}
}
