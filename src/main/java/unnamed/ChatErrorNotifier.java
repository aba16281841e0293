package unnamed;

import java.util.List;

/**
 *	Forwards request errors to the callback of a SignUpCallback.
 */
class ChatErrorNotifier implements Runnable {
	final SignUpCallback owner;
	final List errors;
	
	ChatErrorNotifier(SignUpCallback signUpCallback, List list) {
		this.owner = signUpCallback;
		errors = list;
	}

	/**
	 * Passes the error list to the owner's callback exactly as received.
	 */
	@Override
	public void run() {
		owner.callback.onRequestError(errors);
	}
}
