/*
 * Copies each animated frame's value into the circular progress bar as an int and reports it to an
 * optional listener.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.util.Log;

import com.fenberio.insta99.util.customviews.CircularProgressBar;
import com.fenberio.insta99.util.customviews.CircularProgressBar.ProgressAnimationListener;

public class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    final CircularProgressBar           progressBar;
    final ProgressAnimationListener     listener;


    public ProgressUpdateListener(CircularProgressBar progressBar, ProgressAnimationListener listener)
    {
        this.progressBar = progressBar;
        this.listener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        // The animated Float is truncated toward zero, so 42.9 becomes 42; frames that give the
        // same int as the current progress are skipped, so the bar and listener see each value
        // only once.
        int progress = ((Float) animation.getAnimatedValue()).intValue();
        if (progress != progressBar.getProgress())
        {
            Log.d("CircularProgressBar", "" + progress);
            progressBar.setProgress(progress);
            if (listener != null)
            {
                listener.onAnimationProgress(progress);
            }
        }
    }
}
