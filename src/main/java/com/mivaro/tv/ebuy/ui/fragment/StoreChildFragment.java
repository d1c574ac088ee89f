/*
 * Shows one page of at most four stores in a grid, taking its 1-based page number, the full store
 * list and a first-load flag from the fragment arguments. onCreateView reads the arguments, slices
 * out this page's stores, and binds them to a StoreChildAdapter. setDependencies must be called
 * before onCreateView, since the adapter is built with the context and CollectStoresFragment it
 * stores. For page 1 on a first load, focus moves to the first grid cell once layout has happened.
 */
package com.mivaro.tv.ebuy.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.Stores;
import com.mivaro.tv.ebuy.ui.BaseFragment;
import com.mivaro.tv.ebuy.ui.adapter.StoreChildAdapter;

import java.util.ArrayList;
import java.util.List;

public class StoreChildFragment extends BaseFragment {
    public GridView storesGrid;
    private List<Stores> pageStores = new ArrayList<Stores>();
    private List<Stores> allStores = new ArrayList<Stores>();
    private StoreChildAdapter adapter;
    /**
     * Stays -1 when no arguments are supplied; otherwise the 1-based page read from "PageIndex".
     */
    private int pageIndex = -1;
    private boolean firstLoad = true;
    private Context context;
    private CollectStoresFragment collectFragment;

    // Returns the four stores of the given 1-based page, or null if the page is empty
    private List<Stores> getPageStores(List<Stores> stores, int pageIndex) {
        int start;
        int end;
        List<Stores> subListStores;
        // Example with ten stores: page 2 has 10 >= 8 and gets items 4-7; page 3 fails the first
        // test but 10 > 8, so it gets the short slice 8-9; page 4 has 10 not above 12 and gets
        // null.
        if (stores.size() >= pageIndex * 4) {
            start = 4 * (pageIndex - 1);
            end = (4 * (pageIndex - 1)) + 4;
        } else if (stores.size() > 4 * (pageIndex - 1)) {
            start = 4 * (pageIndex - 1);
            end = stores.size();
        } else {
            return null;
        }
        // subList is a view backed by the full list, not a copy.
        subListStores = stores.subList(start, end);
        return subListStores;
    }

    private void readArguments() {
        if (getArguments() != null) {
            pageIndex = getArguments().getInt("PageIndex");
            this.allStores = getArguments().getParcelableArrayList("StoresList");
            pageStores = getPageStores(allStores, pageIndex);
            // A missing "isFirst" entry counts as a first load.
            this.firstLoad = getArguments().getBoolean("isFirst", true);
        }
    }

    private void setupAdapter() {
        if (pageStores != null && pageStores.size() > 0) {
            // Copies the page's stores so the adapter gets a list separate from the backing
            // allStores.
            List<Stores> stores = new ArrayList<Stores>();
            for (int i = 0; i < pageStores.size(); i++) {
                stores.add(pageStores.get(i));
            }
            adapter = new StoreChildAdapter(stores, context, pageIndex, collectFragment);
            storesGrid.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            if (pageIndex == 1) {
                // The grid has no child views until layout runs, so focusing is deferred to the
                // first global layout.
                storesGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (firstLoad == true) {
                            // Removed on the first load so focus is taken once; when firstLoad is
                            // already false the listener stays registered and only keeps firstLoad
                            // false.
                            storesGrid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            Handler mHandler = new Handler();
                            // The extra 100 ms delay lets the grid finish creating its children
                            // before focusItem looks one up.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    focusItem(storesGrid, 0);
                                }
                            }, 100);
                            firstLoad = false;
                        }
                        firstLoad = false;

                    }
                });
            }
        }
    }

    private void initViews(View rootView) {
        storesGrid = (GridView) rootView.findViewById(R.id.gv_stores_list);
        layoutViewMargins(Integer.MIN_VALUE, 110, Integer.MIN_VALUE, Integer.MIN_VALUE, storesGrid);
    }

    public void setDependencies(Context context, CollectStoresFragment collectFragment) {
        this.context = context;
        this.collectFragment = collectFragment;
    }

    public void focusItem(GridView gridView, int position) {
        // getChildAt counts only child views currently in the grid, so if none exists at that
        // index nothing is selected or focused.
        View v = gridView.getChildAt(position);
        if (v != null) {
            gridView.setSelection(position);
            v.setSelected(true);
            v.requestFocus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_stores_child, null);
        readArguments();
        initViews(rootView);
        setupAdapter();
        return rootView;
    }

}
