/*
 * Stand-in for the QuickBlox SDK's message listener of a chat: messages received, errors of
 * messages sent, and markable messages sent that reached the opponent. Called on the SDK's
 * background threads.
 */
package com.quickblox.chat.listeners;

import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.model.QBChatMessage;

public interface QBMessageListener<T>
{
    void processMessage(T chat, QBChatMessage message);

    void processError(T chat, QBChatException error, QBChatMessage message);

    void processMessageDelivered(T chat, String messageId);
}
