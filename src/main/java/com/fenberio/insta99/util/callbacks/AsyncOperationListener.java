/*
 * One call marks the start of a request and the other delivers its result, matched to the request
 * by its code.
 */
package com.fenberio.insta99.util.callbacks;

/**
 * Listener of a NetworkTaskUtility request. Both calls come on the UI thread.
 */
public interface AsyncOperationListener {

    /**
     * Comes before the reply, so a progress indicator can be shown here.
     */
    void onAsyncOperationStart();

    /**
     * Gets the request code the task was started with and the reply body, which is empty when the
     * device is offline or the request failed.
     */
    void onAsyncOperationComplete(int requestCode, String response);
}
