package unnamed;

import android.app.Activity;

import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.chat.quickblox.RequestStatusCallback;
import com.quickblox.core.QBEntityCallbackImpl;

import java.util.List;

/**
 * Ends a chat logout: success (with no result) or the errors reach the callback on the UI thread.
 */
public class LogoutCallback extends QBEntityCallbackImpl implements Runnable
{
	final ChatManager chatManager;
	final Activity activity;
	final RequestStatusCallback callback;
	final int requestId;
	private List errors;

	public LogoutCallback(ChatManager manager, Activity activity, RequestStatusCallback callback, int requestId)
	{
		this.chatManager = manager;
		this.activity = activity;
		this.callback = callback;
		this.requestId = requestId;
	}

	@Override
	public void onSuccess() {
		activity.runOnUiThread(this);
	}

	@Override
	public void onError(List errors) {
		this.errors = errors;
		activity.runOnUiThread(this);
	}

	@Override
	public void run() {
		if (errors == null)
			callback.onRequestSuccess(requestId, null);
		else
			callback.onRequestError(errors);
	}
}
