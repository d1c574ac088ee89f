/*
 * Backs a grid or list of category buttons for a CategoryActivity, filled either from parsed JSON
 * rows by setItem or with fixed virtual entries by setVirtualGoodsItem. Clicking an ordinary
 * category packs its fields into a Bundle and posts MSG_SHOW_GOODS_LIST to the handler given to
 * the constructor. Clicking one of the four fixed codes instead sets isPhone and tabCode and calls
 * ifAccoutLogon. That shows a logon popup when no "userBean" is stored, or starts a balance query
 * otherwise. Results come back to myHandler, which calls gotoVirtual; it sets static fields on
 * SuningTabActivity before starting it.
 */
package com.mivaro.tv.ebuy.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.logical.search.YFBBalanceProcessor;
import com.mivaro.tv.ebuy.model.Category;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.net.parser.json.DefaultJSONParser;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.ui.home.CategoryActivity;
import com.mivaro.tv.ebuy.ui.logon.LogonPopuWindow;
import com.mivaro.tv.ebuy.ui.payment.PaymentHomeActivity;
import com.mivaro.tv.ebuy.ui.payment.PhoneActivity;
import com.mivaro.tv.ebuy.utils.MyDialog;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ElectricalAdapter extends BaseAdapter {
    private static final int MSG_LOGIN_SUCCESS = 0;
    private CategoryActivity mCategoryActivity;
    private List<Category> mGroupList;
    private Handler mHandler;
    private LayoutInflater mInflater;
    /**
     * Shared dialog helper, used only to show the network error after a failed balance query.
     */
    private MyDialog mMyDialog = new MyDialog();
    /**
     * Together with CategoryActivity.isbookThree, decides whether getView pulls focus back to the
     * last clicked row.
     */
    private int mgroupId;
    /**
     * Written by the click handler: 0, 1 and 2 for the three payment entries that
     * setVirtualGoodsItem adds, in that order.
     */
    public static int tabCode = 0;
    /**
     * Number of characters kept on a button's first line before the name is wrapped.
     */
    private static int MAX_LEAGTH = 7;

    /**
     * Only stores its arguments and starts with an empty list; nothing is shown until setItem or
     * setVirtualGoodsItem fills it.
     */
    public ElectricalAdapter(CategoryActivity activity, Handler handler,
            int groupId) {
        mHandler = handler;
        mCategoryActivity = activity;
        mGroupList = new ArrayList<Category>();
        mInflater = LayoutInflater.from(mCategoryActivity);
        this.mgroupId = groupId;
    }

    @Override
    public int getCount() {
        return mGroupList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGroupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holds myhandler;
        if (null == convertView) {
            myhandler = new Holds();
            // New rows are inflated only when no recycled view is offered; recycled rows reuse the
            // Holds kept in their tag.
            convertView = mInflater.inflate(
                    R.layout.categoryspecificitem, null);
            myhandler.myButton = (Button) convertView.findViewById(R.id.button1);
            // Gives each row a fixed height computed by TextUtil from "160", so rows stay a
            // uniform size whatever their text length.
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, TextUtil.formateTextSize("160",
                            "HEIGHT")));
            convertView.setTag(myhandler);
        } else {
            myhandler = (Holds) convertView.getTag();
        }
        // Restores focus to the row clicked last in the isbookThree branch, which recorded it in
        // goodsId, when this adapter was built with group id 0.
        if (position == goodsId && mgroupId == 0 && CategoryActivity.isbookThree) {
            myhandler.myButton.requestFocus();
        }
        // Names longer than MAX_LEAGTH are split with a newline: a 10-character "ABCDEFGHIJ" shows
        // as "ABCDEFG" over "HIJ", while a 7-character name stays on one line.
        String string = mGroupList.get(position).getCategoryName();
        if (string.length() > MAX_LEAGTH) {
            myhandler.myButton.setText(string.substring(0, MAX_LEAGTH) + "\n"
                    + string.substring(MAX_LEAGTH));
        } else {
            myhandler.myButton.setText(string);
        }
        myhandler.myButton.setTextSize(TextUtil.formateTextSize("36"));
        // A new listener is set on each bind so the captured position matches the row now shown in
        // a recycled view.
        myhandler.myButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four codes checked first are the entries setVirtualGoodsItem adds; they need
                // a logged-in user, so they go through ifAccoutLogon rather than to the goods
                // list.
                if (mGroupList.get(position).getCategoryCode().equals(
                        "2235041")) {
                    // isPhone must be set before ifAccoutLogon, because gotoVirtual reads it
                    // later, once logon or the balance query completes.
                    isPhone = true;
                    ifAccoutLogon();
                } else if (mGroupList.get(position).getCategoryCode()
                        .equals("223509")) {

                    tabCode = 0;
                    isPhone = false;
                    ifAccoutLogon();
                } else if (mGroupList.get(position).getCategoryCode()
                        .equals("223510")) {

                    tabCode = 1;
                    isPhone = false;
                    ifAccoutLogon();
                } else if (mGroupList.get(position).getCategoryCode()
                        .equals("223511")) {

                    tabCode = 2;
                    isPhone = false;
                    ifAccoutLogon();
                } else if (CategoryActivity.isbookThree) {
                    SuningTabActivity.setTabInvisible();
                    // Recorded so that getView can hand focus back to this row when the list is
                    // bound again.
                    goodsId = position;
                    Bundle mBundle = new Bundle();
                    mBundle.putString("CategoryCode", mGroupList.get(position)
                            .getCategoryCode());
                    mBundle.putString("CategoryName", mGroupList.get(position)
                            .getCategoryName());
                    mBundle.putString("CategoryId", "22001");
                    Message myMessage = new Message();
                    myMessage.obj = mBundle;
                    // Both category branches send MSG_SHOW_GOODS_LIST to the handler from the
                    // constructor. Only the bundle contents differ.
                    myMessage.what = CategoryActivity.MSG_SHOW_GOODS_LIST;
                    mHandler.sendMessage(myMessage);
                } else {
                    // Rows from setItem carry ci and cf values, which this branch forwards in the
                    // bundle alongside code and name.
                    SuningTabActivity.setTabInvisible();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("CategoryCode", mGroupList.get(position)
                            .getCategoryCode());
                    mBundle.putString("CategoryName", mGroupList.get(position)
                            .getCategoryName());
                    mBundle.putString("CategoryCi", mGroupList.get(position)
                            .getCategoryCi());
                    mBundle.putString("CategoryCf", mGroupList.get(position)
                            .getCategoryCf());
                    Message myMessage = new Message();
                    myMessage.obj = mBundle;
                    myMessage.what = CategoryActivity.MSG_SHOW_GOODS_LIST;
                    mHandler.sendMessage(myMessage);
                }
            }
        });

        return convertView;
    }

    /**
     * View holder kept in each row's tag so recycled rows skip findViewById.
     */
    class Holds {
        Button myButton;

    }

    /**
     * Replaces the whole list. Every map must hold thirdCategoryCode, thirdCategoryName, ci and
     * cf, because a missing key makes get return null and the getString call on it throws.
     */
    public void setItem(List<Map<String, DefaultJSONParser.JSONDataHolder>> goodsRes) {
        mGroupList.clear();
        for (int i = 0; i < goodsRes.size(); i++) {
            Category category = new Category();
            category.setCategoryCode(goodsRes.get(i).get("thirdCategoryCode")
                    .getString());
            category.setCategoryName(goodsRes.get(i).get("thirdCategoryName")
                    .getString());
            category.setCategoryCi(goodsRes.get(i).get("ci").getString());
            category.setCategoryCf(goodsRes.get(i).get("cf").getString());
            mGroupList.add(category);
        }
    }

    /**
     * Empties the list and drops the reference; a second call does nothing because of the null
     * check.
     */
    public void clearlist() {
        if (mGroupList != null) {
            mGroupList.clear();
            mGroupList = null;
        }
    }

    /**
     * Appends without clearing, and matches the name against the charge and payment resource
     * strings. Charge adds one entry, payment adds three, and any other name adds nothing.
     */
    public void setVirtualGoodsItem(String categoryName) {
        if (categoryName.equals(mCategoryActivity.getResources().getString(
                R.string.charge))) {
            Category category = new Category();
            category.setCategoryCode("2235041");
            category.setCategoryName(mCategoryActivity.getResources()
                    .getString(R.string.charge));
            mGroupList.add(category);

        } else if (categoryName.equals(mCategoryActivity.getResources()
                .getString(R.string.payment))) {

            Category category = new Category();
            category.setCategoryCode("223509");
            category.setCategoryName(mCategoryActivity.getResources()
                    .getString(R.string.payment1));
            mGroupList.add(category);

            Category category1 = new Category();
            category1.setCategoryCode("223510");
            category1.setCategoryName(mCategoryActivity.getResources()
                    .getString(R.string.payment2));
            mGroupList.add(category1);

            Category category2 = new Category();
            category2.setCategoryCode("223511");
            category2.setCategoryName(mCategoryActivity.getResources()
                    .getString(R.string.payment3));
            mGroupList.add(category2);
        }
    }

    /**
     * Tab index 1, the target class and activityName are static fields on SuningTabActivity, so
     * they must be set before startActivity for the new activity to open on the phone or payment
     * screen.
     */
    public void gotoVirtual() {
        SuningTabActivity.tabIndex = 1;

        if (isPhone) {
            SuningTabActivity.cla = PhoneActivity.class;
            SuningTabActivity.activityName = "phone";
        } else {
            SuningTabActivity.cla = PaymentHomeActivity.class;
            SuningTabActivity.activityName = "payment";
        }
        SuningTabActivity.isout = true;
        Intent mItent = new Intent(mCategoryActivity, SuningTabActivity.class);
        mCategoryActivity.startActivity(mItent);

    }

    /**
     * Fields for the logon and payment path: the popup, the balance request and its progress
     * dialog, plus the flag that picks the screen gotoVirtual opens.
     */
    private LogonPopuWindow mLogonPopuWindow;
    private YFBBalanceProcessor mYFBBalanceProcessor;
    private CustomProgressDialog mCustomProgressDialog;
    private boolean isPhone = false;

    /**
     * With no "userBean" in the bean store the user must log on first; otherwise the balance query
     * runs, and either path ends in gotoVirtual through myHandler.
     */
    public void ifAccoutLogon() {
        UserBean userBean = (UserBean) SuningEBuyConfig.getInstance()
                .getBeanStore().getBean("userBean");
        if (userBean == null) {
            logon();
        } else {

            getYFBBalance();
        }

    }

    /**
     * Message codes myHandler handles for the balance query, beside MSG_LOGIN_SUCCESS (0).
     */
    private static final int QUERY_BALANCE_SUCCESS = 10;
    private static final int QUERY_BALANCE_FAILURE = 20;

    /**
     * Created with the no-argument Handler constructor while the adapter is built, so it runs on
     * that thread's looper. It is passed both to the logon popup and to the balance processor.
     */
    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case QUERY_BALANCE_SUCCESS: {
                // The progress dialog exists only on the balance path; the login path reaches
                // gotoVirtual without one.
                if (mCustomProgressDialog != null
                        && mCustomProgressDialog.isShowing()) {
                    mCustomProgressDialog.dismiss();
                }

                gotoVirtual();

                break;
            }

            case MSG_LOGIN_SUCCESS: {
                gotoVirtual();
                break;
            }

            case QUERY_BALANCE_FAILURE: {
                if (mCustomProgressDialog != null
                        && mCustomProgressDialog.isShowing()) {
                    mCustomProgressDialog.dismiss();

                }
                // The failure payload is read as a String; "5015".equals is null-safe, so a null
                // payload takes the network-error branch.
                String result = (String) msg.obj;

                if ("5015".equals(result)) {
                    Toast.makeText(
                            mCategoryActivity,
                            mCategoryActivity.getResources().getString(
                                    R.string.load_again), Toast.LENGTH_SHORT)
                            .show();
                    // For this result the user is told to log in again and the logon popup is
                    // reopened.
                    logon();
                } else {
                    mMyDialog.showDialog(mCategoryActivity, mCategoryActivity
                            .getResources().getString(R.string.network_error));

                }

                break;
            }
            }
        }

    };

    public void logon() {
        // The popup fills the parent and is anchored at the top-left of the R.id.MyCategory view,
        // with myHandler and 1000 passed to LogonPopuWindow.
        View view = mInflater.inflate(R.layout.activity_logon, null);
        mLogonPopuWindow = new LogonPopuWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT, true, myHandler, 1000);
        mLogonPopuWindow.initPopuWindow();
        mLogonPopuWindow.show(
                mCategoryActivity.findViewById(R.id.MyCategory), Gravity.TOP | Gravity.LEFT, 0, 0);
    }

    /**
     * Position of the row clicked last in the isbookThree branch; starts at 0.
     */
    private int goodsId = 0;

    /**
     * The progress dialog is shown before the request is sent, so whichever result message comes
     * back can dismiss it. The user id comes from the application-wide globleUserId.
     */
    public final void getYFBBalance() {
        mYFBBalanceProcessor = new YFBBalanceProcessor(myHandler);
        String userId = SuningEBuyApplication.getInstance().globleUserId;
        mCustomProgressDialog = CustomProgressDialog.show(mCategoryActivity);
        mYFBBalanceProcessor.sendRequest(userId);
    }
}
