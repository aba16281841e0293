/*
 * Turns on StrictMode checks that log violations.
 */
package com.fenberio.insta99.util.utility;

import android.os.StrictMode;

public class AndroidOSVersionUtility {

    /**
     * Logs every thread and VM policy violation of this process; nothing is stopped.
     */
    public static void enableStrictMode() {
        // The thread policy applies only to the calling thread, so call this from the main thread
        // for that thread to be watched.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
    }
}
