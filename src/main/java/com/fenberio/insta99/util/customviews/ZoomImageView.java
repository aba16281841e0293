/*
 * Keeps the image transform in its own Matrix, along with a normalizedScale that is 1 when the
 * drawable just fits the view. Touches go to ZoomTouchListener, which, like the scale and gesture
 * listeners, is given this view and reaches its state through the static accessors and the fix and
 * scale helpers below. A new drawable or a new view size fits the drawable again, which drops any
 * zoom. The helpers change only the matrix field and never call setImageMatrix, so applying it is
 * left to the caller.
 */
package com.fenberio.insta99.util.customviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import unnamed.FlingAnimator;
import unnamed.ZoomGestureListener;
import unnamed.ZoomScaleListener;
import unnamed.ZoomState;
import unnamed.ZoomTouchListener;

/**
 * Image view with pinch zoom between its min and max scale, drag and fling of a zoomed image and
 * double tap to zoom in and back. At scale 1 the image fits the view, centred. The gestures are
 * handled by the zoom helpers in package unnamed through the static accessors below.
 */
public class ZoomImageView extends ImageView
{
    /**
     * The transform kept for the image; the helpers change it in place through getZoomMatrix.
     */
    private Matrix                  matrix;
    /**
     * Scratch buffer for the nine matrix entries, shared by every helper call that reads or writes
     * them.
     */
    private float[]                 matrixValues;
    private ZoomState               state;
    /**
     * Zoom relative to the fitted size. scaleImage keeps it in step with the matrix and
     * fitImageToView resets it to 1; the image size accessors multiply by it.
     */
    private float                   normalizedScale;
    private float                   minScale;
    /**
     * Bounds for normalizedScale, 1 to 3 after init; with scaleImage's stretch option a pinch may
     * go from 0.75 up to 3.75.
     */
    private float                   maxScale;
    // Size of the image in the view at scale 1.
    private float                   matchViewWidth;
    private float                   matchViewHeight;
    /**
     * Set only in onSizeChanged, so they are 0 before the first layout, which makes fitImageToView
     * return early.
     */
    private int                     viewWidth;
    private int                     viewHeight;
    private ScaleGestureDetector    scaleDetector;
    private GestureDetector         gestureDetector;
    private FlingAnimator           fling;
    private GestureDetector.OnDoubleTapListener doubleTapListener;
    private View.OnTouchListener    userTouchListener;
    private OnZoomListener          zoomListener;

    /**
     * Told each time the image is moved or zoomed.
     */
    public interface OnZoomListener
    {
        void onMove();
    }

    public ZoomImageView(Context context)
    {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        matrix = new Matrix();
        matrixValues = new float[9];
        state = ZoomState.NONE;
        normalizedScale = 1f;
        minScale = 1f;
        maxScale = 3f;
        // The detectors get listeners bound to this view, and those listeners read and change the
        // fields through the static accessors.
        scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
        gestureDetector = new GestureDetector(context, new ZoomGestureListener(this));
        // MATRIX makes ImageView draw with the image matrix; under other scale types
        // setImageMatrix would have no visible effect.
        setScaleType(ScaleType.MATRIX);
        // Installed as the view's only touch listener; this class does not override
        // setOnTouchListener, so a later call to it replaces this helper.
        super.setOnTouchListener(new ZoomTouchListener(this));
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        super.setImageDrawable(drawable);
        // A new image always starts fitted at scale 1, dropping any zoom.
        fitImageToView();
    }

    @Override
    public void setImageResource(int resId)
    {
        super.setImageResource(resId);
        fitImageToView();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        viewWidth = width;
        viewHeight = height;
        // Fitting again on every size change, rotation included, also drops any zoom.
        fitImageToView();
    }

    /**
     * Back to scale 1: the drawable fitted into the view and centred. It waits for a size and a
     * drawable (the super constructor may set a drawable before the fields exist).
     */
    private void fitImageToView()
    {
        Drawable drawable = getDrawable();
        // viewWidth is tested first; it is 0 while the super constructor runs, so the still-null
        // matrix is never touched then. Drawables without an intrinsic size, such as plain
        // colours, are never fitted.
        if (viewWidth == 0 || viewHeight == 0 || drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0)
        {
            return;
        }
        // The smaller ratio keeps the whole image inside the view: a 500x500 drawable in a
        // 1080x1920 view gives min(2.16, 3.84) = 2.16, so it fills 1080x1080 and is moved down by
        // (1920 - 1080) / 2 = 420.
        float scale = Math.min((float) viewWidth / drawable.getIntrinsicWidth(), (float) viewHeight / drawable.getIntrinsicHeight());
        matchViewWidth = scale * drawable.getIntrinsicWidth();
        matchViewHeight = scale * drawable.getIntrinsicHeight();
        normalizedScale = 1f;
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - matchViewWidth) / 2, (viewHeight - matchViewHeight) / 2);
        setImageMatrix(matrix);
    }

    /*
     * Accessors used by the zoom helper classes
     */

    public static ScaleGestureDetector getScaleDetector(ZoomImageView view)
    {
        return view.scaleDetector;
    }

    public static GestureDetector getGestureDetector(ZoomImageView view)
    {
        return view.gestureDetector;
    }

    public static ZoomState getState(ZoomImageView view)
    {
        return view.state;
    }

    public static void setState(ZoomImageView view, ZoomState state)
    {
        view.state = state;
    }

    public static FlingAnimator getFling(ZoomImageView view)
    {
        return view.fling;
    }

    public static void setFling(ZoomImageView view, FlingAnimator fling)
    {
        view.fling = fling;
    }

    public static Matrix getZoomMatrix(ZoomImageView view)
    {
        return view.matrix;
    }

    public static float[] getMatrixValues(ZoomImageView view)
    {
        return view.matrixValues;
    }

    public static Context getViewContext(ZoomImageView view)
    {
        return view.getContext();
    }

    public static int getViewWidth(ZoomImageView view)
    {
        return view.viewWidth;
    }

    public static int getViewHeight(ZoomImageView view)
    {
        return view.viewHeight;
    }

    public static float getImageWidth(ZoomImageView view)
    {
        // Shown size is the fitted size times the zoom, so 1080 at scale 2 is 2160; this holds
        // only while normalizedScale matches the matrix scale.
        return view.matchViewWidth * view.normalizedScale;
    }

    public static float getImageHeight(ZoomImageView view)
    {
        return view.matchViewHeight * view.normalizedScale;
    }

    public static float getNormalizedScale(ZoomImageView view)
    {
        return view.normalizedScale;
    }

    public static float getMinScale(ZoomImageView view)
    {
        return view.minScale;
    }

    public static float getMaxScale(ZoomImageView view)
    {
        return view.maxScale;
    }

    public static View.OnTouchListener getUserTouchListener(ZoomImageView view)
    {
        return view.userTouchListener;
    }

    public static GestureDetector.OnDoubleTapListener getDoubleTapListener(ZoomImageView view)
    {
        return view.doubleTapListener;
    }

    public static OnZoomListener getZoomListener(ZoomImageView view)
    {
        return view.zoomListener;
    }

    /**
     * A drag moves the image along an axis only where it is larger than the view.
     */
    public static float getFixDragTrans(ZoomImageView view, float delta, float viewSize, float contentSize)
    {
        // Returns 0 on an axis where the image fits, so a drag along that axis does nothing.
        return (contentSize <= viewSize) ? 0 : delta;
    }

    /**
     * Brings the translation back into range: from view - image to 0 where the image is larger
     * than the view, from 0 to view - image where it is smaller.
     */
    public static void fixTrans(ZoomImageView view)
    {
        view.matrix.getValues(view.matrixValues);
        float fixX = getFixTrans(view.matrixValues[Matrix.MTRANS_X], view.viewWidth, getImageWidth(view));
        float fixY = getFixTrans(view.matrixValues[Matrix.MTRANS_Y], view.viewHeight, getImageHeight(view));
        view.matrix.postTranslate(fixX, fixY);
    }

    private static float getFixTrans(float trans, float viewSize, float contentSize)
    {
        // For a 1500 px image in a 1000 px view the range is -500 to 0: a translation of 100 gives
        // a correction of -100, and one of -600 gives 100. For a 600 px image the range is 0 to
        // 400.
        float minTrans = Math.min(0, viewSize - contentSize);
        float maxTrans = Math.max(0, viewSize - contentSize);
        return (trans < minTrans) ? minTrans - trans : (trans > maxTrans) ? maxTrans - trans : 0;
    }

    /**
     * fixTrans, then centres the image along each axis where it is smaller than the view.
     */
    public static void fixScaleTrans(ZoomImageView view)
    {
        fixTrans(view);
        // Read again, because fixTrans has just changed the translation.
        view.matrix.getValues(view.matrixValues);
        if (getImageWidth(view) < view.viewWidth)
        {
            view.matrixValues[Matrix.MTRANS_X] = (view.viewWidth - getImageWidth(view)) / 2;
        }
        if (getImageHeight(view) < view.viewHeight)
        {
            view.matrixValues[Matrix.MTRANS_Y] = (view.viewHeight - getImageHeight(view)) / 2;
        }
        view.matrix.setValues(view.matrixValues);
    }

    /**
     * Multiplies the scale by deltaScale around the focus. The result stays within min and max,
     * or, with stretchImageToSuper (pinch and its bounce back), within 0.75 min and 1.25 max.
     */
    public static void scaleImage(ZoomImageView view, double deltaScale, float focusX, float focusY, boolean stretchImageToSuper)
    {
        float lowerScale = stretchImageToSuper ? view.minScale * 0.75f : view.minScale;
        float upperScale = stretchImageToSuper ? view.maxScale * 1.25f : view.maxScale;
        // Needed for the clamp: at scale 2.8 a delta of 1.2 would give 3.36, above the max of 3,
        // so the scale becomes 3 and the delta applied to the matrix is 3 / 2.8, about 1.071,
        // which keeps the matrix and normalizedScale in step.
        float origScale = view.normalizedScale;
        view.normalizedScale *= deltaScale;
        if (view.normalizedScale > upperScale)
        {
            view.normalizedScale = upperScale;
            deltaScale = upperScale / origScale;
        }
        else if (view.normalizedScale < lowerScale)
        {
            view.normalizedScale = lowerScale;
            deltaScale = lowerScale / origScale;
        }
        // Scaling about the focus keeps the point under the fingers fixed; fixScaleTrans then
        // pulls the edges back into range and centres any axis that is smaller than the view.
        view.matrix.postScale((float) deltaScale, (float) deltaScale, focusX, focusY);
        fixScaleTrans(view);
    }

    /**
     * View point to drawable point, optionally clipped to the drawable's bounds.
     */
    public static PointF transformCoordTouchToBitmap(ZoomImageView view, float x, float y, boolean clipToBitmap)
    {
        Matrix inverse = new Matrix();
        // The inverse maps view coordinates back to drawable pixels, undoing both scale and
        // translation.
        view.matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        Drawable drawable = view.getDrawable();
        if (clipToBitmap && drawable != null)
        {
            // Clamped to the range 0 to the intrinsic size, so a touch beside the image maps to
            // its nearest edge.
            point[0] = Math.min(Math.max(point[0], 0), drawable.getIntrinsicWidth());
            point[1] = Math.min(Math.max(point[1], 0), drawable.getIntrinsicHeight());
        }
        return new PointF(point[0], point[1]);
    }

    /**
     * Drawable point to view point.
     */
    public static PointF transformCoordBitmapToTouch(ZoomImageView view, float bx, float by)
    {
        float[] point = {bx, by};
        view.matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void compatPostOnAnimation(ZoomImageView view, Runnable runnable)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            view.postOnAnimation(runnable);
        }
        else
        {
            // Integer division gives a 16 ms delay, about one frame at 60 frames per second.
            view.postDelayed(runnable, 1000 / 60);
        }
    }

}
