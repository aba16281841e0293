/*
 * AppFlowManager.exitAlertDialog passes it to ExitAffirmationClickListener, the Yes button's
 * handler.
 */
package com.fenberio.insta99.util.callbacks;

/**
 * Told when the user confirms the exit dialog.
 */
public interface AppExitAffirmationListener {

    void onAppExitAffirmation(boolean isExitIntended);
}
