/*
 * Clickable span over a phone number in a notification message. On a tap it reads the text it
 * covers, stores it on the adapter and opens a two-button alert whose listener belongs to the
 * adapter.
 */
package unnamed;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.adapters.NotificationAdapter;
import com.fenberio.insta99.util.managers.AppFlowManager;

/**
 * The phone number that stood in parentheses: a tap asks whether to call it, and the adapter dials
 * it on yes.
 */
public class ParenSpan extends ClickableSpan {


    final NotificationAdapter adapter;

    public ParenSpan(NotificationAdapter notificationAdapter) {
        adapter = notificationAdapter;
    }

    @Override
    public void onClick(View widget) {
        Spanned text = (Spanned) ((TextView) widget).getText();
        String number = text.subSequence(text.getSpanStart(this), text.getSpanEnd(this)).toString();
        // The number is stored before the dialog opens, so the adapter's listener already has it
        // when the user confirms.
        NotificationAdapter.setPhoneNumber(adapter, number);
        AppFlowManager.twoButtonAlertDialog(adapter.activity,
                adapter.activity.getString(R.string.insta_alert_dial_info) + " " + "\n" + number, 0, NotificationAdapter.getListener(adapter));
    }
}
