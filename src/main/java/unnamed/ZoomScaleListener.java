/*
 * Drives pinch zoom. The state is ZOOM for the whole gesture, and each step scales by the
 * detector's factor about the focus point. At the end the state returns to NONE. If the scale
 * ended outside the min-max range, an animation centered on the view brings it back to the nearest
 * limit.
 */
package unnamed;

import android.view.ScaleGestureDetector;

import com.fenberio.insta99.util.customviews.ZoomImageView;

public class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
    final ZoomImageView         view;

    public ZoomScaleListener(ZoomImageView view)
    {
        this.view = view;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector)
    {
        ZoomImageView.setState(view, ZoomState.ZOOM);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {

        // getScaleFactor is the change since the previous event, so each step applies it as a
        // relative factor.
        ZoomImageView.scaleImage(view, detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), true);


        if(ZoomImageView.getZoomListener(view) != null)
        {
            ZoomImageView.getZoomListener(view).onMove();
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector)
    {
        super.onScaleEnd(detector);
        ZoomImageView.setState(view, ZoomState.NONE);
        boolean animateToZoomBoundary = false;
        float targetZoom = ZoomImageView.getNormalizedScale(view);
        if (ZoomImageView.getNormalizedScale(view) > ZoomImageView.getMaxScale(view))
        {
            targetZoom = ZoomImageView.getMaxScale(view);
            animateToZoomBoundary = true;

        }
        else if (ZoomImageView.getNormalizedScale(view) < ZoomImageView.getMinScale(view))
        {
            targetZoom = ZoomImageView.getMinScale(view);
            animateToZoomBoundary = true;
        }

        // Within range there is no animation; with max 3, a scale that ends at 3.4 animates back
        // to 3.
        if (animateToZoomBoundary)
        {

            AnimatedZoom bounceBackToCenter = new AnimatedZoom(view, targetZoom, ZoomImageView.getViewWidth(view) / 2, ZoomImageView.getViewHeight(view) / 2, true);
            ZoomImageView.compatPostOnAnimation(view, bounceBackToCenter);
        }


    }
}
