/*
 * Builds a TV filter panel of up to five wheel pickers, one for each filter supplied by the host
 * GoodsFilterActivity, and returns the chosen filters to that activity as its result. onCreateView
 * calls setFilters, which turns each Filter into a list of display names and a matching list of
 * name-to-value maps, each list led by an "all" entry whose value is empty. initViews then sizes
 * the views, connects one adapter and one controller to each wheel, and hides the wheels beyond
 * the filter count. Wheel callbacks go to updateShades, which moves highlight backgrounds and
 * shades between neighbouring wheels, and to onItemSelected, which records the pick in the
 * selectedNames and selectedValues slot that belongs to that wheel. finishWithResult joins those
 * slots into the result intent and closes the activity; it runs when a pick is confirmed by touch
 * or when the host reports that the panel was closed.
 */
package com.mivaro.tv.ebuy.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.Filter;
import com.mivaro.tv.ebuy.model.Value;
import com.mivaro.tv.ebuy.ui.BaseFragment;
import com.mivaro.tv.ebuy.ui.search.GoodsFilterActivity;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.image.BitmapUtil;
import com.mivaro.tv.ebuy.util.widget.weelview.WheelAdapter;
import com.mivaro.tv.ebuy.util.widget.weelview.WheelController;
import com.mivaro.tv.ebuy.util.widget.weelview.WheelListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class GoodsFilterFragment extends BaseFragment implements View.OnClickListener, GoodsFilterActivity.FilterListener {

	private WheelListView brandsWheel;

	private WheelListView choiceWheel1;

	private WheelListView choiceWheel2;

	private WheelListView choiceWheel3;

	private WheelListView choiceWheel4;

	private WheelAdapter brandsAdapter;

	private WheelAdapter wheel1Adapter;

	private WheelAdapter wheel2Adapter;

	private WheelAdapter wheel3Adapter;

	private WheelAdapter wheel4Adapter;

	private WheelController brandsController;

	private WheelController wheel1Controller;

	private WheelController wheel2Controller;

	private WheelController wheel3Controller;

	private WheelController wheel4Controller;

	private TextView resetButton;

	/**
	 * Passed only to the brand wheel's adapter through setColors; the other wheels keep their
	 * adapter's own colors.
	 */
	private final int[] colors = new int[] { 0xFF393939, 0xFFA3A3A3, 0xFFFFFFFF, 0xFFFCFCFC, 0xFFEAEAEA,
			0xFFC7C7C7, 0xFFA0A0A0, 0xFF6D6D6D, 0xFF464646, 0xFF1D1D1D };

	private FrameLayout titleLine;

	private FrameLayout topShadow;

	private FrameLayout bottomShadow;

	// 品牌栏下面的阴影图
	private FrameLayout wheel0Shade;

	// 筛选栏1下面的阴影图
	private FrameLayout wheel1Shade;

	// 筛选栏2下面的阴影图
	private FrameLayout wheel2Shade;

	// 筛选栏3下面的阴影图
	private FrameLayout wheel3Shade;

	// 筛选栏4下面的阴影图
	private FrameLayout wheel4Shade;

	/**
	 * An empty string means nothing is picked on this wheel, which is the state an "all" entry
	 * restores.
	 */
	private String selectedBrand = "";

	private String selectedChoice1 = "";

	private String selectedChoice2 = "";

	private String selectedChoice3 = "";

	private String selectedChoice4 = "";

	// 保存挂件筛选面板上对应的值
	private Map<Integer, List<String>> valueNames = new HashMap<Integer, List<String>>();

	// 保存挂件筛选面板上对应的实际值
	@SuppressLint("UseSparseArrays")
	private Map<Integer, List<Map<String, String>>> valueMaps = new HashMap<Integer, List<Map<String, String>>>();

	// 根据不同比如品牌名字，性别保存的值
	private List<String> selectedNames = new ArrayList<String>();

	// 根据不同比如品牌名字，性别保存的实际值
	private List<String> selectedValues = new ArrayList<String>();

	/**
	 * Holds the value setFilters returns, which is the full, uncapped filter list size, or stays 0
	 * when the host has no filters. initViews uses it to decide which wheels to hide, and
	 * updateShades uses it to decide which neighbours can take the highlight.
	 */
	private int filterCount = 0;

	// 保存筛选面板类型的值
	private List<String> fieldDescs = new ArrayList<String>();

	// 保存最后的筛选的字段类型如品牌
	private List<String> fieldNames = new ArrayList<String>();

	// 品牌筛选的索引
	private int brandIndex = -1;

	/**
	 * 更改阴影图
	 * 
	 * @param wheelRId
	 *            WheelListView的id
	 * @param itemPosition
	 *            具体的itemPosition
	 * @param which
	 *            滚动的方向
	 */
	private void updateShades(int wheelRId, int itemPosition, int which) {

		// Each case acts only when the controller reports "which" as 0. At position 22, the wheel
		// to the right gets the plain background and its shade is hidden, while the reporting
		// wheel gets the choices background and a visible shade. At position 21, the same happens
		// with the wheel to the left. The brand wheel has no left case and wheel 4 has no right
		// case.
		switch (wheelRId) {
		case R.id.brands_wheel:
			// The filterCount guard means a right neighbour takes the highlight only if it holds a
			// filter. With a single filter, the brand wheel keeps the highlight.
			if (itemPosition == 22
					&& which == 0 && filterCount > 1) {
				brandsWheel
						.setBackgroundResource(R.drawable.bg_goods_filter_choiceslist);
				wheel0Shade.setVisibility(View.VISIBLE);
				choiceWheel1.setBackgroundResource(R.drawable.bg_filter_list);
				wheel1Shade.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.choice_wheel1:
			if (itemPosition == 21
					&& which == 0) {
				choiceWheel1
						.setBackgroundResource(R.drawable.bg_goods_filter_choiceslist);
				wheel1Shade.setVisibility(View.VISIBLE);
				brandsWheel.setBackgroundResource(R.drawable.bg_filter_list);
				wheel0Shade.setVisibility(View.INVISIBLE);
			} else if (itemPosition == 22
					&& which == 0 && filterCount > 2) {
				choiceWheel1
						.setBackgroundResource(R.drawable.bg_goods_filter_choiceslist);
				wheel1Shade.setVisibility(View.VISIBLE);
				choiceWheel2.setBackgroundResource(R.drawable.bg_filter_list);
				wheel2Shade.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.choice_wheel2:
			if (itemPosition == 21
					&& which == 0) {
				choiceWheel2
						.setBackgroundResource(R.drawable.bg_goods_filter_choiceslist);
				wheel2Shade.setVisibility(View.VISIBLE);
				choiceWheel1.setBackgroundResource(R.drawable.bg_filter_list);
				wheel1Shade.setVisibility(View.INVISIBLE);
			} else if (itemPosition == 22
					&& which == 0 && filterCount > 3) {
				choiceWheel2
						.setBackgroundResource(R.drawable.bg_goods_filter_choiceslist);
				wheel2Shade.setVisibility(View.VISIBLE);
				choiceWheel3.setBackgroundResource(R.drawable.bg_filter_list);
				wheel3Shade.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.choice_wheel3:
			if (itemPosition == 21
					&& which == 0) {
				choiceWheel3
						.setBackgroundResource(R.drawable.bg_goods_filter_choiceslist);
				wheel3Shade.setVisibility(View.VISIBLE);
				choiceWheel2.setBackgroundResource(R.drawable.bg_filter_list);
				wheel2Shade.setVisibility(View.INVISIBLE);
			} else if (itemPosition == 22
					&& which == 0 && filterCount > 4) {
				choiceWheel3
						.setBackgroundResource(R.drawable.bg_goods_filter_choiceslist);
				wheel3Shade.setVisibility(View.VISIBLE);
				choiceWheel4.setBackgroundResource(R.drawable.bg_filter_list);
				wheel4Shade.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.choice_wheel4:
			if (itemPosition == 21
					&& which == 0) {
				choiceWheel4
						.setBackgroundResource(R.drawable.bg_goods_filter_choiceslist);
				wheel4Shade.setVisibility(View.VISIBLE);
				choiceWheel3.setBackgroundResource(R.drawable.bg_filter_list);
				wheel3Shade.setVisibility(View.INVISIBLE);
			}
			break;
		}
	}

	/**
	 * 选择其中的1个步骤
	 * 
	 * @param wheelId
	 *            WheelListView的id
	 * @param string
	 *            具体的选择的string
	 * @param valuePosition
	 *            选择的string的位置
	 * @param isZero
	 *            是不是全部的
	 * @param mTouchUp
	 *            是不是在触摸改变
	 */
	private void onItemSelected(int wheelId, String string, int valuePosition, boolean isZero, boolean mTouchUp) {
		// Each case stores the display name and the mapped value in the slot whose index matches
		// the wheel (brand 0, wheels 1 to 4). valuePosition indexes that slot's valueMaps list,
		// where entry 0 is the "all" map. For example, picking "X" at position 3 on the brand
		// wheel sets selectedNames[0] to "X" and selectedValues[0] to valueMaps[0][3].get("X").
		// When isZero is set, the lookup key is "", which the leading "all" map does not contain,
		// so at position 0 the value slot becomes null; finishWithResult skips null values just
		// like empty ones.
		switch (wheelId) {
		case R.id.brands_wheel:
			if (!isZero) {
				selectedBrand = string;
			} else {
				selectedBrand = "";
			}
			selectedNames.set(0, selectedBrand);
			selectedValues.set(0, valueMaps.get(0).get(valuePosition)
					.get(selectedBrand));
			// A pick confirmed by touch finishes at once with exeFilter false and does not refresh
			// the activity's filter text.
			if (mTouchUp) {
				finishWithResult(false);
				return;
			}
			break;
		case R.id.choice_wheel1:
			if (!isZero) {
				selectedChoice1 = string;
			} else {
			
				selectedChoice1 = "";
			}
			selectedNames.set(1, selectedChoice1);
			selectedValues.set(1, valueMaps.get(1).get(valuePosition)
					.get(selectedChoice1));
			if (mTouchUp) {
				finishWithResult(false);
				return;
			}
			break;
		case R.id.choice_wheel2:
			if (!isZero) {
				selectedChoice2 = string;
			} else {
				selectedChoice2 = "";
			}
			selectedNames.set(2, selectedChoice2);
			selectedValues.set(2, valueMaps.get(2).get(valuePosition)
					.get(selectedChoice2));
			if (mTouchUp) {
				finishWithResult(false);
				return;
			}
			break;
		case R.id.choice_wheel3:
			if (!isZero) {
				selectedChoice3 = string;
			} else {
				selectedChoice3 = "";
			}
			selectedNames.set(3, selectedChoice3);
			selectedValues.set(3, valueMaps.get(3).get(valuePosition)
					.get(selectedChoice3));
			if (mTouchUp) {
				finishWithResult(false);
				return;
			}
			break;
		case R.id.choice_wheel4:
			if (!isZero) {
				selectedChoice4 = string;
			} else {
				selectedChoice4 = "";
			}
			selectedNames.set(4, selectedChoice4);
			selectedValues.set(4, valueMaps.get(4).get(valuePosition)
					.get(selectedChoice4));
			if (mTouchUp) {
				finishWithResult(false);
				return;
			}
			break;
		default:
			// A wheel id not listed above changes nothing and does not refresh the filter text.
			return;
		}
		((GoodsFilterActivity) getActivity()).updateFilterText(selectedNames);
	}

	/**
	 * 初始化各个小view
	 * 
	 * @param contentView
	 * @param count
	 */
	private void initViews(View contentView, int count) {
		// size 个“”
		selectedNames.add(selectedBrand);
		selectedNames.add(selectedChoice1);
		selectedNames.add(selectedChoice2);
		selectedNames.add(selectedChoice3);
		selectedNames.add(selectedChoice4);
		// Gives both lists exactly five slots, one per wheel. onItemSelected and onClick write
		// with set(), which needs these slots to exist, so initViews must run before any wheel
		// callback or reset.
		for (int i = 0; i < 5; i++) {
			selectedValues.add("");
		}
		// 重置按钮的布局
		resetButton = (TextView) contentView.findViewById(R.id.reset);
		setScaledTextSize(40.0F, resetButton);
		layoutView(200, 100, resetButton);
		resetButton.setOnClickListener(this);

		// 标题提示栏的尺寸和边距
		titleLine = (FrameLayout) contentView.findViewById(R.id.title_line_framelayout);
		layoutView(Integer.MIN_VALUE, 80, titleLine);
		layoutViewMargins(Integer.MIN_VALUE, Integer.MIN_VALUE, 210,
				Integer.MIN_VALUE, titleLine);

		// 顶部阴影图
		topShadow = (FrameLayout) contentView.findViewById(R.id.top_shadow);
		topShadow.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.decodeResource(R.drawable.filter_top_shadow)));

		// 底部阴影图
		bottomShadow = (FrameLayout) contentView.findViewById(R.id.bottom_shadow);
		bottomShadow.setBackgroundDrawable(new BitmapDrawable(BitmapUtil.decodeResource(R.drawable.filter_bottom_shadow)));

		// 所有选项的背景布局
		FrameLayout choicesLayout = (FrameLayout) contentView.findViewById(R.id.choices_framelayout);
		layoutViewMargins(50, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, choicesLayout);

		// 品牌阴影图
		wheel0Shade = (FrameLayout) contentView.findViewById(R.id.choice_wheel0_shade);
		wheel0Shade.setVisibility(View.INVISIBLE);

		// 品牌筛选面板WheelListView
		brandsWheel = (WheelListView) contentView.findViewById(R.id.brands_wheel);
		layoutView(305, Integer.MIN_VALUE, brandsWheel);
		layoutView(305, Integer.MIN_VALUE, wheel0Shade);
		// Each init method returns early when setFilters produced no list for its slot. That wheel
		// then has no adapter and no controller, which is why the controller fields are checked
		// for null below and in onClick.
		initBrandsWheel();

		// 选项1阴影图
		wheel1Shade = (FrameLayout) contentView.findViewById(R.id.choice_wheel1_shade);
		wheel1Shade.setVisibility(View.VISIBLE);

		// 选项1筛选面板WheelListView
		choiceWheel1 = (WheelListView) contentView.findViewById(R.id.choice_wheel1);
		layoutView(305, Integer.MIN_VALUE, choiceWheel1);
		layoutView(305, Integer.MIN_VALUE, wheel1Shade);
		layoutViewMargins(0, Integer.MIN_VALUE, Integer.MIN_VALUE,Integer.MIN_VALUE, choiceWheel1);
		initChoiceWheel1();

		// 选项2阴影图
		wheel2Shade = (FrameLayout) contentView.findViewById(R.id.choice_wheel2_shade);
		wheel2Shade.setVisibility(View.VISIBLE);

		// 选项2筛选面板WheelListView
		choiceWheel2 = (WheelListView) contentView.findViewById(R.id.choice_wheel2);
		layoutView(305, Integer.MIN_VALUE, choiceWheel2);
		layoutView(305, Integer.MIN_VALUE, wheel2Shade);
		layoutViewMargins(0, Integer.MIN_VALUE, Integer.MIN_VALUE,Integer.MIN_VALUE, choiceWheel2);
		initChoiceWheel2();

		// 选项3阴影图
		wheel3Shade = (FrameLayout) contentView.findViewById(R.id.choice_wheel3_shade);
		wheel3Shade.setVisibility(View.VISIBLE);

		// 选项3筛选面板WheelListView
		choiceWheel3 = (WheelListView) contentView.findViewById(R.id.choice_wheel3);
		layoutView(305, Integer.MIN_VALUE, choiceWheel3);
		layoutView(305, Integer.MIN_VALUE, wheel3Shade);
		layoutViewMargins(0, Integer.MIN_VALUE, Integer.MIN_VALUE,Integer.MIN_VALUE, choiceWheel3);
		initChoiceWheel3();

		// 选项4阴影图
		wheel4Shade = (FrameLayout) contentView.findViewById(R.id.choice_wheel4_shade);
		wheel4Shade.setVisibility(View.VISIBLE);

		// 选项4筛选面板WheelListView
		choiceWheel4 = (WheelListView) contentView.findViewById(R.id.choice_wheel4);
		layoutView(305, Integer.MIN_VALUE, choiceWheel4);
		layoutView(340, Integer.MIN_VALUE, wheel4Shade);
		layoutViewMargins(0, Integer.MIN_VALUE, Integer.MIN_VALUE,
				Integer.MIN_VALUE, choiceWheel4);
		initChoiceWheel4();

		// 根据筛选面板数量变更布局和面板的数值
		if (count == 5) {
			layoutViewMargins(110, Integer.MIN_VALUE, 200,
					Integer.MIN_VALUE, resetButton);
		} else {
			layoutViewMargins(110, Integer.MIN_VALUE, 200,
					Integer.MIN_VALUE, resetButton);
			// The title line width grows by 305 for each filter; for example, three filters give
			// 915.
			layoutView(count * 305, 80, titleLine);
			// The cases have no break, so each one falls through to those below it. A count of 2
			// hides wheels 2, 3 and 4, and a count of 0 or -1 hides all five. A count above 5
			// matches no case, so no wheel is hidden.
			switch (count) {
			case -1:
			case 0:
				brandsWheel.setVisibility(View.GONE);
			case 1:
				choiceWheel1.setVisibility(View.GONE);
			case 2:
				choiceWheel2.setVisibility(View.GONE);
			case 3:
				choiceWheel3.setVisibility(View.GONE);
			case 4:
				choiceWheel4.setVisibility(View.GONE);
			}
		}
		// Moves focus to the brand wheel only if it received a controller, that is, only if slot 0
		// has values.
		if (brandsController != null) {
			brandsController.focusWheel();
		}
	}

	/**
	 * Maps each Value to its description in order, and replaces a null or empty description with
	 * "". This keeps the position of every name lined up with the map that toValueMaps builds at
	 * the same index.
	 */
	private List<String> toDescList(ArrayList<Value> values) {
		String tempStr = "";
		List<String> dataStr = new ArrayList<String>();
		for (Value value : values) {
			tempStr = value.getValueDesc();
			if (TextUtils.isEmpty(tempStr)) {
				tempStr = "";
			}
			dataStr.add(tempStr);
		}

		return dataStr;
	}

	/**
	 * 品牌筛选面板初始化数值
	 */
	private void initBrandsWheel() {
		// Slot 0 always feeds the brand wheel, whichever filter it came from; brandIndex only
		// affects the order of values in finishWithResult.
		if (valueNames == null || valueNames.get(0) == null) {
			return;
		}
		brandsAdapter = new WheelAdapter(getActivity(), valueNames
				.get(0), // wheel0
				ScreenUtil.toHeightPx(100));
		brandsAdapter.setTextColor(Color.WHITE);
		brandsWheel.setAdapter(brandsAdapter);// 设置wheel的adapter
		brandsController = new WheelController(getActivity(), brandsWheel);
		brandsAdapter.setColors(colors);
		// 添加点击监听器
		brandsAdapter.setListener((WheelAdapter.ClickListener) brandsController);
		brandsAdapter.setListener((WheelAdapter.SelectListener) brandsController);
		brandsAdapter.notifyDataSetChanged();// 通知adapter数据变化,更新数据界面
		brandsController.setChoiceListener(new WheelController.ChoiceListener() {// 设置用户选择项变化的监听器

					@Override
					public void onMove(int itemPosition,
							int which) {
						updateShades(R.id.brands_wheel, itemPosition, which);
					}

					@Override
					public void onChoose(String string,
							int valuePosition, boolean isZero,
							boolean mTouchUp) {
						onItemSelected(R.id.brands_wheel, string,
								valuePosition, isZero, mTouchUp);
					}
				});
	}

	/**
	 * Turns each Value into a single-entry map from its description to its value, in list order,
	 * so that after the leading "all" entry, map p lines up with name p. Returns null for a null
	 * list.
	 */
	private List<Map<String, String>> toValueMaps(ArrayList<Value> values) {
		String tempStr = "";
		String valueStr = "";
		if (values == null) {
			return null;
		}
		List<Map<String, String>> dataStr = new ArrayList<Map<String, String>>();
		for (Value value : values) {
			tempStr = value.getValueDesc();
			valueStr = value.getValue();

			Map<String, String> map = new HashMap<String, String>();
			map.put(tempStr, valueStr);

			dataStr.add(map);
		}

		return dataStr;
	}

	/**
	 * 选项1筛选面板初始化数值
	 */
	private void initChoiceWheel1() {
		if (valueNames == null || valueNames.get(1) == null) {
			return;
		}
		wheel1Adapter = new WheelAdapter(getActivity(), valueNames
				.get(1), // wheel1
				ScreenUtil.toHeightPx(100));
		wheel1Adapter.setTextColor(Color.WHITE);
		wheel1Adapter.setSelectedTextColor(Color.WHITE);
		choiceWheel1.setAdapter(wheel1Adapter);// 设置wheel的adapter
		wheel1Controller = new WheelController(getActivity(), choiceWheel1);
		// 添加点击监听器
		wheel1Adapter.setListener((WheelAdapter.ClickListener) wheel1Controller);
		wheel1Adapter.setListener((WheelAdapter.SelectListener) wheel1Controller);
		wheel1Adapter.notifyDataSetChanged();// 通知adapter数据变化,更新数据界面
		wheel1Controller.setChoiceListener(new WheelController.ChoiceListener() {

			@Override
			public void onMove(int itemPosition, int which) {
				updateShades(R.id.choice_wheel1, itemPosition, which);
			}

			@Override
			public void onChoose(String string, int valuePosition, boolean isZero,
					boolean mTouchUp) {
				onItemSelected(R.id.choice_wheel1, string, valuePosition,
						isZero, mTouchUp);
			}
		});
	}

	/**
	 * 选项2筛选面板初始化数值
	 */
	private void initChoiceWheel2() {
		if (valueNames == null || valueNames.get(2) == null) {
			return;
		}
		wheel2Adapter = new WheelAdapter(getActivity(), valueNames
				.get(2), // wheel2
				ScreenUtil.toHeightPx(100));
		wheel2Adapter.setTextColor(Color.WHITE);
		wheel2Adapter.setSelectedTextColor(Color.WHITE);
		choiceWheel2.setAdapter(wheel2Adapter);// 设置wheel的adapter
		wheel2Controller = new WheelController(getActivity(), choiceWheel2);
		// 添加点击监听器
		wheel2Adapter.setListener((WheelAdapter.ClickListener) wheel2Controller);
		wheel2Adapter.setListener((WheelAdapter.SelectListener) wheel2Controller);
		wheel2Adapter.notifyDataSetChanged();// 通知adapter数据变化,更新数据界面
		wheel2Controller.setChoiceListener(new WheelController.ChoiceListener() {
			@Override
			public void onMove(int itemPosition, int which) {
				updateShades(R.id.choice_wheel2, itemPosition, which);
			}

			@Override
			public void onChoose(String string, int valuePosition, boolean isZero,
					boolean mTouchUp) {
				onItemSelected(R.id.choice_wheel2, string, valuePosition,
						isZero, mTouchUp);
			}
		});
	}

	/**
	 * 选项3筛选面板初始化数值
	 */
	private void initChoiceWheel3() {
		if (valueNames == null || valueNames.get(3) == null) {
			return;
		}
		wheel3Adapter = new WheelAdapter(getActivity(), valueNames
				.get(3), // wheel3
				ScreenUtil.toHeightPx(100));
		wheel3Adapter.setTextColor(Color.WHITE);
		wheel3Adapter.setSelectedTextColor(Color.WHITE);
		choiceWheel3.setAdapter(wheel3Adapter);// 设置wheel的adapter
		wheel3Controller = new WheelController(getActivity(), choiceWheel3);
		// 添加点击监听器
		wheel3Adapter.setListener((WheelAdapter.ClickListener) wheel3Controller);
		wheel3Adapter.setListener((WheelAdapter.SelectListener) wheel3Controller);
		wheel3Adapter.notifyDataSetChanged();// 通知adapter数据变化,更新数据界面
		wheel3Controller.setChoiceListener(new WheelController.ChoiceListener() {

			@Override
			public void onMove(int itemPosition, int which) {
				updateShades(R.id.choice_wheel3, itemPosition, which);
			}

			@Override
			public void onChoose(String string, int valuePosition, boolean isZero,
					boolean mTouchUp) {
				onItemSelected(R.id.choice_wheel3, string, valuePosition,
						isZero, mTouchUp);
			}
		});
	}

	/**
	 * 选项4筛选面板初始化数值
	 */
	private void initChoiceWheel4() {
		if (valueNames == null || valueNames.get(4) == null) {
			return;
		}
		wheel4Adapter = new WheelAdapter(getActivity(), valueNames.get(4), // wheel4
				ScreenUtil.toHeightPx(100));
		wheel4Adapter.setTextColor(Color.WHITE);
		wheel4Adapter.setSelectedTextColor(Color.WHITE);
		choiceWheel4.setAdapter(wheel4Adapter);// 设置wheel的adapter
		wheel4Controller = new WheelController(getActivity(), choiceWheel4);
		// 添加点击监听器
		wheel4Adapter.setListener((WheelAdapter.ClickListener) wheel4Controller);
		wheel4Adapter.setListener((WheelAdapter.SelectListener) wheel4Controller);
		wheel4Adapter.notifyDataSetChanged();// 通知adapter数据变化,更新数据界面
		wheel4Controller.setChoiceListener(new WheelController.ChoiceListener() {
			@Override
			public void onMove(int itemPosition, int which) {
				updateShades(R.id.choice_wheel4, itemPosition, which);
			}

			@Override
			public void onChoose(String string, int valuePosition, boolean isZero,
					boolean mTouchUp) {
				onItemSelected(R.id.choice_wheel4, string, valuePosition,
						isZero, mTouchUp);
			}
		});
	}

	public int setFilters(ArrayList<Filter> filters) {
		if (filters == null) {
			return -1;
		}
		// This local count hides the field and caps the number of wheels at five. For example,
		// seven filters fill slots 0 to 4, but the method still returns 7.
		int filterCount = filters.size(); // 挂件的数量
		if (filterCount > 5) {
			filterCount = 5;
		}
		// 品牌排在第一个
		for (int i = 0; i < filterCount; i++) {
			Filter filter = filters.get(i);
			String fieldNameDesc = filter.getFieldNameDesc();
			filter.getFieldName();
			if (fieldNameDesc != null && fieldNameDesc.equals("品牌")) {
				this.brandIndex = i;
				break;
			}
		}

		for (int i = 0; i < filterCount; i++) {
			Filter f = filters.get(i);
			String fieldNameDesc = f.getFieldNameDesc();
			String fieldName = f.getFieldName();
			this.fieldDescs.add(fieldNameDesc);
			this.fieldNames.add(fieldName);
			// Slot layout: position 0 is "全部" plus the description, with value "", and positions 1
			// onward follow the filter's values. So wheel position p reads entry p of both lists.
			List<String> nams = new ArrayList<String>();
			List<Map<String, String>> valuess = new ArrayList<Map<String, String>>();
			// 填充名字
			nams.add("全部" + fieldNameDesc);
			nams.addAll(toDescList(f.getValues()));
			// 填充值
			Map<String, String> map = new HashMap<String, String>();
			map.put("全部" + fieldNameDesc, "");
			valuess.add(map);
			valuess.addAll(toValueMaps(f.getValues()));
			valueNames.put(i, nams);
			valueMaps.put(i, valuess);
		}
		// Returns the uncapped size; onCreateView stores it in the filterCount field.
		return filters.size();
	}

	@Override
	public void onFilterClosed() {
		this.finishWithResult(true);
	}

	/**
	 * exeFilter is sent as return_isBackPressed: it is true when the host reports the panel closed
	 * and false after a touch pick.
	 */
	public void finishWithResult(boolean exeFilter) {
		Intent intent = new Intent();
		// 显示的值
		StringBuffer filterDescs = new StringBuffer();
		StringBuffer storageFilterValues = new StringBuffer();// 要保存起来的过滤条件
		String last = ""; // 使得品牌值为最后一个
		
		// The display text joins the non-empty names of all five slots with "+". For example,
		// names X, "", Red, "", "" give "X+Red" once the trailing "+" is removed.
		for (int i = 0; i < selectedNames.size(); i++) {
			if(!selectedNames.get(i).equals("")){
				filterDescs.append(selectedNames.get(i)+ "+");
			}
		}
		if (filterDescs.length() > 0 && filterDescs.charAt(filterDescs.length() -1 )== '+') {
			filterDescs.deleteCharAt(filterDescs.length() -1 );
		}
		
		// Values are collected only for the slots that have a filter, separated by commas, with
		// the brand value held back and added last. With brandIndex 0 and values b, "", c, the
		// loop builds "c," and then the append gives "c,b". With no brand value, "c," loses its
		// trailing comma and becomes "c".
		for (int i = 0; i < fieldNames.size(); i++) {
			if ((null != selectedValues.get(i)) && !selectedValues.get(i).equals("")) {
				if (i == this.brandIndex) {
					last = selectedValues.get(this.brandIndex);
				} else {
					storageFilterValues.append(selectedValues.get(i) + ",");
				}
			}
		}
		storageFilterValues.append(last);
		if (storageFilterValues.length() > 0 && storageFilterValues.charAt(storageFilterValues.length() -1 )== ',') {
			storageFilterValues.deleteCharAt(storageFilterValues.length() -1 );
		}
		// 判断是否有作用的过滤条件
		boolean has = false;
		// has becomes true if any of the five slots holds a non-empty value; otherwise the result
		// carries an empty filter value.
		for (int m = 0; m < selectedValues.size(); m++) {
			if (!TextUtils.isEmpty(selectedValues.get(m))) {
				has = true;
			}
		}

		if (has) {// 执行过滤过程
			intent.putExtra("return_filter_value", storageFilterValues.toString());
		} else {
			intent.putExtra("return_filter_value", "");
		}
		intent.putExtra("return_filter_desc", filterDescs.toString());
		intent.putExtra("return_isBackPressed", exeFilter);
		// Sets the result before finishing, so the caller receives these extras along with
		// RESULT_OK.
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		brandsWheel.resetPosition();
		choiceWheel1.resetPosition();
		choiceWheel2.resetPosition();
		choiceWheel3.resetPosition();
		choiceWheel4.resetPosition();
		for (int i = 0; i < 5; i++) {
			selectedNames.set(i, "");
			selectedValues.set(i, "");
		}
		((GoodsFilterActivity) getActivity()).updateFilterText(selectedNames);
		if (brandsController != null) {
			this.brandsController.reset();
		}
		if (wheel1Controller != null) {
			this.wheel1Controller.reset();
		}
		if (wheel2Controller != null) {
			this.wheel2Controller.reset();
		}
		if (wheel3Controller != null) {
			this.wheel3Controller.reset();

		}
		if (wheel4Controller != null) {
			this.wheel4Controller.reset();
		}
		if (brandsController != null) {
			brandsController.focusWheel();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragment_goods_filter,
				null);
		// Filters must be loaded before initViews, because initViews builds the wheels from
		// valueNames and hides wheels based on filterCount. With no filters, filterCount stays 0
		// and all five wheels are hidden.
		if (((GoodsFilterActivity) getActivity()).getFilters() != null) {
			filterCount = setFilters(((GoodsFilterActivity) getActivity()).getFilters());
		}
		((GoodsFilterActivity) getActivity()).setFilterListener(this);
		initViews(contentView, filterCount);
		return contentView;
	}

}
