/*
 * An ImageView that always measures as a square whose side is the width it was given.
 */
package com.fenberio.insta99.util.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquarishImageView extends ImageView {

    public SquarishImageView(Context context) {
        super(context);
    }

    public SquarishImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); //Snap to width
        // For example, a measured width of 300 px yields 300 x 300, whatever the height spec
        // allowed.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
