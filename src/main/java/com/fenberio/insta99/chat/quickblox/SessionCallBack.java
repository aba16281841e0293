package com.fenberio.insta99.chat.quickblox;

/**
 * Session callBack Interface for Custom Responses
 */

public interface SessionCallBack
{
    /**
     * ChatManager calls this only when a network is available; otherwise it calls
     * onNoNetworkAvailable alone.
     */
    void onSessionRequestBeginning();
    void onSessionRequestComplete(boolean isLogged, Object object);
    void onNoNetworkAvailable();


}
