package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.chat.quickblox.RequestStatusCallback;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallbackImpl;

import java.util.List;

/**
 * Ends the creation of a private dialog: the dialog, or the errors, reach the callback on the UI
 * thread.
 */
public class CreateDialogCallback extends QBEntityCallbackImpl<QBDialog> implements Runnable
{
	final ChatManager chatManager;
	final Activity activity;
	final RequestStatusCallback callback;
	final int requestId;
	private QBDialog dialog;
	private List<String> errors;

	public CreateDialogCallback(ChatManager manager, Activity activity, RequestStatusCallback callback, int requestId)
	{
		this.chatManager = manager;
		this.activity = activity;
		this.callback = callback;
		this.requestId = requestId;
	}

	@Override
	public void onSuccess(QBDialog dialog, Bundle args) {
		this.dialog = dialog;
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
			callback.onRequestSuccess(requestId, dialog);
		else
			callback.onRequestError(errors);
	}
}
