/*
 * Collects a dialog's users into a caller-owned map keyed by user id, then hands that same map to
 * RequestReportCallback.report. Error handling comes from the superclass.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.chat.quickblox.RequestStatusCallback;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fills the given map with the dialog's users by id and reports the map under the request code, or
 * the errors, on the UI thread.
 */
public class UsersFromDialogCallback extends RequestReportCallback<ArrayList<QBUser>>
{
	/**
	 * Owned by the caller and filled in place. Entries already in the map stay unless a fetched
	 * user shares their id.
	 */
	final HashMap<Integer, QBUser> users;

	public UsersFromDialogCallback(ChatManager manager, HashMap<Integer, QBUser> users, Activity activity, RequestStatusCallback callback, int requestId)
	{
		super(manager, activity, callback, requestId);
		this.users = users;
	}

	@Override
	public void onSuccess(ArrayList<QBUser> list, Bundle args) {
		// For example, users with ids 5 and 9 add two entries. If id 5 was already present, the
		// fetched user replaces it.
		for (QBUser user : list)
			users.put(user.getId(), user);
		report(users);
	}
}
