package com.mivaro.mobile.paysdk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.ResourceIds.Ids;
import com.mivaro.mobile.paysdk.pay.ResourceIds.Layouts;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityHelper;

/**
 * <p>Custom base activity.</p>
 * <ul>
 * <li>Show the particular fragment.</li>
 * <li>Set the title. Either set the resource id or the String is OK.</li>
 * <li>Set the back and right button, show text and click listener callback.</li>
 * </ul>
 */
public abstract class BaseActivity extends RootActivity {

    /**
     * Set in onCreate from getSupportFragmentManager(); every fragment method below fails with a
     * NullPointerException if called before onCreate runs.
     */
    private FragmentManager fragmentManager;

    @Override
    protected final View getBaseLayout() {
        // Gives RootActivity.onDestroy the view whose background and children it clears on
        // teardown.
        return findViewById(Ids.layout_base);
    }

    /**
     * Set the title, whose resource id indicated in strings.xml.
     *
     * @param id String resource id.
     */
    public final void setTitleText(int id) {
        ((TextView) findViewById(Ids.title)).setText(id);
    }

    /**
     * Show the right button and set its text and click listener.
     *
     * @param textId   Right button text ID.
     * @param listener Clicking right button listener callback.
     */
    public final void setRightButton(int textId, View.OnClickListener listener) {
        // Each call replaces the previous text and listener on the same button; once shown, this
        // class never hides it again.
        final Button button = (Button) findViewById(Ids.btn_right);
        button.setVisibility(View.VISIBLE);
        button.setText(textId);
        button.setOnClickListener(listener);
    }

    /**
     * Replace the whole content with incoming fragment.
     *
     * @param toFragment Fragment to display.
     */
    public final void showFragment(Fragment toFragment) {
        // Nothing is pushed to the back stack, so pressing back leaves the activity instead of
        // returning to the previous fragment.
        replaceFragment(toFragment, null, false);
    }

    /**
     * Adding incoming fragment.
     *
     * @param fragment Fragment to add.
     * @param tag      Tag which can be used to find this fragment
     */
    public final void addFragment(Fragment fragment, String tag) {
        // Adds on top of whatever is in the container rather than replacing it, and always pushes
        // to the back stack so back removes this fragment.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(Ids.layout_frament, fragment, tag);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Replace the whole content with incoming fragment.
     *
     * @param fragment     New Fragment to use.
     * @param tag          Tag which can be used to find this fragment
     * @param addToBackStk Whether or not to add it to backstack.
     */
    public final void replaceFragment(Fragment fragment, String tag, boolean addToBackStk) {
        // All fragment methods use the one container, so each replace removes every fragment
        // already in it.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(Ids.layout_frament, fragment, tag);
        if (addToBackStk) {
            ft.addToBackStack(null);
        }
        // commit() is asynchronous and throws if called after the activity has saved its state.
        ft.commit();
    }

    /**
     * Show left up button.
     * If listener is null, then listener is the default {@link DefaultBackListener}
     *
     * @param listener BackListener.
     */
    public final void setBackListener(View.OnClickListener listener) {
        final Button button = (Button) findViewById(Ids.btn_back);
        button.setVisibility(View.VISIBLE);
        // A null listener falls back to DefaultBackListener, and onCreate uses exactly this so the
        // back button is visible by default.
        if (listener == null)
            button.setOnClickListener(new DefaultBackListener(this));
        else
            button.setOnClickListener(listener);
    }

    /**
     * Set the title.
     *
     * @param text title name.
     */
    public final void setTitle(String text) {
        ((TextView) findViewById(Ids.title)).setText(text);
    }

    /**
     * Hide the back button.
     */
    final void hideBackButton() {
        ((Button) findViewById(Ids.btn_back)).setVisibility(View.GONE);
    }

    /**
     * Replace the whole content with incoming fragment. Default is adding this fragment to stack.
     *
     * @param toFragment Fragment to display.
     */
    public final void showFragmentWithBackStack(Fragment toFragment) {
        // Pushes to the back stack, so back restores the fragment that was replaced.
        replaceFragment(toFragment, null, true);
    }

    /**
     * Replace the whole content with incoming fragment.
     *
     * @param fragment Fragment to display.
     * @param tag      Tag.
     */
    public final void replaceFragmentWithoutBackStack(Fragment fragment, String tag) {
        replaceFragment(fragment, tag, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before fragments are shown, because the title, button and container ids are all
        // looked up in this layout.
        setContentView(Layouts.sdk_activity_sdk_base); // root layout for all
        fragmentManager = getSupportFragmentManager();
        // Shows the back button with the default listener; subclasses call hideBackButton or
        // setBackListener after super.onCreate to change it.
        setBackListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * The back button's listener when none is given: hides the keyboard, then goes back.
     */
    private static final class DefaultBackListener implements View.OnClickListener {
        private final BaseActivity activity;

        DefaultBackListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            ActivityHelper.beforeBack(activity);
            activity.onBackPressed();
        }
    }
}
