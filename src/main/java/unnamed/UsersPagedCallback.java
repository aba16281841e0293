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
	 * A failed user load only clears the stored dialog users. The request callback gets neither
	 * success nor error.
	 */
	@Override
	public void onError(List<String> errors) {
		ChatManager.getDialogsUsersOf(owner.owner.chatManager).clear();
	}
}
