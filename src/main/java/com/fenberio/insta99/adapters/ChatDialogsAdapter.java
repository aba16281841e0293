/*
 * Shows each QuickBlox dialog as a row with its title, last message, unread badge, relative time
 * and type. Group dialogs use their own name. Private dialogs get the opponent id through
 * ChatManager and show the part of that user's email before the first at sign, taken from
 * ChatManager's map of loaded dialog users. The holder, opponentId and position fields are
 * overwritten on each getView call, so they describe only the most recently bound row.
 */
package com.fenberio.insta99.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.util.managers.DateTimeManager;
import com.fenberio.insta99.util.utility.Util;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.users.model.QBUser;

import java.util.List;

import unnamed.ChatDialogViewHolder;

public class ChatDialogsAdapter extends BaseAdapter {

    Context context;
    private List<QBDialog> dialogs;
    private LayoutInflater inflater;

    private ChatDialogViewHolder holder;
    private int opponentId,position;
    
    public ChatDialogsAdapter(List<QBDialog> dialogs,Activity context) {
        this.dialogs = dialogs;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Returns the same list the adapter renders, so changes to it show up after
     * notifyDataSetChanged.
     */
    public List<QBDialog> getDataSource() {
        return dialogs;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return dialogs.get(position);
    }

    @Override
    public int getCount() {
        return dialogs.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.position = position;
        // Views are looked up only for newly inflated rows; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dialog, null);
            
            holder = new ChatDialogViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.dialog_name);
            holder.lastMessage = (TextView) convertView.findViewById(R.id.dialog_last_message);
            holder.type = (TextView) convertView.findViewById(R.id.dialog_type);
            holder.unreadCount = (TextView) convertView.findViewById(R.id.unreadCounterTextView);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ChatDialogViewHolder) convertView.getTag();
        }

        QBDialog dialog = dialogs.get(position);

        if (dialog.getType().equals(QBDialogType.GROUP)) {
            holder.name.setText(dialog.getName());
        } else {
            // get opponent name for Private chat dialog
            opponentId = ChatManager.getInstance()
                    .getOpponentIDForPrivateDialog(dialog);
            QBUser user = ChatManager.getInstance().getDialogsUsers()
                    .get(opponentId);
            // If the opponent is not in the loaded dialog users, the name is left empty.
            if (user != null) {
                // split("@")[0] keeps the text before the first at sign, so "abc@xyz" shows as
                // "abc".
                holder.name.setText(user.getEmail().split("@")[0]);
            } else {
                holder.name.setText("");
            }
        }

        holder.lastMessage.setText(dialog.getLastMessage());

        // With no unread messages the badge is hidden with GONE so it takes no space; a recycled
        // row that showed a badge loses it here.
        if (dialog.getUnreadMessageCount() > 0) {
            holder.unreadCount.setVisibility(View.VISIBLE);
            holder.unreadCount.setText(String.valueOf(dialog
                    .getUnreadMessageCount()));
        } else {
            holder.unreadCount.setVisibility(View.GONE);
        }

        // The time is shown only when the dialog has a last message.
        if (Util.hasValue(dialog.getLastMessage())) {
            holder.time.setText(formatLastMessageTime(dialog
                    .getLastMessageDateSent()));
        } else {
            holder.time.setText("");
        }
        holder.type.setText(dialog.getType().toString());

        return convertView;
    }

    /*
     * Function to convert a timestamp in seconds to social timing format
     */
    private String formatLastMessageTime(Long lastmessagedatesent) {
        // The Long is unboxed before multiplying, so a null would throw NullPointerException; the
        // seconds value times 1000 gives milliseconds for DateTimeManager.
        return DateTimeManager
                .millisToSocialTiming(lastmessagedatesent * 1000);
    }
}
