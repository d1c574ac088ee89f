/*
 * A slide-in panel that lists the values of one filter item in a grid, with an "all" button above
 * it. The filter, its slot number and the current value come in as intent extras. When the panel
 * opens, focus goes to the grid cell that matches the current value, or to the button if none
 * matches. Choosing a cell or the button calls returnFilter, which sets the result for the search
 * screen and closes the panel. Key listeners move focus between the button and the grid's first
 * row, and the highlight follows the focused cell.
 */
package com.mivaro.tv.ebuy.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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
		// Takes 0.4375 of the screen width, truncated to an int; a width of 1920 gives 840.
		return (int) (SuningTVEBuyApplication.getInstance().getScreenWidth() * 0.4375);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_product_filter);
		
		brandMore = getIntent().getBooleanExtra("brandMore", false);
		// The filtersList extra is required: without it filter is null, and filter.getValues()
		// below throws a NullPointerException.
		filter = getIntent().getParcelableExtra("filtersList");
		selectedIndex = getIntent().getIntExtra("num", 0);
		// Compared with each value ignoring case. A null valueData matches nothing, because
		// equalsIgnoreCase(null) returns false.
		valueData = getIntent().getStringExtra("valueData");
		
		parentLayout = (LinearLayout) findViewById(R.id.ll_parent);
		gridView = (GridView) findViewById(R.id.gv_filter);
		brandButton = (Button) findViewById(R.id.btn_brand);
		
		// 设置"全部品牌"按钮
		brandButton.setTextSize(DimenUtil.getSizeF("40"));
		brandButton.getPaint().setFakeBoldText(true);
		// Both branches show the button and only the label differs. That label is sent back as the
		// value description when the button is clicked.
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
		// Finds the first value equal to valueData ignoring case; position stays -1 when nothing
		// matches or the list is empty.
		for (int i = 0; i < filter.getValues().size(); i++) {
			if (((Value) filter.getValues().get(i)).getValue().equalsIgnoreCase(valueData)) {
				position = i;
				break;
			}
		}
		
		if(position == -1 ){ // 用户未设置筛选项
			brandButton.requestFocus();
		} else {
			// The button is made unfocusable so the grid keeps the first focus. GridKeyListener
			// makes it focusable again when Up leaves the first row.
			brandButton.setFocusable(false); // 强制GridView获取焦点
			gridView.requestFocus(); // 请求获取焦点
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

	/**
	 * 把选中的筛选值交回搜索页（BaseSearchActivity.onActivityResult，请求码 1）：mNum 是筛选项序号，
	 * FilterArgs 是以“,”结尾的筛选值，“全部…”表示不按这一项筛选。
	 */
	final void returnFilter(String filterArgs, String valueDesc, boolean chosen) {
		Intent data = new Intent();
		data.putExtra("mNum", selectedIndex);
		data.putExtra("FilterArgs", filterArgs);
		data.putExtra("value", valueDesc);
		// Read back as the "data" extra, which decides hasBrandFilter in BaseSearchActivity.
		data.putExtra("data", chosen);
		setResult(RESULT_OK, data);
		closeActivity();
	}

	/** “全部品牌”/“全部”：取消这一项的筛选 */
	static class BrandClickListener implements View.OnClickListener {
		private final FilterActivity activity;

		BrandClickListener(FilterActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The slot value is "全部" followed by the field description, so a field described as
			// "品牌" sends "全部品牌". chosen is false, so hasBrandFilter turns off.
			activity.returnFilter("全部" + activity.filter.getFieldNameDesc(),
					activity.brandButton.getText().toString(), false);
		}
	}

	/** 在“全部”按钮上按下键，焦点进入取值格子 */
	static class FilterKeyListener implements View.OnKeyListener {
		private final FilterActivity activity;

		FilterKeyListener(FilterActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Acts only on key down and only when the grid has items; otherwise the key goes to
			// normal focus handling.
			if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN
					&& activity.adapter.getCount() > 0) {
				activity.gridView.requestFocus();
				// Focus always enters the grid at the first cell, not at the last selected one.
				activity.gridView.setSelection(0);
				return true;
			}
			return false;
		}
	}

	/** 点中一个取值：交回它的值 */
	static class ItemClickListener implements AdapterView.OnItemClickListener {
		private final FilterActivity activity;

		ItemClickListener(FilterActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Value value = activity.adapter.getItem(position);
			// The comma is added here so applyFilter can join the slots and trim the last one; a
			// value "X" is sent as "X,".
			activity.returnFilter(value.getValue() + ",", value.getValueDesc(), true);
		}
	}

	/** 高亮跟随焦点所在的取值 */
	static class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
		private final FilterActivity activity;

		ItemSelectedListener(FilterActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Keeps the adapter's highlight on the focused cell, and each move redraws the grid.
			activity.adapter.setSelectedIndex(position);
			activity.adapter.notifyDataSetChanged();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/** 在第一行按上键，焦点回到“全部”按钮 */
	static class GridKeyListener implements View.OnKeyListener {
		private final FilterActivity activity;

		GridKeyListener(FilterActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// A position below getNumColumns is in the first row; with 3 columns, Up from
			// positions 0 to 2 goes to the button.
			if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP
					&& activity.gridView.getSelectedItemPosition() < activity.gridView.getNumColumns()) {
				// Focus must be turned back on first, because requestFocus on a view that cannot
				// take focus returns false.
				activity.brandButton.setFocusable(true);
				activity.brandButton.requestFocus();
				return true;
			}
			return false;
		}
	}
}
