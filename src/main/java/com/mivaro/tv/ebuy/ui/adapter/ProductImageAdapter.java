package com.mivaro.tv.ebuy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivaro.tv.ebuy.model.ImageBean;
import com.mivaro.tv.ebuy.util.ImageURIBuilder;
import com.mivaro.tv.ebuy.util.ScreenUtil;
import com.mivaro.tv.ebuy.util.volley.LoadImageUtil;

import java.util.List;

/**
 * 商品大图列表：每行一张商品图（按商品编码和图片序号取图）
 */
public class ProductImageAdapter extends BaseListAdapter<ImageBean> {

	private final Context context;

	public ProductImageAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Appends without clearing or refreshing, so call notifyDataSetChanged afterwards.
	 */
	public void addData(List<ImageBean> images) {
		addAll(images);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					ScreenUtil.toHeightPx(800)));
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		ImageBean bean = getItem(position);
		// The shop code is left empty. The image is picked by product code and the bean's picture
		// index, at size "800".
		LoadImageUtil.loadImageUrl(image, ImageURIBuilder.buildImgURI("", bean.getProductCode(), bean.getIndex(), "800"), 0);
		return image;
	}
}
