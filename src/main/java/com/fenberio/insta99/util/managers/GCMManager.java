/*
 * One-shot registration task. registerDeviceOnGCMServer stores the activity and listener and
 * starts the task. doInBackground blocks on the GCM register call off the UI thread and saves the
 * id. onPostExecute then runs on the UI thread.
 */
package com.fenberio.insta99.util.managers;

import android.app.Activity;
import android.os.AsyncTask;

import com.fenberio.insta99.util.callbacks.GCMRegistrationListener;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers the device with GCM in the background, stores the id in
 * "Shared_Pref_gcm"/"Key_GCM_Reg_ID" and then tells the listener on the UI thread. A failed
 * registration stores nothing, and the listener is still told.
 */
public class GCMManager extends AsyncTask<Void, Void, Void> {

    /**
     * The project number the app's GCM messages are sent from.
     */
    private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    private Activity activity;
    private GCMRegistrationListener listener;

    public void registerDeviceOnGCMServer(Activity activity, GCMRegistrationListener listener) {
        this.activity = activity;
        this.listener = listener;
        // An AsyncTask runs only once, so each registration needs a new GCMManager; a second call
        // on the same one throws IllegalStateException.
        execute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            String registrationId = GoogleCloudMessaging.getInstance(activity).register(SENDER_ID);
            SharedPrefsManager.setStringPref(activity, "Shared_Pref_gcm", "Key_GCM_Reg_ID", registrationId);
        } catch (IOException e) {
            LogManager.e(e.toString());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onGCMRegistrationCompletion();
    }
}
