/*
 * Shows the phone top-up order list, with a column header and two optional filter buttons.
 * initData fetches the current user and the five header labels; init reads those labels, so
 * initData has to run first. Both loadData and the filter buttons go through dealData, which
 * builds a fresh PhoneOrderListAdapter for the chosen dates and the user's account. updateAdapter
 * then destroys the old adapter, installs the new one as both list adapter and scroll listener,
 * and starts loading. The filters split orders at the date 90 days before today: one button asks
 * for that date through today, the other for everything up to that date.
 */
package com.mivaro.tv.ebuy.ui.myebuy;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.sdk.logger.LogX;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 话费充值订单列表页面
 */
public class PhoneOrderListView extends EbuyView {

    /**
     * The adapter currently attached to mListView; it is replaced by every dealData call.
     */
    private PhoneOrderListAdapter mAdapter;

    private ListView mListView;

    /**
     * Fetched from the bean store in initData; dealData reads its accountNo, so initData must have
     * run before any load.
     */
    private UserBean mUser;

    /**
     * 三个月内的订单
     */
    private Button blewButton;

    /**
     * 三个月前的订单
     */
    private Button overButton;

    /**
     * 筛选按钮所在的视图
     */
    private final View actionMenu;

    private Resources resources;

    /**
     * 订单号
     */
    private TextView orderIdText;
    
    /**
     * 订单类型
     */
    private TextView orderType;
    /**
     * 实付款
     */
    private TextView orderAmountText;
    /**
     * 下单时间
     */
    private TextView orderTimeText;
    /**
     * 订单状态
     */
    private TextView orderStateText;

    /**
     * Holds five nulls until initData replaces it with the resource array; init reads indices 0 to
     * 4.
     */
    private String[] labelArray = new String[5];

    /**
     * 3个月内
     */
    private final int BLEW_THREE_MOUNTH = 1000;

    /**
     * 3个月前
     */
    private final int OVER_THREE_MOUNTH = 1001;

    public PhoneOrderListView(Context context, Handler handler, int layoutID,
            View actionMenu) {
        super(context, handler, layoutID);
        // May be null, in which case init skips the filter buttons and they stay null.
        this.actionMenu = actionMenu;
    }

    @Override
    public void initData() {
        mUser = (UserBean) SuningEBuyConfig.getInstance().getBeanStore()
                .getBean("userBean");
        resources = this.getView().getResources();
        labelArray = resources.getStringArray(R.array.order_phone_label);
    }

    @Override
    public void updataAdapter(){
        super.updataAdapter();
        // Moves focus to the list after the base refresh.
        mListView.requestFocus();
    }
    
    @Override
    public void init() {
        mListView = (ListView) getView().findViewById(R.id.person_order_goods_list);

        // Both buttons start hidden (GONE) and share one scaled 158 by 74 layout params instance.
        if (actionMenu != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(TextUtil.formateTextSize(158,"WIDTH"), TextUtil.formateTextSize(74,"HEIGHT"));

            blewButton = ((Button) actionMenu
                    .findViewById(R.id.order_pay_phone_below));
            blewButton.setVisibility(View.GONE);
            blewButton.setTextSize(TextUtil.formateTextSize(30));
            blewButton.setLayoutParams(lp);
            blewButton.setOnClickListener(new MyOnClickListener(BLEW_THREE_MOUNTH));

            overButton = ((Button) actionMenu
                    .findViewById(R.id.order_pay_phone_over));
            overButton.setVisibility(View.GONE);
            overButton.setTextSize(TextUtil.formateTextSize(30));
            overButton.setLayoutParams(lp);
            overButton.setOnClickListener(new MyOnClickListener(OVER_THREE_MOUNTH));
        }

        // The same scaled horizontal padding is used by PhoneOrderListAdapter rows, which keeps
        // the header aligned with them.
        int mPadding_LR = TextUtil.formateTextSize(10,"WEIGHT");
        getView().findViewById(R.id.person_order_list_line1_title).setPadding(mPadding_LR,
              0, mPadding_LR, 0);
        
        // 订单号
        orderIdText = (TextView) getView().findViewById(R.id.person_order_list_label_number);
        // Header labels come from labelArray in order: number, type, amount, time, state.
        orderIdText.setTextSize(TextUtil.formateTextSize(36));
        // 订单号
        orderIdText.setText(labelArray[0]);
        
        // 订单类型
        orderType = (TextView)getView().findViewById(R.id.person_order_list_label_type);
        orderType.setTextSize(TextUtil.formateTextSize(36));
        orderType.setVisibility(View.VISIBLE);
        orderType.setText(labelArray[1]);

        // 实付款
        orderAmountText = (TextView) getView().findViewById(R.id.person_order_list_label_cash);
        orderAmountText.setTextSize(TextUtil.formateTextSize(36));
        // 实付款
        orderAmountText.setText(labelArray[2]);

        // 下单时间
        orderTimeText = (TextView) getView().findViewById(R.id.person_order_list_label_ordertime);
        orderTimeText.setTextSize(TextUtil.formateTextSize(36));
        // 下单时间
        orderTimeText.setText(labelArray[3]);

        // 订单状态
        orderStateText = (TextView) getView().findViewById(R.id.person_order_list_label_state);
        orderStateText.setTextSize(TextUtil.formateTextSize(36));
        // 订单状态
        orderStateText.setText(labelArray[4]);
    }

    /**
     * No receivers or listeners are registered for this view.
     */
    @Override
    public void register() {

    }

    @Override
    public void loadData() {
        // Null start and end dates send the query with no date limits.
        dealData(null, null);
    }

    /**
     * 设置开始结束时间并加载数据
     */
    private void dealData(String startime, String endtime) {
        // A new adapter is created for each query, so its page counter starts again from zero.
        PhoneOrderListAdapter adapter = new PhoneOrderListAdapter(mListView);
        adapter.setParam(startime, endtime, mUser.accountNo);
        updateAdapter(adapter);
    }

    private void updateAdapter(PhoneOrderListAdapter adapter) {
        // The previous adapter is destroyed before it is replaced.
        if (mAdapter != null) {
            mAdapter.destory();
        }
        mAdapter = adapter;
        mListView.setAdapter(mAdapter);
        // The adapter also listens to scroll events on the list.
        mListView.setOnScrollListener(mAdapter);
        mAdapter.loadContent(false);
    }

    
    @Override
    public String setTag() {
        return this.getClass().getSimpleName();
    }

    /**
     * Remembers which filter code it was built with and turns a click into a date range for
     * dealData.
     */
    class MyOnClickListener implements View.OnClickListener {

        int time;

        public MyOnClickListener(int BlewOver) {
            time = BlewOver;
        }

        @Override
        public void onClick(View v) {
            //获取当前系统时间为结束时间
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            // Both dates use the yyyy-MM-dd format, which the requests send as plain strings.
            String today = format.format(new Date());

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            // Three months is approximated as exactly 90 days back from the current time.
            calendar.add(Calendar.DATE, -90);
            String date = format.format(calendar.getTime());
            LogX.i(this, "today= " + today + " \n date= " + date);
            // A code that matches neither constant does nothing.
            if (time == BLEW_THREE_MOUNTH) {
                //获取3个月前的当前时间为开始时间
                dealData(date, today);
            } else if (time == OVER_THREE_MOUNTH) {
                //开始时间为空，3个月前的时间为结束时间
                dealData(null, date);
            }
        }
    }

    @Override
    public void destroy() {
        // Releases the current adapter and drops the labels; init called after this would find
        // labelArray null.
        if (mAdapter != null) {
            mAdapter.destory();
        }
        if (labelArray != null) {
            labelArray = null;
        }

    }
}
