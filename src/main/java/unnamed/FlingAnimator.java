/*
 * Runs a fling of the zoomed image. The constructor sets the state to FLING, reads the current
 * translation from the zoom matrix and starts a FlingScroller bounded so the image edges stay
 * outside the view. Each run() applies the scroller's position change to the matrix, clamps with
 * fixTrans and reposts itself. Once the scroller reports finished, run drops it and stops
 * reposting. cancel sets the state to NONE and stops the scroller early.
 */
package unnamed;

import android.graphics.Matrix;

import com.fenberio.insta99.util.customviews.ZoomImageView;

public class FlingAnimator implements Runnable
{
    final ZoomImageView         view;
    int                         lastX;
    int                         lastY;
    FlingScroller               scroller;

    FlingAnimator(ZoomImageView view, int velocityX, int velocityY)
    {
        this.view = view;
        ZoomImageView.setState(view, ZoomState.FLING);
        scroller = new FlingScroller(view, ZoomImageView.getViewContext(view));
        // getValues fills the view's shared matrix values array, which is then read for the start
        // translation.
        ZoomImageView.getZoomMatrix(view).getValues(ZoomImageView.getMatrixValues(view));
        int startX = (int) ZoomImageView.getMatrixValues(view)[Matrix.MTRANS_X];
        int startY = (int) ZoomImageView.getMatrixValues(view)[Matrix.MTRANS_Y];
        int minX, maxX, minY, maxY;

        // When the image is wider than the view, translation may range from viewWidth minus
        // imageWidth up to 0; a 400 px view and a 1000 px image give -600 to 0. Otherwise min and
        // max both equal the start, which locks that axis.
        if (ZoomImageView.getImageWidth(view) > ZoomImageView.getViewWidth(view))
        {
            minX = ZoomImageView.getViewWidth(view) - (int) ZoomImageView.getImageWidth(view);
            maxX = 0;

        }
        else
        {
            maxX = startX;
            minX = startX;
        }

        if (ZoomImageView.getImageHeight(view) > ZoomImageView.getViewHeight(view))
        {
            minY = ZoomImageView.getViewHeight(view) - (int) ZoomImageView.getImageHeight(view);
            maxY = 0;
        }
        else
        {
            maxY = startY;
            minY = startY;
        }

        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        lastX = startX;
        lastY = startY;
    }

    public void cancel()
    {
        if (scroller != null)
        {
            ZoomImageView.setState(view, ZoomState.NONE);
            scroller.stopFling(true);
        }
    }

    @Override
    public void run()
    {

        if(ZoomImageView.getZoomListener(view) != null)
        {
            ZoomImageView.getZoomListener(view).onMove();
        }

        if (scroller.isFlingFinished())
        {
            scroller = null;
        }
        else if (scroller.advance())
        {

            int newX = scroller.getCurrentX();
            int newY = scroller.getCurrentY();
            // Scroller positions are absolute, so only the change since the last frame is posted
            // to the matrix.
            int transX = newX - lastX;
            int transY = newY - lastY;
            lastX = newX;
            lastY = newY;
            ZoomImageView.getZoomMatrix(view).postTranslate(transX, transY);
            ZoomImageView.fixTrans(view);
            view.setImageMatrix(ZoomImageView.getZoomMatrix(view));
            ZoomImageView.compatPostOnAnimation(view, this);
        }

    }
}
