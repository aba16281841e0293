/*
 * Shows short or long toasts. The debug variants display only when the debugEnabled boolean
 * resource is true, so the same calls can stay in release code.
 */
package com.fenberio.insta99.util.managers;

import android.content.Context;
import android.widget.Toast;

import com.fenberio.insta99.R;

public class ToastManager {

    public static void raiseToastSmall(Context c, String msg) {
        Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
    }

    public static void raiseToastLong(Context c, String msg) {
        Toast.makeText(c, msg, Toast.LENGTH_LONG).show();
    }

    public static void raiseDebugToastSmall(Context c, String msg) {
        // The flag is read from resources on every call.
        if(c.getResources().getBoolean(R.bool.debugEnabled)) {
            Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void raiseDebugToastLong(Context c, String msg) {
        if(c.getResources().getBoolean(R.bool.debugEnabled)) {
            Toast.makeText(c, msg, Toast.LENGTH_LONG).show();
        }
    }
}
