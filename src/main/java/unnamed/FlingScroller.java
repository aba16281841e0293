/*
 * Wraps Scroller and OverScroller behind one interface and picks one by platform API level at
 * construction: below API 9 it uses Scroller, otherwise OverScroller. Only one of the two fields
 * is set, and useLegacyScroller says which, so every method branches on it.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

import com.fenberio.insta99.util.customviews.ZoomImageView;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class FlingScroller
{
    final ZoomImageView         view;
    boolean                     useLegacyScroller;
    Scroller                    scroller;
    OverScroller                overScroller;

    public FlingScroller(ZoomImageView view, Context context)
    {
        this.view = view;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
        {
            // use old scroller class
            useLegacyScroller = true;
            scroller = new Scroller(context);
        }
        else
        {
            // from API 9 onwards, use overscroller class
            useLegacyScroller = false;
            overScroller = new OverScroller(context);
        }
    }

    /**
     * Start positions are in pixels and velocities in pixels per second; min and max bound the
     * final position on each axis.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY)
    {
        if (useLegacyScroller)
        {
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }
        else
        {
            overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }
    }

    /**
     * Passes the flag to forceFinished, which sets the finished state; FlingAnimator passes true,
     * so isFlingFinished then reports true.
     */
    public void stopFling(boolean stopAtCurrent)
    {
        if (useLegacyScroller)
        {
            scroller.forceFinished(stopAtCurrent);
        }
        else
        {
            overScroller.forceFinished(stopAtCurrent);
        }
    }

    public boolean isFlingFinished()
    {
        return (useLegacyScroller) ? scroller.isFinished() : overScroller.isFinished();
    }

    /**
     * Updates the current position and returns whether the animation is still running;
     * FlingAnimator reads getCurrentX and getCurrentY only after this returns true.
     */
    public boolean advance()
    {
        boolean animationContinuing;
        if (useLegacyScroller)
        {
            animationContinuing = scroller.computeScrollOffset();
        }
        else
        {
            overScroller.computeScrollOffset();
            animationContinuing = overScroller.computeScrollOffset();
        }
        return animationContinuing;
    }

    /**
     * Holds the value as of the last advance call.
     */
    public int getCurrentX()
    {
        return (useLegacyScroller) ? scroller.getCurrX() : overScroller.getCurrX();
    }

    public int getCurrentY()
    {
        return (useLegacyScroller) ? scroller.getCurrY() : overScroller.getCurrY();
    }
}
