package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.tv.ebuy.model.Good;
import com.mivaro.tv.ebuy.util.ImageURIBuilder;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.volley.LoadImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表：每行 COLUMN_COUNT 个商品格子，格子的 tag 是 行号 * COLUMN_COUNT + 列号（即商品序号）。
 * setGoods 给出商品，initItems/resetItems 按商品重排行；点击、焦点变化通知 ItemListener。
 */
public class GoodsListAdapter extends BaseListAdapter<Good> {

	public static final int COLUMN_COUNT = 4;

	/**
	 * 商品格子的点击和焦点
	 */
	public interface ItemListener {
		void onItemClick(View view, int index, Good good);

		void onItemFocusChange(View view, int index, boolean hasFocus);
	}

	private final Context context;
	private final List<Good> goods = new ArrayList<Good>();
	private int rowCount;
	private GoodsListHeaderHelper headerHelper;
	private ItemListener itemListener;

	public GoodsListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 设置全部商品（null 表示没有），之后 initItems/resetItems 才按新商品分行
	 */
	public void setGoods(List<? extends Good> newGoods) {
		// Only the backing copy changes. list and rowCount stay as they are until resetItems.
		goods.clear();
		if (newGoods != null) {
			goods.addAll(newGoods);
		}
	}

	public int getGoodsCount() {
		return goods.size();
	}

	public void clearData() {
		goods.clear();
	}

	public void initItems() {
		resetItems();
	}

	/**
	 * 按当前商品重新分行
	 */
	public void resetItems() {
		clear();
		addAll(goods);
		// Rounds up. For example, 9 goods give (9 + 3) / 4 = 3 rows, and the last row holds one
		// goods cell.
		rowCount = (list.size() + COLUMN_COUNT - 1) / COLUMN_COUNT;
	}

	public void setHeaderHelper(GoodsListHeaderHelper headerHelper) {
		this.headerHelper = headerHelper;
	}

	public void setItemListener(ItemListener itemListener) {
		this.itemListener = itemListener;
	}

	private int headerRows() {
		return headerHelper == null ? 0 : 1;
	}

	@Override
	public int getCount() {
		return rowCount + headerRows();
	}

	@Override
	public int getItemViewType(int position) {
		// The header is type 1 and rows are type 0, so a header view is never handed back as a
		// row's convertView.
		return position < headerRows() ? 1 : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemChildCount() {
		return COLUMN_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position < headerRows()) {
			return headerHelper.getHeaderView(convertView, parent);
		}
		int row = position - headerRows();
		// With two view types, convertView here is always a row built below.
		LinearLayout rowView = (LinearLayout) convertView;
		if (rowView == null) {
			rowView = new LinearLayout(context);
			rowView.setOrientation(LinearLayout.HORIZONTAL);
			rowView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			for (int column = 0; column < COLUMN_COUNT; column++) {
				rowView.addView(newCell());
			}
		}
		for (int column = 0; column < COLUMN_COUNT; column++) {
			// Every cell is rebound, so a recycled row shows the goods of this row.
			bindCell((LinearLayout) rowView.getChildAt(column), row * COLUMN_COUNT + column);
		}
		return rowView;
	}

	private LinearLayout newCell() {
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER_HORIZONTAL);
		cell.setFocusable(true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.toWidthPx(340),
				ScreenUtil.toHeightPx(450));
		cell.setLayoutParams(params);
		ImageView picture = new ImageView(context);
		picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
		cell.addView(picture, new LinearLayout.LayoutParams(ScreenUtil.toWidthPx(320), ScreenUtil.toHeightPx(320)));
		TextView name = new TextView(context);
		name.setTextColor(Color.WHITE);
		name.setMaxLines(2);
		name.setEllipsize(TextUtils.TruncateAt.END);
		setTextSize(28, name);
		cell.addView(name);
		TextView price = new TextView(context);
		price.setTextColor(Color.WHITE);
		setTextSize(32, price);
		cell.addView(price);
		return cell;
	}

	private void bindCell(LinearLayout cell, final int index) {
		// The tag is the goods index with the header row not counted. Row 2, column 1 gives 2 * 4
		// + 1 = 9.
		cell.setTag(index);
		if (index >= list.size()) {
			// INVISIBLE rather than GONE keeps empty cells taking space, so a short last row stays
			// aligned with the columns above. Listeners are cleared so a recycled cell cannot
			// report a stale index.
			cell.setVisibility(View.INVISIBLE);
			cell.setOnClickListener(null);
			cell.setOnFocusChangeListener(null);
			return;
		}
		cell.setVisibility(View.VISIBLE);
		// An empty price is shown as "0".
		final Good good = list.get(index);
		LoadImageUtil.loadImageUrl((ImageView) cell.getChildAt(0),
				ImageURIBuilder.buildImgURI(good.getShopCode(), good.getPartnumber(), 1, "400"), 0);
		((TextView) cell.getChildAt(1)).setText(good.getGoodName());
		((TextView) cell.getChildAt(2)).setText(TextUtils.isEmpty(good.getPrice()) ? "0" : good.getPrice());
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemListener != null) {
					itemListener.onItemClick(v, index, good);
				}
			}
		});
		cell.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (itemListener != null) {
					itemListener.onItemFocusChange(v, index, hasFocus);
				}
			}
		});
	}
}
