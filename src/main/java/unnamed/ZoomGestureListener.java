/*
 * Maps gestures on the zoomable image. Single-tap and double-tap events go to an optional
 * double-tap listener, and a single tap falls back to performClick when there is none. A long
 * press becomes a long click, and a fling replaces any running fling animator. A double tap while
 * no other gesture is in progress animates between the minimum and maximum scale.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.fenberio.insta99.util.customviews.ZoomImageView;

public class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final ZoomImageView         view;

    public ZoomGestureListener(ZoomImageView view)
    {
        this.view = view;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event)
    {
        if (ZoomImageView.getDoubleTapListener(view) != null)
        {
            return ZoomImageView.getDoubleTapListener(view).onSingleTapConfirmed(event);
        }
        else
        {
            return view.performClick();
        }

    }

    @Override
    public void onLongPress(MotionEvent event)
    {
        view.performLongClick();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        if (ZoomImageView.getFling(view) != null)
        {
            ZoomImageView.getFling(view).cancel();
        }
        // Any running fling is cancelled first, so only one animator moves the matrix.
        ZoomImageView.setFling(view, new FlingAnimator(view, (int) velocityX, (int) velocityY));
        ZoomImageView.compatPostOnAnimation(view, ZoomImageView.getFling(view));


        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onDoubleTap(MotionEvent event)
    {
        boolean consumed = false;
        if (ZoomImageView.getDoubleTapListener(view) != null)
        {
            consumed = ZoomImageView.getDoubleTapListener(view).onDoubleTap(event);
        }
        // The zoom animation starts only in state NONE; during a drag, fling or zoom, the result
        // is whatever the double-tap listener returned.
        if (ZoomImageView.getState(view) == ZoomState.NONE)
        {

            // Toggles: exactly at minimum scale it zooms to maximum, and at any other scale it
            // returns to minimum; with min 1, max 3 and a current scale of 1.8 it animates to 1.
            float targetZoom = ZoomImageView.getNormalizedScale(view) == ZoomImageView.getMinScale(view) ? ZoomImageView.getMaxScale(view) : ZoomImageView.getMinScale(view);
            AnimatedZoom doubleTapZoom = new AnimatedZoom(view, targetZoom, event.getX(), event.getY(), false);
            ZoomImageView.compatPostOnAnimation(view, doubleTapZoom);
            consumed = true;
        }
        return consumed;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event)
    {
        return (ZoomImageView.getDoubleTapListener(view) != null) ? ZoomImageView.getDoubleTapListener(view).onDoubleTapEvent(event) : false;
    }

}
