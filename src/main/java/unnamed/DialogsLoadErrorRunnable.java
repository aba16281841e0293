/*
 * Runnable that carries an error list to the owner's callback, so the report can run later as a
 * posted task.
 */
package unnamed;

import java.util.List;

/**
 *	Reports dialog load errors to the callback of a DialogsLoadCallback.
 */
class DialogsLoadErrorRunnable implements Runnable {
	final DialogsLoadCallback owner;
	final List errors;

	DialogsLoadErrorRunnable(DialogsLoadCallback dialogsLoadCallback, List list) {
		owner = dialogsLoadCallback;
		errors = list;
	}

	@Override
	public void run() {
		owner.callback.onRequestError(errors);
	}
}
