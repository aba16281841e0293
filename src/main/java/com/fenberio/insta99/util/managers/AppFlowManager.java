/*
 * Static helpers called by activities. The dialogs they build use click listeners from package
 * unnamed that carry the caller's listener and request id. Answers therefore arrive through the
 * callback interfaces, not as return values. Each dialog method shows its dialog and returns
 * before the user answers.
 */
package com.fenberio.insta99.util.managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenberio.insta99.util.callbacks.AppExitAffirmationListener;
import com.fenberio.insta99.util.callbacks.DialogResponseListener;
import com.fenberio.insta99.util.callbacks.KeyBoardStateListener;

import unnamed.DismissDialogListener;
import unnamed.ExitAffirmationClickListener;
import unnamed.KeyboardVisibilityListener;
import unnamed.TwoButtonDialogNegativeListener;
import unnamed.TwoButtonDialogPositiveListener;

/**
 * Dialogs, the soft keyboard and leaving the app.
 */
public class AppFlowManager {

    public static void hideSoftKeyboard(Activity activity) {
        // The decor view's token hides the keyboard whichever view in the window has focus; flag 0
        // adds no conditions.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Asks whether to exit. Yes leaves the app through ExitAffirmationClickListener, which tells the
     * listener; No only closes the dialog.
     */
    public static void exitAlertDialog(Activity activity, AppExitAffirmationListener listener) {
        // Takes an Activity rather than any Context, since the Yes handler is given the activity
        // to leave.
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new ExitAffirmationClickListener(activity, listener))
                .setNegativeButton("No", new DismissDialogListener())
                .show();
    }

    /**
     * Shows the message with Yes and No; the listener gets requestId with true for Yes and false
     * for No.
     */
    public static void twoButtonAlertDialog(Context context, String message, int requestId,
                                            DialogResponseListener listener) {
        // Both handlers get the same requestId, so one listener can serve several dialogs and tell
        // their answers apart.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("Yes", new TwoButtonDialogPositiveListener(listener, requestId))
                .setNegativeButton("No", new TwoButtonDialogNegativeListener(listener, requestId))
                .show();
    }

    /**
     * Opens the store page of the given package.
     */
    public static void openPlayStore(Activity activity, String packageName) {
        // The market scheme needs an installed app that handles it; without one, startActivity
        // throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    /**
     * Reports the keyboard state to the listener on every layout pass of the view's window.
     */
    public static void checkKeyBoardState(Activity activity, KeyBoardStateListener listener, View view) {
        // Each call adds another layout listener and none is removed here, so two calls report
        // every change twice.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(view, listener));
    }
}
