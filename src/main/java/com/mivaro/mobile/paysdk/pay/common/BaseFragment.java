/*
 * Base for the SDK's fragments. It logs each lifecycle callback under the tag BaseFragment
 * together with the concrete subclass name, and it records the fragment's tag in ActivityStack's
 * trace on every resume. It also offers helpers that pass title and back-button changes to the
 * host when the host is a BaseActivity, and a way to swallow clicks on a view.
 */
package com.mivaro.mobile.paysdk.pay.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.paysdk.pay.ActivityStack;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;

public abstract class BaseFragment extends Fragment {
    /**
     * Evaluated when the instance is constructed, so getClass() returns the concrete subclass and
     * every log line names that subclass rather than BaseFragment.
     */
    private String className = getClass().getSimpleName();

    /**
     * Setting any click listener makes the view clickable, so taps on it are consumed here and
     * only logged. They no longer reach views beneath it, such as a page covered by a fragment
     * stacked with addFragment.
     */
    public void interceptClicks(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.logDebug("onClick intercepted");
            }
        });
    }

    /**
     * Does nothing when the fragment is detached (getActivity() is null) or the host is not a
     * BaseActivity, because instanceof is false in both cases.
     */
    public void setTitle(String text) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showTitle(text);
        }
    }

    /**
     * Uses the same guard as setTitle: a detached fragment or a host that is not a BaseActivity is
     * ignored silently.
     */
    public void hideBackButton() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideBackButton();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.logInfoTagged("BaseFragment", String.format("onActivityCreated %s", className));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.logInfoTagged("BaseFragment", String.format("onAttach %s", className));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfoTagged("BaseFragment", String.format("onCreate %s", className));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The lifecycle name is logged before delegating, so this line appears even when a
        // subclass override calls super first to get the base result.
        Logger.logInfoTagged("BaseFragment", String.format("onCreateView %s", className));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfoTagged("BaseFragment", String.format("onDestroy %s", className));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.logInfoTagged("BaseFragment", String.format("onDestroyView %s", className));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.logInfoTagged("BaseFragment", String.format("onDetach %s", className));
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logInfoTagged("BaseFragment", String.format("onPause %s", className));
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logInfoTagged("BaseFragment", String.format("onResume %s", className));
        // getTag() is the tag given when the fragment was added;
        // BaseActivity.addFragment(fragment) passes null, so the trace can receive null. The call
        // runs on every resume, not only the first.
        ActivityStack.getInstance().appendTrace(getTag());
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.logInfoTagged("BaseFragment", String.format("onStart %s", className));
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.logInfoTagged("BaseFragment", String.format("onStop %s", className));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.logInfoTagged("BaseFragment", String.format("onViewCreated %s", className));
    }
}
