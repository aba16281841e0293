/*
 * Plain holder of a chat message row's text, its time and the two layouts around it.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one ChatAdapter row.
 */
public class ChatViewHolder {
    public TextView text;
    public LinearLayout container;
    public LinearLayout bubble;
    public TextView time;
}
