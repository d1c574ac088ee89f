/*
 * Builds the header of a goods list and fills its two texts from public fields of the hosting
 * BaseGoodsListActivity. onCreate stores the activity, and onCreateView then inflates the layout
 * and runs initViews. initViews finds and sizes the views and finishes by calling updateHeader.
 * updateHeader shows the search keyword, or the brand id when there is no keyword, in the name
 * view, and the sort name plus an optional date suffix in the filter view. Being public,
 * updateHeader can be run again to refresh the texts.
 */
package com.mivaro.tv.ebuy.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.ui.BaseFragment;
import com.mivaro.tv.ebuy.ui.BaseGoodsListActivity;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;

/**
 * this fragment controls the header view of the goods list
 */
public class GoodsHeadFragment extends BaseFragment {

    /**
     * logging tag
     */
    private static String TAG = "GoodsHeadFragment";

    /**
     * TextView for search keyword or brand name
     */
    private TextView goodsNameView;

    /**
     * TextView for sort field
     */
    private TextView filterView;

    /**
     * ImageView of the divider line UI
     */
    private ImageView lineView;

    /**
     * ImageView for the header shade UI
     */
    private ImageView shadeView;

    /**
     * Activity this fragment belongs to
     */
    private BaseGoodsListActivity goodsActivity;

    /**
     * Applies text sizes, margins and padding through the BaseFragment helpers, then sets the
     * first texts, so it must run after the views exist.
     */
    private void initViews(View content) {

        // initial head UI
        goodsNameView = (TextView) content.findViewById(R.id.head_goods_name);
        setScaledTextSize(44.0F, goodsNameView);
        layoutViewMargins(395, 20, 0, 0, goodsNameView);

        filterView = (TextView) content.findViewById(R.id.head_goods_filter);
        setScaledTextSize(28.0F, filterView);
        layoutViewMargins(20, 0, 0, 0, filterView);
        layoutViewWithPadding(0, 16, 0, 0, filterView);


        lineView = (ImageView) content.findViewById(R.id.head_line);
        layoutView(Integer.MIN_VALUE, 44, lineView);
        layoutViewWithPadding(0, 16, 0, 0, lineView);

        shadeView = (ImageView) content.findViewById(R.id.shade_top_view_up_1);
        ViewLayoutUtil.setSizeDp(1920, 95, shadeView);

        layoutViewMargins(395, 20, 0, 0, goodsNameView);
        // goodsActivity was already stored by onCreate, so the first header shows the activity's
        // current values.
        updateHeader();

    }

    /**
     * updates the header texts from the current values of the activity
     */
    public void updateHeader() {

        String keyword = null;
        String brandId =null;
        String sortName = null;
        String date =null;

        // With no activity all four values stay null, become empty below, and both header texts
        // end up blank.
        if(goodsActivity != null) {
            keyword = goodsActivity.keyword;
            brandId = goodsActivity.brandId;
            sortName = goodsActivity.sortName;
            date = goodsActivity.endDate;
        }

        // Empty values are turned into "" so the concatenation and the length check below never
        // see null; keyword is left alone because it is only tested with isEmpty.
        if (TextUtils.isEmpty(brandId)) {
            brandId = "";
        }
        if (TextUtils.isEmpty(sortName)) {
            sortName = "";
        }
        if (TextUtils.isEmpty(date)) {
            date = "";
        } else {
            // A non-empty endDate gets a "+" prefix, so sortName "price" with endDate "3" gives
            // the filter text "price+3".
            date = "+" + date;
        }

        // Skips the update while the fragment is detached or before initViews has found the views.
        if (isAdded() && goodsNameView != null && filterView != null) {
            // A non-empty keyword takes priority over the brand id.
            if (TextUtils.isEmpty(keyword)) {
                String brand = brandId;
                // Longer text is cut to 40 characters plus "...": a 45-character brand shows as 43
                // characters, while exactly 40 stays unchanged.
                if (brand.length() > 40) {
                    brand = brand.subSequence(0, 40) + "...";
                }
                goodsNameView.setText(brand);
                filterView.setText(sortName + date);
            } else {
                String pd = keyword;
                if (pd.length() > 40) {
                    pd = pd.subSequence(0, 40) + "...";
                }
                goodsNameView.setText(pd);
                filterView.setText(sortName + date);
            }

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        goodsActivity = (BaseGoodsListActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_head, null);
        initViews(view);
        return view;
    }
}
