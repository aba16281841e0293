package unnamed;

import java.util.List;

/**
 *	Reports login errors to the callback of a LoginCallback.
 */
class LoginErrorRunnable implements Runnable {
	final LoginCallback owner;
	final List errors;

	LoginErrorRunnable(LoginCallback loginCallback, List list) {
		owner = loginCallback;
		errors = list;
	}

	/**
	 * Runs on the UI thread and passes the errors through as received.
	 */
	@Override
	public void run() {
		owner.callback.onRequestError(errors);
	}
}
