/*
 * Shows the pending payment's account, company and amount from the application-wide paymentBundle,
 * and on the button press moves the flow on to pay-method selection. The button first looks for a
 * stored userBean. Without one it opens the logon popup; with one it runs a balance query behind a
 * progress dialog. Results come back on myHandler, and success on either path ends in
 * jumpTopayMethod, which posts the amount to the handler supplied by the hosting activity.
 * Messages arriving after onDestroy are ignored.
 */
package com.mivaro.tv.ebuy.ui.payment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.logical.search.YFBBalanceProcessor;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.ui.category.CustomProgressDialog;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.ui.logon.LogonPopuWindow;
import com.mivaro.tv.ebuy.utils.MyDialog;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PaymentHomeUserInfoFragment extends Fragment implements OnClickListener {

    /**
     * Codes myHandler acts on; myHandler is the handler passed to both the logon popup and
     * YFBBalanceProcessor.
     */
    private static final int MSG_LOGIN_SUCCESS = 0;
    private static final int QUERY_BALANCE_SUCCESS = 10;
    private static final int QUERY_BALANCE_FAILURE = 20;

    private View rootView;

    private TextView paymentRechargeName;
    private TextView paymentNumberName;
    private TextView paymentNumberText;
    private TextView paymentUitlName;
    private TextView paymentUitlText;
    private TextView paymentMoneyName;
    private TextView paymentMoneyText;
    private Button gopaymentbt;
    private LinearLayout paymentHomeInfoLayout;
    private LinearLayout paymentNumberLayout;
    private LinearLayout paymentUitlLayout;
    private LinearLayout rechargeMoneyLayout;
    private LinearLayout gopaymentLayout;
    private LayoutInflater mInflater;
    private LogonPopuWindow mLogonPopuWindow;
    private CustomProgressDialog mCustomProgressDialog;
    private YFBBalanceProcessor mYFBBalanceProcessor;
    /**
     * Handler of the hosting activity and target of the step-change message. It is null when the
     * no-argument constructor is used, in which case jumpTopayMethod sends nothing.
     */
    private Handler mHandler;
    /**
     * Set in onDestroy so myHandler ignores late results.
     */
    private boolean isGetPic = false;
    private MyDialog mMyDialog;

    public PaymentHomeUserInfoFragment(Handler handler) {
        this.mHandler = handler;
    }

    public PaymentHomeUserInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sizes and payment data are applied on every view creation, so returning to this fragment
        // rereads paymentBundle.
        rootView = inflater.inflate(R.layout.payment_bill, container, false);
        mInflater = inflater;
        isGetPic = false;
        mMyDialog = new MyDialog();
        paymentRechargeName = (TextView) rootView.findViewById(R.id.payment_Recharge_name);
        paymentNumberName = (TextView) rootView.findViewById(R.id.payment_number_name);
        paymentNumberText = (TextView) rootView.findViewById(R.id.payment_number_Text);
        paymentUitlName = (TextView) rootView.findViewById(R.id.payment_uitl_name);
        paymentUitlText = (TextView) rootView.findViewById(R.id.payment_uitl_Text);
        paymentMoneyName = (TextView) rootView.findViewById(R.id.payment_money_name);
        paymentMoneyText = (TextView) rootView.findViewById(R.id.payment_money_Text);
        paymentHomeInfoLayout = (LinearLayout) rootView.findViewById(R.id.payment_info_layout);
        paymentNumberLayout = (LinearLayout) rootView.findViewById(R.id.payment_number_layout);
        paymentUitlLayout = (LinearLayout) rootView.findViewById(R.id.payment_uitl_layout);
        rechargeMoneyLayout = (LinearLayout) rootView.findViewById(R.id.Recharge_money_layout);
        gopaymentLayout = (LinearLayout) rootView.findViewById(R.id.gopayment_layout);
        gopaymentbt = (Button) rootView.findViewById(R.id.gopaymentbt);
        setLayout();
        setValue();
        gopaymentbt.setOnClickListener(this);
        return rootView;
    }

    /**
     * Layout values go through TextUtil.formateTextSize with a number and a WIDTH or HEIGHT axis;
     * text sizes pass just a number. The three detail rows share the one LayoutParams instance
     * lp1.
     */
    public void setLayout() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, TextUtil.formateTextSize("230", "HEIGHT"));
        lp.setMargins(TextUtil.formateTextSize("80", "WIDTH"), 0, 0, 0);
        paymentRechargeName.setLayoutParams(lp);
        paymentRechargeName.setTextSize(TextUtil.formateTextSize("48"));
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, TextUtil.formateTextSize("90", "HEIGHT"));
        lp1.setMargins(TextUtil.formateTextSize("90", "WIDTH"), 0, 0, 0);
        paymentNumberLayout.setLayoutParams(lp1);
        paymentUitlLayout.setLayoutParams(lp1);
        rechargeMoneyLayout.setLayoutParams(lp1);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp2.setMargins(TextUtil.formateTextSize("200", "WIDTH"), TextUtil.formateTextSize("200", "HEIGHT"),
                0, 0);
        gopaymentLayout.setLayoutParams(lp2);
        paymentNumberName.setTextSize(TextUtil.formateTextSize("36"));
        paymentNumberText.setTextSize(TextUtil.formateTextSize("36"));
        paymentUitlName.setTextSize(TextUtil.formateTextSize("36"));
        paymentUitlText.setTextSize(TextUtil.formateTextSize("36"));
        paymentMoneyName.setTextSize(TextUtil.formateTextSize("36"));
        paymentMoneyText.setTextSize(TextUtil.formateTextSize("36"));
        gopaymentbt.setTextSize(TextUtil.formateTextSize("36"));
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                TextUtil.formateTextSize("1746", "WIDTH"), TextUtil.formateTextSize("1080", "HEIGHT"));
        paymentHomeInfoLayout.setLayoutParams(lp3);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
                TextUtil.formateTextSize("281", "WIDTH"), TextUtil.formateTextSize("128", "HEIGHT"));
        gopaymentbt.setLayoutParams(lp4);
    }

    /**
     * Shows the amount as PayAmount divided by 100, so PayAmount must hold numeric text;
     * Float.parseFloat throws on null or anything else. Example: "150000" becomes 1500.0, then the
     * string "1500.0", then "1,500.00" from the pattern, followed by the postfix string resource.
     */
    public void setValue() {
        String reduceMoney = String.valueOf(Float.parseFloat(SuningEBuyApplication.getInstance().paymentBundle
                .getString("PayAmount")) / 100.0);
        String style = "###,###,##0.00";
        DecimalFormat df = new DecimalFormat(style);
        paymentNumberText.setText(SuningEBuyApplication.getInstance().paymentBundle.getString("UserName"));
        paymentUitlText.setText(SuningEBuyApplication.getInstance().paymentBundle.getString("Companyname"));
        paymentMoneyText.setText(String.valueOf(df.format(Float.parseFloat(reduceMoney)))
                + getActivity().getResources().getString(R.string.paydetail_textview_message_postfix));
    }

    /**
     * On each resume, focuses the pay button and hands SuningTabActivity the list of focusable
     * views, which holds only that button.
     */
    public void onResume() {
        super.onResume();
        gopaymentbt.requestFocus();
        SuningTabActivity.setViewList(getViewList());
    }

    public ArrayList<View> getViewList() {
        ArrayList<View> viewlist = new ArrayList<View>();
        viewlist.add(gopaymentbt);
        return viewlist;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gopaymentbt) {
            ifAccoutLogon();
        }
    }

    /**
     * Reads the userBean from the config bean store; a null bean opens the logon popup, otherwise
     * the balance query runs.
     */
    public void ifAccoutLogon() {
        UserBean user = (UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean");
        if (user == null) {
            logon();
        } else {
            getYFBBalance();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        isGetPic = true;
    }

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isGetPic) {
                switch (msg.what) {
                    // what 0 moves on directly, without the balance query.
                    case MSG_LOGIN_SUCCESS:
                        jumpTopayMethod();
                        break;

                    case QUERY_BALANCE_SUCCESS:
                        if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing())
                            mCustomProgressDialog.dismiss();
                        jumpTopayMethod();
                        break;
                    // The progress dialog is closed on both outcomes. On failure msg.obj is taken
                    // as an error string: "5015" shows a toast and reopens the logon popup, and
                    // anything else shows a network-error dialog.
                    case QUERY_BALANCE_FAILURE:
                        if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing())
                            mCustomProgressDialog.dismiss();
                        String error = (String) msg.obj;
                        if ("5015".equals(error)) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.load_again), Toast.LENGTH_SHORT).show();
                            logon();
                        } else {
                            mMyDialog.showDialog(getActivity(), getActivity().getResources().getString(R.string.network_error));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Starts the balance query for the application's globleUserId with a new processor per call.
     * The progress dialog stays up until myHandler receives the success or failure code.
     */
    public final void getYFBBalance() {
        mYFBBalanceProcessor = new YFBBalanceProcessor(myHandler);
        String globleUserId = SuningEBuyApplication.getInstance().globleUserId;
        mCustomProgressDialog = CustomProgressDialog.show(getActivity());
        mYFBBalanceProcessor.sendRequest(globleUserId);
    }

    /**
     * Inflates the logon layout into a full-screen LogonPopuWindow bound to myHandler and shows it
     * anchored at the top-left of the info layout.
     */
    public void logon() {
        View contentView = mInflater.inflate(R.layout.activity_logon, null);
        mLogonPopuWindow = new LogonPopuWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true,
                myHandler, 1000);
        mLogonPopuWindow.initPopuWindow();
        mLogonPopuWindow.show(rootView.findViewById(R.id.payment_info_layout), Gravity.LEFT | Gravity.TOP, 0, 0);
    }

    /**
     * Recomputes the amount as setValue does but without grouping or two decimals ("150000" gives
     * "1500.0"). It posts that as MSG_JUMP_TO_SELECT_PAY_METHOD, so the activity stores it as
     * needpay and shows the pay-method step.
     */
    public void jumpTopayMethod() {
        String reduceMoney = String.valueOf(Float.parseFloat(SuningEBuyApplication.getInstance().paymentBundle
                .getString("PayAmount")) / 100.0);

        Message mMessage = new Message();
        mMessage.obj = reduceMoney;
        mMessage.what = PaymentHomeActivity.MSG_JUMP_TO_SELECT_PAY_METHOD;
        if (mHandler != null) {
            mHandler.sendMessage(mMessage);
        }
    }
}
