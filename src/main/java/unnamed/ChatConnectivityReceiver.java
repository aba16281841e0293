/*
 * Broadcast receiver that checks connectivity again on each broadcast and pushes the result to
 * BaseChatActivity.onSessionStateChanged.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenberio.insta99.ui.activities.BaseChatActivity;
import com.fenberio.insta99.util.managers.DeviceManager;

/**
 * Registered by BaseChatActivity for connectivity changes; tells the activity whether a network is
 * available now.
 */
public class ChatConnectivityReceiver extends BroadcastReceiver {


    final BaseChatActivity activity;

    public ChatConnectivityReceiver(BaseChatActivity baseChatActivity) {
        activity = baseChatActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Availability comes from the receiver's context rather than from the intent's extras, so
        // a repeated broadcast repeats the same call.
        activity.onSessionStateChanged(DeviceManager.isNetworkAvailable(context));
    }
}
