/*
 * Animation listener for the circular progress bar that forwards start and end to an optional
 * listener. At the end it sets progress to the target value, so the bar finishes exactly on target
 * even if the last animated frame fell short. Cancel and repeat do nothing.
 */
package unnamed;

import android.animation.Animator;

import com.fenberio.insta99.util.customviews.CircularProgressBar;
import com.fenberio.insta99.util.customviews.CircularProgressBar.ProgressAnimationListener;

public class ProgressAnimatorListener implements Animator.AnimatorListener
{
    final CircularProgressBar                        progressBar;
    final int                                        targetProgress;
    final ProgressAnimationListener                  listener;


    public ProgressAnimatorListener(CircularProgressBar progressBar, int targetProgress, ProgressAnimationListener listener)
    {
        this.progressBar = progressBar;
        this.targetProgress = targetProgress;
        this.listener = listener;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        // The listener may be null; each forwarding callback checks before calling it.
        if (listener != null)
        {
            listener.onAnimationStart();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        progressBar.setProgress(this.targetProgress);
        if (listener != null)
        {
            listener.onAnimationFinish();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {

    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {

    }
}
