/*
 * Lists the current user's chat dialogs. The list is requested on creation and on a new intent
 * when ChatManager has a current user, and on each resume while the base session is active. Each
 * result reaches onRequestSuccess, and showDialogs either fills the list or shows an empty view.
 * Request results form a login chain: a registered user is logged in, then the login marks the
 * session active. Next it fetches dialogs, or first registers the device for push when that has
 * not been recorded. The registration also ends in a dialog fetch. Errors and missing network set
 * loginFailed, so a later active-session change retries login, and destroying the activity logs
 * the user out.
 */
package com.fenberio.insta99.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.adapters.ChatDialogsAdapter;
import com.fenberio.insta99.chat.quickblox.ChatConstants;
import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.chat.quickblox.RequestStatusCallback;
import com.fenberio.insta99.google.analytics.GoogleAnalyticsUtility;
import com.fenberio.insta99.google.constants.GoogleConstants;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.fenberio.insta99.util.managers.ToastManager;
import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.ChatOpenClickListener;
import unnamed.ChatDialogItemClickListener;

public class ChatDialogActivity extends BaseChatActivity implements RequestStatusCallback {

    private View emptyView;
    private ImageView emptyIcon;
    private TextView emptyTitle;
    private TextView emptySubtitle;
    private TextView createChatButton;
    private View progressLayout;
    private ListView dialogList;
    private Activity activity;
    private Toolbar toolbar;
    /**
     * Set true only by onRequestError and onNoNetworkAvailable and cleared by any success;
     * onSessionStateChanged retries login only while it is true.
     */
    private boolean loginFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_dialog);

        // Must run before setupActionBar, which passes activity to getDialogs.
        initActivityRef();

        bindViews();

        setupActionBar();

        GoogleAnalyticsUtility.tracking(GoogleConstants.SCREEN_NAME_CHAT_DIALOG_ACTIVITY, GoogleConstants.CATEGORY_SCREEN_OPEN, "", "");

    }

    private void initActivityRef() {
        activity = this;
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.general_toolbar);
        emptyView = findViewById(R.id.empty_view);
        emptyIcon = (ImageView) findViewById(R.id.empty_icon);
        emptyTitle = (TextView) findViewById(R.id.empty_title);
        emptySubtitle = (TextView) findViewById(R.id.empty_subTitle);
        createChatButton = (TextView) findViewById(R.id.empty_enquiry_btn);
        progressLayout = findViewById(R.id.progress_layout);
        dialogList = (ListView) findViewById(R.id.dialogsList);

        // The create-chat button is handled by ChatOpenClickListener with this activity.
        createChatButton.setOnClickListener(new ChatOpenClickListener(this));
    }

    private void setupActionBar() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
        getSupportActionBar().setTitle(getString(R.string.title_activity_chats));

        ProgressBar pb = (ProgressBar) progressLayout.findViewById(R.id.progress_bar);
        pb.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.color_primary_dark),
                PorterDuff.Mode.SRC_IN);

        // Without a current user no dialogs are requested here; a login success, or a resume while
        // the session is active, requests them later.
        if (ChatManager.getInstance().getCurrentUser() != null)
            ChatManager.getInstance().getDialogs(activity, this, ChatConstants.GET_CHAT_DIALOGS_REQUEST);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent only refreshes the dialog list; its extras are not read.
        if (ChatManager.getInstance().getCurrentUser() != null) {
            ChatManager.getInstance().getDialogs(activity, this, ChatConstants.GET_CHAT_DIALOGS_REQUEST);
        }
    }

    private void showDialogs(List<QBDialog> dialogs) {

        // A null list and an empty list are treated alike.
        if (dialogs == null || dialogs.size() == 0) {

            emptyView.setVisibility(View.VISIBLE);
            emptyIcon.setImageResource(R.drawable.hate_ic);
            emptyTitle.setText(getString(R.string.title_chat_dialog_empty));
            emptySubtitle.setText(getString(R.string.subtitle_chat_dialog_empt));
            createChatButton.setText(getString(R.string.err_action_btn_title_request_chat));
            // The button label is set, but the button stays hidden in the empty state.
            createChatButton.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // The adapter is rebuilt and set on every result, including a null or empty list.
        ChatDialogsAdapter adapter = new ChatDialogsAdapter(dialogs, this);

        dialogList.setAdapter(adapter);
        // The click listener receives the adapter, so it can look up the tapped dialog.
        dialogList.setOnItemClickListener(new ChatDialogItemClickListener(this, adapter));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is requested again on every resume while the base session is active.
        if (isSessionActive()) {
            ChatManager.getInstance().getDialogs(activity, this, ChatConstants.GET_CHAT_DIALOGS_REQUEST);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chat_dialog, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume;
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // Up only finishes this activity and does not start a parent.
            finish();
            consume = true;
        } else {
            consume = super.onOptionsItemSelected(item);
        }

        return consume;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each destruction logs out; a LOGOUT_USER_REQUEST success then clears the login flag.
        ChatManager.getInstance().logout(activity, this, ChatConstants.LOGOUT_USER_REQUEST);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onRequestBeginning(int taskCode) {

        // Any earlier progress dialog is dismissed first; unlike the error paths, starting a
        // request leaves loginFailed unchanged.
        dismissProgressDialog();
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
                showProgressDialog("Loading", "Fettching Chat Dialogs");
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
        switch (requestCode) {
            case ChatConstants.CREATE_SESSION_REQUEST:
                QBSession sessions = (QBSession) objects;
                break;
            case ChatConstants.REGISTER_DEVICE_GCM_REQUEST:

                ArrayList<Long> data1 = (ArrayList<Long>) objects;
                // The flag is recorded so that later logins skip registration; both this path and
                // the login path end in a dialog fetch.
                SharedPrefsManager.setBooleanPref(activity, "Shared_Pref_Login", "Key_Is_GCM_For_Chat", true);
                ChatManager.getInstance().getDialogs(activity, this, ChatConstants.GET_CHAT_DIALOGS_REQUEST);
                break;

            case ChatConstants.REGISTER_USER_REQUEST:
                QBUser user = (QBUser) objects;
                SharedPrefsManager.setBooleanPref(this, "Shared_Pref_Login", "Key_Is_Registered_For_Chat", true);
                loginOnQBServer();
                break;

            case ChatConstants.LOGIN_USER_REQUEST:
                user = (QBUser) objects;
                // The base session is marked active before the next request starts.
                setSessionValue(true);
                SharedPrefsManager.setBooleanPref(activity, "Shared_Pref_Login", "Key_Is_Logged_For_Chat", true);
                try {
                    // A true flag leads straight to the dialog list. A false flag, or an exception
                    // while reading it, leads to device registration first.
                    if (SharedPrefsManager.getBooleanPref(activity, "Shared_Pref_Login", "Key_Is_GCM_For_Chat")) {
                        ChatManager.getInstance().getDialogs(activity, this, ChatConstants.GET_CHAT_DIALOGS_REQUEST);
                    } else {
                        ChatManager.getInstance().registerDeviceForGCMNotification(activity, this, ChatConstants.REGISTER_DEVICE_GCM_REQUEST);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ChatManager.getInstance().registerDeviceForGCMNotification(activity, this, ChatConstants.REGISTER_DEVICE_GCM_REQUEST);
                }
                break;

            case ChatConstants.GET_CHAT_DIALOGS_REQUEST:
                // The dialog list arrives as an ArrayList and goes straight to showDialogs.
                showDialogs((ArrayList<QBDialog>) objects);
                break;

            case ChatConstants.CREATE_PRIVATE_CHAT_DIALOG_REQUEST:
                QBDialog dialog = (QBDialog) objects;
                break;

            case ChatConstants.GET_USER_IN_DIALOG_REQUEST:
                Map<Integer, QBUser> users = (Map<Integer, QBUser>) objects;
                break;

            case ChatConstants.LOGOUT_USER_REQUEST:
                SharedPrefsManager.setBooleanPref(activity, "Shared_Pref_Login", "Key_Is_Logged_For_Chat", false);
                break;
        }
    }

    @Override
    public void onRequestError(List<String> errorMessages) {
        dismissProgressDialog();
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
    public void onSessionStateChanged(boolean isSessionActive) {
        // Logs in again only when the session became active after a failed request.
        if (isSessionActive && loginFailed){
            loginOnQBServer();
        }
    }
}
