/*
 * Collects a bank card number for quick pay, checks its card BIN through the network, and on
 * success hands off to the card-signing screen. onCreateView reads the cashier bean from the
 * arguments, then wires the views, the request object and the support tip, in that order. A text
 * watcher turns the next button on once enough digits are typed. Clicking next builds a request
 * bundle and calls checkCardBin. AddCardCallback handles the reply, and onDestroy cancels the
 * pending request and the notice animation.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.mivaro.mobile.paysdk.pay.ResourceIds.Id;
import com.mivaro.mobile.paysdk.pay.ResourceIds.LayoutIds;
import com.mivaro.mobile.paysdk.pay.ResourceIds.StringIds;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.OrderInfoBean;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.net.response.NetResponse;
import com.mivaro.mobile.paysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityHelper;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.support.PayNavigator;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.support.widget.EditTextHelper;
import com.mivaro.mobile.paysdk.pay.common.view.ProgressDialogManager;
import com.mivaro.mobile.paysdk.pay.config.ConfigCashier;
import com.mivaro.mobile.paysdk.pay.qpayfirst.request.QuickPayRequest;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CardBinCheck;
import com.mivaro.mobile.paysdk.ui.BankListActivity;

import java.util.ArrayList;

public class QPayAddCardFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = QPayAddCardFragment.class.getSimpleName();
    private BaseActivity activity;
    private EditText cardNumEdit;
    private Button nextButton;
    private TextView bankListView;
    private TextView bankTipView;

    private QuickPayRequest binPresenter;
    private AddCardCallback binCallback;

    /**
     * The fragment's own argument bundle; it is forwarded unchanged to the bank list screen and,
     * after a successful check, extended with card data and given to the sign-card fragment.
     */
    private Bundle arguments;
    private CashierResponseInfoBean cashierBean;
    private OrderInfoBean orderInfo;

    //开始公告的位置
    private static int noticeCounter = 0;
    /**
     * Index into the notice list that is shown now; it follows the static counter above, which is
     * shared by every instance of this fragment and reset only in onDestroy.
     */
    private int noticeIndex = 0;
    //公告的显示区域
    private TextView noticeView;
    //公告滚动动画
    private ObjectAnimator noticeAnimator = null;
    private LinearLayout noticeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.paysdk_fragment_qpaysecond_addcard_layout, container, false);
        arguments = getArguments();
        // The bundle must carry a "cashierBean" parcelable; the order info taken from it feeds the
        // support tip, the request bundle and the sign-card hand-off.
        cashierBean = (CashierResponseInfoBean) arguments.getParcelable("cashierBean");
        orderInfo = cashierBean.getOrderInfo();
        if (orderInfo == null) {
            // Without order info the SDK is finished with FAILURE and the bare view is returned,
            // so no listeners or request object are set up.
            PayNavigator.finishSdk(SNPay.SDKResult.FAILURE);
            return view;
        }
        interceptClicks(view);
        // initViews must run before initBankTip, which uses the tip, bank list and next button
        // views assigned there.
        initViews(view);
        initPresenter();
        initBankTip();
        return view;
    }


    private void initViews(View view) {
        activity = (BaseActivity) getActivity();
        initTitle();
        cardNumEdit = (EditText) view.findViewById(Id.bankcard_num);
        View clearBtn = view.findViewById(Id.bankcard_delete);
        nextButton = (Button) view.findViewById(Id.next);
        bankListView = (TextView) view.findViewById(Id.bank_list);
        bankTipView = (TextView) view.findViewById(Id.bank_tip);

        EditTextHelper.bindCardInput(cardNumEdit, clearBtn);
        cardNumEdit.addTextChangedListener(cardNumWatcher);
        // The button starts disabled, so it is only enabled by updateNextButton once typing
        // begins.
        nextButton.setEnabled(false);
        initNotice(view);
    }


    private void initNotice(View view) {
        // 公告
        final ArrayList<String> notices = new ArrayList<>();
        noticeLayout = (LinearLayout) view.findViewById(Id.notice_layout);
        noticeLayout.setVisibility(View.VISIBLE);
        noticeView = (TextView) view.findViewById(Id.notice);
        // Fills the rotating notice list with five generated strings, "i 0" through "i 4".
        for (int i = 0; i < 5; i++) {
            notices.add("i " + i);
        }
        // The animation distance depends on noticeView.getHeight(), which is only known after
        // layout, so setup waits for the first global layout pass and then unregisters itself so
        // it runs only once.
        noticeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                noticeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Each cycle slides the text up by its own height in 2500 ms and then restarts
                // from 0 indefinitely.
                noticeAnimator = ObjectAnimator.ofFloat(noticeView, "translationY", new float[]{0.0F, -noticeView.getHeight()});
                noticeAnimator.setRepeatMode(ValueAnimator.RESTART);
                noticeAnimator.setRepeatCount(-1); //-1表示无限循环
                noticeAnimator.setInterpolator(new LinearInterpolator());
                noticeView.setText(notices.get(noticeIndex));
                noticeAnimator.setDuration(2500L);
                noticeAnimator.start();
                noticeAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // Advances to the next notice on every repeat and wraps at the end: with
                        // five notices, counter 4 becomes 5, which exceeds size - 1 = 4, so both
                        // counter and index go back to 0.
                        noticeCounter++;
                        if (noticeCounter <= notices.size() - 1) {
                            noticeIndex = noticeCounter;
                        } else {
                            noticeCounter = 0;
                            noticeIndex = 0;
                        }
                        noticeView.setText(notices.get(noticeIndex));
                        super.onAnimationRepeat(animation);
                    }
                });

            }
        });
    }

    private void initPresenter() {
        binPresenter = new QuickPayRequest();
        binCallback = new AddCardCallback();
        binPresenter.setBinCheckCallback(binCallback);
    }

    private void initBankTip() {
        String tipStr = ResourceUtils.getString(StringIds.paysdk_support_bank_tip);
        bankTipView.setText(Html.fromHtml(tipStr));
        int visibility = View.VISIBLE;
        // The "what banks are supported" tip is shown only when the order's supportPayChannel
        // equals "00" and is hidden for any other value, including null.
        if (!"00".equals(orderInfo.getSupportPayChannel())) {
            visibility = View.GONE;
        }
        bankTipView.setVisibility(visibility);
        bankListView.setOnClickListener(this);

        nextButton.setOnClickListener(this);
    }

    private String getCardNumber() {
        // Strips the grouping spaces from the input, so "6222 0212 3456 78" yields the 14-digit
        // string "62220212345678".
        return cardNumEdit.getText().toString().trim().replace(" ", "");
    }

    private TextWatcher cardNumWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable arg0) {
            updateNextButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    };

    private void updateNextButton() {
        String cardNum = getCardNumber();
        // Enables next only for 14 or more digits after stripping spaces; the example above
        // reaches exactly 14 and enables it, while 13 digits keep it disabled.
        nextButton.setEnabled(cardNum.length() >= 14);
    }

    private void submitCard() {
        if (ConfigCashier.getInstance().isEnabled()) {
            SNPay.getInstance().setTimestamp(System.currentTimeMillis());
        }
        // The loading dialog shown here is dismissed in AddCardCallback.onResponse.
        ProgressDialogManager.getInstance().show(getActivity(), ResourceUtils.getString(StringIds.paysdk_loading));
        Bundle bundle = new Bundle();
        bundle.putString("payOrderId", orderInfo.getPayOrderId());
        bundle.putStringArray("merchantOrderIds", orderInfo.getMerchantOrderIds());
        bundle.putString("cardNo", getCardNumber());
        bundle.putString("realPayAmount", orderInfo.getTotalFee());
        bundle.putString("orderType", orderInfo.getOrderType());
        // The reply arrives in AddCardCallback, which was registered on the request object in
        // initPresenter.
        binPresenter.checkCardBin(bundle);
    }

    public void initTitle() {
        setTitle(ResourceUtils.getString(StringIds.paysdk_head_title_add_new_card));
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for any click before the view id is checked.
        ActivityHelper.hideKeyboard(activity);
        int id = v.getId();
        if (id == Id.bank_list) {
            Intent intent = new Intent(getActivity(), BankListActivity.class);
            intent.putExtras(arguments);
            startActivity(intent);
        } else if (id == Id.next) {
            submitCard();
        }
    }

    @Override
    public void onDestroy() {
        if (binPresenter != null) {
            // Cancels any BIN check still pending so that no reply is handled for a destroyed
            // fragment.
            binPresenter.cancel();
        }
        if (noticeAnimator != null) {
            noticeAnimator.cancel();
            // Resets the shared static counter so a new instance starts its notices at the first
            // one.
            noticeCounter = 0;
        }
        super.onDestroy();
    }

    private class AddCardCallback implements ResponseCallback<NetResponse> {

        @Override
        public void onResponse(NetResponse response) {
            // The dialog is dismissed before the destroyed check, so it closes even when the
            // fragment is already gone.
            ProgressDialogManager.getInstance().dismiss();
            if (ActivityUtils.isActivityOrFragmentDestroyed(getActivity(),
                    QPayAddCardFragment.this)) {
                return;
            }
            // A null response ends handling silently, with no toast.
            if (null == response) {
                return;
            }
            // Response code "0000" counts as success; the CardBinCheck data, the stripped card
            // number and the merchant order ids are added to the fragment's own arguments, which
            // become the sign-card fragment's arguments.
            if ("0000".equals(response.getResponseCode())) {
                CardBinCheck cardBinCheck = (CardBinCheck) response.getData();
                arguments.putString("cardNum", getCardNumber());
                arguments.putParcelable("cardBinCheck", cardBinCheck);
                arguments.putStringArray("merchantOrderIds", orderInfo.getMerchantOrderIds());

                QPaySignCardFragment signCardFragment = new QPaySignCardFragment();
                signCardFragment.setArguments(arguments);
                activity.addFragment(signCardFragment, QPaySignCardFragment.TAG, true);
            } else {
                // Any other code shows the server message as a toast, and nothing is shown when
                // that message is empty.
                if (!TextUtils.isEmpty(response.getResponseMsg())) {
                    ToastUtils.showToastMessage(response.getResponseMsg());
                }
            }
        }
    }
}
