package com.mivaro.mobile.paysdk.pay.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityHelper;

/**
 * Activity基类.
 * <p>
 * 该类的主要作用就是实现了fragment之间的切换并且设置界面头部信息.
 * <p>
 * 具体每一个Activity与Fragment的逻辑处理在各自子类中实现.
 */

public abstract class BaseActivity extends RootActivity {
    /**
     * Set in onCreate; every fragment method below fails with a NullPointerException if called
     * before that.
     */
    protected FragmentManager fragmentManager;

    @Override
    protected View getRootView() {
        return findViewById(ResourceIds.id.layout_base);
    }

    /**
     * Assumes the base layout set in onCreate contains the title view.
     */
    public void showTitle(int id) {
        ((TextView) findViewById(ResourceIds.id.title)).setText(id);
    }

    /**
     * Despite the name this delegates to replaceFragment, so it removes whatever fragment is in
     * the container. Only the three-argument overload really adds.
     */
    public void addFragment(Fragment fragment) {
        replaceFragment(fragment, null, false);
    }

    public void addFragment(Fragment fragment, String tag) {
        replaceFragment(fragment, tag, false);
    }

    /**
     * Stacks the fragment on top of the current one instead of replacing it. With addBackStack the
     * back key pops it again; until then the page it covers takes no focus (focusTopPage).
     */
    public void addFragment(Fragment fragment, String tag, boolean addBackStack) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        int id = ResourceIds.id.layout_frament;

        ft.add(id, fragment, tag);

        if (addBackStack) {
            ft.addToBackStack(null);
        }

        // Allowing state loss lets a switch made after onSaveInstanceState go through without an
        // exception, but the change can be lost if the activity is then recreated.
        ft.commitAllowingStateLoss();
    }

    /**
     * Also delegates to replaceFragment, not to an add.
     */
    public void addFragment(Fragment fragment, boolean addBackStack) {
        replaceFragment(fragment, null, addBackStack);
    }

    public void showTitle(String title) {
        ((TextView) findViewById(ResourceIds.id.title)).setText(title);
    }

    public void setRightButton(int text, View.OnClickListener listener) {
        Button button = (Button) findViewById(ResourceIds.id.btn_right);
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        button.setOnClickListener(listener);
    }

    /**
     * Replaces the fragment in the shared container. When addBackStack is false the old fragment
     * cannot be brought back with the back key.
     */
    public void replaceFragment(Fragment fragment, String tag, boolean addBackStack) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        int id = ResourceIds.id.layout_frament;

        ft.replace(id, fragment, tag);

        if (addBackStack) {
            ft.addToBackStack(null);
        }

        ft.commitAllowingStateLoss();
    }

    /**
     * A null listener installs the default behaviour, which calls ActivityHelper.beforeBack
     * and then onBackPressed.
     */
    public void setBackButton(View.OnClickListener onClickListener) {
        Button button = (Button) findViewById(ResourceIds.id.btn_back);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(onClickListener == null ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper.beforeBack(BaseActivity.this);
                BaseActivity.this.onBackPressed();
            }
        } : onClickListener);
    }

    public void hideRightButton() {
        Button button = (Button) findViewById(ResourceIds.id.btn_right);
        button.setVisibility(View.GONE);
    }

    public void hideBackButton() {
        Button button = (Button) findViewById(ResourceIds.id.btn_back);
        button.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before fragmentManager and setBackButton are used, because the button and
        // container views come from this layout.
        setContentView(ResourceIds.layout.paysdk_activity_sdk_base);

        fragmentManager = getSupportFragmentManager();

        setBackButton(null);
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                focusTopPage((ViewGroup) findViewById(pageContainer()));
            }
        });
    }

    /** The container the fragments of this screen are added to. */
    protected int pageContainer() {
        return ResourceIds.id.layout_frament;
    }

    /**
     * Of the pages stacked in the container (addFragment with the back stack) only the top one
     * takes the focus, starting at its first field; the covered ones take none until the page on
     * top of them is popped.
     */
    private void focusTopPage(ViewGroup pages) {
        int top = pages == null ? -1 : pages.getChildCount() - 1;
        for (int i = 0; i <= top; i++) {
            if (pages.getChildAt(i) instanceof ViewGroup) {
                ((ViewGroup) pages.getChildAt(i)).setDescendantFocusability(i == top
                        ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
        }
        if (top >= 0) {
            pages.getChildAt(top).requestFocus();
        }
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
