/*
 * Advances the splash view pager one page with animation and reposts the activity's pending
 * runnable on its handler after 3000 ms, so the slides keep moving.
 */
package unnamed;

import com.fenberio.insta99.ui.activities.SplashActivity;

public class SplashSlideRunnable implements Runnable{


    final SplashActivity activity;

    public SplashSlideRunnable(SplashActivity splashActivity){
        activity = splashActivity;
    }
    @Override
    public void run(){

        activity.viewPager.setCurrentItem(activity.viewPager.getCurrentItem()+1, true);

        SplashActivity.getHandler(activity).postDelayed( SplashActivity.getPendingRunnable(activity), 3000L);
    }  // method ends
}
