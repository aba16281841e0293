package unnamed;

import com.fenberio.insta99.ui.activities.SplashActivity;

import java.util.TimerTask;

/*****************
 * Class that implements {@link TimerTask}
 */
public class SplashTimerTask extends TimerTask{


    /**
     * The timer fires on its own thread, not the UI thread; each run raises the activity's retry
     * count.
     */
    final SplashActivity activity;

    public SplashTimerTask(SplashActivity splashActivity){
        activity = splashActivity;
    }

    /**
     * Method that implements the run method of the timer task activity
     */

    @Override
    public void run(){

        // Increment the retry count

        SplashActivity.incrementRetryCount(activity);

    } // method ends
}
