/*
 * Lists selectable versions as single-line text rows. The row whose version id equals versionCur
 * gets an icon and marquee scrolling. Unlike the other adapters here, it reuses convertView
 * through a ViewHolder tag, so every per-row property is set again on each bind. focusPosition
 * keeps the last clicked row, and getView asks for focus on that row when it is bound, so focus
 * can return to it after a redraw.
 */
package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.mivaro.tv.ebuy.R;
import com.mivaro.tv.ebuy.model.VersionItem;
import com.mivaro.tv.ebuy.util.CommonUtils;
import com.mivaro.tv.ebuy.utils.TextUtil;
import com.mivaro.tv.ebuy.util.widget.AlwaysMarqueeTextView;

public class VersionChooseAdapter extends BaseCachedListAdapter<VersionItem> {
	/**
	 * Written by the click handler. -1 means no row asks for focus.
	 */
	public int focusPosition = -1;
	private String versionCur;
	private ItemVersionClick itemVersionClick;
	private int mParamWidth;
	private int mParamHeight;

	public VersionChooseAdapter(Context context, String versionCur) {
		super(context);
		this.versionCur = versionCur;
		// Scaled once here and reused for every new row.
		mParamWidth = TextUtil.getWidthSize(240);
		mParamHeight = TextUtil.getHightSize(80);
	}

	public void setVersionCur(String versionCur) {
		this.versionCur = versionCur;
	}

	public void setOnItemClick(ItemVersionClick itemVersionClick) {
		this.itemVersionClick = itemVersionClick;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflating, sizing and holder setup happen only for new views. Reused views get the
		// holder back from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_param_choose, null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(mParamWidth,
					mParamHeight));
			convertView.setFocusable(true);
			holder = new ViewHolder();

			holder.tx = (AlwaysMarqueeTextView) convertView
					.findViewById(R.id.param_choose);
			setTextSize(32, holder.tx);
			holder.tx.setLines(1);
			holder.tx.setEllipsize(TextUtils.TruncateAt.END);

			holder.img = (ImageView) convertView
					.findViewById(R.id.param_choose_icon);
			setViewSize(59, 58, holder.img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final VersionItem item = getItem(position);
		holder.tx.setText(item.getVersionNm());

		// Rows are matched by version id, not by name. An empty or null versionCur marks no row.
		if (!TextUtils.isEmpty(versionCur)
				&& versionCur.equals(item.getVersionId())) {
			holder.img.setVisibility(View.VISIBLE);
			CommonUtils.setMarquee(holder.tx, true);
			holder.tx.setText(item.getVersionNm());
		} else {
			holder.img.setVisibility(View.GONE);
			CommonUtils.setMarquee(holder.tx, false);
			// END truncation is set again on every unmarked row, because a reused view may come
			// from the marked row.
			holder.tx.setEllipsize(TextUtils.TruncateAt.END);
			holder.tx.setText(item.getVersionNm());
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before the listener runs, so the clicked row asks for focus on its next
				// bind.
				focusPosition = position;
				if (itemVersionClick != null) {
					itemVersionClick.onItemClick(v, position);
				}
			}
		});

		// Only the row whose position equals focusPosition asks for focus when bound.
		if (position == focusPosition) {
			convertView.requestFocus();
		}
		return convertView;
	}

	class ViewHolder {
		AlwaysMarqueeTextView tx;
		ImageView img;
	}

	public interface ItemVersionClick {
		void onItemClick(View v, int position);
	}
}
