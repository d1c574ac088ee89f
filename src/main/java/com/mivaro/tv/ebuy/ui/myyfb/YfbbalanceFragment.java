/*
 * Shows the Yfb balance page with the account's logon id and its balance. onCreateView finds the
 * views and scales their sizes, then fills them from the application's stored balance string and
 * the stored user bean. initData must run before the title is set because it assigns resources.
 */
package com.mivaro.tv.ebuy.ui.myyfb;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyApplication;
import com.mivaro.tv.ebuy.config.SuningEBuyConfig;
import com.mivaro.tv.ebuy.model.persistent.UserBean;
import com.mivaro.tv.ebuy.utils.PageTable;
import com.mivaro.tv.ebuy.utils.SuningFunctionUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;

/**
 * Description: 易付宝余额信息显示Fragment
 *
 */
public class YfbbalanceFragment extends Fragment {

    private LinearLayout yfbStateLayout;
    private LinearLayout yfbNameLayout;
    private LinearLayout yfbItemLayouytt;
    private LinearLayout yfbBalanceLayout;
    private TextView balanceText;//余额
    private TextView accountEbuyText;//账户名
    private TextView balanceStateText;//状态

    private Resources resources;
    private TextView accountEbuyName;
    private TextView balanceName;
    private TextView balanceStateName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.popwindow_yfb_info, container, false);
        init(v);
        initData();
        PageTable.setSubPageTitleWithBitmap("",resources.getString(R.string.payfor_balance), R.drawable.person_title_image, v);
        return v;
    }
    public void init(View v){

        accountEbuyName=(TextView) v.findViewById(R.id.yfb_account_ebuy_name);
        accountEbuyText=(TextView) v.findViewById(R.id.yfb_account_ebuy_Text);
        balanceName=(TextView) v.findViewById(R.id.yfb_balance_name);
        balanceText=(TextView) v.findViewById(R.id.yfb_balance_Text);
        balanceStateName=(TextView) v.findViewById(R.id.yfb_balance_state_name);
        balanceStateText=(TextView) v.findViewById(R.id.yfb_balance_state_Text);
        yfbStateLayout=(LinearLayout) v.findViewById(R.id.yfb_balance_state);
        yfbNameLayout=(LinearLayout) v.findViewById(R.id.yfb_account_ebuy_layout);
        yfbBalanceLayout=(LinearLayout) v.findViewById(R.id.yfb_balance_layout);
        yfbItemLayouytt=(LinearLayout) v.findViewById(R.id.yfb_info_layout_1);
        setLayout();
    }
    public void setLayout(){
        // The outer item block gets a scaled height of 180 with a zero left margin.
        RelativeLayout.LayoutParams pl=new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,TextUtil.formateTextSize("180","HEIGHT"));
        pl.setMargins(TextUtil.formateTextSize("0","WIDTH"),0,0,0);
        yfbItemLayouytt.setLayoutParams(pl);

        // One LayoutParams object is shared by the three rows, so each is 90 high with a scaled
        // left margin of 60, and a change to lp affects all three.
        LinearLayout.LayoutParams lp=new  LinearLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,TextUtil.formateTextSize("90","HEIGHT"));
        lp.setMargins(TextUtil.formateTextSize("60","WIDTH"),0,0,0);
        yfbBalanceLayout.setLayoutParams(lp);
        yfbNameLayout.setLayoutParams(lp);
        yfbStateLayout.setLayoutParams(lp);
        balanceStateName.setTextSize(TextUtil.formateTextSize("36"));
        balanceStateText.setTextSize(TextUtil.formateTextSize("36"));
        accountEbuyName.setTextSize(TextUtil.formateTextSize("36"));
        accountEbuyText.setTextSize(TextUtil.formateTextSize("36"));
        balanceName.setTextSize(TextUtil.formateTextSize("36"));
        balanceText.setTextSize(TextUtil.formateTextSize("36"));

    }
    public void initData() {
        resources = getResources();
        String mlogonId="";
        String yfbPay=SuningEBuyApplication.getInstance().yifubaoBalance;
        // Thousands separators are removed so formatePrice gets a plain number; for example
        // "1,234.50" becomes "1234.50".
        yfbPay=yfbPay.replace(",","").trim();
        // The user bean is looked up under the key "userBean"; when it is absent the account text
        // is set to an empty string.
        UserBean user = (UserBean) SuningEBuyConfig.getInstance().getBeanStore().getBean("userBean");
        if(user!=null){
            mlogonId = user.logonId;
        }
        accountEbuyText.setText(mlogonId);
        // An empty balance leaves balanceText as the layout set it.
        if (yfbPay!=null&&!yfbPay.equals("")) {
            // A bare "0" becomes "0.00" before formatting. The result is prefixed with "￥" and
            // followed by the yuan unit string from resources.
            if(yfbPay.equals("0")){
                yfbPay="0.00";
            }
            yfbPay="￥"+SuningFunctionUtils.formatePrice(yfbPay)+resources.getString(R.string.hotel_msg_priceunit_yuan);
            balanceText.setText(yfbPay);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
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
