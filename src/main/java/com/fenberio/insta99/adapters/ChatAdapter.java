/*
 * Binds a list of QuickBlox chat messages to chat rows. getView decides for each message whether
 * it is a header or a message: a null body marks a header, drawn as a centered white bubble
 * labelled with how many messages follow it. Other messages are styled as incoming or outgoing by
 * comparing the sender with the ChatManager current user. The message list is held by reference
 * and shared with the caller; add changes it without notifying, whereas removeNoMessageHeading
 * notifies the view.
 */
package com.fenberio.insta99.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenberio.insta99.R;
import com.fenberio.insta99.chat.quickblox.ChatManager;
import com.fenberio.insta99.util.managers.DateTimeManager;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.users.model.QBUser;

import java.util.List;

import unnamed.ChatViewHolder;

public class ChatAdapter extends BaseAdapter {

    /**
     * Kept as the caller's list, not a copy; it may be null, in which case getCount reports no
     * rows.
     */
    private final List<QBChatMessage> messages;
    private Activity activity;
    private String unreadLabel;

    public ChatAdapter(Activity context,List<QBChatMessage> messages) {
        this.messages = messages;
        this.activity = context;
    }

    @Override
    public int getCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public QBChatMessage getItem(int position) {
        return messages != null ? messages.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QBChatMessage item = getItem(position);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ChatViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_chat_item, null);

            holder = createHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }

        // A message with no sender id, or one sent by the current user, is treated as outgoing;
        // any other sender makes it incoming.
        QBUser currentUser = ChatManager.getInstance().getCurrentUser();
        boolean isIncoming;
        if (item.getSenderId() == null || item.getSenderId().equals(currentUser.getId())) {
            isIncoming = false;
        } else {
            isIncoming = true;
        }

        if (item.getBody() == null) {
            applyBubbleStyle(holder, isIncoming, true);

            // Counts the rows after the header; for example, with 10 messages and the header at
            // position 3 the label reads 10 - 1 - 3 = 6 unread messages.
            unreadLabel = (messages.size() - 1 - position) + " unread messages";

            holder.text.setText(unreadLabel);
        } else {
            applyBubbleStyle(holder, isIncoming, false);

            holder.text.setText(item.getBody());

            if (item.getSenderId() != null) {
                holder.time.setText(formatMessageTime(item));
            } else {
                holder.time.setText(formatMessageTime(item));
            }
        }
        return convertView;
    }

    /**
     * Appends to the shared list without calling notifyDataSetChanged, so the caller must refresh
     * the view after adding.
     */
    public void add(QBChatMessage message) {
        messages.add(message);
    }

    public void add(List<QBChatMessage> lists) {
        messages.addAll(lists);
    }

    /*
     * This function provides styles to the chat bubble. The style depends on
     * whether it is a header or an incoming or outgoing message; the message
     * container (Bubble) is aligned accordingly.
     */
    private void applyBubbleStyle(ChatViewHolder holder, boolean isIncoming,
                                  boolean isHeader) {
        // Header rows get a white background, a centered bubble and a hidden time; INVISIBLE keeps
        // the time's space in the layout.
        if (isHeader) {
            holder.bubble
                    .setBackgroundColor(activity.getResources().getColor(
                            android.R.color.white));

            // align bubble to horizontal center
            LayoutParams layoutParams = (LayoutParams) holder.bubble
                    .getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            holder.bubble.setLayoutParams(layoutParams);

            // hide time
            holder.time.setVisibility(View.INVISIBLE);
        } else {
            // A recycled row may have been a header with its time hidden, so message rows make it
            // visible again.
            holder.time.setVisibility(View.VISIBLE);
            if (isIncoming) {
                holder.bubble.setBackgroundResource(R.drawable.bubble_incoming);
                // align to right
                LayoutParams layoutParams = (LayoutParams) holder.bubble
                        .getLayoutParams();
                layoutParams.gravity = Gravity.RIGHT;
                holder.bubble.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.container
                        .getLayoutParams();
                // The container keeps its rules when the row is recycled, so the opposite-edge
                // rule is cleared before this one is added; otherwise both rules would apply at
                // once.
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.container.setLayoutParams(layoutParams2);

                LayoutParams layoutParams3 = (LayoutParams) holder.text
                        .getLayoutParams();
                layoutParams3.gravity = Gravity.RIGHT;
                holder.text.setLayoutParams(layoutParams3);

                LayoutParams layoutParams4 = (LayoutParams) holder.time
                        .getLayoutParams();
                layoutParams4.gravity = Gravity.RIGHT;
                holder.time.setLayoutParams(layoutParams4);
            } else {
                holder.bubble.setBackgroundResource(R.drawable.bubble_outgoing);
                // align to left
                LayoutParams layoutParams = (LayoutParams) holder.bubble
                        .getLayoutParams();
                layoutParams.gravity = Gravity.LEFT;
                holder.bubble.setLayoutParams(layoutParams);

                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.container
                        .getLayoutParams();
                // The incoming branch's reasoning applies here in mirror: a right-edge rule left
                // by an earlier incoming message is removed before aligning to the left edge.
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                holder.container.setLayoutParams(layoutParams2);

                LayoutParams layoutParams3 = (LayoutParams) holder.text
                        .getLayoutParams();
                layoutParams3.gravity = Gravity.LEFT;
                holder.text.setLayoutParams(layoutParams3);

                LayoutParams layoutParams4 = (LayoutParams) holder.time
                        .getLayoutParams();
                layoutParams4.gravity = Gravity.LEFT;
                holder.time.setLayoutParams(layoutParams4);
            }
        }
    }

    /**
     * Looks up the four views once per inflated row, so later binds reuse them through the tag.
     */
    private ChatViewHolder createHolder(View v) {
        ChatViewHolder holder = new ChatViewHolder();

        holder.text = (TextView) v.findViewById(R.id.msgText);
        holder.container = (LinearLayout) v
                .findViewById(R.id.container);
        holder.bubble = (LinearLayout) v.findViewById(R.id.bubble);
        holder.time = (TextView) v.findViewById(R.id.time);

        return holder;
    }

    /*
     * This function provides formatting of time in social timing format for
     * displaying with messages, as complete date time is unnecessary.
     */
    private String formatMessageTime(QBChatMessage qbChatMessage) {
        // dateSent holds seconds; multiplying by 1000L converts to milliseconds in long
        // arithmetic, e.g. 1,500,000,000 s becomes 1,500,000,000,000 ms, beyond int range.
        return DateTimeManager.millisToSocialTiming(qbChatMessage.getDateSent() * 1000L);
    }

    /*
     * Removes the heading item at the given position from the chat list.
     */
    public void removeNoMessageHeading(int position) {
        // Changes the list shared with the caller, so the caller's list loses the item as well,
        // then refreshes the view.
        messages.remove(position);
        notifyDataSetChanged();
    }
}
