/*
 * QuickBlox session callback that records the outcome in its fields and posts itself to the
 * activity's UI thread. There, run hands the success flag and the result to the SessionCallBack.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.chat.quickblox.SessionCallBack;
import com.quickblox.auth.model.QBSession;
import com.quickblox.core.QBEntityCallbackImpl;

import java.util.List;

/**
 * Ends a session request: the session, or the errors, reach the session callback on the UI
 * thread.
 */
public class NewSessionCallback extends QBEntityCallbackImpl<QBSession> implements Runnable
{
	final ChatManager chatManager;
	final Activity activity;
	final SessionCallBack callback;
	/**
	 * Starts false, so the onError path reports a failure without having to set it.
	 */
	private boolean success;
	private Object result;

	public NewSessionCallback(ChatManager manager, Activity activity, SessionCallBack callback)
	{
		this.chatManager = manager;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onSuccess(QBSession session, Bundle args) {
		success = true;
		result = session;
		// The object itself is the posted Runnable, so success and result must be set before it is
		// posted.
		activity.runOnUiThread(this);
	}

	@Override
	public void onError(List<String> errors) {
		result = errors;
		activity.runOnUiThread(this);
	}

	/**
	 * Success carries the session, failure the error list.
	 */
	@Override
	public void run() {
		callback.onSessionRequestComplete(success, result);
	}
}
