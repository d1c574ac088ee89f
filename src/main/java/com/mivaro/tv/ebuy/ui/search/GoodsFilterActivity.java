/*
 * Shows the goods filter screen: on creation it reads a list of Filter objects from the launching
 * intent's "filter_value" extra, inflates the layout over a bitmap background and scales the label
 * and keyword text. Callers read the filters back through getFilters and push a summary of the
 * chosen values with updateFilterText. A registered FilterListener is told when back is pressed,
 * before the activity's normal back handling runs.
 */
package com.mivaro.tv.ebuy.ui.search;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.Filter;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品过滤条件，用于商品列表
 */
public class GoodsFilterActivity extends BaseActivity {


    private View rootView;

    private LinearLayout choicesLayout;

    private TextView filterLabel;

    private TextView filterKeywords;

    private ArrayList<Filter> filters;

    private FilterListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when the extra is absent or the intent itself is null, and getFilters
            // then returns null.
            filters = intent.getParcelableArrayListExtra("filter_value");

        }

        rootView = getLayoutInflater().inflate(R.layout.activity_goods_filter, null);
        rootView.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.loadBitmap(R.drawable.bg_filter_activity)));
        setContentView(rootView);
        initViews();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setFilterListener(FilterListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        choicesLayout = (LinearLayout) findViewById(R.id.choices_layout);
        layoutViewMargins(60, 90, 40, Integer.MIN_VALUE, choicesLayout);

        filterLabel = (TextView) findViewById(R.id.filter_label);
        setScaledTextSize(44.0f, filterLabel);

        filterKeywords = (TextView) findViewById(R.id.filter_keywords);
        setScaledTextSize(28.0f, filterKeywords);
        layoutViewMargins(15, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, filterKeywords);
    }

    /**
     * Joins the non-empty entries before the last with " +", then appends the last entry as is, so
     * the list must hold at least one element. Example: ["Red", "", "XL"] gives "Red +XL", while
     * ["Red", ""] gives "Red +", whose trailing '+' is then dropped, leaving "Red ". When nothing
     * remains, the default keyword text shows and the label has no colon; otherwise the label ends
     * with a full-width colon. The parameter hides the field of the same name.
     */
    public void updateFilterText(List<String> filters) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < filters.size() - 1; i++) {
            if (!filters.get(i).equals("")) {
                sb.append(filters.get(i) + " +");
            }

        }
        sb.append(filters.get(filters.size() - 1));
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '+') {
            sb.deleteCharAt(sb.length() - 1);
        }

        if (sb.toString().equals("")) {
            filterKeywords.setText(getResources().getString(R.string.filter_default));
            filterLabel.setText(getResources().getString(R.string.filter_label));
        } else {
            filterKeywords.setText(sb.toString());
            filterLabel.setText(getResources().getString(R.string.filter_label) + "：");
        }
    }

    public ArrayList<Filter> getFilters() {
        return filters;
    }

    @Override
    public void onBackPressed() {
        // The listener is optional; without one, only the default back behaviour runs.
        if (listener != null) {
            listener.onFilterClosed();
        }
        super.onBackPressed();
    }

    public interface FilterListener {
        void onFilterClosed();
    }
}
