/*
 * Stores the loaded users in the chat manager, then reports the original dialogs and request id to
 * the callback.
 */
package unnamed;

import com.fenberio.insta99.chat.quickblox.ChatManager;

import java.util.ArrayList;

/**
 *	Stores the loaded users and reports the loaded dialogs.
 */
class UsersLoadedRunnable implements Runnable {
	final UsersPagedCallback owner;
	final ArrayList users;

	UsersLoadedRunnable(UsersPagedCallback usersPagedCallback, ArrayList list) {
		owner = usersPagedCallback;
		users = list;
	}

	@Override
	public void run() {
		// owner.owner.owner walks back from UsersPagedCallback through UsersLoadRunnable to
		// DialogsLoadCallback.
		ChatManager.updateDialogsUsersOf(owner.owner.owner.chatManager, users);
		owner.owner.owner.callback.onRequestSuccess(owner.owner.owner.requestId, owner.owner.dialogs);
	}
}
