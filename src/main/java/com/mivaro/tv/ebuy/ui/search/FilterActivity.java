package com.mivaro.tv.ebuy.ui.search;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningTVEBuyApplication;
import com.mivaro.tv.ebuy.model.Filter;
import com.mivaro.tv.ebuy.model.Value;
import com.mivaro.tv.ebuy.ui.SlideActivity;
import com.mivaro.tv.ebuy.ui.adapter.ValueAdapter;
import com.mivaro.tv.ebuy.util.DimenUtil;
import com.mivaro.tv.ebuy.util.LayoutUtil;

/**
 *筛选框
 */
public class FilterActivity extends SlideActivity {

	int selectedIndex;
	Filter filter = new Filter(); // 筛选对象
	private LinearLayout parentLayout;
	private GridView gridView;
	Button brandButton;
	private String valueData; // 用于默认的条目设置焦点
	ValueAdapter adapter; // 值适配器
	boolean firstLoad = true;
	
	boolean brandMore = false; // 是否有更多的品牌
	
	@Override
	protected final int getSlideWidth() {
		// The panel takes 0.4375 of the screen width, for example 840 px on a 1920-wide screen.
		return (int) (SuningTVEBuyApplication.getInstance().getScreenWidth() * 0.4375);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_product_filter);
		
		brandMore = getIntent().getBooleanExtra("brandMore", false);
		// This replaces the default Filter; with no "filtersList" extra, filter becomes null and
		// the getValues calls below throw.
		filter = getIntent().getParcelableExtra("filtersList");
		selectedIndex = getIntent().getIntExtra("num", 0);
		valueData = getIntent().getStringExtra("valueData");
		
		parentLayout = (LinearLayout) findViewById(R.id.ll_parent);
		gridView = (GridView) findViewById(R.id.gv_filter);
		brandButton = (Button) findViewById(R.id.btn_brand);
		
		// 设置"全部品牌"按钮
		brandButton.setTextSize(DimenUtil.getSizeF("40"));
		brandButton.getPaint().setFakeBoldText(true);
		if(brandMore){
			brandButton.setText("全部品牌");
			brandButton.setVisibility(View.VISIBLE);
		} else {
			brandButton.setText("全部");
			brandButton.setVisibility(View.VISIBLE);
		}
		
		adapter = new ValueAdapter(this); 
		gridView.setAdapter(adapter); // 为GridView创建一个ValueAdapter
		adapter.setData(filter.getValues()); // 为适配器的数据源赋值

		adapter.notifyDataSetChanged(); // 刷新列表
		
		int position = -1;
		for (int i = 0; i < filter.getValues().size(); i++) {
			// Compares without case; a null valueData never matches, which leaves position at -1
			// and focuses the brand button.
			if (((Value) filter.getValues().get(i)).getValue().equalsIgnoreCase(valueData)) {
				position = i;
				break;
			}
		}
		
		if(position == -1 ){ // 用户未设置筛选项
			brandButton.requestFocus();
		} else {
			// The button is made unfocusable so it cannot take focus away from the grid.
			brandButton.setFocusable(false); // 强制GridView获取焦点
			gridView.requestFocus(); // 请求获取焦点
			// This can never be true inside the else branch.
			if (position == -1) {
				position = 0;
			}
			adapter.setSelectedIndex(position); // 设置默认的选中项
			gridView.setSelection(position); // 默认选中position对应的条目
			adapter.notifyDataSetChanged(); // 刷新列表
		}

		// 设置ParentLayout
		setPadding(70, 60, 40, 0, parentLayout);
		
		// 设置GridView
		gridView.setHorizontalSpacing(DimenUtil.scale(70));
		gridView.setVerticalSpacing(DimenUtil.scale(30));
		
		// 设置Button
		setMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, -35, brandButton);
		LayoutUtil.setViewSize(360, 120, brandButton);
		brandButton.setGravity(Gravity.CENTER_VERTICAL);
		setPadding(45, 0, 0, 0, brandButton);
		
		// 设置事件
		brandButton.setOnClickListener(new BrandClickListener(this));
		
		brandButton.setOnKeyListener(new FilterKeyListener(this));
		
		gridView.setOnItemClickListener(new ItemClickListener(this));
		
		gridView.setOnItemSelectedListener(new ItemSelectedListener(this));
		
		gridView.setOnKeyListener(new GridKeyListener(this));
		
	}

}
