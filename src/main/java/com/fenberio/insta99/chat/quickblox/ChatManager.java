package com.fenberio.insta99.chat.quickblox;

import android.app.Activity;
import android.content.Context;

import com.fenberio.insta99.util.managers.DeviceAccountManager;
import com.fenberio.insta99.util.managers.DeviceManager;
import com.fenberio.insta99.util.managers.GCMManager;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.quickblox.auth.QBAuth;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBPrivateChat;
import com.quickblox.chat.QBPrivateChatManager;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.listeners.QBPrivateChatManagerListener;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.request.QBPagedRequestBuilder;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.messages.model.QBEnvironment;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

import unnamed.UsersByIdsCallback;
import unnamed.CreateDialogCallback;
import unnamed.UsersFromDialogCallback;
import unnamed.SessionCreateCallback;
import unnamed.MessageSentRunnable;
import unnamed.PrivateChatManagerListener;
import unnamed.PrivateMessageListener;
import unnamed.LogoutCallback;
import unnamed.NewSessionCallback;
import unnamed.GcmRegisterCallback;
import unnamed.SignUpCallback;
import unnamed.LoginCallback;
import unnamed.DialogsLoadCallback;

/**
 * Chat manager class for quickblox implementation for live chat
 */

public class ChatManager implements ConnectionListener
{
    /**
     * These static accessors hand out the live private fields, not copies. Their values change
     * whenever a later call reassigns them, as listenForMessages does.
     */
    public static QBChatService getChatService(ChatManager paramChatManager)
    {
        return paramChatManager.chatService;
    }

    public static void updateDialogsUsersOf(ChatManager paramChatManager, List<QBUser> paramList)
    {
        paramChatManager.updateDialogsUsers(paramList);
    }

    /**
     * Raw Map over the same HashMap that updateDialogsUsers clears and refills, so a held
     * reference sees every refresh.
     */
    public static Map getDialogsUsersOf(ChatManager paramChatManager)
    {
        return paramChatManager.dialogsUsers;
    }

    public static QBPrivateChat getPrivateChatOf(ChatManager paramChatManager)
    {
        return paramChatManager.privateChat;
    }

    public static QBChatMessage getChatMessageOf(ChatManager paramChatManager)
    {
        return paramChatManager.chatMessage;
    }

    public static PrivateChatMessageCallback getMessageCallbackOf(ChatManager paramChatManager)
    {
        return paramChatManager.messageCallback;
    }

    public static QBMessageListener getMessageListenerOf(ChatManager paramChatManager)
    {
        return paramChatManager.messageListener;
    }

    public static Activity getActivityOf(ChatManager paramChatManager)
    {
        return paramChatManager.activity;
    }

    public static ConnectionListener getConnectionListenerOf(ChatManager paramChatManager)
    {
        return paramChatManager.connectionListener;
    }

    private Activity activity;
    /**
     * The single shared instance. Fields such as activity, privateChat and messageCallback are
     * shared by every caller of getInstance.
     */
    private static ChatManager instance;
    public QBEnvironment environment;
    private ConnectionListener connectionListener;
    private QBPrivateChat privateChat;
    private PrivateChatMessageCallback messageCallback;
    private Map<Integer, QBUser> dialogsUsers = new HashMap<>();
    public String defaultText = "";
    private QBPrivateChatManagerListener privateChatManagerListener;
    private QBMessageListener<QBPrivateChat> messageListener;
    private QBChatService chatService;
    private QBChatMessage chatMessage;


    /**
     * Private, so getInstance is the only way in. chatService must be assigned before
     * addConnectionListener uses it. Because the singleton is built once, this instance is
     * registered as a connection listener once.
     */
    private ChatManager()
    {
        chatService = QBChatService.getInstance();
        privateChatManagerListener = new PrivateChatManagerListener(this);
        messageListener = new PrivateMessageListener(this);
        connectionListener = this;
        chatService.addConnectionListener(connectionListener);
    }

    /**
     * synchronized so that two threads arriving first at the same time cannot build two instances,
     * each registering its own connection listener.
     */
    public static synchronized ChatManager getInstance()
    {
        if (instance == null)
            instance = new ChatManager();
        return instance;
    }

    /**
     * Initialize if need
     *
     * @param context : context
     * @return : true if the chat service was initialized by this call
     */
    public static boolean initIfNeed(Context context)
    {
        // Returns true only when this call ran QBChatService.init. Debug mode is switched on only
        // then; later calls return false and change nothing.
        boolean isInit = true;
        if (!QBChatService.isInitialized())
        {
            QBChatService.setDebugEnabled(true);
            // Init Chat Service
            QBChatService.init(context);
        }
        else
            isInit = false;

        return isInit;

    }

    /**
     * Get Register QBUser
     *
     * @return : Register QBUser
     */
    public QBUser getRegisterQBUser(Context context)
    {
        QBUser user = new QBUser();
        // The login is the package name, "_" and the Android ID; package "a.b" with ID "x1" gives
        // "a.b_x1". The password is a random secret made once per install and kept in the prefs.
        user.setLogin(context.getPackageName() + "_" + DeviceManager.getAndroidID(context));
        String password;
        try
        {
            password = SharedPrefsManager.getStringPref(context, "Shared_Pref_Login", "Key_Qb_Secret");
        }
        catch (Exception e)
        {
            password = UUID.randomUUID().toString();
            SharedPrefsManager.setStringPref(context, "Shared_Pref_Login", "Key_Qb_Secret", password);
        }
        user.setPassword(password);
        // The full name is the text before the first "@" of the Google account email, or the whole
        // string if it has none. getEmail must not return null here, or split throws
        // NullPointerException.
        user.setFullName(DeviceAccountManager.getEmail(context, "com.google").split("@")[0]);
        user.setEmail(DeviceAccountManager.getEmail(context, "com.google"));

        return user;
    }

    /**
     * Get Sign In Quick Blox User
     *
     * @return : Sign In Quick Blox User
     */
    public QBUser getLogInQBUser(Context context)
    {
        QBUser user = new QBUser();
        // If reading a preference throws, the trace is printed and the user comes back with
        // whatever was set so far, for example a login but no password.
        try
        {
            user.setLogin(SharedPrefsManager.getStringPref(context, "Shared_Pref_Login", "Key_Qb_Login"));
            user.setPassword(SharedPrefsManager.getStringPref(context, "Shared_Pref_Login", "Key_Qb_Password"));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return user;
    }


    /**
     * Create Quick Blox session For Existing User
     *
     * @param activity         : activity
     * @param user             : User
     * @param sessionCallBack: SessionCallBack
     */
    public void createSessionForExistingUser(final Activity activity, QBUser user, final SessionCallBack sessionCallBack)
    {
        // Same pattern in every request method below. With a network, the beginning callback fires
        // before the asynchronous call. Without one, only onNoNetworkAvailable fires and nothing
        // is sent.
        if (DeviceManager.isNetworkAvailable(activity))
        {
            sessionCallBack.onSessionRequestBeginning();

            // Creates a new session of a user with a specified login and password
            QBAuth.createSession(user, new SessionCreateCallback(this, activity, sessionCallBack));
        }
        else
            sessionCallBack.onNoNetworkAvailable();


    }

    /**
     * Create Quick Blox session For New User
     *
     * @param activity         : activity
     * @param sessionCallBack: SessionCallBack
     */
    public void createSessionForNewUser(final Activity activity, final SessionCallBack sessionCallBack)
    {
        if (DeviceManager.isNetworkAvailable(activity))
        {
            sessionCallBack.onSessionRequestBeginning();
            // Creates a new session with an anonymous user (without login and password)
            QBAuth.createSession(new NewSessionCallback(this, activity, sessionCallBack));
        }
        else
            sessionCallBack.onNoNetworkAvailable();

    }

    /**
     * Register Device For GCM Notification
     *
     * @param activity: activity
     * @param requestStatusCallback: RequestStatusCallback
     * @param requestId:  request ID
     */
    public void registerDeviceForGCMNotification(final Activity activity, final RequestStatusCallback requestStatusCallback, final int requestId)
    {
        if (DeviceManager.isNetworkAvailable(activity))
        {
            requestStatusCallback.onRequestBeginning(requestId);

            new GCMManager().registerDeviceOnGCMServer(activity, new GcmRegisterCallback(this, activity, requestStatusCallback, requestId));

        }
        else
            requestStatusCallback.onNoNetworkAvailable();

    }

    /**
     * Register to Quick Blox Chat
     *
     * @param activity              : activity
     * @param user                  : User
     * @param requestStatusCallback: RequestStatusCallback
     * @param requestId             : request ID
     */
    public void registerToQuickBloxChat(final Activity activity, QBUser user, final RequestStatusCallback requestStatusCallback, final int requestId)
    {
        if (DeviceManager.isNetworkAvailable(activity))
        {
            requestStatusCallback.onRequestBeginning(requestId);

            QBUsers.signUp(user, new SignUpCallback(this, activity, requestStatusCallback, requestId));

        }
        else
            requestStatusCallback.onNoNetworkAvailable();


    }

    /**
     * Login to Quick Blox Chat
     *
     * @param activity              : activity
     * @param user                  : User
     * @param requestStatusCallback: RequestStatusCallback
     * @param requestId             : request ID
     */
    public void loginToQuickBloxChat(final Activity activity, final QBUser user, final RequestStatusCallback requestStatusCallback, final int requestId)
    {
        if (DeviceManager.isNetworkAvailable(activity))
        {
            requestStatusCallback.onRequestBeginning(requestId);

            chatService.login(user, new LoginCallback(this, activity, requestStatusCallback, requestId, user));

        }
        else
            requestStatusCallback.onNoNetworkAvailable();


    }

    /**
     * Get Current User
     *
     * @return : Current User
     */
    public QBUser getCurrentUser()
    {
        // get the User object
        QBUser user = QBChatService.getInstance().getUser();

        return user;

    }

    /**
     * Get Opponent ID For Private Dialog
     *
     * @param dialog: Dialog
     * @return : Opponent ID For Private Dialog
     */
    public Integer getOpponentIDForPrivateDialog(QBDialog dialog)
    {
        Integer opponentID = -1;
        // The first occupant whose ID differs from the current user's wins. Returns -1 when there
        // is none, for example in a dialog holding only the current user. Uses equals, not ==,
        // because boxed Integers outside -128..127 need not be the same object. getCurrentUser()
        // must not return null here.
        for (Integer userID : dialog.getOccupants())
        {
            if (!userID.equals(getCurrentUser().getId()))
            {
                opponentID = userID;
                break;
            }
        }

        return opponentID;
    }

    /**
     * Get Dialog List
     *
     * @param activity              : activity
     * @param requestStatusCallback: RequestStatusCallback
     * @param requestId             : request ID
     */
    public void getDialogs(final Activity activity, final RequestStatusCallback requestStatusCallback, final int requestId)
    {
        if (DeviceManager.isNetworkAvailable(activity))
        {
            requestStatusCallback.onRequestBeginning(requestId);

            // Get dialogs
            QBRequestGetBuilder requestBuilder = new QBRequestGetBuilder();
            requestBuilder.setPagesLimit(100);
            QBChatService.getChatDialogs(null, requestBuilder, new DialogsLoadCallback(this, activity, requestStatusCallback, requestId));

        }
        else
            requestStatusCallback.onNoNetworkAvailable();

    }

    /**
     * Dump Users To Map
     *
     * @param dialogArrayList : Dialog Array List
     */
    public void dumpUsersToMap(ArrayList<QBDialog> dialogArrayList)
    {
        // IDs are gathered with duplicates, once per dialog they occur in. Occupants {1,2} and
        // {1,3} give [1,2,1,3] and perPage 4, so page 1 holds the whole list. An empty dialog list
        // gives perPage 0.
        List<Integer> usersIDs = new ArrayList<>();
        for (QBDialog dialog : dialogArrayList)
        {
            usersIDs.addAll(dialog.getOccupants());
        }


        QBPagedRequestBuilder requestBuilder = new QBPagedRequestBuilder();
        requestBuilder.setPage(1);
        requestBuilder.setPerPage(usersIDs.size());

        QBUsers.getUsersByIDs(usersIDs, requestBuilder, new UsersByIdsCallback(this));
    }

    /**
     * Get Dialogs Users
     *
     * @return : Dialogs Users
     */
    public Map<Integer, QBUser> getDialogsUsers()
    {

        return dialogsUsers;
    }

    /**
     * Update Dialogs Users
     *
     * @param users: Users
     */
    private void updateDialogsUsers(List<QBUser> users)
    {
        // Cleared first, so users missing from the latest result are dropped; for a repeated ID,
        // the later user in the list replaces the earlier one.
        dialogsUsers.clear();
        for (QBUser u : users)
        {
            dialogsUsers.put(u.getId(), u);
        }

    }

    /**
     * Create Private Chat Dialog
     *
     * @param activity                : activity
     * @param opponentID              : Opponent ID
     * @param requestStatusCallback: RequestStatusCallback
     * @param requestId             : request ID
     */
    public void createPrivateChatDialog(final Activity activity, int opponentID, final RequestStatusCallback requestStatusCallback, final int requestId)
    {
        if (DeviceManager.isNetworkAvailable(activity))
        {
            requestStatusCallback.onRequestBeginning(requestId);

            QBChatService.getInstance().getPrivateChatManager().createDialog(opponentID, new CreateDialogCallback(this, activity, requestStatusCallback, requestId));

        }
        else
            requestStatusCallback.onNoNetworkAvailable();


    }

    /**
     * Get User From Chat Dialog
     *
     * @param activity              : activity
     * @param dialog                : dialog
     * @param requestStatusCallback: RequestStatusCallback
     * @param requestId             : request ID
     */
    public void getUserFromChatDialog(final Activity activity, final QBDialog dialog, final RequestStatusCallback requestStatusCallback, final int requestId)
    {
        if (DeviceManager.isNetworkAvailable(activity))
        {
            requestStatusCallback.onRequestBeginning(requestId);

            // Starts empty and is passed to the callback. perPage equals the occupant count, so
            // one page covers the whole dialog.
            final HashMap<Integer, QBUser> users = new HashMap<>();
            List<Integer> usersIDs = new ArrayList<>();
            usersIDs.addAll(dialog.getOccupants());

            QBPagedRequestBuilder requestBuilder = new QBPagedRequestBuilder();
            requestBuilder.setPage(1);
            requestBuilder.setPerPage(usersIDs.size());

            QBUsers.getUsersByIDs(usersIDs, requestBuilder, new UsersFromDialogCallback(this, users, activity, requestStatusCallback, requestId));

        }
        else
            requestStatusCallback.onNoNetworkAvailable();

    }

    /**
     * Listen For Messages: from now on, messages of any private chat, also one that an opponent
     * opens, go to this callback on the activity's UI thread
     *
     * @param activity        : activity
     * @param messageCallback: PrivateChatMessageCallback
     */
    public void listenForMessages(final Activity activity, PrivateChatMessageCallback messageCallback)
    {
        // The callback and activity are kept on the shared instance, so the static accessors
        // return only those from the most recent call.
        this.messageCallback = messageCallback;
        // add QBPrivateChatManagerListener listener
        QBChatService.getInstance().getPrivateChatManager().addPrivateChatManagerListener(privateChatManagerListener);

        this.activity = activity;
    }

    /**
     * Send Private Message
     *
     * @param activity        : activity
     * @param body            : Body
     * @param opponentID      : Opponent ID
     * @param messageCallback: PrivateChatMessageCallback
     */
    public void sendPrivateMessage(final Activity activity, String body, int opponentID, PrivateChatMessageCallback messageCallback)
    {
        listenForMessages(activity, messageCallback);
        QBPrivateChatManager privateChatManager = QBChatService.getInstance().getPrivateChatManager();
        // Either caught exception ends the send: the UI runnable is not posted, and the error goes
        // to the callback's messageError on the UI thread, as the chat's own errors do.
        try
        {
            chatMessage = new QBChatMessage();
            chatMessage.setBody(body);
            chatMessage.setProperty(ChatConstants.KEY_SAVE_TO_HISTORY, "1");
            // The sent time is in whole seconds, so 12,345 ms becomes 12.
            chatMessage.setDateSent(new Date().getTime() / 1000);
            chatMessage.setMarkable(true);

            // get or create chat
            privateChat = privateChatManager.getChat(opponentID);
            // An existing chat with this opponent is reused, and gets messageListener too.
            if (privateChat == null)
            {
                privateChat = privateChatManager.createChat(opponentID, messageListener);
            }
            else
            {
                privateChat.addMessageListener(messageListener);
            }

            // send message
            privateChat.sendMessage(chatMessage);

            // Posted only after sendMessage returns without throwing.
            activity.runOnUiThread(new MessageSentRunnable(this));
        }
        catch (XMPPException e)
        {
            messageListener.processError(privateChat, new QBChatException(e.getMessage()), chatMessage);
        }
        catch (SmackException.NotConnectedException e)
        {
            messageListener.processError(privateChat, new QBChatException(e.getMessage()), chatMessage);
        }
    }

    /**
     * Logout
     *
     * @param activity              : activity
     * @param requestStatusCallback: RequestStatusCallback
     * @param requestId             : request ID
     */
    public void logout(final Activity activity, final RequestStatusCallback requestStatusCallback, final int requestId)
    {
        if (DeviceManager.isNetworkAvailable(activity))
        {
            requestStatusCallback.onRequestBeginning(requestId);

            chatService.logout(new LogoutCallback(this, activity, requestStatusCallback, requestId));
        }
        else
            requestStatusCallback.onNoNetworkAvailable();

    }

    // CONNECTION LISTENER
    @Override
    public void connected(XMPPConnection connection)
    {
    }

    @Override
    public void authenticated(XMPPConnection connection)
    {
    }

    @Override
    public void connectionClosed()
    {
    }

    @Override
    public void connectionClosedOnError(final Exception e)
    {
    }

    @Override
    public void reconnectingIn(final int seconds)
    {
    }

    @Override
    public void reconnectionSuccessful()
    {
    }


    @Override
    public void reconnectionFailed(Exception e)
    {
    }

}
