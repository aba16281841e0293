package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.chat.quickblox.RequestStatusCallback;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fills the given map with the dialog's users by id and reports the map under the request code, or
 * the errors, on the UI thread.
 */
public class UsersFromDialogCallback extends QBEntityCallbackImpl<ArrayList<QBUser>> implements Runnable
{
	final ChatManager chatManager;
	final HashMap<Integer, QBUser> users;
	final Activity activity;
	final RequestStatusCallback callback;
	final int requestId;
	private List<String> errors;

	public UsersFromDialogCallback(ChatManager manager, HashMap<Integer, QBUser> users, Activity activity, RequestStatusCallback callback, int requestId)
	{
		this.chatManager = manager;
		this.users = users;
		this.activity = activity;
		this.callback = callback;
		this.requestId = requestId;
	}

	@Override
	public void onSuccess(ArrayList<QBUser> list, Bundle args) {
		for (QBUser user : list)
			users.put(user.getId(), user);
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
			callback.onRequestSuccess(requestId, users);
		else
			callback.onRequestError(errors);
	}
}
