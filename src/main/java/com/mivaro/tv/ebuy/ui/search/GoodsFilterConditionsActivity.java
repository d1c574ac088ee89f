/*
 * Lets the user pick one of five sort options for a goods list and returns the choice to the
 * caller. onCreate reads the parent category name, the current sort type and the second-level
 * category name from the intent and builds the views. updateFocus then highlights the option
 * matching the sort type and moves a floating focus image over it. A click on an option records
 * its type, adjusts the highlights and finishes with the type in the result extra; a back key-up
 * finishes with -1 instead. Both exits report RESULT_CANCELED, so the caller tells them apart by
 * the extra's value.
 */
package com.mivaro.tv.ebuy.ui.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.ui.BaseActivity;
import com.mivaro.tv.ebuy.util.LogUtil;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.ViewLayoutUtil;

/**
 * <pre>
 * 商品过滤条件
 * 
 * 商品列表 顶部过滤条件Activity
 * </pre>
 * 
 */
public class GoodsFilterConditionsActivity extends BaseActivity implements View.OnClickListener {
    
    private TextView categoryText, secondCategoryText, lineText;
    private LinearLayout titleLayout, centerLayout, defaultLayout, xlLayout, zkLayout, jgUpLayout, jgDownLayout;
    private ImageView focusImage;
    /**
     * Current sort type: 0 maps to defaultLayout, 1 to xlLayout, 2 to zkLayout, 3 to jgDownLayout
     * and 4 to jgUpLayout, in both updateFocus and onClick. It starts as the intent's "sortType"
     * value and is overwritten by a click.
     */
    private int filterType = 0;
    /**
     * Index of the option highlighted when the screen opened. It is set only in updateFocus, so
     * clearPreviousFocus compares a click against the initial choice.
     */
    private int focusIndex = 0;
    private String category, secondCategory;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_filter_conditions);
        
        // 读取传入的参数
        Intent intent = getIntent();
        if (intent != null) {
            category = intent.getStringExtra("parentCategName");
            
            // Defaults to 0 when absent, which selects the default option.
            filterType = intent.getIntExtra("sortType", 0);
            secondCategory = intent.getStringExtra("secondcategoryname");
            LogUtil.infoWithTag("GoodsFilterConditionsActivity", "-------mCategory=" + category);
            LogUtil.infoWithTag("GoodsFilterConditionsActivity", "----------mFilterType=" + filterType);
            
        }
        initViews();
        setupTextViews();
        
        updateFocus();
        
    }
    
    /**
     * Takes a rectangle in design units (left, top, width, height) and converts the horizontal
     * values with toWidthPx and the vertical ones with toHeightPx before animating the focus image
     * to it. For example, option 0 uses (180, 300, 300, 108).
     */
    private void moveFocus(int x, int y, int width, int height) {
        final int[] focusRect = {ScreenUtil.toWidthPx(x), ScreenUtil.toHeightPx(y), ScreenUtil.toWidthPx(width), ScreenUtil.toHeightPx(height)};
        ViewLayoutUtil.animateToRect(focusImage, focusRect);
    }
    
    private void initViews() {
        // The focus image is created in code, hidden, added to the root RelativeLayout and sized
        // 278 by 108 before any option is placed; moveFocus later repositions it.
        focusImage = new ImageView(this);
        focusImage.setVisibility(View.INVISIBLE);
        focusImage.setBackgroundResource(R.drawable.gfc_btn_focus);
        ViewGroup root = (RelativeLayout) findViewById(R.id.root_view);
        root.addView(focusImage);
        layoutView(278, 108, focusImage);
        
        titleLayout = (LinearLayout) findViewById(R.id.gfc_llayout_title);
        categoryText = (TextView) findViewById(R.id.gfc_tv_cur_category);
        secondCategoryText = (TextView) findViewById(R.id.gfc_tv_secondary_category);
        lineText = (TextView) findViewById(R.id.gfc_tv_line);
        centerLayout = (LinearLayout) findViewById(R.id.gfc_llayout_center);
        defaultLayout = (LinearLayout) findViewById(R.id.gfc_llayout_center_default);
        xlLayout = (LinearLayout) findViewById(R.id.gfc_llayout_center_xl);
        zkLayout = (LinearLayout) findViewById(R.id.gfc_llayout_center_zk);
        jgUpLayout = (LinearLayout) findViewById(R.id.gfc_llayout_center_jg_up);
        jgDownLayout = (LinearLayout) findViewById(R.id.gfc_llayout_center_jg_dowm);
        
        // All five options share this activity as their click listener; onClick tells them apart
        // by view id.
        defaultLayout.setOnClickListener(this);
        xlLayout.setOnClickListener(this);
        zkLayout.setOnClickListener(this);
        jgUpLayout.setOnClickListener(this);
        jgDownLayout.setOnClickListener(this);
        
    }
    
    private void setupTextViews() {
        layoutViewMargins(60, Integer.MIN_VALUE, 40, Integer.MIN_VALUE, titleLayout);
        
        setScaledTextSize(44.0f, categoryText);
        setScaledTextSize(28.0f, lineText);
        layoutViewMargins(15, 15, Integer.MIN_VALUE, Integer.MIN_VALUE, lineText);
        setScaledTextSize(28.0f, secondCategoryText);
        
        layoutViewMargins(180, 240, 300, Integer.MIN_VALUE, centerLayout);
        layoutView(Integer.MIN_VALUE, 108, centerLayout);
        
        setScaledTextSize(40.0f, (TextView) findViewById(R.id.gfc_tv_default));
        layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 24, 24, (TextView) findViewById(R.id.gfc_tv_default));
        
        setScaledTextSize(40.0f, (TextView) findViewById(R.id.gfc_tv_xl));
        layoutViewMargins(Integer.MIN_VALUE, 12, 24, 24, (TextView) findViewById(R.id.gfc_tv_xl));
        
        setScaledTextSize(40.0f, (TextView) findViewById(R.id.gfc_tv_zk));
        layoutViewMargins(Integer.MIN_VALUE, 12, 24, 24, ((TextView) findViewById(R.id.gfc_tv_zk)));
        
        setScaledTextSize(40.0f, (TextView) findViewById(R.id.gfc_tv_jg_up));
        layoutViewMargins(Integer.MIN_VALUE, 12, 24, 24, ((TextView) findViewById(R.id.gfc_tv_jg_up)));
        
        setScaledTextSize(40.0f, (TextView) findViewById(R.id.gfc_tv_jg_down));
        layoutViewMargins(Integer.MIN_VALUE, 12, 24, 24, ((TextView) findViewById(R.id.gfc_tv_jg_down)));
        
    }
    
    private void updateFocus() {
        // The title string is formatted with the parent category name, which is null if that extra
        // was missing.
        categoryText.setText(getString(R.string.title_goods_filter_conditions, category));
        secondCategoryText.setText(secondCategory);
        
        // Each case moves the focus image to a fixed rectangle for that option, makes the option
        // focusable, passes it to setupView and gives it the highlight background. Options 1 to 4
        // sit 300 units apart starting at x = 480, so 4 is at 1080 and 3 at 1380. A value outside
        // 0 to 4 matches no case, which leaves no option highlighted and focusIndex at 0.
        switch (filterType) { // 默认是0
            case 0:
                moveFocus(180, 300, 300, 108);
                defaultLayout.setFocusable(true);
                setupView(defaultLayout);
                
                defaultLayout.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
                focusIndex = 0;
                break;
            case 1:
                moveFocus(480, 303, 300, 102);
                xlLayout.setFocusable(true);
                setupView(xlLayout);
                
                xlLayout.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
                focusIndex = 1;
                break;
            case 2:
                moveFocus(780, 303, 300, 102);
                zkLayout.setFocusable(true);
                setupView(zkLayout);
                
                zkLayout.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
                focusIndex = 2;
                break;
            case 3:
                moveFocus(1380, 303, 300, 102);
                jgDownLayout.setFocusable(true);
                setupView(jgDownLayout);
                
                jgDownLayout.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
                focusIndex = 3;
                break;
            case 4:
                moveFocus(1080, 303, 300, 102);
                jgUpLayout.setFocusable(true);
                setupView(jgUpLayout);
                
                jgUpLayout.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
                focusIndex = 4;
                break;
            
        }
        
        ViewLayoutUtil.animateOnFocus(focusImage, defaultLayout);
        ViewLayoutUtil.animateOnFocus(focusImage, xlLayout);
        ViewLayoutUtil.animateOnFocus(focusImage, zkLayout);
        ViewLayoutUtil.animateOnFocus(focusImage, jgUpLayout);
        ViewLayoutUtil.animateOnFocus(focusImage, jgDownLayout);
    }
    
    /**
     * 清除未选中的筛选条件的焦点
     * 
     */
    private void clearPreviousFocus() {
        // Nothing is cleared when the click picks the option that was already highlighted at
        // start, because its background must stay. Example: opened with type 2, a click on the
        // default option sets filterType to 0 while focusIndex is still 2, so zkLayout's
        // background is reset to transparent.
        if (filterType != focusIndex) {
            switch (focusIndex) {
                case 0:
                    defaultLayout.setBackgroundResource(R.color.transparent);
                    break;
                case 1:
                    xlLayout.setBackgroundResource(R.color.transparent);
                    break;
                case 2:
                    zkLayout.setBackgroundResource(R.color.transparent);
                    break;
                case 3:
                    jgDownLayout.setBackgroundResource(R.color.transparent);
                    break;
                case 4:
                    jgUpLayout.setBackgroundResource(R.color.transparent);
                    break;
            }
        }
    }
    
    /**
     * 选中筛选条件并返回结果
     * 
     */
    @Override
    public void onClick(View v) {
        // Each case sets filterType and highlights the clicked option before calling
        // clearPreviousFocus, which depends on the new filterType. The up option maps to 4 and the
        // down option to 3, matching updateFocus.
        switch (v.getId()) {
            case R.id.gfc_llayout_center_default:
                LogUtil.infoWithTag("GoodsFilterConditionsActivity", "-----------gfc_llayout_center_default------------");
                filterType = 0;
                defaultLayout.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
                clearPreviousFocus();
                break;
            case R.id.gfc_llayout_center_xl:
                LogUtil.infoWithTag("GoodsFilterConditionsActivity", "-----------gfc_llayout_center_xl------------");
                filterType = 1;
                xlLayout.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
                clearPreviousFocus();
                break;
            case R.id.gfc_llayout_center_zk:
                LogUtil.infoWithTag("GoodsFilterConditionsActivity", "-----------gfc_llayout_center_zk------------");
                filterType = 2;
                zkLayout.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
                clearPreviousFocus();
                break;
            case R.id.gfc_llayout_center_jg_up:
                LogUtil.infoWithTag("GoodsFilterConditionsActivity", "-----------gfc_llayout_center_jg_up------------");
                filterType = 4;
                jgUpLayout.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
                clearPreviousFocus();
                break;
            case R.id.gfc_llayout_center_jg_dowm:
                LogUtil.infoWithTag("GoodsFilterConditionsActivity", "-----------gfc_llayout_center_jg_dowm------------");
                filterType = 3;
                jgDownLayout.setBackgroundResource(R.drawable.goods_list_index_fouce_view_normal);
                clearPreviousFocus();
                break;
        }
        
        // The result carries filterType under this extra key, and the activity closes after a
        // single click.
        Intent intent = new Intent();
        intent.putExtra("com.zhey.xample.abc.GoodsFilterConditionsActivity", filterType);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key is handled here, and the value -1 marks that no option was chosen; all
        // keys still pass to the default handling afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("com.zhey.xample.abc.GoodsFilterConditionsActivity", -1);
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }
    
}
