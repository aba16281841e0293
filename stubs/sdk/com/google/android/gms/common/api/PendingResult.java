/*
 * Stand-in for Google Play services: the result of a call still running in the background. Both
 * the result and the callback are handled on the main thread.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private R result;
    private ResultCallback<? super R> callback;

    /**
     * Called by the call's worker thread when it finishes.
     */
    public void setResult(final R finished) {
        mainHandler.post(() -> {
            result = finished;
            deliver();
        });
    }

    public void setResultCallback(ResultCallback<? super R> resultCallback) {
        callback = resultCallback;
        deliver();
    }

    private void deliver() {
        if (result != null && callback != null) {
            ResultCallback<? super R> target = callback;
            callback = null;
            target.onResult(result);
        }
    }
}
