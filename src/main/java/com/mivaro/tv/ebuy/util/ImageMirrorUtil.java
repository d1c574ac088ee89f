/*
 * Builds reflection bitmaps for ImageView shadows, and also rounds bitmap corners and snapshots
 * views. The setPageReverse overloads fill in default flags and call doReflection. doReflection
 * either mirrors one bitmap directly or first lays a foreground along the bottom of a background
 * with toConformBitmap, optionally shrunk by makeViewBig. doBitmapReverse then flips the bottom
 * strip and fades it with a gradient mask. Failures while building are printed, and the view
 * receives a null image.
 */
package com.mivaro.tv.ebuy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.widget.ImageView;

/**
 * 图像处理类
 */

public class ImageMirrorUtil {
	
	/**
	 * Maximum height in pixels of the strip cut from the image's bottom and mirrored; images this
	 * tall or shorter are mirrored whole.
	 */
	public static final int IMAGE_HEIGHT = 100;
	

	/**
	 * Percentage used by makeViewBig, so a 200x100 foreground becomes 190x95.
	 */
	public static final int BITMAP_PERCENT=95;
	
	
	/**
	 * Same as the four-argument form with isScale false.
	 */
	public static void setPageReverse(Bitmap bgBmp, Bitmap srcbmp, ImageView shadowImageView) {
		setPageReverse( bgBmp,  srcbmp,  shadowImageView,false);
	}
	
	/**
	 * Same as the full form with isNotOneSrc false.
	 */
	public static void setPageReverse(Bitmap bgBmp, Bitmap srcbmp, ImageView shadowImageView, boolean isScale) {
		setPageReverse( bgBmp,  srcbmp,  shadowImageView,  isScale,false);
	}
	
	/**
	 * With isNotOneSrc, srcbmp is ignored and bgBmp alone is mirrored; otherwise srcbmp is laid
	 * over bgBmp's bottom first. Nothing happens if bgBmp or the view is null, or if srcbmp is
	 * null without isNotOneSrc.
	 */
	public static void setPageReverse(Bitmap bgBmp, Bitmap srcbmp, ImageView shadowImageView,
			boolean isScale,boolean isNotOneSrc) {
		if ((srcbmp != null||isNotOneSrc) && bgBmp != null && shadowImageView != null) {
			Bitmap reflection =null;
			try {
				if(isNotOneSrc){
					// A null background makes doReflection mirror bgBmp directly, so isScale has
					// no effect on this path.
					reflection = ImageMirrorUtil.doReflection(shadowImageView.getContext(), null, bgBmp, isScale);	
				}else{
					reflection = ImageMirrorUtil.doReflection(shadowImageView.getContext(), bgBmp, srcbmp, isScale);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If building threw, reflection is still null and the view's image is cleared.
			shadowImageView.setImageBitmap(reflection);
		}

	}
	/**
	 * 生成镜像图
	 * 
	 * @param bgBmp：背景图
	 * @param srcBmp：原图
	 * @param isScale：镜像图是否等比例缩放，比较小的图片需要时设置为true
	 * @return
	 */
	public static Bitmap doReflection(Context context,Bitmap bgBmp, Bitmap srcBmp, boolean isScale) {
		Bitmap originalImage = null;
		if (bgBmp == null) {// 没有背景图时，直接使用srcBmp进行镜像操作
			LogUtil.i("doReflection", "bgBmp is null >>>>");
			originalImage = srcBmp;
		} else {
			LogUtil.i("doReflection", "bgBmp is not  >>>> ");
			try {
				// If compositing throws, originalImage stays null and doBitmapReverse returns
				// null.
				originalImage = toConformBitmap(context,bgBmp, srcBmp, isScale);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return doBitmapReverse(originalImage);
	}

	/**
	 * 生成镜像图
	 * 
	 * @param originalImage
	 *            背景图和目标图相拼生成的合成图(长宽与背景图一致)
	 * @return
	 */
	public static Bitmap doBitmapReverse(Bitmap originalImage) {
		Bitmap reflectionImage = null;
		int width, height;
		Canvas canvasRef;
		Paint defaultPaint;
		Paint paint;
		Bitmap bitmap4Reflection=null;
		if (originalImage == null) {
			bitmap4Reflection=null;
		} else {
			width = originalImage.getWidth();
			height = originalImage.getHeight();
			Matrix matrix = new Matrix();
			// A y-scale of -1 flips the cut strip upside down.
			matrix.preScale(1, -1);

			int reverBmpHeight;
			int copyBmpHeight;
			// A 300 px image gives copyBmpHeight 200, so rows 200 to 299 are flipped. An 80 px
			// image is flipped whole from row 0.
			if (height <= IMAGE_HEIGHT) {// 原图小于100时
				reverBmpHeight = height;
				copyBmpHeight =0;
			} else {
				reverBmpHeight = IMAGE_HEIGHT;
				copyBmpHeight = height - IMAGE_HEIGHT ;
			}
			LogUtil.i("doBitmapReverse", "height>>>" + height);
			LogUtil.i("doBitmapReverse", "reverBmpHeight>>>" + reverBmpHeight);
			LogUtil.i("doBitmapReverse", "copyBmpHeight>>>" + copyBmpHeight);
			// 取原图底部的一段并垂直翻转
			reflectionImage = Bitmap.createBitmap(originalImage, 0, copyBmpHeight, width, reverBmpHeight, matrix, false);
			// Output is the strip's size, width by at most IMAGE_HEIGHT rows.
			bitmap4Reflection = Bitmap.createBitmap(width, (reflectionImage.getHeight()), Bitmap.Config.ARGB_8888);
			canvasRef = new Canvas(bitmap4Reflection);
			defaultPaint = new Paint();
			canvasRef.drawRect(0, height, width, height + 1, defaultPaint);
			canvasRef.drawBitmap(reflectionImage, 0, 0, null);
			paint = new Paint();
			// Alpha goes from 0x99 at the top row, next to the image's bottom edge, to 0 at the
			// strip's bottom.
			LinearGradient shader = new LinearGradient(0, 0, 0, reflectionImage.getHeight(), 0x99ffffff, 0x00222222,
					Shader.TileMode.MIRROR);
			paint.setShader(shader);
			// DST_IN keeps the reflection's pixels but multiplies their alpha by the gradient's,
			// so the mirror fades out downward.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			canvasRef.drawRect(0, 0, width, bitmap4Reflection.getHeight() + 1, paint);
			// The flipped strip is only an intermediate; it is freed after drawing, and only the
			// faded copy is returned.
			reflectionImage.recycle();
		}
		return bitmap4Reflection;
	}
	
	/**
	 * 将两个bitmap合成符合长与背景图一致的bitmap
	 * 
	 * @param bg
	 *            背景图
	 * @param fore
	 *            目标图
	 * @return 符合背景图高的顶端为背景图，底侧为前景图的bitmap
	 * @param isScale：前景图是否等比例缩放，比较小的图片需要时设置为true
	 */
	private static Bitmap toConformBitmap(Context context,Bitmap bg, Bitmap fore,boolean isScale) {
		Bitmap newbmp=null;
		// A null background yields null.
		if(bg==null){
		}else{
			if(isScale){
				fore=makeViewBig(context, fore);
			}
			
			int bgWidth=bg.getWidth();
			int bgHeight=bg.getHeight();
			// A null fore throws here; doReflection catches that.
			int foreHeight=fore.getHeight();
			newbmp = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(newbmp);
			cv.drawBitmap(bg, 0, 0, null);
			// Fore is bottom-aligned at the left edge. A 400 px background with a 300 px fore
			// draws it at y = 100; a taller fore gets a negative y and its top is cut off.
			cv.drawBitmap(fore, 0, bgHeight-foreHeight, null);
			cv.save(Canvas.ALL_SAVE_FLAG);
			cv.restore();
		}

		return newbmp;
	}
	
	/**
	 * 将前景图按设定比例缩放
	 * @param con
	 * @param bmp
	 * @return
	 */
	public static Bitmap  makeViewBig(Context con, Bitmap bmp){
		Bitmap bitmap=null;
		if(bmp==null){
		}else{
			Bitmap bitmapOrg =bmp;
			int width = bitmapOrg.getWidth();
			int height = bitmapOrg.getHeight();
			// Integer division truncates, so 199 px becomes 189 and the real scale factor is
			// 189/199, not exactly 0.95.
			int newWidth=width*BITMAP_PERCENT/100;
			int newHeight=height*BITMAP_PERCENT/100;
			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			bitmap = Bitmap.createBitmap(bitmapOrg, 0, 0,
					width, height, matrix, true);
		}
		
		return bitmap;
	}
	
	
	
	/**
	 * Returns a same-size copy whose corners are rounded with radius degree pixels. On success the
	 * input bitmap is recycled, so callers must not use it afterwards. If allocation fails, null
	 * is returned and the input is left untouched.
	 */
	public static Bitmap roundCorners(Bitmap bitmap, int degree) {
		Bitmap output = null;
		if(bitmap != null){
			try {
				output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
				if (output == null){
					return null;
				}
			} catch(Exception e){
				return null;
			}
			catch(OutOfMemoryError e){
				return null;
			}
			Canvas canvas = new Canvas(output);

			final int color = 0xff424242;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			final RectF rectF = new RectF(rect);
			final float roundPx = degree;

			paint.setAntiAlias(true);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			// An opaque rounded rectangle is drawn first; with SRC_IN, the bitmap then shows only
			// where that shape has alpha.
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
			bitmap.recycle();
		}
		return output;
	}

	/**
	 * Builds the view's drawing cache and returns an immutable copy, so the result does not depend
	 * on the cache. Caching stays enabled on the view afterwards; a null view or a missing cache
	 * gives null.
	 */
	public static Bitmap getViewBitmap(View v) {
		Bitmap bitmap = null;
		if(v != null){			
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();
		Bitmap cache = v.getDrawingCache();
		if (cache != null) {
			// Falls back to ARGB_8888 when the cache reports no config.
			bitmap = cache.copy(cache.getConfig() != null ? cache.getConfig() : Bitmap.Config.ARGB_8888, false);
		}
		}
		return bitmap;
	}
}
