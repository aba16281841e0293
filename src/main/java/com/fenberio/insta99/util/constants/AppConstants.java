/*
 * Holds constants shared across screens.
 */
package com.fenberio.insta99.util.constants;

import com.fenberio.insta99.R;

/**
 * The splash array holds resource ids, not drawables, and these are loaded when shown.
 */
public class AppConstants {

    /**
     * Backgrounds of the splash pages, shown in turn.
     */
    public static final int[] SPLASH_DRAWABLES = {R.drawable.splash_1, R.drawable.splash_2, R.drawable.splash_3};
}
