/*
 * TimerTask that calls TrackActivity.refreshOrderDetails on each run, on the timer's own thread
 * rather than the main thread.
 */
package unnamed;

import com.fenberio.insta99.ui.activities.TrackActivity;

import java.util.TimerTask;

public class TrackTimerTask extends TimerTask{


    final TrackActivity activity;

    public TrackTimerTask(TrackActivity trackActivity){
        activity = trackActivity;
    }
    @Override
    public void run(){


        TrackActivity.refreshOrderDetails(activity);

    }
}
