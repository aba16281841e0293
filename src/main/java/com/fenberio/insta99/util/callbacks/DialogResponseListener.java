/*
 * AppFlowManager.twoButtonAlertDialog hands it, with the request id, to both button handlers.
 */
package com.fenberio.insta99.util.callbacks;

/**
 * Answer of a two-button dialog: the request id it was opened with, true for the positive button.
 */
public interface DialogResponseListener {

    void onTwoButtonDialogResponse(int requestId, boolean userResponse);
}
