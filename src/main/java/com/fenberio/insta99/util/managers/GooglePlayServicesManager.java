/*
 * Checks whether Google Play services is usable before dependent features run, returning true only
 * on SUCCESS. On failure it shows the library's own recovery dialog for user-fixable errors, or
 * else shows a long toast and opens the store page for the services package; both failure paths
 * return false.
 */
package com.fenberio.insta99.util.managers;

import android.app.Activity;

import com.fenberio.insta99.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class GooglePlayServicesManager {

    public static boolean checkPlayServices(Activity activity) {

        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);

        if (resultCode != ConnectionResult.SUCCESS) {

            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {

                GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 9000/*PLAY_SERVICES_RESOLUTION_REQUEST*/).show();

            } else {

                ToastManager.raiseToastLong(activity, activity.getString(R.string.no_play_services));
                AppFlowManager.openPlayStore(activity, "com.google.android.gms");
            }

            return false;
        }

        return true;
    }

}
