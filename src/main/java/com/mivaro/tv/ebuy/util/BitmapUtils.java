/*
 * Builds reflection strips for product images. setReflectionImage chooses the inputs,
 * addReflection may first draw a foreground, optionally scaled to 95%, onto the bottom of a
 * background through drawReflection, and createReflection flips the bottom rows vertically and
 * fades them with a gradient mask. The returned bitmap holds only the reflected strip, not the
 * source above it. getViewBitmap exposes a view's drawing cache so a view can serve as a source
 * bitmap.
 */
package com.mivaro.tv.ebuy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.widget.ImageView;

public class BitmapUtils {
	
	/** 
     * 图片缩放 缩放倾向于:是该尺寸的95% （按原图的长宽比例缩放）
     * @param context   
     * @param bmpOri  
     * @return 缩放后图片 
     */  
    public static Bitmap scaleBitmap(Context context, Bitmap bmpOri) {  
        if (bmpOri == null) {  
            return null;  
        }  
  
        Matrix mt = new Matrix();  
        /** 原图尺寸 */  
        int width = bmpOri.getWidth();  
        int height = bmpOri.getHeight();  
        /** 目标尺寸*/  
        int toW = width * 95 / 100;  
        int toH = height * 95 / 100;  
        float sW = (float) toW / width;  
        float sH = (float) toH / height;  
        mt.postScale(sW, sH);  
        
        Bitmap bitmap = Bitmap.createBitmap(bmpOri, 0, 0, width, height, mt,  
                true);  
        return bitmap;  
    }  
    
    /** 
     * 图片资源加成倒影效果 
     * @param context   
     * @param bgBmp 原图 
     * @param originalImage 倒影图片 
     * @return 镜像图片 
     */  
    public static Bitmap addReflection(Context context, Bitmap bgBmp, Bitmap originalImage,boolean isScale) {  
    	// With a null background the foreground itself is reflected; if composing throws, null
    	// reaches createReflection, which returns null.
    	Bitmap reflectedImage = originalImage; 
    	if (bgBmp==null) {
    		Logger.warnWithTag("doReflection", "bgBmp is null >>>>");
			
		}else {
			Logger.warnWithTag("doReflection", "bgBmp is not  >>>> ");
			try {
				reflectedImage = drawReflection(context, bgBmp,originalImage,isScale);
			} catch (Exception e) {
				e.printStackTrace();
				reflectedImage = null;
			}
		}
    	return createReflection(reflectedImage);
    }  
    
    /** 
     * 生成倒影图片。 
     * 原理：先作对称变换，取原图一部分，再添加一层遮罩。 
     * @param originalImage 原图 
     * @return 倒影图片 
     */  
    public static Bitmap createReflection(Bitmap originalImage) {  
    	if (originalImage==null) {
			return null;
		}
    	
        final int reflectionGap = 1;  
        
        int width = originalImage.getWidth();  
        int height = originalImage.getHeight();  
        
        Matrix matrix = new Matrix();  
        matrix.preScale(1, -1);  
        
        int reverBmpHeight;
        int copyBmpHeight;
        // Only the bottom 100 rows are mirrored: for a 300-row image rows 200 to 299 are flipped,
        // so the last row becomes the strip's top row; images of 100 rows or fewer are mirrored
        // whole.
        if (height>100) {
			reverBmpHeight = 100;
			copyBmpHeight = height- reverBmpHeight;
		}else {
			reverBmpHeight = height;
			copyBmpHeight = 0;
		}
        
        Logger.warnWithTag("doBitmapReverse", "height>>>"+height);
        Logger.warnWithTag("doBitmapReverse", "reverBmpHeight>>>"+reverBmpHeight);
        Logger.warnWithTag("doBitmapReverse", "copyBmpHeight>>>"+copyBmpHeight);
        
        Bitmap reflectionImage = Bitmap.createBitmap(originalImage,   
        		0, copyBmpHeight, width, reverBmpHeight, matrix,false);  
        
        // The output is exactly as tall as the mirrored strip.
        Bitmap bitmapWithReflection = Bitmap.createBitmap(width,   
        		(reflectionImage.getHeight()), Bitmap.Config.ARGB_8888);  
        
        Canvas canvas = new Canvas(bitmapWithReflection);  
        
        Paint paint = new Paint();  
        canvas.drawRect(0, height, width,   
        		height+ reflectionGap, paint);  
        
        canvas.drawBitmap(reflectionImage, 0, 0, null);  
        
        Paint defaultPaint = new Paint();  
        // The mask runs from alpha 0x99 at the top to fully transparent at the bottom; DST_IN
        // applies only the mask's alpha to what is already drawn, so the strip fades from about
        // 60% opacity to nothing.
        defaultPaint.setShader(new LinearGradient(0, 0, 0,   
        		(reflectionImage.getHeight()), 0x99FFFFFF, 0x222222,   
                Shader.TileMode.MIRROR));  
        defaultPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));  
        canvas.drawRect(0, 0, width,   
                bitmapWithReflection.getHeight()+1, defaultPaint);
        
        // Only the intermediate flipped bitmap is recycled; the caller's source bitmap is left
        // alone and the caller owns the result.
        reflectionImage.recycle();  
        
        return bitmapWithReflection;  
    }
    
    public static Bitmap getViewBitmap(View view){
    	if (view==null) {
			return null;
		}
    	
    	// The cache bitmap belongs to the view and may be replaced when the cache is rebuilt; the
    	// cache stays enabled after this call, and the result can be null if the view cannot be
    	// cached.
    	view.setDrawingCacheEnabled(true);
    	view.buildDrawingCache();
    	return view.getDrawingCache();
    }
    
	public static void setReflectionImage(Bitmap bgBmp, Bitmap originalImage,
			ImageView ivShop, boolean isScale, boolean isFoceSetRef) {
		// Runs when forced or when a foreground exists; forced mode reflects bgBmp alone,
		// otherwise the foreground is first composed onto bgBmp. A null result is still set, which
		// clears the ImageView's image.
		if (isFoceSetRef || originalImage != null) {
			if (bgBmp == null) {
				return;
			}
			if (ivShop == null) {
				return;
			}
			Bitmap bitmap = null;
			try {
				if (isFoceSetRef) {
					bitmap = addReflection(ivShop.getContext(), null, bgBmp,
							isScale);
				} else {
					bitmap = addReflection(ivShop.getContext(), bgBmp,
							originalImage, isScale);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			ivShop.setImageBitmap(bitmap);
		}
	}
	
	/** 
     * 绘制原图与倒影部分到画布上。 
     * @param context   
     * @param bgBmp  
     * @param originalImage 
     * @return 镜像图片 
     */  
    private static Bitmap drawReflection(Context context, Bitmap bgBmp, 
    		Bitmap originalImage, boolean isScale) { 
    	if (bgBmp==null) {
			return null;
		}
    	Bitmap bitmap = null;
    	// The foreground is bottom-aligned on a canvas of the background's size: on a 300-tall
    	// background a 100-tall image starts at y 200, and a taller one starts above the top and
    	// is clipped. A null foreground throws here, and addReflection catches it.
    	if (isScale) {
    		bitmap = scaleBitmap(context, originalImage);
    	}else {
    		bitmap = originalImage;
    	}
    	
        int bgBmpWidth = bgBmp.getWidth();  
        int bgBmpHeight = bgBmp.getHeight();  
      
        int reflectionHeight = bitmap.getHeight();  
          
        Bitmap bitmapWithReflection = Bitmap.createBitmap(bgBmpWidth,   
        		(bgBmpHeight), Bitmap.Config.ARGB_8888);  
          
        Canvas canvas = new Canvas(bitmapWithReflection);  
          
        canvas.drawBitmap(bgBmp, 0, 0, null);  
        
        canvas.drawBitmap(bitmap, 0,   
        		bgBmpHeight - reflectionHeight,null);  
          
        canvas.save(Canvas.ALL_SAVE_FLAG);  
        canvas.restore();  
        
        return bitmapWithReflection;  
    }    
}
