/*
 * Generic QuickBlox entity callback that stores the success result or the error list in its fields
 * and posts itself to the activity's UI thread. There, run reports to the RequestStatusCallback.
 * Subclasses only fix the result type and may add their own setup.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.chat.quickblox.RequestStatusCallback;
import com.quickblox.core.QBEntityCallbackImpl;

import java.util.List;

/**
 * Ends a chat request: its result, or the errors, reach the callback under the request id on the
 * UI thread.
 */
public class RequestReportCallback<T> extends QBEntityCallbackImpl<T> implements Runnable
{
	final ChatManager chatManager;
	final Activity activity;
	final RequestStatusCallback callback;
	final int requestId;
	private Object result;
	private List<String> errors;

	public RequestReportCallback(ChatManager manager, Activity activity, RequestStatusCallback callback, int requestId)
	{
		this.chatManager = manager;
		this.activity = activity;
		this.callback = callback;
		this.requestId = requestId;
	}

	@Override
	public void onSuccess(T result, Bundle args) {
		report(result);
	}

	@Override
	public void onSuccess() {
		// A success that carries no payload reports a null result under the request id.
		report(null);
	}

	void report(Object result) {
		this.result = result;
		activity.runOnUiThread(this);
	}

	@Override
	public void onError(List<String> errors) {
		this.errors = errors;
		activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		// The errors field decides the outcome, so a null result still counts as a success, while
		// any error list, even an empty one, is reported as an error.
		if (errors == null)
			callback.onRequestSuccess(requestId, result);
		else
			callback.onRequestError(errors);
	}
}
