/*
 * Broadcast receiver that calls the drawer fragment's updateDrawerUI on every delivery and reads
 * nothing from the intent.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenberio.insta99.ui.fragments.DrawerFragmentWeb;

/**
 * Registered by DrawerFragmentWeb for the new-notification broadcast; refreshes the drawer's badges
 * from the stored counts.
 */
public class NotificationReceiver extends BroadcastReceiver {


    final DrawerFragmentWeb fragment;

    public NotificationReceiver(DrawerFragmentWeb drawerFragmentWeb) {
        fragment = drawerFragmentWeb;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs the same refresh as the chat receiver, so either broadcast brings the drawer up to
        // date.
        fragment.updateDrawerUI();
    }
}
