/*
 * Stand-in for the QuickBlox SDK's callback: a request reports onSuccess with its result, or
 * onSuccess() when it has none, or onError with the service's errors; on the SDK's background
 * thread.
 */
package com.quickblox.core;

import android.os.Bundle;

import java.util.List;

public class QBEntityCallbackImpl<T>
{
    public void onSuccess(T result, Bundle params)
    {
    }

    public void onSuccess()
    {
    }

    public void onError(List<String> errors)
    {
    }
}
