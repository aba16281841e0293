/*
 * Reports a request's start and success by requestId, its errors as strings, or missing network.
 */
package com.fenberio.insta99.chat.quickblox;

import java.util.List;

/**
 * Interface for listening wait request interractions
 *
 */

public interface RequestStatusCallback
{
    void onRequestBeginning(int requestId);

    void onRequestSuccess(int requestId, Object object);

    void onRequestError(List<String> errors);

    void onNoNetworkAvailable();
}
