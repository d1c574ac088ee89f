/*
 * Form for adding a coupon by coupon number and optional password. Clicking submit checks only
 * that the number is not empty, then runs CouponAddTask. The task fills the request bean and shows
 * a loading view on the UI thread, sends the bean through the application's data manager in the
 * background, and then handles the JSON reply. A code of "0" shows a success toast, returns
 * RESULT_OK, finishes the page and records a statistic. Any other reply shows the server's desc or
 * a fallback message.
 */
package com.mivaro.tv.ebuy.ui.shopcart;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.cart_model.AddNewCouponBean;
import com.mivaro.tv.ebuy.cart_model.Head;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.util.AppUtils2;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ToastUtil;
import com.mivaro.tv.ebuy.util.focus.FocusHighlighter;
import com.mivaro.tv.ebuy.util.widget.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增优惠券页面
 */
public class CouponAddActivity extends BaseActivity {
    private Context context;
    private EditText couponNoInput;
    private EditText passwordInput;
    private View.OnClickListener submitListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (R.id.add_coupon_submit == v.getId()) {
                // Appending "" turns the Editable into a String, so the task receives the text as
                // it was at click time.
                String couponNum = couponNoInput.getText() + "";
                String password = passwordInput.getText() + "";


                // Only the coupon number is required; an empty password is sent as is.
                if (TextUtils.isEmpty(couponNum)) {
                    ToastUtil.showLong("请输入优惠券券号");
                    return;
                }

                // Each valid click starts a new task with its own request bean and loading view.
                new CouponAddTask(couponNum, password).execute(new Void[0]);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_add);

        this.context = CouponAddActivity.this;

        TextView title = (TextView) findViewById(R.id.add_coupon_title);
        title.setTextSize(ScreenUtil.scaleWidth("48"));
        title.setText("添加优惠券");

        layoutViewMargins(0, 0, 125, 0, title);

        couponNoInput = (EditText) findViewById(R.id.add_coupon_no);
        couponNoInput.setFocusable(true);
        couponNoInput.setTextSize(ScreenUtil.scaleWidth("36"));
        layoutView(600, 90, couponNoInput);
        layoutViewMargins(0, 0, 30, 0, couponNoInput);
        // All three fields highlight focus within the same add_coupon container.
        couponNoInput.setOnFocusChangeListener(new FocusHighlighter((ViewGroup) findViewById(R.id.add_coupon)));

        passwordInput = (EditText) findViewById(R.id.add_coupon_pwd);
        passwordInput.setFocusable(true);
        passwordInput.setTextSize(ScreenUtil.scaleWidth("36"));
        layoutView(600, 90, passwordInput);
        layoutViewMargins(0, 0, 20, 0, passwordInput);
        passwordInput.setOnFocusChangeListener(new FocusHighlighter((ViewGroup) findViewById(R.id.add_coupon)));

        Button submitButton = (Button) findViewById(R.id.add_coupon_submit);
        submitButton.setTextSize(ScreenUtil.scaleWidth("48"));
        layoutView(600, 100, submitButton);
        submitButton.setText("确认添加");
        layoutViewMargins(0, 0, 50, 0, submitButton);
        submitButton.setOnClickListener(submitListener);
        submitButton.setOnFocusChangeListener(new FocusHighlighter((ViewGroup) findViewById(R.id.add_coupon)));
    }

    /**
     * Raw AsyncTask: onPreExecute fills the bean, doInBackground sends it, and onPostExecute casts
     * the result back to a String for handleResponse.
     */
    public class CouponAddTask extends AsyncTask {
        private AddNewCouponBean couponBean = new AddNewCouponBean();
        private LoadingView loadingDialog;
        private String couponNum;
        private String password;

        public CouponAddTask(String couponNum, String password) {
            this.couponNum = couponNum;
            this.password = password;
        }

        private void fillRequest(Head head) {
            couponBean.setHead(head);
            couponBean.setCouponNum(couponNum);
            couponBean.setPassword(password);
        }

        /**
         * Any exception during the request is logged and turned into null, which handleResponse
         * treats as a failure.
         */
        protected String sendRequest(Void... params) {
            String responseData = null;
            try {
                responseData = SuningTVEBuyApplication.getInstance().getDataManager().request(couponBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseData;
        }

        protected void handleResponse(String responseData) {
            // The loading view is always hidden first; it exists because onPreExecute runs before
            // onPostExecute.
            loadingDialog.hideLoading();
            if (responseData != null) {
                try {
                    JSONObject json = new JSONObject(responseData);

                    // getString also turns a numeric 0 into "0". A missing code key throws
                    // JSONException, which is logged below with no toast.
                    if ("0".equals(json.getString("code"))) {
                        // 提示成功
                        ToastUtil.showShort("添加成功");

                        // 设置成功结果并关闭页面
                        setResult(RESULT_OK);
                        // setResult is called before finish so the caller receives RESULT_OK.
                        finish();

                        // 添加优惠券成功自定义统计
                        AppUtils2.sendStatistics("购物流程-购物-添加优惠券", true);
                    } else {
                        // 失败
                        ToastUtil.showShort(TextUtils.isEmpty(json.getString("desc")) ? "添加失败" : json.getString("desc"));
                    }
                } catch (JSONException e) {
                    // Invalid JSON or a missing code or desc key ends up here and only prints the
                    // stack trace, so the user sees no message.
                    e.printStackTrace();
                }
            } else {
                // A null response counts as bad input when the network is up, and as a network
                // failure otherwise.
                ToastUtil.showShort(AppUtils2.isNetworkConnected(context) ? "您输入的券号、密码有误，请确认后重新输入！" : "网络请求失败！");
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The only execute call passes an empty Void array, so this cast holds.
            return sendRequest((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResponse((String) result);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the bean already has its head,
            // number and password when sendRequest reads it.
            fillRequest(AppUtils2.buildHead());
            loadingDialog = new LoadingView(context, (RelativeLayout) findViewById(R.id.add_coupon));
            loadingDialog.showLoading();
        }
    }
}
