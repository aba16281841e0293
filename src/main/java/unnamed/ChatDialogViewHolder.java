/*
 * Plain holder of the five text views in a chat dialog list row.
 */
package unnamed;

import android.widget.TextView;

/**
 * Views of one ChatDialogsAdapter row.
 */
public class ChatDialogViewHolder {
    public TextView name;
    public TextView lastMessage;
    public TextView type;
    public TextView unreadCount;
    public TextView time;
}
