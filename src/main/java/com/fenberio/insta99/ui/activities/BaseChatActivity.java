/*
 * Makes sure a QuickBlox chat session exists when a chat screen is created, and tracks whether
 * that session is usable. onCreate initialises ChatManager. When there is no current user, it
 * resets the stored logged-in flag and then logs in a registered user or registers a new one; the
 * result goes to the session callback objects. When a user already exists, the session is marked
 * active at once. XMPP callbacks clear the flag on reconnect, failure or close, and a connectivity
 * receiver is attached between onResume and onPause. Shared progress and error dialogs are also
 * provided here.
 */
package com.fenberio.insta99.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;

import com.fenberio.insta99.chat.quickblox.ChatConnectionCallback;
import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.chat.quickblox.RequestStatusCallback;
import com.fenberio.insta99.util.managers.SharedPrefsManager;

import java.util.List;

import org.jivesoftware.smack.XMPPConnection;

import unnamed.ChatConnectivityReceiver;
import unnamed.ExistingUserSessionCallback;
import unnamed.NewUserSessionCallback;

@SuppressWarnings("deprecation")
public abstract class BaseChatActivity extends ActionBarActivity implements ChatConnectionCallback, RequestStatusCallback {
    private RequestStatusCallback requestCallback;
    private boolean sessionActive = false;
    private ProgressDialog progressDialog;
    ChatConnectivityReceiver chatConnectivityReceiver;
    private Activity hostActivity;
    private boolean loginInProgress = false;

    private final Handler uiHandler = new Handler();

    /**
     * Static accessors hand the private host activity and request callback to code outside this
     * class.
     */
    public static Activity getHostActivity(BaseChatActivity mActivity) {
        return mActivity.hostActivity;
    }

    public static RequestStatusCallback getRequestCallback(BaseChatActivity mActivity) {
        return mActivity.requestCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatManager.initIfNeed(this);
        requestCallback = this;
        hostActivity = this;
        // Every creation starts as inactive; only the branch where ChatManager already has a user
        // sets the flag to true.
        setSessionValue(false);
        if (ChatManager.getInstance().getCurrentUser() == null) {
            // The logged-in flag is written as false just before it is read below, so a user
            // marked as registered is sent to loginOnQBServer.
            SharedPrefsManager.setBooleanPref(this, "Shared_Pref_Login",
                    "Key_Is_Logged_For_Chat", false);
            try {
                if (SharedPrefsManager.getBooleanPref(this, "Shared_Pref_Login",
                        "Key_Is_Registered_For_Chat")) {
                    if (!SharedPrefsManager.getBooleanPref(this, "Shared_Pref_Login",
                            "Key_Is_Logged_For_Chat")) {
                        loginOnQBServer();
                    }
                } else {
                    registerOnQBServer();
                }
            } catch (Exception e) {
                registerOnQBServer();
            }
        } else
            setSessionValue(true);
    }

    public abstract void onSessionStateChanged(boolean sessionState);

    /**
     * Check chat session is active or not.
     *
     * @return true if session is active
     */
    public boolean isSessionActive() {
        return sessionActive;
    }

    /**
     * Set session state.
     *
     * @param bool set session state true or false
     */
    public void setSessionValue(boolean bool) {
        sessionActive = bool;
    }

    /**
     * Creates a QuickBlox session for a new user.
     */
    protected void registerOnQBServer() {
        ChatManager.getInstance().createSessionForNewUser(hostActivity, new NewUserSessionCallback(this));
    }

    /**
     * Creates a QuickBlox session for the stored, already registered user.
     */
    protected void loginOnQBServer() {
        // The existing-user session is built from the user that ChatManager restores through
        // getLogInQBUser.
        ChatManager.getInstance().createSessionForExistingUser(hostActivity, ChatManager.getInstance().getLogInQBUser(this), new ExistingUserSessionCallback(this));
    }

    /**
     * Displays progress dialog bar.
     */
    public void showProgressDialog(String title, String message) {
        try {
            // One dialog is created lazily and reused; each call replaces its title and message
            // and shows it again, and any exception is swallowed so the call never throws.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        } catch (Exception e) {
        }
    }


    /**
     * Dismiss progress bar if being shown.
     */
    public void dismissProgressDialog() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Show chat client error in a log dialog.
     *
     * @param errors List of errors return by chat client.
     */
    public void showError(List<String> errors) {
        try {
            // The list is joined through its toString, so two errors a and b give "chat errors:
            // [a, b]".
            new AlertDialog.Builder(this).setMessage("chat errors: "
                    + errors).create().show();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter=new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered on resume and unregistered in onPause, so the two calls must
        // stay paired.
        chatConnectivityReceiver=new ChatConnectivityReceiver(this);
        registerReceiver(chatConnectivityReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.unregisterReceiver(chatConnectivityReceiver);
    }

    @Override
    public void XMPPConnected(final boolean reconnection, final XMPPConnection connection, final String userJid) {
    }

    @Override
    public void XMPPReConnecting() {
        setSessionValue(false);
    }

    @Override
    public void XMPPConnectionFailed(boolean wasAuthenticated, final XMPPConnection connection) {
        setSessionValue(false);
    }

    @Override
    public void XMPPConnectionClosed(boolean isClosedManually, final Exception exception) {
        setSessionValue(false);
    }

    @Override
    public void onRequestBeginning(int requestCode) {
    }

    @Override
    public void onRequestSuccess(int requestCode, final Object response) {
    }

    @Override
    public void onRequestError(final List<String> errors) {
    }

    @Override
    public void onNoNetworkAvailable() {
    }
}
