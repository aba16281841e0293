/*
 * Drives GcmIntentService end to end under Robolectric, so each test checks only what the service
 * leaves behind. deliver builds a GCM RECEIVE broadcast from key/value pairs, lets the manifest
 * receiver start the service, then runs that service's handleIntent. The helpers read the outcome
 * from three places: notifications in the shadow NotificationManager under notifyID, notifyChatID
 * or notifyBroadCastID, counters and JSON entries in SharedPrefsManager files, and the broadcasts
 * recorded by the shadow application. The tests cover order messages, untyped broadcast messages,
 * chat messages carrying user_id, and inputs that must produce nothing.
 */
package com.fenberio.insta99.google.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenberio.insta99.bll.model.NotificationData;
import com.fenberio.insta99.util.managers.SharedPrefsManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

    /** Delivers a GCM message as the device does: to the manifest's receiver, then the service it starts. */
    public static void deliver(String... keysAndValues) {
        Application app = RuntimeEnvironment.getApplication();
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.fenberio.insta99");
        // Arguments are read as alternating key, value pairs, so ("type", "done", "message", "x")
        // gives two extras; an odd count reads past the array and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            gcm.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        app.sendBroadcast(gcm);
        // The broadcast is dispatched on the main looper, so the looper must be idled before the
        // receiver's startService call is recorded.
        ShadowLooper.idleMainLooper();
        // getNextStartedService consumes the recorded start, so each deliver call reads the intent
        // its own broadcast produced; if nothing was started this is null and the next line throws
        // a NullPointerException.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services by itself; building the IntentService with the
        // captured intent and calling handleIntent runs its work synchronously on this thread.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
        // Idling again runs anything the service posted to the main looper before the caller
        // inspects the results.
        ShadowLooper.idleMainLooper();
    }

    private static ShadowNotificationManager notifications() {
        // The same manager serves every call in a test, so notifications build up across deliver
        // calls and a later one under the same id replaces the earlier one.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static int count(String file, String key) throws Exception {
        return SharedPrefsManager.getIntPref(RuntimeEnvironment.getApplication(), file, key);
    }

    private static long broadcasts(String action) {
        // Counts every broadcast with that action sent during the test, so the total adds up over
        // all deliver calls.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> action.equals(i.getAction())).count();
    }

    @Test
    public void orderAndBroadcastMessagesAreShownAndStored() throws Exception {
        // All four order types post under notifyID, so the text is checked right after each
        // delivery, before the next one replaces it.
        String[] types = {"claimed", "done", "cancel", "update"};
        for (String type : types) {
            deliver("type", type, "message", "Order {7} " + type);
            Notification shown = notifications().getNotification(GcmIntentService.notifyID);
            assertEquals("Order {7} " + type, shown.extras.getString(Notification.EXTRA_TEXT));
        }
        // With neither a type nor a user_id the message is handled as a broadcast and shown under
        // notifyBroadCastID.
        deliver("message", "Sale today");
        assertEquals("Sale today", notifications().getNotification(GcmIntentService.notifyBroadCastID)
                .extras.getString(Notification.EXTRA_TEXT));

        // Four order messages plus one broadcast give 5 for both the total and the unread count,
        // so every stored message counts and none starts as read.
        assertEquals(5, count("Shared_Pref_Notification", "Key_Notification_Count"));
        assertEquals(5, count("Shared_Pref_Notification", "Key_Notification_Unread_Count"));
        // Entries are stored as JSON under keys "0", "1" and so on in delivery order, so "0" holds
        // the first order message and "4" the broadcast, whose id equals its key.
        NotificationData first = new Gson().fromJson(SharedPrefsManager.getStringPref(
                RuntimeEnvironment.getApplication(), "Shared_Pref_Notification", "0"), NotificationData.class);
        NotificationData last = new Gson().fromJson(SharedPrefsManager.getStringPref(
                RuntimeEnvironment.getApplication(), "Shared_Pref_Notification", "4"), NotificationData.class);
        assertEquals("Order {7} claimed", first.getMessage());
        assertEquals("Sale today", last.getMessage());
        assertEquals(4, last.getId());
        assertFalse(last.isRead());
        // One new-notification broadcast is expected per stored message.
        assertEquals(5, broadcasts("com.fenberio.insta99.new.notification"));
    }

    @Test
    public void chatMessageSetsTheUnreadChatCount() throws Exception {
        // A user_id marks a chat message; its badge value is written as the unread chat count,
        // replacing the stored value rather than adding to it.
        deliver("user_id", "42", "message", "Your order is on its way", "badge", "3");
        assertEquals("Your order is on its way", notifications().getNotification(GcmIntentService.notifyChatID)
                .extras.getString(Notification.EXTRA_TEXT));
        assertEquals(3, count("Shared_Pref_Login", "Key_Unread_Message_Count"));
        assertEquals(1, broadcasts("com.fenberio.insta99.new.chat"));

        // without a badge the count is 0; chat messages are not kept in the list
        deliver("user_id", "42", "message", "Still there?");
        assertEquals(0, count("Shared_Pref_Login", "Key_Unread_Message_Count"));
        // Checked over the whole file, so neither chat delivery wrote an entry there.
        assertTrue(SharedPrefsManager.getMapFromPref(RuntimeEnvironment.getApplication(), "Shared_Pref_Notification").isEmpty());
    }

    @Test
    public void eachNotificationOpensWithItsOwnMessage() throws Exception {
        deliver("user_id", "42", "message", "Your order is on its way");
        deliver("user_id", "42", "message", "Still there?");
        // Both chats post under notifyChatID, so this proves the tap intent carries the second
        // message's text; chat taps use the extra key "message" while broadcast and order taps use
        // "msg".
        assertEquals("Still there?", opens(GcmIntentService.notifyChatID).getStringExtra("message"));
        deliver("message", "Sale today");
        assertEquals("Sale today", opens(GcmIntentService.notifyBroadCastID).getStringExtra("msg"));
        deliver("type", "claimed", "message", "Order {7} claimed");
        deliver("type", "done", "message", "Order {7} done");
        assertEquals("Order {7} done", opens(GcmIntentService.notifyID).getStringExtra("msg"));
    }

    /** The intent that tapping the notification opens. */
    private static Intent opens(int id) {
        // Reads the Intent saved inside the notification's PendingIntent without sending it.
        return shadowOf(notifications().getNotification(id).contentIntent).getSavedIntent();
    }

    @Test
    public void emptyUnknownAndDeletedMessagesShowNothing() throws Exception {
        // Each delivery is one case that must show nothing: a typed message with no text, an empty
        // text, an unknown type, an empty chat text, a whitespace-only broadcast, and a
        // deleted_messages notice even though it carries text.
        deliver("type", "claimed");
        deliver("type", "update", "message", "");
        deliver("type", "refund", "message", "Unknown type");
        deliver("user_id", "42", "message", "");
        deliver("message", " ");
        deliver("message_type", "deleted_messages", "message", "Dropped");
        // Taken together the six leave no notification, no entry in either preferences file and no
        // chat or notification broadcast, so none of the cases partly succeeded.
        assertTrue(notifications().getAllNotifications().isEmpty());
        assertTrue(SharedPrefsManager.getMapFromPref(RuntimeEnvironment.getApplication(), "Shared_Pref_Notification").isEmpty());
        assertTrue(SharedPrefsManager.getMapFromPref(RuntimeEnvironment.getApplication(), "Shared_Pref_Login").isEmpty());
        assertEquals(0, broadcasts("com.fenberio.insta99.new.chat") + broadcasts("com.fenberio.insta99.new.notification"));
    }
}
