/*
 * Shows a one-to-one chat with a single opponent. On creation it builds an empty message adapter,
 * binds the views and toolbar, and starts the chat session when ChatManager already has a current
 * user. The session either uses the dialog passed in the intent or asks ChatManager to create a
 * private dialog for the intent's opponent id. In both cases it then loads history through a
 * HistoryLoadTask built around a QuickBlox request builder. ChatManager reports results through
 * the RequestStatusCallback methods, keyed by request code. Live messages arrive through the
 * PrivateChatMessageCallback methods and are appended to the adapter. onDestroy stores the current
 * time in epoch seconds, and a later load of newer history uses that value as its lower bound.
 */
package com.fenberio.insta99.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenberio.insta99.R;
import com.fenberio.insta99.adapters.ChatAdapter;
import com.fenberio.insta99.chat.quickblox.ChatConstants;
import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.chat.quickblox.PrivateChatMessageCallback;
import com.fenberio.insta99.chat.quickblox.RequestStatusCallback;
import com.fenberio.insta99.google.analytics.GoogleAnalyticsUtility;
import com.fenberio.insta99.google.constants.GoogleConstants;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.fenberio.insta99.util.managers.ToastManager;
import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.QBPrivateChat;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

import unnamed.SendButtonClickListener;
import unnamed.HistoryLoadTask;
import unnamed.ChatListUpdater;

public class ChatActivity extends BaseChatActivity implements PrivateChatMessageCallback, RequestStatusCallback {

    private View progressLayout;
    private Toolbar toolbar;
    /**
     * True when the current history request fetches the whole history, and false when it fetches
     * only messages after the stored timestamp.
     */
    private boolean loadingOlder = false;
    /**
     * Starts true and is read and written only through isCanLoadMore and setCanLoadMore; nothing
     * else in this class uses it.
     */
    private boolean canLoadMore = true;
    private ImageView sendButton;
    private EditText messageInput;
    TextView opponentNameView;
    /**
     * Set true when any request begins, fails or finds no network, and false on any success;
     * onSessionStateChanged retries login only while it is true.
     */
    private boolean loginFailed = false;
    /**
     * Stays null until initChatSession runs; sendPrivateMessage and the preference write after a
     * login success both pass it on.
     */
    private Activity activity;
    private ChatAdapter chatAdapter;
    private ListView messageList;
    private QBDialog dialog;
    /**
     * Set in initChatSession, from the "opponent_id" extra when no dialog was passed, otherwise
     * from the passed dialog; every private message is sent to this id.
     */
    private Integer opponentId;
    /**
     * Starts at -1 and changes only through setPendingRequest; this class reads it only in
     * getPendingRequest.
     */
    private int pendingRequest = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // Created before setupActionBar can start the session, so showMessage has an adapter as
        // soon as messages are listened for.
        initAdapter();

        bindViews();

        // Must follow bindViews, because setupActionBar uses toolbar and progressLayout.
        setupActionBar();

        GoogleAnalyticsUtility.tracking(GoogleConstants.SCREEN_NAME_CHAT_ACTIVITY, GoogleConstants.CATEGORY_SCREEN_OPEN, "", "");

    }

    private void initAdapter() {
        chatAdapter = new ChatAdapter(this, new ArrayList<QBChatMessage>());
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.general_toolbar);
        progressLayout = findViewById(R.id.progress_layout);
        opponentNameView = (TextView) findViewById(R.id.textOpponentName);
        messageList = (ListView) findViewById(R.id.listMessages);

        messageInput = (EditText) findViewById(R.id.messageEditText);
        sendButton = (ImageView) findViewById(R.id.chatSendButton);

        sendButton.setOnClickListener(new SendButtonClickListener(this));
    }

    private void sendPrivateMessage(String message) {
        // The text is not added to the list here; it appears only when messageSent reports it back
        // to this activity.
        ChatManager.getInstance().sendPrivateMessage(activity, message, opponentId, this);
    }

    private void setupActionBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        getSupportActionBar().setTitle(getString(R.string.title_chat_with_site));

        // SRC_IN keeps the spinner drawable's shape and replaces its color with the primary dark
        // color.
        ProgressBar pb = (ProgressBar) progressLayout.findViewById(R.id.progress_bar);
        pb.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_primary_dark),
                PorterDuff.Mode.SRC_IN);

        // Without a current user nothing loads here; initChatSession then runs only from a
        // LOGIN_USER_REQUEST success.
        if (ChatManager.getInstance().getCurrentUser() != null) {
            initChatSession();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent loads only messages newer than the stored timestamp and reuses the dialog
        // already held, because the new intent's extras are never read.
        loadChatHistory(false);
    }

    private void initChatSession() {

        // Must be set before ChatManager receives it here and in the dialog request below.
        activity = this;
        ChatManager.getInstance().listenForMessages(activity, this);

        dialog = (QBDialog) getIntent().getSerializableExtra("selected_chat_dialog");

        // Without a dialog, a private dialog with the opponent is created first (request 106)
        if (dialog == null) {
            // The extra must hold a decimal integer; a missing or non-numeric value makes
            // Integer.valueOf throw NumberFormatException.
            opponentId = Integer.valueOf(getIntent().getStringExtra("opponent_id"));
            ChatManager.getInstance().createPrivateChatDialog(activity, opponentId, this, ChatConstants.CREATE_PRIVATE_CHAT_DIALOG_REQUEST);
        } else {
            opponentId = ChatManager.getInstance().getOpponentIDForPrivateDialog(dialog);
            // With a dialog passed in, the full history loads at once; the create-dialog path
            // loads it later from onRequestSuccess.
            loadChatHistory(true);
        }
    }

    private void loadChatHistory(boolean isLoadingOlder) {

        showProgressDialog("Loading", "Loading chat history");

        // Looked up in ChatManager's cached dialog users; when the opponent is not cached, the
        // title keeps its current text.
        QBUser currentOpponent = ChatManager.getInstance().getDialogsUsers().get(ChatManager.getInstance().getOpponentIDForPrivateDialog(dialog));

        if (currentOpponent != null) {
            // Only the email text before the first '@' is shown; an email without '@' is shown
            // whole.
            getSupportActionBar().setTitle(currentOpponent.getEmail().split("@")[0]);
            opponentNameView.setText(currentOpponent.getEmail().split("@")[0]);
        }

        // Set before the request, so the field matches the mode handed to HistoryLoadTask.
        this.loadingOlder = isLoadingOlder;

        try {
            // This value is the epoch-seconds string written in onDestroy. Only a newer load uses
            // it; opening, or a failure to read it, requests history with no date filter at all.
            String lastSentDateMsg = SharedPrefsManager.getStringPref(this, "Shared_Pref_Login", "Key_Last_Online_Time_Stamp");
            requestMessages(loadingOlder ? null : lastSentDateMsg, loadingOlder);
        } catch (Exception e) {
            e.printStackTrace();
            requestMessages(null, loadingOlder);
        }
    }

    private void requestMessages(String lastSentDateMsg, boolean isLoadingOlder) {

        QBRequestGetBuilder getMessagesbuilder = new QBRequestGetBuilder();
        // At most 100 messages per request, newest first by date_sent.
        getMessagesbuilder.setPagesLimit(100);
        getMessagesbuilder.sortDesc("date_sent");

        // A null date adds no filter. With a date, isLoadingOlder selects messages at or before
        // it, otherwise strictly after it, so messages stamped in the same second as the stored
        // time are excluded.
        if (lastSentDateMsg != null) {
            if (isLoadingOlder) {
                getMessagesbuilder.lte("date_sent", lastSentDateMsg);
            } else {
                getMessagesbuilder.gt("date_sent", lastSentDateMsg);

            }
        }

        // The task receives this activity, so it can reach private state through the static
        // accessors at the end of the class.
        HistoryLoadTask historyLoadTask = new HistoryLoadTask(this, getMessagesbuilder, isLoadingOlder);
        historyLoadTask.execute(null, null, null);
    }

    public void showMessage(QBChatMessage message) {
        // The adapter is changed on the calling thread, while ChatListUpdater is posted through
        // runOnUiThread so that the list refresh happens on the UI thread.
        chatAdapter.add(message);
        runOnUiThread(new ChatListUpdater(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Up starts the parent activity declared for this one and then finishes this activity.
            startActivity(NavUtils.getParentActivityIntent(this));
            finish();
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the parent activity is started just as with Up.
        super.onBackPressed();
        startActivity(NavUtils.getParentActivityIntent(this));
        finish();
    }

    @Override
    public void messageSent(QBPrivateChat privateChat, QBChatMessage chatMessage) {
        showMessage(chatMessage);
    }

    @Override
    public void messageReceived(QBPrivateChat privateChat, QBChatMessage chatMessage) {
        showMessage(chatMessage);

        // Only markable messages get a read mark; if sending the mark fails, the message stays
        // shown as it is.
        if (chatMessage.isMarkable()) {
            try {
                privateChat.readMessage(chatMessage.getId());
            } catch (XMPPException | SmackException.NotConnectedException e) {

            }
        }

    }

    @Override
    public void messageError(QBPrivateChat qbPrivateChat, QBChatException e, QBChatMessage qbChatMessage) {
        // Only a toast is shown; the list is left as it is.
        Toast.makeText(this, "processError", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void processMessageDelivered(QBPrivateChat qbPrivateChat, boolean b, String s) {
        Toast.makeText(this, "processMessageDelivered", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestBeginning(int taskCode) {

        // Any earlier progress dialog is dismissed first, so each request shows at most one;
        // request codes not in this switch show none. loginFailed stays true until a success
        // clears it, so a session change while a request is still running also triggers a login
        // retry.
        dismissProgressDialog();
        loginFailed = true;
        switch (taskCode) {
            case ChatConstants.CREATE_SESSION_REQUEST:
                showProgressDialog("Loading", "Creating Session");
                break;
            case ChatConstants.REGISTER_DEVICE_GCM_REQUEST:
                showProgressDialog("Loading", "Registering Device for push Notification");
                break;
            case ChatConstants.REGISTER_USER_REQUEST:
                showProgressDialog("Loading", "Registering user on server");
                break;
            case ChatConstants.LOGIN_USER_REQUEST:
                showProgressDialog("Loading", "Logging in to server");
                break;
            case ChatConstants.GET_CHAT_DIALOGS_REQUEST:
                showProgressDialog("Loading", "Fetching Chat Dialogs");
                break;
            case ChatConstants.CREATE_PRIVATE_CHAT_DIALOG_REQUEST:
                showProgressDialog("Loading", "creating Private Chat Dialog");
                break;
            case ChatConstants.GET_USER_IN_DIALOG_REQUEST:
                showProgressDialog("Loading", "Fetching users in selected Dialog");
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, Object objects) {

        dismissProgressDialog();
        loginFailed = false;

        // Session, device-registration and dialog-list results are only cast here and change no
        // state.
        switch (requestCode) {
            case ChatConstants.CREATE_SESSION_REQUEST:
                QBSession sessions = (QBSession) objects;
                break;

            case ChatConstants.REGISTER_DEVICE_GCM_REQUEST:
                ArrayList<Long> data1 = (ArrayList<Long>) objects;
                break;
            case ChatConstants.REGISTER_USER_REQUEST:
                QBUser user = (QBUser) objects;
                // A registration success is recorded and followed straight away by a login, whose
                // own success starts the chat session.
                SharedPrefsManager.setBooleanPref(this, "Shared_Pref_Login", "Key_Is_Registered_For_Chat", true);
                loginOnQBServer();
                break;

            case ChatConstants.LOGIN_USER_REQUEST:
                user = (QBUser) objects;
                // initChatSession must run before the preference write, because it sets activity,
                // which is still null when the screen opened without a current user.
                initChatSession();
                SharedPrefsManager.setBooleanPref(activity, "Shared_Pref_Login", "Key_Is_Logged_For_Chat", true);
                break;

            case ChatConstants.GET_CHAT_DIALOGS_REQUEST:
                ArrayList<QBDialog> dialogs = (ArrayList<QBDialog>) objects;
                break;

            case ChatConstants.CREATE_PRIVATE_CHAT_DIALOG_REQUEST:
                // The created dialog replaces the null one. If its recipient is not among the
                // cached users, the users are fetched and the GET_USER_IN_DIALOG_REQUEST case sets
                // the name later.
                dialog = (QBDialog) objects;
                QBUser currentOpponent = ChatManager.getInstance().getDialogsUsers().get(dialog.getRecipientId());
                if (currentOpponent != null) {
                    getSupportActionBar().setTitle(currentOpponent.getEmail().split("@")[0]);
                    opponentNameView.setText(currentOpponent.getEmail().split("@")[0]);
                } else {
                    ChatManager.getInstance().getUserFromChatDialog(this, dialog, this, ChatConstants.GET_USER_IN_DIALOG_REQUEST);
                }

                // History loads whether or not the opponent's name is known yet.
                loadChatHistory(true);
                break;

            case ChatConstants.GET_USER_IN_DIALOG_REQUEST:
                Map<Integer, QBUser> users = (Map<Integer, QBUser>) objects;
                // The opponent id comes from the stored dialog, set either from the intent or in
                // the create-dialog case.
                QBUser dialogOpponent = users.get(ChatManager.getInstance().getOpponentIDForPrivateDialog(dialog));
                if (dialogOpponent != null) {
                    getSupportActionBar().setTitle(dialogOpponent.getEmail().split("@")[0]);
                    opponentNameView.setText(dialogOpponent.getEmail().split("@")[0]);
                }
                break;

            case ChatConstants.LOGOUT_USER_REQUEST:
                // Clears the login flag that the login case sets.
                SharedPrefsManager.setBooleanPref(activity, "Shared_Pref_Login", "Key_Is_Logged_For_Chat", false);
                break;
        }
    }

    @Override
    public void onRequestError(List<String> errorMessages) {
        dismissProgressDialog();
        // Marks the attempt as failed, so the next active-session change retries login.
        loginFailed = true;
        showError(errorMessages);
    }

    @Override
    public void onNoNetworkAvailable() {
        dismissProgressDialog();
        loginFailed = true;
        ToastManager.raiseToastSmall(this, getString(R.string.sorry_you_are_not_connected_to_internet));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stores whole seconds, because integer division drops the milliseconds; 12345678 ms
        // becomes "12345". loadChatHistory(false) reads this value as its lower bound.
        SharedPrefsManager.setStringPref(this, "Shared_Pref_Login", "Key_Last_Online_Time_Stamp", String.valueOf
                (new Date().getTime() / 1000));
    }

    @Override
    public void onSessionStateChanged(boolean isSessionActive) {
        // Logs in again only when the session became active and the last request did not succeed.
        if (isSessionActive && loginFailed) {
            loginOnQBServer();
        }
    }

    // Static accessors used by the listener and task classes
    public static EditText getMessageInput(ChatActivity chatActivity) {
        return chatActivity.messageInput;
    }

    public static void sendMessage(ChatActivity chatActivity, String message) {
        chatActivity.sendPrivateMessage(message);
    }

    public static void reloadChatHistory(ChatActivity chatActivity, boolean isLoadingOlder) {
        chatActivity.loadChatHistory(isLoadingOlder);
    }

    public static boolean isCanLoadMore(ChatActivity chatActivity) {
        return chatActivity.canLoadMore;
    }

    /**
     * Returns the value it stores, so a caller can set and test it in one expression.
     */
    public static boolean setCanLoadMore(ChatActivity chatActivity, boolean canLoadMore) {
        chatActivity.canLoadMore = canLoadMore;
        return canLoadMore;
    }

    public static ChatAdapter getChatAdapter(ChatActivity chatActivity) {
        return chatActivity.chatAdapter;
    }

    public static int getPendingRequest(ChatActivity chatActivity) {
        return chatActivity.pendingRequest;
    }

    /**
     * Returns the stored value, as setCanLoadMore does.
     */
    public static int setPendingRequest(ChatActivity chatActivity, int pendingRequest) {
        chatActivity.pendingRequest = pendingRequest;
        return pendingRequest;
    }

    public static QBDialog getDialog(ChatActivity chatActivity) {
        return chatActivity.dialog;
    }

    public static View getProgressLayout(ChatActivity chatActivity) {
        return chatActivity.progressLayout;
    }

    public static ListView getMessageList(ChatActivity chatActivity) {
        return chatActivity.messageList;
    }
}
