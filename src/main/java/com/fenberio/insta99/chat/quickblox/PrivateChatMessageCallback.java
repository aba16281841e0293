/*
 * Receives the outcome of private chat messages: delivery status, a message sent, a message
 * received, or an error with its exception.
 */
package com.fenberio.insta99.chat.quickblox;

import com.quickblox.chat.QBPrivateChat;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.model.QBChatMessage;

/**
 * Private Chat Message Interface for Custom Responses
 */

public interface PrivateChatMessageCallback
{
    void processMessageDelivered(QBPrivateChat privateChat, boolean delivered, String messageID);

    void messageSent(QBPrivateChat privateChat, QBChatMessage message);

    void messageReceived(QBPrivateChat privateChat, QBChatMessage message);

    void messageError(QBPrivateChat privateChat, QBChatException ex, QBChatMessage message);
}
