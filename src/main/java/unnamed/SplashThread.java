/*
 * Background thread that ends the splash: it waits for a time based on the retry count, dismisses
 * any GPS dialog that is showing, then starts HomeActivity and finishes the splash.
 */
package unnamed;

import android.content.Intent;

import com.fenberio.insta99.ui.activities.HomeActivity;
import com.fenberio.insta99.ui.activities.SplashActivity;

public class SplashThread extends Thread{


    final SplashActivity activity;

    public SplashThread(SplashActivity splashActivity){
        activity = splashActivity;
    }
    /****************
     * Method that contains the actual workflow of the activity
     */
    @Override
    public void run(){

        // Any exception, including an interrupt during sleep, is swallowed, and the home screen is
        // then not started.
        try {

            // The wait is one second per remaining attempt, e.g. 5 maximum attempts with a retry
            // count of 2 sleeps 3000 ms; at or past the maximum there is no wait.
            if(SplashActivity.getRetryCount(activity) < SplashActivity.getMaxAttempts()){
                sleep((SplashActivity.getMaxAttempts() - SplashActivity.getRetryCount(activity)) * 1000);
            }

            if(SplashActivity.getGpsDialog(activity) != null && SplashActivity.getGpsDialog(activity).isShowing())
                SplashActivity.getGpsDialog(activity).dismiss();

            // Launch the home screen
            Intent intent = new Intent(activity, HomeActivity.class);
            activity.startActivity(intent);
            activity.finish();


        } catch (Exception e) {

        } // end of try-catch
    }  // method ends
}
