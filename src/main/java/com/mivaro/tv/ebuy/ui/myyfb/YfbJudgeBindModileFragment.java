/*
 * Shows the entry screen for the Yfb account, which tells the user either that no mobile number is
 * bound or that the account is not activated, and leads to the next step on a button press.
 * onCreateView reads the cardholder arguments and sets the logon type: "0" if the global logon id
 * contains "@", otherwise "1". onResume reads the application's bind flag and sets the texts, and
 * onStart attaches the click listener. A click sends the host handler either a bind or an activate
 * message, unless an email logon still lacks a verified email, in which case a dialog is shown.
 */
package com.mivaro.tv.ebuy.ui.myyfb;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.utils.MyDialog;
import com.mivaro.tv.ebuy.utils.PageTable;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;

/**
 * Description: 进入易付宝绑定手机号或激活Fragment
 *
 */
public class YfbJudgeBindModileFragment extends Fragment {
    /**
     * Arguments from getArguments; initData reads "name", "cardType" and "idCode" from it, so
     * these keys are expected before the view is built.
     */
    private Bundle mBundle;
    private String mName;
    private String mCardType;
    private String mIdCode;
    private Resources resources;
    /**
     * "0" for an email logon and "1" for any other logon id; it is passed to the next step and
     * chooses the button label in notifyPage.
     */
    private String mLogonIdType;
    private Button accountNotActivateBt;
    /**
     * Receives the navigation messages built in the click listener; only the constructor that
     * takes a Handler sets it.
     */
    private Handler myHandler;
    private MyDialog mMyDialog;
    private TextView accountNotActivateTextOne;
    private TextView accountNotActivateTextTwo;
    /**
     * Copied from the application's bind flag on each resume; "1" means bound and "0" unbound, and
     * any other value makes a click do nothing.
     */
    private String isBindMobile;

    public YfbJudgeBindModileFragment() {
        mMyDialog=new MyDialog();
    }

    public YfbJudgeBindModileFragment(Handler mHandler) {
        myHandler=mHandler;
        mMyDialog=new MyDialog();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.yfb_activate_manage, container, false);
        mBundle=getArguments();
        // init must find the views first; initData then assigns resources, which the title call
        // below reads, so that call has to stay after initData.
        init(v);
        initData();
        PageTable.setSubPageTitleWithBitmap("",resources.getString(R.string.person_yfb), R.drawable.person_title_image, v);
        return v;

    }
    public void init(View v){
        accountNotActivateTextOne=(TextView) v.findViewById(R.id.yfb_account_not_activate_text1);
        accountNotActivateTextTwo=(TextView) v.findViewById(R.id.yfb_account_not_activate_text2);
        accountNotActivateBt=(Button) v.findViewById(R.id.yfb_account_not_activate_bt);
        setLayout();
    }
    /**
     * Design sizes go through TextUtil.formateTextSize so they scale to the screen: a 355 by 125
     * button, both on the HEIGHT axis, with a 100 top margin on the WIDTH axis.
     */
    private void setLayout() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                TextUtil.formateTextSize("355", "HEIGHT"),
                TextUtil.formateTextSize("125", "HEIGHT"));
        lp.setMargins(0, TextUtil.formateTextSize("100", "WIDTH"), 0, 0);
        accountNotActivateBt.setLayoutParams(lp);
        accountNotActivateTextOne.setTextSize(TextUtil.formateTextSize("50"));
        accountNotActivateTextTwo.setTextSize(TextUtil.formateTextSize("50"));
        accountNotActivateBt.setTextSize(TextUtil.formateTextSize("30"));
    }
    private void registerListerten() {
        accountNotActivateBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email status and logon id are read at click time rather than at creation, so a
                // verification done since the screen opened takes effect.
                String emailStatus = SuningEBuyApplication.getInstance().emailStatus;
                //注意:以邮箱登录时，手机号绑定环节 手机号未绑定时，提示需要邮箱身份认证
                String logonId = SuningEBuyApplication.getInstance().globleLogonId;
                // Unbound case: an email logon needs a verified email before binding, and here
                // both "0" and an empty status count as unverified; mobile logons go straight to
                // binding.
                if("0".equals(isBindMobile)){//未绑定手机号
                    if(logonId!=null && logonId.contains("@")){
                        if("0".equals(emailStatus)||"".equals(emailStatus)){
                            mMyDialog.showDialog(getActivity(),  resources.getString(R.string.check_email));
                        }else{
                            Bundle nBundle=new Bundle();
                            nBundle.putString("name",mName);
                            nBundle.putString("cardType",mCardType);
                            nBundle.putString("idCode",mIdCode);
                            nBundle.putString("logonIdType",mLogonIdType);
                            nBundle.putString("logonId",SuningEBuyApplication.getInstance().globleLogonId);
                            Message msg=new Message();
                            msg.obj=nBundle;
                            // MSG_SHOW_BIND_FRG asks the handler to open the mobile binding step,
                            // carrying cardholder details and the logon id.
                            msg.what=YfbActivateActivity.MSG_SHOW_BIND_FRG;
                            myHandler.sendMessage(msg);
                        }
                    }else{
                        Bundle nBundle=new Bundle();
                        nBundle.putString("name",mName);
                        nBundle.putString("cardType",mCardType);
                        nBundle.putString("idCode",mIdCode);
                        nBundle.putString("logonIdType",mLogonIdType);
                        nBundle.putString("logonId",SuningEBuyApplication.getInstance().globleLogonId);
                        Message msg=new Message();
                        msg.obj=nBundle;
                        msg.what=YfbActivateActivity.MSG_SHOW_BIND_FRG;
                        myHandler.sendMessage(msg);
                    }
                }else if("1".equals(isBindMobile)){//手机号已绑定
                    // Bound case: only "0" counts as unverified here, so an empty email status
                    // proceeds to activation.
                    if(logonId!=null && logonId.contains("@")){
                        if("0".equals(emailStatus)){
                            mMyDialog.showDialog(getActivity(),  resources.getString(R.string.check_email));
                        }else{
                            // The bound phone number comes from the application; the activate step
                            // gets it in place of the logon id carried by the bind message.
                            String mobile=SuningEBuyApplication.getInstance().phoneNo;
                            Bundle mBundle=new Bundle();
                            //跳转信息
                            mBundle.putString("logonIdType",mLogonIdType);
                            mBundle.putString("mobile",mobile);
                            //持卡人信息
                            mBundle.putString("name",mName);
                            mBundle.putString("cardType",mCardType);
                            mBundle.putString("idCode",mIdCode);
                            Message msg=new Message();
                            msg.obj=mBundle;
                            // MSG_SHOW_ACTIVATE_FRG asks the handler to open activation, carrying
                            // the bound phone number instead of the logon id.
                            msg.what=YfbActivateActivity.MSG_SHOW_ACTIVATE_FRG;
                            myHandler.sendMessage(msg);
                        }
                    }else{
                        String mobile=SuningEBuyApplication.getInstance().phoneNo;
                        Bundle mBundle=new Bundle();
                        //跳转信息
                        mBundle.putString("logonIdType",mLogonIdType);
                        mBundle.putString("mobile",mobile);
                        //持卡人信息
                        mBundle.putString("name",mName);
                        mBundle.putString("cardType",mCardType);
                        mBundle.putString("idCode",mIdCode);
                        Message msg=new Message();
                        msg.obj=mBundle;
                        msg.what=YfbActivateActivity.MSG_SHOW_ACTIVATE_FRG;
                        myHandler.sendMessage(msg);
                    }
                }
            }
        });
    }
    /**
     * Makes the button focusable and moves focus to it, since it is the only control on the
     * screen.
     */
    public void setFocus(){
        accountNotActivateBt.setFocusable(true);
        accountNotActivateBt.requestFocus();
    }
    private void initData() {
        resources = getResources();
        //账户相关
        mName=mBundle.getString("name");
        mCardType=mBundle.getString("cardType");
        mIdCode=mBundle.getString("idCode");

            // The logon type depends only on whether the global logon id contains "@".
            boolean bool= SuningEBuyApplication.getInstance().globleLogonId.contains("@");
            if(bool){
                mLogonIdType="0";//邮箱登陆 Email
            }else{
                mLogonIdType="1";//手机号登陆 Mobile
            }

    }

    /**
     * With the flag at "1" the texts ask for activation. With "0" they ask for binding, and the
     * button label follows the logon type: email ("0") gets bind_activate and mobile ("1")
     * bind_telephone. Any other flag leaves the texts from the layout.
     */
    private void notifyPage() {
        isBindMobile= SuningEBuyApplication.getInstance().isBindMobile;
        if("1".equals(isBindMobile)){
            accountNotActivateTextOne.setText(R.string.no_activate);
            accountNotActivateTextTwo.setText(R.string.click_to_activate);
            accountNotActivateBt.setText(R.string.activate_easy_payment);
        }else if ("0".equals(isBindMobile)){
            accountNotActivateTextOne.setText(R.string.not_bind);
            accountNotActivateTextTwo.setText(R.string.click_to_bind);
            // "0".endsWith(x) holds when x is "0"; initData only ever sets "0" or "1", so this
            // acts as an equality test.
            if("0".endsWith(mLogonIdType)){
                accountNotActivateBt.setText(R.string.bind_activate);
            }else if("1".endsWith(mLogonIdType)){
                accountNotActivateBt.setText(R.string.bind_telephone);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume makes a bind done in another step show up on return; the
        // button is then focused and handed to SuningTabActivity as the whole focus list.
        notifyPage();
        accountNotActivateBt.requestFocus();
        SuningTabActivity.setViewList(getViewList());

    }

    public ArrayList<View> getViewList() {
        ArrayList<View> viewlist = new ArrayList<View>();
        viewlist.add(accountNotActivateBt);
        return viewlist;
    }
    @Override
    public void onStart() {
        super.onStart();
        // The listener is attached on each start; setOnClickListener keeps only one listener, so
        // repeated starts replace rather than stack it.
        registerListerten();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
