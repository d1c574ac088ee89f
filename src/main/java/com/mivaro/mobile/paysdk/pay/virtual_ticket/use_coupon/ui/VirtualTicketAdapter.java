/*
 * Renders the list of electronic coupons with a check mark per row and tracks which ones are
 * picked. Selection lives in two structures that setItemChecked updates together. selectedStates
 * maps each position to 1 (unchecked) or 2 (checked) for drawing, and selectedTickets holds the
 * chosen beans for the caller. getView binds balance, name and expiry, colors the row from
 * restrictedMode and its state, and shows the stored check state. Turning restrictedMode on greys
 * out every unchecked row, and setRestrictedMode redraws the list at once.
 */
package com.mivaro.mobile.paysdk.pay.virtual_ticket.use_coupon.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.ResourceIds.Color2;
import com.mivaro.mobile.paysdk.pay.ResourceIds.Id;
import com.mivaro.mobile.paysdk.pay.ResourceIds.LayoutIds;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;
import com.mivaro.mobile.paysdk.pay.common.support.AmountFormatter;
import com.mivaro.mobile.paysdk.pay.virtual_ticket.use_coupon.ui.custom_view.ImageViewCheckBox;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class VirtualTicketAdapter extends ArrayAdapter<VirtualTicketBean> {

    private LayoutInflater inflater;
    /**
     * Kept in the order tickets were checked. getSelectedTickets returns this same list object, so
     * callers see later changes.
     */
    private List<VirtualTicketBean> selectedTickets = new ArrayList<VirtualTicketBean>();

    /**
     * SparseArray:通过使用int类型来代替基本类型Object的HashMap，能使程序有更好的时间和空间性能，但这是以查找效率的损耗为代价的
     */
    private SparseArray<Integer> selectedStates = new SparseArray<Integer>();
    /**
     * When true, unchecked rows are drawn in the unusable color. The selection fragment turns it
     * on once the order amount is fully covered.
     */
    private boolean restrictedMode = false;// 默认支持可选择的条目选择

    public VirtualTicketAdapter(Context context, List<VirtualTicketBean> list) {
        super(context, 0, list);
        inflater = LayoutInflater.from(context);
        // Every position starts at state 1, so getView and updateCheckState find a value for each
        // row of the initial list.
        resetSelection();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        VirtualTicketBean ticketBean = getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(LayoutIds.paysdk2_adapter_virtual_ticket_selected_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindBalance(ticketBean, holder);
        bindName(ticketBean, holder);
        bindValidity(ticketBean, holder);

        updateCheckState(position, ticketBean, holder);

        // The box shows the stored state rather than its own, because a recycled row view keeps
        // whatever state the previous row left on it.
        holder.checkBox.setCheckState(selectedStates.get(position));
        // A focusable or clickable child would take the touch from the ListView row. Both are
        // turned off so row clicks reach the list's item listener.
        holder.checkBox.setFocusable(false);
        holder.checkBox.setClickable(false);

        return convertView;
    }

    private void updateCheckState(int position, VirtualTicketBean ticket, ViewHolder holder) {

        // state 1 is unchecked
        if (restrictedMode && selectedStates.get(position) == 1) {
            // Only an unchecked row in restricted mode is dimmed. Checked rows keep normal colors
            // so the user can still see and clear them.
            setTextColors(holder, false);
        } else {
            setTextColors(holder, true);
        }

    }

    private void bindValidity(VirtualTicketBean ticketBean, ViewHolder holder) {
        String validity;
        try {
            // Keeps the text before the first space, so "A B" becomes "A". If the call throws, the
            // whole value is shown.
            validity = ticketBean.getValidityEnding().split(" ")[0];
        } catch (Exception e) {
            validity = ticketBean.getValidityEnding();
        }
        holder.validityView.setText("有效期至" + validity);
    }

    /**
     * true applies the normal palette, where each text has its own color; false paints all four
     * texts in the single unusable color.
     */
    private void setTextColors(ViewHolder holder, boolean isUnrestricted) {
        if (isUnrestricted) {
            holder.valueView.setTextColor(getContext().getResources().getColor(Color2.paysdk_color_virtual_ticket_value_txt));
            holder.unitView.setTextColor(getContext().getResources().getColor(Color2.paysdk_color_little_gray));
            holder.nameView.setTextColor(getContext().getResources().getColor(Color2.paysdk_color_little_gray));
            holder.validityView.setTextColor(getContext().getResources().getColor(Color2.paysdk2_color_black));
        } else {
            holder.valueView.setTextColor(getContext().getResources().getColor(Color2.paysdk_color_virtual_ticket_unusable));
            holder.unitView.setTextColor(getContext().getResources().getColor(Color2.paysdk_color_virtual_ticket_unusable));
            holder.nameView.setTextColor(getContext().getResources().getColor(Color2.paysdk_color_virtual_ticket_unusable));

            holder.validityView.setTextColor(getContext().getResources().getColor(Color2.paysdk_color_virtual_ticket_unusable));
        }
    }

    private void bindName(VirtualTicketBean ticketBean, ViewHolder holder) {
        holder.nameView.setText(ticketBean.getCouponName());
    }

    private void bindBalance(VirtualTicketBean ticketBean, ViewHolder holder) {
        holder.valueView.setText(AmountFormatter.fenToYuan(ticketBean.getBalance()));
    }

    /**
     * Caches the five child views of a row so getView does not search the layout on every bind.
     */
    static class ViewHolder {
        private ImageViewCheckBox checkBox;
        private TextView valueView;
        private TextView unitView;
        private TextView nameView;
        private TextView validityView;

        public ViewHolder(View v) {
            checkBox = (ImageViewCheckBox) v.findViewById(Id.iv_virtual_ticket_select_check_box);
            valueView = (TextView) v.findViewById(Id.tv_virtual_ticket_select_ticket_value);
            unitView = (TextView) v.findViewById(Id.tv_virtual_ticket_select_unit);
            nameView = (TextView) v.findViewById(Id.tv_virtual_ticket_select_ticket_name);
            validityView = (TextView) v.findViewById(Id.tv_virtual_ticket_select_ticket_validity_date);
        }

    }

    public void resetSelection() {

        // Resets only positions below the current count. This runs from the constructor and can be
        // called again to clear all picks.
        for (int i = 0; i < getCount(); i++) {
            selectedStates.put(i, 1);
        }
        selectedTickets.clear();
    }

    /**
     * Updates the drawing state and the result list together but does not call
     * notifyDataSetChanged. The row is redrawn only on the next list refresh, for example through
     * setRestrictedMode.
     */
    public void setItemChecked(int position, boolean selected) {
        if (selected) {
            selectedStates.put(position, 2);
            selectedTickets.add(getItem(position));
        } else {
            selectedStates.put(position, 1);
            selectedTickets.remove(getItem(position));
        }
    }

    public void setRestrictedMode(boolean restrictedMode) {
        this.restrictedMode = restrictedMode;
        notifyDataSetChanged();
    }

    public ArrayList<VirtualTicketBean> getSelectedTickets() {
        // The cast holds because the field is always created as an ArrayList.
        return (ArrayList<VirtualTicketBean>) selectedTickets;
    }

}
