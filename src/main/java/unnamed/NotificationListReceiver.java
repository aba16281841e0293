/*
 * Broadcast receiver that reloads the notification screen through NotificationActivity's static
 * refresh on every delivery, whatever the intent holds.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenberio.insta99.ui.activities.NotificationActivity;

/**
 * Registered by NotificationActivity for the new-notification broadcast; reloads its list.
 */
public class NotificationListReceiver extends BroadcastReceiver {


    final NotificationActivity activity;

    public NotificationListReceiver(NotificationActivity notificationActivity) {
        activity = notificationActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // There is no action check, so any intent routed here triggers a full reload.
        NotificationActivity.refresh(activity);
    }
}
