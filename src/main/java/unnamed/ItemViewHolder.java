/*
 * Plain holder that caches a notification row's message text view.
 */
package unnamed;

import android.widget.TextView;

/**
 * Views of one NotificationAdapter row.
 */
public class ItemViewHolder {
    public TextView messageView;
}
