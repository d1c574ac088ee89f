/*
 * Shows lottery purchase orders (PurchasingOrderModel) in the same lottery_chase_item row layout,
 * each row's views found and sized once and kept in a Holder tag. Orders accumulate through
 * addPurchaseOrderList into an Object list that getItem casts back to the model type, and
 * getPurchaseOrderList hands out that same list. getView maps the game id to a name, shows the
 * issue number, splits the buy date into date and time, and shows a win amount or the model's own
 * win and order status texts.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.PurchasingOrderModel;
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.ebuy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class LotteryChaseAdapter extends BaseCachedListAdapter<PurchasingOrderModel> {
    /**
     * Every element added must be a PurchasingOrderModel, or getItem throws ClassCastException
     * when that row is drawn.
     */
    private List<Object> mOrderList = new ArrayList<Object>();
    private Context mContext;

    public LotteryChaseAdapter(Context _context) {
        super(_context);

        this.mContext = _context;
    }

    /**
     * Appends only and never clears; this method does not call notifyDataSetChanged, so the caller
     * has to for the list to redraw.
     */
    public void addPurchaseOrderList(List<Object> crAcOrderList) {
        mOrderList.addAll(crAcOrderList);
    }

    /**
     * Returns the field itself rather than a copy, so changes made by the caller change what the
     * adapter shows.
     */
    public List<Object> getPurchaseOrderList() {
        return mOrderList;
    }

    @Override
    public int getCount() {
        return mOrderList.size();
    }

    @Override
    public PurchasingOrderModel getItem(int position) {
        return (PurchasingOrderModel) mOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Only a freshly inflated row runs the lookups, text sizes and margins below; a recycled
        // row reuses them through its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.lottery_chase_item, null);

            holder = new Holder();
            holder.mParent = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
            ViewUtils.setViewMargin(Integer.MIN_VALUE, Integer.MIN_VALUE,
                    60, 60, holder.mParent);

            holder.mName = (TextView) convertView.findViewById(R.id.tv_lottery_name);
            holder.mName.setTextSize(TextUtil.formateTextSize("40"));
            ViewUtils.setViewMargin(120, Integer.MIN_VALUE, Integer.MIN_VALUE,
                    Integer.MIN_VALUE, holder.mName);

            holder.mPid = (TextView) convertView.findViewById(R.id.tv_lottery_pid);
            holder.mPid.setTextSize(TextUtil.formateTextSize("40"));
            ViewUtils.setViewMargin(285, Integer.MIN_VALUE, Integer.MIN_VALUE,
                    Integer.MIN_VALUE, holder.mPid);

            holder.mLLDate = (LinearLayout) convertView.findViewById(R.id.ll_date);
            ViewUtils.setViewMargin(655, Integer.MIN_VALUE, Integer.MIN_VALUE,
                    Integer.MIN_VALUE, holder.mLLDate);

            holder.mDate = (TextView) convertView.findViewById(R.id.tv_lottery_date);
            holder.mDate.setTextSize(TextUtil.formateTextSize("32"));
            holder.mDate1 = (TextView) convertView.findViewById(R.id.tv_lottery_date1);
            holder.mDate1.setTextSize(TextUtil.formateTextSize("32"));

            holder.mMoney = (TextView) convertView.findViewById(R.id.tv_lottery_money);
            holder.mMoney.setTextSize(TextUtil.formateTextSize("40"));
            ViewUtils.setViewMargin(955, Integer.MIN_VALUE,
                    Integer.MIN_VALUE, Integer.MIN_VALUE, holder.mMoney);

            holder.mAward = (TextView) convertView.findViewById(R.id.tv_lottery_award);
            holder.mAward.setTextSize(TextUtil.formateTextSize("40"));
            ViewUtils.setViewMargin(1240, Integer.MIN_VALUE,
                    Integer.MIN_VALUE, Integer.MIN_VALUE, holder.mAward);

            holder.mStatus = (TextView) convertView.findViewById(R.id.tv_lottery_status);
            holder.mStatus.setTextSize(TextUtil.formateTextSize("40"));
            ViewUtils.setViewMargin(1555, Integer.MIN_VALUE,
                    Integer.MIN_VALUE, Integer.MIN_VALUE, holder.mStatus);

            holder.mLine = (ImageView) convertView.findViewById(R.id.iv_line);
            ViewUtils.setViewMargin(120, 120, 0, 0, holder.mLine);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        PurchasingOrderModel lotteryAdapter = getItem(position);
        // Ids are compared as text: "01" shows 双色球, "50" shows 大乐透 and "72" shows 世界杯; any other
        // id sets no name in this call.
        if (lotteryAdapter.getGid().equals("01")) {
            holder.mName.setText("双色球");
        } else if (lotteryAdapter.getGid().equals("50")) {
            holder.mName.setText("大乐透");
        } else if (lotteryAdapter.getGid().equals("72")) {
            holder.mName.setText("世界杯");
        }

        // Shows the issue number, for example "第2024001期" when getPid returns "2024001".
        holder.mPid.setText("第" + lotteryAdapter.getPid() + "期");

        if (lotteryAdapter.getBuydate() != null) {
            // The first ten characters are the date and the rest the time; a buy date shorter than
            // ten characters throws StringIndexOutOfBoundsException.
            holder.mDate.setText(lotteryAdapter.getBuydate().substring(0, 10));
            holder.mDate1.setText(lotteryAdapter.getBuydate().substring(10));
        }

        holder.mMoney.setText("投注" + lotteryAdapter.getMoney() + "元");

        // All three must hold: icast "3", isReturn "2" and an amount above 0; with amoney "8" the
        // award shows "中奖\n8元" in the selected colour.
        if ((lotteryAdapter.getIcast().equals("3")) && (lotteryAdapter.getIsReturn().equals("2"))
                && (FunctionUtils.parseDoubleByString(lotteryAdapter.getAmoney()) > 0)) {

            String status = "中奖\n" + lotteryAdapter.getAmoney() + "元";
            holder.mAward.setTextColor(mContext.getResources().getColor(R.color.lottery_selected));
            holder.mAward.setText(status);
        } else {
            // In every other case the win text comes straight from the model and uses the normal
            // colour.
            String status = lotteryAdapter.getWinStatus();
            holder.mAward.setTextColor(mContext.getResources().getColor(R.color.lottery_normal));
            holder.mAward.setText(status);
        }

        // The order status text is shown exactly as the model gives it.
        holder.mStatus.setText(lotteryAdapter.getOrderStatus());

        return convertView;
    }

    private class Holder {
        RelativeLayout mParent;
        TextView mName;
        TextView mPid;
        LinearLayout mLLDate;
        TextView mDate;
        TextView mDate1;
        TextView mMoney;
        TextView mAward;
        TextView mStatus;
        ImageView mLine;
    }
}
