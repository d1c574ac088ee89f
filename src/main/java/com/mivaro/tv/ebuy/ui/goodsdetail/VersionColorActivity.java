/*
 * Lets the user pick a goods variant from a list in one or two rounds and hands the matching
 * product back to the calling screen. onCreate reads a parcel holding a color map, a version map
 * and a list of variant rows, and initUI chooses which map is listed first from the first measure
 * name. Each click narrows mVersionColorList through doFilter. When a second measure is given, the
 * second round greys out options that no remaining row has. returnDetail then returns the first
 * remaining row's product with result code 4101 and finishes.
 */
package com.mivaro.tv.ebuy.ui.goodsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.SuningEBuyActivity;
import com.mivaro.tv.ebuy.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VersionColorActivity extends SuningEBuyActivity implements
		AdapterView.OnItemClickListener {
	public Button button;
	public LinearLayout colorLayout, versionLayout;
	public RadioGroup colorRG, versonRG;
	private ListView mListView;
	private LayoutInflater mInflater;
	private Map<String, String> mColorMap, mVersionMap;
	private Map<String, String> firstSelectMap, secondSelectMap;
	/**
	 * Values stored under measure_tag_clickable on each row view and read back in onItemClick
	 * during the second round.
	 */
	private static final String CLICKABLE = "clickable";
	private static final String UNCLICKABLE = "unclickable";
	private ColorVersionParcel cvp;
	private List<Map<String, String>> mVersionColorList;
	/**
	 * Parallel arrays filled from one map: tag holds the ids and choice the display names at the
	 * same positions.
	 */
	private String[] choice;
	private String[] tag;
	private String firstMeasure;
	private String secondMeasure;
	// 1 while the first measure is being chosen, 2 while the second one is
	private int goRound = 1;
	/**
	 * Second-measure ids of the rows left after the first round; an id repeats once per row that
	 * carries it.
	 */
	private List<String> conditionList;
	private float scale;
	private LinearLayout chooseVersionLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		scale = TextUtil.getWindowScale();
		mInflater = LayoutInflater.from(this);
		setContentView(R.layout.activity_detail_version);
		setWindow();
		Intent i = getIntent();
		cvp = (ColorVersionParcel) i.getParcelableExtra("List");
		// firstMeasure must be non-null, because initUI calls equals on it.
		firstMeasure = i.getExtras().getString("FirstMeasure");
		secondMeasure = i.getExtras().getString("SecondMeasure");
		mColorMap = cvp.mColorMap;
		mVersionMap = cvp.mVersionMap;
		mVersionColorList = cvp.mVersionColorList;
		initUI();
	}

	private void setWindow() {
		chooseVersionLayout = (LinearLayout) findViewById(R.id.choose_version_layout);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(TextUtil.formateTextSize("700", "WIDTH"), LinearLayout.LayoutParams.MATCH_PARENT);
		chooseVersionLayout.setLayoutParams(lp);
	}

	private void initUI() {
		mListView = (ListView) findViewById(R.id.detail_version_listview);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ll.setMargins(TextUtil.formateTextSize(162, "WIDTH"), TextUtil.formateTextSize(144, "HEIGHT"), 0, 0);
		mListView.setLayoutParams(ll);
		mListView.setSelector(R.drawable.detail_citychoose_listview_item);
		// Only the exact value "colorId" lists colors first; any other value lists versions first.
		if (firstMeasure.equals("colorId")) {
			firstSelectMap = mColorMap;
			secondSelectMap = mVersionMap;
		} else {
			firstSelectMap = mVersionMap;
			secondSelectMap = mColorMap;
		}
		// A null condition list enables every row and sets no clickable tag, which the first round
		// never reads.
		setListViewAdapter(firstSelectMap, null);
	}

	private void setListViewAdapter(Map<String, String> selectMap,
			final List<String> conditionList) {
		choice = new String[selectMap.size()];
		tag = new String[selectMap.size()];
		// Relies on keySet and values of the same map iterating in one order, so tag[i] is the id
		// of choice[i].
		selectMap.keySet().toArray(tag);
		selectMap.values().toArray(choice);
		BaseAdapter listviewAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return choice.length;
			}

			@Override
			public Object getItem(final int position) {
				return position;
			}

			@Override
			public long getItemId(final int position) {
				return position;
			}

			@Override
			public View getView(final int position, final View convertView,
					final ViewGroup parent) {
				// A fresh row is inflated on every call, so no tag or colour state carries over
				// from a previous row.
				View view = mInflater.inflate(R.layout.list_item_area, null);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(TextUtil.formateTextSize(370, "WIDTH"), TextUtil.formateTextSize(65, "HEIGHT"));
				view.setLayoutParams(lp);
				view.setBackgroundResource(R.drawable.choose_city_btn);
				TextView tv = (TextView) view.findViewById(R.id.area_name);
				tv.setPadding(TextUtil.getWidthSize(15), 0, TextUtil.getWidthSize(15), 0);
				view.setTag(R.string.measure_tag_condition, tag[position]);
				// A row starts grey and UNCLICKABLE and is re-enabled if its id appears in
				// conditionList. With conditionList ["v1","v1","v3"], the row tagged "v3" turns
				// white and CLICKABLE, while "v2" stays grey.
				if (conditionList != null) {
					view.setTag(R.string.measure_tag_clickable, UNCLICKABLE);
					view.setBackgroundResource(R.drawable.button_364x64_2_gray);
					tv.setTextColor(getResources().getColor(R.color.graycolor));
					int size = conditionList.size(), location = 0;
					for (; location < size; location++) {
						if (tag[position].equals(conditionList
								.get(location))) {
							tv.setTextColor(getResources().getColor(
									R.color.white));
							view.setBackgroundResource(R.drawable.choose_city_btn);
							view.setTag(R.string.measure_tag_clickable,
									CLICKABLE);
						}
					}
				}
				tv.setText(choice[position]);
				// Rows are not focusable, so the ListView keeps key focus and delivers item clicks
				// itself.
				view.setFocusable(false);
				return view;
			}
		};
		mListView.setAdapter(listviewAdapter);
		mListView.setOnItemClickListener(this);
		listviewAdapter.notifyDataSetChanged();
		mListView.requestFocus();
	}

	private void returnDetail(final String productId,
			final String partNumber) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("productId", productId);
		bundle.putString("partNumber", partNumber);
		String color = null;
		// The first remaining row's ids are mapped to display names, and those names are sent
		// under the "colorId" and "versionId" keys. An empty mVersionColorList would make get(0)
		// throw here.
		if ((mColorMap != null && mColorMap.size() != 0)) {
			String colorKey = mVersionColorList.get(0).get("colorId");
			color = mColorMap.get(colorKey);
		}
		String version = null;
		if (mVersionMap != null && mVersionMap.size() != 0) {
			String versionKey = mVersionColorList.get(0).get("versionId");
			version = mVersionMap.get(versionKey);
		}
		bundle.putString("colorId", color);
		bundle.putString("versionId", version);
		intent.putExtras(bundle);
		setResult(4101, intent);
		finish();
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Back finishes without setResult, so the caller gets no product data.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		String condition = (String) view
				.getTag(R.string.measure_tag_condition);
		String clickable = (String) view.getTag(R.string.measure_tag_clickable);
		// With a single measure, one click filters the rows and returns the first match at once.
		if (secondMeasure == null) {
			doFilter(condition, firstMeasure);
			String productId = mVersionColorList.get(0).get("productId");
			String partNumber = mVersionColorList.get(0).get("partNumber");
			returnDetail(productId, partNumber);
		} else if (secondMeasure != null && goRound == 1) {
			// goRound moves to 2 before filtering, so the next click is handled as the second
			// round.
			goRound++;
			doFilter(condition, firstMeasure);
			int size = mVersionColorList.size();
			conditionList = new ArrayList<String>();
			int location = 0;
			// Collects the second-measure id of each row that survived the first filter;
			// setListViewAdapter uses these ids to enable rows.
			for (; location < size; location++) {
				conditionList.add(mVersionColorList.get(location).get(
						secondMeasure));
			}
			setListViewAdapter(secondSelectMap, conditionList);
		}
		else if (secondMeasure != null && goRound == 2
				&& clickable.equals(CLICKABLE)) {
			doFilter(condition, secondMeasure);
			String productId = mVersionColorList.get(0).get("productId");
			String partNumber = mVersionColorList.get(0).get("partNumber");
			returnDetail(productId, partNumber);
		}
		else if (secondMeasure != null && goRound == 2
				&& clickable.equals(UNCLICKABLE)) {
			// Grey rows only show an out-of-stock toast and leave the selection unchanged.
			displayToast("这个匹配项的商品没有货！");
			return;
		}
	}

	/**
	 * Keeps the rows whose value under conditionMeasureName equals condition. A row lacking that
	 * key makes equals throw on null. Example: rows with colorId c1, c2, c1 filtered by c1 leave
	 * two rows.
	 */
	private void doFilter(String condition, String conditionMeasureName) {
		List<Map<String, String>> versionColorList = new ArrayList<Map<String, String>>();
		int size = mVersionColorList.size();
		int i = 0;
		Map<String, String> map;
		for (; i < size; i++) {
			map = mVersionColorList.get(i);
			if (map.get(conditionMeasureName).equals(condition)) {
				versionColorList.add(map);
			}
		}
		mVersionColorList = null;
		// The narrowed list replaces the field, so filters add up across rounds and returnDetail
		// reads the result.
		mVersionColorList = versionColorList;
	}
}
