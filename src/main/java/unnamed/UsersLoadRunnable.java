/*
 * Gathers the occupant ids of all loaded dialogs and requests those users from QuickBlox, replying
 * to UsersPagedCallback.
 */
package unnamed;

import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.users.QBUsers;

import java.util.ArrayList;
import java.util.List;

/**
 *	Loads the users taking part in the loaded dialogs.
 */
class UsersLoadRunnable implements Runnable {
	final DialogsLoadCallback owner;
	final ArrayList dialogs;

	UsersLoadRunnable(DialogsLoadCallback dialogsLoadCallback, ArrayList list) {
		owner = dialogsLoadCallback;
		dialogs = list;
	}

	@Override
	public void run() {
		List<Integer> ids = new ArrayList<Integer>();
		for (QBDialog dialog : (ArrayList<QBDialog>) dialogs) {
			ids.addAll(dialog.getOccupants());
		}
		QBPagedRequestBuilder request = new QBPagedRequestBuilder();
		request.setPage(1);
		// One page sized to the id count holds them all; ids repeat across dialogs, so two dialogs
		// of the same 2 users give a page of 4.
		request.setPerPage(ids.size());
		QBUsers.getUsersByIDs(ids, request, new UsersPagedCallback(this));
	}
}
