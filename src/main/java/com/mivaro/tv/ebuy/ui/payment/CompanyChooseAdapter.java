/*
 * Backs a grid of company names for a payment screen. The constructor adds a loading/empty view to
 * the grid's parent when the grid has none. It then starts a CompanyChooseProcessor with the given
 * type and the area code already stored on the PaymentHomeFragment. Rows stay empty until setItems
 * supplies a list, which is then shown through a refresh posted to the constructing thread.
 */
package com.mivaro.tv.ebuy.ui.payment;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.logical.category.CompanyChooseProcessor;
import com.mivaro.tv.ebuy.model.CompanyModel;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司列表的适配器
 */
public class CompanyChooseAdapter extends BaseAdapter {
	// 程序中的数据集合
	public List<CompanyModel> mItems;
	private LayoutInflater mInflater;
	private PaymentHomeFragment mPaymentHome;
	private Activity companyActivity;
	private TextView text;
	private View emptyView;
	/**
	 * Created in the constructor, so refreshes run on the looper of the thread that built the
	 * adapter.
	 */
	private Handler mHandler;
	private CompanyChooseProcessor processor;

	public CompanyChooseAdapter(Activity companyChooseActivity, GridView province, String strType, PaymentHomeFragment paymentHome) {
		mPaymentHome = paymentHome;
		mHandler = new Handler();
		companyActivity = companyChooseActivity;

		mInflater = LayoutInflater.from(companyActivity);
		mItems = new ArrayList<CompanyModel>();

		// 为数据列表填充默认的空显示对象
		emptyView = mInflater.inflate(R.layout.component_list_empty_view, null);
		// Skipped when the grid already has an empty view, so only one overlay is ever added to
		// its parent.
		if (province.getEmptyView() == null) {
			View ev = this.emptyView;
			((ViewGroup) province.getParent()).addView(ev, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));

			// 绑定空列表的文字显示
			text = (TextView) ev.findViewById(R.id.compListEmptyViewLoadingText);
			text.setTextSize(TextUtil.formateTextSize("40"));
			province.setEmptyView(ev);
		}
		
		processor = new CompanyChooseProcessor(mPaymentHome);
		// strChoosedAreacode is read now, so the fragment must hold the chosen area before this
		// adapter is built.
		processor.setParams(strType, mPaymentHome.strChoosedAreacode);
		processor.post();
	}

	@Override
	public final int getCount() {
		return mItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Positions serve as ids, so ids are not stable across setItems calls.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh row and ignores convertView; rows take TextUtil-scaled 386
		// by 82 sizes.
		View view = mInflater.inflate(R.layout.productdetail_item, null);
		TextView companyName = (TextView) view.findViewById(R.id.item_text);
		CompanyModel item = (CompanyModel) getItem(position);

		companyName.setText(item.getCpmpany_name());
		companyName.setTextSize(TextUtil.formateTextSize("30"));
		view.setLayoutParams(new AbsListView.LayoutParams(TextUtil.formateTextSize("386","WIDTH"),
				TextUtil.formateTextSize("82","HEIGHT")));
		return view;
	}

	/**
	 * 填充listView
	 * 
	 * @param items
	 */
	public void setItems(List<CompanyModel> items) {
		// Held by reference with no copy; a null list makes getCount throw.
		mItems = items;
		// 调用handler更新数据展示
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Posted so the grid refresh runs on the adapter's thread even when setItems is
				// called from elsewhere.
				notifyDataSetChanged();
			}
		});
	}

	public void release() {
		// Clears the shared list in place without notifying the grid.
		mItems.clear();
	}
}
