/*
 * Drives the notification screen end to end: a push message goes in through deliver, the system
 * notification it posts is "tapped" to open NotificationActivity, and the list rows are checked
 * for read or unread colour, the unread counter and their clickable spans. The row helper reads
 * the shared list field, so list must be assigned after the activity is set up and before row is
 * first called. Spans are looked up by class: ParenSpan for parenthesised numbers and BraceSpan
 * for braced order ids.
 */
package com.fenberio.insta99.ui.activities;

import static com.fenberio.insta99.google.gcm.GcmIntentServiceTest.deliver;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.google.gcm.GcmIntentService;
import com.fenberio.insta99.util.managers.SharedPrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.BraceSpan;
import unnamed.ParenSpan;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    private ListView list;

    /**
     * Builds each adapter view afresh and matches on the exact message text, so it sees the
     * adapter as it is after a reload; it fails the test instead of returning null when no row
     * matches.
     */
    private TextView row(String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView message = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_notification_message);
            if (message.getText().toString().equals(text)) {
                return message;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void listsStoredNotificationsMarksThemReadAndFollowsTheirLinks() throws Exception {
        deliver("type", "claimed", "message", "Order {1001} claimed, call (9876543210)");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(GcmIntentService.notifyID);
        // The tap is replayed from the intent saved in the notification's PendingIntent, so the
        // activity gets exactly the extras the service put there.
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, tapped).setup().get();
        list = (ListView) activity.findViewById(R.id.notificationList);
        // Every bracket is shown as a single space, so "{1001}" reads " 1001 " and "(9876543210)"
        // reads " 9876543210 ", and the text keeps its length.
        String first = "Order  1001  claimed, call  9876543210 ";
        int unread = activity.getResources().getColor(R.color.notification_unopened);
        int read = activity.getResources().getColor(R.color.notification_opened);
        assertEquals(unread, row(first).getCurrentTextColor());
        // Opening the list sets the stored unread count back to zero.
        assertEquals(0, SharedPrefsManager.getIntPref(activity, "Shared_Pref_Notification", "Key_Notification_Unread_Count"));

        // a message arriving while the list is open reloads it; the first one is read now
        deliver("message", "Shop closed today");
        assertEquals(2, list.getAdapter().getCount());
        // After the reload the first message is drawn in the opened colour and the new one in the
        // unopened colour.
        assertEquals(read, row(first).getCurrentTextColor());
        assertEquals(unread, row("Shop closed today").getCurrentTextColor());

        TextView message = row(first);
        Spanned text = (Spanned) message.getText();
        // The number span asks for confirmation first; the positive button starts the dial intent,
        // and idling the main looper runs any posted work before the started activity is read.
        text.getSpans(0, text.length(), ParenSpan.class)[0].onClick(message);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876543210", dial.getDataString());

        // The brace span opens order details with no dialog and passes the digits as "orderId".
        text.getSpans(0, text.length(), BraceSpan.class)[0].onClick(message);
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1001", order.getStringExtra("orderId"));

        // a ")" before the pair and a "{" never closed
        deliver("message", "Open :) call (123) {soon");
        // Every bracket is blanked, even unpaired ones; only the ordered pair "(123)" gets a span,
        // and the "{" that never closes gets no BraceSpan.
        message = row("Open :  call  123   soon");
        text = (Spanned) message.getText();
        ParenSpan number = text.getSpans(0, text.length(), ParenSpan.class)[0];
        assertEquals("123", text.subSequence(text.getSpanStart(number), text.getSpanEnd(number)).toString());
        assertEquals(0, text.getSpans(0, text.length(), BraceSpan.class).length);
    }
}
