/*
 * Category callback for the splash screen: when categories arrive it shows a debug toast, logs the
 * response and then moves on to chat setup through SplashActivity.startChatSetup.
 */
package unnamed;

import com.fenberio.insta99.bll.CategoryCallBack;
import com.fenberio.insta99.bll.model.CategoryTypeResponse;
import com.fenberio.insta99.ui.activities.SplashActivity;
import com.fenberio.insta99.util.managers.LogManager;
import com.fenberio.insta99.util.managers.ToastManager;

/*****************
 * Implements a category callback from the BLL
 */

public class SplashCategoryCallback implements CategoryCallBack {


    final SplashActivity activity;

    public SplashCategoryCallback(SplashActivity splashActivity){
        activity = splashActivity;
    }

    /**
     * Nothing is shown when the request starts.
     */
    @Override
    public void onServerRequestStart() {

    }

    @Override
    public void onServerResponseReceived(CategoryTypeResponse response) {

        ToastManager.raiseDebugToastSmall(activity,"product Category Response");

        LogManager.e("product Category Response"+response);

        // Chat setup is started here, so it always follows a category response.
        SplashActivity.startChatSetup(activity);

    }
}
