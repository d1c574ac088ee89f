/*
 * Moves grid items up or down by a fifth of their height. The row is index / 4, so only indices 0
 * to 11 (rows 0, 1 and 2) move. A direction of 1 or -1 sets the sign, and any other value does
 * nothing. slide applies the offset at once; slideAnimated moves by the opposite amount through
 * the caller's animator, with a duration that depends on the row.
 */
package com.mivaro.tv.ebuy.ui.search.anim;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Slides a view several pixels up or down depending on the row.
 */
public class DefaultSlideAnimator implements SlideAnimator {

    @Override
    public void slide(View view, int index, int direction) {
        if (1 == direction) {
            // Four items per row, so index 9 gives row 2 and index 12 gives row 3, which is left
            // alone.
            int rowIndex = index / 4;
            if (0 == rowIndex || 1 == rowIndex || 2 == rowIndex) {
                // Integer division happens before the sign is applied: a height of 102 with
                // direction -1 gives 20 * -1 = -20 pixels, and a height under 5 gives 0.
                view.setTranslationY(view.getHeight() / 5 * direction);
            }
        } else if (-1 == direction) {
            int rowIndex = index / 4;
            if (0 == rowIndex || 1 == rowIndex || 2 == rowIndex) {
                view.setTranslationY(view.getHeight() / 5 * direction);
            }
        }
    }

    @Override
    public void slideAnimated(View view, int index, int direction, ViewPropertyAnimator animator) {
        if (1 == direction) {
            int rowIndex = index / 4;
            if (0 == rowIndex) {
                // translationYBy is relative to the current offset, so after slide with the same
                // direction this brings the view back to zero. Row 0 takes 100 ms here and rows 1
                // and 2 take 200 ms.
                animator.translationYBy(-view.getHeight() / 5 * direction)
                        .setDuration(100);
            } else if (1 == rowIndex || 2 == rowIndex) {
                animator.translationYBy(-view.getHeight() / 5 * direction)
                        .setDuration(200);
            }
        } else if (-1 == direction) {
            int rowIndex = index / 4;
            if (0 == rowIndex || 1 == rowIndex) {
                animator.translationYBy(-view.getHeight() / 5 * direction)
                        .setDuration(200);
            } else if (2 == rowIndex) {
                // For direction -1 the timings are reversed: row 2 takes 100 ms and rows 0 and 1
                // take 200 ms.
                animator.translationYBy(-view.getHeight() / 5 * direction)
                        .setDuration(100);
            }
        }
    }
}
