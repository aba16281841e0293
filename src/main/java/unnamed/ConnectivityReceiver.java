/*
 * Broadcast receiver that checks connectivity again on each broadcast and passes the result to
 * BaseActivity.onSessionStateChanged.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenberio.insta99.ui.activities.BaseActivity;
import com.fenberio.insta99.util.managers.DeviceManager;

/**
 * Registered by BaseActivity for connectivity changes; tells the activity whether a network is
 * available now.
 */
public class ConnectivityReceiver extends BroadcastReceiver {


    final BaseActivity activity;

    public ConnectivityReceiver(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The state is read fresh from DeviceManager instead of from the intent, so every
        // broadcast reports the availability at that moment.
        activity.onSessionStateChanged(DeviceManager.isNetworkAvailable(context));
    }
}
