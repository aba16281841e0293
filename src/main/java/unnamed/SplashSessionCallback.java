/*
 * Handles the result of creating a chat session during the splash. On success the session's user
 * id is stored on the logged-in chat user and on the splash activity, then the device is
 * registered for GCM notifications with the activity's request callback. On failure the splash
 * timer is cancelled and the next screen starts at once.
 */
package unnamed;

import com.fenberio.insta99.R;
import com.fenberio.insta99.chat.quickblox.ChatConstants;
import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.chat.quickblox.SessionCallBack;
import com.fenberio.insta99.ui.activities.SplashActivity;
import com.fenberio.insta99.util.managers.LogManager;
import com.fenberio.insta99.util.managers.ToastManager;
import com.quickblox.auth.model.QBSession;

import java.util.List;

/**
 * A class that implements {@link SessionCallBack}
 */
public class SplashSessionCallback implements SessionCallBack {


    final SplashActivity activity;

    public SplashSessionCallback(SplashActivity splashActivity){
        activity = splashActivity;
    }

    @Override
    public void onSessionRequestBeginning() {

    } // method ends

    @Override
    public void onSessionRequestComplete(boolean success, Object sessionData) {
        if (success) {

            // On success sessionData must be a QBSession; on failure it is cast to a List of error
            // strings.
            QBSession session = (QBSession) sessionData;

            ToastManager.raiseDebugToastSmall(activity, "Session Created");

            LogManager.e("Session Created");

            ChatManager.getInstance().getLogInQBUser(activity).setId(session.getUserId());

            // getUserId() returns an Integer, and intValue() throws if it is null.
            SplashActivity.setQbUserId(activity,session.getUserId().intValue());

            // Register device for notification

            ChatManager.getInstance().registerDeviceForGCMNotification(activity, SplashActivity.getRequestCallback(activity), ChatConstants.REGISTER_DEVICE_GCM_REQUEST);


        } else {

            List<String> errors = (List<String>) sessionData;

            // Cancel any pending tasks
            SplashActivity.getTimer(activity).cancel();

            // Launch the next page
            SplashActivity.startNextScreen(activity);

        } // if-else ends
    } // method ends

    @Override
    public void onNoNetworkAvailable() {

        // Without a network only a toast is shown; no timer is cancelled and no screen is started
        // from here.
        ToastManager.raiseToastSmall(activity, activity.getString(R.string.screen_error_no_network_data_present));
    }
}
