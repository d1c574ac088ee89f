/*
 * Abstract base for the cashier screens that list pay channels. onCreateView inflates the channel
 * layout, finds the list, inflates and attaches the footer, and only then calls the subclass's
 * bindEvents, so channelListView, footerView and rootView are already set when a subclass binds
 * its listeners. Window settings are applied again in onCreate, onCreateView and onResume.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.support.ActivityHelper;

/**
 * @see CashierUnCheckedFragment
 * @see CashierCheckedFragment
 */
public abstract class CashierChannelFragment extends BaseFragment {
    /**
     * Created in onCreate; initFooter needs it, so onCreate must run before onCreateView.
     */
    LayoutInflater layoutInflater;
    protected ListView channelListView;
    protected View footerView;
    protected View rootView;

    /**
     * fill the list with footer
     */
    private void initFooter() {
        footerView = layoutInflater.inflate(ResourceIds.LayoutIds.paysdk2_activity_channel_bottom, null);
        // The footer is added only when the list has none, so the list never ends up with two
        // footers.
        if (channelListView.getFooterViewsCount() == 0) {
            channelListView.addFooterView(footerView);
        }
    }

    /**
     * find the list view
     */
    private void initListView() {
        channelListView = (ListView) rootView.findViewById(ResourceIds.ViewIds.sdk2_channel_listView);
        // the rows and the footer are clicked themselves (their own listeners), so they take the focus
        channelListView.setItemsCanFocus(true);
    }

    /**
     * register event listener;
     */
    protected abstract void bindEvents();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Built from the host activity before super.onCreate, so it is ready before any view is
        // created.
        layoutInflater = LayoutInflater.from(super.getActivity());
        ActivityHelper.applyWindowSettings(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        ActivityHelper.applyWindowSettings(getActivity());
        rootView = inflater.inflate(ResourceIds.LayoutIds.paysdk2_channel_fragment, null);
        interceptClicks(rootView);
        initListView();
        initFooter();
        // Called last because subclasses attach their click listener to footerView, which is null
        // before initFooter.
        bindEvents();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        ActivityHelper.applyWindowSettings(getActivity());
        super.onResume();
    }
}
