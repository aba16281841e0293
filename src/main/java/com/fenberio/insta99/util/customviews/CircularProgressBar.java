/*
 * Draws a stroked arc whose sweep is the stored progress taken as a percentage of a full turn.
 * setProgress stores the value and invalidates, so onDraw runs again. animateProgressTo runs a
 * one-second ValueAnimator whose two listeners are given this view and the optional listener: they
 * push each value back into the view and report start, progress and end.
 */
package com.fenberio.insta99.util.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ProgressAnimatorListener;
import unnamed.ProgressUpdateListener;

/**
 * Progress from 0 to 100 drawn as an arc clockwise from the top of a circle. The progress can be
 * set directly or animated.
 */
public class CircularProgressBar extends View
{
    /**
     * Reused by every draw; the stroke width and colour are set once in the constructor.
     */
    private final Paint     paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF     bounds = new RectF();
    private int             progress;

    /**
     * Told about an animated progress: its start, each changed value and its end.
     */
    public interface ProgressAnimationListener
    {
        void onAnimationStart();

        void onAnimationFinish();

        void onAnimationProgress(int progress);
    }

    public CircularProgressBar(Context context)
    {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Four density-independent pixels, so at density 2.0 the stroke is 8 px.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0x33, 0xB5, 0xE5));
    }

    public int getProgress()
    {
        return progress;
    }

    public void setProgress(int progress)
    {
        // Stored as given and read by onDraw as a percent, so 50 sweeps 180 degrees.
        this.progress = progress;
        invalidate();
    }

    /**
     * Animates the progress from start to end over one second. The listener may be null.
     */
    public void animateProgressTo(int start, int end, ProgressAnimationListener listener)
    {
        // Float values, as ProgressUpdateListener expects.
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(1000);
        animator.addListener(new ProgressAnimatorListener(this, end, listener));
        animator.addUpdateListener(new ProgressUpdateListener(this, listener));
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The largest circle that fits inside the padding, centred, with the stroke inside it.
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the stroke lies outside the path, so the stroke width is taken off the diameter: in
        // a 100 px square with an 8 px stroke the radius is 46 and the bounds run from 4 to 96.
        float radius = (Math.min(width, height) - paint.getStrokeWidth()) / 2;
        float centerX = getPaddingLeft() + width / 2;
        float centerY = getPaddingTop() + height / 2;
        bounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // The arc starts at -90 degrees, the top, and sweeps clockwise; progress 25 gives 90
        // degrees, ending at three o'clock.
        canvas.drawArc(bounds, -90, 360 * progress / 100f, false, paint);
    }

}
