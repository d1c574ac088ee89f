/*
 * Runs the first screen of a utility bill payment. The user picks water, electricity or gas, then
 * picks an area and a company from one shared popup grid, and types an account number. The type
 * code, the area code and the company id and code are kept in fields. Pressing next checks the
 * three inputs and posts a GetModeCodeProcessor request. The private handler, which both
 * processors are given, reacts to result codes: on a mode-code success it posts a
 * PanmentMultiplyProce account query, and on its success it sends a bill Bundle to the handler
 * passed at construction.
 */
package com.mivaro.tv.ebuy.ui.payment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.logical.category.GetModeCodeProcessor;
import com.mivaro.tv.ebuy.logical.category.PanmentMultiplyProce;
import com.mivaro.tv.ebuy.model.AreaModel;
import com.mivaro.tv.ebuy.model.CompanyModel;
import com.mivaro.tv.ebuy.ui.category.CustomProgressDialog;
import com.mivaro.tv.ebuy.ui.category.ElectricalAdapter;
import com.mivaro.tv.ebuy.ui.frame.SuningTabActivity;
import com.mivaro.tv.ebuy.utils.MyDialog;
import com.mivaro.tv.ebuy.utils.PageTable;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener for the type buttons, the area and unit rows and the next
 * button. It is also the dismiss listener of the selection popup.
 */
public class PaymentHomeFragment extends Fragment implements OnClickListener, PopupWindow.OnDismissListener
{
    private View paymentView;
    private LinearLayout pamentHomeLayout;
    private TextView payItemName, areaName, payunitName, areaText, unitText, userNumberName, unitNotes, userNumberNotes;
    private LinearLayout payItemLayout, paymentAreaLayout, payunitLayout, userNumberLayout, nextLayout;
    
    private ImageButton waterBt, powerBt, gasBt;
    private LinearLayout userNumberLay;
    private Button nextBt;
    private EditText usernumberEdit;
    
    /**
     * One full-screen popup serves both the area list and the company list; which list it
     * currently shows is recorded in isArea.
     */
    private PopupWindow popCity;

    private LinearLayout unitLayout, areaLayout;

    private TextView itemName;

    /**
     * Grid inside the popup; its adapter is swapped between an area adapter and a company adapter
     * on each open.
     */
    private GridView province;

    private View myView;

    /**
     * Type codes passed unchanged to both adapters and both processors, and stored under
     * "Typecode" in the bill bundle.
     */
    private static final String STR_PAYMENT_TYPE_WATER = "01";
    private static final String STR_PAYMENT_TYPE_WIRE = "02";
    private static final String STR_PAYMENT_TYPE_GAS = "03";

    /**
     * Stays empty if ElectricalAdapter.tabCode is outside 0 to 2 when the view is created, until a
     * type button is pressed.
     */
    private String strPaymentType = "";

    /**
     * Message codes handled by mHandler. All six values (1, 2, 10, 20, 30, 40) are distinct, so
     * each switch case is reachable on its own.
     */
    private static final int UPDATE_QUEST_ACCOUNT_SUCCESS = 1;
    private static final int UPDATE_QUEST_ACCOUNT_FAIL = 2;

    private static final int QUERY_MODECODE_SUCCESS = 10;
    private static final int QUERY_MODECODE_FAILURE = 20;
    private static final int QUERY_MODECODE_FAILURE_BUSY = 30;

    /**
     * True while the popup shows areas and false while it shows companies. The grid item click
     * reads the matching adapter's items by this flag.
     */
    private boolean isArea = false;
    private String strSelectCompanyName = "";// 公司名称
    private String strSelectCompanyCode = "";// 公司代码
    private String strSelectCompanyId = "";// 公司ID
    /**
     * Area code of the last grid pick. It is sent with both requests and only changes when an area
     * item is clicked.
     */
    public String strChoosedAreacode;
    private String strChoosedAreaname;

    /**
     * Both adapters stay null until their row is first clicked, and each is released and rebuilt
     * on every open.
     */
    private AreaChooseAdapter mMyAreaChooseAdapter;
    private CompanyChooseAdapter mMyCompanyChooseAdapter;
    /**
     * A fresh holder is made on each next press and handed to GetModeCodeProcessor; the handler
     * reads its two fields on QUERY_MODECODE_SUCCESS.
     */
    private ModeCode mModeCode;
    private GetModeCodeProcessor mGetModeCodeProcessor;
    private PanmentMultiplyProce mPanmentMultiplyProcessor;
    private CustomProgressDialog mCustomProgressDialog;

    /**
     * Copied from mModeCode on mode-code success. The account-success branch only forwards data
     * while this is non-empty.
     */
    private String strModeCode = "";
    private String strModeName = "";

    private static final int UPDATA_POPWINDOW = 40;

    private LinearLayout layout;

    /**
     * Set true in onDestroy; while true, mHandler drops every message, so replies that arrive
     * after teardown touch no views.
     */
    private boolean isGetPic = false;

    /**
     * Order matters: the dialog helper and views must exist before setParameter sizes them, and
     * init attaches listeners and builds the popup last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        mMyDialog = new MyDialog();
        paymentView = inflater.inflate(R.layout.my_payment_home, container, false);
        setlayout();
        setParameter();
        isGetPic = false;
        
        usernumberEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The static tab index chosen elsewhere preselects the utility type: 0 is water, 1 is
        // electricity, 2 is gas. Any other value selects no button and leaves the type empty.
        if(ElectricalAdapter.tabCode == 0){
			waterBt.setSelected(true);
			powerBt.setSelected(false);
			gasBt.setSelected(false);
        	PageTable.setSubPageTitleWithBitmap("Water Rechargeable", getActivity().getResources().getString(R.string.payment1, paymentView),R.drawable.person_title_image,  paymentView);
			strPaymentType = STR_PAYMENT_TYPE_WATER;
		}else if(ElectricalAdapter.tabCode == 1){
			waterBt.setSelected(false);
			powerBt.setSelected(true);
			gasBt.setSelected(false);
			PageTable.setSubPageTitleWithBitmap("Electric Rechargeable", getActivity().getResources().getString(R.string.payment2), R.drawable.person_title_image, paymentView);
			strPaymentType = STR_PAYMENT_TYPE_WIRE;
		}else if(ElectricalAdapter.tabCode == 2){
			waterBt.setSelected(false);
			powerBt.setSelected(false);
			gasBt.setSelected(true);
			PageTable.setSubPageTitleWithBitmap("coalgas Rechargeable", getActivity().getResources().getString(R.string.payment3), R.drawable.person_title_image, paymentView);
			strPaymentType = STR_PAYMENT_TYPE_GAS;
		}
        // init runs after the views are bound, because initPopup reads the activity and sizes
        // views.
        init();
        return paymentView;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Each return to the screen focuses the area row and empties the account field. The
        // current view list is then handed to the tab activity.
        areaLayout.requestFocus();
        usernumberEdit.setText("");
        SuningTabActivity.setViewList(getViewList());
    }

    /**
     * Builds a new list each call, in the order water button, area row, unit row, account field,
     * next button. The power and gas buttons are not included.
     */
    public ArrayList<View> getViewList(){
    	ArrayList<View> viewlist = new ArrayList<View>();
    	viewlist.add(waterBt);
    	viewlist.add(areaLayout);
    	viewlist.add(unitLayout);
    	viewlist.add(usernumberEdit);
    	viewlist.add(nextBt);
		return viewlist;
    }
    /**
     * With this constructor myHandler stays null; only the Handler constructor sets it.
     */
    public PaymentHomeFragment()
    {
    }

    /**
     * The given handler receives the MSG_JUMP_TO_SHOW_INFO message built in mHandler.
     */
    public PaymentHomeFragment(Handler mHandler)
    {
        myHandler = mHandler;
    }

    /**
     * Every click on these six views goes to onClick, which tells them apart by view id.
     */
    public final void init()
    {
        waterBt.setOnClickListener(this);
        powerBt.setOnClickListener(this);
        gasBt.setOnClickListener(this);
        nextBt.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        unitLayout.setOnClickListener(this);
        initPopup();
    }

    /**
     * Replaces the area adapter's items. An area adapter exists only after the area row has been
     * clicked at least once, so this must not be called earlier.
     */
    public void updateData(List<AreaModel> items)
    {
        mMyAreaChooseAdapter.setItems(items);
    }

    /**
     * Same as updateData for the company adapter, which exists only after the unit row has opened
     * the popup.
     */
    public void updateDataCompany(List<CompanyModel> items)
    {
        mMyCompanyChooseAdapter.setItems(items);
    }

    /**
     * Binds every view field from the inflated layout; it must run before setParameter, init or
     * any click, since they all use these fields.
     */
    public final void setlayout()
    {
        pamentHomeLayout = (LinearLayout) paymentView
                .findViewById(R.id.mypayment_home);
        payItemName = (TextView) paymentView
                .findViewById(R.id.pay_item_name);
        areaName = (TextView) paymentView.findViewById(R.id.area_name);
        areaText = (TextView) paymentView.findViewById(R.id.area_text);
        payunitName = (TextView) paymentView.findViewById(R.id.payunit_name);
        unitText = (TextView) paymentView.findViewById(R.id.unit_text);
        unitNotes = (TextView) paymentView.findViewById(R.id.unit_notes);
        userNumberName = (TextView) paymentView
                .findViewById(R.id.userNumber_name);
        userNumberNotes = (TextView) paymentView
                .findViewById(R.id.user_number_notes);
        payItemLayout = (LinearLayout) paymentView
                .findViewById(R.id.pay_item_layout);
        paymentAreaLayout = (LinearLayout) paymentView
                .findViewById(R.id.payment_area_layout);
        areaLayout = (LinearLayout) paymentView
                .findViewById(R.id.area_layout);
        payunitLayout = (LinearLayout) paymentView
                .findViewById(R.id.payunit_layout);
        unitLayout = (LinearLayout) paymentView
                .findViewById(R.id.unit_layout);
        userNumberLayout = (LinearLayout) paymentView
                .findViewById(R.id.userNumber_layout);
        nextLayout = (LinearLayout) paymentView.findViewById(R.id.next_layout);
        waterBt = (ImageButton) paymentView.findViewById(R.id.water_bt);
        powerBt = (ImageButton) paymentView.findViewById(R.id.power_bt);
        gasBt = (ImageButton) paymentView.findViewById(R.id.gas_bt);
        usernumberEdit = (EditText) paymentView
                .findViewById(R.id.usernumber_edit);
        nextBt = (Button) paymentView.findViewById(R.id.next_bt);
        userNumberLay = (LinearLayout) paymentView
                .findViewById(R.id.user_number_lay);
    }

    /**
     * Every size here is a design value passed as a string, with an axis name, to
     * TextUtil.formateTextSize; the returned int is used as the pixel size. Text sizes use the
     * single-argument form.
     */
    public final void setParameter()
    {
        // Top row gets a larger top margin (90) than the following rows (20), which share lp1.
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(TextUtil.formateTextSize("60", "WIDTH"),
                TextUtil.formateTextSize("90", "HEIGHT"), 0, 0);
        payItemLayout.setLayoutParams(lp);

        LayoutParams lp1 = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp1.setMargins(TextUtil.formateTextSize("60", "WIDTH"),
                TextUtil.formateTextSize("20", "HEIGHT"), 0, 0);
        // The same LayoutParams instance is set on three layouts, so a later change to lp1 would
        // move all of them; the same holds for lp3, lp5 and lp6.
        paymentAreaLayout.setLayoutParams(lp1);
        payunitLayout.setLayoutParams(lp1);
        userNumberLayout.setLayoutParams(lp1);

        LayoutParams lp2 = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp2.setMargins(TextUtil.formateTextSize("220", "WIDTH"),
                TextUtil.formateTextSize("90", "HEIGHT"), 0, 0);
        nextLayout.setLayoutParams(lp2);

        // Account field, area text and unit text share one width (300 design units) with a 15 unit
        // left gap.
        LayoutParams lp3 = new LayoutParams(
                TextUtil.formateTextSize("300", "WIDTH"),
                LayoutParams.WRAP_CONTENT);
        lp3.setMargins(TextUtil.formateTextSize("15", "WIDTH"), 0, 0, 0);
        usernumberEdit.setLayoutParams(lp3);
        areaText.setLayoutParams(lp3);
        unitText.setLayoutParams(lp3);

        // The whole page is sized to a 1746 by 1080 design frame.
        LayoutParams lp4 = new LayoutParams(
                TextUtil.formateTextSize("1746", "WIDTH"),
                TextUtil.formateTextSize("1080", "HEIGHT"));
        pamentHomeLayout.setLayoutParams(lp4);

        LayoutParams lp5 = new LayoutParams(TextUtil.formateTextSize("171",
                "WIDTH"), TextUtil.formateTextSize("87", "HEIGHT"));
        waterBt.setLayoutParams(lp5);
        powerBt.setLayoutParams(lp5);
        gasBt.setLayoutParams(lp5);

        LayoutParams lp6 = new LayoutParams(TextUtil.formateTextSize("340",
                "WIDTH"), TextUtil.formateTextSize("92", "HEIGHT"));
        areaLayout.setLayoutParams(lp6);
        unitLayout.setLayoutParams(lp6);
        userNumberLay.setLayoutParams(lp6);

        payItemName.setTextSize(TextUtil.formateTextSize("36"));
        areaName.setTextSize(TextUtil.formateTextSize("36"));
        payunitName.setTextSize(TextUtil.formateTextSize("36"));
        userNumberName.setTextSize(TextUtil.formateTextSize("36"));
        nextBt.setTextSize(TextUtil.formateTextSize("36"));
        areaText.setTextSize(TextUtil.formateTextSize("30"));
        unitText.setTextSize(TextUtil.formateTextSize("30"));
        unitNotes.setTextSize(TextUtil.formateTextSize("28"));
        userNumberNotes.setTextSize(TextUtil.formateTextSize("28"));
        usernumberEdit.setTextSize(TextUtil.formateTextSize("40"));

        LayoutParams lp7 = new LayoutParams(
                TextUtil.formateTextSize("281", "WIDTH"),
                TextUtil.formateTextSize("128", "HEIGHT"));
        nextBt.setLayoutParams(lp7);

    }

    /**
     * Dispatches on view id: area row, unit row, next button, or one of the three type buttons.
     * Clicks on any other view do nothing.
     */
    @Override
    public final void onClick(View v)
    {
        // Opening the area list. The grid title is set first so the popup shows the right heading.
        if (v.getId() == R.id.area_layout)
        {
            itemName.setText(getActivity().getResources().getString(
                    R.string.spinnerText_address));
            
            // 清空已制定的数据对象
            if (mMyAreaChooseAdapter != null) 
            {
                // The previous adapter is released before a new one replaces it, so each open
                // starts from a fresh list for the current type.
                mMyAreaChooseAdapter.release();
                mMyAreaChooseAdapter = null;
            }
            
            // 显示内容对象
            mMyAreaChooseAdapter = new AreaChooseAdapter(getActivity(), province, strPaymentType, this, mHandler);
            province.setAdapter(mMyAreaChooseAdapter);

            // Shown at the top-left of the page root; the popup itself is full screen, and the
            // panel inside is placed by initPopup.
            popCity.showAtLocation((View) paymentView.findViewById(R.id.mypayment_home), Gravity.LEFT | Gravity.TOP, 0, 0);
            popCity.setFocusable(true);
            province.requestFocus();
            popCity.update();
            // Set after showing so the grid click handler reads the area adapter's items.
            isArea = true;

        }
        else if (v.getId() == R.id.unit_layout)
        {
            // Companies can only be chosen once an area text is shown; otherwise a dialog asks for
            // an area first.
            if (!TextUtils.isEmpty(areaText.getText()))
            {
                itemName.setText(getActivity().getResources().getString(
                                R.string.spinnerText_unit));
                
             // 清空已制定的数据对象
                if (mMyCompanyChooseAdapter != null) 
                {
                    mMyCompanyChooseAdapter.release();
                    mMyCompanyChooseAdapter = null;
                }
                
                // 显示内容对象
                mMyCompanyChooseAdapter = new CompanyChooseAdapter(getActivity(), province, strPaymentType, this);
                province.setAdapter(mMyCompanyChooseAdapter);
                popCity.setFocusable(true);
                province.requestFocus();
                popCity.showAtLocation(
                        (View) paymentView.findViewById(R.id.mypayment_home),
                        Gravity.LEFT | Gravity.TOP, 0, 0);
                popCity.update();
                // Marks the popup as a company list so a grid click fills the unit text and
                // company fields.
                isArea = false;

            }
            else
            {
                mMyDialog.showDialog(getActivity(), getActivity().getResources().getString(R.string.first_choice_uitl));
            }
        }
        else if (v.getId() == R.id.next_bt)
        {

            // Checks run in a fixed order: area, then unit, then account number. Only the first
            // empty one is reported, and nothing is sent while any is empty.
            if (TextUtils.isEmpty(areaText.getText()))
            {
                mMyDialog.showDialog(getActivity(), getActivity().getResources().getString(R.string.toll_area_is_null));

            }
            else if (TextUtils.isEmpty(unitText.getText()))
            {
                mMyDialog.showDialog(getActivity(), getActivity().getResources().getString(R.string.toll_unit_is_null));

            }
            else if (TextUtils.isEmpty(usernumberEdit.getText()))
            {
                mMyDialog.showDialog(getActivity(), getActivity().getResources().getString(R.string.toll_account_is_null));
            }
            else
            {
                // A new holder and processor are created on every press, so each request writes
                // into its own ModeCode object.
                mModeCode = new ModeCode();
                mGetModeCodeProcessor = new GetModeCodeProcessor(mModeCode,
                        mHandler);
                mGetModeCodeProcessor.setParams(strPaymentType,
                        strChoosedAreacode, strSelectCompanyId,
                        strSelectCompanyCode);
                // The progress dialog stays up until a handler branch dismisses it.
                mCustomProgressDialog = CustomProgressDialog
                        .show(getActivity());
                // The result comes back asynchronously through mHandler as one of the
                // QUERY_MODECODE codes.
                mGetModeCodeProcessor.post();
            }
        }
        else if (v.getId() == R.id.water_bt)
        {

            // Switching type clears the shown area, unit and account. The stored area and company
            // codes keep their old values, but next refuses empty texts, so a new area and company
            // must be picked.
            strPaymentType = STR_PAYMENT_TYPE_WATER;
            PageTable.setSubPageTitleWithBitmap("Water Rechargeable", getActivity().getResources().getString(R.string.payment1),R.drawable.login_title_image,  paymentView);
            areaText.setText("");
            unitText.setText("");
            usernumberEdit.setText("");
            waterBt.setSelected(true);
            powerBt.setSelected(false);
            gasBt.setSelected(false);

        }
        else if (v.getId() == R.id.power_bt)
        {
            strPaymentType = STR_PAYMENT_TYPE_WIRE;
            PageTable.setSubPageTitleWithBitmap("Electric Rechargeable", getActivity().getResources().getString(R.string.payment2), R.drawable.login_title_image, paymentView);
            areaText.setText("");
            unitText.setText("");
            usernumberEdit.setText("");
            waterBt.setSelected(false);
            powerBt.setSelected(true);
            gasBt.setSelected(false);

        }
        else if (v.getId() == R.id.gas_bt)
        {
            strPaymentType = STR_PAYMENT_TYPE_GAS;
            PageTable.setSubPageTitleWithBitmap("coalgas Rechargeable", getActivity().getResources().getString(R.string.payment3), R.drawable.login_title_image, paymentView);
            areaText.setText("");
            unitText.setText("");
            usernumberEdit.setText("");
            waterBt.setSelected(false);
            powerBt.setSelected(false);
            gasBt.setSelected(true);
        }
    }

    /**
     * Runs on the thread that created the fragment, so each branch may touch views directly.
     */
    private final Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(final Message msg)
        {
            super.handleMessage(msg);
            // After onDestroy every message is ignored, including ones that would dismiss the
            // progress dialog.
            if (!isGetPic)
            {
                switch (msg.what)
                {
                    // Re-focuses the grid and refreshes the popup, for example after the area
                    // adapter changes its contents.
                    case UPDATA_POPWINDOW:
                        popCity.setFocusable(true);
                        province.requestFocus();
                        popCity.update();
                        break;
                    // Second step of next: the mode code from the first request gates the account
                    // query.
                    case QUERY_MODECODE_SUCCESS:
                        strModeCode = mModeCode.mModeCode;
                        strModeName = mModeCode.mModeName;
                        // With an empty mode code no account query is posted and the progress
                        // dialog is left as it is.
                        if (!TextUtils.isEmpty(strModeCode))
                        {
                            mPanmentMultiplyProcessor = new PanmentMultiplyProce(PaymentHomeFragment.this , mHandler);
                            mPanmentMultiplyProcessor.setParams(strPaymentType,
                                    strChoosedAreacode, strSelectCompanyId,
                                    usernumberEdit.getText().toString(),
                                    strModeCode);
                            mPanmentMultiplyProcessor.post();
                        }
                        break;
                    // Both failure branches hide the progress dialog before showing their message,
                    // so the two dialogs never overlap.
                    case QUERY_MODECODE_FAILURE:
                        if (mCustomProgressDialog != null
                                && mCustomProgressDialog.isShowing())
                        {
                            mCustomProgressDialog.dismiss();
                        }
                        mMyDialog.showDialog(getActivity(),
                                        getActivity().getResources().getString(R.string.spinnerText_mode_fail));
                        break;
                    // Differs from the previous case only in the message shown.
                    case QUERY_MODECODE_FAILURE_BUSY:
                        if (mCustomProgressDialog != null
                                && mCustomProgressDialog.isShowing())
                        {
                            mCustomProgressDialog.dismiss();
                        }
                        mMyDialog.showDialog(getActivity(),
                                        getActivity().getResources().getString(R.string.system_is_busy));
                        break;
                    // The final step of the next chain. It also checks strModeCode, so an account
                    // reply is only forwarded after a non-empty mode code was received.
                    case UPDATE_QUEST_ACCOUNT_SUCCESS:
                        if (mCustomProgressDialog != null
                                && mCustomProgressDialog.isShowing())
                        {
                            mCustomProgressDialog.dismiss();
                        }
                        // The account reply is forwarded to the host as MSG_JUMP_TO_SHOW_INFO with
                        // the bill bundle built from the processor fields.
                        if (!TextUtils.isEmpty(strModeCode))
                        {
                            Message mMessage = new Message();
                            mMessage.obj = setPaymentData();
                            mMessage.what = PaymentHomeActivity.MSG_JUMP_TO_SHOW_INFO;
                            myHandler.sendMessage(mMessage);
                        }
                        break;
                    // Shows the error text stored by setErrorCode when it is non-empty, and the
                    // generic network error otherwise.
                    case UPDATE_QUEST_ACCOUNT_FAIL:
                        if (mCustomProgressDialog != null
                                && mCustomProgressDialog.isShowing())
                        {
                            mCustomProgressDialog.dismiss();
                        }
                        // A null or empty mStrError both fall back to the network error text.
                        if (mStrError != null && (!mStrError.equals("")))
                        {
                            mMyDialog.showDialog(getActivity(), mStrError);
                        }
                        else
                        {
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
     * Mixes fields of the last PanmentMultiplyProce with the fragment's own selections. It must
     * only run after that processor exists, which the success branch guarantees.
     */
    public final Bundle setPaymentData()
    {
        Bundle mBundle = new Bundle();
        mBundle.putString("UserName", mPanmentMultiplyProcessor.mUserName);// 户号信息
        mBundle.putString("Balance", mPanmentMultiplyProcessor.mBalance);// 余额
        mBundle.putString("PayAmount", mPanmentMultiplyProcessor.mPayAmount);// 费用
        mBundle.putString("Typecode", strPaymentType);// 标识使用水、电、燃气
        mBundle.putString("Areaname", strChoosedAreaname);// 地区
        mBundle.putString("Companyname", strSelectCompanyName);// 公司名称
        mBundle.putString("ChargeAccount", usernumberEdit.getText().toString());// 水单账号，电单账号，燃气账号
        mBundle.putString("ModeName", strModeName);// 支付方式
        // The "ModeCode" entry comes from the account processor's mPayMode, while "ModeName" comes
        // from the mode-code reply.
        mBundle.putString("ModeCode", mPanmentMultiplyProcessor.mPayMode);
        mBundle.putString("ContractNo",
                mPanmentMultiplyProcessor.mContractNo);
        mBundle.putString("BeginDate",
                mPanmentMultiplyProcessor.mBeginDate);
        mBundle.putString("EndDate",
                mPanmentMultiplyProcessor.mEndDate);
        mBundle.putString("AccountTerm",
                mPanmentMultiplyProcessor.mAccountTerm);
        return mBundle;
    }

    /**
     * Builds the popup once per view creation. The item click listener set here serves both lists
     * and picks which one by isArea.
     */
    private void initPopup()
    {
        myView = ((LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popwindow_layout, null);
        layout = (LinearLayout) myView.findViewById(R.id.popwindow);
        LayoutParams lp = new LayoutParams(TextUtil.formateTextSize("700",
                "WIDTH"), LayoutParams.FILL_PARENT);
        // The left margin is SuningTabActivity.wWidth minus the 700 unit panel width, so the
        // panel's right edge sits at wWidth. For example, a wWidth of 1920 and a scaled panel of
        // 700 give a 1220 pixel margin.
        lp.setMargins(SuningTabActivity.wWidth
                - TextUtil.formateTextSize("700", "WIDTH"), 0, 0, 0);
        layout.setLayoutParams(lp);

        itemName = (TextView) myView.findViewById(R.id.fultername_text);
        province = (GridView) myView.findViewById(R.id.fultername_grid);
        itemName.setTextSize(TextUtil.formateTextSize("48"));
        itemName.setPadding(TextUtil.formateTextSize("40", "WIDTH"),
                TextUtil.formateTextSize("40", "HEIGHT"), 0, 0);
        province.setPadding(TextUtil.formateTextSize("155", "WIDTH"),
                TextUtil.formateTextSize("52", "HEIGHT"), 0, 0);
        province.requestFocus();
 
        // The click position indexes straight into the current adapter's mItems, so the grid must
        // be showing that adapter's list.
        province.setOnItemClickListener(new OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                // Area pick: if a different area name than before is chosen, the account and unit
                // texts are cleared, because the company list depends on the area. For example,
                // choosing area A, then B, clears them, while choosing A again keeps them. On the
                // very first pick the stored name is null and nothing is cleared.
                if (isArea)
                {
                    areaText.setText(mMyAreaChooseAdapter.mItems.get(position).getAreaName());
                    if (strChoosedAreaname != null && !strChoosedAreaname.equals(mMyAreaChooseAdapter.mItems.get(position).getAreaName()))
                    {
                        usernumberEdit.setText("");
                        unitText.setText("");
                    }
                    strChoosedAreaname = mMyAreaChooseAdapter.mItems.get(position).getAreaName();
                    strChoosedAreacode = mMyAreaChooseAdapter.mItems.get(position).getAreaCode();
                }
                else
                {
                    unitText.setText(mMyCompanyChooseAdapter.mItems.get(position).getCpmpany_name());
                    // Company pick: the stored name starts as "", so the first real choice always
                    // differs and clears the account field. Re-picking the same company keeps the
                    // typed account.
                    if (strSelectCompanyName != null && !strSelectCompanyName.equals(mMyCompanyChooseAdapter.mItems.get(position).getCpmpany_name()))
                    {
                        usernumberEdit.setText("");
                    }
                    strSelectCompanyName = mMyCompanyChooseAdapter.mItems.get(position).getCpmpany_name();
                    strSelectCompanyCode = mMyCompanyChooseAdapter.mItems.get(position).getCompany_code();
                    strSelectCompanyId = mMyCompanyChooseAdapter.mItems.get(position).getCompany_id();
                }
                // Every pick closes the popup, which then calls onDismiss.
                popCity.dismiss();
            }
        });

        // The popup covers the whole window; the visible panel is the margin-placed layout inside
        // it.
        popCity = new PopupWindow(myView, LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        // PopupWindow needs a background drawable to close on the back key or on an outside touch.
        popCity.setBackgroundDrawable(new BitmapDrawable());
        popCity.setFocusable(true);
        popCity.update();
        popCity.setOnDismissListener(this);

    }

    /**
     * Required by PopupWindow.OnDismissListener; closing the popup triggers no further work here.
     */
    @Override
    public void onDismiss()
    {
    }

    /**
     * Created at the start of onCreateView and used for every validation and error message.
     */
    private MyDialog mMyDialog;

    /**
     * Marks the fragment as gone so any pending processor reply is dropped by mHandler.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        isGetPic = true;
    }

    /**
     * Stays unchanged until setErrorCode is called again, so a later failure with no new text
     * reuses the previous error.
     */
    private String mStrError;

    /**
     * Stores the message that the UPDATE_QUEST_ACCOUNT_FAIL branch shows instead of the generic
     * network error.
     */
    public final void setErrorCode(String errorCode)
    {
        mStrError = errorCode;
    }

    /**
     * Receives the bill bundle on account success; it is null unless the Handler constructor was
     * used.
     */
    private Handler myHandler;

    /**
     * Plain holder for the payment mode returned by the mode-code request: its code and display
     * name.
     */
    public static class ModeCode
    {
        public String mModeCode;

        public String mModeName;

    }

}
