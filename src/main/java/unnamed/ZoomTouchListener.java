/*
 * Handles every touch on the zoomable image. Each event first goes to the scale and gesture
 * detectors, which may change the state. In NONE, DRAG or FLING only, down starts a drag and
 * cancels any fling, move pans by the finger's delta limited by getFixDragTrans and fixTrans, and
 * up ends the drag. The matrix is applied and the user touch and zoom listeners are notified on
 * every event.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.fenberio.insta99.util.customviews.ZoomImageView;

public class ZoomTouchListener implements View.OnTouchListener
{

    final ZoomImageView         view;
    /**
     * Finger position at the previous down or move event; drag deltas are measured from it.
     */
    private PointF              lastTouch;

    public ZoomTouchListener(ZoomImageView view)
    {
        this.view = view;
        lastTouch = new PointF();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        ZoomImageView.getScaleDetector(this.view).onTouchEvent(event);
        ZoomImageView.getGestureDetector(this.view).onTouchEvent(event);

        PointF current = new PointF(event.getX(), event.getY());
        // During ZOOM or ANIMATE_ZOOM, drag handling is skipped so panning does not fight the
        // scale gesture or the animation.
        if (ZoomImageView.getState(this.view) == ZoomState.NONE || ZoomImageView.getState(this.view) == ZoomState.DRAG || ZoomImageView.getState(this.view) == ZoomState.FLING)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN :
                    lastTouch.set(current);
                    if (ZoomImageView.getFling(this.view) != null)
                    {
                        ZoomImageView.getFling(this.view).cancel();
                    }
                    ZoomImageView.setState(this.view, ZoomState.DRAG);
                    break;
                case MotionEvent.ACTION_MOVE :
                    if (ZoomImageView.getState(this.view) == ZoomState.DRAG)
                    {

                        // A finger moving from (100,100) to (130,90) gives a delta of (30,-10)
                        // before limiting.
                        float deltaX = current.x - lastTouch.x;
                        float deltaY = current.y - lastTouch.y;
                        float fixTransX = ZoomImageView.getFixDragTrans(this.view, deltaX, ZoomImageView.getViewWidth(this.view), ZoomImageView.getImageWidth(this.view));
                        float fixTransY = ZoomImageView.getFixDragTrans(this.view, deltaY, ZoomImageView.getViewHeight(this.view), ZoomImageView.getImageHeight(this.view));

                        ZoomImageView.getZoomMatrix(this.view).postTranslate(fixTransX, fixTransY);


                        ZoomImageView.fixTrans(this.view);
                        lastTouch.set(current.x, current.y);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP :
                case MotionEvent.ACTION_UP :
                    ZoomImageView.setState(this.view, ZoomState.NONE);
                    break;
            }
        }

        this.view.setImageMatrix(ZoomImageView.getZoomMatrix(this.view));


        if (ZoomImageView.getUserTouchListener(this.view) != null)
        {
            ZoomImageView.getUserTouchListener(this.view).onTouch(view, event);
        }

        if(ZoomImageView.getZoomListener(this.view) != null)
        {
            ZoomImageView.getZoomListener(this.view).onMove();
        }

        // Returning true on every event keeps the rest of each gesture coming to this listener.
        return true; // indicate event was handled

    }

}
