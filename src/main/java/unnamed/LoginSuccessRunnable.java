package unnamed;

/**
 *	Reports a successful login to the callback of a LoginCallback.
 */
class LoginSuccessRunnable implements Runnable {
	final LoginCallback owner;

	LoginSuccessRunnable(LoginCallback loginCallback) {
		owner = loginCallback;
	}

	/**
	 * Returns the request code and user that the LoginCallback was built with.
	 */
	@Override
	public void run() {
		owner.callback.onRequestSuccess(owner.requestCode, owner.user);
	}
}
