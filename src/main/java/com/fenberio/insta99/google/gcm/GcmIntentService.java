/*
 * Handles incoming push-message intents on a background worker thread. onHandleIntent sorts them
 * by message type: send errors and deletions are logged, and real messages go to handleMessage.
 * handleMessage picks a display mode from the payload keys: "type" first, then a "user_id" that
 * has a value, else a fallback. showNotification then posts a notification that opens
 * NotificationActivity, using one fixed ID per mode. Modes 0 and 2 also append the text to a
 * notification log in shared preferences via storeNotification. Mode 1 instead saves the chat
 * unread count, and each path broadcasts its own update action.
 */
package com.fenberio.insta99.google.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.fenberio.insta99.R;
import com.fenberio.insta99.bll.CategoryImpl;
import com.fenberio.insta99.bll.model.NotificationData;
import com.fenberio.insta99.ui.activities.NotificationActivity;
import com.fenberio.insta99.util.managers.LogManager;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.fenberio.insta99.util.utility.Util;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GcmIntentService extends IntentService {

    /**
     * One fixed ID per mode; posting again with the same ID replaces the notification already
     * shown, so each mode shows at most one at a time.
     */
    public static final int notifyID = 9001;
    public static final int notifyChatID = 9002;
    public static final int notifyBroadCastID = 9003;

    /**
     * The name is given to IntentService for its worker thread; intents are handled one at a time
     * on that thread.
     */
    public GcmIntentService() {
        super("Insta99_GCM_Intent_Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging
                .getInstance(this);

        // The message type comes from the intent itself; it is compared below against the three
        // GoogleCloudMessaging constants, and any other type is ignored.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) { // has effect of
            // unparcelling Bundle
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                    .equals(messageType)) {
                LogManager.e("GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR "
                        + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                    .equals(messageType)) {
                LogManager.e("GoogleCloudMessaging.MESSAGE_TYPE_DELETED"
                        + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                    .equals(messageType)) {
                handleMessage(extras);
            }
        }

        // This runs for every handled intent, even one with empty extras or an ignored type. It
        // releases the wake lock taken by the WakefulBroadcastReceiver that started this service;
        // without it the device would stay awake.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void handleMessage(Bundle extras) {
        // The four recognised "type" values all take the same path: mode 0 with the "message"
        // extra, or "" when it is absent. An unrecognised type shows nothing.
        if (extras.containsKey("type")) {
            String type = extras.getString("type");
            if (type.equals("claimed")) {
                showNotification(0, extras.containsKey("message") ? extras.getString("message") : "", extras);
            } else if (type.equals("done")) {
                showNotification(0, extras.containsKey("message") ? extras.getString("message") : "", extras);
            } else if (type.equals("cancel")) {
                showNotification(0, extras.containsKey("message") ? extras.getString("message") : "", extras);
            } else if (type.equals("update")) {
                showNotification(0, extras.containsKey("message") ? extras.getString("message") : "", extras);
            }
        } else if (extras.containsKey("user_id") && Util.hasValue(String.valueOf(extras.get("user_id")))) {
            showNotification(1, "Received: ", extras);
        } else {
            showNotification(2, "Received: ", extras);
        }
    }

    /**
     * mode is 0, 1 or 2. Any other value does nothing.
     */
    private void showNotification(int mode, String msg, Bundle extras) {
        switch (mode) {

            // Mode 0 uses msg, taken from the payload, and puts it under the extra key "msg".
            // Nothing is posted or stored when Util.hasValue rejects it.
            case 0:
                Intent intent1 = null;

                if (CategoryImpl.getInstance() == null) {
                    intent1 = new Intent(this, NotificationActivity.class);
                } else {
                    intent1 = new Intent(this, NotificationActivity.class);
                }
                if (Util.hasValue(msg)) {
                    intent1.putExtra("msg", msg);
                    // Request code 0 with FLAG_ONE_SHOT means this pending intent can be sent only
                    // once; FLAG_UPDATE_CURRENT gives one still pending this message's extras.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                    String notificationTitle = getString(R.string.app_name);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this).
                            setContentTitle(notificationTitle)
                            .setContentText(msg)
                            .setSmallIcon(R.mipmap.ic_launcher);

                    builder.setContentIntent(pendingIntent);
                    // These defaults use the device's own light, sound and vibration settings for
                    // this notification.
                    builder.setDefaults(Notification.DEFAULT_LIGHTS| Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                    // With auto-cancel on, tapping the notification also removes it from the
                    // shade.
                    builder.setAutoCancel(true);
                    Notification notification = builder.build();
                    notificationManager.notify(notifyID, notification);
                    if (Util.hasValue(msg))
                        this.storeNotification(msg);
                }
                break;

            // In mode 1 the intent carries the text under "message", while modes 0 and 2 use
            // "msg", so NotificationActivity gets a different extra key depending on the mode.
            case 1:
                NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                String message = extras.getString("message");

                if (Util.hasValue(message)) {
                    Intent intent;

                    if (CategoryImpl.getInstance() == null) {
                        intent = new Intent(this, NotificationActivity.class);
                    } else {
                        intent = new Intent(this, NotificationActivity.class);
                    }
                    intent.putExtra("message", message);
                    // A matching pending intent that already exists (same activity, request code 0)
                    // is returned with its extras replaced by this message's.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                            this)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle("Insta99")
                            .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(message)).setContentText(message);

                    mBuilder.setContentIntent(pendingIntent);
                    mBuilder.setDefaults(Notification.DEFAULT_LIGHTS| Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                    mBuilder.setAutoCancel(true);
                    Notification notification = mBuilder.build();
                    mNotificationManager.notify(notifyChatID, notification);

                    // A missing "badge" stores 0. This happens only when a message was shown.
                    SharedPrefsManager.setIntPref(this,
                            "Shared_Pref_Login",
                            "Key_Unread_Message_Count",
                            extras.containsKey("badge") ? Integer.parseInt(extras.getString("badge")) : 0);
                    // invoking chat update broadcast receiver
                    Intent broadcastIntent = new Intent();
                    // sendBroadcast delivers this action to any receiver registered for it; mode 1
                    // writes nothing to the notification log.
                    broadcastIntent.setAction("com.fenberio.insta99.new.chat");
                    sendBroadcast(broadcastIntent);
                }
                break;

            // Fallback for messages with neither "type" nor a usable "user_id". It is posted under
            // its own ID, so it does not replace a chat or mode 0 notification.
            case 2:
                NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                String message_ = extras.getString("message");
                if (Util.hasValue(message_)) {
                    Intent intent;
                    if (CategoryImpl.getInstance() == null) {
                        intent = new Intent(this, NotificationActivity.class);
                    } else {
                        intent = new Intent(this, NotificationActivity.class);
                    }

                    intent.putExtra("msg", message_);
                    // Same reuse rule as in mode 1: an existing matching pending intent gets this
                    // message's extras.
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                            this)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle("Insta99")
                            .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(message_)).setContentText(message_);

                    mBuilder.setContentIntent(pendingIntent);
                    mBuilder.setDefaults(Notification.DEFAULT_LIGHTS| Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
                    mBuilder.setAutoCancel(true);
                    Notification notification = mBuilder.build();
                    notificationManager.notify(notifyBroadCastID, notification);
                    this.storeNotification(message_);
                }
                break;
        }
    }

    /**
     * The message is appended to a log kept in the "Shared_Pref_Notification" preferences file,
     * and the unread counter goes up by one. For example, unread 3 and Key_Notification_Count 5
     * become unread 4: the entry is saved under key "5" and the count becomes 6.
     */
    private void storeNotification(String message) {
        int count = -1;
        try {
            count = SharedPrefsManager.getIntPref(this,
                    "Shared_Pref_Notification",
                    "Key_Notification_Unread_Count");
            SharedPrefsManager.setIntPref(this,
                    "Shared_Pref_Notification",
                    "Key_Notification_Unread_Count",
                    ++count);
        } catch (Exception e) {
            e.printStackTrace();
            // When reading or writing the unread count throws, the counter is reset to 1, counting
            // only this message.
            SharedPrefsManager.setIntPref(this,
                    "Shared_Pref_Notification",
                    "Key_Notification_Unread_Count",
                    1);
        }
        int notificationCount = 0;
        try {
            notificationCount = SharedPrefsManager.getIntPref(this,
                    "Shared_Pref_Notification",
                    "Key_Notification_Count");
        } catch (Exception e) {
            LogManager.e(e.toString());
            // If the running index cannot be read, it is reset to 0. This entry then goes under
            // key "0", replacing any entry already stored there.
            SharedPrefsManager.setIntPref(this,
                    "Shared_Pref_Notification",
                    "Key_Notification_Count",
                    0);
        }

        NotificationData data = new NotificationData();
        // The id equals the key the entry is saved under, so ids and keys run "0", "1", … in order
        // of arrival, beside the two counter keys in the same file.
        data.setId(notificationCount);
        data.setMessage(message);
        data.setRead(false);
        // The timestamp is stored as epoch milliseconds in decimal text.
        data.setTimestamp(String.valueOf(System.currentTimeMillis()));
        SharedPrefsManager.setStringPref(this,
                "Shared_Pref_Notification",
                String.valueOf(notificationCount),
                data.toString());
        // The index is advanced only after the entry is written, so it always names the next free
        // key.
        ++notificationCount;
        SharedPrefsManager.setIntPref(this,
                "Shared_Pref_Notification",
                "Key_Notification_Count",
                notificationCount);

        // invoking notification update broadcast receiver
        Intent broadcastIntent = new Intent();
        // After the log and counters are updated, this action is broadcast to every receiver
        // registered for it.
        broadcastIntent.setAction("com.fenberio.insta99.new.notification");
        sendBroadcast(broadcastIntent);
    }
}
