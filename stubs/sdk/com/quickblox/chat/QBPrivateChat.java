/*
 * Stand-in for the QuickBlox SDK's private chat with one opponent: sends messages and read marks
 * through the chat service (on the calling thread), and hands its listeners the messages received,
 * the delivery of markable messages sent and the errors the service reports.
 */
package com.quickblox.chat;

import com.google.gson.JsonObject;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBSettings;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

public class QBPrivateChat
{
    private final int participantId;
    private final Set<QBMessageListener<QBPrivateChat>> listeners = new CopyOnWriteArraySet<>();

    QBPrivateChat(int participantId)
    {
        this.participantId = participantId;
    }

    public void addMessageListener(QBMessageListener<QBPrivateChat> listener)
    {
        listeners.add(listener);
    }

    /** Sends the message; it then carries the id, sender, recipient and time the service gave it. */
    public void sendMessage(QBChatMessage message) throws XMPPException, SmackException.NotConnectedException
    {
        if (QBChatService.getInstance().getUser() == null)
            throw new SmackException.NotConnectedException();
        JsonObject body = QBSettings.toJson(message);
        body.addProperty("recipient_id", participantId);
        try
        {
            QBSettings.fill(message, QBSettings.call("POST", "messages", null, body));
        }
        catch (ProtocolException e)
        {
            for (QBMessageListener<QBPrivateChat> listener : listeners)
                listener.processError(this, new QBChatException(e.getMessage()), message);
        }
        catch (IOException e)
        {
            throw new SmackException.NotConnectedException();
        }
    }

    /** Marks a received message as read by the current user. */
    public void readMessage(String messageId) throws XMPPException, SmackException.NotConnectedException
    {
        JsonObject body = new JsonObject();
        body.addProperty("message_id", messageId);
        try
        {
            QBSettings.call("POST", "messages/read", null, body);
        }
        catch (IOException e)
        {
            throw new SmackException.NotConnectedException();
        }
    }

    void deliver(QBChatMessage message)
    {
        for (QBMessageListener<QBPrivateChat> listener : listeners)
            listener.processMessage(this, message);
    }

    void delivered(String messageId)
    {
        for (QBMessageListener<QBPrivateChat> listener : listeners)
            listener.processMessageDelivered(this, messageId);
    }
}
