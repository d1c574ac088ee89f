/*
 * Draws a vertical strip of letters from a string-array resource and reports which letter a touch
 * is over. The height is split into one equal row per letter. onTouchEvent maps a touch's y to a
 * row, stores the result in choose and showBkg, and calls invalidate; onDraw then highlights that
 * row and tints the background. setListener must be called before any touch, since every touch
 * path calls the listener.
 */
package com.mivaro.mobile.paysdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.ResourceIds;
import com.mivaro.mobile.paysdk.pay.common.support.ResourceUtils;
import com.mivaro.mobile.paysdk.pay.common.support.log.Logger;

/**
 * 字母索引列表
 */
public class LettersListView extends View {
   
    LetterChangeListener listener;
    Paint paint;
    private String[] mLetters;
    /**
     * Highlighted row index; -1 means none, which matches no row in onDraw.
     */
    int choose = -1;    
    boolean showBkg = false;
    
    
    public LettersListView(Context context) {
        super(context);
        init();
    }

    public LettersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LettersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init() 
    {
        mLetters = PayContext.getApplication().getResources().getStringArray(ResourceIds.ArrayIds.paysdk_uppercase_letters);
        paint = new Paint();
    }
    
    public final void setListener(LetterChangeListener listener) 
    {
        this.listener = listener;
    }
    
    
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBkg)
        {
            canvas.drawColor(Color.parseColor("#40000000"));
        }
        int height = getHeight();
        int width = getWidth();
        
        Logger.logDebug("w:" + getWidth() + "H:" + getHeight());
        
        // Integer division: 520 px and 26 letters give 20 px rows, and any remainder stays blank
        // at the bottom. Text size is 80% of the smaller of width and row height, e.g. 16 for a
        // width of 30.
        int singleHeight = height / mLetters.length;
        for (int i = 0; i < mLetters.length; i++) 
        {
            if (width > singleHeight) {
                paint.setTextSize((float)(singleHeight * 0.8));
            }
            else {
                paint.setTextSize((float)(width * 0.8));
            }
            
            paint.setColor(ResourceUtils.getColor(ResourceIds.Color2.paysdk_color_blue));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            
            // 选中的状态
            if (i == choose) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(mLetters[i]) / 2;
            Logger.logDebug("mLetters=" + mLetters[i]);
            // The baseline sits at the bottom of row i, e.g. at 20 for letter 0 with 20 px rows.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(mLetters[i], xPos, yPos, paint);
            // Clears the highlight color and fake bold so they don't carry over to the next
            // letter.
            paint.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final LetterChangeListener listener = this.listener;
        // 每个字母所占的高度
        double preTmpChoose = 1.0*getHeight() / mLetters.length;
        // With 20.0 px rows, y = 45 gives row 2. The cast truncates toward zero, so a touch less
        // than one row above the top still maps to row 0.
        int tmpChoose = (int) (event.getY() / preTmpChoose);
        if (tmpChoose > -1 && tmpChoose < mLetters.length) 
        { 
            // 点击位置在字母范围内
            String letter = mLetters[tmpChoose];
            // MOVE reports the letter again even when the row is unchanged, so listeners see
            // repeats; other actions inside the strip change nothing.
            switch (action) 
            {
                case MotionEvent.ACTION_DOWN :
                    showBkg = true;
                    listener.onLetterChanged(letter, event);
                    choose = tmpChoose;
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE :
                    listener.onLetterChanged(letter, event);
                    choose = tmpChoose;
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP :
                    showBkg = false;
                    listener.onLetterChanged(letter, event);
                    choose = -1;
                    invalidate();
                    break;
            }
         } 
         else 
         {
             showBkg = false;
             choose = -1;
             invalidate();
             listener.onLetterChanged("", event);
         }
         // Returning true keeps the rest of the gesture coming to this view after ACTION_DOWN.
         return true;
    }

    /** 手指所在字母变化时回调; 手指移出字母范围时letter为"". */
    public interface LetterChangeListener {
        void onLetterChanged(String letter, MotionEvent event);
    }
}
