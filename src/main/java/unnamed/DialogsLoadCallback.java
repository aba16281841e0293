/*
 * Receives the result of a QuickBlox dialogs request and moves each outcome onto the activity's UI
 * thread. Success hands the dialogs to UsersLoadRunnable, which loads their occupants before the
 * request callback hears of it; failure hands the error list to DialogsLoadErrorRunnable.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.chat.quickblox.RequestStatusCallback;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallbackImpl;

import java.util.ArrayList;
import java.util.List;

public class DialogsLoadCallback extends QBEntityCallbackImpl<ArrayList<QBDialog>>
{
	final ChatManager chatManager;
	final Activity activity;
	final RequestStatusCallback callback;
	/**
	 * Echoed to onRequestSuccess with the dialogs once their users have loaded.
	 */
	final int requestId;

	public DialogsLoadCallback(ChatManager manager, Activity activity, RequestStatusCallback callback, int requestId)
	{
		this.chatManager = manager;
		this.activity = activity;
		this.callback = callback;
		this.requestId = requestId;
	}

	@Override
	public void onSuccess(ArrayList<QBDialog> dialogs, Bundle args) {
		handleDialogs(dialogs, args);
	}

	public void handleDialogs(final ArrayList<QBDialog> dialogs, Bundle args) {
		activity.runOnUiThread(new UsersLoadRunnable(this, dialogs));
	}

	@Override
	public void onError(List<String> errors) {
		activity.runOnUiThread(new DialogsLoadErrorRunnable(this, errors));
	}
}
