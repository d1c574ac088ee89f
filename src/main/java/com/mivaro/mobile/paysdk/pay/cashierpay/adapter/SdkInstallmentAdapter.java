/*
 * Builds one row view per installment item up front, fills its title, detail and amount text, and
 * keeps a ViewHolder on each row as its tag. The constructor ends by calling onItemClick, which
 * reads those tags to expand the chosen row and collapse the rest. getView hands back the prebuilt
 * row for a position, so the same View object is reused for that index on every call. The item
 * list and the view array share indices. The array is sized once, so the list must not change size
 * after construction.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentItem;

import java.util.ArrayList;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.AmountFormatter;

public class SdkInstallmentAdapter extends BaseAdapter {

	/**
	 * Held by reference. Index i here matches mAdapterViews[i], and getCount reads this list's
	 * size.
	 */
	private ArrayList<InstallmentItem> mInstallmentItems;
	/**
	 * One prebuilt row per item, sized in the constructor. getView and onItemClick index straight
	 * into it.
	 */
	private View[] mAdapterViews;

	/**
	 * position is the row shown as selected at start. A value matching no index, such as -1,
	 * leaves every row collapsed.
	 */
	public SdkInstallmentAdapter(Activity context, ArrayList<InstallmentItem> installments, int position) {
		mInstallmentItems = installments;
		LayoutInflater mInflater = LayoutInflater.from(context);
		mAdapterViews = new View[mInstallmentItems.size()];
		ViewHolder holder;
		for (int i = 0; i < mInstallmentItems.size(); i++) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the inflater does not apply the row root's layout
			// params here.
			mAdapterViews[i] = mInflater.inflate(R.layout.paysdk2_list_item_installment, null);
			holder.installmentChoose = (ImageView) mAdapterViews[i].findViewById(R.id.sdk2_installment_check);
			holder.installmentTitle = (TextView) mAdapterViews[i].findViewById(R.id.sdk2_installment_num);
			holder.installmentAllpay = (TextView) mAdapterViews[i].findViewById(R.id.sdk2_installment_money);
			holder.mInstallmentDetail = (TextView) mAdapterViews[i].findViewById(R.id.sdk2_installment_detail);
			holder.mInstallmentPayTitle = (TextView) mAdapterViews[i].findViewById(R.id.sdk2_payment_money);
			// Hidden for every row. Its text is only filled in the one-time branch, which hides it
			// again.
			holder.mInstallmentPayTitle.setVisibility(View.GONE);
			holder.mInstallmentHideView = (LinearLayout) mAdapterViews[i].findViewById(R.id.sdk2_installment_hideview);
			InstallmentItem inItem = mInstallmentItems.get(i);
			//一次性还款
			if ("1".equals(inItem.getInstalments())) {
				holder.installmentTitle.setText(ResourceUtils.getString(R.string.paysdk2_1_installment));
				
				// highlightText gets offset 8 and the full length of s as its two bounds.
				String s = ResourceUtils.getString(R.string.paysdk2_payment_money)+ inItem.getFinalAmount();
				holder.mInstallmentPayTitle.setText(AmountFormatter.highlightText(
						R.color.paysdk_color_orange, s, 8, s.length()));
				holder.mInstallmentPayTitle.setVisibility(View.GONE);
				// The second bound is the first index of the yuan string in text. indexOf returns
				// -1 when text lacks it.
				String text = String.format(ResourceUtils.getString(R.string.paysdk2_repay_one), inItem.getFinalAmount());
				holder.mInstallmentDetail.setText(AmountFormatter.highlightText(
						R.color.paysdk_color_orange, text, 6, text.indexOf(ResourceUtils.getString(R.string.paysdk2_yuan))));
				holder.installmentAllpay.setVisibility(View.GONE);

			} else {

				String s = ResourceUtils.getString(R.string.paysdk2_num_installment);
				// The format string receives the raw instalment count string. For example,
				// getInstalments() returning "12" is inserted as "12".
				String text = String.format(s, inItem.getInstalments());
								
				holder.installmentTitle.setText(text);
				
				// The detail line takes the per-period amount and fee in that order. It is
				// highlighted from offset 4 up to the first yuan string.
				String detail = String.format(ResourceUtils.getString(R.string.paysdk2_installments_each), inItem.getEachWareAmount(), inItem.getEachWareFee());
				holder.mInstallmentDetail.setText(AmountFormatter.highlightText(
						R.color.paysdk_color_orange, detail, 4, detail.indexOf(ResourceUtils.getString(R.string.paysdk2_yuan))));
				String money = String.format(ResourceUtils.getString(R.string.paysdk2_installment_paymoney), inItem.getFinalAmount());
				holder.installmentAllpay.setText(AmountFormatter.highlightText(
						R.color.paysdk_color_orange, money, 1, money.length()));
				// The total-amount text is set but the view stays GONE, as it does in the one-time
				// branch.
				holder.installmentAllpay.setVisibility(View.GONE);
			}
			// onItemClick depends on this tag to reach the row's child views without calling
			// findViewById again.
			mAdapterViews[i].setTag(holder);
		}
		// Must run after the loop, because it reads the tag of every row built above.
		onItemClick(position);
	}
	
	/**
	 * Caches the child views of one row so that later passes do not search the layout again.
	 */
	class ViewHolder{
		ImageView installmentChoose;
		TextView installmentTitle;
		
		TextView mInstallmentDetail;
		LinearLayout mInstallmentHideView;
		TextView installmentAllpay;
		
		TextView mInstallmentPayTitle;
	}

	@Override
	public int getCount() {
		// Returns 0 for a null list. Otherwise it returns the list size, which equals the view
		// array length set at construction.
		return mInstallmentItems==null?0:mInstallmentItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mInstallmentItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not used. The cached row for this index is always returned.
		return mAdapterViews[position];
	}

	//选中项高亮并展开详情，其余项收起
	public  void onItemClick(int position) {
		// Every row is reset on each call, so a second call with a new index moves the selection.
		// For example, with 4 rows, onItemClick(2) collapses rows 0, 1 and 3 and expands row 2.
		for (int i = 0; i < mAdapterViews.length; i++) {
			ViewHolder holder = (ViewHolder) mAdapterViews[i].getTag();
			InstallmentItem inItem = mInstallmentItems.get(i);
			if(i != position){
				String str = null;
				if (!"1".equals(inItem.getInstalments())) {
					str = String.format(ResourceUtils.getString(R.string.paysdk2_num_installment), inItem.getInstalments());
					holder.installmentTitle.setText(str);
				}else {
					str = ResourceUtils.getString(R.string.paysdk2_1_installment);
					holder.installmentTitle.setText(str);
				}

				// Unselected rows get a transparent background, and their detail area and check
				// image are hidden below.
				mAdapterViews[i].setBackgroundColor(ResourceUtils.getColor(R.color.paysdk_transparent));
				
				holder.mInstallmentHideView.setVisibility(View.GONE);
				holder.installmentChoose.setVisibility(View.GONE);
			}else{
				if (!"1".equals(inItem.getInstalments())) {
					// The selected row's title is the count text with the repay-date text from
					// getRepayDate() appended. Unselected rows drop that suffix.
					holder.installmentTitle.setText(
							new StringBuilder().append(String.format(ResourceUtils
									.getString(R.string.paysdk2_num_installment), inItem.getInstalments()))
									.append(String.format(ResourceUtils
											.getString(R.string.paysdk2_any_day), inItem.getRepayDate())).toString());
				}else {
					holder.installmentTitle.setText(
							new StringBuilder().append(ResourceUtils.getString(R.string.paysdk2_1_installment))
							.append(String.format(ResourceUtils.getString(R.string.paysdk2_any_day), inItem.getRepayDate()))
							.toString());
				}
				// Only the selected row gets the highlight background and a visible detail area
				// and check image.
				mAdapterViews[i].setBackgroundColor(ResourceUtils.getColor(R.color.paysdk_color_bg_letter));
				holder.mInstallmentHideView.setVisibility(View.VISIBLE);
				holder.installmentChoose.setVisibility(View.VISIBLE);
			}
		}
	}

}
