/*
 * Moves QuickBlox sign-up results onto the UI thread with runOnUiThread. A success stores the user
 * and posts this object itself as the Runnable. An error posts a ChatErrorNotifier built from this
 * callback and the error list.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.chat.quickblox.RequestStatusCallback;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.users.model.QBUser;

import java.util.List;

/**
 * Ends a sign-up: the new user is reported under the request code on the UI thread, errors go
 * through ChatErrorNotifier.
 */
public class SignUpCallback extends QBEntityCallbackImpl<QBUser> implements Runnable
{
	final ChatManager chatManager;
	final Activity activity;
	final RequestStatusCallback callback;
	final int requestId;
	/**
	 * Written by onSuccess just before posting and read by run, so run is only meaningful when
	 * posted from onSuccess.
	 */
	private QBUser user;

	public SignUpCallback(ChatManager manager, Activity activity, RequestStatusCallback callback, int requestId)
	{
		this.chatManager = manager;
		this.activity = activity;
		this.callback = callback;
		this.requestId = requestId;
	}

	@Override
	public void onSuccess(QBUser user, Bundle args) {
		this.user = user;
		activity.runOnUiThread(this);
	}

	@Override
	public void onError(List<String> errors) {
		activity.runOnUiThread(new ChatErrorNotifier(this, errors));
	}

	@Override
	public void run() {
		// Reports under the requestId fixed at construction, so the caller can match the reply to
		// its request.
		callback.onRequestSuccess(requestId, user);
	}
}
