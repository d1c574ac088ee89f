package com.mivaro.tv.ebuy;

/**
 * Styleable arrays of the app's custom views, as aliases of the aapt-generated {@link R.styleable}
 * fields.
 */
public final class Styleable {

    /** Attributes of {@link com.mivaro.tv.ebuy.util.widget.FocusView}; index 0 is its focus drawable. */
    public static final int[] FocusView = R.styleable.FocusView;

    /**
     * Holds only constants and is never instantiated.
     */
    private Styleable() {
    }
}
