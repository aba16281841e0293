package unnamed;

import android.widget.TextView;

import com.fenberio.insta99.adapters.NotificationAdapter;

/**
 * Views of one NotificationAdapter row. The constructor's arguments carry nothing; the adapter
 * passes itself and null.
 */
public class ItemViewHolder {
    public TextView messageView;

    public ItemViewHolder(NotificationAdapter adapter, Object access) {
    }
}
