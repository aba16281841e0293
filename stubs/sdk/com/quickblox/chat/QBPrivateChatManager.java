/*
 * Stand-in for the QuickBlox SDK's private chat manager: one private chat per opponent, created by
 * the app or on the first message from that opponent; its listeners hear of each new chat and
 * whether the app created it. Private dialogs are created on the chat service.
 */
package com.quickblox.chat;

import com.google.gson.JsonObject;
import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.listeners.QBPrivateChatManagerListener;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.QBSettings;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class QBPrivateChatManager
{
    private final Map<Integer, QBPrivateChat> chats = new ConcurrentHashMap<>();
    private final Set<QBPrivateChatManagerListener> listeners = new CopyOnWriteArraySet<>();

    QBPrivateChatManager()
    {
    }

    public void addPrivateChatManagerListener(QBPrivateChatManagerListener listener)
    {
        listeners.add(listener);
    }

    public QBPrivateChat getChat(int participantId)
    {
        return chats.get(participantId);
    }

    public QBPrivateChat createChat(int participantId, QBMessageListener<QBPrivateChat> listener)
    {
        return open(participantId, listener, true);
    }

    /** Finds or creates the private dialog of the session's user with the opponent. */
    public void createDialog(int opponentId, QBEntityCallbackImpl<QBDialog> callback)
    {
        JsonObject body = new JsonObject();
        body.addProperty("occupant_id", opponentId);
        QBSettings.perform("POST", "dialogs", null, body, callback, reply -> QBSettings.fromJson(reply, QBDialog.class));
    }

    private synchronized QBPrivateChat open(int participantId, QBMessageListener<QBPrivateChat> listener, boolean createdLocally)
    {
        QBPrivateChat chat = new QBPrivateChat(participantId);
        if (listener != null)
            chat.addMessageListener(listener);
        chats.put(participantId, chat);
        for (QBPrivateChatManagerListener managerListener : listeners)
            managerListener.chatCreated(chat, createdLocally);
        return chat;
    }

    /** Hands a fetched message to the chat with its other party, opening that chat if there is none. */
    synchronized void deliver(QBChatMessage message, Integer userId)
    {
        int participantId = userId.equals(message.getSenderId()) ? message.getRecipientId() : message.getSenderId();
        QBPrivateChat chat = chats.get(participantId);
        (chat != null ? chat : open(participantId, null, false)).deliver(message);
    }

    /** Tells the chat with the message's recipient that the message reached it. */
    void delivered(QBChatMessage message)
    {
        QBPrivateChat chat = chats.get(message.getRecipientId());
        if (chat != null)
            chat.delivered(message.getId());
    }
}
