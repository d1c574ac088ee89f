/*
 * Shows selectable versions as one-line cards and reuses recycled rows through a VersionViewHolder
 * kept in the view tag. The row whose version id equals versionId gets a check icon and a
 * scrolling marquee title; other rows hide the icon and end the title with an ellipsis. A click
 * stores the position in selectedPosition and tells the listener. The next time that row is bound,
 * it requests focus.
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
import com.mivaro.tv.ebuy.util.AppUtils;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.widget.AlwaysMarqueeTextView;

public class VersionAdapter extends ImageAdapter<VersionItem> {
	
	private int itemWidth;
	private int itemHeight;
	private VersionClickListener itemClickListener;
	/**
	 * Public and set on click. getView uses it to return focus to the last clicked row.
	 */
	public int selectedPosition = -1;
	
	/**
	 * Id of the chosen version. The check is matched by id, not by position.
	 */
	private String versionId; 

	public VersionAdapter(Context context, String versionId) {
		super(context);
		this.versionId = versionId;
		
		// Row size is worked out once from the design size of 240 by 80.
		itemWidth = ScreenUtil.toWidthPx(240);
		itemHeight = ScreenUtil.toHeightPx(80);
	}

	public void setItemClickListener(VersionClickListener itemClickListener){
		this.itemClickListener = itemClickListener;
	}
	
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		VersionViewHolder holder = null;
		// Only a new view is inflated and scaled. A recycled view keeps its setup and gets its
		// holder back from the tag.
		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.item_param_choose, null);
			view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
			view.setFocusable(true);
			holder = new VersionViewHolder();
			holder.titleView = (AlwaysMarqueeTextView) view.findViewById(R.id.param_choose);
			setScaledTextSize(32, holder.titleView);
			holder.titleView.setLines(1);
			holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
			holder.checkIcon = (ImageView) view.findViewById(R.id.param_choose_icon);
			setScaledSize(59, 58, holder.checkIcon);
			view.setTag(holder);
		}else{
			holder = (VersionViewHolder) view.getTag();
		}
		VersionItem item = getItem(position);
		holder.titleView.setText(item.getVersionNm());
		
		// A null or empty versionId checks no row.
		if(!TextUtils.isEmpty(versionId) && versionId.equals(item.getVersionId())){
			holder.checkIcon.setVisibility(View.VISIBLE);
			AppUtils.setMarquee(holder.titleView, true);//开启跑马灯效果
		}else{
			holder.checkIcon.setVisibility(View.GONE);
			AppUtils.setMarquee(holder.titleView, false);//不开启跑马灯效果
			holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
		}
		holder.titleView.setText(item.getVersionNm());
		
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				selectedPosition = position;
				if(itemClickListener != null) itemClickListener.onItemClick(view, position);
			}
		});
		
		// Requesting focus while binding keeps D-pad focus on the clicked row after the list is
		// redrawn.
		if(position == selectedPosition) {
			view.requestFocus();
		}
		
		return view;
	}

	
	public interface VersionClickListener{
		void onItemClick(View view, int position);
	}
	
	
	class VersionViewHolder{
		AlwaysMarqueeTextView titleView;
		ImageView checkIcon;
	}
}
