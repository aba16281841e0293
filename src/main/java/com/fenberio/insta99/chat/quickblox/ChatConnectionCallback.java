/*
 * Declares the four XMPP connection events that an implementer is told about: failure, close,
 * reconnect attempt and successful connection.
 */
package com.fenberio.insta99.chat.quickblox;

import org.jivesoftware.smack.XMPPConnection;

public interface ChatConnectionCallback
{
    void XMPPConnectionFailed(boolean isReconnected, XMPPConnection connection);
    void XMPPConnectionClosed(boolean isReconnected, Exception ex);
    void XMPPReConnecting();
    void XMPPConnected(boolean isReconnected, XMPPConnection connection, String username);
}
