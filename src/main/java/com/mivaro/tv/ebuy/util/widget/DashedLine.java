package com.mivaro.tv.ebuy.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

public class DashedLine extends View{

	/**
	 * The four coordinates are set from the view's size on each draw: a horizontal line through the
	 * middle when the view is wider than tall, otherwise a vertical one.
	 */
	private float endX;
	private float endY;
	private float startX;
	private float startY;
	boolean drawFlag=false;
	public DashedLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DashedLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String t=drawFlag+"";
			// A new Paint and Path are made on every draw.
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);// 设置非填充
			paint.setColor(Color.RED);// 设置画笔颜色
			
			Path path = new Path();
			if (getWidth() >= getHeight()) {
				startX = 0; endX = getWidth(); startY = endY = getHeight() / 2f;
			} else {
				startY = 0; endY = getHeight(); startX = endX = getWidth() / 2f;
			}
			String s="startX"+startX+	"startY"+startY+"endX"+endX+"endY"+endY;
			path.moveTo(startX, startY);// 虚线的起点
			path.lineTo(endX, endY);
			// Dash pattern of 5 pixels drawn, 5 skipped, repeated, with the pattern offset by 1.
			PathEffect effects = new DashPathEffect(new float[]{5,5,5,5},1);
			paint.setPathEffect(effects);

			canvas.drawPath(path, paint);
			
	}
	
}
