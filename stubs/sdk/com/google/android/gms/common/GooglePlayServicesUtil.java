/*
 * Stand-in for Google Play services (the Play services app on the device). This stand-in is that
 * app, so it is always present and up to date.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * No error can be fixed by the user here: there is nothing to install, update or enable.
     */
    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }

    /**
     * A dialog naming the error; the stand-in has no resolution to start for requestCode.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        // A dialog is made for every code, even SUCCESS, whereas the real method returns null when
        // there is no resolution.
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services error " + errorCode)
                .create();
    }
}
