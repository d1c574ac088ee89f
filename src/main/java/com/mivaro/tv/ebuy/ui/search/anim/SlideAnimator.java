package com.mivaro.tv.ebuy.ui.search.anim;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Slides a view several pixels up or down depending on the row.
 */
public interface SlideAnimator {
    /**
     * Slides a view above or below its original position.
     *
     * @param view view to animate.
     * @param index index of the view in the layout.
     * @param direction up or down.
     */
    void slide(View view, int index, int direction);

    /**
     * Slides a view above or below its original position using the
     * ViewPropertyAnimator.
     *
     * @param view view to animate.
     * @param index index of the view in the layout.
     * @param direction up or down.
     * @param viewPropertyAnimator animator.
     */
    void slideAnimated(View view, int index, int direction, ViewPropertyAnimator viewPropertyAnimator);
}
