/*
 * Clickable span over part of a notification message. On a tap it reads the text it covers as the
 * order id and starts OrderDetailActivity from the adapter's activity.
 */
package unnamed;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.fenberio.insta99.adapters.NotificationAdapter;
import com.fenberio.insta99.ui.activities.OrderDetailActivity;

/**
 * The order id that stood in braces: a tap opens that order's detail screen.
 */
public class BraceSpan extends ClickableSpan {


    final NotificationAdapter adapter;

    public BraceSpan(NotificationAdapter notificationAdapter) {
        adapter = notificationAdapter;
    }

    @Override
    public void onClick(View widget) {
        Spanned text = (Spanned) ((TextView) widget).getText();
        Intent intent = new Intent(adapter.activity, OrderDetailActivity.class);
        // The span finds its range by looking itself up in the widget's text, so it works only
        // when attached to Spanned text shown in a TextView.
        intent.putExtra("orderId", text.subSequence(text.getSpanStart(this), text.getSpanEnd(this)).toString());
        adapter.activity.startActivity(intent);
    }
}
