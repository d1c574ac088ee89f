package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.mivaro.tv.ebuy.model.HomePicture;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.volley.LoadImageUtil;

import java.util.List;

/**
 * 首页推荐图的缩略图条：每格一张推荐图的缩略图
 */
@SuppressWarnings("deprecation")
public class ThumbnailAdapter extends BaseListAdapter<HomePicture> {

	private final Context context;

	public ThumbnailAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the thumbnails, and null leaves the strip empty. No refresh is triggered here.
	 */
	public void setPictures(List<HomePicture> pictures) {
		clear();
		addAll(pictures);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			// Gallery.LayoutParams are used because the cells live in a Gallery. 240x135 is a 16:9
			// thumbnail on the 1920x1080 grid.
			image.setLayoutParams(new Gallery.LayoutParams(ScreenUtil.toWidthPx(240), ScreenUtil.toHeightPx(135)));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		LoadImageUtil.loadImageUrl(image, getItem(position).getPicturesrc(), 0);
		return image;
	}
}
