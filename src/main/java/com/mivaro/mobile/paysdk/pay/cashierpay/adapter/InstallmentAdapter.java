/*
 * Builds one row view for each installment option in the constructor and keeps those views for the
 * adapter's life. getView hands back the stored view for an index and ignores the recycled view it
 * is offered. The constructor fills each row's fixed texts, then selectInstallment marks the
 * starting choice; later calls restyle the stored rows in place. Selection state lives in the row
 * views rather than in a field. installmentViews is sized once from the list, and its length is
 * the row count that selectInstallment walks.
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

import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentItem;
import com.mivaro.mobile.paysdk.pay.common.support.AmountFormatter;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;

import java.util.ArrayList;

public class InstallmentAdapter extends BaseAdapter {
    private ArrayList<InstallmentItem> installments;
    /**
     * Runs parallel to installments: the view at each index belongs to the item at the same index.
     */
    private View[] installmentViews;

    public InstallmentAdapter(Activity context, ArrayList<InstallmentItem> installments, int currentSelectedInstallmentIndex) {
        this.installments = installments;
        LayoutInflater inflater = LayoutInflater.from(context);
        installmentViews = new View[this.installments.size()];
        for (int index = 0; index < this.installments.size(); index++) {
            ViewHolder holder = new ViewHolder();
            installmentViews[index] = inflater.inflate(ResourceIds.LayoutIds.paysdk2_list_item_installment, null);

            holder.checkIcon = (ImageView) installmentViews[index].findViewById(ResourceIds.Id.sdk2_installment_check);
            holder.numText = (TextView) installmentViews[index].findViewById(ResourceIds.Id.sdk2_installment_num);
            holder.moneyText = (TextView) installmentViews[index].findViewById(ResourceIds.Id.sdk2_installment_money);
            holder.detailText = (TextView) installmentViews[index].findViewById(ResourceIds.Id.sdk2_installment_detail);
            holder.paymentMoneyText = (TextView) installmentViews[index].findViewById(ResourceIds.Id.sdk2_payment_money);
            holder.paymentMoneyText.setVisibility(View.GONE);
            holder.hiddenLayout = (LinearLayout) installmentViews[index].findViewById(ResourceIds.Id.sdk2_installment_hideview);
            InstallmentItem item = this.installments.get(index);
            // An instalments value of "1" picks the single-payment texts: a fixed title and a
            // repay-one detail built from the final amount. Any other value puts the count into
            // the title and builds a detail from each period's amount and fee.
            if ("1".equals(item.getInstalments())) {
                holder.numText.setText(ResourceUtils.getString(ResourceIds.StringIds.paysdk2_1_installment));
                String text = ResourceUtils.getString(ResourceIds.StringIds.paysdk2_payment_money) + item.getFinalAmount();
                // highlightText colours the text orange starting at the given offset. For the
                // detail lines the end is the first occurrence of the yuan string; for the money
                // lines it is the end of the text.
                holder.paymentMoneyText.setText(AmountFormatter.highlightText(ResourceIds.Color2.paysdk_color_orange,text, 8, text.length()));
                holder.paymentMoneyText.setVisibility(View.GONE);
                String detail = String.format(ResourceUtils.getString(ResourceIds.StringIds.paysdk2_repay_one), item.getFinalAmount());
                holder.detailText.setText(AmountFormatter.highlightText(ResourceIds.Color2.paysdk_color_orange,detail, 6, detail.indexOf(ResourceUtils.getString(ResourceIds.StringIds.paysdk2_yuan))));

            } else {
                holder.numText.setText(String.format(ResourceUtils.getString(ResourceIds.StringIds.paysdk2_num_installment), item.getInstalments()));
                String detail = String.format(ResourceUtils.getString(ResourceIds.StringIds.paysdk2_installments_each), item.getEachWareAmount(), item.getEachWareFee());
                holder.detailText.setText(AmountFormatter.highlightText(ResourceIds.Color2.paysdk_color_orange,detail, 4, detail.indexOf(ResourceUtils.getString(ResourceIds.StringIds.paysdk2_yuan))));
                String text = String.format(ResourceUtils.getString(ResourceIds.StringIds.paysdk2_installment_paymoney), item.getFinalAmount());
                holder.moneyText.setText(AmountFormatter.highlightText(ResourceIds.Color2.paysdk_color_orange,text, 1, text.length()));
            }
            holder.moneyText.setVisibility(View.GONE);
            // The holder is kept as the tag so that selectInstallment can reach each row's
            // children without searching again.
            installmentViews[index].setTag(holder);
        }
        // Applies the initial selection. An index outside 0..size-1 matches no row and leaves
        // every row unselected.
        selectInstallment(currentSelectedInstallmentIndex);
    }


    /**
     * Every row's title is rewritten because the selected row gets repay-date text appended, and
     * that text must go when the selection moves. For example, a selected item with instalments
     * "3" shows the count format filled with 3, followed by the any-day format filled with its
     * repay date; once deselected, only the first part remains. No notifyDataSetChanged is needed,
     * because these are the same views getView returns.
     */
    public void selectInstallment(int selectedIndex) {
        for (int index = 0; index < installmentViews.length; index++) {
            ViewHolder holder = (ViewHolder) installmentViews[index].getTag();
            InstallmentItem installmentItem = installments.get(index);
            if (index != selectedIndex) {
                if (!"1".equals(installmentItem.getInstalments())) {
                    holder.numText.setText(String.format(ResourceUtils.getString(ResourceIds.StringIds.paysdk2_num_installment), installmentItem.getInstalments()));
                } else {
                    holder.numText.setText(ResourceUtils.getString(ResourceIds.StringIds.paysdk2_1_installment));
                }
                installmentViews[index].setBackgroundColor(ResourceUtils.getColor(ResourceIds.Color2.paysdk_transparent));
                holder.hiddenLayout.setVisibility(View.GONE);
                holder.checkIcon.setVisibility(View.GONE);
            } else {
                if (!"1".equals(installmentItem.getInstalments())) {
                    holder.numText.setText(String.format(ResourceUtils.getString(ResourceIds.StringIds.paysdk2_num_installment), installmentItem.getInstalments()) + String.format(ResourceUtils.getString(ResourceIds.StringIds.paysdk2_any_day), installmentItem.getRepayDate()));
                } else {
                    holder.numText.setText(ResourceUtils.getString(ResourceIds.StringIds.paysdk2_1_installment) + String.format(ResourceUtils.getString(ResourceIds.StringIds.paysdk2_any_day), installmentItem.getRepayDate()));
                }
                installmentViews[index].setBackgroundColor(ResourceUtils.getColor(ResourceIds.Color2.paysdk_color_bg_letter));
                holder.hiddenLayout.setVisibility(View.VISIBLE);
                holder.checkIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return installments == null ? 0 : installments.size();
    }

    @Override
    public Object getItem(int index) {
        return installments.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View contentView, ViewGroup viewGroup) {
        // Returns the prebuilt view for the index. contentView is ignored, so rows are never
        // rebound here.
        return installmentViews[index];
    }

    class ViewHolder {
        TextView numText;// 标题
        TextView paymentMoneyText;// 支付金额

        ImageView checkIcon;// 对号选中
        LinearLayout hiddenLayout;// 选中时显示
        TextView detailText;// 分期明细

        TextView moneyText;// 分期支付金额
    }
}
