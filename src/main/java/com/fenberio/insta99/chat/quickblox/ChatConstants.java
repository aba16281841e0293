/*
 * Collects the fixed keys, text prefixes, request codes and timing values that the QuickBlox chat
 * code shares, as public static final fields with no behaviour.
 */
package com.fenberio.insta99.chat.quickblox;

/**
 * Constants for the quickblox live chat implementation
 */

public class ChatConstants {


    // QuickBlox application credentials
    public static final String AUTH_KEY = "YOUR_AUTH_KEY";
    public static final String AUTH_SECRET = "YOUR_AUTH_SECRET";
    public static final String APP_ID = "YOUR_APP_ID";
    /**
     * Key string used for a message extra, distinct from the key strings below.
     */
    public static final String EXTRA_MESSAGE = "message";
    /**
     * The request codes cover 101 to 108 with no repeats, so a RequestStatusCallback can tell from
     * the requestId given to onRequestBeginning which call it belongs to.
     */
    public static final int REGISTER_DEVICE_GCM_REQUEST = 102;
    public static final int REGISTER_USER_REQUEST = 103;
    public static final int LOGIN_USER_REQUEST = 104;
    public static final int CREATE_PRIVATE_CHAT_DIALOG_REQUEST = 106;
    public static final int GET_CHAT_DIALOGS_REQUEST = 105;
    public static final int LOGOUT_USER_REQUEST = 108;
    public static final int CREATE_SESSION_REQUEST = 101;
    public static final int GET_USER_IN_DIALOG_REQUEST = 107;
    public static final String NEW_PUSH_EVENT = "new-push-event";
    public static final String GCM_DELETED_MESSAGE = "Deleted messages on server: ";
    public static final String GCM_SEND_ERROR = "Send error: ";
    public static final String GCM_NOTIFICATION = "Insta99";
    public static final String GCM_INTENT_SERVICE = "GcmIntentService";
    public static final String GCM_RECEIVED = "Received: ";
    public static final String KEY_OPPONENT_ID = "opponent_id";
    public static final String KEY_ACTIVE_DIALOG = "selected_chat_dialog";
    /**
     * A count of seconds, 30, not milliseconds.
     */
    public static final int AUTO_PRESENCE_INTERVAL_IN_SECONDS = 30;
    /**
     * sendPrivateMessage sets this message property to the string 1 on every message before
     * sending it.
     */
    public static final String KEY_SAVE_TO_HISTORY = "save_to_history";


}
