/*
 * Links the end of GCM registration to the QuickBlox push subscription.
 * onGCMRegistrationCompletion reads the stored registration id and starts the subscribe task with
 * this object as its callback. The task's success or error then flows through the inherited
 * RequestReportCallback reporting. The request uses the manager's environment and the device's
 * Android ID.
 */
package unnamed;

import android.app.Activity;

import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.chat.quickblox.RequestStatusCallback;
import com.fenberio.insta99.util.callbacks.GCMRegistrationListener;
import com.fenberio.insta99.util.managers.DeviceManager;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.quickblox.messages.QBMessages;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Once GCM registration has ended, subscribes this device (its Android ID) with the stored GCM id
 * to chat pushes; the subscription ids, or the errors, reach the callback on the UI thread.
 */
public class GcmRegisterCallback extends RequestReportCallback<ArrayList<Long>> implements GCMRegistrationListener
{
	public GcmRegisterCallback(ChatManager manager, Activity activity, RequestStatusCallback callback, int requestId)
	{
		super(manager, activity, callback, requestId);
	}

	/**
	 * A failed GCM registration stored no id; reading it then throws, and that is the error
	 * reported.
	 */
	@Override
	public void onGCMRegistrationCompletion() {
		try {
			String registrationId = SharedPrefsManager.getStringPref(activity, "Shared_Pref_gcm", "Key_GCM_Reg_ID");
			QBMessages.subscribeToPushNotificationsTask(registrationId, DeviceManager.getAndroidID(activity), chatManager.environment, this);
		} catch (Exception e) {
			// Wraps the one exception message in the list form that onRequestError takes; this
			// call runs on the current thread, not through runOnUiThread.
			callback.onRequestError(Collections.singletonList(e.getMessage()));
		}
	}
}
