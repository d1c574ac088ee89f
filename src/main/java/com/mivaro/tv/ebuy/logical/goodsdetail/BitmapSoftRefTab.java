package com.mivaro.tv.ebuy.logical.goodsdetail;

import android.graphics.Bitmap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Caches bitmaps by key through soft references, so the collector may drop any entry under memory
 * pressure; callers must treat a null from getBitmap as "reload".
 */
public class BitmapSoftRefTab {
	// 图片的软引用 HashTable
	private Hashtable<Object, SoftReference> bitmapRefs = new Hashtable<Object, SoftReference>();
	// 创建一个引用队列
	private ReferenceQueue mReferenceQueue = new ReferenceQueue();

	public void setBitmap(Object key, Bitmap bitmap) {
		// create a SoftReference to the bitmap
		SoftReference<Bitmap> sr = new SoftReference<Bitmap>(bitmap, mReferenceQueue);
		// store the soft reference into hashtable
		bitmapRefs.put(key, sr);
	}

	public Bitmap getBitmap(Object location) {
		/*
		 * get the soft reference from Hashtable first, then the bitmap
		 */
		SoftReference sr = bitmapRefs.get(location);
		// A reference cleared by the collector counts the same as a missing key: both give null.
		if (sr != null && sr.get() != null) {
			return (Bitmap) sr.get();
		} else {
			return null;
		}
	}

	/* 释放资源 */
	public void clearTable() {
		// Only bitmaps still reachable are recycled; cleared references are skipped, and every
		// entry is removed afterwards.
		Iterator iter = bitmapRefs.keySet().iterator();
		Object key;
		while (iter.hasNext()) {
			key = iter.next();
			SoftReference sr = bitmapRefs.get(key);
			if (sr != null && sr.get() != null) {
				Bitmap bitmap = (Bitmap) sr.get();
				bitmap.recycle();
			}
		}
		System.gc();
		bitmapRefs.clear();
	}

}
