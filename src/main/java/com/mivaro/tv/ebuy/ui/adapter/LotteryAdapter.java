/*
 * Shows lottery chase orders (ChaseNoOrderModel) as rows inflated from lottery_chase_item, each
 * row's views found and sized once and kept in a Holder tag. Rows accumulate through
 * addPurchaseOrderList into an Object list that getItem casts back to the model type. getView maps
 * the game id to a name, splits the order time into date and time, and derives the award text, its
 * colour and the chase status from the pay, bonus, finish and zhflag fields.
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
import com.mivaro.tv.ebuy.model.ChaseNoOrderModel;
import com.mivaro.tv.ebuy.util.FunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.ebuy.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class LotteryAdapter extends BaseCachedListAdapter<ChaseNoOrderModel> {
    /**
     * Every element added must be a ChaseNoOrderModel, or getItem throws ClassCastException when
     * that row is drawn.
     */
    private List<Object> mOrderList = new ArrayList<Object>();
    private Context mContext;

    public LotteryAdapter(Context _context) {
        super(_context);

        this.mContext = _context;
    }

    /**
     * Appends only and never clears; this method does not itself call notifyDataSetChanged, so the
     * caller has to for the list to redraw.
     */
    public void addPurchaseOrderList(List<Object> crAcOrderList) {
        mOrderList.addAll(crAcOrderList);
    }

    @Override
    public int getCount() {
        return mOrderList.size();
    }

    @Override
    public ChaseNoOrderModel getItem(int position) {
        return (ChaseNoOrderModel) mOrderList.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.lottery_chase_item, null);

            holder = new Holder();
            holder.mParent = (RelativeLayout) convertView
                    .findViewById(R.id.rl_parent);
            ViewUtils.setViewMargin(90, Integer.MIN_VALUE,
                    60, 60, holder.mParent);

            holder.mName = (TextView) convertView
                    .findViewById(R.id.tv_lottery_name);
            holder.mName.setTextSize(TextUtil.formateTextSize("40"));
            ViewUtils.setViewMargin(120, Integer.MIN_VALUE,
                    Integer.MIN_VALUE,
                    Integer.MIN_VALUE, holder.mName);

            holder.mPid = (TextView) convertView
                    .findViewById(R.id.tv_lottery_pid);
            holder.mPid.setTextSize(TextUtil.formateTextSize("40"));
            ViewUtils.setViewMargin(285, Integer.MIN_VALUE,
                    Integer.MIN_VALUE,
                    Integer.MIN_VALUE, holder.mPid);

            holder.mLLDate = (LinearLayout) convertView
                    .findViewById(R.id.ll_date);
            ViewUtils.setViewMargin(655, Integer.MIN_VALUE,
                    Integer.MIN_VALUE,
                    Integer.MIN_VALUE, holder.mLLDate);

            holder.mDate = (TextView) convertView
                    .findViewById(R.id.tv_lottery_date);
            holder.mDate.setTextSize(TextUtil.formateTextSize("32"));
            holder.mDate1 = (TextView) convertView
                    .findViewById(R.id.tv_lottery_date1);
            holder.mDate1.setTextSize(TextUtil.formateTextSize("32"));

            holder.mMoney = (TextView) convertView
                    .findViewById(R.id.tv_lottery_money);
            holder.mMoney.setTextSize(TextUtil.formateTextSize("40"));
            ViewUtils.setViewMargin(955, Integer.MIN_VALUE,
                    Integer.MIN_VALUE,
                    Integer.MIN_VALUE, holder.mMoney);

            holder.mAward = (TextView) convertView
                    .findViewById(R.id.tv_lottery_award);
            holder.mAward.setTextSize(TextUtil.formateTextSize("40"));
            ViewUtils.setViewMargin(1240, Integer.MIN_VALUE,
                    Integer.MIN_VALUE,
                    Integer.MIN_VALUE, holder.mAward);

            holder.mStatus = (TextView) convertView
                    .findViewById(R.id.tv_lottery_status);
            holder.mStatus.setTextSize(TextUtil.formateTextSize("40"));
            ViewUtils.setViewMargin(1555, Integer.MIN_VALUE,
                    Integer.MIN_VALUE,
                    Integer.MIN_VALUE, holder.mStatus);

            holder.mLine = (ImageView) convertView.findViewById(R.id.iv_line);
            ViewUtils.setViewMargin(90, 60, 0, 0, holder.mLine);

            // Storing the holder lets the else branch skip all the lookups for a recycled row.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        ChaseNoOrderModel lotteryAdapter = getItem(position);
        // The game id is compared as text, so "1" does not match "01"; "01" shows the name 双色球 and
        // "50" shows 大乐透.
        if (lotteryAdapter.getgId().equals("01")) {
            holder.mName.setText("双色球");
        } else if (lotteryAdapter.getgId().equals("50")) {
            holder.mName.setText("大乐透");
        } else {
            // Any game id other than "01" or "50" shows the row with no name.
            holder.mName.setText("");
        }
        // Shows the total number of issues in the chase, for example "总共10期" when getpNums is 10.
        holder.mPid.setText("总共" + lotteryAdapter.getpNums() + "期");
        if (lotteryAdapter.getOrderTime() != null) {
            // The first ten characters are taken as the date and the rest as the time; "yyyy-MM-dd
            // HH:mm:ss" gives "yyyy-MM-dd" and " HH:mm:ss" with its leading space, and a string
            // shorter than ten characters throws StringIndexOutOfBoundsException.
            holder.mDate.setText(lotteryAdapter.getOrderTime().substring(0, 10));

            holder.mDate1.setText(lotteryAdapter.getOrderTime().substring(10));
        }
        holder.mMoney.setText("投注" + lotteryAdapter.getTmoney() + "元");

        // A win needs pay "1" and a bonus that parses above 0; bonus "12.5" shows "中奖\n12.5元" in
        // the selected colour.
        if (lotteryAdapter.getPay().equals("1") && FunctionUtils.parseDoubleByString(lotteryAdapter.getBonusMoney()) > 0) {

            holder.mAward.setText("中奖\n" + lotteryAdapter.getBonusMoney() + "元");
            holder.mAward.setTextColor(mContext.getResources().getColor(
                    R.color.lottery_selected));
        } else if (Integer.parseInt(lotteryAdapter.getFinish()) == 1) {
            holder.mAward.setText("未中奖");
            holder.mAward.setTextColor(mContext.getResources().getColor(
                    R.color.lottery_normal));
        } else {
            holder.mAward.setText("中奖--");
            holder.mAward.setTextColor(mContext.getResources().getColor(
                    R.color.lottery_normal));
        }

        // finish "1" shows 追号完成 (chase finished) and "0" shows 追号中 (chasing); zhflag is checked
        // only when finish is neither, and "1" or "2" shows 中奖停止. If nothing matches, this call
        // sets no status text.
        if (lotteryAdapter.getFinish().equals("1")) {
            holder.mStatus.setText("追号完成");
        } else if (lotteryAdapter.getFinish().equals("0")) {
            holder.mStatus.setText("追号中");
        } else if(lotteryAdapter.getZhflag().equals("1")||lotteryAdapter.getZhflag().equals("2")){
        	holder.mStatus.setText("中奖停止");
        }

        return convertView;
    }

    /**
     * Holds the views of one row, found once when the row is inflated.
     */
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
