/*
 * Stand-in for the QuickBlox SDK's chat service: login and logout of a user on the chat service,
 * its dialogs and their history. While a user is logged in, a background thread fetches the
 * messages sent to that user and hands each to the private chat it belongs to. Connection
 * listeners hear connected and authenticated (with no XMPPConnection, there being none) at login,
 * connectionClosed at logout and connectionClosedOnError when the service can no longer be reached.
 */
package com.quickblox.chat;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.QBSettings;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.users.model.QBUser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

public class QBChatService
{
    private static final long POLL_MILLIS = 250;
    private static QBChatService instance;
    private static boolean initialized;
    private final Set<ConnectionListener> connectionListeners = new CopyOnWriteArraySet<>();
    private volatile QBPrivateChatManager privateChatManager = new QBPrivateChatManager();
    private volatile QBUser user;
    private volatile Thread poller;

    public static synchronized QBChatService getInstance()
    {
        if (instance == null)
            instance = new QBChatService();
        return instance;
    }

    public static boolean isInitialized()
    {
        return initialized;
    }

    public static void setDebugEnabled(boolean enabled)
    {
        QBSettings.setDebug(enabled);
    }

    public static void init(Context context)
    {
        // The context is ignored here, while QuickBlox's init prepares the chat service with it.
        initialized = true;
    }

    public void addConnectionListener(ConnectionListener listener)
    {
        connectionListeners.add(listener);
    }

    /**
     * Logs the user in; on success the user gets its id from the service and becomes the current
     * user, with a new private chat manager (no chats, no listeners yet).
     */
    public void login(final QBUser user, QBEntityCallbackImpl callback)
    {
        JsonObject body = new JsonObject();
        body.addProperty("login", user.getLogin());
        body.addProperty("password", user.getPassword());
        QBSettings.perform("POST", "login", null, body, callback, reply -> {
            QBSettings.fill(user, reply);
            this.user = user;
            privateChatManager = new QBPrivateChatManager();
            startPolling();
            for (ConnectionListener listener : connectionListeners)
            {
                listener.connected(null);
                listener.authenticated(null);
            }
            return null;
        });
    }

    public void logout(QBEntityCallbackImpl callback)
    {
        QBSettings.perform("POST", "logout", null, null, callback, reply -> {
            closed(null);
            return null;
        });
    }

    /** The logged-in user, or null. */
    public QBUser getUser()
    {
        return user;
    }

    /** Presence goes with the fetching of new messages; this only requires a logged-in user. */
    public void startAutoSendPresence(int intervalSeconds) throws SmackException.NotLoggedInException
    {
        if (user == null)
            throw new SmackException.NotLoggedInException();
    }

    /** From now on the user's messages sent from its other sessions are fetched too. */
    public void enableCarbons() throws XMPPException, SmackException
    {
        if (user == null)
            throw new SmackException.NotLoggedInException();
        try
        {
            QBSettings.call("POST", "carbons", null, null);
        }
        catch (IOException e)
        {
            throw new SmackException(e);
        }
    }

    public QBPrivateChatManager getPrivateChatManager()
    {
        return privateChatManager;
    }

    /** The current session user's dialogs, each with its last message, its time and the unread count. */
    public static void getChatDialogs(QBDialogType type, QBRequestGetBuilder builder, QBEntityCallbackImpl<ArrayList<QBDialog>> callback)
    {
        Map<String, String> params = new LinkedHashMap<>(builder.getParameters());
        if (type != null)
            params.put("type", type.name());
        QBSettings.perform("GET", "dialogs", params, null, callback, reply -> QBSettings.list(reply.getAsJsonArray("items"), QBDialog.class));
    }

    /** The dialog's messages as the builder asks, fetched on the calling thread; they count as read. */
    public static ArrayList<QBChatMessage> getDialogMessages(QBDialog dialog, QBRequestGetBuilder builder) throws QBChatException
    {
        Map<String, String> params = new LinkedHashMap<>(builder.getParameters());
        params.put("chat_dialog_id", dialog.getDialogId());
        try
        {
            return QBSettings.list(QBSettings.call("GET", "messages", params, null).getAsJsonArray("items"), QBChatMessage.class);
        }
        catch (IOException e)
        {
            throw new QBChatException(e.getMessage());
        }
    }

    private void startPolling()
    {
        final Integer me = user.getId();
        final QBPrivateChatManager chats = privateChatManager;
        final Thread thread = new Thread("QuickBlox chat")
        {
            @Override
            public void run()
            {
                while (poller == this)
                {
                    try
                    {
                        JsonObject reply = QBSettings.call("GET", "messages/new", null, null);
                        for (QBChatMessage message : QBSettings.list(reply.getAsJsonArray("items"), QBChatMessage.class))
                            chats.deliver(message, me);
                        for (QBChatMessage message : QBSettings.list(reply.getAsJsonArray("delivered"), QBChatMessage.class))
                            chats.delivered(message);
                        Thread.sleep(POLL_MILLIS);
                    }
                    catch (InterruptedException e)
                    {
                        return;
                    }
                    catch (IOException e)
                    {
                        if (poller == this)
                            closed(e);
                    }
                }
            }
        };
        thread.setDaemon(true);
        poller = thread;
        thread.start();
    }

    private void closed(Exception error)
    {
        Thread thread = poller;
        poller = null;
        user = null;
        if (thread != null && thread != Thread.currentThread())
            thread.interrupt();
        for (ConnectionListener listener : connectionListeners)
        {
            if (error == null)
                listener.connectionClosed();
            else
                listener.connectionClosedOnError(error);
        }
    }
}
