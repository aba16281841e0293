package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.chat.quickblox.RequestStatusCallback;
import com.fenberio.insta99.util.callbacks.GCMRegistrationListener;
import com.fenberio.insta99.util.managers.DeviceManager;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.messages.QBMessages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Once GCM registration has ended, subscribes this device (its Android ID) with the stored GCM id
 * to chat pushes; the subscription ids, or the errors, reach the callback on the UI thread.
 */
public class GcmRegisterCallback extends QBEntityCallbackImpl<ArrayList<Long>> implements GCMRegistrationListener, Runnable
{
	final ChatManager chatManager;
	final Activity activity;
	final RequestStatusCallback callback;
	final int requestId;
	private ArrayList<Long> subscriptions;
	private List<String> errors;

	public GcmRegisterCallback(ChatManager manager, Activity activity, RequestStatusCallback callback, int requestId)
	{
		this.chatManager = manager;
		this.activity = activity;
		this.callback = callback;
		this.requestId = requestId;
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
			callback.onRequestError(Collections.singletonList(e.getMessage()));
		}
	}

	@Override
	public void onSuccess(ArrayList<Long> subscriptions, Bundle args) {
		this.subscriptions = subscriptions;
		activity.runOnUiThread(this);
	}

	@Override
	public void onError(List<String> errors) {
		this.errors = errors;
		activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		if (errors == null)
			callback.onRequestSuccess(requestId, subscriptions);
		else
			callback.onRequestError(errors);
	}
}
