/*
 * Renders one page of the order pager by reading its supplier entries from the "datas"
 * serializable argument and showing them in a HorizontalListView through OrderListAdapter. The
 * host is cast to NewOrderListActivity, whose messageHandler goes to the adapter. Without
 * arguments the list stays null and is passed to the adapter as null.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.NewOrderSupplier;
import com.mivaro.tv.ebuy.ui.BaseFragment;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;
import com.mivaro.tv.ebuy.util.widget.HorizontalListView;

import java.util.List;

/**
 * 订单列表分页 item fragment
 * 
 *	【我的云购订单】
 */
public class NewOrderListPagerItem extends BaseFragment {

	private NewOrderListActivity activity;

	private List<NewOrderSupplier> supplierList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (NewOrderListActivity) getActivity();
		Bundle argument = getArguments();
		if (argument != null) {
			supplierList = (List<NewOrderSupplier>) argument.getSerializable("datas");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_new_order_list_pager, null);
		HorizontalListView orderListView = (HorizontalListView) view.findViewById(R.id.orderList);
		ViewLayoutUtil.setMarginsDp(0, 0, 20, 0, orderListView);

		// A new adapter is built each time the page's view is created, from the list read in
		// onCreate.
		OrderListAdapter adapter = new OrderListAdapter(this, supplierList, activity.messageHandler);
		orderListView.setAdapter(adapter);
		
		return view;
	}
}
