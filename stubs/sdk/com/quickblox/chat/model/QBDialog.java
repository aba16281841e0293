/*
 * Stand-in for the QuickBlox SDK's dialog, as the chat service gives it to one occupant: id, type,
 * name, occupants, the other occupant of a private dialog, last message, its time (seconds) and the
 * occupant's unread count. Serializable, so it can travel in an intent.
 */
package com.quickblox.chat.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class QBDialog implements Serializable
{
    @SerializedName("_id")
    private String dialogId;
    private QBDialogType type;
    private String name;
    @SerializedName("occupants_ids")
    private ArrayList<Integer> occupants = new ArrayList<>();
    @SerializedName("recipient_id")
    private Integer recipientId;
    @SerializedName("last_message")
    private String lastMessage;
    @SerializedName("last_message_date_sent")
    private Long lastMessageDateSent;
    @SerializedName("unread_messages_count")
    private Integer unreadMessageCount;

    public String getDialogId()
    {
        return dialogId;
    }

    public QBDialogType getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }

    public ArrayList<Integer> getOccupants()
    {
        return occupants;
    }

    public Integer getRecipientId()
    {
        return recipientId;
    }

    public String getLastMessage()
    {
        return lastMessage;
    }

    public Long getLastMessageDateSent()
    {
        return lastMessageDateSent;
    }

    public Integer getUnreadMessageCount()
    {
        return unreadMessageCount;
    }
}
