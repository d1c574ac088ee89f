/*
 * Base class for SDK activities shown as a dialog. onCreate sets the paysdk2_base_activity layout,
 * whose title text, left icon and skd2_base_content container the overrides look up by id. The
 * call to setLeftClickListener with null there gives the left icon a default action:
 * ActivityHelper.beforeBack, then onBackPressed. Subclasses that override onBackPressed therefore
 * also decide what the icon does. Fragment changes are committed with commitAllowingStateLoss, so
 * they may run after state is saved, but such a transaction is not restored if the activity is
 * recreated.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityHelper;

/**
 * 以Dialog形式显示SDK的Activity所继承的基类
 * 
 */
public abstract class BaseDialogActivity extends BaseActivity {

    @Override
    protected View getRootView() {
        return findViewById(R.id.sdk2_layout_base);
    }

    @Override
    public void showTitle(String title) {
        TextView textView = (TextView) findViewById(R.id.sdk2_top_title);
        textView.setText(title);
    }

    @Override
    public void showTitle(int resId) {
        TextView textView = (TextView) findViewById(R.id.sdk2_top_title);
        textView.setText(resId);
    }

    /**
     * Makes the icon visible and sets its image. Passing a null listener keeps the default back
     * behaviour.
     */
    public void setLeftIcon(int resId, View.OnClickListener listenter) {
        ImageView imgLeft = (ImageView) findViewById(R.id.sdk2_top_img_left);
        imgLeft.setVisibility(View.VISIBLE);
        imgLeft.setImageResource(resId);
        setLeftClickListener(listenter);

    }

    /**
     * 设置左侧按钮点击监听器，未设置监听器时将直接退出
     * 
     * @param listenter
     *            监听器
     */
    public void setLeftClickListener(View.OnClickListener listenter) {
        // A null listener is replaced by the default back action rather than leaving the icon
        // without a click handler.
        ImageView imgLeft = (ImageView) findViewById(R.id.sdk2_top_img_left);
        imgLeft.setVisibility(View.VISIBLE);
        if (listenter == null) {
            listenter = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityHelper.beforeBack(BaseDialogActivity.this);
                    onBackPressed();
                }
            };
        }
        imgLeft.setOnClickListener(listenter);
    }

    @Override
    protected int pageContainer() {
        return R.id.skd2_base_content;
    }

    @Override
    public void addFragment(Fragment fragment, String tag, boolean toBackstack) {
        // fragmentManager is inherited from BaseActivity. The entry added to the back stack has no
        // name.
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.add(R.id.skd2_base_content, fragment, tag);
        if (toBackstack) {
            trans.addToBackStack(null);
        }
        trans.commitAllowingStateLoss();
    }

    @Override
    public void replaceFragment(Fragment fragment, String tag, boolean addToBackstack) {
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.replace(R.id.skd2_base_content, fragment, tag);
        if (addToBackstack) {
            trans.addToBackStack(null);
        }
        trans.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paysdk2_base_activity);
        // Must come after setContentView, because it looks up the left icon in that layout.
        setLeftClickListener(null);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

}
