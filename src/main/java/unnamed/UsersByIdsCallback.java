/*
 * Keeps ChatManager's dialog-users store in step with a QuickBlox users-by-ids request, writing
 * through ChatManager's static helpers on whatever thread the SDK calls back on.
 */
package unnamed;

import android.os.Bundle;

import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the fetched users as the dialogs' users; a failed fetch clears them.
 */
public class UsersByIdsCallback extends QBEntityCallbackImpl<ArrayList<QBUser>>
{
	final ChatManager chatManager;

	public UsersByIdsCallback(ChatManager manager)
	{
		this.chatManager = manager;
	}

	@Override
	public void onSuccess(ArrayList<QBUser> users, Bundle args) {
		ChatManager.updateDialogsUsersOf(chatManager, users);
	}

	@Override
	public void onError(List<String> errors) {
		// Clearing instead of keeping the old list means a failed fetch leaves no earlier users
		// behind.
		ChatManager.getDialogsUsersOf(chatManager).clear();
	}
}
