/*
 * Routes bitmaps that arrive later to the ImageView that currently shows a given position.
 * setImageBitmap registers a view in a shared set, tags it with its position id and shows a first
 * bitmap. onUpdateBitmap later finds the view whose tag equals the id and shows the bitmap it was
 * given. A view that is registered again under a new id gets its tag overwritten, so a late bitmap
 * for its old id finds no match and is dropped.
 */
package com.mivaro.tv.ebuy.ui.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.mivaro.tv.ebuy.SuningEBuyApplication;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 多个ImageView的优化器.
 * 
 * 每个ImageView以其位置作为tag登记,图片到达时只更新tag与位置一致的ImageView.
 */
public class CompRequestListImageViewOptimizer extends CompRequestListOptimizer {
	/**
	 * Holds at most one view per id, and lookup is a linear scan of the views' Integer tags.
	 */
	private Set<ImageView> mViewHolder = new HashSet<ImageView>();

	/**
	 * 把图片设置到位置为id的ImageView上.
	 */
	@Override
	public void onUpdateBitmap(int id, Bitmap bitmap) {
		if (mViewHolder != null && mViewHolder.size() > 0) {
			ImageView view = getImageView(mViewHolder, id);
			if (view != null && ((Integer) view.getTag()) == id) {
				view.setImageBitmap(bitmap);
			}
		}
	}

	public void setImageBitmap(ImageView view, int id, int reource) {
		Bitmap bitmap = BitmapFactory.decodeResource(SuningEBuyApplication.getInstance().getResources(), reource);
		setImageBitmap(view, id, bitmap);
	}

	public void setImageBitmap(ImageView view, int id, Bitmap bitmap) {
		if (view != null && bitmap != null && id >= 0) {
			ImageView mImageView = getImageView(mViewHolder, id);
			// A view joins the set directly while no registered view holds this id. Otherwise the
			// earlier view is dropped from the set and this view takes its place.
			if (mImageView == null) {
				view.setTag(id);
				mViewHolder.add(view);
			} else {
				mViewHolder.remove(mImageView);
				view.setTag(id);
				mViewHolder.add(view);
			}
			view.setImageBitmap(bitmap);
		}
	}

	private ImageView getImageView(Set<ImageView> holder, int id) {
		Iterator<ImageView> iterator = holder.iterator();
		ImageView image;
		while (iterator.hasNext()) {
			image = iterator.next();
			if (id == (Integer) image.getTag()) {
				return image;
			}
		}
		return null;
	}
}
