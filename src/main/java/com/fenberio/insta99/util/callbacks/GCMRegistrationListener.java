/*
 * GCMManager calls it from onPostExecute after success and failure alike, so read the stored id.
 */
package com.fenberio.insta99.util.callbacks;

/**
 * Told on the UI thread once GCM registration has ended; the id, when one was given, is stored in
 * "Shared_Pref_gcm"/"Key_GCM_Reg_ID".
 */
public interface GCMRegistrationListener {

    void onGCMRegistrationCompletion();
}
