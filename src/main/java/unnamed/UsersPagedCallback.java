package unnamed;

import android.os.Bundle;

import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.List;

class UsersPagedCallback extends QBEntityCallbackImpl<ArrayList<QBUser>> {
	final UsersLoadRunnable owner;

	UsersPagedCallback(UsersLoadRunnable usersLoadRunnable) {
		owner = usersLoadRunnable;
	}

	@Override
	public void onSuccess(ArrayList<QBUser> users, Bundle args) {
		handleUsers(users, args);
	}

	public void handleUsers(final ArrayList<QBUser> users, Bundle args) {
		// The users are stored on the UI thread before the dialogs are reported.
		owner.owner.activity.runOnUiThread(new UsersLoadedRunnable(this, users));
	}

	/**
	 * A failed user load clears the stored dialog users and reports the errors to the request
	 * callback on the UI thread, as a failed dialog load does.
	 */
	@Override
	public void onError(List<String> errors) {
		ChatManager.getDialogsUsersOf(owner.owner.chatManager).clear();
		owner.owner.activity.runOnUiThread(new DialogsLoadErrorRunnable(owner.owner, errors));
	}
}
