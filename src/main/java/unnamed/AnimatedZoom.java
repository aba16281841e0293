/*
 * Animates the image from its current scale to a target scale over 500 ms while sliding a chosen
 * image point toward the view center. Each run() computes eased progress and scales about that
 * point. It then translates so the point sits on the straight path from its start position to the
 * center, clamps with fixScaleTrans and applies the matrix. It reposts itself until progress
 * reaches 1 and then sets the state to NONE. The view stays in ANIMATE_ZOOM from construction to
 * the final frame.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.fenberio.insta99.util.customviews.ZoomImageView;

public class AnimatedZoom implements Runnable
{
    final ZoomImageView view;
    private AccelerateDecelerateInterpolator    interpolator;
    private PointF          startPoint;
    private PointF          endPoint;
    private float           startScale;
    private float           endScale;
    private boolean         zoomToCenter;
    private float           focusX;
    private float           focusY;
    private long            startTime;
    
    /**
     * focusX and focusY arrive as touch coordinates and are converted to bitmap coordinates, so
     * the same image point can be tracked while the matrix changes.
     */
    AnimatedZoom(ZoomImageView imageView, float scale, float focusX, float focusY, boolean zoomToCenter)
    {
       
        interpolator = new AccelerateDecelerateInterpolator();
        view = imageView;
        ZoomImageView.setState(view, ZoomState.ANIMATE_ZOOM);
        startTime = System.currentTimeMillis();
        startScale = ZoomImageView.getNormalizedScale(view);
        endScale = scale;
        this.zoomToCenter = zoomToCenter;

        // Find the point on the image at which the animation will be centered.
        PointF zoomPoint = ZoomImageView.transformCoordTouchToBitmap(view, focusX, focusY, false);

        this.focusX = zoomPoint.x;
        this.focusY = zoomPoint.y;

        // Where that image point currently lies in the view.
        startPoint = ZoomImageView.transformCoordBitmapToTouch(view, this.focusX, this.focusY);

        // The image point is moved to the center of the view.
        this.endPoint = new PointF(ZoomImageView.getViewWidth(view) / 2, ZoomImageView.getViewHeight(view) / 2);
    }

    @Override
    public void run()
    {
        float t = getInterpolatedProgress();

        double estScale = getCurrentScale(t);

        ZoomImageView.scaleImage(view, estScale, focusX, focusY, zoomToCenter);

        // The translation comes after scaling so the point lands on its interpolated position;
        // fixScaleTrans may then pull it back within bounds.
        applyInterpolation(t);
        ZoomImageView.fixScaleTrans(view);

        view.setImageMatrix(ZoomImageView.getZoomMatrix(view));

        if(ZoomImageView.getZoomListener(view) != null)
        {
            ZoomImageView.getZoomListener(view).onMove();
        }

        if (t < 1f)
        {
            // Reposts on each frame until eased progress reaches 1.
            ZoomImageView.compatPostOnAnimation(view, this);
        }
        else
        {
            ZoomImageView.setState(view, ZoomState.NONE);
        }

    }

    private void applyInterpolation(float time)
    {
        // Linear path from start to end; for example, start (100,50), end (200,300) and t 0.5 give
        // (150,175).
        float targetX = (float) (startPoint.x + (endPoint.x - startPoint.x) * time);
        float targetY = (float) (startPoint.y + (endPoint.y - startPoint.y) * time);
        PointF now = ZoomImageView.transformCoordBitmapToTouch(view, focusX, focusY);
        ZoomImageView.getZoomMatrix(view).postTranslate((float) (targetX - now.x), (float) (targetY - now.y));

    }

    private float getInterpolatedProgress()
    {
        // Elapsed time over 500 ms, capped at 1, then eased so the motion starts and ends slowly.
        float t = Math.min(1f, (float) (System.currentTimeMillis() - startTime) / 500f);
        t = interpolator.getInterpolation(t);
        return t;
    }

    private double getCurrentScale(float t)
    {
        // scaleImage takes a relative factor, so the absolute target scale is divided by the
        // current scale; with start 1, end 3 and t 0.5 the target is 2, and at a current scale of
        // 1.5 the factor is about 1.333.
        return (double) (startScale + (endScale - startScale) * t) / ZoomImageView.getNormalizedScale(view);
    }

}
